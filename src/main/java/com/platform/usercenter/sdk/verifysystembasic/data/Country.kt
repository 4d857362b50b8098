package com.platform.usercenter.sdk.verifysystembasic.data

import android.os.Parcel
import android.os.Parcelable
import com.platform.usercenter.basic.annotation.Keep

/**
 * A country as the verification pages use it: its name, its code and its calling code.
 */
@Keep
class Country(val name: String?, val language: String?, val mobilePrefix: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(language)
        dest.writeString(mobilePrefix)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(source: Parcel): Country =
            Country(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int): Array<Country?> = arrayOfNulls(size)
    }
}
