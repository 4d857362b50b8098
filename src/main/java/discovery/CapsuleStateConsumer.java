/*
 * Holds one capsule's address, product id, name, color, label and battery list. When accepted with
 * a DeviceService, it builds a connected CapsuleItem of type CAPSULE from those fields and then
 * asserts that the call runs in the main process.
 */
package discovery;

import app.capsule.CapsuleItem;
import app.capsule.CapsuleState;
import app.capsule.CapsuleType;
import app.capsule.DeviceService;

import process.ProcessUtils;

import java.util.List;
import java.util.function.Consumer;

public final class CapsuleStateConsumer implements Consumer {
    public final String address;
    public final List batteries;
    public final String color;
    public final String label;
    public final String name;
    public final String productId;
    
    public CapsuleStateConsumer(final String address, final String productId, final String name, final String color, final String label, final List batteries) {
        final CapsuleType capsuleType = CapsuleType.CAPSULE;
        this.address = address;
        this.productId = productId;
        this.name = name;
        this.color = color;
        this.label = label;
        this.batteries = batteries;
    }
    
    @Override
    public final void accept(final Object o) {
        // The observed value must be a DeviceService; any other type throws ClassCastException
        // here.
        final DeviceService deviceService = (DeviceService) o;
        new CapsuleItem(CapsuleState.CONNECTED, CapsuleType.CAPSULE, this.address, this.productId, this.name, this.color, this.label, this.batteries);
        // getClass() on a null service throws NullPointerException, so a null argument fails
        // before the main-process assertion runs.
        deviceService.getClass();
        ProcessUtils.assertInMainProcess();
    }
}
