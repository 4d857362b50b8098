/*
 * Shows one noise-reduction option as a single switch row, built lazily inside the container from
 * AbstractNoiseReductionItem. getItemView inflates and configures the switch on the first call:
 * title, summary, change listener and initial checked state. On every call it attaches the
 * container to the given parent if it is missing. Later, refreshSummary and onStateChanged resync
 * the checked state from a NoiseReductionState by comparing the current mode index with the
 * protocol index of the mode's second child.
 */
package app.noisereduction2

import android.content.Context
import com.oplus.melody.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.CheckedChangeListener
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.widget.MelodySwitchPreference

/**
 * expanded only decides whether a divider is added on the first build.
 */
class NoiseReductionSwitchWrapper(context: Context, viewModel: DetailMainViewModel, mode: WhitelistConfigDTO.NoiseReductionMode, @JvmField val expanded: Boolean) : AbstractNoiseReductionItem(context, viewModel, mode) {
    /**
     * Null until the first getItemView, so state updates before that change nothing.
     */
    @JvmField
    var switchPreference: MelodySwitchPreference? = null

    override fun refreshSummary(vo: NoiseReductionState) {
        this.noiseReductionVO = vo
        onStateChanged(vo)
    }

    /**
     * Checks the switch only when there are at least two child modes and the second one's protocol
     * index equals the current mode index; a mode with one child or none always leaves it
     * unchecked.
     */
    override fun onStateChanged(vo: NoiseReductionState) {
        val melodySwitchPreference = this.switchPreference
        if (melodySwitchPreference != null) {
            val modeIndex = vo.getCurrentNoiseReductionModeIndex()
            val childrenMode = mode?.getChildrenMode()
            var checked = false
            if (childrenMode != null && childrenMode.size > 1) {
                // The second child mode is the one this switch represents
                val childNode = childrenMode[1]
                if (childNode != null && childNode.getProtocolIndex() == modeIndex) {
                    checked = true
                }
            }
            melodySwitchPreference.setChecked(checked)
        }
    }

    override fun getItemView(container: View, selectedMode: Int?, vo: NoiseReductionState?): LinearLayoutCompat? {
        this.childIndex = selectedMode
        this.noiseReductionVO = vo
        // A non-null container means the row was built earlier, so later calls only store the
        // arguments and reattach the row.
        val created = this.container != null
        if (!created) {
            // The container must exist before the switch is added to it at the end of this block.
            super.createContainer()
            val inflate = LayoutInflater.from(context).inflate(R.layout.melody_ui_common_preference_checkable_switch, null, false)
            // The layout's root must be a MelodySwitchPreference, otherwise this cast throws.
            this.switchPreference = inflate as MelodySwitchPreference
            inflate.setSwitchSoundEffectsEnabled(false)
            val melodySwitchPreference2 = this.switchPreference
            if (melodySwitchPreference2 != null) {
                melodySwitchPreference2.setTitle(R.string.melody_ui_common_noise_reduction_llhl_switch_title)
            }
            val melodySwitchPreference3 = this.switchPreference
            if (melodySwitchPreference3 != null) {
                melodySwitchPreference3.setSummary(R.string.melody_ui_common_noise_reduction_llhl_switch_summary)
            }
            val melodySwitchPreference4 = this.switchPreference
            if (melodySwitchPreference4 != null) {
                melodySwitchPreference4.setOnSwitchChangeListener(CheckedChangeListener(this, 2))
            }
            // The initial state compares mode type with selectedMode, and only with exactly two
            // children; for example, children [A, B] with selectedMode equal to B's mode type
            // start checked.
            if (this.childIndex != null) {
                val childrenMode = mode?.getChildrenMode()
                if (childrenMode != null && childrenMode.size == 2) {
                    val melodySwitchPreference5 = this.switchPreference
                    if (melodySwitchPreference5 != null) {
                        val modeType = childrenMode[1].getModeType()
                        val currentMode = this.childIndex
                        melodySwitchPreference5.setChecked(currentMode != null && modeType == currentMode)
                    }
                }
            }
            this.container?.addView(this.switchPreference)
        }
        // The parent passed in must be a ViewGroup for this cast to succeed.
        val group = container as ViewGroup
        // Adding only when absent avoids adding the same child twice, which Android rejects
        // because the view already has a parent.
        if (group.indexOfChild(this.container) == -1) {
            group.addView(this.container)
        }
        // Limited to the first build so that repeat calls do not stack dividers.
        if (!created && this.expanded) {
            addDivider()
        }
        return this.container
    }
}
