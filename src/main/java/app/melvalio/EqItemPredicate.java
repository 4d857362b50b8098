/*
 * Filter predicate where kind selects one of eleven checks on the tested object, covering EQ
 * entries, Bluetooth records, strings and config objects. Each check casts the object to the type
 * it expects, so the kind must match the stream it filters.
 */
package app.melvalio;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import androidx.media3.session.j1_2;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.model.db.DeviceRecord;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;

import ixrovo.EqSettingData;

import app.feature.FeatureModule;

import java.util.Objects;
import java.util.function.Predicate;

public final class EqItemPredicate implements Predicate {
    public final int kind;

    public EqItemPredicate(int i2) {
        this.kind = i2;
    }

    public EqItemPredicate(MelodyEquipmentEncryptDao dao) {
        // The dao is not stored; this constructor only selects the equipment check of kind 7.
        this.kind = 7;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // Finds the selected EQ entry; both MelvaLio listeners use this with findFirst.
                return ((EqSettingData) obj).getIsSelected() == 1;
            case 1:
                return EqualizerItem.isPresetEq((EqSettingData) obj);
            case 2:
                return EqualizerItem.isMelvaLio((EqSettingData) obj);
            case 3:
                return Objects.nonNull((FeatureModule) obj);
            case 4:
                return !TextUtils.isEmpty((String) obj);
            case 5:
                // Kinds 5 to 7 accept a record only when its address passes Android's Bluetooth
                // address format check.
                return BluetoothAdapter.checkBluetoothAddress(((DeviceRecord) obj).getMacAddress());
            case 6:
                return BluetoothAdapter.checkBluetoothAddress(((HearingEnhancementEntity) obj).getAddress());
            case 7:
                MelodyEquipmentEntity equipmentEntity = (MelodyEquipmentEntity) obj;
                if (BluetoothAdapter.checkBluetoothAddress(equipmentEntity.getMacAddress())) {
                    // For example, a product id that parses to 0 is rejected, and one that parses
                    // to 16777216 fails the mask because it has bits above the lowest 24; negative
                    // values fail the mask too.
                    int productId = j1_2.parseHexInt(equipmentEntity.getProductId());
                    // the product id has to be a non-zero value within 24 bits
                    if (productId != 0 && (16777215 & productId) == productId) {
                        return true;
                    }
                }
                return false;
            case 8:
                // Exact, case-sensitive match on the ABI name arm64-v8a.
                return ((String) obj).equals("arm64-v8a");
            case 9:
                return ((HeadsetTipCleanDTO) obj).getEnable();
            default:
                // Any kind from 10 up, or a negative kind, tests the object for non-null.
                return Objects.nonNull((WhitelistConfigDTO.Control) obj);
        }
    }
}
