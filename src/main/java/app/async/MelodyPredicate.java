/*
 * One Predicate class whose test is chosen by kind, with target holding the single object that
 * test needs. Each kind casts arg and target to fixed types, so a mismatched pairing throws
 * ClassCastException. Kind 0 matches EventBus subscriptions, 1 checks an installed package, 2
 * completes a TimeoutFuture from a Bluetooth event, 3 to 6 compare zen mode records, and any other
 * kind returns false.
 */
package app.async;

import android.text.TextUtils;

import app.dispatch4.ResultFilter;
import app.protocol.packet.Packet;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneInfoMapper;
import com.oplus.melody.model.repository.zenmode.ZenModeRepositoryServerImpl;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class MelodyPredicate implements Predicate {
    public final int kind;
    public final Object target;

    public MelodyPredicate(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean test(Object arg) {
        switch (this.kind) {
            case 0:
                Consumer consumer = ((EventBus.Subscription) arg).consumer;
                // A null consumer matches too, so unregister also clears such subscriptions.
                return consumer == null || consumer.equals((Consumer) this.target);

            case 1:
                String str = (String) arg;
                return DeviceFeatureUtils.isPackageInstalled((HeyMelodyApplication) this.target, str);

            case 2:
                BluetoothReceiveDTO dto = (BluetoothReceiveDTO) arg;
                boolean handled = true;
                // Only this one event id is handled; any other returns false and leaves the future
                // untouched.
                if (dto.getEventId() != 1048653) {
                    handled = false;
                } else {
                    Collection earTone = ((DeviceInfo) dto.getData()).getEarTone();
                    // A null ear tone collection becomes an empty list, so the future completes
                    // with an empty list rather than null.
                    List list = (List)
                            (earTone == null ? Collections.emptyList() : earTone)
                                    .stream()
                                    .map(new EarphoneInfoMapper(22))
                                    .collect(Collectors.toList());
                    ((TimeoutFuture) this.target).complete(list);
                }
                return handled;

            case 3:
                ZenModeEntity entity = (ZenModeEntity) arg;
                // True when no item in the target list has the entity's resource id (kind 6); an
                // entity whose id is in the list gives false.
                return !((List) this.target)
                        .stream()
                        .anyMatch(new MelodyPredicate(entity, 6));

            case 4:
                ZenModeInfoDO modeInfo = (ZenModeInfoDO) arg;
                return ((ZenModeRepositoryServerImpl) this.target)
                        .currentResource.stream()
                        .noneMatch(new ResultFilter(modeInfo, 5));

            case 5:
                ZenModeEntity entity2 = (ZenModeEntity) arg;
                ZenModeInfoDO dto2 = (ZenModeInfoDO) this.target;
                if (!TextUtils.equals(dto2.getResId(), entity2.getResId())) {
                    return false;
                }
                // With equal ids, the entity counts as stale when the update time differs or
                // either name is missing; for example, the same id and time with nameEN null gives
                // true.
                return !TextUtils.equals(dto2.getUpdateTime(), entity2.getUpdateTime())
                        || entity2.getNameCN() == null
                        || entity2.getNameEN() == null;

            case 6:
                ZenModeInfoDO info = (ZenModeInfoDO) arg;
                return (info != null) && info.getResId().equals(((ZenModeEntity) this.target).getResId());

            default:
                Object event = arg;
                Packet packet = (Packet) this.target;
                return false;
        }
    }

    public MelodyPredicate(String tag, Packet packet) {
        // Fixes kind 7, which falls to the default case, so test always returns false.
        this.kind = 7;
        this.target = packet;
    }
}
