/*
 * Converts between single-bit button-function values and the localized labels shown in
 * device-control preferences, and derives summaries, count texts, mode labels and preference
 * titles. getFunctionString turns a flag into a label. getFunctionCommand turns a label back into
 * a command number, so a flag reaches its command only through the displayed string.
 * getSummaryByFunctionString and bindFunctionPreference both call getFunctionString with
 * excludeTransparent set to true. All methods are static and keep no state. Each one that returns
 * a value gives null, or -1 for getFunctionCommand, when the context is null.
 */
package ui.control.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.j1_2;

import app.ui.attrs3.MelodyUiUtils;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import util.Logger;
import com.oplus.melody.ui.component.control.ZaldaRioVO.ControlAction;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class DeviceControlPreferenceUtils {
    /**
     * Holds 24 distinct powers of two, in a fixed non-ascending order. Every entry has its own
     * case in getFunctionString, so each yields a label unless excludeTransparent drops flag 2.
     */
    public static final int[] FUNCTION_LIST = {512, 128, 4, 32, 64, 1, 8388608, 2, 8, 16, 256, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304};
    /**
     * A five-flag subset of FUNCTION_LIST. None of these flags is 2, so excludeTransparent never
     * empties their labels.
     */
    public static final int[] FUNCTION_LIST_REDUCED = {128, 1, 8192, 8388608, 512};

    /**
     * Maps a displayed label back to a command number. Command numbers are not the bit flags: the
     * label for flag 512 gives 0 and the one for flag 4 gives 1. Several labels share one command,
     * and two commands depend on the product that getModeString also tells apart. Returns -1 for a null context, an empty label,
     * no match or any thrown error.
     */
    public static int getFunctionCommand(Context context, String functionString, String productId) {
        // Returns before any resource lookup, so a null context or empty label costs nothing.
        if (context == null || TextUtils.isEmpty(functionString)) {
            return -1;
        }
        try {
            // Labels are compared in this fixed order and the first match wins. If two resources
            // ever render the same text, the earlier branch decides the command.
            if (TextUtils.equals(functionString, context.getResources().getString(2131887408))) {
                return 0;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887436))) {
                return 2;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887410))) {
                return 1;
            }
            // Three labels collapse to command 3. One of them, 2131887725, is what
            // getFunctionString gives for flag 1.
            if (TextUtils.equals(functionString, context.getResources().getString(2131887435)) || TextUtils.equals(functionString, context.getResources().getString(2131887434)) || TextUtils.equals(functionString, context.getResources().getString(2131887725))) {
                return 3;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887402))) {
                // For the flag-32 label, the command is 4 when j1_2.matchesHexId(396308,
                // productId) holds and 5 otherwise. The flag-64 label below shifts the same way, 5
                // or 6. So command 5 comes from the flag-64 label on matching products and from
                // the flag-32 label on all others.
                if (j1_2.matchesHexId(396308, productId)) {
                    return 4;
                }
                return 5;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887407))) {
                if (j1_2.matchesHexId(396308, productId)) {
                    return 5;
                }
                return 6;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887393))) {
                return 7;
            }
            // 2131887443 is the flag-128 label. 2131886694 is accepted here but never produced by
            // getFunctionString.
            if (TextUtils.equals(functionString, context.getResources().getString(2131887443)) || TextUtils.equals(functionString, context.getResources().getString(2131886694))) {
                return 8;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887409))) {
                return 9;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887427))) {
                return 10;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887400))) {
                return 11;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887397))) {
                return 12;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887426))) {
                return 13;
            }
            // The returned commands are not in branch order: 17, then 22, then 18. Commands 14 to
            // 16, 19 to 21, 23, 24, 30 and 31 are never returned. The labels for flags 16384 and
            // 4194304, and the alternate labels that flags 8 and 16 get for action 4, have no
            // branch, so they come back as -1.
            if (TextUtils.equals(functionString, context.getResources().getString(2131887399))) {
                return 17;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131886739))) {
                return 22;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131888115))) {
                return 18;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887245))) {
                return 25;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887700))) {
                return 28;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887648))) {
                return 29;
            }
            // Flags 1048576 and 2097152 share this label, so both map back to command 26.
            if (TextUtils.equals(functionString, context.getResources().getString(2131887246))) {
                return 26;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887254))) {
                return 27;
            }
            if (TextUtils.equals(functionString, context.getResources().getString(2131887234))) {
                return 32;
            }
            return -1;
        } catch (Throwable th) {
            Logger.error("DeviceControlPreferenceUtils", "getFunctionCommand, error=" + th);
            return -1;
        }
    }

    /**
     * Switches on the exact value, so only a single flag gives a label. A combined value such as
     * 3, or any flag not in the switch, falls to default and returns null. With excludeTransparent
     * true, flag 2 also gives null. action and button matter only for flags 8 and 16.
     */
    public static String getFunctionString(Context context, int function, boolean excludeTransparent, int action, int button) {
        if (context == null) {
            return null;
        }
        // Stays null for the default case, for an excluded flag 2, or when a lookup throws.
        String str = null;
        try {
            switch (function) {
                case 1:
                    str = context.getResources().getString(2131887725);
                    break;
                case 2:
                    if (!excludeTransparent) {
                        str = context.getResources().getString(2131887436);
                    }
                    break;
                case 4:
                    str = context.getResources().getString(2131887410);
                    break;
                case 8:
                    // The alternate label needs both conditions. For example, flag 8 with action 4
                    // and button 2 uses 2131887401; action 4 with button 3 falls to the regular
                    // 2131887400.
                    if (action == 4 && button == 2) {
                        str = context.getResources().getString(2131887401);
                    } else {
                        str = context.getResources().getString(2131887400);
                    }
                    break;
                case 16:
                    if (action == 4 && button == 3) {
                        str = context.getResources().getString(2131887398);
                    } else {
                        str = context.getResources().getString(2131887397);
                    }
                    break;
                case 32:
                    str = context.getResources().getString(2131887402);
                    break;
                case 64:
                    str = context.getResources().getString(2131887407);
                    break;
                case 128:
                    str = context.getResources().getString(2131887443);
                    break;
                case 256:
                    str = context.getResources().getString(2131887409);
                    break;
                case 512:
                    str = context.getResources().getString(2131887408);
                    break;
                case 1024:
                    str = context.getResources().getString(2131887393);
                    break;
                case 2048:
                    str = context.getResources().getString(2131887427);
                    break;
                case 4096:
                    str = context.getResources().getString(2131887426);
                    break;
                case 8192:
                    str = context.getResources().getString(2131887399);
                    break;
                case 16384:
                    str = context.getResources().getString(2131887433);
                    break;
                case 32768:
                    str = context.getResources().getString(2131886739);
                    break;
                case 65536:
                    str = context.getResources().getString(2131888115);
                    break;
                case 131072:
                    str = context.getResources().getString(2131887245);
                    break;
                case 262144:
                    str = context.getResources().getString(2131887700);
                    break;
                case 524288:
                    str = context.getResources().getString(2131887648);
                    break;
                case 1048576:
                case 2097152:
                    str = context.getResources().getString(2131887246);
                    break;
                case 4194304:
                    str = context.getResources().getString(2131886871);
                    break;
                case 8388608:
                    str = context.getResources().getString(2131887234);
                    break;
                default:
                    break;
            }
        } catch (Throwable th) {
            // The error is logged and swallowed. Control still reaches the debug log and returns
            // whatever str held, which is null when the lookup itself threw.
            Logger.error("DeviceControlPreferenceUtils", "getFunctionString， function = " + function + ", error = " + th);
        }
        Logger.debug("DeviceControlPreferenceUtils", "getFunctionString function=" + function + "; charSequence = " + str);
        return str;
    }

    /**
     * Counts 1 and 2 use fixed strings. Above 2, the plural form is picked by count, given count
     * as its argument, and then inserted with String.format into the 2131887607 template. For
     * example, count 5 gives the plural text for 5 wrapped in that template. Zero or a negative
     * count returns null.
     */
    public static String getCountString(int count, Context context) {
        String string;
        if (context == null) {
            return null;
        }
        String str = null;
        if (count == 1) {
            string = context.getString(2131887600);
        } else if (count == 2) {
            string = context.getString(2131887605);
        } else {
            if (count > 2) {
                // count serves both as the quantity that picks the plural form and as its format
                // argument.
                String quantityString = context.getResources().getQuantityString(2131755014, count, Integer.valueOf(count));
                String string2 = context.getString(2131887607);
                Object[] objArr = {quantityString};
                str = String.format(string2, objArr);
            }
            return str;
        }
        return string;
    }

    /**
     * Only type 25 differs from getCountString; every other type delegates, including the
     * null-context check. For type 25, count 2 uses 2131887606 rather than 2131887605, and counts
     * above 2 return the plural text directly, without an outer template. Zero or negative counts
     * still return null.
     */
    public static String getCountStringByType(Context context, int count, int type) {
        if (type != 25) {
            return getCountString(count, context);
        }
        if (context == null) {
            return null;
        }
        String str = null;
        if (count == 1) {
            str = context.getString(2131887600);
        } else if (count == 2) {
            str = context.getString(2131887606);
        } else if (count > 2) {
            // The count is formatted with the default locale's NumberFormat before reaching the
            // plural resource, so digit grouping follows that locale; 1234 becomes "1,234" under
            // an English locale.
            Object[] objArr = {NumberFormat.getInstance(Locale.getDefault()).format(count)};
            str = context.getResources().getQuantityString(2131755016, count, objArr);
        }
        return str;
    }

    public static String getModeString(Context context, int mode, String productId) {
        if (context == null) {
            return null;
        }
        // When j1_2.matchesHexId(396308, productId) holds, only modes 1, 2, 3, 4 and 7 have labels. Modes 3,
        // 4 and 7 share the label that mode 5 gets otherwise. Mode 1 reads the same in both
        // branches; mode 2 does not.
        if (j1_2.matchesHexId(396308, productId)) {
            if (mode == 1) {
                return context.getString(2131887873);
            }
            if (mode == 2) {
                return context.getString(2131887883);
            }
            if (mode == 3 || mode == 4 || mode == 7) {
                return context.getString(2131887601);
            }
            return null;
        }
        // Mode 10 is only labelled outside the matching-product branch; there it returns null.
        // Modes 0, 8, 9 and any value above 10 also return null.
        if (mode == 10) {
            return context.getString(2131887018);
        }
        switch (mode) {
            case 1:
                return context.getString(2131887873);
            case 2:
                return context.getString(2131887611);
            case 3:
                return context.getString(2131887609);
            case 4:
                return context.getString(2131887603);
            case 5:
                return context.getString(2131887601);
            case 6:
                return context.getString(2131887621);
            case 7:
                return context.getString(2131887874);
            default:
                return null;
        }
    }

    /**
     * Checks the label against six function labels and returns a summary only for those. The
     * flag-1024 label consults the whitelist, and alternativeSummary affects only the flag-4096
     * label. Any other label, or a thrown error, gives null.
     */
    public static String getSummaryByFunctionString(Context context, CharSequence charSequence, ControlAction controlAction, List<WhitelistConfigDTO.EntryStrModify> list, boolean alternativeSummary) {
        if (context == null) {
            return null;
        }
        try {
            if (TextUtils.equals(charSequence, context.getString(2131887436))) {
                return context.getString(2131887437);
            } else if (TextUtils.equals(charSequence, context.getString(2131886739))) {
                return context.getString(2131887391);
            } else if (TextUtils.equals(charSequence, context.getString(2131887393))) {
                // When controlAction or the list is null or empty, the lookup is skipped and the
                // default summary 2131887557 is used.
                if (controlAction != null && list != null && !list.isEmpty()) {
                    // Find the whitelist entry whose target function renders to the same string.
                    WhitelistConfigDTO.EntryStrModify entryStrModify = null;
                    Iterator<WhitelistConfigDTO.EntryStrModify> it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            WhitelistConfigDTO.EntryStrModify next = it.next();
                            int targetFunction = next.getTargetFunction();
                            // Entries with a target function of zero or below are skipped. Because
                            // the label is rebuilt with excludeTransparent true, a target function
                            // of 2 renders to null and never matches. The first entry whose label
                            // matches stops the search.
                            if (targetFunction > 0) {
                                MelodyUiUtils.getInstance().refresh();
                                if (TextUtils.equals(charSequence, getFunctionString(context, targetFunction, true, controlAction.getAction(), controlAction.getButton()))) {
                                    entryStrModify = next;
                                    break;
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    // Only summaryVersion 2 switches to the alternate summary. Any other version,
                    // or no matching entry, keeps the default.
                    if (entryStrModify != null && entryStrModify.getSummaryVersion() == 2) {
                        return context.getString(2131887558);
                    }
                }
                return context.getString(2131887557);
            } else if (TextUtils.equals(charSequence, context.getString(2131887427))) {
                return context.getString(2131887619);
            } else if (TextUtils.equals(charSequence, context.getString(2131887426))) {
                if (alternativeSummary) {
                    return context.getString(2131887613);
                }
                return context.getString(2131887614);
            } else if (TextUtils.equals(charSequence, context.getString(2131887234))) {
                return context.getString(2131887223);
            }
        } catch (Throwable th) {
            // Any Throwable is logged and yields null, the same as an unknown label.
            Logger.error("DeviceControlPreferenceUtils", "getSummaryByFunctionString, error: " + th);
        }
        return null;
    }

    /**
     * Labels the preference using activity as the context. The same text is set as both its
     * assignment and its selected value.
     */
    public static void bindFunctionPreference(FragmentActivity activity, ColorSingleSelectPreference colorSingleSelectPreference, int action, int function, int button) {
        String functionString;
        if (colorSingleSelectPreference == null || activity == null) {
            return;
        }
        MelodyUiUtils.getInstance().refresh();
        CharSequence functionText = getFunctionString(activity, function, true, action, button);
        // The label is null for an unknown or combined flag, for flag 2 (excluded here), or after
        // a lookup error. In each case the preference keeps its current state.
        if (functionText == null || (functionString = functionText.toString()) == null) {
            return;
        }
        colorSingleSelectPreference.setAssignment(functionString);
        colorSingleSelectPreference.setSelectedValue(functionString);
    }

    // Picks the title resource for the given key type and function; 0 leaves the preference untouched.
    public static void applyFunctionTitle(Context context, TitledPreference titledPreference, int type, int function, int button) {
        int titleRes;
        if (titledPreference == null || context == null) {
            return;
        }
        // Types 0 and 1 use parallel tables that differ in most resources, and type 2 uses its own
        // grouping. Any other type gives 0, so nothing changes.
        switch (type) {
            case 0:
                // Functions 11, 20, 36 and 37 are caught before the switch. In type 0, functions
                // 4, 11 and 27 all resolve to 2131887404. Functions 9, 10, 12 to 15, 19, 21 to 24
                // and 35 have no entry in types 0 and 1.
                if (function == 11) {
                    titleRes = 2131887404;
                } else if (function == 20) {
                    titleRes = 2131887405;
                } else if (function == 36) {
                    titleRes = 2131886874;
                } else if (function == 37) {
                    titleRes = 2131887591;
                } else {
                    switch (function) {
                        case 1:
                            titleRes = 2131887415;
                            break;
                        case 2:
                            titleRes = 2131887395;
                            break;
                        case 3:
                            titleRes = 2131887429;
                            break;
                        case 4:
                            titleRes = 2131887404;
                            break;
                        case 5:
                            titleRes = 2131887421;
                            break;
                        case 6:
                            titleRes = 2131887439;
                            break;
                        case 7:
                            titleRes = 2131887424;
                            break;
                        case 8:
                            titleRes = 2131887419;
                            break;
                        case 16:
                            titleRes = 2131886742;
                            break;
                        case 17:
                            titleRes = 2131886740;
                            break;
                        case 18:
                            titleRes = 2131887430;
                            break;
                        case 25:
                            titleRes = 2131887591;
                            break;
                        case 26:
                            titleRes = 2131887559;
                            break;
                        case 27:
                            titleRes = 2131887404;
                            break;
                        case 28:
                            titleRes = 2131887415;
                            break;
                        case 29:
                            titleRes = 2131887395;
                            break;
                        case 30:
                            titleRes = 2131887429;
                            break;
                        case 31:
                            titleRes = 2131887439;
                            break;
                        case 32:
                            titleRes = 2131886742;
                            break;
                        case 33:
                            titleRes = 2131886740;
                            break;
                        case 34:
                            titleRes = 2131887430;
                            break;
                        default:
                            titleRes = 0;
                            break;
                    }
                }
                break;
            case 1:
                if (function == 11) {
                    titleRes = 2131887406;
                } else if (function == 20) {
                    titleRes = 2131887405;
                } else if (function == 36) {
                    titleRes = 2131886874;
                } else if (function == 37) {
                    titleRes = 2131887591;
                } else {
                    switch (function) {
                        case 1:
                            titleRes = 2131887416;
                            break;
                        case 2:
                            titleRes = 2131887396;
                            break;
                        case 3:
                            titleRes = 2131887431;
                            break;
                        case 4:
                            titleRes = 2131887406;
                            break;
                        case 5:
                            titleRes = 2131887422;
                            break;
                        case 6:
                            titleRes = 2131887440;
                            break;
                        case 7:
                            titleRes = 2131887425;
                            break;
                        case 8:
                            titleRes = 2131887420;
                            break;
                        case 16:
                            titleRes = 2131886743;
                            break;
                        case 17:
                            titleRes = 2131886741;
                            break;
                        case 18:
                            titleRes = 2131887432;
                            break;
                        case 25:
                            titleRes = 2131887591;
                            break;
                        case 26:
                            titleRes = 2131887559;
                            break;
                        case 27:
                            titleRes = 2131887406;
                            break;
                        case 28:
                            titleRes = 2131887416;
                            break;
                        case 29:
                            titleRes = 2131887396;
                            break;
                        case 30:
                            titleRes = 2131887431;
                            break;
                        case 31:
                            titleRes = 2131887440;
                            break;
                        case 32:
                            titleRes = 2131886743;
                            break;
                        case 33:
                            titleRes = 2131886741;
                            break;
                        case 34:
                            titleRes = 2131887432;
                            break;
                        default:
                            titleRes = 0;
                            break;
                    }
                }
                break;
            case 2:
                // Type 2 pairs function values that share a title: 1/28, 2/29, 3/30, 6/31, 11/27,
                // 18/34, 19/20, 22/35 and 25/37. Unlike types 0 and 1, it has no entry for 7, 8,
                // 16, 17, 32 or 33.
                switch (function) {
                    case 1:
                    case 28:
                        // Here button picks the title. For example, function 28 with button 3
                        // gives 2131886876, and any button other than 2, 3 or 5 gives 2131887414.
                        if (button == 5) {
                            titleRes = 2131886874;
                        } else if (button == 2) {
                            titleRes = 2131886877;
                        } else if (button == 3) {
                            titleRes = 2131886876;
                        } else {
                            titleRes = 2131887414;
                        }
                        break;
                    case 2:
                    case 29:
                        if (button == 5) {
                            titleRes = 2131886879;
                        } else {
                            titleRes = 2131887394;
                        }
                        break;
                    case 3:
                    case 30:
                        if (button == 5) {
                            titleRes = 2131886890;
                        } else {
                            titleRes = 2131887428;
                        }
                        break;
                    case 4:
                        // For function 4, button 5 gives 2131887591, the same title as function
                        // 25. Buttons other than 2, 3, 5 and 6 share 2131887403 with functions 11
                        // and 27.
                        if (button == 6) {
                            titleRes = 2131886888;
                        } else if (button == 2) {
                            titleRes = 2131886889;
                        } else if (button == 3) {
                            titleRes = 2131886887;
                        } else if (button == 5) {
                            titleRes = 2131887591;
                        } else {
                            titleRes = 2131887403;
                        }
                        break;
                    case 5:
                        titleRes = 2131887417;
                        break;
                    case 6:
                    case 31:
                        titleRes = 2131887438;
                        break;
                    case 11:
                    case 27:
                        titleRes = 2131887403;
                        break;
                    case 18:
                    case 34:
                        titleRes = 2131887573;
                        break;
                    case 19:
                    case 20:
                        titleRes = 2131887405;
                        break;
                    case 22:
                    case 35:
                        titleRes = 2131886744;
                        break;
                    case 25:
                    case 37:
                        titleRes = 2131887591;
                        break;
                    case 26:
                        titleRes = 2131887559;
                        break;
                    case 36:
                        titleRes = 2131886874;
                        break;
                    default:
                        titleRes = 0;
                        break;
                }
                break;
            default:
                titleRes = 0;
                break;
        }
        // A zero titleRes means no mapping, so an unmapped type or function leaves the existing
        // title. A mapped one is written both as the stored resource id and as the displayed
        // title.
        if (titleRes != 0) {
            titledPreference.setTitleResId(titleRes);
            titledPreference.setTitle(titleRes);
        }
    }
}
