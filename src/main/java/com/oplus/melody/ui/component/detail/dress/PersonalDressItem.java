/*
 * A settings entry that opens the dress page ("/ui/dress") of the current earphone and is enabled
 * only while that earphone is connected (connection state 2) and has finished its first commands.
 * Two flags hold these two conditions. Connection-state and init-completed updates arrive as
 * separate sources of one MediatorLiveData; each handler sets its own flag and publishes the AND
 * of both. Observed values, and those of the refresh path, are posted to the main handler as
 * DeferredAction 0 rather than applied inline.
 */
package com.oplus.melody.ui.component.detail.dress;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.preference.Preference;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.channelswitch.MultiCallback;
import app.dispatch4.DeferredAction;
import app.dispatch4.DressItemFunction;
import kotlin.Unit;

/**
 * Entry of the detail list to the earphone styles (personal dress) page. A style is applied to the
 * earphones, so the entry is enabled while they are connected and done with their first commands.
 */
public class PersonalDressItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "PersonalDress";
    public final DetailMainViewModel viewModel;
    /**
     * Both flags start false, so the entry stays disabled until both sources have reported; each
     * handler reads the other's last flag.
     */
    private boolean connected;
    private boolean ready;

    public PersonalDressItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        setTitle(R.string.melody_ui_headset_dress_manage_title);
        setOnPreferenceClickListener(new MultiCallback(viewModel, this, context, 2));
        LiveData<EarphoneDTO> earphone = EarphoneRepository2.getInstance().getEarphoneState(viewModel.getAddress());
        MediatorLiveData<Boolean> enabled = new MediatorLiveData<>();
        enabled.addSource(LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(earphone, EarphoneDTO::getConnectionState)), new DressItemFunction(this, enabled, 0)::invoke);
        enabled.addSource(LiveDataHelper.mirrorLiveData(LiveDataHelper.mapOnMain(earphone, EarphoneDTO::isInitCmdCompleted)), new DressItemFunction(this, enabled, 1)::invoke);
        // Repeated equal values are not filtered here; every change is posted again to the main
        // handler.
        LiveDataHelper.mirrorLiveData(enabled).observe(lifecycleOwner, value -> ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(this, value, 0)));
    }

    public static boolean onItemClick(DetailMainViewModel viewModel, PersonalDressItem item, Context context, Preference preference) {
        viewModel.route("/ui/dress").navigate(context);
        return true;
    }

    /**
     * Only state 2 counts as connected; null or any other value gives false. With state 2 but
     * ready still false, enabled is false; it turns true once the init source reports true.
     */
    public static Object handleIntResult(PersonalDressItem item, MediatorLiveData<Boolean> enabled, Integer connectionState) {
        item.connected = connectionState != null && connectionState == 2;
        enabled.setValue(item.connected && item.ready);
        return Unit.INSTANCE;
    }

    public static Object handleBooleanResult(PersonalDressItem item, MediatorLiveData<Boolean> enabled, Boolean initCompleted) {
        // Boolean.TRUE.equals makes a null value count as not ready.
        item.ready = Boolean.TRUE.equals(initCompleted);
        enabled.setValue(item.connected && item.ready);
        return Unit.INSTANCE;
    }

    public static Object onCheckedChanged(PersonalDressItem item, MediatorLiveData<Boolean> enabled, Boolean initCompleted) {
        return handleBooleanResult(item, enabled, initCompleted);
    }

    /**
     * A refresh event: the state is read again from the stored earphone.
     */
    public static Object onRefreshEvent(PersonalDressItem item, Object event) {
        // With no stored earphone, both flags and the shown state are left as they were. This path
        // skips the mediator, so its value stays stale until the next source update recomputes it
        // from the flags.
        EarphoneDTO earphone = item.viewModel.getEarphone(item.viewModel.getAddress());
        if (earphone != null) {
            item.connected = earphone.getConnectionState() == 2;
            item.ready = earphone.isInitCmdCompleted();
            ThreadUtils.ThreadHolder.mainHandler.post(new DeferredAction(item, item.connected && item.ready, 0));
        }
        return Unit.INSTANCE;
    }

    public static void updateEnabled(PersonalDressItem item, boolean enabled) {
        item.setEnabled(enabled);
    }
}
