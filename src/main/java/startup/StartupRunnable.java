/*
 * Runs one of two startup steps for StartupActivity, chosen by the action value. Action 0 checks
 * whether the privacy statement or the basic-functions-only option has been accepted. If neither
 * has, it builds a non-draggable bottom-sheet dialog with clickable statement text once, and shows
 * it. If either has, it checks runtime permissions and then either moves on to the connection
 * check or requests them. Any other action asks DevicesCardRepository whether a matching device is
 * present and stores the answer in the activity, where StartupRouter's connection check reads it.
 */
package startup;

import kotlin.jvm.internal.Intrinsics;

import app.melody.PrivacyPreferences;

import app.model.ModelManager;

import device.DevicesCardRepository;

import statement.StatementView;

import ui.privacy.PrivacyStatementClickSpan;
import ui.privacy.UserPrivacyClickSpan;

import android.app.Dialog;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.window.OnBackInvokedDispatcher;

import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.panel.COUIPanelContentLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.heytap.headset.activity.StartupActivity;
import com.heytap.headset.widget.RuntimePermissionAlert;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;

public final class StartupRunnable implements Runnable {

    public final int action;

    public final StartupActivity activity;

    public StartupRunnable(StartupActivity startupActivity, int action) {
        this.action = action;
        this.activity = startupActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                StartupActivity startupActivity = this.activity;
                int flag = StartupActivity.sFlag;
                // The two acceptance flags drive both branches below. The two record flags are
                // logged, combined into hasAcceptedRecord and passed to PrivacyDialogCallback.
                boolean privacyAccepted = PrivacyPreferences.isHeyMelodyStatementAccepted();
                boolean basicFunctionsAccepted = PrivacyPreferences.isBasicFunctionsOnlyAccepted();
                Boolean bool = Boolean.FALSE;
                boolean booleanValue = ((Boolean) PrivacyPreferences.getPrivacyValue(bool, "has_privacy_statement_accepted_record")).booleanValue();
                boolean booleanValue2 = ((Boolean) PrivacyPreferences.getPrivacyValue(bool, "has_agreement_statement_accepted_record")).booleanValue();
                PrivacyPreferences.getPrivacyValue("v1.2", "statement_version");
                String str = (String) PrivacyPreferences.getPrivacyValue("v1.2", "user_agreement_statement_version");
                ModelManager.getInstance().isSupported();
                LogUtil.debug("StartupActivity", "checkAgreeStatement: isPrivacyStatementAccepted:" + privacyAccepted
                        + ", isUseBasicFunctionsOnlyAccepted:" + basicFunctionsAccepted
                        + ",\n isPrivacyStatementVersionChanged:false, isUserAgreementStatementVersionChanged:false,\n hasPrivacyStatementAcceptedRecord:"
                        + booleanValue + ", hasUserAgreementStatementAcceptedRecord:" + booleanValue2);
                // When nothing has been accepted, a dialog that is already showing makes this run
                // do nothing, so repeated runs do not stack dialogs.
                if (!privacyAccepted && !basicFunctionsAccepted) {
                    Dialog dialog = startupActivity.mStatementDialog;
                    if (dialog != null && dialog.isShowing()) {
                        return;
                    }
                    // The dialog is built only while the field is null; later runs reuse it and
                    // only call show() again.
                    if (startupActivity.mStatementDialog == null) {
                        StatementView statementView = new StatementView(startupActivity);
                        statementView.setButtonText(startupActivity.getString(2131886505));
                        statementView.setExitButtonText(startupActivity.getString(2131886707));
                        statementView.setTitleText(startupActivity.getString(2131886398));
                        boolean hasAcceptedRecord = booleanValue || booleanValue2;
                        String string = startupActivity.getString(2131887180);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        ModelManager.getInstance().isSupported();
                        String string2 = startupActivity.getString(2131887073);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        String str2;
                        // Either branch formats the statement from the app name and the two link
                        // texts, then checkNotNull throws if the result is null.
                        if (hasAcceptedRecord) {
                            ModelManager.getInstance().isSupported();
                            str2 = startupActivity.getString(2131887066, DeviceFeatureUtils.getAppName(startupActivity), string, string2);
                            Intrinsics.checkNotNull(str2);
                        } else {
                            ModelManager.getInstance().isSupported();
                            str2 = startupActivity.getString(2131887066, DeviceFeatureUtils.getAppName(startupActivity), string, string2);
                            Intrinsics.checkNotNull(str2);
                        }
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str2);
                        // Each link text is located by its first occurrence in the formatted
                        // statement. Spans are added only when both texts are found, so a
                        // formatted string lacking either text shows as plain, unclickable text.
                        int firstIndex = str2.indexOf(string);
                        int secondIndex = str2.indexOf(string2);
                        if (firstIndex != -1 && secondIndex != -1) {
                            // Each found range gets a click span and a colour span over index to
                            // index plus length. For example, a link at index 10 with length 6
                            // covers characters 10 to 15.
                            spannableStringBuilder.setSpan(new PrivacyStatementClickSpan(), firstIndex, string.length() + firstIndex, 33);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(startupActivity.getResources().getColor(2131102557, null)), firstIndex, string.length() + firstIndex, 33);
                            spannableStringBuilder.setSpan(new UserPrivacyClickSpan(), secondIndex, string2.length() + secondIndex, 33);
                            spannableStringBuilder.setSpan(new ForegroundColorSpan(startupActivity.getResources().getColor(2131102557, null)), secondIndex, string2.length() + secondIndex, 33);
                        }
                        statementView.setAppStatement(spannableStringBuilder);
                        // LinkMovementMethod lets the click spans react to taps in the text view.
                        statementView.getAppStatement().setMovementMethod(LinkMovementMethod.getInstance());
                        (startupActivity.mStatementDialog = new COUIBottomSheetDialog(startupActivity, 2131952253)).setNavColor(startupActivity.getColor(2131102570));
                        BottomSheetDialog bottomSheetDialog = startupActivity.mStatementDialog;
                        if (bottomSheetDialog != null) {
                            // Dragging is turned off, outside touches do not cancel the dialog,
                            // and the drag handle is hidden, so the sheet is not dismissed by
                            // dragging or by tapping outside it.
                            BottomSheetBehavior<FrameLayout> behavior = bottomSheetDialog.getBehavior();
                            if (behavior != null) {
                                behavior.setDraggable(false);
                            }
                        }
                        COUIBottomSheetDialog statementDialog = startupActivity.mStatementDialog;
                        if (statementDialog != null) {
                            statementDialog.setContentView(statementView);
                        }
                        COUIBottomSheetDialog statementDialog2 = startupActivity.mStatementDialog;
                        if (statementDialog2 != null) {
                            statementDialog2.setCanceledOnTouchOutside(false);
                        }
                        COUIBottomSheetDialog statementDialog3 = startupActivity.mStatementDialog;
                        if (statementDialog3 != null) {
                            COUIPanelContentLayout dragableLinearLayout = statementDialog3.getDragableLinearLayout();
                            if (dragableLinearLayout != null) {
                                ImageView dragView = dragableLinearLayout.getDragView();
                                if (dragView != null) {
                                    dragView.setVisibility(4);
                                }
                            }
                        }
                        // The callback receives false, false, the two record flags and the
                        // activity.
                        statementView.setButtonListener(new PrivacyDialogCallback(false, false, booleanValue, booleanValue2, startupActivity));
                        // Below API 33, back handling goes through a key listener. From API 33 on,
                        // a back callback registered on the dialog's OnBackInvokedDispatcher
                        // finishes the activity.
                        if (Build.VERSION.SDK_INT < 33) {
                            Dialog dialog2 = startupActivity.mStatementDialog;
                            if (dialog2 != null) {
                                dialog2.setOnKeyListener(new BackKeyListener(startupActivity, 0));
                            }
                        } else {
                            Dialog dialog3 = startupActivity.mStatementDialog;
                            if (dialog3 != null) {
                                OnBackInvokedDispatcher onBackInvokedDispatcher = dialog3.getOnBackInvokedDispatcher();
                                if (onBackInvokedDispatcher != null) {
                                    onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, startupActivity::finish);
                                }
                            }
                        }
                    }
                    // show() is skipped while the activity is finishing or destroyed, so no dialog
                    // is shown for an activity on its way out.
                    if (!startupActivity.isFinishing() && !startupActivity.isDestroyed()) {
                        COUIBottomSheetDialog statementDialog4 = startupActivity.mStatementDialog;
                        if (statementDialog4 != null) {
                            statementDialog4.show();
                        }
                    }
                }
                // This check runs after the dialog branch, so a user who has accepted either
                // option goes straight to the permission check without any dialog.
                if (privacyAccepted || basicFunctionsAccepted) {
                    RuntimePermissionAlert permissionState = startupActivity.mRuntimePermissionAlert;
                    // A null mRuntimePermissionAlert throws an uninitialized-property exception,
                    // so the throw null that follows is never reached.
                    if (permissionState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mRuntimePermissionAlert");
                        throw null;
                    }
                    // When checkPermissions(false, true) passes, the activity continues to
                    // checkConnectDevice; otherwise it asks for the runtime permissions.
                    if (permissionState.checkPermissions(false, true)) {
                        LogUtil.debug("StartupActivity", "onCreate go checkConnectDevice");
                        startupActivity.checkConnectDevice();
                    } else {
                        startupActivity.requestRuntimePermissions();
                    }
                }
                return;
            default:
                StartupActivity startupActivity2 = this.activity;
                int flag2 = StartupActivity.sFlag;
                DevicesCardRepository.INSTANCE.getClass();
                // The answer overwrites the activity's flag each time this runs, and is logged.
                boolean hasOplusDevice = DevicesCardRepository.hasOplusDevice();
                startupActivity2.mHasOplusDevice = hasOplusDevice;
                LogUtil.debug("StartupActivity", "checkConnectDevice hasOplusDevice = " + hasOplusDevice);
                return;
        }
    }
}
