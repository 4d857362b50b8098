// Stand-in for the phone maker's app upgrade SDK, as this app reaches it. No app store is
// reached here: there is no new version to fetch, so a download fails and nothing is installed.
package com.heytap.upgrade;

import android.content.Context;
import android.util.Log;

public class UpgradeSDK {
    public static final UpgradeSDK instance = new UpgradeSDK();
    /** Reason given to onDownloadFail: the upgrade service can't be reached. */
    public static final int FAIL_NO_SERVICE = -1;
    private static final String TAG = "UpgradeSDK";
    private Context context;
    private InitParam initParam;

    public void init(Context context, InitParam initParam) {
        this.context = context.getApplicationContext();
        this.initParam = initParam;
    }

    public void startDownload(DownloadParam param) {
        Log.i(TAG, "startDownload " + param.packageName + ": no upgrade service");
        if (param.listener != null) {
            param.listener.onDownloadFail(FAIL_NO_SERVICE);
        }
    }

    public void install(InstallParam param) {
        Log.i(TAG, "install " + param.packageName + ": no upgrade service, nothing installed");
    }
}
