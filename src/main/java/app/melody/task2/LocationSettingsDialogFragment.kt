/*
 * Builds a non-cancelable alert asking the user to turn on location; its positive button opens the
 * system location source settings screen for a result.
 */
package app.melody.task2

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import com.oplus.melody.common.util.ActivityUtils
import app.recycler.AlertDialogBuilder

class LocationSettingsDialogFragment : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val builder = AlertDialogBuilder(context)
        builder.setTitle(getString(2131886521))
        builder.setMessage(getString(2131886971))
        builder.setNegativeButton(getString(2131887286), null)
        builder.setPositiveButton(getString(2131887109), DialogInterface.OnClickListener { dialogInterface, which ->
            val activity = requireActivity()
            if (activity == null) {
                return@OnClickListener
            }
            // Request code 2 lets the hosting activity match the result when the user comes back
            // from settings.
            ActivityUtils.startActivityForResult(activity, Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 2)
        })
        // Marked non-cancelable, so the user has to choose one of the two buttons rather than
        // dismiss it.
        return builder.setCancelable(false).create()
    }
}
