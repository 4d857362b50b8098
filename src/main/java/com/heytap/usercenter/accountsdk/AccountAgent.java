package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.http.UCDataRepository;
import com.heytap.usercenter.accountsdk.model.AccountEntity;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;

/**
 * The older account API: the signed-in account as the account SDK keeps it (its stored tokens and
 * profile), and its profile from the server.
 */
public final class AccountAgent {
    private AccountAgent() {
    }

    /**
     * The signed-in account, or null when none is signed in. Its token is this package's token (the
     * older form), or the account's access token where the server gave none for this package.
     */
    public static AccountEntity getAccountEntity(Context context, String packageName) {
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        AcOpenAccountToken accountToken = storage.getAcOpenAccountToken();
        if (accountToken == null) {
            return null;
        }
        AccountEntity entity = new AccountEntity();
        entity.ssoid = accountToken.getSsoid();
        entity.deviceId = accountToken.getDeviceId();
        entity.authToken = TextUtils.isEmpty(accountToken.getSecondaryToken())
                ? accountToken.getAccessToken() : accountToken.getSecondaryToken();
        AcOpenAccountInfo info = storage.getAcOpenAccountInfo();
        if (info != null) {
            entity.accountName = info.getAccountName();
            entity.avatar = info.getAvatarUrl();
        }
        return entity;
    }

    /** The signed-in account's token, or null. */
    public static String getToken(Context context, String packageName) {
        AccountEntity entity = getAccountEntity(context, packageName);
        return entity == null ? null : entity.authToken;
    }

    /** Asks the server for the signed-in account's profile; the callback gets the answer (or the kept one). */
    public static void reqSignInAccount(Context context, String packageName,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        if (callback == null) {
            return;
        }
        callback.onReqStart();
        callback.onReqLoading();
        AccountEntity entity = getAccountEntity(context, packageName);
        UCDataRepository.reqAccountInfo(context, entity == null ? null : entity.authToken, entity, packageName, callback);
    }

    public static void getSignInAccount(Context context, String packageName,
                                        AccountNameTask.onReqAccountCallback<SignInAccount> callback) {
        reqSignInAccount(context, packageName, callback);
    }
}
