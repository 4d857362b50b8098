/*
 * Maps earphone and Bluetooth data objects to derived values for observers, choosing the
 * conversion by the integer kind fixed at construction. The only instance method is apply, and it
 * reads no state but kind. Static helpers read a non-null cursor column, append text plus a
 * character to a builder, and build concatenated messages that LogUtil logs with the method
 * argument passed first.
 */
package app.util.convert;

import android.database.Cursor;

import androidx.arch.core.util.Function;

import app.channelswitch.ChannelSwitchVo;
import app.guide.DeviceBasicInfo;
import discovery.DiscoveryDeviceInfo;
import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.alive.component.clicktakephoto.ClickTakePhotoEvent;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.ui.widget.MelodyCropActivity;

/**
 * Each instance performs one conversion chosen by kind (a LiveData mapping); it also holds small
 * logging helpers.
 */
public final class MultiConverter implements Function {
    // Selects which of the bundled conversions apply() performs.
    public final int kind;

    public MultiConverter(int kind) {
        this.kind = kind;
    }

    /**
     * If getString returns null, checkNotNull throws with the given message as its text, so
     * callers always get a non-null string.
     */
    public static String getColumnString(Cursor cursor, String column, String message) {
        String string = cursor.getString(cursor.getColumnIndex(column));
        Intrinsics.checkNotNull(string, message);
        return string;
    }

    /**
     * Returns the builder's whole contents, not just the appended part; e.g. builder "ab", text
     * "c", suffix ';' gives "abc;", and the builder keeps that text.
     */
    public static String appendAndGet(StringBuilder builder, String text, char suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    public static void logWithFlags(String tag, String message, String method, boolean flag1, boolean flag2) {
        // The message is built as tag, flag1, message, flag2; e.g. tag "x=", flag1 true, message "
        // y=", flag2 false logs "x=true y=false".
        LogUtil.log(method, new StringBuilder(tag).append(flag1).append(message).append(flag2).toString());
    }

    public static void logInfo(String tag, String message, String method) {
        LogUtil.log(method, new StringBuilder(tag).append(message).toString());
    }

    @Override
    public Object apply(Object obj) {
        // Each case casts obj without checking its type, so a mismatched object throws
        // ClassCastException.
        switch (this.kind) {
            case 7:
                return ((EarphoneDTO) obj).getKeyFunctionInfoList();
            case 12: {
                BluetoothReceiveDTO dto = (BluetoothReceiveDTO) obj;
                Object data = dto.getData();
                // Any other data type, or an event id outside the three listed, maps to null, so
                // observers get null rather than an event.
                if (data instanceof DeviceInfo) {
                    int eventId = dto.getEventId();
                    if (eventId == 1048631 ||
                            eventId == 1048632 ||
                            eventId == 1048649) {
                        return new ClickTakePhotoEvent(eventId,
                            ((DeviceInfo) data).getDeviceAddress());
                    }
                    return null;
                }
                return null;
            }
            case 22:
                return ((EarphoneDTO) obj).getEarCapability();
            case 23:
                return new ChannelSwitchVo((EarphoneDTO) obj);
            case 24: {
                EarphoneDTO dto = (EarphoneDTO) obj;
                // SPP-capable devices report getConnectionState; all others report the headset
                // connection state.
                if (dto.isSupportSpp()) {
                    return dto.getConnectionState();
                }
                return dto.getHeadsetConnectionState();
            }
            case 25:
                return ((EarphoneDTO) obj).getMelvaDorSwitch();
            case 26: {
                EarphoneDTO dto = (EarphoneDTO) obj;
                int cropRequestCode = MelodyCropActivity.CROP_REQUEST_CODE;
                return dto.getHeadsetConnectionState();
            }
            case 19: {
                // The guide's device (GuideFragment's ObserverDispatcher kind 6), read as DiscoveryDeviceInfo reads it.
                EarphoneDTO earphone = (EarphoneDTO) obj;
                DeviceBasicInfo info = new DeviceBasicInfo();
                // A null earphone still yields a DeviceBasicInfo, left with its default field
                // values, rather than null.
                if (earphone != null) {
                    info.setAddress(earphone.getMacAddress());
                    info.setProductId(earphone.getProductId());
                    info.setDeviceName(earphone.getName());
                    info.setProductColor(earphone.getColorId());
                    info.setConnected(EarphoneUtils.isConnected(earphone));
                }
                return info;
            }
            default:
                // Every kind not matched above, including unknown values, builds a
                // DiscoveryDeviceInfo from the earphone.
                return new DiscoveryDeviceInfo((EarphoneDTO) obj);
        }
    }
}
