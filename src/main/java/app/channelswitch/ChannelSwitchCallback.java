package app.channelswitch;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;

/**
 * Hands the result of a channel switch query, with the flags it was asked with, to the channel
 * switch item.
 */
public final class ChannelSwitchCallback implements EventSource.RenmeZoFilterCallback {
    public final boolean checked;
    public final Object target;
    public final Object owner;
    public final boolean enabled;

    @Override
    public void onResult(boolean result) {
        ChannelSwitchVo vo = (ChannelSwitchVo)target;
        ChannelSwitchItem item = (ChannelSwitchItem)owner;
        ChannelSwitchItem.onChannelSwitchResult(checked, enabled, vo, item, result);
    }

    /**
     * Used for onResult. It forwards the stored flags together with the result to
     * ChannelSwitchItem.
     */
    public ChannelSwitchCallback(boolean checked, boolean enabled, ChannelSwitchVo vo,
                                 ChannelSwitchItem item) {
        this.checked = checked;
        this.enabled = enabled;
        this.target = vo;
        this.owner = item;
    }
}
