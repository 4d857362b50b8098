/*
 * Decodes a batch of earbud motion-sensor samples from a byte buffer and carries them through
 * Parcelable. EarIMUInfo.initData reads a type byte and a record count, then passes the running
 * offset to IMUData.initData once per record. Each call returns the offset just past its record,
 * or -1, which ends the loop. A record is a header byte holding form and side, a float timestamp,
 * and then acceleration, gyro and quaternion floats in a combination chosen by form. When
 * parcelled, the outer object writes the record count and then each record's fields inline, and
 * EarIMUInfoCreator reads them back in the same order.
 */
package com.oplus.melody.btsdk.protocol.commands.debug

import com.oplus.melody.common.util.ByteUtils
import format.LogHelper
import android.os.Parcel
import android.os.Parcelable
import parcels.ParcelUtils
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.LogUtil
import logging.Logger
import checks.DataTypes

/**
 * 耳机传感器运动数据
 *
 * 功能逻辑：
 * 1、解析设备Imu数据，并将其封装起来 <br></br>
 */
data class EarIMUInfo(
    /** 信息对应的蓝牙设备地址 */
    var address: String? = null,
    var type: Int = 0,
    var num: Int = 0,
    var datas: MutableList<IMUData> = ArrayList(),
    var time: Long = 0
) : ObjectCopier(), Parcelable {

    /**
     * One decoded sample. reserved is never assigned by initData, and float groups absent from a
     * record's form stay 0.
     */
    data class IMUData(
        var form: Int = 0,
        var reserved: Int = 0,
        var side: Int = -1,
        var timestamp: Float = 0f,
        var accX: Float = 0f,
        var accY: Float = 0f,
        var accZ: Float = 0f,
        var gyroX: Float = 0f,
        var gyroY: Float = 0f,
        var gyroZ: Float = 0f,
        var quatX: Float = 0f,
        var quatY: Float = 0f,
        var quatZ: Float = 0f,
        var quatW: Float = 0f
    ) : ObjectCopier(),
        Parcelable {
        /**
         * Returns the offset just past this record, or -1 when the buffer is too short or the form
         * is unknown. Fields assigned before a failure keep their new values.
         */
        fun initData(offset: Int, data: ByteArray): Int {
            var index = offset
            if (index >= data.size) {
                LogHelper.logInvalidOffset(
                    index, data.size,
                    "IMUData, offset not valid, offset: ", ", size: ", TAG,
                )
                return -1
            }
            // form is carried in the top three bits of the header byte
            val formMask = (data[index].toInt() and 0xE0).shr(5)
            form = formMask
            // side is the lowest header bit, so it becomes 0 or 1 once the header is read. For
            // example, header 0x41 gives form (0x40 >> 5) = 2 and side 1.
            side = (data[index].toInt().and(0x01))
            index += 1

            // The timestamp is a 4-byte float that must fit fully after the header.
            if (index + 4 > data.size) {
                LogHelper.logInvalidOffset(
                    index, data.size,
                    "IMUData, offset not valid, offset: ", ", size: ", TAG,
                )
                return -1
            }

            // readFloat takes (index, data), the reverse argument order of readInt.
            timestamp = ByteUtils.readFloat(index, data)
            index += 4

            val localOffset = index
            when (formMask) {
                0 -> {
                    // 45 = 1 header + 4 timestamp + 12 acc + 12 gyro + 16 quat, measured from the
                    // record start offset rather than from localOffset.
                    if (offset + 45 > data.size) {
                        LogHelper.logInvalidOffset(
                            localOffset, data.size, "IMUData, offset not valid, form: 0, offset: ",
                            ", size: ", TAG,
                        )
                        return -1
                    }
                    var ofs = localOffset
                    ofs = parseAcc(ofs, data)
                    ofs=parseGyro(ofs,data)
                    ofs=parseQuat(ofs,data)
                    // Each parse helper returns the position after its floats, so for form 0 the
                    // record ends at offset + 45.
                    index=ofs
                }
                1 -> {
                    // 29 = 1 header + 4 timestamp + 12 acc + 12 gyro.
                    if (offset + 29 > data.size) {
                        LogHelper.logInvalidOffset(
                            localOffset,
                            data.size,
                            "IMUData, offset not valid, form: 1, offset: ",
                            ", size: ",
                            TAG
                        )
                        return -1
                    }
                    var ofs = localOffset
                    ofs = parseAcc(ofs, data)
                    ofs=parseGyro(ofs,data)
                    index=ofs
                }
                2 -> {
                    // 21 = 1 header + 4 timestamp + 16 quat.
                    if (offset + 21 > data.size) {
                        LogHelper.logInvalidOffset(
                            localOffset, data.size, "IMUData, offset not valid, form: 2, offset: ",
                            ", size: ", TAG,
                        )
                        return -1
                    }
                    var ofs = localOffset
                    ofs = parseQuat(ofs, data)
                    index=ofs
                }
                else -> {
                    // Forms 3 to 7 are not decoded. The log includes form, offset and buffer size,
                    // and -1 makes the caller stop.
                    Logger.d(
                        TAG,
                        LogHelper.startBuilder(
                            formMask, localOffset, "IMUData form invalid, form:", ", offset:", ", size:"
                        )
                            .append(data.size).append(", data:")
                            .append(com.google.gson.internal.b_2.a(data)).toString()
                    )
                    return -1
                }
            }

            return index
        }

        /**
         * Reads three consecutive 4-byte floats with no bounds check of its own, relying on the
         * length check in initData.
         */
        private fun parseAcc(ofs: Int, data: ByteArray):Int{
            var offset=ofs
            accX = ByteUtils.readFloat(offset, data)
            offset += 4
            accY = ByteUtils.readFloat(offset, data)
            offset += 4
            accZ = ByteUtils.readFloat(offset, data)
            offset += 4
            return offset
        }

        private fun parseGyro(ofs: Int, data: ByteArray):Int{
            var offset=ofs
            gyroX = ByteUtils.readFloat(offset, data)
            offset += 4
            gyroY = ByteUtils.readFloat(offset, data)
            offset += 4
            gyroZ = ByteUtils.readFloat(offset, data)
            offset += 4
            return offset
        }

        /**
         * Reads four floats in x, y, z, w order.
         */
        private fun parseQuat(ofs: Int, data: ByteArray):Int{
            var offset=ofs
            quatX = ByteUtils.readFloat(offset, data)
            offset += 4
            quatY = ByteUtils.readFloat(offset, data)
            offset += 4
            quatZ = ByteUtils.readFloat(offset, data)
            offset += 4
            quatW = ByteUtils.readFloat(offset, data)
            offset += 4
            return offset
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must mirror the positional reads in IMUDataCreator.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(form)
            out.writeInt(reserved)
            out.writeInt(side)
            out.writeFloat(timestamp)
            out.writeFloat(accX)
            out.writeFloat(accY)
            out.writeFloat(accZ)
            out.writeFloat(gyroX)
            out.writeFloat(gyroY)
            out.writeFloat(gyroZ)
            out.writeFloat(quatX)
            out.writeFloat(quatY)
            out.writeFloat(quatZ)
            out.writeFloat(quatW)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<IMUData> = IMUDataCreator()
        }

        class IMUDataCreator : Parcelable.Creator<IMUData> {
            override fun createFromParcel(parcel: Parcel): IMUData {
                return IMUData(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                )
            }

            override fun newArray(size: Int): Array<IMUData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *  初始化耳机传感数据
     *  @param address 设备的蓝牙地址
     *  @param offset 耳机的数据偏移量
     *  @param data 耳机端数据信息
     */
    fun initData(address: String, offset: Int, data: ByteArray): Boolean {
        // address is stored before any check, so it is set even when this returns false.
        var index = offset
        this.address = address

        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index, data.size, "initData, offset not valid, offset: ", ", size: ", TAG
            )
            return false
        }

        type = ByteUtils.readInt(data, index, 1, true)
        index += 1

        if (index >= data.size) {
            LogHelper.logInvalidOffset(
                index, data.size, "initData, offset not valid, offset: ", ", size: ", TAG
            )
            return false
        }


        // num is the record count that drives the loop below.
        num = ByteUtils.readInt(data, index, 1, true)
        index += 1

        // A count of 0 returns false with datas left unchanged.
        if (num <= 0) {
            LogHelper.logInvalidOffset(
                index, data.size, "initData, num = 0, offset: ", ", size: ", TAG
            )
            return false
        }

        Logger.i(
            TAG,
            LogHelper.startBuilder(type, num, "initData, type = ", ", num = ", ", offset: ")
                .append(index).append(", size: ").append(data.size).toString()
        )

        try {
            // Records are appended to the existing list, which is not cleared here. A failing
            // record breaks the loop but still leads to true, so datas.size can be smaller than
            // num.
            for (i in 0 until num) {
                val imuData = IMUData()
                val ofs = imuData.initData(index, data)
                // A successful record always returns at least offset + 21, so for a non-negative
                // offset a value of 0 or less only comes from the -1 failure result.
                if (ofs <= 0) {
                    Logger.w(TAG, "initData, offset parse IMUData error, offset: $ofs, imuData: $imuData")
                    break
                }
                index = ofs
                Logger.i(TAG, "initData, offset parse IMUData ok, offset: $index, imuData: $imuData")
                datas.add(imuData)
            }
        } catch (e: Exception) {
            // Any exception while parsing returns false. Records already added stay in datas, and
            // time is not updated.
            LogUtil.e(5, Logger.buildTag(TAG), "initData, parse IMUData error: ", e)
            return false
        }
        // time is stamped only on the path that returns true.
        time = System.currentTimeMillis()

        Logger.i(TAG, "initData, num: $num, size: ${datas.size}")
        return true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes datas.size rather than num as the record count, then each record inline through its
     * own writeToParcel, with time last. The creator relies on this exact order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeInt(type)
        out.writeInt(num)
        out.writeInt(datas.size)
        for (item in datas) {
            item.writeToParcel(out, flags)
        }

        out.writeLong(time)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EarIMUInfo> = EarIMUInfoCreator()
        private const val TAG = "EarIMUInfo"
        const val TYPE_IMU = 1

        /**
         * Returns 0 when dataOffset is past the end, which the caller cannot tell apart from a
         * stored type byte of 0.
         */
        @JvmStatic
        fun parseDataType(dataOffset: Int, data: ByteArray): Int {
            if (dataOffset >= data.size) {
                LogHelper.logInvalidOffset(
                    dataOffset,
                    data.size,
                    "parseDataType, offset not valid, dataOffset: ",
                    ", size: ",
                    TAG
                )
                return 0
            }
            val type = ByteUtils.readInt(data, dataOffset, 1, true)
            DataTypes.checkType(type, "parseDataType, type: ", TAG)
            return type
        }
    }

    class EarIMUInfoCreator : Parcelable.Creator<EarIMUInfo> {
        override fun createFromParcel(parcel: Parcel): EarIMUInfo {
            // The three arguments fill address, type and num. datas and time start at their
            // defaults and are filled from the parcel below.
            val info = EarIMUInfo(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
            )
            val count = parcel.readInt()
            val arrayList = ArrayList<IMUData>(count)
            var idx = 0
            // Reads records one at a time until idx equals the count written by writeToParcel. A
            // count of 0 skips the loop.
            while (idx != count) {
                idx = ParcelUtils.readParcelables(
                    IMUData.CREATOR, parcel, arrayList, idx, 1
                )
            }
            info.datas = arrayList
            info.time = parcel.readLong()
            return info
        }

        override fun newArray(size: Int): Array<EarIMUInfo?> {
            return arrayOfNulls(size)
        }
    }
}
