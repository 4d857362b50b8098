/*
 * Coordinates batched command exchange per device address, with one shared collectors map linking
 * the calls. startCollectMultiSppCmd puts a fresh MultiSppCmdInfo into collectors when feature 303
 * is supported for the address. When dispatchMultiSppCmd later sees cmd 33285 for an address whose
 * collector is present, it packs the gathered records into one cmd 303 packet, sends it through
 * the service and clears the entry. An incoming cmd 33071 is instead split by parseMultiSppCmdInfo
 * into one packet per entry, each handed to a MultiCallback.
 */
package spp.multicmd

import androidx.media3.session.j1_2

import app.callback.MultiCallback

import com.oplus.melody.btsdk.multidevice.HeadsetCoreService
import com.oplus.melody.common.util.LogUtil

import debug.DebugLog

import app.dispatch2.LambdaDispatcher

import app.detail4.EarphoneMapper

import app.bluetooth.log.BtLog

import bluetooth.multidevice.FeatureSupportCache

import app.protocol.packet.Packet
import app.protocol.packet.PacketFactory

import bluetooth4.ByteUtil

object MultiSppCmdHelper {
    @JvmField
    val sppPacketBuilder: PacketFactory = PacketFactory.InstanceHolder.INSTANCE
    @JvmField
    val cmdSupport: FeatureSupportCache = FeatureSupportCache.Holder.INSTANCE
    @JvmField
    val collectors = LinkedHashMap<String, MultiSppCmdInfo?>()

    @JvmStatic
    fun dispatchMultiSppCmd(address: String, cmd: Int, packet: Packet, service: HeadsetCoreService, lambdaDispatcher: LambdaDispatcher) {
        // Both conditions are needed: without an earlier startCollectMultiSppCmd the entry is
        // absent, and after one send it holds null, so a repeated 33285 does nothing here.
        if (cmd == 33285 && collectors[address] != null) {
            BtLog.logInfoWithAddress("MultiSppCmdHelper", "doMultiSppCmdInfo.getMultiSppCmdInfo", address)
            val isSupported = cmdSupport.isFeatureSupported(303, address)
            val map = collectors
            if (!isSupported) {
                BtLog.logInfoWithAddress("MultiSppCmdHelper", "sendMultiSppCmdInfo UNSUPPORTED cmd=0x" + Integer.toHexString(303), address)
            } else {
                val multiSppCmdInfo = map[address]
                val allSppData = multiSppCmdInfo?.makeAllSppData()
                if (allSppData == null) {
                    BtLog.logWarnWithAddress("MultiSppCmdHelper", "sendMultiSppCmdInfo data is null. cmd: 303", address)
                } else {
                    val sppPacket = sppPacketBuilder.createPacket(address, 303, allSppData)
                    if (LogUtil.isDebug()) {
                        BtLog.logDebug("MultiSppCmdHelper", "sendMultiSppCmdInfo, cmd: 0x" + ByteUtil.byteToHex(303) + ", data: " + ByteUtil.bytesToHex(sppPacket.payload))
                    }
                    service.sendPacket(address, sppPacket)
                }
            }
            // The entry is nulled whether or not a packet went out, including the unsupported and
            // no-data cases, so each collector is used by one 33285 at most; the key stays in the
            // map with a null value.
            map[address] = null
        } else if (cmd == 33071) {
            BtLog.logVerbose("MultiSppCmdHelper", "doMultiSppCmdInfo.CMD_GET_MULTI_SPP_CMD_INFO_RSP ok")
            try {
                // Any exception thrown while parsing is logged with the address and swallowed, so
                // the caller of dispatch never sees it.
                parseMultiSppCmdInfo(address, packet, MultiCallback(lambdaDispatcher, 1))
            } catch (e: Exception) {
                LogUtil.logError("MultiSppCmdHelper", "CMD_GET_MULTI_SPP_CMD_INFO_RSP 接收批量SPP CMD指令数据异常, " + address, null)
            }
        }
    }

    @JvmStatic
    fun parseMultiSppCmdInfo(address: String, packet: Packet, callback: MultiCallback) {
        val payload = packet.payload
        // Byte 0 is a status code; any nonzero value aborts the whole batch before a single entry
        // is read.
        val code = j1_2.firstByteOrDefault(payload)
        if (code != 0) {
            val TAG2 = "handleRecvMultiSppCmdInfo failed. error code: "
            EarphoneMapper.logInt(code, TAG2, "MultiSppCmdHelper")
            return
        }
        // With only the status byte present there is no entry count to read, so nothing is parsed.
        if (payload.size <= 1) {
            BtLog.logVerbose("MultiSppCmdHelper", "handleRecvMultiSppCmdInfo The length of data is 1, not valid")
            return
        }
        // Byte 1 is read unsigned, so counts from 0 to 255 are possible; a count of 0 skips the
        // loop.
        val numOfCmd = payload[1].toInt() and 255
        if (LogUtil.isDebug()) {
            DebugLog.logValue(numOfCmd, "handleRecvMultiSppCmdInfo, cmdNum: ", "MultiSppCmdHelper")
        }
        var offset = 2
        // This check only requires one byte per declared entry after the two header bytes, e.g. 3
        // entries need a payload of at least 5 bytes; the per-entry check below guards the data
        // copy.
        if (payload.size < 2 + numOfCmd) {
            BtLog.logVerbose("MultiSppCmdHelper", "handleRecvMultiSppCmdInfo error, the length of data is less than")
            return
        }
        // Each entry: 2-byte command, 2-byte length, then the command's data
        var index = 0
        while (index < numOfCmd) {
            val cmdSmall = ByteUtil.readInt(payload, offset, 2, true)
            val offset2 = offset + 2
            val length = ByteUtil.readInt(payload, offset2, 2, true)
            val offset3 = offset2 + 2
            // An entry is used only if its length is positive and its data fits; with offset3 = 6
            // and length 3 the payload needs at least 9 bytes.
            if (length > 0 && length + offset3 <= payload.size) {
                val subData = ByteArray(length)
                System.arraycopy(payload, offset3, subData, 0, length)
                // OR-ing with 32768 sets bit 15 of the command, so 0x0010 becomes 0x8010.
                val subPacket = Packet(cmdSmall or 32768, subData)
                val code2 = j1_2.firstByteOrDefault(subData)
                // Each entry's first data byte acts as its own status; a nonzero entry is logged
                // and skipped while parsing goes on with the next one.
                if (code2 == 0) {
                    if (LogUtil.isDebug()) {
                        BtLog.logDebug("MultiSppCmdHelper", "handleRecvMultiSppCmdInfo, index: " + index + ", offset: " + (offset3 + length) + ", cmd: " + ByteUtil.byteToHex(cmdSmall) + ", len: " + length + ", subData: " + ByteUtil.bytesToHex(subData))
                    }
                    callback.invoke(address, subPacket)
                } else {
                    BtLog.logWarnWithAddress("MultiSppCmdHelper", "handleRecvMultiSppCmdInfo error, index: " + index + ", offset: " + (offset3 + length) + ", cmd: " + ByteUtil.byteToHex(cmdSmall) + ", len: " + length + ", subData: " + ByteUtil.bytesToHex(subData) + "， code: " + code2, address)
                }
                offset = offset3 + length
            } else {
                BtLog.logErrorWithAddress("MultiSppCmdHelper", "handleRecvMultiSppCmdInfo out of bounds error, len: " + length + ", offset: " + offset3, address)
                // A zero or oversized length skips only the 4-byte entry header, so the next entry
                // is read from where this entry's data would begin.
                offset = offset3
            }
            index++
        }
    }

    @JvmStatic
    fun startCollectMultiSppCmd(address: String) {
        // Collection starts only when feature 303 is supported; otherwise no entry is made and a
        // later 33285 sends nothing for this address.
        if (!cmdSupport.isFeatureSupported(303, address)) {
            BtLog.logInfoWithAddress("MultiSppCmdHelper", "startCollectMultiSppCmd UNSUPPORTED cmd=0x" + Integer.toHexString(303), address)
        } else {
            // A new collector replaces any earlier one for the address, dropping the records it
            // had gathered.
            collectors[address] = MultiSppCmdInfo(address)
        }
    }
}
