/*
 * Shows a Snackbar whose stock text is hidden and replaced by a custom recovery layout holding the
 * package's name and logo, a close icon and an action button. The button's Integer tag drives a
 * three-state flow. A click in state 0 registers a RecoveryResultCallback with RecoveryManager and
 * starts installApk; that callback then moves the tag to 1 (installing) or 2 (open), or back to 0
 * with the bar dismissed on failure. A click in state 2 reports code 5501 through the caller's
 * callback, and the close icon dismisses the bar and reports onFail with 5500.
 */
package com.platform.usercenter.account.mba.recovery;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.garberex.appcompat.button.COUIButton;
import com.google.android.material.snackbar.Snackbar;
import com.platform.usercenter.account.mba.IResultCallback;
import com.platform.usercenter.account.mba.entity.RecoverParam;
import com.platform.usercenter.account.mba.entity.RecoveryPkgInfo;
import com.platform.usercenter.bizuws.R;

public class RecoverySnackBar {
    private static final String TAG = "RecoverySnackBar";

    /**
     * Turns install progress from RecoveryManager into the label and tag of the same button whose
     * click listener reads that tag.
     */
    public static class RecoveryResultCallback implements IResultCallback {

        Snackbar snackbar;
        COUIButton button;

        public RecoveryResultCallback(Snackbar snackbar, COUIButton button) {
            this.snackbar = snackbar;
            this.button = button;
        }

        @Override
        public void onSuccess() {
            button.setText(R.string.mba_recovery_install_open);
            button.setTag(2);
        }

        @Override
        public void onLoading(int code, String msg) {
            // Only loading code 1001 switches to the installing state; any other code leaves the
            // button unchanged.
            if (code == 1001) {
                button.setText(R.string.mba_recovery_installing);
                button.setTag(1);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            button.setText(R.string.mba_recovery_install);
            button.setTag(0);
            snackbar.dismiss();
        }
    }

    // 弹窗布局加载
    private static View getSnackView(Context context, Snackbar snackbar, RecoverParam param, RecoveryPkgInfo pkgInfo, IResultCallback callback) {
        // The view is inflated with a null root, so the layout's root params are not applied until
        // show adds it to the snackbar layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mba_recovery_snack_bar, null);

        // 防止找不到 parent 崩溃
        ViewGroup parent = findSuitableParent(param.view);
        if (parent == null) {
            return null;
        }

        ImageView logo = view.findViewById(R.id.iv_recovery_logo);
        ImageView close = view.findViewById(R.id.iv_recovery_close);
        TextView title = view.findViewById(R.id.tv_recovery_title);
        TextView content = view.findViewById(R.id.tv_recovery_content);
        COUIButton button = view.findViewById(R.id.btn_recovery);

        // tag: 0 = install, 1 = installing, 2 = open
        button.setTag(0);
        button.setOnClickListener(v -> {
            // Every path sets the tag to an int before the listener can run, so the unboxing cast
            // holds; case 1 ignores clicks while an install is running.
            int tag = (int) button.getTag();
            switch (tag) {
                case 1:
                    break;
                case 2:
                    if (callback != null) {
                        callback.onLoading(5501, "");
                    }
                    break;
                default:
                    // Each state-0 click adds a new result callback to the manager before starting
                    // the install with the caller's callback.
                    RecoveryManager.getInstance().addRecoverCallback(new RecoveryResultCallback(snackbar, button));
                    RecoveryManager.getInstance().installApk(context, param, false, callback);
                    break;
            }
        });

        close.setOnClickListener(v -> onCloseClick(snackbar, callback, v));
        title.setText(pkgInfo.appName);
        if (pkgInfo.bitmap != null) {
            logo.setImageBitmap(pkgInfo.bitmap);
        }
        return view;
    }

    private static ViewGroup findSuitableParent(View view) {
        // Walks upward from the view. The first CoordinatorLayout, or the FrameLayout with id
        // android.R.id.content, is returned at once. Otherwise fallback is overwritten at each
        // FrameLayout, so the one nearest the root wins. Example: FrameLayout A inside FrameLayout
        // B, neither with the content id, returns B. A null view gives null.
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    public static Snackbar show(Context context, RecoverParam param, RecoveryPkgInfo pkgInfo, IResultCallback callback) {
        // Returns null and shows nothing when context or param is null; pkgInfo is dereferenced
        // later while building the view.
        if (context == null || param == null) {
            return null;
        }
        // throws IllegalArgumentException when param.view has no suitable parent
        Snackbar snackbar = Snackbar.make(param.view, "", param.snackBarDuration);

        View snackView = getSnackView(context, snackbar, param, pkgInfo, callback);
        // Clearing the padding lets the custom view fill the snackbar's own layout.
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
        layout.setPadding(0, 0, 0, 0);

        TextView textView = (TextView) layout.findViewById(R.id.snackbar_text);
        // INVISIBLE hides the stock message but keeps its layout space; the custom view goes in
        // ahead of it at index 0.
        textView.setVisibility(View.INVISIBLE);

        // Both the background colour and the tint are set to mba_transparent, so only the custom
        // layout's own drawing shows.
        layout.setBackgroundColor(ContextCompat.getColor(context, R.color.mba_transparent));
        ColorStateList colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.mba_transparent));
        snackbar.getView().setBackgroundTintList(colorStateList);
        layout.addView(snackView, 0);

        snackbar.show();
        return snackbar;
    }

    private static void onCloseClick(Snackbar snackbar, IResultCallback callback, View view) {
        // Dismisses first, then reports onFail with code 5500 and message "close" so the caller
        // can tell a user close apart from an install failure.
        snackbar.dismiss();
        if (callback != null) {
            callback.onFail(5500, "close");
        }
    }
}
