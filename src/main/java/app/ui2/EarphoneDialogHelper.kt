/*
 * Shows one confirmation dialog about an earphone address, choosing between two sets of title,
 * message and button text. Only one dialog is held in the static field, and a call while it is
 * showing does nothing. The positive button disconnects the address through EarphoneRepository2
 * only when the click type is 1; every other type just dismisses.
 */
package app.ui2

import android.content.Context
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import app.recycler.AlertDialogBuilder
import bluetooth.BluetoothDeviceRepository

object EarphoneDialogHelper {
    @JvmField
    var dialog: AlertDialog? = null

    @JvmStatic
    fun showEarphoneDialog(context: Context, type: Int, adr: String) {
        if (dialog != null && dialog!!.isShowing) {
            return
        }
        // Captured by the positive button listener
        var clickType = type
        val name = BluetoothDeviceRepository.DEFAULT_FLAG
        val repository = BluetoothDeviceRepository.Provider.getInstance()
        // A missing repository instance counts as not paired.
        val isPaired = repository?.isPaired(adr) ?: false
        val emergency: String
        val up: String
        val en: String
        // A paired address with type -1 takes the second text set, which has no message. It also
        // sets clickType to 2, so the positive button only dismisses.
        if (isPaired && clickType == -1) {
            clickType = 2
            emergency = context.getResources().getString(2131886960)
            en = context.getResources().getString(2131887289)
            up = ""
        } else {
            emergency = context.getResources().getString(2131886568)
            up = context.getResources().getString(2131886567)
            en = context.getResources().getString(2131886569)
        }
        val builder = AlertDialogBuilder(context)
        if (!TextUtils.isEmpty(emergency)) {
            builder.setTitle(emergency)
        }
        if (!TextUtils.isEmpty(up)) {
            builder.setMessage(up)
        }
        builder.setPositiveButton(en) { dialogInterface, _ ->
            if (clickType == 1) {
                com.oplus.melody.model.repository.earphone.EarphoneRepository2.getInstance().disconnect(adr)
            }
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(2131887286, null)
        val al = builder.create()
        // Stored before show, so a repeat call while it is displayed returns at the top.
        dialog = al
        if (al != null) {
            al.show()
        }
    }
}
