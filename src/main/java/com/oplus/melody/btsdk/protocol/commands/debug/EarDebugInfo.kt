/*
 * Holds one debug snapshot for an earbud and decodes it from a raw byte buffer. The secondary
 * constructor reads a type byte and, only for type 0, a two-byte rate followed by single-byte
 * rssi, snr and level. It stops early with a log entry whenever the buffer runs out. The fields
 * are flattened through Parcelable, and writeToParcel and EarDebugInfoCreator must keep one field
 * order.
 */
package com.oplus.melody.btsdk.protocol.commands.debug

import com.oplus.melody.common.util.ByteUtils
import format.LogHelper
import android.os.Parcel
import android.os.Parcelable
import com.oplus.melody.common.data.ObjectCopier
import logging.Logger

/**
 * 耳机调试信息
 */
data class EarDebugInfo(
    /** 信息对应的蓝牙设备地址 */
    var address: String? = null,

    var status: Int = -1,

    var type: Int = 0,
    var rate: Int = 0,
    var rssi: Int = 0,
    var snr: Int = 0,
    var level: Int = 0,
    var time: Long = 0
) : ObjectCopier(), Parcelable {

    /**
     * Parses from offset onward and never throws on short input: each early return leaves the
     * unread fields at their defaults. Address and status are not touched here.
     */
    constructor(offset: Int, data: ByteArray) : this() {
        var index = offset
        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index,
                data.size,
                "offset not valid, offset: ",
                ", size: ",
                TAG
            )
            return
        }

        type = ByteUtils.readInt(data, index, 1, true)
        index += 1

        // For type 0 the two rate bytes must both fit. With offset 0 and size 3, index is 1 and 1
        // + 2 = 3 passes, but the check at the next step then stops before rssi.
        if (index >= data.size || (type == 0 && index + RATE_BYTE > data.size)) {
            LogHelper.logInvalidOffset(
                index,
                data.size,
                "offset not valid, offset: ",
                ", size: ",
                TAG
            )
            return
        }

        // Only type 0 carries the rate, rssi, snr and level fields, so any other type ends parsing
        // after the type byte.
        if (type != 0) {
            return
        }

        rate = ByteUtils.readInt(data, index, 2, true)
        index += RATE_BYTE

        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index,
                data.size,
                "offset not valid, offset: ",
                ", size: ",
                TAG
            )
            return
        }

        // Kotlin bytes are signed, so a stored 0xC8 becomes rssi -56.
        rssi = data[index].toInt()
        index += 1

        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index,
                data.size,
                "offset not valid, offset: ",
                ", size: ",
                TAG
            )
            return
        }

        snr = ByteUtils.readInt(data, index, 1, true)
        index += 1

        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index,
                data.size,
                "offset not valid, offset: ",
                ", size: ",
                TAG
            )
            return
        }

        level = ByteUtils.readInt(data, index, 1, true)
        // time is set only after all five fields were read, so it stays 0 whenever parsing stopped
        // early.
        time = System.currentTimeMillis()

        val builder = LogHelper.startBuilder(type, rate, "type: ", ", rate: ", ", rssi: ")
        LogHelper.appendFields(builder, rssi, ", snr: ", snr, ", level: ")
        Logger.i(TAG, builder.append(level).toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the positional reads in EarDebugInfoCreator exactly, or fields
     * land in the wrong properties.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeInt(status)

        out.writeInt(type)
        out.writeInt(rate)
        out.writeInt(rssi)
        out.writeInt(snr)
        out.writeInt(level)
        out.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EarDebugInfo> = EarDebugInfoCreator()
        private const val TAG = "EarDebugInfo"
        /**
         * Width of rate, used both for the bounds check before reading it and for advancing past
         * it.
         */
        private const val RATE_BYTE = 2
    }

    class EarDebugInfoCreator : Parcelable.Creator<EarDebugInfo> {
        override fun createFromParcel(parcel: Parcel): EarDebugInfo {
            // Reads follow the constructor's parameter order, which is the same order
            // writeToParcel writes.
            val info = EarDebugInfo(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
            )
            return info
        }

        override fun newArray(size: Int): Array<EarDebugInfo?> {
            return arrayOfNulls(size)
        }
    }
}
