/*
 * Reacts to the user's choice in StartupActivity's first privacy statement dialog, using four
 * flags fixed at construction. Accepting stores either full or basic-only consent in
 * PrivacyPreferences, closes the bottom sheet and continues to the main or permission page.
 * Rejecting either finishes the activity or opens a second, non-cancellable statement sheet whose
 * buttons StatementDialogCallback handles. That sheet is built once and kept in
 * activity.statementDialog, so later rejections show the stored sheet again.
 */
package startup

import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import app.melody.PrivacyPreferences
import app.model.ModelManager
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.heytap.headset.activity.StartupActivity
import com.oplus.melody.common.util.DeviceFeatureUtils
import panel.StatementPanel
import statement.PrivacyStatementDialog
import ui.privacy.PrivacyStatementClickSpan
import ui.privacy.UserPrivacyClickSpan

class PrivacyDialogCallback(
    val isPrivacyAgreed: Boolean,
    val isPermissionGranted: Boolean,
    val showsAppStatement: Boolean,
    val isPermissionRequired: Boolean,
    activity: StartupActivity
) : PrivacyStatementDialog.Listener {

    val activity: StartupActivity = activity

    override fun onAccept() {
        val showStatement = showsAppStatement
        val permissionGranted = isPermissionGranted
        val privacyAgreed = isPrivacyAgreed

        // Worked case: privacy agreed, permission not granted, no app statement and permission
        // required gives true. The same inputs with showsAppStatement true give false here and
        // true for statementAccepted.
        val needStatementDialog = (privacyAgreed || permissionGranted) && !showStatement && isPermissionRequired
        val statementAccepted = (privacyAgreed || permissionGranted) && showStatement

        if (needStatementDialog) {
            PrivacyPreferences.acceptBasicFunctionsOnly()
            PrivacyPreferences.setHearingEnhancementChecked(false)
        } else if (!statementAccepted) {
            PrivacyPreferences.acceptStatement()
        } else {
            PrivacyPreferences.acceptStatement()
        }

        // These two calls and the dismissal run in every accept case, before the page change.
        PrivacyPreferences.resetStatementAccepted()
        PrivacyPreferences.updateStatementVersion()
        activity.bottomSheetDialog?.dismiss()

        // Preferences are written before routing; a true result from checkPermissions leads to the
        // main page, anything else to the permission page.
        if (activity.mRuntimePermissionAlert.checkPermissions(false, true)) {
            activity.goToMainPage()
        } else {
            activity.goToPermissionPage()
        }

        ModelManager.getInstance().isSupported
    }

    override fun onReject() {
        // The first dialog is dismissed up front, so it is gone whether the activity finishes or a
        // second sheet opens.
        activity.bottomSheetDialog?.dismiss()
        val privacyAgreed = isPrivacyAgreed
        val permissionGranted = isPermissionGranted
        val showStatement = showsAppStatement
        // This is the same condition as in onAccept; when it is true, rejecting only records the
        // reset and version and finishes the activity, storing no consent.
        val needStatementDialog = (privacyAgreed || permissionGranted) && !showStatement && isPermissionRequired

        if (needStatementDialog) {
            PrivacyPreferences.resetStatementAccepted()
            PrivacyPreferences.updateStatementVersion()
            activity.finish()
            return
        }

        val statementDialog = activity.statementDialog
        // Nothing happens while the stored sheet is on screen; a stored but hidden sheet skips the
        // build below and is simply shown again.
        if (statementDialog == null || !statementDialog.isShowing) {
            if (activity.statementDialog == null) {
                val statementPanel = StatementPanel(activity)
                // With the app statement, the sheet gets a centre button and the text is formatted
                // from six names; the other variant uses two.
                if (showStatement) {
                    statementPanel.setCenterButtonVisibility(View.VISIBLE)
                    statementPanel.setCenterButtonText(activity.getString(2131887176))
                    statementPanel.setButtonText(activity.getString(2131886505))
                    statementPanel.setExitButtonText(activity.getString(2131887031))
                    statementPanel.setTitleText(activity.getString(2131887179))

                    val appName = activity.getString(2131887180)
                    ModelManager.getInstance().isSupported
                    val hearingProtocolName = activity.getString(2131887073)

                    val protocolName = activity.getString(2131886505)
                    val elderCareName = activity.getString(2131887176)
                    val privacyName = DeviceFeatureUtils.getPolicyName(activity)
                    val exitName = activity.getString(2131887031)

                    val statementText = activity.getString(2131887177, hearingProtocolName, appName, protocolName, elderCareName, privacyName, exitName)
                    val spannedText = SpannableStringBuilder(statementText)

                    // indexOf finds the first occurrence, so if a name also appears earlier in the
                    // formatted text, the spans land there.
                    val startIndex = statementText.indexOf(appName, 0)
                    val hearingIndex = statementText.indexOf(hearingProtocolName, 0)

                    // Spans are added only when both names are found; otherwise the text shows
                    // with no links or colour.
                    if (startIndex != -1 && hearingIndex != -1) {
                        spannedText.setSpan(
                            UserPrivacyClickSpan(),
                            hearingIndex,
                            hearingProtocolName.length + hearingIndex,
                            33
                        )
                        // Each name gets a click span and a colour span over the same range. Ends
                        // are exclusive, so a name of length 5 at index 10 covers characters 10 to
                        // 14.
                        spannedText.setSpan(
                            PrivacyStatementClickSpan(),
                            startIndex,
                            appName.length + startIndex,
                            33
                        )
                        spannedText.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(2131102557, null)),
                            startIndex,
                            appName.length + startIndex,
                            33
                        )
                        spannedText.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(2131102557, null)),
                            hearingIndex,
                            hearingProtocolName.length + hearingIndex,
                            33
                        )
                    }

                    statementPanel.setAppStatement(spannedText)
                } else {
                    // No centre button is configured here, and the text takes only the hearing and
                    // app names.
                    statementPanel.setButtonText(activity.getString(2131886397))
                    statementPanel.setExitButtonText(activity.getString(2131887288))
                    statementPanel.setTitleText(activity.getString(2131886273))

                    val appName = activity.getString(2131887180)
                    ModelManager.getInstance().isSupported
                    val hearingProtocolName = activity.getString(2131887073)
                    val statementText = activity.getString(2131886272, hearingProtocolName, appName)
                    val spannedText = SpannableStringBuilder(statementText)

                    val startIndex = statementText.indexOf(appName, 0)
                    val hearingIndex = statementText.indexOf(hearingProtocolName, 0)

                    if (startIndex != -1 && hearingIndex != -1) {
                        spannedText.setSpan(
                            UserPrivacyClickSpan(),
                            hearingIndex,
                            hearingProtocolName.length + hearingIndex,
                            33
                        )
                        spannedText.setSpan(
                            PrivacyStatementClickSpan(),
                            startIndex,
                            appName.length + startIndex,
                            33
                        )
                        spannedText.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(2131102557, null)),
                            startIndex,
                            appName.length + startIndex,
                            33
                        )
                        spannedText.setSpan(
                            ForegroundColorSpan(activity.resources.getColor(2131102557, null)),
                            hearingIndex,
                            hearingProtocolName.length + hearingIndex,
                            33
                        )
                    }

                    statementPanel.setAppStatement(spannedText)
                }

                // LinkMovementMethod lets taps on the text reach the click spans.
                statementPanel.getAppStatement().setMovementMethod(LinkMovementMethod.getInstance())
                activity.statementDialog = COUIBottomSheetDialog(activity, 2131952253)
                activity.statementDialog?.setNavColor(activity.getColor(2131102570))

                // The sheet cannot be dragged, tapped away or cancelled by back; its drag handle
                // is made invisible and key events go to BackKeyListener.
                val behavior = activity.statementDialog?.getBehavior()
                if (behavior != null) {
                    behavior.setDraggable(false)
                }

                activity.statementDialog?.setContentView(statementPanel)
                activity.statementDialog?.setCanceledOnTouchOutside(false)
                activity.statementDialog?.setCancelable(false)

                val dragView = activity.statementDialog?.getDragableLinearLayout()?.getDragView()
                if (dragView != null) {
                    dragView.setVisibility(View.INVISIBLE)
                }

                // StatementDialogCallback uses showStatement to decide which consent the confirm
                // button stores.
                val statementCallback = StatementDialogCallback(showStatement, activity)
                statementPanel.setButtonListener(statementCallback)
                activity.statementDialog?.setOnKeyListener(BackKeyListener(activity, 1))
            }

            // Showing is skipped while the activity is finishing or destroyed, but the built sheet
            // is still kept in activity.statementDialog.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.statementDialog?.show()
            }
        }
    }
}
