/*
 * A function object that passes a chosen codec type on to the fragment's applyCodecType. With kind
 * 0 it first asks the parent detail fragment, and it skips the apply while the parent reports
 * isApplying.
 */
package app.headset.codec

import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.detail.highaudio.HighAudioPreferenceFragment

class CodecTypeChangeCallback(val fragment: HighAudioPreferenceFragment, val kind: Int) : (Int) -> Unit {
    override fun invoke(codecType: Int) {
        when (kind) {
            0 -> {
                // This cast throws if the parent is missing or is another fragment type.
                val parent = fragment.parentFragment as HighAudioDetailFragment
                val isApplying = parent.isApplying
                LogUtil.i("HighAudioPreferenceFragment", "onCheckCodecTypeChanged $codecType isApplying:$isApplying")
                if (!isApplying) fragment.applyCodecType(codecType)
            }
            else -> fragment.applyCodecType(codecType)
        }
    }
}
