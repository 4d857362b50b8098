/*
 * Turns equalizer identifiers into localized strings and back, using the device's whitelist config
 * from WhitelistRepository. The equalizer version stored there picks the screen title and, for
 * mode types 1 to 3, which of two labels applies. getProtocolIndex reverses getModeTitle by
 * matching labels, and getModeType maps a protocol index back to a mode type. Lookups that find
 * nothing give 0, -1 or null instead of throwing.
 */
package app.melvalio;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import app.melody.task.WhitelistRepository;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;

import java.util.List;

public final class EqualizerUtils {

    /**
     * Picks the equalizer screen title from hard-coded device names and from the equalizer version
     * found for the product id and name.
     */
    public static String getEqTitle(Context context, String productId, String deviceName) {
        String string = context.getString(2131887508);
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(productId, deviceName);
        WhitelistConfigDTO.Function function = findConfig == null ? null : findConfig.getFunction();
        // The version is -1 when the config or its function entry is missing; then only the listed
        // names can move the title off the default.
        int equalizer = function == null ? -1 : function.getEqualizer();
        if (function == null) {
            LogUtil.w("DeviceControlPreferenceUtils", "getEqTitle config error");
        }
        LogUtil.d("DeviceControlPreferenceUtils", "getEqTitle productId:" + productId + " devName:" + LogUtil.mask(deviceName) + " eqVersion:" + equalizer);
        // Version 2 or 3, or one of three listed names, gives the first alternative title. Failing
        // that, version 4 or one of two other names gives the second. Anything else, -1 included,
        // keeps the default. The first test wins, so a first-group name with version 4 still gets
        // the first title.
        return ("OPPO Enco X2".equals(deviceName) || "OPPO Enco R".equals(deviceName) || "OPPO Enco Air2".equals(deviceName) || equalizer == 2 || equalizer == 3) ? context.getString(2131886976) : (equalizer == 4 || "OnePlus Buds Z2".equals(deviceName) || "OnePlus Buds Pro".equals(deviceName)) ? context.getString(2131887509) : string;
    }

    // Returns -1 when no whitelist config or function entry exists for the device.
    public static int getEqualizerType(String deviceName) {
        // Unlike getEqTitle, this passes no product id to findConfig, only the device name.
        WhitelistConfigDTO findConfig = WhitelistRepository.getInstance().findConfig(null, deviceName);
        if (findConfig == null) {
            return -1;
        }
        WhitelistConfigDTO.Function function = findConfig.getFunction();
        if (function == null) {
            return -1;
        }
        return function.getEqualizer();
    }

    /**
     * Returns null for a null context or for a type outside 1 to 40, such as 0.
     */
    public static String getModeTitle(Context context, int equalizerMode, String deviceName) {
        String string;
        if (context == null) {
            return null;
        }
        switch (equalizerMode) {
            // Types 1 to 3 switch to a second label for two listed names or for version 2; for
            // example, type 1 on a version-2 device returns the same string as type 22. The
            // whitelist lookup runs whenever neither name matches.
            case 1:
                string = context.getString(2131887453);
                return ("OPPO Enco R".equals(deviceName) || "OPPO Enco Air2".equals(deviceName) || getEqualizerType(deviceName) == 2) ? context.getString(2131887487) : string;
            case 2:
                string = context.getString(2131887497);
                return ("OPPO Enco R".equals(deviceName) || "OPPO Enco Air2".equals(deviceName) || getEqualizerType(deviceName) == 2) ? context.getString(2131887489) : string;
            case 3:
                string = context.getString(2131887454);
                return ("OPPO Enco R".equals(deviceName) || "OPPO Enco Air2".equals(deviceName) || getEqualizerType(deviceName) == 2) ? context.getString(2131887485) : string;
            // Type 4 switches only for one listed name, never by version, and then returns the
            // same string as type 15.
            case 4:
                string = context.getString(2131887452);
                return "OPPO Enco R".equals(deviceName) ? context.getString(2131887496) : string;
            // Types 35 to 39 share their labels with types 5 to 9.
            case 5:
            case 35:
                return context.getString(2131887463);
            case 6:
            case 36:
                return context.getString(2131887470);
            case 7:
            case 37:
                return context.getString(2131887475);
            case 8:
            case 38:
                return context.getString(2131887473);
            case 9:
            case 39:
                return context.getString(2131887468);
            case 10:
                return context.getString(2131887482);
            case 11:
                return context.getString(2131887450);
            case 12:
                return context.getString(2131887451);
            case 13:
                return context.getString(2131887510);
            case 14:
                return context.getString(2131887491);
            case 15:
                return context.getString(2131887496);
            case 16:
                return context.getString(2131887447);
            case 17:
                return context.getString(2131887449);
            case 18:
                return context.getString(2131887493);
            case 19:
                return context.getString(2131887479);
            case 20:
                return context.getString(2131887486);
            case 21:
                return context.getString(2131887495);
            case 22:
                return context.getString(2131887487);
            case 23:
                return context.getString(2131887507);
            case 24:
                return context.getString(2131887484);
            case 25:
                return context.getString(2131887494);
            case 26:
                return context.getString(2131887511);
            case 27:
                return context.getString(2131887480);
            case 28:
                return context.getString(2131887490);
            case 29:
                return context.getString(2131887488);
            case 30:
                return context.getString(2131887472);
            case 31:
                return context.getString(2131887489);
            case 32:
                return context.getString(2131887485);
            case 33:
                return context.getString(2131887478);
            case 34:
                return context.getString(2131887512);
            case 40:
                return context.getString(2131887474);
            default:
                return null;
        }
    }

    /**
     * Maps presets 1 to 9 to labels and anything else to null; the context is dereferenced for 1
     * to 9, so it must be non-null there.
     */
    public static String getPresetName(int presetIndex, Context context) {
        switch (presetIndex) {
            case 1:
                return context.getString(2131887498);
            case 2:
                return context.getString(2131887499);
            case 3:
                return context.getString(2131887500);
            case 4:
                return context.getString(2131887501);
            case 5:
                return context.getString(2131887502);
            case 6:
                return context.getString(2131887503);
            case 7:
                return context.getString(2131887504);
            case 8:
                return context.getString(2131887505);
            case 9:
                return context.getString(2131887506);
            default:
                return null;
        }
    }

    /**
     * Scans the modes in list order and returns the protocol index of the first one whose label
     * equals name. Modes sharing a label, such as types 5 and 35, therefore resolve to the earlier
     * one. A null list, an empty name or no match gives 0. Unknown types have a null label and
     * never match.
     */
    public static int getProtocolIndex(Context context, List<WhitelistConfigDTO.EqualizerMode> modes, String name, String deviceName) {
        if (modes != null && !TextUtils.isEmpty(name)) {
            for (WhitelistConfigDTO.EqualizerMode mode : modes) {
                if (TextUtils.equals(name, getModeTitle(context, mode.getModeType(), deviceName))) {
                    return mode.getProtocolIndex();
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns the mode type of the first mode with this protocol index. A null list or no match
     * gives 0, which getModeTitle maps to null. The elements must be EqualizerMode, or the loop's
     * cast fails.
     */
    public static int getModeType(int protocolIndex, List list) {
        if (list != null) {
            for (WhitelistConfigDTO.EqualizerMode mode : (List<WhitelistConfigDTO.EqualizerMode>) list) {
                if (mode.getProtocolIndex() == protocolIndex) {
                    return mode.getModeType();
                }
            }
        }
        return 0;
    }

    /**
     * Resolves a theme color attribute and defaults to 0 (fully transparent) when it is unset. The
     * finally block recycles the pooled TypedArray even if getColor throws.
     */
    public static int resolveAttrColor(Context context, int colorAttr) {
        int color;
        TypedArray typedArray = context.obtainStyledAttributes(null, new int[]{colorAttr});
        try {
            color = typedArray.getColor(0, 0);
            return color;
        } finally {
            typedArray.recycle();
        }
    }
}
