package com.oplus.melody.ui.component.detail.moresetting

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.preference.Preference
import com.garberex.appcompat.preference.COUIJumpPreference
import com.oplus.melody.R
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.component.detail.taplevelsetting.TapLevelSettingItem
import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem
import com.oplus.melody.ui.component.detail.weardetection.SmartPlayItem
import app.detail.preference.DetailPreferenceClickListener
import app.ui.lambda.DispatchingCallback

/**
 * Entry of the detail list to the more-settings page; shown when the device supports at least one
 * of the page's settings, enabled while the earphones are connected.
 */
class MoreSettingItem(context: Context, viewModel: DetailMainViewModel, lifecycleOwner: LifecycleOwner) : COUIJumpPreference(context) {
    init {
        setTitle(R.string.melody_ui_more_setting_title)
        setOnPreferenceClickListener(DetailPreferenceClickListener(viewModel, context, 1))
        viewModel.observeConnectionState(viewModel.address).observe(lifecycleOwner) { DispatchingCallback(this, 0).invoke(it) }
    }

    companion object {
        const val ITEM_NAME = "MoreSettingItem"

        /** Names of the more-settings items that the whitelist config and capability list allow. */
        fun getSupportedItems(config: WhitelistConfigDTO?, featureCodes: List<Int>?): List<String> {
            val items = ArrayList<String>()
            val function = config?.function ?: return items
            // Smart play and the channel switch both rest on the wear detection of the earphones.
            if (WhitelistUtils.isEnabled(function.wearDetection, false)) {
                items.add(SmartPlayItem.ITEM_NAME)
                items.add(ChannelSwitchItem.ITEM_NAME)
            }
            // Tap sensitivity: the earphones' tap level command (0x42D).
            if (EarphoneUtils.isFeatureSupported(0x42D, featureCodes)) {
                items.add(TapLevelSettingItem.ITEM_NAME)
            }
            return items
        }

        /** The items of the more-settings page, in the order they are shown. */
        fun buildItems(config: WhitelistConfigDTO?, settingList: List<Int>?): ArrayList<String> =
            ArrayList(getSupportedItems(config, settingList))

        @JvmStatic
        fun onItemClick(context: Context, viewModel: DetailMainViewModel, preference: Preference?): Boolean {
            viewModel.route("/ui/more_setting").navigate(context)
            return true
        }

        @JvmStatic
        fun onItemChanged(item: MoreSettingItem, connectionState: Int): Any {
            item.isEnabled = connectionState == 2
            return Unit
        }
    }
}
