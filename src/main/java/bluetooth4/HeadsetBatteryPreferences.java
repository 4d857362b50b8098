/*
 * Persists the last known box, left and right battery levels for one device into
 * MelodyAlivePreferencesHelper preferences.
 */
package bluetooth4;

import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper;

import app.bluetooth.log.BtLog;

public final class HeadsetBatteryPreferences {
    private static final String TAG = "BtHeadsetBatteryInfoPreferences";

    /**
     * Stores the three values under keys 1, 2 and 3 derived for the address str in one edit;
     * apply() commits asynchronously.
     */
    public static void saveBatteries(int boxBattery, int leftBattery, int rightBattery, String str) {
        BtLog.logInfoWithAddress(TAG, new StringBuilder("setAllBatteries B:").append(boxBattery).append(" L:").append(leftBattery).append(" R:").append(rightBattery).toString(), str);
        MelodyAlivePreferencesHelper.getPreferences().edit().putInt(MelodyAlivePreferencesHelper.getKey(1, str), boxBattery).putInt(MelodyAlivePreferencesHelper.getKey(2, str), leftBattery).putInt(MelodyAlivePreferencesHelper.getKey(3, str), rightBattery).apply();
    }
}
