/*
 * Completion handler for two asynchronous results, chosen by kind. Kind 0 receives the downloaded
 * ZenModeInfo for a FetchResourceActivity and either passes the intent extras plus a JSON copy of
 * the info to onResourceFetched or marks the activity as failed. Any other kind receives a Boolean
 * for a BaseZaldaRioFragment and either applies a preference selection or reverts it and shows a
 * dialog. The meaning of target, pid and color follows the kind.
 */
package app.detail;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import app.callbacks2.ClickDispatcher;
import app.callbacks2.DismissClickListener;
import app.recycler.AlertDialogBuilder;

import com.oplus.melody.R;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;

import java.util.function.BiConsumer;

public final class ResultCallback implements BiConsumer {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final String pid;
    public final String color;

    /**
     * For kind 0, owner is the activity, target its Intent, and pid and color the product id and
     * color used in the log; for other kinds, owner is the fragment, target the preference, and
     * color and pid the values to select on true and on false.
     */
    public ResultCallback(Object obj, Object obj2, String str, String str2, int i) {
        this.kind = i;
        this.owner = obj;
        this.target = obj2;
        this.pid = str;
        this.color = str2;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        String str = this.color;
        String str2 = this.pid;
        Object obj3 = this.target;
        Object obj4 = this.owner;
        switch (this.kind) {
            case 0:
                ZenModeInfo zenModeInfo = (ZenModeInfo) obj;
                Throwable th = (Throwable) obj2;
                int i = FetchResourceActivity.DEFAULT_VALUE;
                ((FetchResourceActivity) obj4).getClass();
                Context context = (FetchResourceActivity) obj4;
                // Unwraps ContextWrapper layers until an Activity is found, and a non-wrapper
                // context ends the callback; the activity is itself an Activity, so the first pass
                // normally stops. The loop exits only by return, so it never falls into the
                // default branch.
                while (true) {
                    Activity activity = null;
                    if (!(context instanceof ContextWrapper)) {
                        return;
                    }
                    if (!Activity.class.isInstance(context)) {
                        context = ((ContextWrapper) context).getBaseContext();
                    } else {
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        }
                        // Results that arrive once the activity is finishing or destroyed are
                        // dropped, so no state change or callback reaches a dead screen.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            if (zenModeInfo != null) {
                                ((FetchResourceActivity) obj4).setState(1);
                                Bundle extras = ((Intent) obj3).getExtras();
                                extras.putString("resZipConfig", JsonUtils.toJson(zenModeInfo));
                                ((FetchResourceActivity) obj4).onResourceFetched(extras);
                            } else {
                                ((FetchResourceActivity) obj4).setState(3);
                                String str3 = "fetchResource failed, pid=" + str2 + " color=" + str;
                                String str4 = ((FetchResourceActivity) obj4).TAG;
                                LogUtil.error(str4, str3, th);
                            }
                        }
                        return;
                    }
                }
            default:
                Boolean bool = (Boolean) obj;
                Throwable th2 = (Throwable) obj2;
                BaseZaldaRioFragment baseZaldaRioFragment = (BaseZaldaRioFragment) obj4;
                baseZaldaRioFragment.getClass();
                // An exception leaves the preference untouched and is only logged.
                if (th2 != null) {
                    LogUtil.error("BaseZaldaRioFragment", "needSwitchAISummaryStatus isPhoneAISummaryOpened error", th2);
                    return;
                }
                boolean zBooleanValue = bool;
                ColorSingleSelectPreference colorSingleSelectPreference = (ColorSingleSelectPreference) obj3;
                if (zBooleanValue) {
                    BaseZaldaRioFragment.setSelectedValue(colorSingleSelectPreference, str);
                    baseZaldaRioFragment.applyValue(colorSingleSelectPreference, str);
                } else {
                    // On false, the selection falls back to the value held in pid, nothing is
                    // applied, and a non-cancelable dialog with an open-now button and a quit
                    // button is shown.
                    BaseZaldaRioFragment.setSelectedValue(colorSingleSelectPreference, str2);
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(baseZaldaRioFragment.requireActivity());
                    alertDialogBuilder.setTitle(R.string.melody_common_ai_caption_recognition_open_tips);
                    alertDialogBuilder.setMessage(R.string.melody_common_ai_caption_recognition_open_tips_message);
                    alertDialogBuilder.setPositiveButton(R.string.melody_common_service_clause_open_now, new ClickDispatcher(baseZaldaRioFragment, 12));
                    alertDialogBuilder.setNegativeButton(R.string.melody_common_quit, new DismissClickListener(6));
                    alertDialogBuilder.setCancelable(false).create().show();
                    return;
                }
        }
    }
}
