package permission

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import core.headset.app.fragment.ScanFragment

/**
 * The runtime permission request of a screen: the activity that asks, the permissions asked, the
 * dialogs on screen and who is told of the result. Whether a rationale could be shown before the
 * request and after a denial is kept per permission group, for all requests alike (a group with no
 * rationale at either time was denied for good and is sent to the app's settings).
 */
class PermissionState(@JvmField val activity: FragmentActivity, val permissions: List<String>) {
    var dialog: AlertDialog? = null
    var rationaleAlert: AlertDialog? = null
    var resultListener: ResultListener? = null

    /** Starts the scan of the page that asked, once the permissions are granted. */
    class ResultListener(val outer: ScanFragment)

    companion object {
        var locationPreRationale = false
        var locationPostRationale: Boolean? = null
        var connectPreRationale = false
        var connectPostRationale: Boolean? = null
        var scanPreRationale = false
        var scanPostRationale: Boolean? = null
        var notificationPreRationale = false
        var notificationPostRationale: Boolean? = null
    }
}
