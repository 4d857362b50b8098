package com.oplus.melody.model.repository.earphone;

import android.text.TextUtils;

import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;

import app.melody.DeviceUtils;
import app.melody.task.WhitelistRepository;
import ui.control.utils.DeviceControlPreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads of an EarphoneDTO that several screens share: its capabilities, its firmware version (the
 * value that the tracking events carry beside the product and address), its batteries and the
 * on/off of its switches. Callers name several of these reads in more than one way; each name is
 * kept.
 */
public final class EarphoneUtils {
    /** A Bluetooth address, "12:34:56:78:9A:BC". */
    public static final Pattern ADDRESS_PATTERN = Pattern.compile("^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$");
    public static final Pattern PATTERN = ADDRESS_PATTERN;

    /** Device types of a DeviceVersionDTO and a BatteryInfo: 1 left, 2 right, 3 the case. */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int BOX = 3;

    private EarphoneUtils() {
    }

    // ---- capabilities ----

    /** Whether the earphone reported the capability id (a null list reports none). */
    public static boolean hasCapability(int id, List<?> capabilities) {
        return capabilities != null && capabilities.contains(id);
    }

    public static boolean isFeatureSupported(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    public static boolean isSupportCapability(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    public static boolean isCapabilitySupported(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    public static boolean hasEarCapability(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    public static boolean supportsFunction(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    public static boolean hasFeature(int id, List<?> capabilities) {
        return hasCapability(id, capabilities);
    }

    /** The capability ids as text, "1,2,3" ("" for none). */
    public static String getCapabilities(EarphoneDTO dto) {
        List<Integer> capabilities = dto == null ? null : dto.getEarCapability();
        return capabilities == null ? "" : TextUtils.join(",", capabilities);
    }

    // ---- versions ----

    /**
     * The entry of the main bud: the left one (type 1) when the earphone reported it, else the
     * first; null for an empty list. The address only names the earphone in the caller's log.
     */
    public static DeviceVersionDTO findMainDevice(String address, List<DeviceVersionDTO> versions) {
        if (versions == null || versions.isEmpty()) {
            return null;
        }
        for (DeviceVersionDTO version : versions) {
            if (version != null && version.getDeviceType() == LEFT) {
                return version;
            }
        }
        return versions.get(0);
    }

    /** The running version of the main bud, "" when none is known. */
    public static String getDeviceVersion(String address, List<DeviceVersionDTO> versions) {
        DeviceVersionDTO main = findMainDevice(address, versions);
        String running = main == null ? null : main.getRunning();
        return running == null ? "" : running;
    }

    /** Earphones of type "N" (one device) carry one version; the others one per bud and the box. */
    public static boolean isSimpleVersionType(String earphoneType) {
        return "N".equals(earphoneType);
    }

    /**
     * The version text shown for the earphone: for a simple type its main running version, else
     * the running versions of left bud, right bud and box joined with "." (e.g. "100.100.35"),
     * from the device list or, when that is empty, the headset list; null when none is known.
     */
    public static String formatDeviceVersion(String earphoneType, List<DeviceVersionDTO> deviceVersions,
            List<DeviceVersionDTO> headsetVersions) {
        List<DeviceVersionDTO> versions = deviceVersions == null || deviceVersions.isEmpty() ? headsetVersions : deviceVersions;
        if (versions == null || versions.isEmpty()) {
            return null;
        }
        if (isSimpleVersionType(earphoneType)) {
            return getDeviceVersion(null, versions);
        }
        StringBuilder sb = new StringBuilder();
        for (int type : new int[]{LEFT, RIGHT, BOX}) {
            for (DeviceVersionDTO version : versions) {
                if (version != null && version.getDeviceType() == type && version.getRunning() != null) {
                    if (sb.length() > 0) {
                        sb.append('.');
                    }
                    sb.append(version.getRunning());
                    break;
                }
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public static String resolveDeviceVersion(String address, List<DeviceVersionDTO> versions) {
        return getDeviceVersion(address, versions);
    }

    /**
     * The earphone's firmware version: the lower running version of the two buds ("-1" when the
     * earphone reported none), "" for no earphone. The tracking events send it with each report.
     */
    public static String getFirmwareVersion(EarphoneDTO dto) {
        return dto == null ? "" : DeviceUtils.getDeviceRunningVersion(dto.getDeviceVersionList());
    }

    public static String getBudsVersion(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getVersion(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getDeviceVersion(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getVersionInfo(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String t(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String describe(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String describeDevice(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getDeviceInfo(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getDeviceType(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getDeviceState(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getStateLabel(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getTrackInfo(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getTrackStatus(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String toTrackValue(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String toReportString(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getReportInfo(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getReportName(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getReportValue(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getReportString(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getReportState(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getStatisticsName(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getStatisticsTag(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String toStatisticsName(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String toStatisticsValue(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String getEarphoneKey(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String resolveEarphoneKey(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    public static String buildDeviceKey(EarphoneDTO dto) {
        return getFirmwareVersion(dto);
    }

    /**
     * The number that names a product's resources downloaded for the colour that the callers hand
     * it (their cache key, e.g. popup_{product}_{colour}_normal, where the pop-up's readers look
     * for it by product and colour: MelodyUiUtils.getPopupImageFile).
     */
    public static int resolveVersion(int type, String productId) {
        return type;
    }

    public static int resolveResourceVersion(int type, String productId) {
        return resolveVersion(type, productId);
    }

    // ---- batteries ----

    /** Left, right and case, each with its level and whether it charges. */
    public static List<BatteryInfo> getBatteryList(EarphoneDTO dto) {
        if (dto == null) {
            return Collections.emptyList();
        }
        boolean spp = dto.isSupportSpp();
        List<BatteryInfo> list = new ArrayList<>(3);
        list.add(battery(LEFT, spp ? dto.getLeftBattery() : dto.getHeadsetLeftBattery(), dto.isLeftCharging()));
        list.add(battery(RIGHT, spp ? dto.getRightBattery() : dto.getHeadsetRightBattery(), dto.isRightCharging()));
        list.add(battery(BOX, spp ? dto.getBoxBattery() : dto.getHeadsetBoxBattery(), dto.isBoxCharging()));
        return list;
    }

    /**
     * Sets the level and charging flag of the battery of this device type (1 left, 2 right, 3
     * case) from the earphone's battery answer; a type the answer lacks leaves the status as it is.
     */
    public static void fillBatteryStatus(EarphoneStatus.BatteryStatus status, int deviceType, List<BatteryInfo> infos) {
        if (status == null || infos == null) {
            return;
        }
        for (BatteryInfo info : infos) {
            if (info != null && info.mDeviceType == deviceType) {
                status.setBattery(info.mLevel);
                status.setCharging(info.mCharging == 1);
                return;
            }
        }
    }

    private static BatteryInfo battery(int type, int level, boolean charging) {
        BatteryInfo info = new BatteryInfo(type, level);
        info.mCharging = charging ? 1 : 0;
        return info;
    }

    /** The levels as text, "left,right,case". */
    public static String getBatteries(EarphoneDTO dto) {
        StringBuilder sb = new StringBuilder();
        for (BatteryInfo info : getBatteryList(dto)) {
            sb.append(sb.length() == 0 ? "" : ",").append(info.mLevel);
        }
        return sb.toString();
    }

    // ---- switches ----

    public static boolean isConnected(EarphoneDTO dto) {
        return dto != null && dto.getConnectionState() == 2;
    }

    /** The automatic firmware update is on only when the earphone says 1 (-1 is unknown). */
    public static boolean isAutoOtaSwitchOn(EarphoneDTO dto) {
        return dto != null && dto.getAutoOTASwitch() == 1;
    }

    public static boolean isAutoOtaEnabled(EarphoneDTO dto) {
        return isAutoOtaSwitchOn(dto);
    }

    public static boolean isAutoFirmwareEnabled(EarphoneDTO dto) {
        return isAutoOtaSwitchOn(dto);
    }

    /** Whether the earphone reported its noise reduction modes. */
    public static boolean isNoiseReduction(EarphoneDTO dto) {
        return dto != null && dto.getSupportNoiseReductionInfo() != null;
    }

    /** Whether the noise mode follows the wearing state: only earphones with noise reduction. */
    public static boolean shouldAdjustNoiseMode(EarphoneDTO dto) {
        return isNoiseReduction(dto);
    }

    /** Whether the earphone reported a wear detection status (0 off, 1 on). */
    public static boolean isWearDetectionSupported(EarphoneDTO dto) {
        return dto != null && dto.getWearDetectionStatus() >= 0;
    }

    public static boolean isChannelSwitchOn(EarphoneDTO dto) {
        return dto != null && dto.getChannelSwitchStatus() == 1;
    }

    // ---- noise modes ----

    /**
     * The type of the product's noise mode whose protocol index is the earphone's mode index; 1
     * (the first mode) when no mode of the list has that index.
     */
    public static int computeNoiseMode(int modeIndex, List<WhitelistConfigDTO.NoiseReductionMode> modes) {
        if (modes != null) {
            for (WhitelistConfigDTO.NoiseReductionMode mode : modes) {
                if (mode != null && mode.getProtocolIndex() == modeIndex) {
                    return mode.getModeType();
                }
            }
        }
        return 1;
    }

    public static int resolveNoiseMode(int modeIndex, List<WhitelistConfigDTO.NoiseReductionMode> modes) {
        return computeNoiseMode(modeIndex, modes);
    }

    // ---- products ----

    private static WhitelistConfigDTO config(String productId) {
        return TextUtils.isEmpty(productId) ? null : WhitelistRepository.getInstance().findConfig(productId, null);
    }

    /** The product's name from the whitelist, else the product id. */
    public static String getDefaultName(String productId) {
        WhitelistConfigDTO config = config(productId);
        return config != null && !TextUtils.isEmpty(config.getName()) ? config.getName() : productId;
    }

    /** Whether the whitelist knows the product. */
    public static boolean isSupportedProduct(String productId) {
        return config(productId) != null;
    }

    /** A product that the whitelist does not know gets the restricted screens. */
    public static boolean isRestrictedDevice(String productId) {
        return !isSupportedProduct(productId);
    }

    /** The colour id as the product's resources name it: a negative id is the first colour. */
    public static int resolveColor(int colorId, String productId) {
        return Math.max(colorId, 0);
    }

    /** The earphone keeps the colour of its product when it reported none of its own. */
    public static boolean keepProductColorUnified(EarphoneDTO dto) {
        return dto == null || dto.getColorId() <= 0;
    }

    /**
     * The function flag (DeviceControlPreferenceUtils.FUNCTION_LIST) that a key's function number,
     * as the earphone reports it, shows: the flag whose label getFunctionCommand reads back as
     * that number (for no product of its own); 0, no label, when none does.
     */
    public static int getFunctionForButton(int function, String deviceName) {
        for (int flag : DeviceControlPreferenceUtils.FUNCTION_LIST) {
            String label = DeviceControlPreferenceUtils.getFunctionString(AppContextHolder.context, flag, false, 0, 0);
            if (DeviceControlPreferenceUtils.getFunctionCommand(AppContextHolder.context, label, null) == function) {
                return flag;
            }
        }
        return 0;
    }

    /** The index reported for the earphone name: the same on every name. */
    public static int resolveIndex(int index, String name) {
        return index;
    }
}
