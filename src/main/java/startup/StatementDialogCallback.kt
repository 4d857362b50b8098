/*
 * Handles the three buttons of the second statement sheet built by PrivacyDialogCallback. Confirm
 * and skip write consent, dismiss the sheet and continue to the main or permission page, as chosen
 * by checkPermissions. Cancel finishes the activity instead.
 */
package startup

import app.melody.PrivacyPreferences
import app.model.ModelManager
import com.heytap.headset.activity.StartupActivity
import panel.StatementPanel

class StatementDialogCallback(
    val showStatement: Boolean,
    activity: StartupActivity
) : StatementPanel.ButtonListener {

    val activity: StartupActivity = activity

    override fun onConfirm() {
        // With the app statement shown, confirming stores full consent; otherwise it stores
        // basic-only consent, exactly as onSkip does.
        if (showStatement) {
            PrivacyPreferences.acceptStatement()
            ModelManager.getInstance().isSupported
        } else {
            PrivacyPreferences.acceptBasicFunctionsOnly()
            PrivacyPreferences.setHearingEnhancementChecked(false)
        }

        PrivacyPreferences.resetStatementAccepted()
        PrivacyPreferences.updateStatementVersion()
        activity.statementDialog?.dismiss()

        if (activity.mRuntimePermissionAlert.checkPermissions(false, true)) {
            activity.goToMainPage()
        } else {
            activity.goToPermissionPage()
        }
    }

    override fun onCancel() {
        // Cancel stores no consent, only the reset and version update that every path runs, before
        // finishing.
        PrivacyPreferences.resetStatementAccepted()
        PrivacyPreferences.updateStatementVersion()
        activity.finish()
    }

    override fun onSkip() {
        PrivacyPreferences.acceptBasicFunctionsOnly()
        PrivacyPreferences.setHearingEnhancementChecked(false)
        PrivacyPreferences.resetStatementAccepted()
        PrivacyPreferences.updateStatementVersion()
        activity.statementDialog?.dismiss()

        if (activity.mRuntimePermissionAlert.checkPermissions(false, true)) {
            activity.goToMainPage()
        } else {
            activity.goToPermissionPage()
        }
    }
}
