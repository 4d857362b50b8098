/*
 * Updates an EarphoneStatus with a connection state and, optionally, a fixed left battery level,
 * acting as a BiConsumer of (Integer state, EarphoneStatus).
 */
package com.oplus.melody.model.repository.earphone;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.function.BiConsumer;
import java.util.regex.Pattern;

public final class HeadsetStateConsumer implements BiConsumer {
    public final int batteryLevel;
    public final boolean updateBattery;

    public HeadsetStateConsumer(int batteryLevel, boolean updateBattery) {
        this.updateBattery = updateBattery;
        this.batteryLevel = batteryLevel;
    }

    @Override
    public void accept(Object stateObject, Object statusObject) {
        int battery;
        Integer connectionState = (Integer) stateObject;
        EarphoneStatus earphoneStatus = (EarphoneStatus) statusObject;
        // Battery is applied only when updateBattery is true and the level is not -1. The new
        // level is written into the object returned by ObjectCopier.copyOf, and that object is
        // then set back as the left status.
        if (this.updateBattery && (battery = this.batteryLevel) != -1) {
            EarphoneStatus.BatteryStatus batteryStatus = ObjectCopier.copyOf(earphoneStatus.getHeadsetLeftBatteryStatus(), EarphoneStatus.BatteryStatus.class);
            batteryStatus.setBattery(battery);
            earphoneStatus.setHeadsetLeftBatteryStatus(batteryStatus);
        }
        // Unboxing here throws NullPointerException if the state argument is null.
        int state = connectionState;
        Pattern pattern = EarphoneUtils.PATTERN;
        // 2 and 1 are kept, 3 becomes 4, any other state becomes 3
        int headsetState = 2;
        // For example, state 0 fails both checks and ends as 3, while state 3 ends as 4.
        if (state != 2) {
            headsetState = 1;
            if (state != 1) {
                headsetState = 3;
                if (state == 3) {
                    headsetState = 4;
                }
            }
        }
        earphoneStatus.setHeadsetConnectionState(headsetState);
    }
}
