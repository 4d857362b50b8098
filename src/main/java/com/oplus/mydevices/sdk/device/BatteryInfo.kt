/*
 * Holds a battery type, an integer value and a charging flag, and flattens them into a Parcel;
 * CREATOR rebuilds the object by reading the fields in the order writeToParcel wrote them.
 */
package com.oplus.mydevices.sdk.device

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BatteryInfo @JvmOverloads constructor(
    var batteryType: BatteryType? = null,
    var value: Int = 0,
    var charge: Boolean = false
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 or 0 marker goes first, so a null type writes only 0 and no name; the reader checks
        // this marker before reading a name.
        batteryType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeInt(value)
        parcel.writeInt(if (charge) 1 else 0)
    }

    class BatteryInfoCreator : Parcelable.Creator<BatteryInfo> {
        override fun createFromParcel(parcel: Parcel): BatteryInfo {
            // Arguments are evaluated left to right, so the reads follow the write order; an
            // unknown name makes valueOf throw.
            return BatteryInfo(
                if (parcel.readInt() != 0) BatteryType.valueOf(
                    parcel.readString()!!
                ) else null, parcel.readInt(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<BatteryInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = BatteryInfoCreator()
    }
}
