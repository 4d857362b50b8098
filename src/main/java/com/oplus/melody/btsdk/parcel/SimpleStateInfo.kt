/*
 * Packs an address string and an integer state into an Android Parcel and rebuilds them;
 * writeToParcel and createFromParcel must handle the fields in the same order.
 */
package com.oplus.melody.btsdk.parcel

import android.os.Parcel
import android.os.Parcelable

data class SimpleStateInfo(
        val address: String,
        val state: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written as address then state, matching the read order in createFromParcel.
        out.writeString(address)
        out.writeInt(state)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleStateInfo> = SimpleStateInfoCreator()
    }

    class SimpleStateInfoCreator : Parcelable.Creator<SimpleStateInfo> {

        override fun createFromParcel(parcel: Parcel): SimpleStateInfo = SimpleStateInfo(
                parcel.readString()!!,
                parcel.readInt()
        )

        override fun newArray(size: Int): Array<SimpleStateInfo?> = arrayOfNulls(size)
    }
}
