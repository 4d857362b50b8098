/*
 * Bottom sheet dialog fragment whose dialog does not close on outside taps; everything else is
 * inherited.
 */
package app.zaldario

import android.app.Dialog
import android.os.Bundle
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment

class SheetDialogFragment : COUIBottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
        }
    }
}
