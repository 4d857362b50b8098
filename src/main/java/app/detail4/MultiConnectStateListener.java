/*
 * Observes live data for DetailMainRecyclerViewManager, with kind choosing the handler. Kind 0
 * takes an EarphoneSnapshot and queues MultiTask kind 6 on the main handler. Any other kind takes
 * the connected-device list, decides whether the multi-connect manager card is shown and writes
 * that into the owner, calling refreshListView only when the value flips.
 */
package app.detail4;

import app.async.ThreadUtils;
import app.fragment.LiveDataObserver;
import app.headset.support.GeneralHelper;
import app.hearing.ResultMapper;
import app.task3.MultiTask;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;
import com.oplus.melody.ui.base.DetailBaseViewModel;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public final class MultiConnectStateListener implements LiveDataObserver {
    
    public final int kind;
    public final DetailMainRecyclerViewManager owner;
    
    public MultiConnectStateListener(DetailMainRecyclerViewManager owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object t) {
        switch (kind) {
            case 0: {
                EarphoneSnapshot snapshot = (EarphoneSnapshot) t;
                DetailMainRecyclerViewManager manager = owner;
                // Null snapshots are dropped; posting defers the work until after this dispatch
                // returns.
                if (snapshot != null) {
                    ThreadUtils.MainThread.INSTANCE.getHandler().post(new MultiTask(6, manager, snapshot));
                }
                break;
            }
            default: {
                Collection list = (List) t;
                WhitelistConfigDTO.Function function = (WhitelistConfigDTO.Function) Optional.ofNullable(owner.whitelistConfig).map(new ResultMapper(21)).orElse(null);
                DetailBaseViewModel viewModel = owner.viewModel;
                String oldName = viewModel.deviceAddress;
                boolean newShow = false;
                // A null list counts as no devices.
                int connectedCount = list == null ? 0 : list.size();
                // The card needs the whitelist value read through ZenModeResultFunction kind 23 to
                // equal 2, with 0 used when config or function is missing, and more than one
                // device. Example: value 2 with 3 devices shows it, while value 2 with 1 device,
                // or any other value, hides it.
                if (((Integer) Optional.ofNullable(function).map(new ZenModeResultFunction(23)).orElse(0)).intValue() == 2) {
                    if (connectedCount < 0) {
                        String key = MelodyAlivePreferencesHelper.getKey(19, oldName);
                        connectedCount = MelodyAlivePreferencesHelper.getPreferences().getInt(key, 0);
                    }
                    if (connectedCount > 1) {
                        newShow = true;
                    }
                }
                // An unchanged value is only logged, so repeated identical lists do not schedule
                // rebuilds.
                if (owner.showMultiConnectManagerCard == newShow) {
                    GeneralHelper.logBoolean("onMultiConnectStateChanged showMultiConnectManagerCard not change, showMultiConnectManagerCard = ", "DetailMainRecyclerViewManager", newShow);
                    break;
                }
                owner.showMultiConnectManagerCard = newShow;
                owner.refreshListView(viewModel.deviceAddress);
                break;
            }
        }
    }
}
