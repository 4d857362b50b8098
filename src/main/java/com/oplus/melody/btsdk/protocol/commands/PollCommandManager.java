/*
 * Builds request packets for earphone queries and decodes their responses, one address at a time.
 * Each get or set method first asks capabilityManager whether the device advertised the command.
 * If it did, the method builds the payload and sends it through packetBuilder and
 * headsetCoreService; if not, it logs an UNSUPPORTED warning, and the boolean variants return
 * whether anything was sent. handleRecvPacket switches on the response key, which is the request
 * id plus 0x8000, rejects a nonzero status, parses the payload and posts the result to handler as
 * a Message. The capability response must be stored before the other requests go out, because that
 * stored set gates every request.
 */
package com.oplus.melody.btsdk.protocol.commands;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.collection.ArraySet;
import androidx.media3.session.j1_2;

import com.oplus.melody.btsdk.api.data.BassEngineInfo;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.EarRestoreDataInfo;
import com.oplus.melody.btsdk.api.data.EarTone;
import com.oplus.melody.btsdk.api.data.EqualizerModeInfo;
import com.oplus.melody.btsdk.api.data.GameSoundInfo;
import com.oplus.melody.btsdk.api.data.HandheldDeviceInfo;
import com.oplus.melody.btsdk.api.data.HearingDetectingInfo;
import com.oplus.melody.btsdk.api.data.HearingEnhanceFreqPacket;
import com.oplus.melody.btsdk.api.data.HearingEnhancementEarScanResult;
import com.oplus.melody.btsdk.api.data.HearingEnhancementInfo;
import com.oplus.melody.btsdk.api.data.IntelligentNoiseModeInfo;
import com.oplus.melody.btsdk.api.data.KeyFunctionInfo;
import com.oplus.melody.btsdk.api.data.MultiConnectInformations;
import com.oplus.melody.btsdk.api.data.NoiseReductionInfo;
import com.oplus.melody.btsdk.api.data.PersonalizedNoiseReductionResultExist;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.btsdk.api.data.TriangleInfo;
import com.oplus.melody.btsdk.api.data.ZenModeFileInformation;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager;
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.CollectionUtils;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.WhitelistUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bluetooth4.ByteUtil;
import bluetooth.multidevice.FeatureSupportCache;
import app.async.FeatureOptions;
import jalrevex.JalreVexCache;
import protocol.ids.CommandIdTable;
import app.bluetooth.log.BtLog;
import app.file.sections.DeviceOtaInfo;
import app.protocol.packet.Packet;
import app.protocol.packet.PacketFactory;
import spp.multicmd.MultiSppCmdHelper;
import app.melody.task.WhitelistRepository;

/**
 * Holds no mutable state of its own: every field is final. The per-address feature sets live in
 * the shared FeatureSupportCache singleton, and the partial hearing-frequency packets live in the
 * JalreVexCache singleton, so several managers see the same state.
 */
public final class PollCommandManager {
    /**
     * Sends every request packet built here; no method in this class reads anything back from it.
     */
    public final HeadsetCoreService headsetCoreService;

    /**
     * Per-address set of command ids the device reported. Every request method reads it through
     * isFeatureSupported before sending, and handleRecvRemoteCapability replaces the whole set for
     * an address when the capability response arrives.
     */
    public final FeatureSupportCache capabilityManager;

    /**
     * Receives every parsed response as a Message whose what code selects the result type. Small
     * integers such as the MTU travel in arg1 with the address as obj; larger results travel as a
     * Pair of address and value in obj.
     */
    public final Handler handler;

    /**
     * Wraps an address, command id and payload into a Packet. It is taken from a singleton holder,
     * so all managers share one factory.
     */
    public final PacketFactory packetBuilder;

    /**
     * Only the core service and handler come from the caller; the packet factory and feature cache
     * are process-wide singletons. Any two managers therefore agree on which commands an address
     * supports.
     */
    public PollCommandManager(HeadsetCoreService headsetCoreService, Handler handler) {
        this.headsetCoreService = headsetCoreService;
        this.handler = handler;
        this.packetBuilder = PacketFactory.InstanceHolder.INSTANCE;
        this.capabilityManager = FeatureSupportCache.Holder.INSTANCE;
    }

    /** The whitelist entry of the connected earphones of an address, or null. */
    private static WhitelistConfigDTO configOf(String address) {
        DeviceInfo info = DeviceInfoManager.Holder.INSTANCE.getDeviceInfo(address);
        return info == null ? null : WhitelistRepository.getInstance().getConfig(info.getProductId(), info.getDeviceName());
    }

    /**
     * Sends command 256+2 with a 2-byte payload holding this side's vendor id. The answer comes
     * back under key 33026 (258 | 0x8000) and is handled by handleRecvVendorId, which only
     * validates the answer and logs it.
     */
    public final void getRemoteVid(String address) {
        String TAG = "PollCommandManager";
        int command = 258;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            byte[] payload = new byte[2];
            int vid;
            // The checks run in this order, so a device that matches both the alternate-vendor
            // test and the third-party test sends 2047, not 65535. When neither test matches, 1946
            // is sent.
            if (DeviceFeatureUtils.isAltVendorDevice(AppContextHolder.context)) {
                vid = 2047;
            } else if (DeviceFeatureUtils.isThirdPartyDevice(AppContextHolder.context)) {
                vid = 65535;
            } else {
                vid = 1946;
            }
            // Logged in hex, so the three possible values appear as 7ff, ffff or 79a.
            BtLog.logDebug(TAG, "getRemoteVID my vid:" + Integer.toHexString(vid));
            // The vid is written into both bytes of the payload starting at offset 0. 65535 is the
            // largest value that fits in two bytes, so none of the three choices is truncated.
            ByteUtil.writeIntLE(vid, 0, 2, payload);
            Packet reqVersionPacket = this.packetBuilder.createPacket(address, command, payload);
            this.headsetCoreService.sendPacket(address, reqVersionPacket);
            return;
        }
        BtLog.logWarnWithAddress(TAG, "getRemoteVID UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Product id query with an empty payload. The response arrives as key 33027 (259 | 0x8000),
     * where variant ids are folded onto base ids and may also yield a color id.
     */
    public final void getRemotePid(String address) {
        String TAG = "PollCommandManager";
        int command = 259;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet reqVersionPacket = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, reqVersionPacket);
            return;
        }
        BtLog.warnWithAddress(TAG, "getRemotePID UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Sends command 257 with 512 packed into a 2-byte payload. The device's reply, key 33025, is
     * parsed by handleRecvRemoteMtu and forwarded as message 14 with the MTU in arg1.
     */
    public final void getRemoteMtu(String address) {
        String TAG = "PollCommandManager";
        int command = 257;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            byte[] payload = new byte[2];
            ByteUtil.writeIntLE(512, 0, 2, payload);
            Packet mtuPacket = this.packetBuilder.createPacket(address, command, payload);
            this.headsetCoreService.sendPacket(address, mtuPacket);
            return;
        }
        BtLog.warnWithAddress(TAG, "getRemoteMTU UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Color id query with an empty payload. The reply, key 33035, posts the color as message 17.
     * The product-id handler also posts message 17 when it folds a variant pid.
     */
    public final void getEarBudsColorId(String address) {
        String TAG = "PollCommandManager";
        int command = 267;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet reqVersionPacket = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, reqVersionPacket);
            return;
        }
        BtLog.warnWithAddress(TAG, "getEarBudsColorID UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }


    /**
     * Sends command 268 in one of two shapes, chosen by the whitelist entry for the connected
     * product. A nonzero long-press type sends two packets; zero or missing config sends one
     * packet with an empty payload. All replies land in case 33036, where the type byte after the
     * status picks the parser.
     */
    public final void getNoiseReductionSwitchMode(String address) {
        String TAG = "PollCommandManager";
        int command = 268;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            // configOf returns null when the address has no DeviceInfo or the whitelist has no
            // entry. That case, and a config without a function block, both leave longPressType at
            // 0 and fall through to the single empty-payload request.
            WhitelistConfigDTO config = configOf(address);
            int longPressType = 0;
            if (config != null && config.getFunction() != null) {
                longPressType = config.getFunction().getLongPressType();
            } else {
                LogUtil.warn(TAG, "onRecvPacket config or funtion is null!");
            }
            // The two packets are sent back to back with payloads {2,3} and {2,4}, and the method
            // returns before the single-packet path. This keeps the device from getting both
            // request shapes in one call.
            if (longPressType != 0) {
                Packet lPacket = this.packetBuilder.createPacket(address, 268, new byte[]{2, 3});
                Packet rPacket = this.packetBuilder.createPacket(address, 268, new byte[]{2, 4});
                this.headsetCoreService.sendPacket(address, lPacket);
                this.headsetCoreService.sendPacket(address, rPacket);
                return;
            }
            Packet packet = this.packetBuilder.createPacket(address, command, new byte[0]);
            this.headsetCoreService.sendPacket(address, packet);
        } else {
            BtLog.warnWithAddress(TAG, "getNoiseReductionSwitchMode UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        }
    }

    /**
     * Also uses command 268, but with payload {1,1}. Its replies share key 33036 with the other
     * noise-reduction queries and are told apart only by the type byte at data[1].
     */
    public final void getCurrentNoiseReductionMode(String address) {
        String TAG = "PollCommandManager";
        int command = 268;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, new byte[]{1, 1});
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getCurrentNoiseReductionMode UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Sends command 268 with an empty payload, the same bytes as getSupportNoiseReductionMode and
     * the no-long-press branch of getNoiseReductionSwitchMode. Which handler branch runs depends
     * only on the type byte the device puts at data[1] of its reply.
     */
    public final void getIntelligentNoiseReductionMode(String address) {
        String TAG = "PollCommandManager";
        int command = 268;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, new byte[0]);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getIntelligentNoiseReductionMode UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    public final void getSupportNoiseReductionMode(String address) {
        String TAG = "PollCommandManager";
        int command = 268;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, new byte[0]);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getSupportNoiseReductionMode UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Returns true once the packet is handed to headsetCoreService and false when command 271 is
     * unsupported. The return value says nothing about whether the device answers. Its reply
     * arrives as key 33039 and is posted as message 24.
     */
    public final boolean getCurrentEqualizerMode(String address) {
        String TAG = "PollCommandManager";
        int command = 271;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getCurrentEqualizerMode UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Version query on command 261. Its reply, key 33029, is parsed by j1_2.parseVersionInfo from
     * offset 1 and posted as message 9 with a Pair of address and list.
     */
    public final boolean getRemoteVersion(String address) {
        String TAG = "PollCommandManager";
        int command = 261;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getRemoteVersion UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Battery query on command 262. Its reply, key 33030, is parsed from offset 1 and posted as
     * message 10. A reply that cannot be parsed posts nothing.
     */
    public final boolean getBatteryLevel(String address) {
        String TAG = "PollCommandManager";
        int command = 262;

        if (this.capabilityManager.isFeatureSupported(command, address)) {
            BtLog.logInfoWithAddress(TAG, "m_bt_bat.getBatteryLevel", address);
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "m_bt_bat.getBatteryLevel UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Upgrade-capability query on command 263. Its reply, key 33031, is handled by
     * handleRecvUpgradeCapability.
     */
    public final boolean getUpgradeCapability(String address) {
        String TAG = "PollCommandManager";
        int command = 263;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getUpgradeCapability UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * The caller passes the command id, so the same payload can go out under any key-function
     * command; the connect sequence uses 264. Replies to 264 arrive as key 33032.
     */
    public final boolean getKeyFunction(int commandId, String address) {
        String TAG = "PollCommandManager";
        if (this.capabilityManager.isFeatureSupported(commandId, address)) {
            List<Byte> berryList = new ArrayList<>();

            // The id list depends on the device class. A third-party device asks for {3,1}; any
            // other device asks for {2,3,1}, with 2 placed first.
            if (!DeviceFeatureUtils.isThirdPartyDevice(AppContextHolder.context)) {
                berryList.add((byte) 2);
            }
            berryList.add((byte) 3);

            berryList.add((byte) 1);

            // Length-prefixed list: the first byte is the id count, followed by the ids in list
            // order. For a device that is not third-party the payload is {3,2,3,1}; for a
            // third-party device it is {2,3,1}.
            byte[] data = new byte[berryList.size() + 1];
            data[0] = (byte) berryList.size();
            for (int i = 1; i < data.length; i++) {
                data[i] = berryList.get(i - 1);
            }
            if (LogUtil.isDebugEnabled()) {
                BtLog.logDebug(TAG, "send to get key function, data payload: " + ByteUtil.bytesToHex(data));
            }
            Packet packet = this.packetBuilder.createPacket(address, commandId, data);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getKeyFunction UNSUPPORTED cmd=0x" + Integer.toHexString(commandId), address);
        return false;
    }

    /**
     * Requests the stored restore entries whose ids are given. The connect sequence asks for id 1
     * only, which produces the payload {1,1}. The reply is key 33048.
     */
    public final void getEarRestoreData(String address, byte[] dataId) {
        String TAG = "PollCommandManager";
        int command = 280;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            // An empty id array sends nothing and logs an error instead, so the device never
            // receives a zero-count request from here.
            if (dataId.length == 0) {
                BtLog.logErrorWithAddress(TAG,
                        "getEarRestoreData, dataIds is null or 0, Command " + Integer.toHexString(command), address);
                return;
            }
            // One count byte followed by the ids unchanged. The count is cast to a byte, so an
            // array of 256 ids would be announced as 0.
            ByteBuffer byteBuffer = ByteBuffer.allocate((dataId.length) + 1);
            byteBuffer.put((byte) dataId.length);
            for (byte b : dataId) {
                byteBuffer.put(b);
            }
            Packet packet = this.packetBuilder.createPacket(address, command, byteBuffer.array());
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getEarRestoreData UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Codec-type query on command 276. Its reply, key 33044, carries the codec type as a signed
     * byte at data[1] and is posted in arg1 of message 53.
     */
    public final boolean getCurrentCodecType(String address) {
        String TAG = "PollCommandManager";
        int command = 276;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getCurrentCodecType UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Collects the switch ids to query into an int buffer, then sends them as a count-prefixed
     * byte list on command 269. The list is built and logged even when 269 is unsupported; only
     * the send is skipped. Which ids are included depends on the whitelist function block for the
     * product, plus one build-wide option and one capability check.
     */
    public final void getFeatureSwitchStatus(String address) {
        String TAG = "PollCommandManager";
        // Capacity 64 is well above the largest list these branches can produce, which is 35 ids,
        // so no put here overflows.
        IntBuffer buffer = IntBuffer.allocate(64);
        // Id 5 is put before the config is read, so it is queried even when the address has no
        // whitelist entry. In that case the payload is just {1,5}.
        buffer.put(5);
        WhitelistConfigDTO config = configOf(address);
        if (config != null && config.getFunction() != null) {
            WhitelistConfigDTO.Function getFunction = config.getFunction();
            // WhitelistUtils.isFeatureEnabled looks at the whole config rather than the function
            // block, while the remaining tests read individual function fields.
            if (WhitelistUtils.isFeatureEnabled(config)) {
                buffer.put(4);
            }

            // Several features have an old and a new flag; either one being true adds the id once,
            // so an id never appears twice from such a pair.
            if (WhitelistUtils.toBoolean(getFunction.getHearingEnhancement(), false) ||
                    WhitelistUtils.toBoolean(getFunction.getHearingEnhancementNew(), false)) {
                buffer.put(11);
            }

            // The compat object is null-checked before its flag is read, so a missing compat block
            // counts as false rather than throwing.
            if (WhitelistUtils.toBoolean(getFunction.getPersonalNoise(), false) ||
                    getFunction.getPersonalNoiseCompat() != null && WhitelistUtils.toBoolean(getFunction.getPersonalNoiseCompat().getPersonalNoise(), false)) {
                buffer.put(12);
            }
            if (WhitelistUtils.toBoolean(getFunction.getClickTakePic(), false) ||
                    WhitelistUtils.toBoolean(getFunction.getClickTakePicNew(), false)) {
                buffer.put(13);
            }
            // The zen-mode field is numeric, and any positive value enables id 15. Zero and
            // negative values leave it out.
            if (getFunction.getZenMode() > 0) {
                buffer.put(15);
            }

            // Only types 1 and 2 add id 17; every other value, including 0, leaves it out.
            int multiConnectType = getFunction.getMultiDevicesConnect();
            if (multiConnectType == 1 || multiConnectType == 2) {
                buffer.put(17);
            }
            if (WhitelistUtils.toBoolean(getFunction.getVocalEnhance(), false)) {
                buffer.put(9);
            }
            if (WhitelistUtils.toBoolean(getFunction.getHeadSetSoundRecord(), false)) {
                buffer.put(19);
            }

            int highQuality = getFunction.getHighToneQuality();
            if (highQuality == 1 || highQuality == 2) {
                buffer.put(24);
            }

            if (WhitelistUtils.toBoolean(getFunction.getLongPowerMode(), false)) {
                buffer.put(23);
            }

            if (WhitelistUtils.toBoolean(getFunction.getSmartCall(), false)) {
                buffer.put(21);
            }
            if (WhitelistUtils.toBoolean(getFunction.getDeviceLostRemind(), false)) {
                buffer.put(22);
            }
            // Voice wake and voice command each accept two specific values: 1 or 3 for wake, 1 or
            // 2 for command. Any other value omits the id.
            int voiceWake = getFunction.getVoiceWake();
            if (voiceWake == 1 || voiceWake == 3) {
                buffer.put(20);
            }
            int voiceConfig = getFunction.getVoiceCommand();
            if (voiceConfig == 1 || voiceConfig == 2) {
                buffer.put(25);
            }
            // A non-null game mode list is enough on its own, even when it is empty, because only
            // null is tested here.
            if (WhitelistUtils.toBoolean(getFunction.getGameMode(), false)
                    || (getFunction.getGameModeList() != null)) {
                buffer.put(6);
            }
            // As with the game mode list, only a non-null spatial type list is required; its
            // contents are not inspected.
            if (getFunction.getSpatialTypes() != null) {
                buffer.put(27);
            }
            if (WhitelistUtils.toBoolean(getFunction.getBassEngineSupport(), false)) {
                buffer.put(29);
            }
            boolean support = WhitelistUtils.toBoolean(getFunction.getControlAutoVolumeSupport(), false);
            if (support) {
                buffer.put(28);
            }
            if (WhitelistUtils.toBoolean(getFunction.getCollectLogs(), false)) {
                buffer.put(30);
            }
            // The package list must be non-empty, unlike the null-only tests above, so an empty
            // list leaves id 33 out.
            if (!CollectionUtils.isEmpty(getFunction.getIxmeLiaPkgList())) {
                buffer.put(33);
            }
            // Decided by a build-wide feature option, not by the whitelist, but still reached only
            // when the config and its function block exist.
            if (FeatureOptions.isRenmeZoEnabled()) {
                buffer.put(31);
            }

            // One whitelist flag adds three consecutive ids, 34, 35 and 36.
            if (WhitelistUtils.toBoolean(getFunction.getSpineHealth(), false)) {
                buffer.put(34);
                buffer.put(35);
                buffer.put(36);
            }

            // Either a non-empty game sound list or a capability report of command 1059 adds ids
            // 39 and 40. This is the one branch that consults the device's own capabilities.
            if (!CollectionUtils.isEmpty(getFunction.getGameSoundList())
                    || this.capabilityManager.isFeatureSupported(1059, address)) {
                buffer.put(39);
                buffer.put(40);
            }
            boolean adaptiveVolume = WhitelistUtils.toBoolean(getFunction.getAdaptiveVolume(), false);
            if (adaptiveVolume) {
                buffer.put(48);
            }
            boolean adaptiveEar = WhitelistUtils.toBoolean(getFunction.getAdaptiveEar(), false);
            if (adaptiveEar) {
                buffer.put(49);
            }
            boolean speechPerception = WhitelistUtils.toBoolean(getFunction.getSpeechPerception(), false);
            if (speechPerception) {
                buffer.put(50);
            }

            boolean meetingAssistant = WhitelistUtils.toBoolean(getFunction.getMeetingAssistant(), false);
            if (meetingAssistant) {
                buffer.put(52);
            }

            boolean longPressVolume = WhitelistUtils.toBoolean(getFunction.getLongPressVolume(), false);
            if (longPressVolume) {
                buffer.put(53);
            }
            boolean rallania = WhitelistUtils.toBoolean(getFunction.getRallaNia(), false);
            if(rallania) {
                buffer.put(55);
            }

            boolean hearingOptimize = WhitelistUtils.toBoolean(getFunction.getHearingOptimize(), false);
            if(hearingOptimize) {
                buffer.put(56);
            }

            boolean incomingCallControl = WhitelistUtils.toBoolean(getFunction.getIncomingCallControl(), false);
            if(incomingCallControl) {
                buffer.put(57);
            }
        }
        // flip sets the limit to the number of ids written and the position to 0, so size is the
        // id count and get copies exactly those ids. For a null config the array is [5].
        buffer.flip();
        int size = buffer.limit();
        int[] array = new int[size];
        buffer.get(array);

        BtLog.logInfo(TAG, "getFeatureSwitchStatus " + Arrays.toString(array) + " for " + LogUtil.maskAddress(address));
        int cmdId = 269;
        // The capability check comes after the list is built so that the log above always shows
        // what would have been requested.
        if (this.capabilityManager.isFeatureSupported(cmdId, address)) {
            if (size == 0) {
                BtLog.logInfoWithAddress(TAG, "request feature is null ", address);
                return;
            }
            // Same count-prefixed layout as the key-function request. Each id is masked to its low
            // byte; all ids used here are below 256, so they are sent unchanged.
            ByteBuffer byteBuffer = ByteBuffer.allocate(size + 1);
            byteBuffer.put((byte) (size & 0xFF));
            for (int i = 0; i < size; i++) {
                byteBuffer.put((byte) (array[i] & 0xFF));
            }
            Packet packet = this.packetBuilder.createPacket(address, cmdId, byteBuffer.array());
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getFeatureSwitchStatus UNSUPPORTED cmd=0x" + Integer.toHexString(cmdId), address);
    }

    /**
     * Triangle-info query on command 284. Its reply, key 33052, is posted as message 61.
     */
    public final void getTriangleInfo(String address) {
        String TAG = "PollCommandManager";
        int command = 284;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getTriangleInfo UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Ear-tone query on command 289. Its reply, key 33057, is parsed inline into EarTone entries.
     */
    public final boolean getEarToneData(String address) {
        String TAG = "PollCommandManager";
        int command = 289;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getEarToneData UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Hearing-enhancement query on command 277. Its reply, key 33045, is parsed inline and posted
     * as message 27.
     */
    public final boolean getHearingEnhancementData(String address) {
        String TAG = "PollCommandManager";
        int command = 277;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getHearingEnhancementData UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Ear-scan query on command 286. Its reply, key 33054, is parsed by j1_2.parseEarScanResult
     * and posted only when non-null.
     */
    public final boolean getEarScanData(String address) {
        String TAG = "PollCommandManager";
        int command = 286;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getEarScanData UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * EQ list query on command 290. Its reply, key 33058, is posted as message 54.
     */
    public final boolean getAllEqInfo(String address) {
        String TAG = "PollCommandManager";
        int command = 290;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getAllEqInfo UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /** The EQ feature (EqRepositoryClient.requestEqFeature): the bass engine, answered as 0x8124. */
    public final boolean getBassEngineInfo(String address) {
        String TAG = "PollCommandManager";
        int command = 292;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getBassEngineInfo UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Capability query on command 256. Its reply, key 33024, replaces the address's feature set
     * and then triggers the whole batch of follow-up queries in handleRecvPacket. Nothing else in
     * this class sends that batch.
     */
    public final void getRemoteCapability(String address) {
        String TAG = "PollCommandManager";
        int command = 256;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getRemoteCapability UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Account-key query on command 293. Its reply, key 33061, is hex-encoded into a String and
     * always posted, possibly empty.
     */
    public final void getAccountKey(String address) {
        String TAG = "PollCommandManager";
        int command = 293;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getAccountKey UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
    }

    /**
     * Spatial-type query on command 298. Its reply, key 33066, posts the signed byte at data[1] as
     * message 70.
     */
    public final void getHeadsetSpatialType(String address) {
        String TAG = "PollCommandManager";
        int cmdId = 298;
        if (this.capabilityManager.isFeatureSupported(cmdId, address)) {
            Packet packet = this.packetBuilder.createPacket(address, cmdId, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getHeadsetSpatialType UNSUPPORTED cmd=0x" + Integer.toHexString(cmdId), address);
    }

    /**
     * Game-sound query on command 299. Its reply, key 33067, is parsed inline into a
     * GameSoundInfo.
     */
    public final boolean getGameSoundInfo(String address) {
        String TAG = "PollCommandManager";
        int command = 299;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getGameSoundInfo UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Calibration-state query on command 297. Its reply, key 33065, posts data[1] as message 69.
     */
    public final void getSpineCalibratedState(String address) {
        String TAG = "PollCommandManager";
        int cmdId = 297;
        if (this.capabilityManager.isFeatureSupported(cmdId, address)) {
            Packet packet = this.packetBuilder.createPacket(address, cmdId, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getSpineCalibratedState UNSUPPORTED cmd=0x" + Integer.toHexString(cmdId), address);
    }

    /**
     * Query on command 302. Its reply, key 33070, posts data[1] as message 77.
     */
    public final void getAISummaryType(String address) {
        String TAG = "PollCommandManager";
        int cmdId = 302;
        if (this.capabilityManager.isFeatureSupported(cmdId, address)) {
            Packet packet = this.packetBuilder.createPacket(address, cmdId, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return;
        }
        BtLog.warnWithAddress(TAG, "getAISummaryType UNSUPPORTED cmd=0x" + Integer.toHexString(cmdId), address);
    }

    /**
     * Query on command 285, whose reply arrives as key 33053 and posts the signed byte at data[1]
     * as arg1 of message 38.
     */
    public final boolean getFreeDialogRecoveryTime(String address) {
        String TAG = "PollCommandManager";
        int command = 285;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            BtLog.logInfo(TAG, "getFreeDialogRecoveryTime: " + command);
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getFreeDialogRecoveryTime UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Sends the phone's Build.MODEL string to the device on command 1055, as a length byte
     * followed by the UTF-8 bytes. A 5-character ASCII model such as ABC-1 becomes 6 bytes:
     * {5,'A','B','C','-','1'}.
     */
    public final void setDeviceBuildModel(String address) {
        String TAG = "PollCommandManager";
        int cmdId = 1055;
        String deviceName = Build.MODEL;
        if (this.capabilityManager.isFeatureSupported(cmdId, address)) {
            // The model is checked only after the capability test, so an unsupported command logs
            // the UNSUPPORTED warning and never reaches this check.
            if (TextUtils.isEmpty(deviceName)) {
                BtLog.logE(TAG, "setDeviceBuildModel return false, model is empty!");
                return;
            }
            try {
                byte[] nameBytes = deviceName.getBytes(StandardCharsets.UTF_8);
                int len = nameBytes.length;
                byte[] data = new byte[len + 1];
                // The length is a single byte, so a model whose UTF-8 encoding exceeds 255 bytes
                // wraps modulo 256 while all of its bytes are still copied.
                data[0] = (byte) len;
                System.arraycopy(nameBytes, 0, data, 1, nameBytes.length);
                Packet packet = this.packetBuilder.createPacket(address, cmdId, data);
                this.headsetCoreService.sendPacket(address, packet);
                return;
            } catch (Exception e) {
                BtLog.logException(TAG, "setDeviceBuildModel", e);
                return;
            }
        }
        BtLog.warnWithAddress(TAG, "setDeviceBuildModel UNSUPPORTED cmd=0x" + Integer.toHexString(cmdId), address);
    }

    /**
     * Codec-list query on command 291. Its reply, key 33059, is decoded from a bit mask into codec
     * numbers 1 to 8.
     */
    public final boolean getHighAudioCodecList(String address) {
        String TAG = "PollCommandManager";
        int command = 291;
        if (this.capabilityManager.isFeatureSupported(command, address)) {
            Packet packet = this.packetBuilder.createPacket(address, command, PacketFactory.EMPTY_PAYLOAD);
            this.headsetCoreService.sendPacket(address, packet);
            return true;
        }
        BtLog.warnWithAddress(TAG, "getHighAudioCodecList UNSUPPORTED cmd=0x" + Integer.toHexString(command), address);
        return false;
    }

    /**
     * Static because it only validates and logs; the vendor id is not posted to the handler or
     * stored anywhere.
     */
    public static void handleRecvVendorId(Packet packet) {
        final byte[] data = packet.payload;
        String TAG = "PollCommandManager";

        // A nonzero first byte is treated as an error code and stops parsing before the length is
        // examined.
        int statusCode = j1_2.firstByteOrDefault(data);
        if (statusCode != 0) {
            BtLog.error(TAG, "Get remote Vendor ID failed. error code " + statusCode);
            return;
        }

        // The reply must be exactly 3 bytes: the status plus a 2-byte vendor id read from offset
        // 1.
        if (data.length != 3) {
            BtLog.logE(TAG, "The length is not valid when receive remote vendor id.");
            return;
        }

        int vendorId = ByteUtil.readInt(data, 1, 2, true);
        BtLog.logDebug(TAG, "Receive vendor id = " + Integer.toHexString(vendorId));
    }

    /**
     * Returns false on a bad status or on a payload with no bitmap bytes; handleRecvPacket then
     * re-sends the capability query. On success it stores the new set for the address and posts
     * five messages telling the handler whether particular commands are supported.
     */
    public final boolean handleRecvRemoteCapability(String address, Packet packet) {
        final byte[] data = packet.payload;
        String TAG = "PollCommandManager";
        int statusCode = j1_2.firstByteOrDefault(data);
        if (statusCode != 0) {
            LogUtil.logError(TAG, "Get capability error code " + statusCode, null);
            return false;
        }

        if (data.length <= 1) {
            BtLog.logE(TAG, "The length of data is 1, not valid when receive remote capability.");
            return false;
        }

        // Each set bit of the capability bitmap enables one group of command ids.
        Set<Integer> features = new ArraySet<>(0);
        // Each payload byte after the status holds 8 capability bits, and at most 66 bits are
        // read. A 5-byte payload gives 32 bits; a 10-byte payload gives 72 bits, capped to 66.
        int bits = (data.length - 1) * 8;
        int length = Math.min(bits, 66);
        int index = 0;
        int cmdIdIndex = 0;
        // Bit i is read from data[1 + i/8], starting at the least significant bit. If data[1] is
        // 0x05, groups 0 and 2 of CommandIdTable.idGroups are added and group 1 is skipped.
        // Because features is a set, an id that appears in several enabled groups is stored once.
        for (int i = 0; i < length; i++) {
            int p = data[index + 1] & 0xFF;
            if (((1 << cmdIdIndex) & p) != 0) {
                for (int id : CommandIdTable.idGroups[i]) {
                    if (LogUtil.isVerboseEnabled()) {
                        Integer.toHexString(id);
                        BtLog.logTrace(TAG);
                    }
                    features.add(id);
                }
            }
            cmdIdIndex++;
            if (cmdIdIndex == 8) {
                index++;
                cmdIdIndex = 0;
            }
        }
        // The new set replaces any earlier one for the address rather than merging with it, so a
        // command missing from the latest report becomes unsupported. The set is wrapped as
        // unmodifiable before it is shared through the cache.
        Set<Integer> oldFeatures = this.capabilityManager.featuresByAddress.put(address, Collections.unmodifiableSet(features));
        if (LogUtil.isDebugEnabled()) {
            BtLog.logInfoWithAddress(TAG,
                    "handleRecvRemoteCapability prev set " + j1_2.setToString(oldFeatures) + "\n"
                            + "handleRecvRemoteCapability New  set " + j1_2.setToString(features), address);
        }

        // Each message carries 1 or 0 in arg1 and the address in obj, computed from the set just
        // stored. Messages 37, 40, 55, 58 and 60 correspond to commands 274, 1032, 1048, 1052 and
        // 284, in that order.
        int smartCall = this.capabilityManager.isFeatureSupported(274, address) ? 1 : 0;
        this.handler.obtainMessage(37, smartCall, -1, address).sendToTarget();
        int deviceLostRemind = this.capabilityManager.isFeatureSupported(1032, address) ? 1 : 0;
        this.handler.obtainMessage(40, deviceLostRemind, -1, address).sendToTarget();
        int longPowerOpera = this.capabilityManager.isFeatureSupported(1048, address) ? 1 : 0;
        this.handler.obtainMessage(55, longPowerOpera, -1, address).sendToTarget();
        int newGameModeSetting = this.capabilityManager.isFeatureSupported(1052, address) ? 1 : 0;
        this.handler.obtainMessage(58, newGameModeSetting, -1, address).sendToTarget();

        int triangleInfo = this.capabilityManager.isFeatureSupported(284, address) ? 1 : 0;
        this.handler.obtainMessage(60, triangleInfo, -1, address).sendToTarget();

        return true;
    }

    /**
     * Accepts only a 3-byte reply with a zero status. The MTU at offsets 1 and 2 goes to message
     * 14 as arg1, with the address in obj.
     */
    public final void handleRecvRemoteMtu(String address, Packet packet) {
        final byte[] data = packet.payload;
        String TAG = "PollCommandManager";

        int statusCode = j1_2.firstByteOrDefault(data);
        if (statusCode != 0) {
            BtLog.error(TAG, "Get remote MTU failed. error code " + statusCode);
            return;
        }

        if (data.length != 3) {
            BtLog.logE(TAG, "The length is not valid when receive remote MTU.");
            return;
        }

        int mtu = ByteUtil.readInt(data, 1, 2, true);
        BtLog.logInfoWithAddress(TAG, "Received, mtu " + mtu, address);
        this.handler.obtainMessage(14, mtu, -1, address).sendToTarget();
    }

    /**
     * Parses the list of upgradeable units from the reply. The count is at data[1], and each unit
     * takes 2 bytes starting at offset 2.
     */
    public final void handleRecvUpgradeCapability(String address, Packet packet) {
        final byte[] data = packet.payload;
        String TAG = "PollCommandManager";

        int statusCode = j1_2.firstByteOrDefault(data);
        if (statusCode != 0) {
            BtLog.error(TAG, "Status is not success when receive upgrade capability. status " + statusCode);
            return;
        }

        if (data.length <= 1) {
            BtLog.logE(TAG, "The length is not valid when receive upgrade capability.");
            return;
        }

        // A count of 0 is rejected. Otherwise the payload must hold at least 2 + 2·number bytes:
        // number 3 needs 8 bytes, with entries at offsets 2, 4 and 6. Extra trailing bytes are
        // ignored.
        int number = data[1] & 0xFF;
        if (number == 0 || data.length < (2 + number * 2)) {
            BtLog.logE(TAG, "Length is not valid when receive upgrade capability. data length = "
                    + data.length + ", number = " + number);
            return;
        }

        int offset = 2;
        List<DeviceOtaInfo> deviceOtaInfoList = new ArrayList<>(number);
        for (int i = 0; i < number; i++) {
            // Each DeviceOtaInfo is built from the whole payload plus an offset that advances by
            // 2, so entry i reads starting at offset 2 + 2i.
            DeviceOtaInfo info = new DeviceOtaInfo(offset, data);
            deviceOtaInfoList.add(info);
            offset += 2;
        }

        BtLog.logDebug(TAG, "Receive upgrade information. ");
        for (DeviceOtaInfo info : deviceOtaInfoList) {
            BtLog.logDebug(TAG, "info " + info);
        }

        // Posted as message 13 with a Pair of address and list. Nothing is posted on any of the
        // failures above.
        Pair<String, List<?>> pair = new Pair<>(address, deviceOtaInfoList);
        this.handler.obtainMessage(13, pair).sendToTarget();
    }

    // Response keys are the request command id with bit 0x8000 set.
    public final void handleRecvPacket(String address, Packet packet) {
        String TAG = "PollCommandManager";
        final Handler h = this.handler;
        final int key = packet.key;
        final byte[] data = packet.payload;
        // Keys without a case fall to default and are dropped silently, as are the known keys
        // whose checks fail. Most cases stop on a nonzero status before checking the payload
        // length.
        switch (key) {
            case 33024: {
                // When the capability reply is rejected, the capability query is sent again, and
                // none of the follow-up queries below are sent.
                if (!handleRecvRemoteCapability(address, packet)) {
                    getRemoteCapability(address);
                    return;
                }

                // Collection for this address starts before any follow-up request is built.
                // Message 7 is posted with only the address before the batch is sent.
                MultiSppCmdHelper.startCollectMultiSppCmd(address);
                h.obtainMessage(7, address).sendToTarget();

                // These run only after handleRecvRemoteCapability has stored the new set, so each
                // request is gated by the capabilities just reported. A command the device did not
                // list is skipped with a warning rather than sent.
                getRemoteVid(address);
                getBatteryLevel(address);
                getEarBudsColorId(address);
                getRemotePid(address);
                getRemoteMtu(address);
                getCurrentCodecType(address);
                getRemoteVersion(address);
                getUpgradeCapability(address);
                getKeyFunction(264, address);
                getNoiseReductionSwitchMode(address);
                getCurrentNoiseReductionMode(address);
                getSupportNoiseReductionMode(address);
                getIntelligentNoiseReductionMode(address);
                getCurrentEqualizerMode(address);
                getFreeDialogRecoveryTime(address);
                getFeatureSwitchStatus(address);
                getEarToneData(address);
                getHighAudioCodecList(address);
                getEarRestoreData(address, new byte[]{1});
                getAccountKey(address);
                getTriangleInfo(address);
                getSpineCalibratedState(address);
                getHeadsetSpatialType(address);
                String model = Build.MODEL;
                setDeviceBuildModel(address);

                // The extra five requests go out only when MultiSppCmdHelper holds a collector for
                // this address after the batch above.
                if (MultiSppCmdHelper.collectors.get(address) != null) {
                    getAISummaryType(address);
                    getHearingEnhancementData(address);
                    getEarScanData(address);
                    getGameSoundInfo(address);
                    getAllEqInfo(address);
                }
                break;
            }
            case 33025:
                handleRecvRemoteMtu(address, packet);
                break;
            case 33026: {
                handleRecvVendorId(packet);
                break;
            }
            case 33027: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Get remote product ID failed. error code " + statusCode);
                    return;
                }

                if (data.length != 4) {
                    BtLog.logE(TAG, "The length is not valid when receive remote product id.");
                    return;
                }

                // Variant product ids map onto a base id; their low byte then carries the color id.
                int pid = ByteUtil.readInt(data, 1, 3, true);
                int hexPid = pid;
                // Three variant pids fold onto each base pid, 12 variants in all. 1048832 is
                // 0x100100, so its low byte is 0; 1048833 and 1048834 have low bytes 1 and 2. Any
                // pid not listed passes through unchanged.
                switch (pid) {
                    case 1048832:
                    case 1048833:
                    case 1048834:
                        pid = 394260;
                        break;
                    case 1049088:
                    case 1049089:
                    case 1049090:
                        pid = 395284;
                        break;
                    case 1081600:
                    case 1081601:
                    case 1081602:
                        pid = 427028;
                        break;
                    case 1081856:
                    case 1081857:
                    case 1081858:
                        pid = 428052;
                        break;
                }
                // Message 22 carries the pid after folding, so for a variant the handler sees the
                // base id, never the raw one.
                h.obtainMessage(22, pid, -1, address).sendToTarget();
                // Only a folded pid posts a color: the low byte plus one. 1048833 therefore yields
                // color 2 in message 17, the same message the color-id reply uses.
                if (pid != hexPid) {
                    h.obtainMessage(17, (hexPid & 0xFF) + 1, -1, address).sendToTarget();
                }
                break;
            }
            case 33028: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Get remote protocol version failed. error code " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive protocol version.");
                    return;
                }

                // The bytes after the status are decoded with the platform default charset. The
                // result is local to this case, and no message is posted for key 33028.
                String version = new String(data, 1, data.length - 1, Charset.defaultCharset());
                break;
            }
            case 33029: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote version command. status = " + statusCode);
                    return;
                }
                // Returns null on a payload it cannot parse; in that case the raw bytes are logged
                // in hex and nothing is posted.
                ArrayList<?> versionInfoList = j1_2.parseVersionInfo(1, data);
                if (versionInfoList == null) {
                    BtLog.logE(TAG, "handleRecvRemoteVersion " + ByteUtils.toHexString(data));
                    return;
                }
                h.obtainMessage(9,
                        Pair.create(address, versionInfoList)).sendToTarget();
                break;
            }
            case 33030: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is not success when receive battery level." + statusCode);
                    return;
                }

                // The list is posted as message 10 only when parsing succeeds; a null result logs
                // and returns.
                ArrayList<?> batteryInfoList = j1_2.parseBatteryInfo(1, data);
                if (batteryInfoList == null) {
                    BtLog.logE(TAG, "Error when parse battery information from the packet.");
                    return;
                }
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "m_bt_bat.handleRecvBatteryLevel " + batteryInfoList, address);
                }
                h.obtainMessage(10,
                        new Pair<>(address, batteryInfoList)).sendToTarget();
                break;
            }
            case 33031:
                handleRecvUpgradeCapability(address, packet);
                break;
            case 33032: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.logE(TAG, "The status failed when receive function key.");
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length is not valid when receive function key");
                    return;
                }

                // The count is read unsigned from data[1], and each entry takes 4 bytes starting
                // at offset 2. A count of 2 needs at least 10 bytes, with entries at offsets 2 and
                // 6.
                int count = data[1] & 0xFF;
                // A length mismatch or a zero count is logged at debug level only and posts
                // nothing, so the handler keeps whatever key functions it had.
                if (data.length < (2 + count * 4) || count == 0) {
                    BtLog.logDebug(TAG, new StringBuilder("Length not valid when receive key function. number = ").append(count).append(", length = ").append(data.length).toString());
                } else {
                    int offset = 2;
                    List<KeyFunctionInfo> keyFunctionInfoList = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        KeyFunctionInfo info = new KeyFunctionInfo(offset, data);
                        keyFunctionInfoList.add(info);
                        offset += 4;
                    }
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug(TAG, "Receive key function: " + keyFunctionInfoList);
                    }
                    h.obtainMessage(11,
                            new Pair<>(address, keyFunctionInfoList)).sendToTarget();
                }
                break;
            }
            case 33033: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarBudsStatus The status is not success when receive ear in buds command. " + statusCode);
                    return;
                }

                // A null list, meaning the payload could not be parsed, stops here. Otherwise the
                // list is mutated below before it is posted.
                ArrayList<StatusInfo> statusInfoList = j1_2.parseEarBudsKeys(1, data);
                if (statusInfoList == null) {
                    BtLog.logE(TAG, "handleRecvEarBudsStatus Error, when receive ear buds status.");
                    return;
                }

                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "handleRecvEarBudsStatus Receive earbuds status: " + statusInfoList, address);
                }
                // Device type 3 is the charging box; report a default one when it is missing.
                boolean isContain = false;
                // Any entry with device type 3 counts as present. When none is found, including
                // when the list is empty, a StatusInfo with type 3 and the cover flag false is
                // appended, so the posted list always has a type-3 entry.
                if (!statusInfoList.isEmpty()) {
                    for (StatusInfo statusInfo : statusInfoList) {
                        if (statusInfo.getDeviceType() == 3) {
                            isContain = true;
                            break;
                        }
                    }
                }
                if (!isContain) {
                    BtLog.logDebug(TAG, "handleRecvEarBudsStatus not contain box status, add def box status.");
                    StatusInfo boxStatusInfo = new StatusInfo();
                    boxStatusInfo.setDeviceType(3);
                    boxStatusInfo.setBoxCoverClosed(false);
                    statusInfoList.add(boxStatusInfo);
                }

                Pair<String, List<?>> p = new Pair<>(address, statusInfoList);
                // The response key is placed in arg1, unlike the other messages here, which leave
                // arg1 at its default or carry a value in it.
                Message msg = h.obtainMessage(12, p);
                msg.arg1 = 33033;
                msg.sendToTarget();
                break;
            }
            case 33035: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarBudsColorID Status is failed when receive Earbuds colorID command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvEarBudsColorID The length of data is 1, not valid when receive Earbuds colorID.");
                    return;
                }
                int colorId = ByteUtil.readInt(data, 1, 1, false);
                BtLog.logDebug(TAG, "handleRecvEarBudsColorID Receive color id = " + Integer.toHexString(colorId));
                h.obtainMessage(17,
                        colorId, -1, address).sendToTarget();
                break;
            }
            case 33036: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote Earbuds noise reduction mode command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive Earbuds noise reduction mode.");
                    return;
                }
                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.position(1);
                // The type byte is read signed. An unrecognized value matches none of the branches
                // below, and nothing is posted.
                int type = buffer.get();
                // The branches parse with different offsets: NoiseReductionInfo starts at offset
                // 1, including the type byte, while CurrentNoiseModeInfo and
                // IntelligentNoiseModeInfo start at offset 2, after it. Types 2 and 3 use the same
                // parser but post different messages, 20 and 31.
                if (type == 2) {
                    NoiseReductionInfo noiseReductionInfo = new NoiseReductionInfo(1, data);
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug(TAG, "Receive Earbuds noise reduction data = " + noiseReductionInfo);
                    }
                    h.obtainMessage(20,
                            new Pair<>(address, noiseReductionInfo)).sendToTarget();
                } else if (type == 1) {
                    CurrentNoiseModeInfo noiseReductionInfo = new CurrentNoiseModeInfo(2, data);
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug(TAG, "Receive current Earbuds noise reduction data = " + noiseReductionInfo);
                    }
                    h.obtainMessage(23,
                            new Pair<>(address, noiseReductionInfo)).sendToTarget();
                } else if (type == 3) {
                    NoiseReductionInfo noiseReductionInfo = new NoiseReductionInfo(1, data);
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug(TAG, "Receive Earbuds support noise reduction data = " + noiseReductionInfo);
                    }
                    h.obtainMessage(31,
                            new Pair<>(address, noiseReductionInfo)).sendToTarget();
                } else if (type == 4) {
                    IntelligentNoiseModeInfo intelligentNoiseModeInfo = new IntelligentNoiseModeInfo(2, data);
                    if (LogUtil.isDebugEnabled()) {
                        BtLog.logDebug(TAG, "Receive intelligent Earbuds noise reduction data = " + intelligentNoiseModeInfo);
                    }
                    Pair<String, IntelligentNoiseModeInfo> pair = new Pair<>(address, intelligentNoiseModeInfo);
                    h.obtainMessage(44, pair).sendToTarget();
                }
                break;
            }
            case 33037: {
                BtLog.logDebug(TAG, "handleRecvFeatureSwitchStatus");
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote Earbuds feature switch status command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logErrorWithAddress(TAG, "handleRecvFeatureSwitchStatus：invalid data length " + data.length, address);
                    return;
                }
                ArrayList<?> featureStatusList = j1_2.parseFeatureSwitches(1, data);
                if (featureStatusList == null) {
                    BtLog.logE(TAG, "Error when parse feature switch status information from the packet.");
                    return;
                }
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "handleRecvFeatureSwitchStatus. featureStatusList = " + featureStatusList, address);
                }
                h.obtainMessage(18, new Pair<>(address, featureStatusList)).sendToTarget();
                break;
            }
            case 33039: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive equalizer mode command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive equalizer mode command.");
                    return;
                }
                EqualizerModeInfo equalizerModeInfo = new EqualizerModeInfo(1, data);
                h.obtainMessage(24,
                        new Pair<>(address, equalizerModeInfo)).sendToTarget();
                break;
            }
            case 33042: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvMultiConnectStateInfos The status is not success when receive ear in buds commadn. " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvMultiConnectStateInfos The length of data is 1, not valid when receive multiply connection info.");
                    return;
                }

                MultiConnectInformations information = j1_2.parseMultiConnectState(address, 1, data);
                if (information == null) {
                    BtLog.logE(TAG, "handleRecvMultiConnectStateInfos parse connectState error, value is null");
                    return;
                }
                h.obtainMessage(34, information).sendToTarget();
                return;
            }
            case 33044: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive codec type command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logErrorWithAddress(TAG, "handleReceiveCodecType：invalid data length " + data.length, address);
                    return;
                }
                byte codecType;
                if (data.length <= 1) {
                    BtLog.logE("CommandUtil", "The length of data is not valid when parse zenmode switch status");
                    codecType = -1;
                } else {
                    // codecType is a byte, so a data[1] of 0xFF reads as -1 and is rejected by the
                    // check below as a parse error.
                    codecType = data[1];
                }
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "handleReceiveCodecType codecType=" + codecType, address);
                }
                if (codecType == -1) {
                    BtLog.logE(TAG, "Error when parse receive codec type command from the packet.");
                    return;
                }
                // The byte widens to int with its sign, so values 0x80 to 0xFE arrive in arg1 as
                // negative numbers.
                h.obtainMessage(53, codecType, -1, address).sendToTarget();
                break;
            }
            case 33045: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvHearingEnhancementData, status is failed. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvHearingEnhancementData The length of data is 1, invalid.");
                    return;
                }

                try {
                    HearingEnhancementInfo hearingEnhancementInfo = new HearingEnhancementInfo();

                    // Layout after the status byte: one skipped byte, an unsigned entry count,
                    // count groups of 3 frequency bytes, a 4-byte uid and an optional name. With a
                    // count of 2, the frequencies occupy bytes 3 to 8, the uid bytes 9 to 12, and
                    // the name starts at byte 13.
                    ByteBuffer buffer = ByteBuffer.wrap(data);
                    buffer.position(1);
                    buffer.get();

                    int len = buffer.get() & 0xFF;
                    List<HearingDetectingInfo> hearingDetectingInfoList = new ArrayList<>(len);

                    for (int index = 0; index < len; index++) {
                        byte[] freq = new byte[3];
                        buffer.get(freq, 0, freq.length);
                        hearingDetectingInfoList.add(new HearingDetectingInfo(freq));
                    }
                    hearingEnhancementInfo.setHearingDetectingInfoList(hearingDetectingInfoList);

                    // ByteBuffer defaults to big-endian, so the first of the four bytes is the
                    // most significant. The uid is stored as its decimal string.
                    String uid = "" + buffer.getInt();
                    hearingEnhancementInfo.setUid(uid);

                    // Every byte left after the uid becomes the name, decoded with the platform
                    // default charset. A payload that ends at the uid leaves the name unset.
                    if (buffer.hasRemaining()) {
                        byte[] nameBytes = new byte[buffer.remaining()];
                        buffer.get(nameBytes, 0, nameBytes.length);
                        hearingEnhancementInfo.setName((new String(nameBytes, Charset.defaultCharset())));
                    }
                    hearingEnhancementInfo.setAddress(address);

                    h.obtainMessage(27,
                            new Pair<>(address, hearingEnhancementInfo)).sendToTarget();
                } catch (Exception e) {
                    BtLog.logException(TAG, "handleRecvHearingEnhancementData", e);
                }
                break;
            }
            case 33046: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvHearingEnhancementFilterData, Status is failed. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvHearingEnhancementFilterData, The length of data is not valid.");
                    return;
                }
                // Reassembly happens inside JalreVexCache. Only a non-empty list, meaning at least
                // one complete packet, is posted as message 26.
                List<?> freqDataList = JalreVexCache.InstanceHolder.INSTANCE.onReceiveHearingProtectionFreqPacket(
                        address, packet, data);
                if (!freqDataList.isEmpty()) {
                    h.obtainMessage(26,
                            new Pair<>(address, freqDataList)).sendToTarget();
                }
                break;
            }
            case 33048: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarRestoreData, Status is failed when receive restore data command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvEarRestoreData, The length of data is not valid when receive restore data.");
                    return;
                }

                ByteBuffer buffer = ByteBuffer.wrap(data);
                buffer.position(1);
                // After an unsigned count at data[1], each entry is one id byte, a 2-byte length
                // read through ByteUtil.readInt, and that many payload bytes. Two entries with
                // lengths 3 and 1 take 1+2+3 and 1+2+1 bytes after the count.
                int number = buffer.get() & 0xFF;
                List<EarRestoreDataInfo> dataInfoList = new ArrayList<>(number);
                for (int i = 0; i < number; i++) {
                    try {
                        byte dataId = buffer.get();

                        byte[] length = new byte[2];
                        buffer.get(length);
                        int dataLength = ByteUtil.readInt(length, 0, length.length, true);

                        byte[] dataPayload = new byte[dataLength];
                        buffer.get(dataPayload);

                        EarRestoreDataInfo info = new EarRestoreDataInfo(dataId, dataLength, dataPayload);
                        dataInfoList.add(info);
                    } catch (Exception e) {
                        BtLog.logException(TAG, "handleRecvEarRestoreData", e);
                        break;
                    }
                }
                // The list is posted even when it is shorter than the count or empty, so the
                // handler gets message 28 for every successful status.
                h.obtainMessage(28,
                        new Pair<>(address, dataInfoList)).sendToTarget();
                break;
            }
            case 33049: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive earphone zenmode file information. status = " + statusCode);
                    return;
                }
                ZenModeFileInformation information;
                if (data != null && data.length > 1) {
                    // Needs at least 7 bytes: a 4-byte header at offsets 1 to 4, a flag at offset
                    // 5, and content from offset 6 to the end. A 10-byte payload yields 4 content
                    // bytes; exactly 7 bytes yields 1.
                    if (data.length >= 7) {
                        int headerValue = ByteUtil.readInt(data, 1, 4, true);
                        int flagValue = ByteUtil.readInt(data, 5, 1, true);
                        int contentLength = data.length - 6;
                        byte[] content = new byte[contentLength];
                        System.arraycopy(data, 6, content, 0, contentLength);
                        information = new ZenModeFileInformation(headerValue, flagValue, content);
                    } else {
                        BtLog.logDebug("CommandUtil", "The length of data is not valid when parse remote zenmode file info");
                        information = null;
                    }
                } else {
                    BtLog.logDebug("CommandUtil", "The length of data is not valid when parse remote zenmode file info");
                    information = null;
                }
                if (information == null) {
                    BtLog.logE(TAG, "Information is validate when receive earphone zenmode file information .");
                    return;
                }
                // Both args are set to -1 explicitly, and the Pair of address and information
                // rides in obj.
                h.obtainMessage(36, -1, -1, new Pair<>(address, information)).sendToTarget();
                return;
            }
            case 33050: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive PersonalizedNoiseReductionResult command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is not valid when receive PersonalizedNoiseReductionResult.");
                    return;
                }
                PersonalizedNoiseReductionResultExist personalizedNoiseReductionResultExist = new PersonalizedNoiseReductionResultExist(1, data);
                h.obtainMessage(30,
                        new Pair<>(address, personalizedNoiseReductionResultExist)).sendToTarget();
                break;
            }
            case 33052: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote technica status command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive triangle info.");
                    return;
                }
                TriangleInfo triangleInfo = new TriangleInfo(1, data);
                h.obtainMessage(61, new Pair<>(address, triangleInfo)).sendToTarget();
                break;
            }
            case 33053: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "The status is not success when receive ear in buds commadn. " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive multiply connection info.");
                    return;
                }

                // The byte is kept signed, so a value above 127 reaches arg1 of message 38 as a
                // negative number.
                byte delay = data[1];
                BtLog.logInfo(TAG, "handleRecvFullDialogRecoveryTime: " + data[1]);
                h.obtainMessage(38, delay, -1, address).sendToTarget();
                return;
            }
            case 33054: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarScanData, status is failed. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvEarScanData The length of data is 1, invalid.");
                    return;
                }

                // A null parse result is dropped silently; a non-null result gets the address set
                // on it before it is posted as message 47.
                HearingEnhancementEarScanResult result = j1_2.parseEarScanResult(1, data);
                if (result != null) {
                    result.setAddress(address);
                    h.obtainMessage(47,
                            new Pair<>(address, result)).sendToTarget();
                }
                break;
            }
            case 33055: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarScanFilterData, Status is failed. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvEarScanFilterData, The length of data is not valid.");
                    return;
                }
                JalreVexCache freqCache = JalreVexCache.InstanceHolder.INSTANCE;
                List<HearingEnhanceFreqPacket> freqDataList = new ArrayList<>();
                // Fragments are collected per address and response key. An empty address skips
                // parsing entirely, leaving the list empty, so nothing is posted.
                if (!TextUtils.isEmpty(address)) {
                    int packetKey = packet.getKey();
                    String mapKey = HearingEnhanceFreqPacket.getMapKey(address, packetKey);
                    // Fragments that are still incomplete stay in this shared map under the key
                    // derived from address and response key. Later packets with the same key
                    // continue the same HearingEnhanceFreqPacket.
                    ConcurrentHashMap pendingPackets = freqCache.packets;
                    HearingEnhanceFreqPacket freqPacket = (HearingEnhanceFreqPacket) pendingPackets.get(mapKey);
                    if (freqPacket == null) {
                        freqPacket = new HearingEnhanceFreqPacket();
                    }
                    freqPacket.setAddress(address);
                    try {
                        ByteBuffer buffer = ByteBuffer.wrap(data);
                        buffer.position(1);
                        // Header after the status byte: a 4-byte big-endian uid, a sequence byte,
                        // a 2-byte sampling frequency, a 2-byte total count and a flag byte. This
                        // makes 10 bytes in all, so the values start at offset 11.
                        int uid = buffer.getInt();
                        byte packetSeq = buffer.get();
                        byte[] frequencyBytes = new byte[2];
                        buffer.get(frequencyBytes);
                        int samplingFrequency = ByteUtil.readInt(frequencyBytes, 0, 2, true);
                        byte[] totalBytes = new byte[2];
                        buffer.get(totalBytes);
                        int totalNum = ByteUtil.readInt(totalBytes, 0, 2, true);
                        byte packetFlag = buffer.get();
                        boolean hasRemaining = buffer.hasRemaining();
                        ArrayList<Float> values = new ArrayList<>();
                        if (hasRemaining) {
                            // Each 4-byte group is reversed and then read with the buffer's
                            // big-endian order, giving the float. Trailing bytes short of a full
                            // group are ignored: 10 remaining bytes give 2 floats and drop the
                            // last 2 bytes.
                            int remaining = buffer.remaining();
                            byte[] valueBytes = new byte[remaining];
                            buffer.get(valueBytes, 0, remaining);
                            // Each value is a little-endian float.
                            for (int pos = 0; pos <= remaining - 4; pos += 4) {
                                byte[] raw = new byte[4];
                                System.arraycopy(valueBytes, pos, raw, 0, 4);
                                byte[] reversed = new byte[4];
                                for (int i = 0; i < 4; i++) {
                                    reversed[i] = raw[3 - i];
                                }
                                values.add(Float.valueOf(ByteBuffer.wrap(reversed).getFloat()));
                            }
                        }
                        freqPacket.setTotalNum(totalNum);
                        freqPacket.setSamplingFrequency(samplingFrequency);
                        freqPacket.setKey(packetKey);
                        freqPacket.setUid(uid);
                        freqPacket.addPacket(address, packetFlag, packetSeq, values);
                        // A total of exactly 384 marks type 1; every other total gives type 2. The
                        // type is set on each fragment, so the last one received decides it.
                        freqPacket.setType(totalNum == 384 ? 1 : 2);
                        // A complete packet moves from the pending map to completedPackets under
                        // the bare address, replacing any earlier result for that address, and is
                        // the only thing posted. An incomplete one is stored back under its map
                        // key.
                        if (freqPacket.isComplete()) {
                            freqCache.completedPackets.put(address, freqPacket);
                            pendingPackets.remove(mapKey);
                            freqDataList.add(freqPacket);
                        } else {
                            pendingPackets.put(mapKey, freqPacket);
                        }
                    } catch (Exception e) {
                        BtLog.logE("FreqDataCache", "onReceiveHearingProtectionFreqPacket throws Exception:" + e);
                    }
                }
                if (!freqDataList.isEmpty()) {
                    h.obtainMessage(48,
                            new Pair<>(address, freqDataList)).sendToTarget();
                }
                break;
            }
            case 33057: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvEarToneData, Status is failed. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvEarToneData, The length of data is not valid.");
                    return;
                }

                List<EarTone> earToneList;
                try {
                    // Each entry has fixed fields: a 4-byte id, a 1-byte ear curve id, a 4-byte
                    // curve id and a 1-byte flag, 10 bytes in all. They are followed by an
                    // optional length-prefixed title. The entry count comes from data[1], and
                    // parsing starts at offset 2.
                    int effectiveNumber = ByteUtil.readInt(data, 1, 1, true);
                    earToneList = new ArrayList<>();
                    int index = 2;
                    for (int pos = 0; pos < effectiveNumber; pos++) {
                        int hearId = ByteUtil.readInt(data, index, 4, true);
                        index += 4;
                        int earCurveId = ByteUtil.readInt(data, index, 1, true);
                        index += 1;
                        int curveId = ByteUtil.readInt(data, index, 4, true);
                        index += 4;
                        int curveFlag = ByteUtil.readInt(data, index, 1, true);
                        index += 1;
                        String curveTitle = null;
                        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
                        byteBuffer.position(index);
                        // Whenever any byte remains after the fixed fields, it is read as a title
                        // length. So in a payload with several entries, each entry except the last
                        // is parsed as if it carries a title.
                        if (byteBuffer.hasRemaining()) {
                            int curveTitleLength = (data[index] & 0xFF);
                            index += 1;
                            byteBuffer.position(index);

                            byte[] curveTitleBytes = new byte[curveTitleLength];
                            byteBuffer.get(curveTitleBytes, 0, curveTitleBytes.length);
                            curveTitle = new String(curveTitleBytes, Charset.defaultCharset());
                            index += curveTitleLength;
                        }
                        EarTone earTone = new EarTone(hearId, earCurveId, curveTitle, curveId, curveFlag);
                        earToneList.add(earTone);
                    }
                } catch (Exception e) {
                    BtLog.logE("CommandUtil", "parseEarToneResult throws Exception: " + e);
                    earToneList = null;
                }
                Pair<String, List<?>> pair = new Pair<>(address, earToneList);
                h.obtainMessage(52, pair).sendToTarget();
                break;
            }
            case 33058: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote all eq data command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive all eq info");
                    return;
                }
                List<?> eqInfoList = j1_2.parseEqDataList(1, data);
                if (eqInfoList == null) {
                    BtLog.logE(TAG, "Error when parse all eq info from the packet. eqInfoList is null!");
                    return;
                }
                h.obtainMessage(54, new Pair<>(address, eqInfoList)).sendToTarget();
                break;
            }
            case 33059: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive codec type command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logErrorWithAddress(TAG, "handleReceiveCodecList：invalid data length " + data.length, address);
                    return;
                }
                List<Integer> codecList = new ArrayList<>();
                // Fewer than 3 bytes leaves the list empty, and the empty list is still posted as
                // message 56.
                if (data.length < 3) {
                    BtLog.logE("CommandUtil", "The length of data is not valid when parse codecList");
                } else {
                    // Bit i of the mask maps to codec number i+1, and only the low 8 bits are
                    // examined. A mask of 0x00C3 sets bits 0, 1, 6 and 7, giving [1, 2, 7, 8].
                    int[] codecTypes = {1, 2, 3, 4, 5, 6, 7, 8};
                    int codecMask = ByteUtil.readUnsignedShortLE(1, data);
                    BtLog.logInfo("CommandUtil", "parseCodecList " + codecMask);
                    for (int i = 0; i < 8; i++) {
                        if (((1 << i) & codecMask) != 0) {
                            codecList.add(Integer.valueOf(codecTypes[i]));
                        }
                    }
                    // When both 7 and 8 are present, 7 is removed: [1, 2, 7, 8] becomes [1, 2, 8].
                    // Integer.valueOf is needed so that remove deletes the value 7 rather than the
                    // element at index 7.
                    if (codecList.contains(7) && codecList.contains(8)) {
                        BtLog.logInfo("CommandUtil", "remove LHDC");
                        codecList.remove(Integer.valueOf(7));
                    }
                }
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "handleReceiveCodecList codec list =" + codecList, address);
                }
                h.obtainMessage(56, new Pair<>(address, codecList)).sendToTarget();
                break;
            }
            case 33060: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive bass engine command. status = " + statusCode);
                    return;
                }
                if (data.length <= 1) {
                    BtLog.logErrorWithAddress(TAG, "handleReceiveBassEngineResult：invalid data length " + data.length, address);
                    return;
                }
                // Whatever j1_2.parseBassEngineStatus returns is posted as message 57, without a
                // null check here.
                BassEngineInfo bassEngineInfo = j1_2.parseBassEngineStatus(1, data);
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logInfoWithAddress(TAG, "handleReceiveBassEngineResult value =" + bassEngineInfo, address);
                }
                h.obtainMessage(57, new Pair<>(address, bassEngineInfo)).sendToTarget();
                break;
            }
            case 33061: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive accountkey. status = " + statusCode);
                    return;
                }

                if (data.length <= 0) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive accountkey.");
                    return;
                }
                String accountKey = "";
                // Parsing starts only when data[1] is nonzero. The key length is read at offset 2,
                // and that many bytes from offset 3 are hex-encoded. A zero flag or zero length
                // posts the initial empty string.
                if (data.length <= 1) {
                    BtLog.logDebug("CommandUtil", "The length of data is not valid when parse accountkey");
                } else if ((data[1] & 0xFF) > 0) {
                    try {
                        int keyLength = ByteUtil.readInt(data, 2, 1, true);
                        if (2 + keyLength > data.length) {
                            BtLog.logE("CommandUtil", "parseAccountKey accountKey  offset:2 len:" + data.length);
                        } else if (keyLength > 0) {
                            byte[] keyBytes = new byte[keyLength];
                            System.arraycopy(data, 3, keyBytes, 0, keyLength);
                            accountKey = ByteUtil.bytesToHex(keyBytes);
                        }
                    } catch (Exception e) {
                        // A parse failure is logged and swallowed; accountKey keeps its initial
                        // value, and message 59 is still posted.
                        BtLog.logE("CommandUtil", "parseAccountKey throws Exception:" + e.getMessage());
                    }
                }
                h.obtainMessage(59,
                        new Pair<>(address, accountKey)).sendToTarget();
                break;
            }
            case 33063: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive screen off broadcast delay time. status = " + statusCode);
                    return;
                }

                if (data.length <= 0) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive screen off broadcast delay time.");
                    return;
                }
                byte time;
                // A 1-byte payload posts -1 instead of returning. Any data[1] is widened with its
                // sign into the Integer, so 0xFF also arrives as -1.
                if (data.length <= 1) {
                    BtLog.logE("CommandUtil", "The length of data is not valid when parseScreenOffBroadcastDelayTime");
                    time = -1;
                } else {
                    time = data[1];
                }
                h.obtainMessage(62, new Pair<>(address, Integer.valueOf(time))).sendToTarget();
                break;
            }
            case 33065: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote spine calibrated state command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive Earbuds colorID.");
                    return;
                }
                // The signed byte is widened to int, so the handler can receive negative states
                // for bytes 0x80 and above.
                byte state = data[1];
                Pair<String, Integer> p = new Pair<>(address, (int) state);
                BtLog.logInfo(TAG, "handleRecvCalibratedState state = " + state);
                h.obtainMessage(69,
                        p).sendToTarget();
                break;
            }
            case 33066: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote spine calibrated state command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive Earbuds colorID.");
                    return;
                }
                byte type = data[1];
                Pair<String, Integer> p = new Pair<>(address, (int) type);
                BtLog.logInfo(TAG, "handleRecvHeadSetSpatialType type = " + type);
                h.obtainMessage(70,
                        p).sendToTarget();
                break;
            }
            case 33067: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleReceiveGameSoundInfo. status = " + statusCode);
                    return;
                }
                if (data.length <= 2) {
                    BtLog.logE(TAG, "handleReceiveGameSoundInfo len error");
                    return;
                }

                // The selected type is at data[1], an unsigned count at data[2], and one type byte
                // per entry from offset 3. At least 3 bytes are required, so a zero count posts an
                // empty array.
                GameSoundInfo gameSoundInfo = new GameSoundInfo();
                gameSoundInfo.setSelectType(data[1]);
                int typeCount = data[2] & 0xFF;
                int[] supportTypes = new int[typeCount];
                int offset = 3;
                int index;
                // The loop stops at the end of the payload. A count of 4 with only 2 type bytes
                // fills indices 0 and 1 and leaves 2 and 3 at 0; an error is logged, but the info
                // is still posted.
                for (index = 0; offset < data.length && index < typeCount; index++, offset++) {
                    supportTypes[index] = data[offset];
                }
                if (index != typeCount) {
                    BtLog.logE("CommandUtil", "parseGameSoundData len error");
                }
                gameSoundInfo.setSupportTypes(supportTypes);
                BtLog.logDebug("CommandUtil", "parseGameSoundData, gameSoundInfo: " + gameSoundInfo);
                h.obtainMessage(72, new Pair<>(address, gameSoundInfo)).sendToTarget();
                break;
            }
            case 33070: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote AISummary type command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive AISummary type.");
                    return;
                }
                byte type = data[1];
                Pair<String, Integer> p = new Pair<>(address, (int) type);
                BtLog.logInfo(TAG, "handleRecvAISummaryType type = " + type);
                h.obtainMessage(77,
                        p).sendToTarget();
                break;
            }
            case 33072: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote volume value info command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive volume value info.");
                    return;
                }
                byte type = data[1];
                Pair<String, Integer> p = new Pair<>(address, (int) type);
                BtLog.logInfo(TAG, "handleReceiveVolumeValueInfo type = " + type);
                h.obtainMessage(78, p).sendToTarget();
                break;
            }
            case 33073: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote volume value info command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive volume value info.");
                    return;
                }
                byte type = data[1];
                Pair<String, Integer> p = new Pair<>(address, (int) type);
                BtLog.logInfo(TAG, "handleReceiveTranslationAppStatus type = " + type);
                h.obtainMessage(85, p).sendToTarget();
                break;
            }
            case 33074: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "handleRecvMultiConnectPriorityDevice, Status is failed! status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "handleRecvMultiConnectPriorityDevice The length of data is 1!");
                    return;
                }
                HandheldDeviceInfo handheldDeviceInfo = new HandheldDeviceInfo(address, 1, data);
                h.obtainMessage(79,
                        new Pair<>(address, handheldDeviceInfo)).sendToTarget();
                break;
            }
            case 33075: {
                int statusCode = j1_2.firstByteOrDefault(data);
                if (statusCode != 0) {
                    BtLog.error(TAG, "Status is failed when receive remote tap level setting value info command. status = " + statusCode);
                    return;
                }

                if (data.length <= 1) {
                    BtLog.logE(TAG, "The length of data is 1, not valid when receive tap level setting value info.");
                    return;
                }
                TapLevelSettingInfo tapLevelSettingInfo;
                // TapLevelSettingInfo needs at least 3 bytes. A 2-byte payload logs and leaves the
                // case without posting anything.
                if (data.length < 3) {
                    BtLog.logE("CommandUtil", "The length of data is not valid when parse tapLevelSettingInfo");
                    tapLevelSettingInfo = null;
                } else {
                    tapLevelSettingInfo = new TapLevelSettingInfo(1, data, false);
                }
                if (tapLevelSettingInfo == null) {
                    break;
                }
                Pair<String, TapLevelSettingInfo> p = new Pair<>(address, tapLevelSettingInfo);
                BtLog.logInfo(TAG, "handleReceiveTapLevelSettingValue type = " + tapLevelSettingInfo);
                h.obtainMessage(86, p).sendToTarget();
                return;
            }
            // Unknown keys are ignored without logging.
            default:
                break;
        }
    }

}
