/*
 * Detail-list entry for neck health: a tap launches the health app when the package manager has a
 * launch intent for it, and otherwise shows a dialog offering installation, where e opens the
 * app's store page when its install flag is true. Static handlers receive the item as a parameter
 * instead of holding state, and a connection-state observer wired in the constructor sits beside
 * them, with dispatchStateChanged enabling the entry only for state 2.
 */
package com.oplus.melody.ui.component.detail.spinehealth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.channelswitch.MultiCallback;
import app.detail.item.DetailDataObserver;
import app.melody.DialogClickListener;
import ui.callback.DialogDismissListener;

/**
 * Entry of the detail list to neck health: the earphones measure the head's posture and the
 * health app shows it. Without that app the entry offers to install it. Enabled while connected.
 */
public class SpineHealthItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "SpineHealthItem";
    private static final String TAG = "SpineHealthItem";
    private static final String HEALTH_PACKAGE = "com.heytap.health";

    public SpineHealthItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        setTitle(R.string.detail_item_spine_health);
        setOnPreferenceClickListener(new MultiCallback(this, context, viewModel));
        viewModel.observeConnectionState(viewModel.getAddress()).observe(lifecycleOwner, new DetailDataObserver(this, 11));
    }

    public static boolean onItemClick(SpineHealthItem item, Context context, DetailMainViewModel viewModel, Preference preference) {
        // getLaunchIntentForPackage gives null when the package is missing or has no launchable
        // activity, and that case falls through to the install dialog.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(HEALTH_PACKAGE);
        if (launch != null) {
            context.startActivity(launch);
            return true;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.detail_item_spine_health)
                .setMessage(R.string.detail_item_spine_health_install)
                .setPositiveButton(R.string.common_confirm, new DialogClickListener(item, true, 2))
                .setNegativeButton(R.string.common_cancel, new DialogDismissListener(0))
                .show();
        // The click counts as handled whether the app was launched or the dialog shown.
        return true;
    }

    /**
     * The install dialog's confirm button: opens the health app's page in the app store.
     */
    public static void e(SpineHealthItem item, boolean install, DialogInterface dialog, int which) {
        // The dialog is closed before anything else, so a false install flag or a failed store
        // launch still leaves no dialog open.
        dialog.dismiss();
        if (!install) {
            return;
        }
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + HEALTH_PACKAGE));
        // NEW_TASK lets the start work from the preference's context, which need not be an
        // activity.
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            item.getContext().startActivity(market);
        } catch (ActivityNotFoundException e) {
            LogUtil.w(TAG, "no app store: " + e);
        }
    }

    /**
     * The install dialog's cancel button.
     */
    public static void onDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void dispatchStateChanged(SpineHealthItem item, Integer connectionState) {
        // Null counts as not connected; checking it first avoids unboxing a null Integer.
        item.setEnabled(connectionState != null && connectionState == 2);
    }
}
