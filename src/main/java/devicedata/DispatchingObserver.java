/*
 * Routes a LiveData change to one of three handlers, chosen by the type fixed at construction,
 * with owner and payload cast to whatever that handler expects. Type 0 passes both, plus the new
 * value, to the speech-find receive handler. Type 1 pushes the owner's current list into the
 * payload. Any other type recounts personal dress items for a detail screen manager and refreshes
 * its list.
 */
package devicedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.detail4.DetailMainRecyclerViewManager;
import app.melody.PrivacyPreferences;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.oplus.melody.alive.component.speechfind.SpeechFindManager;
import com.oplus.melody.common.data.WhitelistContentDO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.logging.LogFormatter;

public final class DispatchingObserver implements Observer<Object> {
    /**
     * What owner and payload must be depends on type, so a mismatched pairing fails with
     * ClassCastException when a change arrives, not at construction.
     */
    public final Object owner;
    public final Object payload;
    public final int type;

    public DispatchingObserver(int type, Object owner, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                SpeechFindManager.handleBluetoothReceive(((SpeechFindManager) this.owner), (MutableLiveData) this.payload, (BluetoothReceiveDTO) obj);
                return;
            case 1:
                // The changed value is cast but not forwarded; type 1 republishes the owner's
                // current list instead.
                Map map = (Map) obj;
                List list = (List) ((LiveData) this.owner).getValue();
                // Nothing is forwarded when the owner's value is null or empty.
                if (list == null || list.isEmpty()) {
                    return;
                }
                ((MutableLiveData) this.payload).setValue(list);
                return;
            // Any type other than 0 or 1 is handled as a personal dress update.
            default:
                PersonalDressDTO personalDressDTO = (PersonalDressDTO) obj;
                DetailMainRecyclerViewManager detailMainRecyclerViewManager = (DetailMainRecyclerViewManager) this.owner;
                detailMainRecyclerViewManager.getClass();
                if (personalDressDTO != null) {
                    // Updates happen only when the dress data belongs to the product the view
                    // model shows; null data or another product id leaves everything unchanged.
                    if (TextUtils.equals(personalDressDTO.getProductId(), detailMainRecyclerViewManager.viewModel.productId)) {
                        detailMainRecyclerViewManager.connectedCount = 0;
                        boolean k = EarphoneUtils.supportsFunction(289, detailMainRecyclerViewManager.supportedIds);
                        for (PersonalDressDTO.PersonalDressData personalData : personalDressDTO.getPersonalDressData()) {
                            // An item is counted unless one of these holds: it is null; it has
                            // material type 1 while function 289 is unsupported; it has material
                            // type 0 while the feature is present and the discovery dialog is
                            // disabled; or it has type 2 under those same two conditions with
                            // function 289 unsupported. Example, with the feature present, the
                            // dialog disabled and 289 unsupported: items of types 0, 1 and 2 are
                            // all skipped, and a type 3 item raises the count by one.
                            if (personalData != null && ((personalData.getMaterialType() != 1 || k) && (!DeviceFeatureUtils.hasFeature(AppContextHolder.context) || PrivacyPreferences.isDiscoveryDialogEnabled() || personalData.getMaterialType() != 0))) {
                                int count = detailMainRecyclerViewManager.connectedCount;
                                if (DeviceFeatureUtils.hasFeature(AppContextHolder.context) && !PrivacyPreferences.isDiscoveryDialogEnabled() && personalData.getMaterialType() == 2 && !k) {
                                    continue;
                                } else {
                                    detailMainRecyclerViewManager.connectedCount = count + 1;
                                }
                            }
                        }
                        LogFormatter.appendAndLog(new StringBuilder("updatePersonalDressSource list size = "), detailMainRecyclerViewManager.connectedCount, "DetailMainRecyclerViewManager");
                        EarphoneDTO earphoneDTO = (EarphoneDTO) this.payload;
                        String macAddress = earphoneDTO.getMacAddress();
                        StringBuilder sb = new StringBuilder("handleSupportMultiDeviceConnectChange supportMultiDeviceConnect = ");
                        sb.append(earphoneDTO.getSupportMultiDeviceConnect());
                        LogUtil.log("DetailMainRecyclerViewManager", sb.toString());
                        // The refresh uses the payload earphone's MAC address; the multi-device
                        // flag is only logged.
                        detailMainRecyclerViewManager.refreshListView(macAddress);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
