/*
 * Shows a non-cancelable user-agreement dialog when created and finishes with a result that tells
 * the caller whether the agreement was accepted. onCreate picks the dialog title, buttons and
 * message by build type, package and phone brand, makes a name inside the message tappable, and
 * posts a delayed task. When onAfterPermitted is invoked it marks acceptance, may launch a screen
 * for notification or Bluetooth permission, finishes, and starts a download prefetch. finish reads
 * the permitted and resultIntent fields, and onCreate and onDestroy keep the shared ScanManager
 * count paired.
 */
package com.oplus.melody.component.statement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.oplus.melody.R;
import com.oplus.melody.common.util.ActivityUtils;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.NotificationPermissionChecker;
import com.oplus.melody.model.scan.ScanManager;

import androidx.media3.session.X_2;
import app.async.ThreadUtils;
import app.callbacks2.ClickDispatcher;
import app.dialog.AlertDialogBuilder;
import app.download.DownloadRepository;
import app.melody.PermissionChecks;
import app.melody.PrivacyPreferences;
import app.statement.StatementTask;
import app.ui.events.ActivityNavigator;
import data.prefs.PreferencesRepository;
import ui.callback.DialogClickListener;
import ui.span.LinkClickSpan;
import app.earphone.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StatementActivity extends BaseActivity {
    public static final int DEFAULT_FLAG;
    private static final String TAG = "StatementActivity";
    /**
     * Holds the dialog shown by onCreate; onCreate dismisses whatever this field already holds
     * before showing a new one.
     */
    public AlertDialog dialog;
    /**
     * The same instance is posted in onCreate and removed in onDestroy; removeCallbacks matches by
     * reference, so both calls must use this field.
     */
    public final StatementTask timeoutRunnable = new StatementTask(this, 0);
    /**
     * Set only by onAfterPermitted; finish turns it into result code 1, otherwise 2.
     */
    public boolean permitted = false;
    /**
     * Copy of the launch intent, returned as result data by finish; it stays null when there was
     * no launch intent.
     */
    public Intent resultIntent = null;
    /**
     * Holds the route_from extra; the value DetailMainActivity widens which permission prompts
     * onAfterPermitted queues.
     */
    public String routeFrom = null;

    static {
        DEFAULT_FLAG = 0;
    }

    /**
     * Permission types are queued only under the com.oplus.melody package; the prefetch at the end
     * runs for any package.
     */
    public final void onAfterPermitted() {
        LogUtil.debug(TAG, "onAfterPermitted");
        this.permitted = true;
        ArrayList<String> permissionList = new ArrayList<>();

        List<String> packages = DeviceFeatureUtils.PACKAGES;
        if ("com.oplus.melody".equals(getPackageName())) {
            // Notifications are queued only when all four hold: the route is DetailMainActivity,
            // the first-request flag in melody-model-settings is still true (its default),
            // notifications are off, and no rationale is due.
            if ("DetailMainActivity".equals(this.routeFrom)
                    && PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("is_first_request_notification_permission", true) && !NotificationPermissionChecker.isNotificationEnabled() && !shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                LogUtil.debug(TAG, "onAfterPermitted add PERMISSIONS_TYPE_NOTIFICATIONS");
                permissionList.add("type_notifications");
            }

            // Bluetooth is asked for once from the background, or every time when coming from the detail page
            if (!NotificationPermissionChecker.isBluetoothPermissionGranted()
                    && (((Integer) PrivacyPreferences.getPrivacyValue(0, "bt_permission_checkcount_from_bg")).intValue() < 1
                            || "DetailMainActivity".equals(this.routeFrom))) {
                // The counter rises each time Bluetooth is queued: from 0 it becomes 1, so later
                // background visits skip it, while DetailMainActivity visits still queue it and
                // keep raising the count.
                int checkCount = ((Integer) PrivacyPreferences.getPrivacyValue(0, "bt_permission_checkcount_from_bg")).intValue() + 1;
                PreferencesRepository.InstanceHolder.getInstance().createEditor().putInt("bt_permission_checkcount_from_bg", checkCount).apply();
                permissionList.add("type_bluetooth");
            }
        }
        if ("DetailMainActivity".equals(this.routeFrom)) {
            PermissionChecks.isPermissionAllowed();
        }

        // An empty list launches nothing; otherwise the types go under key_permissions with
        // request code 2001.
        if (permissionList.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("key_permissions", permissionList);
            ActivityNavigator.navigateForResult(this, bundle, 2001);
        }

        // finish sets the result and closes the activity, but the rest of this method still runs
        // afterwards.
        finish();

        Intent intent = getIntent();
        String productId = IntentUtils.getStringExtra(intent, "product_id");
        String productColor = IntentUtils.getStringExtra(intent, "product_color");
        // Both extras are needed; product_color must be a decimal integer because it goes through
        // Integer.parseInt, and it is passed before the product id.
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(productColor)) {
            LogUtil.debug(TAG, "onAfterPermitted: productId='" + productId + "' color=" + productColor);
            DownloadRepository.getInstance().prefetchAll(Integer.parseInt(productColor), productId);
        }
    }

    /**
     * Opens a legal or statement page chosen by package, brand and installed apps, with the given
     * activity as the launcher.
     */
    public static void entryStatementPage(StatementActivity statementActivity) {
        try {
            List<String> packages = DeviceFeatureUtils.PACKAGES;
            Intent intent;
            // The com.oneplus.twspods package always gets OP_LEGAL; otherwise OP_LEGAL needs a
            // OnePlus brand, ignoring case, and com.oplus.opusermanual installed. For example, a
            // OnePlus phone without that app falls to the bootreg page with flag 3.
            if (!"com.oneplus.twspods".equals(statementActivity.getPackageName())
                    && (!"OnePlus".equalsIgnoreCase(Build.BRAND) || !DeviceFeatureUtils.isPackageInstalled(AppContextHolder.context, "com.oplus.opusermanual"))) {
                intent = new Intent("com.coloros.bootreg.activity.statementpage");
                PermissionChecks.isPermissionAllowed();
                intent.putExtra("statement_intent_flag", 3);
            } else {
                intent = new Intent("android.oem.intent.action.OP_LEGAL");
                intent.putExtra("op_legal_notices_type", 5);
            }
            ActivityUtils.startActivity(statementActivity, intent);
        } catch (Exception e) {
            LogUtil.error(TAG, "entryStatementPage", e);
        }
    }

    /**
     * The exit slide is set after super.finish so that it replaces the default close animation.
     */
    @Override
    public final void finish() {
        LogUtil.debug(TAG, "finish: ");
        setResult(this.permitted ? 1 : 2, this.resultIntent);
        super.finish();
        overridePendingTransition(0, R.anim.activity_slide_right_exit);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScanManager scanManager = ScanManager.getInstance();
        // Each created instance raises the shared ScanManager count and onDestroy lowers it, so
        // the two must stay paired or the count drifts.
        int count = scanManager.count.incrementAndGet();
        scanManager.onCountChanged(count);
        LogUtil.debug(TAG, "onCreate: count=" + count);
        Intent intent = getIntent();
        // With no launch intent, routeFrom and resultIntent stay null.
        if (intent != null) {
            this.routeFrom = IntentUtils.getStringExtra(intent, "route_from");
            this.resultIntent = new Intent(intent);
        }
        Dialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        DialogClickListener dismissListener = new DialogClickListener(this, 16);
        ClickDispatcher confirmListener = new ClickDispatcher(this, 14);
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Global builds make the privacy-policy name tappable at its last occurrence; for example,
        // a 14-character name found at index 40 gets a span from 40 to 54.
        if (DeviceFeatureUtils.isGlobalBuild(this)) {
            builder.setTitle(R.string.melody_common_user_agreement_dialog_exp_title);
            builder.setPositiveButton(2131886436, confirmListener);
            builder.setNegativeButton(R.string.melody_common_close, dismissListener);
            String string = getString(R.string.melody_common_privacy_policy);
            String string2 = getString(R.string.melody_common_user_agreement_dialog_exp_msg, new Object[]{string});
            int lastIndex = string2.lastIndexOf(string);
            int length = string.length() + lastIndex;
            LinkClickSpan linkSpan = new LinkClickSpan(this);
            linkSpan.listener = new X_2(this, 14);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string2);
            spannableStringBuilder.setSpan(linkSpan, lastIndex, length, 33);
            builder.setMessage(spannableStringBuilder);
        } else {
            builder.setTitle(R.string.melody_common_user_agreement_dialog_title);
            builder.setPositiveButton(2131886143, confirmListener);
            builder.setNegativeButton(R.string.melody_common_exit_melody, dismissListener);
            List<String> packages = DeviceFeatureUtils.PACKAGES;
            // The twspods package uses a message without a provider. Otherwise realme phones get
            // the _r text and other brands the _m text.
            int messageRes = "com.oneplus.twspods".equals(getPackageName())
                    ? R.string.melody_common_user_agreement_dialog_tip_content_without_provider
                    : !"realme".equalsIgnoreCase(Build.BRAND)
                            ? R.string.melody_common_user_agreement_dialog_tip_content_m
                            : R.string.melody_common_user_agreement_dialog_tip_content_r;
            int providerNameRes = DeviceFeatureUtils.getProviderNameRes(this);
            int managerNameRes = "com.oneplus.twspods".equals(getPackageName())
                    ? R.string.melody_common_tws_pods_manager_name_op
                    : R.string.melody_common_tws_pods_manager_name;
            String string3 = getString(providerNameRes);
            String string4 = getString(managerNameRes);
            String string5 = getString(messageRes, new Object[]{string3, string4});
            // Here the span covers the first occurrence of the manager name, found after both
            // names are formatted into the message.
            int index = string5.indexOf(string4);
            int length2 = string4.length() + index;
            LinkClickSpan linkSpan2 = new LinkClickSpan(this);
            linkSpan2.listener = new X_2(this, 14);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(string5);
            spannableStringBuilder2.setSpan(linkSpan2, index, length2, 33);
            builder.setMessage(spannableStringBuilder2);
        }
        // Back presses and outside taps don't dismiss the dialog, so the user has to answer
        // through its buttons.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.show();
        this.dialog = alertDialog;
        // Spans react to taps only once the message TextView uses LinkMovementMethod, and the view
        // can be looked up only after show().
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (textView != null) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Run the timeout task one minute after the dialog is shown
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(this.timeoutRunnable, TimeUnit.MINUTES.toMillis(1L));
    }

    @Override
    public final void onDestroy() {
        Handler handler = ThreadUtils.ThreadHolder.mainHandler;
        // Removing the pending task stops it from running after the activity is destroyed.
        handler.removeCallbacks(this.timeoutRunnable);
        ScanManager scanManager = ScanManager.getInstance();
        int count = scanManager.count.decrementAndGet();
        scanManager.onCountChanged(count);
        LogUtil.debug(TAG, "onDestroy: count=" + count);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        LogUtil.debug(TAG, "onResume: ");
        // Reapplies the slide-in enter and slide-right exit animations on every resume.
        overridePendingTransition(R.anim.activity_slide_right_in, R.anim.activity_slide_right_exit);
    }
}
