package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;
import app.devicecard.DeviceTask;
import app.headset.support.GeneralHelper;
import app.track.TrackEvent;
import app.util.convert.BundleHelper;

import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import java.util.concurrent.CompletableFuture;

/**
 * Kind 0 resets the dress, 1 checks a bind result code, and 2 (any other kind) reports an event.
 */
public final class DeviceDataHandler implements Function1 {
     public final int kind;
     public final String macAddress;


    /**
     * The one-argument form fixes kind 2.
     */
    public DeviceDataHandler(String macAddress) {
        this.kind = 2;
        this.macAddress = macAddress;
    }

    public DeviceDataHandler(String macAddress, int kind) {
        this.kind = kind;
        this.macAddress = macAddress;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                // The dress is reset to "0" only on success; the Boolean is passed through
                // unchanged either way.
                if (bool.booleanValue()) {
                    Object instanceHolder = PersonalDressRepository.instanceHolder;
                    PersonalDressRepository.Companion.getInstance().updatePersonalDress(this.macAddress, "0", false, false);
                }
                return bool;
            case 1:
                int intValue = ((Integer) obj).intValue();
                String address = this.macAddress;
                BundleHelper.logInfo(intValue, "AccountBindingViewState bindOrUnbindAccount resultCode is ", "DeviceSdkHelper");
                // Only codes 4 and 5 continue to the device task. Any other code fails the future,
                // for example code 3 gives "resultCode is 3!".
                return (intValue == 4 || intValue == 5) ? CompletableFuture.supplyAsync(new DeviceTask(address, 0)) : TimeoutFuture.failedFuture(ErrorFactory.create(0, "resultCode is " + intValue + "!"));
            default:
                TrackEvent trackEvent = (TrackEvent) obj;
                trackEvent.put(1, "lab_switch_type");
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "status_value", this.macAddress, "device_id", "os_version"), "app_version");
                trackEvent.commit();
                return kotlin.Unit.INSTANCE;
        }
    }

}
