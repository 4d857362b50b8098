/*
 * Lets a page wait for an SMS verification code. Each request is stored in a shared SmsCodeHelper
 * under the page's context hash, along with the expected code length and a callback. When the
 * helper hands a code to that callback, handleSmsCode answers the page. A lifecycle observer on
 * the activity removes the entry on destroy. Once no entries remain, it unregisters the receiver
 * and clears the singleton.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.heytap.webpro.score.JsApiScore;
import com.heytap.webpro.utils.SmsCodeHelper;

import com.oplus.mydevices.sdk.DomainUtils;

import marker.ApiMarker;

import lifecycle.BaseLifecycleObserver;

import annotation.JsApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

@JsApiMethod(method = "onStartSmsCode", product = "vip")
@JsApiScore(permissionType = 4, score = 80)
@ApiMarker
public final class ReadSmsExecutor extends BaseJsApiExecutor {
    // Only a code delivered for the page that registered the request is reported back.
    private void handleSmsCode(final int hashCode, final JsApiCallback callback, final SmsCodeHelper smsCodeHandle, int hashCode2,
                                 String smsCode) {
        // Every delivery removes the page's entry, whether it fails for an empty code or a hash
        // mismatch or succeeds, so a page must call again to wait for another code.
        if (TextUtils.isEmpty(smsCode) || hashCode != hashCode2) {
            invokeFailed(callback);
            smsCodeHandle.receiverParams.delete(hashCode);
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("smsCode", smsCode);
            invokeSuccess(callback, data);
        } catch (JSONException e) {
            invokeFailed(callback);
        } finally {
            smsCodeHandle.receiverParams.delete(hashCode);
        }
    }

    @Override
    public void handleJsApi(JsApiContext context, JsApiRequest request, JsApiCallback callback) {
        // A null context gets an immediate failure and registers nothing.
        if (context == null) {
            invokeFailed(callback);
        } else {
            JSONObject param = request.paramJson;
            // codeLength defaults to 6. With 0 or less, no entry is stored and nothing here keeps
            // the callback, but the observer below is still added.
            int smsLength = param.optInt("codeLength", 6);
            int hashCode = context.hashCode();
            Context appContext = context.getActivity();
            // The shared helper is created with double-checked locking and gets the application
            // context rather than the activity.
            if (SmsCodeHelper.instance == null) {
                synchronized (SmsCodeHelper.class) {
                    if (SmsCodeHelper.instance == null) {
                        SmsCodeHelper.instance = new SmsCodeHelper(appContext.getApplicationContext());
                    }
                }
            }
            SmsCodeHelper smsCodeHandle = SmsCodeHelper.instance;
            // Removing first means a repeat request from the same page replaces the earlier one,
            // and the earlier callback is dropped.
            smsCodeHandle.receiverParams.delete(hashCode);
            if (smsLength > 0) {
                smsCodeHandle.receiverParams.append(hashCode, new SmsCodeHelper.SmsReceiverParam(hashCode, smsLength,
                        (receivedHashCode, smsCode) -> handleSmsCode(hashCode, callback, smsCodeHandle, receivedHashCode, smsCode)));
            }
            // Each call adds its own observer, which drops this page's entry and tears down the
            // shared helper only when no other page still has a pending request.
            SmsLifecycleObserver observer = new SmsLifecycleObserver();
            observer.smsCodeHelper = smsCodeHandle;
            observer.pageHashCode = hashCode;
            context.getActivity().getLifecycle().addObserver(observer);
        }
    }

    /**
     * Each observer is bound to one page's activity. Clearing smsCodeHelper after the first
     * onDestroy makes any later call do nothing.
     */
    public static final class SmsLifecycleObserver extends BaseLifecycleObserver {
        public SmsCodeHelper smsCodeHelper;
        private int pageHashCode;

        // Releases the shared helper and its receiver when the last page with a pending request
        // goes away.
        @Override
        public final void onDestroy(LifecycleOwner owner) {
            DomainUtils.i("onDestroy smsCodeHelper is %s", this.smsCodeHelper);
            if (this.smsCodeHelper != null) {
                SmsCodeHelper h = this.smsCodeHelper;
                h.receiverParams.delete(this.pageHashCode);
                // If other pages are still waiting, the receiver stays registered and only this
                // observer lets go of the helper.
                if (h.receiverParams.size() > 0) {
                    this.smsCodeHelper = null;
                    return;
                }
                Context c = h.context;
                if (c != null) {
                    SmsCodeHelper.SmsReceiver receiver = h.smsReceiver;
                    if (receiver != null) {
                        c.unregisterReceiver(receiver);
                        h.smsReceiver = null;
                        h.context = null;
                    }
                }
                h.registered = false;
                // Clearing instance makes the next handleJsApi build a fresh helper.
                SmsCodeHelper.instance = null;
                this.smsCodeHelper = null;
            }
        }
    }
}
