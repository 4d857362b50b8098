/*
 * Noise reduction entry shown as one jump preference row. The row has a fixed title, a summary
 * naming the active child mode, and a DispatchClickListener for clicks. getItemView builds the row
 * on the first call only, and on every call re-attaches the container to the parent if it is
 * missing. onStateChanged stores the new state, rewrites the summary and dismisses the bottom
 * sheet when the connection state is not 2. For mode 7, updateSummary can replace the plain mode
 * title with a longer text. That text is chosen from the type behind the intelligent mode index
 * and the strong real-time flag.
 */
package app.noisereduction2

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import app.async.EventBus
import app.dispatch2.DispatchClickListener
import app.ui.events.NoiseReductionDialogFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.oplus.melody.R
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.widget.MelodyJumpPreference

public class JumpNoiseReductionItem public constructor(
    context: Context,
    viewModel: DetailMainViewModel,
    mode: WhitelistConfigDTO.NoiseReductionMode?,
    showDivider: Boolean,
    supportStrongRealTime: Boolean
) : AbstractNoiseReductionItem(context, viewModel, mode) {

    /**
     * Dismissed from onStateChanged when the connection state leaves 2.
     */
    public var bottomSheet: COUIBottomSheetDialogFragment? = null

    public val showDivider: Boolean = showDivider

    public val supportStrongRealTime: Boolean = supportStrongRealTime

    /**
     * When set, refreshSummary gives it the same title text as the row.
     */
    public var summaryState: NoiseReductionDialogFragment? = null

    /**
     * Unregistered from EventBus in onDestroy.
     */
    public val dismissTask = ActionConsumer(this, 1)

    /**
     * Created on the first getItemView call; until then, every summary update is a no-op.
     */
    public var jumpPreference: MelodyJumpPreference? = null

    public override fun onStateChanged(state: NoiseReductionState) {
        this.noiseReductionVO = state
        this.refreshSummary(state)
        // Any connection state other than 2 closes an open bottom sheet; nothing here reopens it.
        if (state.connectionState != 2) {
            this.bottomSheet?.dismiss()
        }
    }

    public override fun refreshSummary(state: NoiseReductionState) {
        val modeIndex = state.currentNoiseReductionModeIndex
        // Requires a non-null mode config. Only the first child whose protocolIndex equals the
        // current mode index is used; if none matches, the summary is left as it was.
        for (childMode in this.mode!!.childrenMode ?: emptyList()) {
            if (modeIndex == childMode.protocolIndex) {
                this.noiseReductionVO?.supportStrongNoiseReductionRealTime()
                // For example, a matching child of modeType 3 gives the melody_ui_high_mode
                // string, which is passed on with type 3 to updateSummary.
                val summaryText = NoiseReductionUtils.getModeTitle(
                    this.context,
                    childMode.modeType
                )
                this.summaryState?.summary = summaryText
                this.updateSummary(
                    this.jumpPreference,
                    summaryText,
                    Integer.valueOf(childMode.modeType)
                )
                return
            }
        }
    }

    public override fun getItemView(parent: View, mode: Int?, state: NoiseReductionState?): LinearLayoutCompat? {
        this.childIndex = mode
        this.noiseReductionVO = state

        // Captured before createContainer, so the divider below is added only on the first build.
        val wasContainerNull = this.container == null
        if (wasContainerNull) {
            // Starts a fresh container that has its own leading divider unless the feature check
            // turns it off.
            super.createContainer()

            val view = LayoutInflater.from(this.context).inflate(
                R.layout.melody_ui_layout_detail_jump_preference,
                null as ViewGroup?,
                false
            )
            this.jumpPreference = view as MelodyJumpPreference
            
            this.jumpPreference?.setShowNext(true)
            this.jumpPreference?.setTitle(R.string.melody_ui_mode_noise_reduction)
            this.jumpPreference?.setOnClickListener(DispatchClickListener(this, 21))

            // The same value serves as the title type and, through childIndex, as the mode for
            // updateSummary; a null mode leaves the summary unset.
            mode?.let {
                val summaryState = this.noiseReductionVO
                summaryState?.supportStrongNoiseReductionRealTime()
                this.updateSummary(
                    this.jumpPreference,
                    NoiseReductionUtils.getModeTitle(
                        this.context,
                        it
                    ),
                    Integer.valueOf(this.childIndex ?: -1)
                )
            }

            this.jumpPreference?.let {
                this.container?.addView(it)
            }
        }

        // parent must be a ViewGroup, or the cast throws; the indexOfChild check keeps a repeat
        // call from adding the container twice.
        val mGp = parent as ViewGroup
        if (mGp.indexOfChild(this.container) == -1) {
            mGp.addView(this.container)
        }

        // addDivider appends after the row, so this divider sits below it.
        if (wasContainerNull && this.showDivider) {
            super.addDivider()
        }

        return this.container
    }

    private fun updateSummary(preference: MelodyJumpPreference?, defaultSummary: String?, mode: Int?) {
        var finalSummary: String? = null
        // The longer text is tried only for mode 7 with a known state. For example, if the
        // intelligent index maps to type 4 and strong real time is supported, the summary is
        // melody_ui_land_mode_strong_real_time.
        if (this.noiseReductionVO != null && mode?.equals(7) == true) {
            val modeName = NoiseReductionUtils.getModeTypeByIndex(
                this.noiseReductionVO!!.intelligentNoiseReductionModeIndex,
                this.noiseReductionVO!!.noiseReductionModeList
            )

            val strong = this.noiseReductionVO!!.supportStrongNoiseReductionRealTime()
            // Any other type, including the 1 that getModeTypeByIndex returns for index -1 or an
            // index it cannot find, leaves finalSummary null.
            finalSummary = when (modeName) {
                3 -> this.context.getString(
                    if (strong) R.string.melody_ui_high_mode_default_strong_real_time
                    else R.string.melody_ui_high_mode_default_no_strong_real_time
                )

                4 -> this.context.getString(
                    if (strong) R.string.melody_ui_land_mode_strong_real_time
                    else R.string.melody_ui_land_mode_no_strong_real_time
                )

                8 -> this.context.getString(
                    if (strong) R.string.melody_ui_special_mode_strong_real_time
                    else R.string.melody_ui_special_mode_default_no_strong_real_time
                )

                else -> null
            }
        }

        // A null or empty longer text falls back to defaultSummary, which may itself be null.
        if (!TextUtils.isEmpty(finalSummary)) {
            preference?.setSummary(finalSummary)
        } else {
            preference?.setSummary(defaultSummary)
        }
    }

    public override fun onDestroy() {
        @Suppress("UNCHECKED_CAST")
        EventBus.unregister(this.dismissTask as java.util.function.Consumer<app.buildconfig.TimestampedHolder<*>>)
    }
}
