package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.platform.usercenter.common.util.AcThreadPoolUtils;

/**
 * Reads the signed-in account (AccountAgent.getAccountEntity) off the main thread, starting when it
 * is made, and hands it (or null) to {@link #onPostExecute} on the main thread.
 */
public abstract class AccountAsyncTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected AccountAsyncTask(Context context, String packageName) {
        Context appContext = context.getApplicationContext();
        AcThreadPoolUtils.runOnWorkerThread(() -> {
            AccountEntity entity = AccountAgent.getAccountEntity(appContext, packageName);
            MAIN.post(() -> onPostExecute(entity));
        });
    }

    public abstract void onPostExecute(AccountEntity account);
}
