/*
 * Carries one headset's name, address, display text, three signal-strength readings and a gesture
 * type, and can cross Android process boundaries as a Parcel.
 */
package com.oplus.melody.model.repository.earphone

import android.os.Parcel
import android.os.Parcelable
import com.oplus.melody.common.data.ObjectCopier

data class HeadsetRssiDetectionDTO(
    var name: String? = null,
    var address: String? = null,
    var showInfo: String? = null,
    var rssi: Float = 0f,
    var adjustRssi: Float = 0f,
    var averageRssi: Float = 0f,
    var gestureType: Int = 0
) : ObjectCopier(), Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Fields are written in a fixed order that createFromParcel reads back in the same order.
     * Adding, removing or reordering a field here must be mirrored there, or values shift into the
     * wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(address)
        out.writeString(showInfo)
        out.writeFloat(rssi)
        out.writeFloat(adjustRssi)
        out.writeFloat(averageRssi)
        out.writeInt(gestureType)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HeadsetRssiDetectionDTO> = object : Parcelable.Creator<HeadsetRssiDetectionDTO> {
            override fun createFromParcel(parcel: Parcel): HeadsetRssiDetectionDTO = HeadsetRssiDetectionDTO(
                parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readInt()
            )

            override fun newArray(size: Int): Array<HeadsetRssiDetectionDTO?> = arrayOfNulls(size)
        }
    }
}
