package headset.upgrade;

import android.text.TextUtils;

import app.device3.DeviceCard;
import app.devicecard.DeviceCardManager;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Kind 4 (DispatchTask2 26): takes the box image uri that DeviceResourceHelper.requestBoxImage
 * found for a card of DeviceCardManager (target) and stores it on a copy of that card, as
 * TaskConsumer 4 does for the capsule video. Kind 8 (DiscoveryChangeListener): a battery update
 * (extra) for the capsule (target), handed the DeviceService; the service has no capsule member,
 * so the update is only logged.
 */
public final class BoxImageConsumer implements Consumer {
    public final int kind;
    public final Object target;
    public final Object extra;

    public BoxImageConsumer(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void accept(Object value) {
        if (kind == 8) {
            LogUtil.d("DiscoveryActionManager", "onCapsuleBatteryChanged " + extra + ", capsule " + target);
            return;
        }
        String uri = (String) value;
        DeviceCardManager deviceCardManager = (DeviceCardManager) target;
        LogUtil.d("DeviceCardManager", "requestBoxImage uri = " + uri);
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        HashMap<String, DeviceCard> cardMap = deviceCardManager.cardMap;
        DeviceCard deviceCard = (DeviceCard) extra;
        DeviceCard oldCard = cardMap.get(deviceCard.getAddress());
        if (oldCard == null) {
            LogUtil.w("DeviceCardManager", "requestBoxImage oldDeviceCardDO is null! adr = " + LogUtil.maskAddress(deviceCard.getAddress()));
            return;
        }
        DeviceCard newCard = ObjectCopier.copyOf(oldCard, DeviceCard.class);
        newCard.setBoxImageUri(uri);
        cardMap.put(newCard.getAddress(), newCard);
        deviceCardManager.deviceHelper.updateCard(newCard);
    }
}
