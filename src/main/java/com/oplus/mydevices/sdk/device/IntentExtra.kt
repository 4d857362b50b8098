/*
 * Parcelable pair of key and value strings; CREATOR reads the key and then the value in the order
 * writeToParcel writes them, and toString masks the value.
 */
package com.oplus.mydevices.sdk.device

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.oplus.mydevices.sdk.ValueMasker

@Keep
data class IntentExtra(
    val key: String,
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun toString(): String {
        // Only the value goes through ValueMasker.mask; the key is printed as it is.
        return "IntentExtra(key='$key', value='${ValueMasker.mask(value)}')"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(value)
    }

    class IntentExtraCreator : Parcelable.Creator<IntentExtra> {
        override fun createFromParcel(parcel: Parcel): IntentExtra {
            // Both fields are non-null, so a null string read from the parcel throws at !!.
            return IntentExtra(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<IntentExtra?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = IntentExtraCreator()
    }
}
