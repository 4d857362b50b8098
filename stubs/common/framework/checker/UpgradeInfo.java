package common.framework.checker;

/** Stand-in for the app-upgrade library's description of a newer app version. */
public class UpgradeInfo {
    public String versionName;
    /** Size of the package in bytes. */
    public long size;
    /** Release notes. */
    public String content;
}
