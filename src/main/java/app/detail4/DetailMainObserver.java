/*
 * Routes a LiveData value into the shared DetailMainRecyclerViewManager according to the kind
 * fixed at construction, then asks the manager to rebuild its list for the stored device MAC. Kind
 * 0 stores an id list as supportedIds, kind 1 stores an Integer in cardCount, kind 2 stores a
 * WhitelistConfigDTO as whitelistConfig, and any other kind only logs a Boolean. Every branch ends
 * with refreshListView(tag) unless its null check returns early.
 */
package app.detail4;

import app.fragment.LiveDataObserver;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;

public final class DetailMainObserver implements LiveDataObserver {
    /**
     * Selects the branch in onChanged and so also fixes the type each incoming value is cast to;
     * an observer must only be attached to a LiveData of the matching type.
     */
    public final int kind;
    public final DetailMainRecyclerViewManager manager;
    public final String tag;

    public DetailMainObserver(DetailMainRecyclerViewManager manager, String deviceMac, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.tag = deviceMac;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List<Integer> list = (List) obj;
                DetailMainRecyclerViewManager mainRecyclerViewManager = this.manager;
                String deviceMac = this.tag;
                List<Integer> capability = list;
                // A null list returns before any refresh, so the manager keeps its previous
                // supportedIds and the list is not redrawn.
                if (capability == null) {
                    LogUtil.d("DetailMainRecyclerViewManager", "capability is null");
                    return;
                }
                mainRecyclerViewManager.supportedIds = capability;
                mainRecyclerViewManager.refreshListView(deviceMac);
                return;
            case 1:
                Integer num = (Integer) obj;
                DetailMainRecyclerViewManager mainRecyclerViewManager2 = this.manager;
                String deviceMac2 = this.tag;
                Integer currentCodecType = num;
                // As with kind 0, a null value leaves cardCount unchanged and skips the refresh.
                if (currentCodecType == null) {
                    LogUtil.d("DetailMainRecyclerViewManager", "capability is null");
                    return;
                }
                mainRecyclerViewManager2.cardCount = currentCodecType;
                LogUtil.i("DetailMainRecyclerViewManager", "codec type changed currentCodecType: " + mainRecyclerViewManager2.cardCount);
                mainRecyclerViewManager2.refreshListView(deviceMac2);
                return;
            case 2:
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) obj;
                DetailMainRecyclerViewManager mainRecyclerViewManager3 = this.manager;
                String deviceMac3 = this.tag;
                // Unlike kinds 0 and 1, a null whitelist config is stored as is and still triggers
                // a refresh.
                mainRecyclerViewManager3.whitelistConfig = whitelistConfigDTO;
                mainRecyclerViewManager3.refreshListView(deviceMac3);
                return;
            default:
                Boolean supportMultiDeviceConnectEnable = (Boolean) obj;
                DetailMainRecyclerViewManager mainRecyclerViewManager4 = this.manager;
                String deviceMac4 = this.tag;
                LogUtil.d("DetailMainRecyclerViewManager", "handleSupportMultiDeviceConnectChange supportMultiDeviceConnect = " + supportMultiDeviceConnectEnable.booleanValue());
                // The Boolean is only logged; the manager is refreshed without any field being
                // changed.
                mainRecyclerViewManager4.refreshListView(deviceMac4);
                return;
        }
    }
}
