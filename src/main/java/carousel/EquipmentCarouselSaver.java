/*
 * Saves one device's carousel record when invoked as a Supplier. It builds the DTO from the
 * captured address, equipment id, timestamp and carousel id and serializes it to JSON. The JSON is
 * then stored in the repository's equipment preferences under a key made from the address, and get
 * returns TRUE.
 */
package carousel;

import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.carousel.EquipmentCarouselDTO;

import kotlin.jvm.internal.Intrinsics;

import java.util.function.Supplier;

public final class EquipmentCarouselSaver implements Supplier {
    public final String macAddress;
    public final int equipId;
    public final long timeStamp;
    public final int carouselId;
    public final EquipmentCarouselRepositoryImpl repo;

    public EquipmentCarouselSaver(String macAddress, int equipId, long timeStamp, int carouselId, EquipmentCarouselRepositoryImpl repo) {
        this.macAddress = macAddress;
        this.equipId = equipId;
        this.timeStamp = timeStamp;
        this.carouselId = carouselId;
        this.repo = repo;
    }

    @Override
    public final Object get() {
        Object creator = EquipmentCarouselDTO.CREATOR;
        String json = JsonUtils.toJsonString(new EquipmentCarouselDTO(this.macAddress, this.equipId, this.timeStamp, this.carouselId));
        Intrinsics.checkNotNullExpressionValue(json, "toJsonString(...)");
        EquipmentCarouselRepositoryImpl equipmentCarouselRepositoryImpl = this.repo;
        String str = this.macAddress;
        equipmentCarouselRepositoryImpl.getClass();
        // The key is "equipment_carousel_" followed by the address; the same prefix is what the
        // carousel preference listener strips to find the address again.
        String key = "equipment_carousel_" + str;
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so get returns before the write is persisted.
        equipmentCarouselRepositoryImpl.equipmentPreferences.edit().putString(key, json).apply();
        LogUtil.d("EquipmentCarouselRepositoryServerImpl", "saveOrUpdateEquipmentCarousel macAddress:" + LogUtil.maskAddress(str) + " carouselId:" + this.equipId);
        // Returns TRUE unconditionally, since apply reports no failure.
        return Boolean.TRUE;
    }
}
