package bluetooth2;

import android.os.ParcelUuid;

/** The Bluetooth service UUIDs the app tells devices apart by (assigned numbers of the Bluetooth SIG). */
public final class BluetoothUuids {
    /** Audio sink (A2DP). */
    public static final ParcelUuid A2DP_SINK = ParcelUuid.fromString("0000110B-0000-1000-8000-00805F9B34FB");
    /** Advanced audio distribution (A2DP). */
    public static final ParcelUuid ADV_AUDIO_DIST = ParcelUuid.fromString("0000110D-0000-1000-8000-00805F9B34FB");
    /** Hands-free (HFP). */
    public static final ParcelUuid HFP = ParcelUuid.fromString("0000111E-0000-1000-8000-00805F9B34FB");
    /** LE audio: the common audio service. */
    public static final ParcelUuid LE_AUDIO = ParcelUuid.fromString("0000184E-0000-1000-8000-00805F9B34FB");

    private BluetoothUuids() {
    }
}
