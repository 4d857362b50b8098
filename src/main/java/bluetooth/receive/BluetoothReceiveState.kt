/*
 * Wraps one BluetoothReceiveData, carrying any Parcelable payload, in a TimestampedHolder that
 * starts either empty or holding a given value.
 */
package bluetooth.receive

import android.os.Parcelable

import app.buildconfig.TimestampedHolder

import com.oplus.melody.btsdk.api.data.BluetoothReceiveData

public class BluetoothReceiveState : TimestampedHolder<BluetoothReceiveData<out Parcelable>> {
    public constructor() : super()
    public constructor(value: BluetoothReceiveData<out Parcelable>) : super(value)
}
