// Stand-in for the phone maker's app upgrade SDK, as this app reaches it.
package com.heytap.upgrade.model;

/** What an upgrade check found: whether a newer version exists, its name, size and notes. */
public class UpgradeInfo {
    private final boolean upgradeAvailable;
    private final String versionName;
    private final long apkFileSize;
    private final String upgradeComment;

    public UpgradeInfo(boolean upgradeAvailable, String versionName, long apkFileSize, String upgradeComment) {
        this.upgradeAvailable = upgradeAvailable;
        this.versionName = versionName;
        this.apkFileSize = apkFileSize;
        this.upgradeComment = upgradeComment;
    }

    public boolean isUpgradeAvailable() {
        return upgradeAvailable;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getApkFileSize() {
        return apkFileSize;
    }

    public String getUpgradeComment() {
        return upgradeComment;
    }

    @Override
    public String toString() {
        return "UpgradeInfo{available=" + upgradeAvailable + ", versionName=" + versionName + ", size=" + apkFileSize + "}";
    }
}
