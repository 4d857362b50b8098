/*
 * Answers through the callback exactly once per call, using the first source that holds a
 * non-empty token. The stored account token wins, and the older SDK's secondary token is the
 * fallback. When neither has one, the callback gets ERROR_NOT_AUTH with null data.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.account.sdk.open.constants.AcOpenConstant;
import com.platform.usercenter.account.sdk.open.storage.AcOpenStorageHelper;
import com.platform.usercenter.account.sdk.open.storage.table.AcOldSecondaryTokenInfo;
import com.platform.usercenter.account.sdk.open.storage.table.AcOpenAccountToken;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.Map;

/**
 * The token of this package in the older form (the package's secondary token), for callers that
 * still use it: from the stored account token, else from what the older SDK stored.
 */
public final class AcOpenTransferBeanUtil {
    private static final String TAG = "AcOpenTransferBeanUtil";

    private AcOpenTransferBeanUtil() {
    }

    /**
     * Runs and calls back on the caller's thread. If storage or parsing throws, the exception
     * reaches the caller and the callback is not called.
     */
    public static void transferOldToken(Context context, String appId, AcCallback<AcApiResponse<AcAccountToken>> callback, String traceId) {
        AcLogUtil.i_ignore(TAG, "transferOldToken appId=" + appId + " traceId=" + traceId);
        AcOpenStorageHelper storage = AcOpenStorageHelper.getInstance(context);
        AcOpenAccountToken accountToken = storage.getAcOpenAccountToken();
        // An account token whose secondaryToken is empty is skipped rather than returned, so the
        // older SDK's store is tried next.
        if (accountToken != null && !TextUtils.isEmpty(accountToken.getSecondaryToken())) {
            // The idToken payload supplies brand, country and the AcOpenConstant.STR_IDC entry. A
            // key missing from the payload becomes null in the token.
            Map<String, String> payload = AcOpenRequestUtil.parseAccountIdToken(accountToken.getIdToken());
            AcAccountToken token = new AcAccountToken(accountToken.getSecondaryToken(), accountToken.getDeviceId(),
                    accountToken.getSsoid(), payload.get("brand"), payload.get("country"), payload.get(AcOpenConstant.STR_IDC));
            callback.call(new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), token));
            return;
        }
        AcOldSecondaryTokenInfo old = storage.getSecondaryTokenBeforeH5();
        if (old != null && !TextUtils.isEmpty(old.getSecondaryToken())) {
            // The older store holds no device id, brand, country or STR_IDC value, so these are
            // null; only the token and userId carry over.
            AcAccountToken token = new AcAccountToken(old.getSecondaryToken(), null, old.getUserId(), null, null, null);
            callback.call(new AcApiResponse<>(ResponseEnum.SUCCESS.getCode(), ResponseEnum.SUCCESS.getRemark(), token));
            return;
        }
        callback.call(new AcApiResponse<>(ResponseEnum.ERROR_NOT_AUTH.getCode(), ResponseEnum.ERROR_NOT_AUTH.getRemark(), null));
    }
}
