package app.callbacks2;

import kotlin.jvm.functions.Function1;

import app.async.ErrorFactory;
import app.async.TimeoutFuture;
import app.devicecard.DeviceTask;
import app.headset.support.GeneralHelper;
import app.track.TrackEvent;
import app.util.convert.BundleHelper;

import com.oplus.melody.model.db.DeviceRecord2;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import java.util.concurrent.CompletableFuture;

/**
 * Kind 0 resets the dress, 1 checks a bind result code, 2 reports an event, and any other kind
 * reads one device row.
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
                BundleHelper.logWithInt(intValue, "AccountBindingViewState bindOrUnbindAccount resultCode is ", "DeviceSdkHelper");
                // Only codes 4 and 5 continue to the device task. Any other code fails the future,
                // for example code 3 gives "resultCode is 3!".
                return (intValue == 4 || intValue == 5) ? CompletableFuture.supplyAsync(new DeviceTask(address, 0)) : TimeoutFuture.failedFuture(ErrorFactory.create(0, "resultCode is " + intValue + "!"));
            case 2:
                TrackEvent trackEvent = (TrackEvent) obj;
                trackEvent.put(1, "lab_switch_type");
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "status_value", this.macAddress, "device_id", "os_version"), "app_version");
                trackEvent.commit();
                return oa.w_2.a;
            default:
                w1.b_2 connection = (w1.b_2) obj;
                w1.d_2 statement = connection.z0("SELECT * FROM melody_equipment WHERE macAddress = ?");
                // The statement is closed in finally, so it is released even when reading a column
                // throws.
                try {
                    String mac = this.macAddress;
                    // A null address is bound as SQL NULL, and "macAddress = NULL" matches no row,
                    // so the result is null.
                    if (mac == null) {
                        statement.c(1);
                    } else {
                        statement.Z(1, mac);
                    }
                    // Column indexes are looked up once by name before the row is read.
                    int macAddressIndex = com.google.gson.internal.b_2.B(statement, "macAddress");
                    int productIdIndex = com.google.gson.internal.b_2.B(statement, "productId");
                    int colorIdIndex = com.google.gson.internal.b_2.B(statement, "colorId");
                    int nameIndex = com.google.gson.internal.b_2.B(statement, "name");
                    int autoOtaSwitchIndex = com.google.gson.internal.b_2.B(statement, "autoOTASwitch");
                    int channelSwitchIndex = com.google.gson.internal.b_2.B(statement, "channelSwitch");
                    int popThemeIndex = com.google.gson.internal.b_2.B(statement, "popTheme");
                    int multiConversationSwitchIndex = com.google.gson.internal.b_2.B(statement, "multiConversationSwitch");
                    int melvaDorSwitchIndex = com.google.gson.internal.b_2.B(statement, "melvaDorSwitch");
                    // Only the first matching row is read; when there is no row the method returns
                    // null.
                    DeviceRecord2 deviceRecord2 = statement.n0() ? new DeviceRecord2() : null;
                    if (deviceRecord2 != null) {
                        deviceRecord2.setMacAddress(statement.isNull(macAddressIndex) ? null : statement.q(macAddressIndex));
                        deviceRecord2.setProductId(statement.isNull(productIdIndex) ? null : statement.q(productIdIndex));
                        // Integer columns have no null check; they are read as long and cast to
                        // int.
                        deviceRecord2.setColorId((int) statement.getLong(colorIdIndex));
                        deviceRecord2.setName(statement.isNull(nameIndex) ? null : statement.q(nameIndex));
                        deviceRecord2.setAutoOTASwitch((int) statement.getLong(autoOtaSwitchIndex));
                        deviceRecord2.setChannelSwitch((int) statement.getLong(channelSwitchIndex));
                        deviceRecord2.setPopTheme(statement.isNull(popThemeIndex) ? null : statement.q(popThemeIndex));
                        deviceRecord2.setMultiConversationSwitch((int) statement.getLong(multiConversationSwitchIndex));
                        deviceRecord2.setMelvaDorSwitch((int) statement.getLong(melvaDorSwitchIndex));
                    }
                    return deviceRecord2;
                } finally {
                    statement.close();
                }
        }
    }

}
