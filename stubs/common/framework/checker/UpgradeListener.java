package common.framework.checker;

/** Stand-in for the app-upgrade library's listener of a check and of a download. */
public interface UpgradeListener {

    /** info is null when there is no newer version. */
    void onCheckResult(UpgradeInfo info);

    void onDownloadProgress(int percent);

    void onDownloadEnd(boolean success);
}
