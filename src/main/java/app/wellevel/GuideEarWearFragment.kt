package app.wellevel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dispatch2.DispatchClickListener2
import com.heytap.headset.R
import com.oplus.melody.ui.component.control.guide.GuideEarDetectActivity

/**
 * The wear step of the control guide, shown first for earphones with wear detection
 * (DispatchingCallback 10): how to put the earbuds on, a link to the wearing video
 * (DispatchClickListener2 28), and Next to the ear-detect step.
 */
class GuideEarWearFragment : DeviceParams() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.melody_ui_fragment_guide_ear_wear, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.guide_ear_wear_video).setOnClickListener(DispatchClickListener2(this, 28))
        view.findViewById<View>(R.id.guide_ear_wear_next).setOnClickListener {
            val activity = requireActivity() as GuideEarDetectActivity
            activity.mViewModel.mEarWearShown = true
            activity.startNextStep()
        }
    }
}
