package com.oplus.melody.common.util;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.WhitelistConfigDTO;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Reads the device whitelist: finds the entry of a product, and tells the flags of its
 * {@link WhitelistConfigDTO.Function}. A function flag is on when it is true, a number above 0,
 * or the text "true" or a number above 0; a missing flag takes the default. Type letters: "N"
 * neck, "T" true wireless, "O" open ear, "H" headphone.
 */
public final class WhitelistUtils {
    public static final String TYPE_NECK = "N";
    public static final String TYPE_TWS = "T";
    public static final String TYPE_OWS = "O";
    public static final String TYPE_HEADPHONE = "H";

    private WhitelistUtils() {
    }

    public static boolean isEnabled(Object flag, boolean defaultValue) {
        if (flag == null) {
            return defaultValue;
        }
        if (flag instanceof Boolean) {
            return (Boolean) flag;
        }
        if (flag instanceof Number) {
            return ((Number) flag).intValue() > 0;
        }
        String text = flag.toString().trim();
        if ("true".equalsIgnoreCase(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text)) {
            return false;
        }
        try {
            return Integer.parseInt(text) > 0;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean toBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean booleanOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean getBooleanOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean valueOrDefault(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isTrue(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean parseBoolean(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isFlagEnabled(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isFnSwitchEnabled(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    public static boolean isSupported(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    /** A flag that is there and on. */
    public static boolean isEnabled(Object flag) {
        return isEnabled(flag, false);
    }

    public static boolean isFunctionEnabled(Object flag, boolean defaultValue) {
        return isEnabled(flag, defaultValue);
    }

    /** Whether a whitelist entry has a function section at all (its functions can be read). */
    public static boolean functionState(WhitelistConfigDTO config) {
        return config != null && config.getFunction() != null;
    }

    /** Hi-res playback (the Spotify tap) is offered where the whitelist enables high audio. */
    public static boolean isFunctionEnabled(WhitelistConfigDTO.Function function) {
        return function != null && isEnabled(function.getHighAudio(), false);
    }

    public static boolean isSpyTapSupported(WhitelistConfigDTO.Function function) {
        return isFunctionEnabled(function);
    }

    public static boolean isSpyTapCandidate(WhitelistConfigDTO.Function function) {
        return isFunctionEnabled(function);
    }

    public static boolean hasSpyTap(WhitelistConfigDTO.Function function) {
        return isFunctionEnabled(function);
    }

    /** Game mode: switched on by the flag, or by an entry of the game mode list at or below the firmware version. */
    public static boolean isGameModeSupported(WhitelistConfigDTO.Function function, int deviceVersion) {
        if (function == null) {
            return false;
        }
        if (isEnabled(function.getGameMode(), false)) {
            return true;
        }
        List<WhitelistConfigDTO.GameMode> list = function.getGameModeList();
        if (list != null && deviceVersion >= 0) {
            for (WhitelistConfigDTO.GameMode mode : list) {
                if (mode != null && deviceVersion >= mode.getVersion()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isGameSupported(WhitelistConfigDTO.Function function, int deviceVersion) {
        return isGameModeSupported(function, deviceVersion);
    }

    /** Personal noise: the flag, or the compat section's flag. */
    public static boolean isVersionSupported(WhitelistConfigDTO.Function function, int deviceVersion) {
        if (function == null) {
            return false;
        }
        return isEnabled(function.getPersonalNoise(), false)
                || (function.getPersonalNoiseCompat() != null && isEnabled(function.getPersonalNoiseCompat().getPersonalNoise(), false));
    }

    /** The other features that the entry switches on, by their field names (the named feature left out). */
    public static List<String> getFeatureList(String feature, WhitelistConfigDTO config) {
        List<String> result = new ArrayList<>();
        if (config == null || config.getFunction() == null) {
            return result;
        }
        for (Field field : WhitelistConfigDTO.Function.class.getDeclaredFields()) {
            if (field.getType() != int.class || field.getName().equals(feature)) {
                continue;
            }
            try {
                field.setAccessible(true);
                if (field.getInt(config.getFunction()) > 0) {
                    result.add(field.getName());
                }
            } catch (IllegalAccessException e) {
                // not readable: left out
            }
        }
        return result;
    }

    public static boolean isTwsType(String type) {
        return TYPE_TWS.equals(type);
    }

    public static boolean isTypeT(String type) {
        return TYPE_TWS.equals(type);
    }

    public static boolean isOwsType(String type) {
        return TYPE_OWS.equals(type);
    }

    /** Neck and headphone types have one battery. */
    public static boolean isSingleBatteryType(String type) {
        return TYPE_NECK.equals(type) || TYPE_HEADPHONE.equals(type);
    }

    public static boolean isSupportedType(String type) {
        return isSingleBatteryType(type);
    }

    /** Earbud types, which come in a box. */
    public static boolean isInWhitelist(String type) {
        return TYPE_TWS.equals(type) || TYPE_OWS.equals(type);
    }

    public static boolean isSpecialDeviceType(String type) {
        return isInWhitelist(type);
    }

    public static boolean isTypeSupported(String type) {
        return isInWhitelist(type);
    }

    /** Open-ear products have their own ear images. */
    public static boolean isWhitelisted(String type) {
        return TYPE_OWS.equals(type);
    }

    public static boolean isAltStyle(String productName) {
        return !TextUtils.isEmpty(productName) && isWhitelisted(WhitelistRepository.getInstance().getConfigType(productName));
    }

    public static boolean isWhitelisted(WhitelistConfigDTO config) {
        return config != null;
    }

    public static boolean isValid(WhitelistConfigDTO config) {
        return config != null && config.getFunction() != null;
    }

    public static boolean hasSingleBattery(WhitelistConfigDTO config) {
        return config != null && isSingleBatteryType(config.getType());
    }

    public static boolean isSpecialDevice(WhitelistConfigDTO config) {
        return config != null && TYPE_NECK.equals(config.getType());
    }

    /** Wear (in-ear) detection, from the whitelist flag. */
    public static boolean supportsWearCheck(WhitelistConfigDTO config) {
        return config != null && config.getFunction() != null && isEnabled(config.getFunction().getWearDetection(), false);
    }

    public static boolean detectsInEar(WhitelistConfigDTO config) {
        return supportsWearCheck(config);
    }

    public static boolean isEarStatusWhitelisted(WhitelistConfigDTO config) {
        return supportsWearCheck(config);
    }

    public static boolean isFeatureEnabled(WhitelistConfigDTO config) {
        return supportsWearCheck(config);
    }

    public static boolean isRlmDevice(WhitelistConfigDTO config) {
        return config != null && config.getFunction() != null && isEnabled(config.getFunction().getRlmMoreFunction(), false);
    }

    /** Whether the entry's product id (or, failing that, its name) is the given one. */
    public static boolean matches(String expected, WhitelistConfigDTO config) {
        return config != null && expected != null
                && (expected.equalsIgnoreCase(config.getId()) || expected.equals(config.getName()));
    }

    public static boolean matchesWhitelist(String target, WhitelistConfigDTO config) {
        return matches(target, config);
    }

    /** Whether any whitelist entry is named so. */
    public static boolean contains(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (WhitelistConfigDTO config : WhitelistRepository.getInstance().getWhitelist()) {
            if (name.equals(config.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean matchesProductType(String productType) {
        return isInWhitelist(productType);
    }

    /**
     * The entry of a product: the one whose id and name both match; else one whose id matches and
     * that names no device; else, with no id given, the first whose name matches.
     */
    public static WhitelistConfigDTO findConfig(Collection<WhitelistConfigDTO> configs, String id, String name) {
        if (configs == null) {
            return null;
        }
        WhitelistConfigDTO byId = null;
        for (WhitelistConfigDTO config : configs) {
            if (config == null) {
                continue;
            }
            boolean idMatches = !TextUtils.isEmpty(id) && id.equalsIgnoreCase(config.getId());
            boolean nameMatches = !TextUtils.isEmpty(name) && name.equals(config.getName());
            if (idMatches && (nameMatches || TextUtils.isEmpty(name))) {
                return config;
            }
            if (idMatches && byId == null && TextUtils.isEmpty(config.getName())) {
                byId = config;
            }
            if (TextUtils.isEmpty(id) && nameMatches && byId == null) {
                byId = config;
            }
        }
        return byId;
    }

    public static WhitelistConfigDTO findMatch(Collection<WhitelistConfigDTO> configs, String id, String name) {
        return findConfig(configs, id, name);
    }

    /** The entry named as the device is. */
    public static WhitelistConfigDTO findConfig(BluetoothDevice device, Collection<WhitelistConfigDTO> configs) {
        if (device == null) {
            return null;
        }
        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            return null;
        }
        return findConfig(configs, null, name);
    }

    public static Optional<WhitelistConfigDTO> getDeviceConfig(Context context, String productId, String deviceName) {
        return Optional.ofNullable(WhitelistRepository.getInstance().findConfig(productId, deviceName));
    }

    public static WhitelistConfigDTO queryConfig(Context context, String deviceName) {
        return findConfig(WhitelistRepository.getInstance().getWhitelist(), null, deviceName);
    }

    public static WhitelistConfigDTO queryConfigByIdAndName(Context context, String id, String name) {
        return findConfig(WhitelistRepository.getInstance().getWhitelist(), id, name);
    }

    /** The authority of the app's whitelist provider. */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".whitelist";
    }
}
