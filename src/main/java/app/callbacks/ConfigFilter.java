/*
 * Applies one of five matching rules against a fixed expected string, chosen by mode, so one class
 * can filter section infos, equalizer presets, whitelist configs and zen-mode play states. The
 * tested object is cast to the type its mode expects, so a filter must only be applied to elements
 * of that type. Modes 0 to 3 each have their own rule, and every other mode compares play-state
 * addresses.
 */
package app.callbacks;

import android.text.TextUtils;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.SectionInfoList;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.model.repository.zenmode.ZenModePlayStateDTO;

import ixrovo.EqSettingData;

import java.util.function.Predicate;
import java.util.regex.Pattern;

public final class ConfigFilter implements Predicate {
    public final String value;
    public final int mode;

    public ConfigFilter(String value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        String expected = this.value;
        switch (this.mode) {
            case 0:
                // Equality here means VersionUtil.compare returns 0, not that the two strings are
                // equal.
                return VersionUtil.compare(((SectionInfoList.SectionInfo) obj).getSoftVersion(), expected) == 0;
            case 1:
                EqSettingData equalizer = (EqSettingData) obj;
                // An exact name match is rejected, so the remainder checked below is never empty.
                // For expected "Custom", "Custom12" passes, while "Custom" and "CustomA" fail.
                if (equalizer.getName().equals(expected) || !equalizer.getName().startsWith(expected)) {
                    return false;
                }
                // the name must be the prefix followed only by digits
                String substring = equalizer.getName().substring(expected.length());
                return Pattern.compile("\\d*$").matcher(substring).matches();
            case 2:
                return WhitelistUtils.matches(expected, (WhitelistConfigDTO) obj);
            case 3:
                WhitelistConfigDTO whitelistConfigDTO = (WhitelistConfigDTO) obj;
                if (whitelistConfigDTO == null) return false;
                String id = whitelistConfigDTO.getId();
                // equalsIgnoreCase gives false for a null id. Expected itself must be non-null
                // here and in mode 1.
                if (expected.equalsIgnoreCase(id)) {
                    return true;
                }
                return false;
            default:
                ZenModePlayStateDTO zenModePlayStateDTO = (ZenModePlayStateDTO) obj;
                // TextUtils.equals treats two nulls as equal, so a null value matches a null
                // address.
                if ((zenModePlayStateDTO != null) && TextUtils.equals(zenModePlayStateDTO.getAddress(), expected)) {
                    return true;
                }
                return false;
        }
    }
}
