/*
 * Post-delete callback for a carousel dress, with behaviour picked by kind. Kind 0 takes the
 * Boolean result of the delete. On true it reads every device address still linked to carouselId
 * and starts one carousel query per address, using -1 as the carousel id. Each query gets its own
 * result step and error step. Any other kind ends by throwing an index error that names
 * carouselId.
 */
package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.dispatch3.GameSoundFunction;
import app.melody.dispatch.FunctionDispatcher;

import carousel.EquipmentCarouselService;

import app.util.convert.BundleHelper;

import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class CarouselDeleteHandler implements Function1 {
     public final int kind;
     public final int carouselId;


    /**
     * Arguments arrive id first and kind second, so callers must pass them in that order.
     */
    public CarouselDeleteHandler(int carouselId, int kind) {
        this.kind = kind;
        this.carouselId = carouselId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                if (bool.booleanValue()) {
                    LogUtil.d("CarouselDressListViewModel", "deleteCarouselDress id:" + this.carouselId + " success");
                    Object instanceHolder = EquipmentCarouselService.Companion;
                    // The address list is read only after a successful delete. An empty list
                    // starts no queries, and only the count is logged.
                    ArrayList equipmentMacAddresses = EquipmentCarouselService.Companion.getInstance().getEquipmentMacAddresses(this.carouselId);
                    BundleHelper.logDebug(equipmentMacAddresses.size(), this.carouselId, "deleteCarouselDress: found ", " devices using carouselId=", "CarouselDressListViewModel");
                    Iterator it = equipmentMacAddresses.iterator();
                    while (it.hasNext()) {
                        String macAddress = (String) it.next();
                        Object loopInstanceHolder = EquipmentCarouselService.Companion;
                        // Each query passes -1 as the carousel id and is not awaited, so invoke
                        // returns before any query finishes. A failure for one address goes to
                        // that address's own exceptionally stage and does not stop the loop or the
                        // other queries.
                        EquipmentCarouselService.Companion.getInstance().queryEquipmentCarousel(-1, macAddress).thenApply(new FunctionDispatcher(new DeviceStateCallback(macAddress, 0), 11)).exceptionally(new GameSoundFunction(macAddress, 1));
                    }
                }
                // The input Boolean is returned unchanged for both true and false, so a later
                // stage still sees the delete result.
                return bool;
            default:
                ((Integer) obj).intValue();
                // The input is first cast to Integer, so a non-Integer argument fails with
                // ClassCastException before this throw. With carouselId 3 the message reads
                // "Collection doesn't contain element at index 3.".
                throw new IndexOutOfBoundsException("Collection doesn't contain element at index " + this.carouselId + ".");
        }
    }
}
