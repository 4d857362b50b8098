/*
 * Answers the web page's getCaptcha call by fetching captcha HTML for a process token through
 * VerifySysBasicViewModel, showing it in VerifyCaptchaFragment, and returning the captcha outcome
 * through the JS callback. The view model factory provider is injected in the constructor, and
 * only if the SDK is already initialized. handleJsApi observes the view model's result,
 * startCaptcha replaces the tagged fragment and listens for its verify_captcha_result fragment
 * result, and extracted turns that result into the callback JSON. Trace events for dialog display,
 * cancellation and outcome carry scene and package values from the activity intent.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import javax.inject.Inject;

import com.heytap.webpro.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.jsapi.JsApiCallback;
import com.heytap.webpro.jsapi.JsApiContext;
import com.heytap.webpro.jsapi.JsApiRequest;
import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.sdk.verifysystembasic.GuarderBindTrace;
import com.platform.usercenter.sdk.verifysystembasic.GuarderVerificationTrace;
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml;
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject;
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent;
import com.platform.usercenter.sdk.verifysystembasic.observer.VerifyCaptchaObserver;
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace;
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel;
import com.platform.usercenter.tools.log.UCLogUtil;

import javax.inject.Provider;

import annotation.JsApiMethod;

import org.json.JSONException;
import org.json.JSONObject;

@JsApiMethod(method = "getCaptcha", product = "verify_sys")
@com.heytap.webpro.score.JsApiScore(permissionType = 3, score = 20)
public class GetCaptchaExecutor extends BaseJsApiExecutor {

    private static final String TAG = "GetCaptchaExecutor";
    /**
     * A type equal to GUARDER_VERIFICATION selects GuarderVerificationTrace events; any other
     * value, including GUARDER_BIND or an empty string, selects GuarderBindTrace.
     */
    static final String GUARDER_BIND = "1";
    static final String GUARDER_VERIFICATION = "0";

    /**
     * startCaptcha removes the fragment found under this tag before adding the new one in the same
     * transaction.
     */
    private static final String VERIFY_CAPTCHA_FRAGMENT_TAG = "VERIFY_CAPTCHA_FRAGMENT_TAG";
    /**
     * Assigned by GetCaptchaExecutor_MembersInjector during inject; null when the SDK was not
     * initialized at construction.
     */
    @Inject
    Provider<ViewModelProvider.Factory> mFactoryProvider;
    VerifySystemBasicComponent mVerifySystemBasicComponent;

    /**
     * Injection happens only here, so an executor built before SDK initialization keeps a null
     * provider and fails every call even after the SDK is later initialized.
     */
    public GetCaptchaExecutor() {
        boolean mHastInit = VerifySystemAppInject.Companion.getMHasInit();
        if (!mHastInit) {
            UCLogUtil.i(TAG, "mHastInit = false");
        } else {
            //获取全局对象
            VerifySystemAppInject verifySystemAppInject = VerifySystemAppInject.Companion.getInstance();
            mVerifySystemBasicComponent = verifySystemAppInject.provideVerifySystemBasicComponentFactory().create();
            mVerifySystemBasicComponent.inject(this);
        }
    }

    @Override
    public void handleJsApi(JsApiContext jsApiContext,
                            JsApiRequest jsApiRequest,
                            JsApiCallback callback) {
        // Fails at once when the SDK is not initialized, or was not at construction, because the
        // view model factory is not available then.
        if (!VerifySystemAppInject.Companion.getMHasInit() || mFactoryProvider == null) {
            invokeFailed(callback);
            return;
        }
        FragmentActivity activity = jsApiContext.getActivity();

        JSONObject params = jsApiRequest.paramJson;
        // optString returns an empty string rather than null when processToken or type is missing,
        // so later steps never get null from these.
        String processToken = params.optString("processToken");
        // Scoped to the activity, so repeated getCaptcha calls from the same activity share one
        // VerifySysBasicViewModel.
        VerifySysBasicViewModel verifySysBasicViewModel = new ViewModelProvider(activity, mFactoryProvider.get())
                .get(VerifySysBasicViewModel.class);
        //0-验证 1-绑定
        String type = params.optString("type");
        // Each call adds another observer tied to the activity lifecycle; only success and error
        // emissions reach the callback, and other states are ignored.
        verifySysBasicViewModel.getCaptchaHtml(processToken).observe(activity, resource -> {
            if (Resource.isSuccessed(resource.status)) {
                if (null != resource.data) {
                    startCaptcha(activity, resource.data, callback, type);
                } else {
                    invokeFailed(callback);
                }
            } else if (Resource.isError(resource.status)) {
                // A server error reaches the page as a successful JS call carrying code and
                // message, so the page tells it apart by code; invokeFailed is used here only if
                // building the JSON fails.
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", resource.code);
                    result.put("message", resource.message);
                    invokeSuccess(callback, result);
                } catch (JSONException e) {
                    invokeFailed(callback);
                }
            }
        });
    }

    private void startCaptcha(FragmentActivity activity,
                              GetCaptchaHtml.Result result, JsApiCallback callback, String type) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment verifyCaptchaFragment = fragmentManager.findFragmentByTag(VERIFY_CAPTCHA_FRAGMENT_TAG);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (verifyCaptchaFragment != null) {
            fragmentTransaction.remove(verifyCaptchaFragment);
        }

        GetCaptchaExecutor.VerifyCaptchaFragment verifyCaptcha = VerifyCaptchaFragment.create(result.getCaptchaHtml(), type);
        fragmentTransaction.add(FragmentTransaction.TRANSIT_NONE, verifyCaptcha, VERIFY_CAPTCHA_FRAGMENT_TAG);
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state.
        fragmentTransaction.commitAllowingStateLoss();
        // The new fragment is the listener's lifecycle owner, so the listener is dropped when that
        // fragment is destroyed; a result bundle without the key yields "{}".
        fragmentManager.setFragmentResultListener("verify_captcha_result", verifyCaptcha, (requestKey, data) -> {
            String verifyCaptchaResult = data.getString("verify_captcha_result", "{}");
            String sceneParam = "";
            String packParam = "";
            if (activity.getIntent()!=null){
                sceneParam = activity.getIntent().getStringExtra("KEY_SCENE_PARAM");
                if (TextUtils.isEmpty(sceneParam)){
                    sceneParam = "";
                }
                packParam = activity.getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                if (TextUtils.isEmpty(packParam)){
                    packParam = "";
                }
            }

            extracted(result, callback,type, verifyCaptchaResult,sceneParam,packParam);

            // Removing the fragment once its result is handled leaves the tag free for the next
            // getCaptcha call.
            fragmentManager.beginTransaction().remove(verifyCaptcha).commitAllowingStateLoss();
        });
    }

    /**
     * Maps the fragment's result string to the callback JSON: "captcha_fail" gives code -999,
     * "CAPTCHA_VERIFY_FAIL_REASON_CANCLE" gives code -998 plus a cancel trace, and any other
     * string is parsed as a JSON object that gets code 0, nextProcessToken and the raw string as
     * captchaCode. For example, {"success":true} is traced as "success", while for
     * {"success":false} the raw string itself is traced as the reason.
     */
    private void extracted(GetCaptchaHtml.Result result, JsApiCallback callback, String type, String verifyCaptchaResult, String sceneParam, String packageParam) {
        try {
            JSONObject jsonObject;
            boolean isSuccess;
            //fail 情况
            if ("captcha_fail".equals(verifyCaptchaResult)) {
                jsonObject = new JSONObject();
                jsonObject.put("code", -999);
                isSuccess = false;
            } else if ("CAPTCHA_VERIFY_FAIL_REASON_CANCLE".equals(verifyCaptchaResult)) {
                //手动取消
                jsonObject = new JSONObject();
                jsonObject.put("code", -998);
                isSuccess = false;
                // 保险验证主动取消
                VerifySysAutoTrace.Companion.get().upload(GUARDER_VERIFICATION.equals(type) ?
                        GuarderVerificationTrace.safetyVerifyDialogBtn(sceneParam,packageParam)
                        : GuarderBindTrace.safetyVerifyDialogBtn(sceneParam,packageParam));
            } else {
                // A non-JSON string, or JSON whose success field is missing or not boolean, throws
                // here; the default "{}" is one such case, and it ends in invokeFailed with no
                // result trace.
                jsonObject = new JSONObject(verifyCaptchaResult);
                jsonObject.put("code", 0);
                jsonObject.put("nextProcessToken", result.getNextProcessToken());
                jsonObject.put("captchaCode", verifyCaptchaResult);
                isSuccess = jsonObject.getBoolean("success");
            }
            // 保险验证结果
            VerifySysAutoTrace.Companion.get().upload(GUARDER_VERIFICATION.equals(type) ?
                    GuarderVerificationTrace.safetyVerifyResult(sceneParam,isSuccess ? "success" : verifyCaptchaResult,packageParam)
                    : GuarderBindTrace.safetyVerifyResult(sceneParam,isSuccess ? "success" : verifyCaptchaResult,packageParam));
            invokeSuccess(callback, jsonObject);
        } catch (Exception e) {

            // Any exception in the block, including one from a trace upload, turns the outcome
            // into invokeFailed.
            invokeFailed(callback);
        }
    }

    /**
     * Runs the captcha through VerifyCaptchaObserver bound to this fragment's lifecycle and
     * uploads the dialog-shown trace; the HTML and type travel only in the arguments bundle set by
     * create.
     */
    public static class VerifyCaptchaFragment extends Fragment {


        private static final String CAPTCHA_HTML = "CAPTCHA_HTML";
        private static final String CAPTCHA_TYPE = "CAPTCHA_TYPE";


        public static VerifyCaptchaFragment create(String captchaHtml, String type) {
            Bundle bundle = new Bundle();
            bundle.putString(CAPTCHA_HTML, captchaHtml);
            bundle.putString(CAPTCHA_TYPE, type);
            VerifyCaptchaFragment verifyWebViewFragment = new VerifyCaptchaFragment();
            verifyWebViewFragment.setArguments(bundle);

            return verifyWebViewFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String captchaHtml = getArguments().getString(CAPTCHA_HTML);
            String type = getArguments().getString(CAPTCHA_TYPE);
            VerifyCaptchaObserver verifyCaptchaObserver = new VerifyCaptchaObserver(this);
            getLifecycle().addObserver(verifyCaptchaObserver);
            verifyCaptchaObserver.startCaptcha(captchaHtml);
            String sceneParam = "";
            String packParam = "";
            // The dialog-shown trace is uploaded only when the activity has an intent, whereas the
            // result and cancel traces in startCaptcha's listener still fire without one, using
            // empty strings.
            if (requireActivity().getIntent()!=null){
                sceneParam = requireActivity().getIntent().getStringExtra("KEY_SCENE_PARAM");
                if (TextUtils.isEmpty(sceneParam)){
                    sceneParam = "";
                }
                packParam = requireActivity().getIntent().getStringExtra("KEY_PACKAGE_PARAM");
                if (TextUtils.isEmpty(packParam)){
                    packParam = "";
                }
                // 保险验证弹窗展示
                final String sceneParamStr = sceneParam;
                final String packageParamStr = packParam;
                VerifySysAutoTrace.Companion.get().upload(GUARDER_VERIFICATION.equals(type) ?
                        GuarderVerificationTrace.safetyVerifyDialog(sceneParamStr,packageParamStr)
                        : GuarderBindTrace.safetyVerifyDialog(sceneParamStr,packageParamStr));
            }
        }
    }
}
