package app.channelswitch;

import android.os.RemoteException;

import androidx.media3.session.e1_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;

import app.quaverex.EventSource;

import com.oplus.melody.ui.component.detail.weardetection.ChannelSwitchItem;

/**
 * Which method may be called depends on the constructor. a casts its fields to the media session
 * types, while onResult casts them to the channel switch types. Calling the other method throws
 * ClassCastException.
 */
public final class ChannelSwitchCallback implements EventSource.RenmeZoFilterCallback, n0_2.e_2 {
    public final boolean checked;
    public final Object target;
    public final Object owner;
    public final boolean enabled;

    public ChannelSwitchCallback(e1_2 session, boolean checked, boolean enabled,
                                 h0_2.d_2 holder) {
        this.target = session;
        this.checked = checked;
        this.enabled = enabled;
        this.owner = holder;
    }

    @Override
    public void a(h0_2.c_2 cb, int seq) throws RemoteException {
        h0_2.d_2 holder = (h0_2.d_2)owner;
        cb.a(seq,
                (e1_2)target,
                checked,
                enabled,
                holder.c);
    }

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
