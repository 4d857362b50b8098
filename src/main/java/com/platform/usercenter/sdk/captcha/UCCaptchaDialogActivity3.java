/*
 * Captcha screen that shows the page inside a DialogFragment built with an alert-style builder
 * rather than in the activity's own layout. The base activity's onCreate calls initView, which
 * packs Intent extras into the fragment's arguments and shows it. The fragment reads the arguments
 * back in onCreate and onCreateDialog, embeds the captcha view, and reports outcomes through the
 * host activity, which implements the verify listener. Each outcome goes to one of the base send
 * helpers, which finish the activity.
 */
package com.platform.usercenter.sdk.captcha;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import alert.DialogBuilder;

public class UCCaptchaDialogActivity3 extends UCCaptchaVerifyActivity implements UCVerifyCaptcha.UCCaptchaVerifyLisenter {
    public static String TAG = UCCaptchaDialogActivity3.class.getName();
    @Override
    public void initView(String html) {
        // Extras are forwarded unchanged. A null dialog size is allowed and is replaced by
        // defaults inside the fragment.
        String actionName = getIntent().getStringExtra("action_name");
        boolean defaultToDeviceProtectedStorage = getIntent().getBooleanExtra(
                "key_defaultToDeviceProtectedStorage",
                false);
        boolean needHideNavigationBar = getIntent().getBooleanExtra("key_need_hide_navigation_bar", false);
        CaptchaPageResponse.DialogSize dialogSize = getIntent().getParcelableExtra(
                "EXTRA_CAPTCHA_DIALOG_SIZE");
        DialogFragment dialog = CaptchaDialog.getInstance(
                html,
                dialogSize,
                actionName,
                defaultToDeviceProtectedStorage,
                needHideNavigationBar
        );
        // After recreation the fragment manager restores an existing dialog under the tag
        // "captcha". A new one is shown only when none exists and the activity is not finishing.
        if (!isFinishing() && getSupportFragmentManager().findFragmentByTag("captcha") == null) {
            dialog.show(getSupportFragmentManager(), "captcha");
        }
    }

    @Override
    public void onVerifyFail() {
        sendFailResult();
    }

    @Override
    public void onVerifySuccess(String code) {
        sendSuccessResult(code);
    }

    /**
     * Holds the scaled pixel size, the page HTML, the button label and the navigation-bar flag.
     * mListener is the host activity, set in onAttach and used to send results.
     */
    public static class CaptchaDialog extends DialogFragment {
        private CaptchaPageResponse.DialogSize mDialogSize;
        private UCCaptchaDialogActivity3 mListener;
        private String mHtml;
        private boolean mNeedHideNavigationBar;
        private String actionName;

        public CaptchaDialog() {
            if (UCCaptchaConstants.isDebug) {
                Log.i(UCCaptchaDialogActivity3.TAG, "CaptchaDialog");
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // Attaching to a host that does not implement the verify listener fails at once with
            // an error.
            if (!(context instanceof UCVerifyCaptcha.UCCaptchaVerifyLisenter)) {
                throw new IllegalAccessError("activity must implements UCVerifyCaptcha.UCCaptchaVerifyListenter");
            }
            mListener = (UCCaptchaDialogActivity3) context;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (mListener != null) {
                mListener.sendCancelResult();
            }
        }

        /**
         * Wraps the captcha view in a titled dialog whose only button cancels. btnText comes from
         * action_name and labels the button; an empty or missing label falls back to the default
         * cancel string.
         */
        private Dialog create(View customView, String btnText) {
            String cancelStr = getString(R.string.uc_captcha_cancel);
            String cancelTxt = TextUtils.isEmpty(btnText) ? cancelStr : btnText;
            DialogBuilder builder = new DialogBuilder(mListener);
            // Reports the cancel, finishes the host if the fragment is still attached, then
            // dismisses the dialog.
            builder.setNegativeAction(cancelTxt, (dialog, which) -> {
                if (mListener != null) {
                    mListener.sendCancelResult();
                }
                if (isAdded()) {
                    requireActivity().finish();
                }
                dialog.dismiss();
            });
            builder.setDialogTitle(R.string.uc_captcha_title);
            Dialog ret = builder.setCancelable(false).setView(customView).create();
            // Touching outside the dialog does not close it.
            ret.setCanceledOnTouchOutside(false);
            return ret;
        }

        /**
         * Every value goes into the arguments Bundle, so the fragment can be rebuilt with the same
         * inputs after recreation.
         */
        public static CaptchaDialog getInstance(
                String html,
                CaptchaPageResponse.DialogSize dialogSize,
                String actionName,
                boolean defaultToDeviceProtectedStorage,
                boolean needHideNavigationBar
        ) {
            CaptchaDialog dialog = new CaptchaDialog();
            Bundle args = new Bundle();
            args.putString("EXTRA_CAPTCHA_HTML", html);
            args.putParcelable("EXTRA_CAPTCHA_DIALOG_SIZE", dialogSize);
            args.putString("action_name", actionName);
            args.putBoolean("key_defaultToDeviceProtectedStorage", defaultToDeviceProtectedStorage);
            args.putBoolean("key_need_hide_navigation_bar", needHideNavigationBar);
            dialog.setArguments(args);
            return dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mHtml = requireArguments().getString("EXTRA_CAPTCHA_HTML");
            // The size is copied into a fresh object, so the scaling below changes only
            // mDialogSize and not the argument object.
            CaptchaPageResponse.DialogSize originDialogSize = requireArguments().getParcelable("EXTRA_CAPTCHA_DIALOG_SIZE");
            mNeedHideNavigationBar = requireArguments().getBoolean("key_need_hide_navigation_bar", false);
            mDialogSize = new CaptchaPageResponse.DialogSize();
            if (originDialogSize != null) {
                mDialogSize.dialogHeight = originDialogSize.dialogHeight;
                mDialogSize.dialogWidth = originDialogSize.dialogWidth;
            }
            // Same rule as the older activity: a non-positive height uses the default dimension
            // and a non-positive width uses the screen width. Positive values are scaled to px, so
            // width 320 at density 3.0 gives 960.
            if (mDialogSize.dialogHeight <= 0) {
                mDialogSize.dialogHeight = getResources().getDimensionPixelOffset(R.dimen.captcha_dialog_height_default);
            } else {
                mDialogSize.dialogHeight = (int) (mDialogSize.dialogHeight * getResources().getDisplayMetrics().density);
            }

            if (mDialogSize.dialogWidth <= 0) {
                mDialogSize.dialogWidth = getResources().getDisplayMetrics().widthPixels;
            } else {
                mDialogSize.dialogWidth = (int) (mDialogSize.dialogWidth * getResources().getDisplayMetrics().density);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            boolean defaultToDeviceProtectedStorage = false;
            if (getArguments() != null) {
                // An absent action_name becomes empty, which create turns into the default cancel
                // label.
                actionName = requireArguments().getString("action_name", "");
                defaultToDeviceProtectedStorage = requireArguments().getBoolean("key_defaultToDeviceProtectedStorage", false);
            }
            // Inflated with no parent because the builder attaches it as the dialog's content.
            View customView = requireActivity().getLayoutInflater().inflate(R.layout.uc_captcha_dialog_content, null, false);
            RelativeLayout webContainer = customView.findViewById(R.id.web_container);
            // The host activity is the listener, so verify results go to its onVerifyFail and
            // onVerifySuccess, and each of those ends in finish.
            View webView = UCVerifyCaptcha.getVerifyCaptcha().getCaptchaView(getActivity(), mHtml, mDialogSize.dialogHeight, mListener, defaultToDeviceProtectedStorage);
            webContainer.addView(webView);

            // When the activity is destroyed, the captcha view is removed from its container,
            // which detaches it from the dialog layout.
            getActivity().getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        webContainer.removeAllViews();
                    }
                }
            });

            return create(customView, actionName);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    ViewGroup layout = (ViewGroup) window.findViewById(android.R.id.content);
                    if (layout != null) {
                        layout.setOnClickListener(null);
                    }
                    if (mNeedHideNavigationBar) {
                        hideNavigationBar(window);
                    }
                }
            }
        }

        /**
         * ORs the hide-navigation, layout-stable and further raw flag bits into the current
         * visibility, keeping flags already set. setSystemUiVisibility is called only when that
         * changes the value.
         */
        private void hideNavigationBar(Window window) {
            View decorView = window.getDecorView();
            int oldSystemUiVisibility = decorView.getSystemUiVisibility();
            int oldFlag = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            oldFlag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | 0x00001000 | 0x00000200 | 0x00000002;
            int newSystemUiVisibility = oldSystemUiVisibility | oldFlag;
            if (oldSystemUiVisibility != newSystemUiVisibility) {
                decorView.setSystemUiVisibility(newSystemUiVisibility);
            }
        }

        /**
         * Follows the same steps as the builder's negative button: report the cancel, finish the
         * host while attached, then dismiss.
         */
        private void cancelCaptcha(DialogInterface dialog, int id) {
            if (mListener != null) {
                mListener.sendCancelResult();
            }
            if (isAdded()) {
                requireActivity().finish();
            }
            dialog.dismiss();
        }

        /**
         * Static entry point that forwards to the given dialog's private cancel handler.
         */
        public static void onCancelClicked(CaptchaDialog captchaDialog, DialogInterface dialog, int id) {
            captchaDialog.cancelCaptcha(dialog, id);
        }
    }
}
