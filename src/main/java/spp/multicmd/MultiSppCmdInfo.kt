/*
 * Gathers per-command records for one address and packs them into one byte array. setCommandData
 * wraps each command and its data in a 4-byte header and appends the record while collection is
 * open; makeAllSppData closes collection and joins the records behind a count byte. Both methods
 * are synchronized on the instance, so appends and packing don't interleave.
 */
package spp.multicmd

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.LogUtil

import app.bluetooth.log.BtLog

import bluetooth4.ByteUtil

class MultiSppCmdInfo(address: String) : ObjectCopier() {
    companion object {
        const val CMD_LENGTH = 2
        const val LEN_LENGTH = 2
        const val NUM_OF_CMD_LENGTH = 1
        private const val OFFSET_DATA = 4
        private const val TAG = "MultiSppCmdInfo"
    }

    var address: String = address
    private val commandDataList: MutableList<ByteArray> = ArrayList()
    /**
     * Starts true; once makeAllSppData runs it stays false, so every later setCommandData returns
     * false.
     */
    private var collectingData = true

    /**
     * Sums the record sizes, headers included; the verbose branch only fetches a tag.
     */
    private fun getAllDataLen(): Int {
        val iterator = this.commandDataList.iterator()
        var length = 0
        while (iterator.hasNext()) {
            length += iterator.next().size
        }
        if (LogUtil.isVerbose()) {
            BtLog.getTag(TAG)
        }
        return length
    }

    @Synchronized
    fun makeAllSppData(): ByteArray? {
        // Collection is closed before the empty check, so even a null result ends collection for
        // good.
        this.collectingData = false
        if (this.commandDataList.isEmpty()) {
            return null
        }
        try {
            // First byte holds the number of commands, followed by every command record
            val allData = ByteArray(getAllDataLen() + 1)
            // Example: records of 4 and 7 bytes give a 12-byte array with byte 0 set to 2 and the
            // records copied from byte 1 on.
            ByteUtil.writeIntLE(this.commandDataList.size, 0, 1, allData)
            var copyDestPos = 1
            for (data in this.commandDataList) {
                System.arraycopy(data, 0, allData, copyDestPos, data.size)
                copyDestPos += data.size
            }
            if (LogUtil.isDebug()) {
                BtLog.logInfo(TAG, "makeAllSppData, num: " + this.commandDataList.size + ", allData: " + ByteUtil.bytesToHex(allData))
            }
            return allData
        } catch (e: Exception) {
            BtLog.logException(TAG, "makeAllSppData, num: " + this.commandDataList.size, e)
            return null
        }
    }

    @Synchronized
    fun setCommandData(cmd: Int, data: ByteArray?): Boolean {
        val realData: ByteArray
        if (!this.collectingData) {
            BtLog.logVerbose(TAG, "setCommandData collect end, num: " + this.commandDataList.size)
            return false
        }
        // Record layout: 2-byte command, 2-byte length, then the data
        if (data == null || data.isEmpty()) {
            // Empty or null data gives a header-only record whose length bytes are both zero; byte
            // 3 stays zero from allocation.
            realData = ByteArray(4)
            ByteUtil.writeIntLE(cmd, 0, 2, realData)
            realData[2] = 0
        } else {
            realData = ByteArray(data.size + 4)
            ByteUtil.writeIntLE(cmd, 0, 2, realData)
            // The length field is written little-endian into bytes 2 and 3. For
            // example, 3 data bytes give a 7-byte record.
            ByteUtil.writeIntLE(data.size, CMD_LENGTH, LEN_LENGTH, realData)
            System.arraycopy(data, 0, realData, 4, data.size)
        }
        if (LogUtil.isDebug()) {
            BtLog.logDebug(TAG, "setCommandData, cmd: 0x" + ByteUtil.byteToHex(cmd) + ", data: " + ByteUtil.bytesToHex(data) + ", realData: " + ByteUtil.bytesToHex(realData))
        }
        // Records are kept in call order, and a repeated command is appended again rather than
        // merged.
        this.commandDataList.add(realData)
        return true
    }
}
