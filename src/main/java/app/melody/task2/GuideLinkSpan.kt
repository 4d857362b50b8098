/*
 * Makes a text span clickable so that tapping it routes to the device scan connect guide from the
 * scan fragment's activity, drawn without an underline.
 */
package app.melody.task2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.earphone.Router
import app.ui.attrs3.MelodyUiUtils

class GuideLinkSpan(private val fragment: ScanFragment): ClickableSpan() {

    override fun onClick(widget: View) {
        MelodyUiUtils.getInstance()

        Router.build("/heymelody_app/device_scan/connect_guide").navigate(fragment.requireActivity())
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

}
