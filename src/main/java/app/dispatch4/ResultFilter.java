/*
 * Provides Predicate filters for several data streams. kind selects the rule, and target holds the
 * value that each candidate is compared with. Several rules match by device address or resource id
 * using TextUtils.equals, which treats two nulls as equal. Others check a whitelist, keep bonded
 * devices known to the repository, apply a given predicate to a stored Bluetooth message, or look
 * for a matching feature type in a stored list.
 */
package app.dispatch4;

import android.text.TextUtils;
import android.util.Pair;

import ui.multidevices.connect.DeviceConnectFragment;

import com.oplus.melody.btsdk.api.data.FeatureSwitchInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository;
import com.oplus.melody.model.repository.earphone.EarphoneStatus;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.model.repository.personaldress.ToneStateInfoDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class ResultFilter implements Predicate {
    public final int kind;
    public final Object target;

    public ResultFilter(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Cases that break reach the final return true. Every rejection returns false directly.
        switch (this.kind) {
            case 0:
                ToneStateInfoDTO toneStateInfoDTO = (ToneStateInfoDTO) obj;
                // Null tone states and states for a different device address are rejected.
                if (toneStateInfoDTO == null || !TextUtils.equals(((PersonalDressDetailViewModel) this.target).address, toneStateInfoDTO.mAddress)) {
                    return false;
                }
                break;
            case 1:
                MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) obj;
                DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) this.target;
                // Connection state 2 passes for any address. Other states pass only when the
                // address equals the handheld's address ignoring case, and they fail when no
                // handheld info is known or the address is empty.
                if (element.getConnectionState() == 2) {
                    break;
                } else if (deviceConnectFragment.mHandheldInfo == null || TextUtils.isEmpty(element.getAddress()) || !element.getAddress().equalsIgnoreCase(deviceConnectFragment.mHandheldInfo.getHandheldAddress())) {
                    return false;
                }
                break;
            case 2:
                return WhitelistUtils.matchesWhitelist((String) this.target, (WhitelistConfigDTO) obj);
            case 3:
                // The roles are reversed here: the input is itself a predicate, tested against the
                // stored Bluetooth message.
                return ((Predicate) obj).test((BluetoothReceiveDTO) this.target);
            case 4:
                Map.Entry entry = (Map.Entry) obj;
                // Keeps map entries whose key is also in the repository's device map and whose
                // status reports the device as bonded.
                return ((EarphoneRepository) this.target).mDeviceMap.containsKey(entry.getKey()) && ((EarphoneStatus) entry.getValue()).isDeviceBonded();
            case 5:
                ZenModeEntity zenModeEntity = (ZenModeEntity) obj;
                return zenModeEntity != null && TextUtils.equals(zenModeEntity.getResId(), ((ZenModeInfoDO) this.target).getResId());
            default:
                Pair pair = (Pair) this.target;
                FeatureSwitchInfo featureSwitchInfo = (FeatureSwitchInfo) obj;
                List list = (List) pair.second;
                // A null list or a null input yields false. Otherwise the loop scans for any entry
                // with the same feature type, and an empty list also yields false.
                if (list == null || featureSwitchInfo == null) {
                    return false;
                }
                Iterator it = list.iterator();
                do {
                    if (!it.hasNext()) {
                        return false;
                    }
                } while (((FeatureSwitchInfo) it.next()).getFeatureType() != featureSwitchInfo.getFeatureType());
                return true;
        }
        return true;
    }
}
