/*
 * Builds noise reduction shortcut and switch menu entries and stores them on a DeviceInfo.
 * updateNoiseShortCuts works out which mode type is current, indexes the given modes by type, and
 * walks a preset order of types. For each known type it calls addShortcutMenu and addSwitchMenu,
 * which add an entry only when that type is configured and passes isNoiseReductionModeSupported.
 * Every entry carries a link from buildNoiseModeUri and is flagged when its type equals the
 * current one.
 */
package app.noisereduction;

import app.melody.PresetOrder;

import android.content.Context;
import android.net.Uri;

import com.oplus.melody.common.util.CollectionUtils;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.btsdk.api.data.CurrentNoiseModeInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.ShortcutMenu;
import com.oplus.mydevices.sdk.device.SwitchMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public final class NoiseReductionUtils {
    /**
     * Adds a SwitchMenu whose id is the mode type as text. It uses label resource i10 for both
     * text fields and i11 and i12 as two further resource arguments, and is marked on when the
     * current type i3 equals i8.
     */
    public static void addSwitchMenu(HeyMelodyApplication heyMelodyApplication, String str, DeviceInfo deviceInfo, int i3, ArrayList arrayList, HashMap<Integer, WhitelistConfigDTO.NoiseReductionMode> hashMap, int i8, int i10, int i11, int i12) {
        if (hashMap.containsKey(Integer.valueOf(i8)) && isNoiseReductionModeSupported(hashMap.get(Integer.valueOf(i8)))) {
            arrayList.add(new SwitchMenu(String.valueOf(i8), heyMelodyApplication.getString(i10), heyMelodyApplication.getString(i10), i11, i12, i3 == i8, buildNoiseModeUri(str, deviceInfo, i8)));
        }
    }

    /**
     * Adds a ShortcutMenu for mode type i8 with the link and a JSON payload of type, mac, product
     * name and product id. Its last argument is 1 when i8 is the current type i3, and 0 otherwise.
     */
    public static void addShortcutMenu(HeyMelodyApplication heyMelodyApplication, String str, DeviceInfo deviceInfo, int i3, ArrayList arrayList, HashMap<Integer, WhitelistConfigDTO.NoiseReductionMode> hashMap, int i8, int i10) {
        if (hashMap.containsKey(Integer.valueOf(i8)) && isNoiseReductionModeSupported(hashMap.get(Integer.valueOf(i8)))) {
            String valueOf = String.valueOf(i8);
            String string = heyMelodyApplication.getString(i10);
            String buildNoiseModeUri = buildNoiseModeUri(str, deviceInfo, i8);
            JSONObject jSONObject = new JSONObject();
            // If building the JSON fails, the error is only logged, and the fields already put are
            // still sent.
            try {
                jSONObject.put("type", i8).put("mac", deviceInfo.getMacAddress()).put("product_name", deviceInfo.getName()).put("product_id", str);
            } catch (Exception e) {
                LogUtil.logError("NoiseReductionUtils", "create json", e);
            }
            arrayList.add(new ShortcutMenu(valueOf, string, (String) null, 0, 0, "com.oplus.melody.setgate", 1, buildNoiseModeUri, jSONObject.toString(), i3 == i8 ? 1 : 0));
        }
    }

    /**
     * Picks one of two fixed base URIs by a feature check on the app context. It then appends the
     * mode as both type and protocol, plus the device's mac, name and product id; for mode 3 the
     * query starts "type=3&protocol=3". Uri.Builder encodes each value.
     */
    public static String buildNoiseModeUri(String str, DeviceInfo deviceInfo, int i3) {
        String str2;
        Context context = AppContextHolder.context;
        if (DeviceFeatureUtils.isOppoPodsApp(context)) {
            str2 = "oppopods://com.coloros.oppopods/headset";
        } else {
            str2 = "melody://com.oplus.melody/headset";
        }
        return Uri.parse(str2).buildUpon().appendQueryParameter("type", String.valueOf(i3)).appendQueryParameter("protocol", String.valueOf(i3)).appendQueryParameter("mac", deviceInfo.getMacAddress()).appendQueryParameter("product_name", deviceInfo.getName()).appendQueryParameter("product_id", str).build().toString();
    }

    /**
     * A null mode, or one whose getDecideByEarDevice() is true, gets no menu entry; every other
     * mode is accepted.
     */
    public static boolean isNoiseReductionModeSupported(WhitelistConfigDTO.NoiseReductionMode noiseReductionMode) {
        if (noiseReductionMode == null || noiseReductionMode.getDecideByEarDevice()) {
            if (LogUtil.isDebugEnabled()) {
                LogUtil.debug("NoiseReductionUtils", "isNoiseReductionModeSupported, not supported : " + noiseReductionMode);
            }
            return false;
        }
        noiseReductionMode.getModeType();
        return true;
    }

    /**
     * Replaces the device's shortcut and switch lists; i3 only selects the preset order in which
     * the types are tried.
     */
    public static void updateNoiseShortCuts(HeyMelodyApplication heyMelodyApplication, String str, DeviceInfo deviceInfo, CurrentNoiseModeInfo currentNoiseModeInfo, List<WhitelistConfigDTO.NoiseReductionMode> list, int i3) {
        int i8;
        boolean z;
        // A null list returns early and leaves deviceInfo untouched; an empty list instead ends
        // with empty lists being set.
        if (list == null) {
            LogUtil.i("NoiseReductionUtils", "dev don't support noise, return");
            return;
        }
        if (currentNoiseModeInfo != null) {
            i8 = currentNoiseModeInfo.getCurrentNoiseReductionModeIndex();
        } else {
            // -1 means the current index is unknown, and it skips the search below.
            i8 = -1;
        }
        if (deviceInfo.getMConnectState() == ConnectState.CONNECTED) {
            z = true;
        } else {
            z = false;
        }
        // Mode type of the entry whose own or child protocol index is the current one; 1 when none matches
        int modeType = 1;
        // The search runs only with a known index, a connected device and a non-empty list.
        // Otherwise modeType stays 1, so a configured type-1 mode is the one marked current.
        if (!(i8 == -1 || !z || CollectionUtils.isEmpty(list))) {
            Iterator<WhitelistConfigDTO.NoiseReductionMode> it = list.iterator();
            search:
            while (it.hasNext()) {
                WhitelistConfigDTO.NoiseReductionMode next = it.next();
                if (next != null) {
                    if (next.getProtocolIndex() == i8) {
                        modeType = next.getModeType();
                        break;
                    }
                    // A child match reports its parent's mode type. For example, with current
                    // index 7 and a type-3 parent whose child has protocol index 7, modeType
                    // becomes 3. The first match in list order wins.
                    List<WhitelistConfigDTO.NoiseReductionMode> childrenMode = next.getChildrenMode();
                    if (!CollectionUtils.isEmpty(childrenMode)) {
                        Iterator<WhitelistConfigDTO.NoiseReductionMode> it2 = childrenMode.iterator();
                        while (it2.hasNext()) {
                            if (it2.next().getProtocolIndex() == i8) {
                                modeType = next.getModeType();
                                break search;
                            }
                        }
                    }
                }
            }
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        HashMap hashMap = new HashMap();
        for (WhitelistConfigDTO.NoiseReductionMode next2 : list) {
            if (next2 != null) {
                // Null entries are skipped, and a later entry with the same mode type replaces an
                // earlier one.
                hashMap.put(Integer.valueOf(next2.getModeType()), next2);
            }
        }
        // PresetOrder sets the order in which entries appear in both lists. Types other than 4, 3,
        // 5, 10, 1, 2 and 6 add nothing.
        Iterator<Integer> it3 = PresetOrder.orderFor(i3).iterator();
        while (it3.hasNext()) {
            int intValue = it3.next().intValue();
            if (intValue == 4) {
                // Each type uses one label resource for both menus and its own pair of extra
                // resource arguments for the switch.
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 4, 2131887217);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 4, 2131887217, 2131231870, 2131231871);
            } else if (intValue == 3) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 3, 2131887218);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 3, 2131887218, 2131231874, 2131231875);
            } else if (intValue == 5) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 5, 2131887216);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 5, 2131887216, 2131231870, 2131231871);
            } else if (intValue == 10) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 10, 2131887018);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 10, 2131887018, 2131231864, 2131231865);
            } else if (intValue == 1) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 1, 2131887213);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 1, 2131887213, 2131231868, 2131231869);
            } else if (intValue == 2) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 2, 2131887214);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 2, 2131887214, 2131231872, 2131231873);
            } else if (intValue == 6) {
                addShortcutMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList, hashMap, 6, 2131887215);
                addSwitchMenu(heyMelodyApplication, str, deviceInfo, modeType, arrayList2, hashMap, 6, 2131887215, 2131231866, 2131231867);
            }
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.e("NoiseReductionUtils", "updateNoiseShortCuts: " + arrayList, (Throwable) null);
        }
        // Both lists are set even when no mode qualified, so an empty list is passed rather than
        // skipped.
        deviceInfo.setShortcuts(arrayList);
        deviceInfo.setSwitchMenuList(arrayList2);
    }
}
