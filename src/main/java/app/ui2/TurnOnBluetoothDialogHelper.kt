/*
 * Asks the user to turn Bluetooth on through a reusable dialog and reports the adapter's enabled
 * state to a Consumer. showTurnOnDialog stores the consumer as pending. The positive button
 * launches the system enable request and moves the pending consumer into resultCallback, which the
 * activity-result callback then calls. The launcher is registered in init, so the helper must be
 * built before the activity is started, as registerForActivityResult requires.
 */
package app.ui2

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.recycler.AlertDialogBuilder
import com.oplus.melody.common.util.LogUtil
import java.util.function.Consumer

class TurnOnBluetoothDialogHelper(val activity: AppCompatActivity) {
    val enableBluetoothLauncher: ActivityResultLauncher<Intent>
    var dialog: AlertDialog? = null
    var resultCallback: Consumer<Boolean>? = null
    private var pendingConsumer: Consumer<Boolean>? = null

    init {
        enableBluetoothLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val enabled = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true
            LogUtil.debug("TurnOnBluetoothDialogHelper", "launcher result[" + result.getResultCode() + "] " + enabled)
            resultCallback?.accept(enabled)
        }
    }

    fun getStringByName(name: String): String? {
        try {
            val resources = activity.getResources()
            // An unknown name gives identifier 0, getString then throws, and the method returns
            // null.
            return resources.getString(resources.getIdentifier(name, "string", activity.getPackageName()))
        } catch (e: Exception) {
            LogUtil.logException("TurnOnBluetoothDialogHelper", "getString name = $name", e)
            return null
        }
    }

    fun showTurnOnDialog(consumer: Consumer<Boolean>, message: String) {
        // The dialog is built once and reused. The title from the first call stays in effect for
        // every later call; the consumer is taken from the latest call.
        pendingConsumer = consumer
        if (dialog == null) {
            val builder = AlertDialogBuilder(activity)
            builder.setTitle(message)
            // Cancel only dismisses; no consumer is called on this path.
            builder.setNegativeButton(getStringByName("melody_ui_common_cancel"), null)
            builder.setPositiveButton(getStringByName("melody_ui_multi_devices_dialog_open")) { dialogInterface, _ ->
                enableBluetoothLauncher.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
                // Copied at click time, so the consumer from the most recent showTurnOnDialog call
                // receives the result.
                resultCallback = pendingConsumer
                dialogInterface.dismiss()
            }
            // Not cancelable, so back presses and outside taps cannot close it; only the two
            // buttons can.
            dialog = builder.setCancelable(false).create()
        }
        if (dialog != null) {
            dialog!!.show()
        }
    }
}
