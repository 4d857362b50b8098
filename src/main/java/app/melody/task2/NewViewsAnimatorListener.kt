/*
 * Fades in the scan result views. Start makes them visible but fully transparent, with the control
 * tips lowered. End restores full opacity and position, marks the scan finished and fills the
 * device list.
 */
package app.melody.task2

import android.animation.Animator
import android.view.View
import com.heytap.headset.component.scan.ScanViewModel

class NewViewsAnimatorListener(private val fragment: ScanFragment): Animator.AnimatorListener {

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        fragment.scanningTipViews.alpha = 1.0f
        fragment.controlTips.alpha = 1.0f
        fragment.controlTips.translationY = 0.0f
        fragment.scanRecyclerView.alpha = 1.0f
        fragment.scanFinished = true
        val scanViewModel = fragment.viewModel
        // Skipped when the fragment has no view model; the list is built from the current
        // scanDevices value.
        scanViewModel?.let {
            fragment.scanDeviceAdapter.submitList(
                ScanViewModel.buildDisplayList(
                    it.scanDevices.getValue() as List<ScanDeviceInfo>
                )
            )
        }
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        fragment.scanningTipViews.visibility = View.VISIBLE
        fragment.controlTips.visibility = View.VISIBLE
        fragment.scanRecyclerView.visibility = View.VISIBLE
        fragment.scanningTipViews.alpha = 0.0f
        fragment.controlTips.alpha = 0.0f
        // Half the tips' own height below rest, e.g. 80 px for a 160 px tall view; the end
        // callback resets it to 0.
        fragment.controlTips.translationY = (fragment.controlTips.height / 2.0f)
        fragment.scanRecyclerView.alpha = 0.0f
    }

}
