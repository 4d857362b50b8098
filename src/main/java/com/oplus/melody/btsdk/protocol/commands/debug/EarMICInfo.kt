/*
 * Parses a debug packet of framed data from a byte array and carries the result across processes
 * as a Parcelable. initData reads a header of type, frame count and channel, keeps the raw bytes
 * from the frame count onward, then walks the frame records into FrameData entries.
 * EarMICInfoCreator and writeToParcel must handle fields in the same order, with each FrameData
 * written inline after the list size.
 */
package com.oplus.melody.btsdk.protocol.commands.debug

import codec.ByteReader
import diagnostics.LogUtils
import parcel.ParcelUtils
import com.oplus.melody.common.data.ObjectCopier
import logging.Logger
import android.os.Parcel
import android.os.Parcelable

/**
 * Holds one parsed packet; the fields keep their defaults until initData fills them, and time
 * stays 0 unless a parse succeeds.
 */
data class EarMICInfo(
    var address: String? = null,
    var type: Int = 0,
    var frames: Int = 0,
    var channel: Int = 0,
    var frameDatas: MutableList<FrameData> = ArrayList(),
    var originData: ByteArray? = null,
    var time: Long = 0L
) : ObjectCopier(), Parcelable {

    companion object {

        private const val TAG = "EarMICInfo"

        @JvmField
        val CREATOR: Parcelable.Creator<EarMICInfo> = EarMICInfoCreator()

        const val TYPE_MIC: Int = 2
    }

    /**
     * One frame record: seqNum and position come from the record header, dataLen is the payload
     * length and data holds a copy of the payload bytes.
     */
    data class FrameData(
        var seqNum: Int = 0,
        var dataLen: Int = 0,
        var position: Int = 0,
        var data: ByteArray? = null
    ) : ObjectCopier(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FrameData> = FrameDataCreator()
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes fields in the order FrameDataCreator reads them; a null data array is written as
         * null and comes back as null from createByteArray.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(seqNum)
            parcel.writeInt(dataLen)
            parcel.writeInt(position)
            parcel.writeByteArray(data)
        }

        class FrameDataCreator : Parcelable.Creator<FrameData> {
            override fun createFromParcel(parcel: Parcel): FrameData {
                return FrameData(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.createByteArray()
                )
            }

            override fun newArray(size: Int): Array<FrameData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns true only when the header and every frame fit inside data. On false, fields already
     * set and frames already added stay as they are. Records are appended to frameDatas and do not
     * replace earlier entries.
     */
    fun initData(address: String, offset: Int, data: ByteArray): Boolean {
        this.address = address
        var offset = offset

        // The one-byte type must lie at offset, so offset has to be below data.size.
        if (offset >= data.size) {
            LogUtils.logRange(
                offset,
                data.size,
                "initData, offset not valid, offset: ",
                ", size: ",
                "EarMICInfo"
            )
            return false
        }
        this.type = ByteReader.readValue(data, offset, 1, true)
        offset += 1
        // offset + 1 < size guarantees both bytes of the two-byte frame count are present; the
        // same check guards channel below.
        if (offset + 1 >= data.size) {
            LogUtils.logRange(
                offset,
                data.size,
                "initData, offset not valid, offset: ",
                ", size: ",
                "EarMICInfo"
            )
            return false
        }
        this.frames = ByteReader.readValue(data, offset, 2, true)
        offset += 2
        if (offset + 1 >= data.size) {
            LogUtils.logRange(
                offset,
                data.size,
                "initData, offset not valid, offset: ",
                ", size: ",
                "EarMICInfo"
            )
            return false
        }
        this.channel = ByteReader.readValue(data, offset, 2, true)
        offset += 2
        // A packet with zero frames is rejected even when its header is complete, and type, frames
        // and channel are already set at this point.
        if (this.frames <= 0) {
            LogUtils.logRange(
                offset,
                data.size,
                "initData, frames = 0, offset: ",
                ", size: ",
                "EarMICInfo"
            )
            return false
        }
        // originData keeps everything after the type byte, starting with the frame count
        val bArr = ByteArray(data.size - (offset - 4))
        // With the header at offset 0, offset is now 5 and the copy starts at index 1, so a
        // 20-byte packet gives a 19-byte originData.
        System.arraycopy(data, offset - 4, bArr, 0, bArr.size)

        this.originData = bArr
        var i = 0
        // Each record is 2 bytes of seqNum, 1 byte of length, 1 byte of position, then the
        // payload. For a record at offset 5: seqNum is at 5–6, length at 7, position at 8, a
        // 3-byte payload at 9–11, and offset moves to 12.
        while (true) {
            if (i < this.frames) {
                // offset + 2 < size ensures both seqNum bytes and the length byte exist.
                if (offset + 2 >= data.size) {
                    LogUtils.logRange(
                        offset,
                        data.size,
                        "initData offset not valid before parse seq num, offset: ",
                        ", size: ",
                        "EarMICInfo"
                    )
                    return false
                }
                val seqNum = ByteReader.readValue(data, offset, 2, true)
                val i3 = offset + 2 + 1
                // i3 is the index of the position byte, which must be inside the array.
                if (i3 >= data.size) {
                    LogUtils.logRange(
                        offset + 2,
                        data.size,
                        "initData offset not valid before parse data size, offset: ",
                        ", size: ",
                        "EarMICInfo"
                    )
                    return false
                }
                val dataLen = ByteReader.readValue(data, i3 - 1, 1, true)
                // A zero length is rejected, so every stored FrameData has a non-empty payload.
                if (dataLen <= 0) {
                    LogUtils.logRange(i3, data.size, "initData len not valid, offset: ", ", size: ", "EarMICInfo")
                    return false
                }
                val position = ByteReader.readValue(data, i3, 1, true)
                val i4 = i3 + 1
                offset = i4 + dataLen
                // offset - 1 is the last payload byte; in the example above, 11 must be below
                // data.size.
                if (offset - 1 >= data.size) {
                    LogUtils.logRange(
                        i4,
                        dataLen,
                        "initData offset not valid before parse position, offset: ",
                        ", len: ",
                        "EarMICInfo"
                    )
                    return false
                }
                val bArr2 = ByteArray(dataLen)
                System.arraycopy(data, i4, bArr2, 0, bArr2.size)
                
                frameDatas.add(FrameData(seqNum, dataLen, position, bArr2))
                i++
            } else {
                // time is set only after the last frame has been parsed.
                this.time = System.currentTimeMillis()
                Logger.log(TAG, "initData, frames: ${this.frames}, size: ${data.size}")
                return true
            }
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: address, type, frames, channel, list size,
     * each frame, originData, time.
     */
    class EarMICInfoCreator : Parcelable.Creator<EarMICInfo> {
        override fun createFromParcel(parcel: Parcel): EarMICInfo {
            val address = parcel.readString()
            val type = parcel.readInt()
            val frames = parcel.readInt()
            val channel = parcel.readInt()
            val size = parcel.readInt()
            
            val frameDatas = ArrayList<FrameData>(size)
            // each call reads one FrameData into the list and returns the next index
            var index = 0
            // The loop ends when index reaches the written list size; a size of 0 reads no frames.
            while (index != size) {
                index = ParcelUtils.addFromParcel(FrameData.CREATOR, parcel, frameDatas, index, 1)
            }
            val originData = parcel.createByteArray()
            val time = parcel.readLong()

            return EarMICInfo(address, type, frames, channel, frameDatas, originData, time)
        }

        override fun newArray(size: Int): Array<EarMICInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The list size goes first because the creator uses it as its loop bound.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeInt(type)
        parcel.writeInt(frames)
        parcel.writeInt(channel)
        parcel.writeInt(frameDatas.size)
        frameDatas.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeByteArray(originData)
        parcel.writeLong(time)
    }
}
