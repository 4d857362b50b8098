package headset.upgrade;

import android.text.TextUtils;

import app.device3.DeviceCard;
import app.devicecard.DeviceCardManager;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.LogUtil;

import java.util.HashMap;
import java.util.function.Consumer;

/**
 * Takes a device resource result. Kind 4: the box image uri that DeviceResourceHelper.requestBoxImage
 * gives for a card of DeviceCardManager (target, the card in extra); kind 8: the capsule battery
 * update of DiscoveryChangeListener (target the capsule, extra the battery state), given the
 * DeviceService.
 */
public final class BoxImageConsumer implements Consumer<Object> {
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
        switch (this.kind) {
            case 4: {
                // As the capsule video's result (TaskConsumer 4): the stored card is replaced by a
                // copy with the new uri, then the card helper is told.
                String uri = (String) value;
                DeviceCardManager deviceCardManager = (DeviceCardManager) this.target;
                LogUtil.d("DeviceCardManager", "requestBoxImage uri = " + uri);
                if (TextUtils.isEmpty(uri)) {
                    return;
                }
                HashMap<String, DeviceCard> cardMap = deviceCardManager.cardMap;
                DeviceCard deviceCard = (DeviceCard) this.extra;
                DeviceCard oldCard = cardMap.get(deviceCard.getAddress());
                if (oldCard == null) {
                    LogUtil.w("DeviceCardManager", "requestBoxImage oldDeviceCardDO is null! adr = " + LogUtil.maskAddress(deviceCard.getAddress()));
                    return;
                }
                DeviceCard newCard = (DeviceCard) ObjectCopier.copyOf(oldCard, DeviceCard.class);
                newCard.setBoxImageUri(uri);
                cardMap.put(newCard.getAddress(), newCard);
                deviceCardManager.deviceHelper.updateCard(newCard);
                return;
            }
            default:
                // DeviceService keeps no capsule and has no call that shows one, so the new battery
                // list has nowhere to go: it is only logged.
                LogUtil.d("DiscoveryActionManager", "onCapsuleBatteryChanged, no capsule to update: " + this.extra);
                return;
        }
    }
}
