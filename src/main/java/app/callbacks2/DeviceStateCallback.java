/*
 * Serves four callbacks keyed to a device address, with kind choosing the branch. Kind 0 sets the
 * dress to "1" after a successful carousel deletion and passes the Boolean on. Kind 1 chooses
 * between a string value and the address. Kind 2 decides whether an initialisation loading dialog
 * should show, from connection state and the earphone record. Every other kind records the
 * spatializer type for the address. Any Throwable is rethrown as it is, without being declared.
 */
package app.callbacks2;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;

import app.async.BluetoothHelper;
import app.bluetooth.BluetoothRepository;
import app.media.TaskDispatcher;
import app.zendedex.ZendeDexManager;
import app.util.convert.MultiConverter;

import analytics.EarphoneStateMapper;
import kotlin.Unit;
import functions.FunctionCallback;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.Map;

public final class DeviceStateCallback implements FunctionCallback {

    public final int kind;
    public final String address;

    public DeviceStateCallback(String address, int kind) {
        this.kind = kind;
        this.address = address;
    }

    @Override
    public final Object invoke(Object value) {
        try {
            boolean z = false;
            String address = this.address;

            switch (kind) {

                case 0: {
                    Boolean appliedDefault = (Boolean) value;

                    if (appliedDefault) {
                        Object companion = PersonalDressRepository.Companion;
                        PersonalDressRepository.PersonalDressManagerHolder.getInstance().updateDress(address, "1", false, false);
                        MultiConverter.logInfo("deleteCarouselDress: restored default theme for macAddress=",
                                LogUtil.mask(address), "CarouselDressListViewModel");
                    }

                    // Returns the same Boolean it received, so the caller still sees whether the
                    // default was applied.
                    return appliedDefault;
                }

                case 1:
                {
                    String it = (String) value;
                    // A null value fails here with a Kotlin null-check exception before any
                    // comparison.
                    Intrinsics.checkNotNullParameter(it, "it");

                    if (!StringsKt.isBlank(it)) {
                        // For a non-blank value, the longer of the value and the address wins, and
                        // the value wins a tie; for example, the value "AA:BB" with the address
                        // "AA:BB:CC" returns the address.
                        return it.length() >= address.length() ? it : address;
                    }

                    // Blank values are handed to EarphoneStateMapper.concat together with the
                    // address.
                    return EarphoneStateMapper.concat(address, it);
                }

                case 2: {
                    Boolean isRenmeZoOpen = (Boolean) value;
                    BluetoothRepository manager = BluetoothRepository.getInstance();
                    BluetoothHelper.instance.getClass();
                    // The device counts as connected only when the state reported for profile 22
                    // equals 2.
                    boolean isRenmeZoConnected = manager.getConnectionState(22, BluetoothHelper.getDefaultRemoteDevice(address)) == 2;
                    EarphoneDTO earphoneInfo = EarphoneRepository2.getInstance().findEarphone(address);
                    boolean isInitCmdCompleted = false;

                    if (earphoneInfo != null) {
                        isInitCmdCompleted = earphoneInfo.isInitCmdCompleted();
                    }

                    // With no earphone record, the states log as 0, the map logs as null and the
                    // init command counts as not completed.
                    int aclState = earphoneInfo != null ? earphoneInfo.getAclConnectionState() : 0;
                    int conState = earphoneInfo != null ? earphoneInfo.getConnectionState() : 0;
                    Map<String, Integer> leStateMap = earphoneInfo != null ? earphoneInfo.getRenmeZoConnectionStateMap() : null;
                    StringBuilder sb = new StringBuilder("checkAndShowInitLoadingDialog, isRenmeZoOpen: ");
                    sb.append(isRenmeZoOpen);
                    sb.append(", isRenmeZoConnected: ");
                    sb.append(isRenmeZoConnected);
                    sb.append(", isInitCmdCompleted: ");
                    sb.append(isInitCmdCompleted);
                    sb.append(", addr: ");
                    sb.append(address);
                    sb.append(", aclState: ");
                    TaskDispatcher.appendFields(sb, aclState, ", conState: ", conState, ", leStateMap: ");
                    sb.append(leStateMap);
                    LogUtil.logWithThrowable("m_bt_le.RenmeZoDialogHelper", sb.toString(), null);

                    // The dialog is shown only when the feature is open, the device is connected
                    // and init is not yet complete; with true, true and false the result is true,
                    // and once init completes it becomes false.
                    if (isRenmeZoOpen.booleanValue() && isRenmeZoConnected && !isInitCmdCompleted) {
                        z = true;
                    }

                    return z;
                }

                default: {
                    Integer spatialType = (Integer) value;
                    LogUtil.logWithThrowable("ZendeDexHelper", "initSpatialViewModel.getSpatializerType, address: "
                                    + address
                                    + ", spatialType: "
                                    + spatialType, null);

                    // Overwrites any type stored earlier for this address.
                    ZendeDexManager.spatializerTypes.put(address, spatialType);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable ex) {
            // The helper throws the original Throwable itself; the throw here only ends the branch
            // for type checking.
            throw rethrowUnchecked(ex);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site and the cast is erased at run time, so a
     * checked exception escapes invoke unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
        throw (T) ex;
    }
}
