/*
 * Captures a snapshot of a device's state from a DeviceInfo at construction, tagged with a
 * caller-supplied event id: its address, whether it is connected, and whether the left and right
 * sides are in ear. The values are fixed once built, since only getters follow.
 */
package devicedata;

import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.common.data.ObjectCopier;

import java.util.Iterator;
import java.util.List;

public class DeviceStateEvent extends ObjectCopier {
    private String mAddress;
    private boolean mConnected;
    private int mEventId;
    private boolean mLeftInEar;
    private boolean mRightInEar;

    public DeviceStateEvent(int eventId, DeviceInfo deviceInfo) {
        this.mEventId = eventId;
        this.mAddress = deviceInfo.getDeviceAddress();
        // The device counts as connected when either the headset or the A2DP connection state
        // equals 2; any other pair of values gives false.
        this.mConnected = deviceInfo.getDeviceHeadsetConnectState() == 2 || deviceInfo.getDeviceA2dpConnectState() == 2;
        // Type 1 is read as the left side and type 2 as the right, with the status list fetched
        // separately for each side.
        this.mLeftInEar = isInEar(deviceInfo.getStatusInfo(), 1);
        this.mRightInEar = isInEar(deviceInfo.getStatusInfo(), 2);
    }

    /**
     * Returns true on the first entry whose device type matches and that reports in ear; a null or
     * empty list, or no match, gives false.
     */
    public static boolean isInEar(List<StatusInfo> list, int deviceType) {
        if (list != null) {
            Iterator<StatusInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                StatusInfo next = iterator.next();
                if (next.getDeviceType() == deviceType && next.isInEar()) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public boolean getConnected() {
        return this.mConnected;
    }

    public int getEventId() {
        return this.mEventId;
    }

    public boolean getLeftInEar() {
        return this.mLeftInEar;
    }

    public boolean getRightInEar() {
        return this.mRightInEar;
    }
}
