/*
 * Shows a rotating-style progress dialog whose title resource and cancelability come from the
 * arguments set in newInstance; cancelling it finishes the host activity when that activity is
 * VerifySystemBasicMainActivity.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import androidx.appcompat.app.AlertDialog.Builder as COUIAlertDialogBuilder

class VerifyRotatingFragment : DialogFragment() {
    companion object {
        val TAG = "VerifyRotatingFragment"
        const val TITLE = "title"
        const val IS_CANCEL = "isCancel"

        fun newInstance(title: Int, isCancel: Boolean): VerifyRotatingFragment {
            val bundle = Bundle()
            val fragment = VerifyRotatingFragment()
            bundle.putInt(TITLE, title)
            bundle.putBoolean(IS_CANCEL, isCancel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Missing arguments make requireArguments throw; a missing flag means not cancelable, so
        // neither back nor an outside tap closes the dialog.
        val isCancel = requireArguments().getBoolean(IS_CANCEL, false)
        val theme = ResourceIds.style.COUIAlertDialog_Rotating
        val builder = COUIAlertDialogBuilder(requireContext(), theme)
        builder.setCancelable(isCancel)
        // DialogFragment applies its own cancelable flag to the dialog it shows, so it is given
        // the same value as the builder.
        isCancelable = isCancel
        builder.setOnCancelListener {
            dismiss()
            if (activity is VerifySystemBasicMainActivity) {
                activity?.finish()
            }
        }
        val dialog = builder.create()
        if (arguments != null) {
            // A missing TITLE reads as 0.
            dialog.setTitle(requireArguments().getInt(TITLE))
        }
        return dialog
    }

    /**
     * Cancelling the dialog also closes VerifySystemBasicMainActivity; for any other host only the
     * dialog goes away.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (activity is VerifySystemBasicMainActivity) {
            activity?.finish()
        }
    }
}
