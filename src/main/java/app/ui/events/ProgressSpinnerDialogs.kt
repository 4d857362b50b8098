/*
 * Sets the value of the horizontal progress bar inside an already built dialog, looking the bar up
 * by id in the dialog's window and doing nothing when the window or the bar is absent.
 */
package app.ui.events

import com.oplus.melody.R
import android.view.Window
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.progressbar.COUIHorizontalProgressBar
import com.oplus.melody.common.util.LogUtil

public object ProgressSpinnerDialogs {
    public fun setProgress(dialog: AlertDialog, progress: Int) {
        LogUtil.d("MelodyProgressSpinnerDialog", "setProgress progress=" + progress)
        val window: Window? = dialog.getWindow()
        val progressBar: ProgressBar? =
            window?.findViewById<COUIHorizontalProgressBar?>(R.id.melody_ui_progress_horizontal_bar)
        if (progressBar != null) {
            progressBar.progress = progress
        }
    }
}
