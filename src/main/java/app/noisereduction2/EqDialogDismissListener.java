/*
 * Runs one of two callbacks, chosen by the kind given to the constructor. For kind 0 it receives a
 * SetCommandStatusDTO for a NoiseReductionItem handler. When the status address matches the item's
 * view model, it either posts a follow-up task for a non-zero status or saves the chosen mode
 * type. For any other kind it receives six Boolean flags and walks the stored
 * ZaldaRioVO.ControlAction list, showing each action's button preference on a BaseZaldaRioFragment
 * and filling its entries, title, summaries and current assignment from the ZaldaRioVO key
 * functions and noise-reduction info. The walk writes per-group results into the view model's
 * visibilityMaps, which are reset first and read afterwards to show and title three group
 * categories, set the hold tip, apply highlights and perform at most one automatic open. The
 * fragment's noise-mode list, its saved icon and the key-function DTOs are changed in place, so
 * later passes see those changes.
 */
package app.noisereduction2;

import com.oplus.melody.common.util.CollectionUtils;
import bluetooth2.DispatchTask;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.session.X_2;
import androidx.media3.session.j1_2;
import androidx.preference.Preference;

import app.util.convert.MultiConverter;

import app.async.ThreadUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.common.util.DeviceFeatureUtils;
import com.oplus.melody.common.util.WhitelistUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.VersionUtil;
import com.oplus.melody.model.repository.earphone.DeviceVersionDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.earphone.NoiseReductionInfoDTO;
import com.oplus.melody.ui.component.control.BaseZaldaRioFragment;
import com.oplus.melody.ui.component.control.ZaldaRioVO;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;
import com.oplus.melody.ui.component.control.preference.CustomMultiSelectPreference;
import com.oplus.melody.ui.component.detail.noisereduction.NoiseReductionItem;

import app.melody.DeviceUtils;
import app.ui.attrs3.MelodyUiUtils;
import app.earphone.MultiTypeCallback;
import app.media.TaskDispatcher;
import app.zaldario.NoiseReductionModeFilter;
import app.multiselect.MultiSelectListPreferenceDialogFragment;
import app.multiselect.MultiSelectDialogBuilder;
import android.util.Pair;
import ui.control.utils.DeviceControlPreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Consumer callback whose behaviour depends on kind. The three Object fields are cast to different
 * types in each branch, so the caller must pair each kind with the matching owner, extra and
 * config objects, or the casts throw ClassCastException.
 */
public final class EqDialogDismissListener implements Consumer {
    /**
     * Branch selector read by accept: 0 takes the set-command-status branch, and every other value
     * falls to the default preference-refresh branch.
     */
    public final int kind;
    /**
     * In the default branch this is an ArrayList of ZaldaRioVO.ControlAction, which may hold null
     * entries. For kind 0 it is the Context used to post the follow-up task.
     */
    public final Object extra;
    /**
     * A BaseZaldaRioFragment in the default branch and a NoiseReductionItem.Handler for kind 0.
     */
    public final Object owner;
    /**
     * A ZaldaRioVO supplying key functions, device versions and noise-reduction info in the
     * default branch, and the WhitelistConfigDTO.NoiseReductionMode to save for kind 0.
     */
    public final Object config;

    /**
     * The parameter order (owner, extra, config, kind) differs from the field declaration order,
     * so call sites must follow this signature and not the field layout.
     */
    public EqDialogDismissListener(Object owner, Object extra, Object config, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.config = config;
    }

    /**
     * The default branch rebuilds the fragment's control preferences. Its value must be a List
     * holding at least six Booleans, and a shorter list or a null element fails when unboxed.
     */
    @Override
    public final void accept(Object value) {
        Object config = this.config;
        Object extra = this.extra;
        Object owner = this.owner;
        // The switch has only case 0 and default, so any kind other than 0, including negative
        // values, runs the preference refresh.
        switch (this.kind) {
            default: {
                // Flag indexes used below: 0 isRenmeZo, 1 AI summary opened, 2 LE connected, 3 AI
                // translation supported, 4 AI summary supported, 5 spy tap supported.
                List flags = (List) value;
                BaseZaldaRioFragment fragment = (BaseZaldaRioFragment) owner;
                // Each pass starts with an empty visibility map for groups 0, 1 and 2.
                for (int group = 0; group < 3; group++) fragment.viewModel.visibilityMaps.put(group, new HashMap<>());
                // Collects (action, categoryVersion) pairs from each action's entry string
                // modifications. After the loop they decide which hold-preference tip string is
                // used.
                ArrayList<Pair> categoryVersions = new ArrayList<>();
                Iterator iterator = ((ArrayList) extra).iterator();
                // Both flags must end up true for the hold preference to receive a tip text after
                // the loop. Each is set by the bookkeeping that follows every non-null action.
                boolean hasNoiseControlAction = false;
                boolean hasCallControlAction = false;
                while (iterator.hasNext()) {
                    // A null element skips both the preference setup and the bookkeeping below,
                    // because the block is guarded and the continue at the end of the loop catches
                    // it.
                    ZaldaRioVO.ControlAction controlAction = (ZaldaRioVO.ControlAction) iterator.next();
                    ZaldaRioVO controlConfig = (ZaldaRioVO) config;
                    List<KeyFunctionInfoDTO> keyFunctions = controlConfig.getKeyFunctions();
                    // This is the fragment's own list, not a copy. The removeIf in the
                    // multi-select branch removes modes from it permanently, for this pass and for
                    // later passes.
                    List noiseModes = fragment.mNoiseReductionModeList;
                    List<DeviceVersionDTO> deviceVersionList = controlConfig.getDeviceVersionList();
                    NoiseReductionInfoDTO noiseReductionInfoVO = controlConfig.getNoiseReductionInfoVO();
                    NoiseReductionInfoDTO leftEarNoiseReductionInfoVO = controlConfig.getLeftEarNoiseReductionInfoVO();
                    NoiseReductionInfoDTO rightEarNoiseReductionInfoVO = controlConfig.getRightEarNoiseReductionInfoVO();
                    // The flags are re-read on every iteration. Their values are the same for all
                    // actions in one call.
                    boolean isRenmeZo = (Boolean) flags.get(0);
                    boolean isAiSummaryOpened = (Boolean) flags.get(1);
                    boolean isLeConnected = (Boolean) flags.get(2);
                    boolean isAiTranslationSupported = (Boolean) flags.get(3);
                    boolean isAiSummarySupported = (Boolean) flags.get(4);
                    boolean isSpyTapSupported = (Boolean) flags.get(5);
                    // Labeled block: a "break preferenceSetup" leaves the setup for the current
                    // action early but still runs the per-action bookkeeping after the block.
                    preferenceSetup:
                    if (controlAction != null) {
                        int action = controlAction.getAction();
                        // The first switch only reveals preferences in the "other" category for
                        // actions 7, 8, 12, 13, 14 and 15. Those actions then map to no button
                        // preference in the second switch and get no entries.
                        switch (action) {
                            case 7: {
                                fragment.otherCategory.setVisible(true);
                                fragment.earTipPreference.setVisible(true);
                                fragment.earTipPreference.setJump(null);
                                // Ear side 0 and 1 choose different title and summary strings. Any
                                // other ear side leaves whatever title and summary the preference
                                // already had.
                                if (fragment.getEarSide() == 0) {
                                    fragment.earTipPreference.setTitle(2131887424);
                                    fragment.earTipPreference.setSummary(2131887400);
                                } else if (fragment.getEarSide() == 1) {
                                    fragment.earTipPreference.setTitle(2131887425);
                                    fragment.earTipPreference.setSummary(2131887402);
                                }
                                break;
                            }
                            case 8: {
                                fragment.otherCategory.setVisible(true);
                                fragment.earHintPreference.setVisible(true);
                                fragment.earHintPreference.setJump(null);
                                if (fragment.getEarSide() == 0) {
                                    fragment.earHintPreference.setTitle(2131887419);
                                    fragment.earHintPreference.setSummary(2131887397);
                                } else if (fragment.getEarSide() == 1) {
                                    fragment.earHintPreference.setTitle(2131887420);
                                    fragment.earHintPreference.setSummary(2131887407);
                                }
                                break;
                            }
                            case 12: {
                                fragment.otherCategory.setVisible(true);
                                // Actions 12 and 13 share tipJumpPreference, so when both are in
                                // the list the one processed later sets the summary.
                                fragment.tipJumpPreference.setVisible(true);
                                fragment.tipJumpPreference.setJump(null);
                                fragment.tipJumpPreference.setSummary(2131887960);
                                break;
                            }
                            case 13: {
                                fragment.otherCategory.setVisible(true);
                                fragment.tipJumpPreference.setVisible(true);
                                fragment.tipJumpPreference.setJump(null);
                                fragment.tipJumpPreference.setSummary(2131887442);
                                break;
                            }
                            case 14: {
                                fragment.otherCategory.setVisible(true);
                                fragment.guideJumpPreference.setVisible(true);
                                fragment.guideJumpPreference.setJump(null);
                                fragment.guideJumpPreference.setSummary(2131887410);
                                fragment.guideJumpPreference.setTitle(2131887571);
                                // Besides the texts, this action installs its own click listener
                                // on the guide preference, replacing any listener set earlier.
                                fragment.guideJumpPreference.setOnPreferenceClickListener(new MultiTypeCallback(4));
                                break;
                            }
                            case 15: {
                                fragment.otherCategory.setVisible(true);
                                fragment.extraGuidePreference.setVisible(true);
                                fragment.extraGuidePreference.setJump(null);
                                fragment.extraGuidePreference.setSummary(2131887407);
                                fragment.extraGuidePreference.setTitle(2131887575);
                                // Same pattern as action 14, but on the extra guide preference
                                // with a TaskDispatcher listener.
                                fragment.extraGuidePreference.setOnPreferenceClickListener(new TaskDispatcher(8));
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                        // Button and group pick the concrete preference for actions whose meaning
                        // depends on which physical button or group they belong to.
                        int button = controlAction.getButton();
                        int group = controlAction.getGroup();
                        Preference target;
                        // Maps the action code to the preference to fill. Action pairs such as
                        // 1/16 or 2/17 share one preference. An unmapped code gives null, and then
                        // nothing more is set up for that action.
                        switch (action) {
                            case 1:
                            case 16: {
                                // single tap: the preference depends on the button group
                                if (group == 1) {
                                    target = button == 5 ? fragment.secondarySingleTapPreference : null;
                                } else if (group == 2) {
                                    if (button == 2) {
                                        target = fragment.button2SingleTapPreference;
                                    } else if (button == 3) {
                                        target = fragment.button3SingleTapPreference;
                                    } else {
                                        target = null;
                                    }
                                } else {
                                    target = fragment.singleTapPreference;
                                }
                                break;
                            }
                            case 2:
                            case 17: {
                                target = fragment.doubleTapPreference;
                                break;
                            }
                            case 3:
                            case 18: {
                                target = fragment.tripleTapPreference;
                                break;
                            }
                            case 4:
                            case 19: {
                                // long press: the preference depends on the button group
                                if (group == 1) {
                                    target = button == 5 ? fragment.secondaryLongPressPreference : null;
                                } else if (group == 2) {
                                    if (button == 2) {
                                        target = fragment.button2LongPressPreference;
                                    } else if (button == 3) {
                                        target = fragment.button3LongPressPreference;
                                    } else {
                                        target = null;
                                    }
                                } else {
                                    // Outside groups 1 and 2, button 6 has its own long-press
                                    // preference; every other button uses the primary one.
                                    target = button == 6 ? fragment.button6LongPressPreference : fragment.longPressPreference;
                                }
                                break;
                            }
                            case 5: {
                                target = fragment.fifthActionPreference;
                                break;
                            }
                            // Actions 6, 22 and 26 share the hold preference.
                            case 6:
                            case 22:
                            case 26: {
                                target = fragment.holdPreference;
                                break;
                            }
                            // These four actions target the noise-control preference, which is a
                            // CustomMultiSelectPreference, so they take the multi-select branch
                            // below instead of the single-select one.
                            case 11:
                            case 20:
                            case 25:
                            case 27: {
                                target = fragment.noiseControlPreference;
                                break;
                            }
                            // Actions 28 to 37 map to the secondary preferences. In the
                            // key-function match below they also require device button 6.
                            case 28:
                            case 32: {
                                target = fragment.secondarySingleTapPreference;
                                break;
                            }
                            case 29:
                            case 33: {
                                target = fragment.secondaryDoubleTapPreference;
                                break;
                            }
                            case 30:
                            case 34: {
                                target = fragment.secondaryTripleTapPreference;
                                break;
                            }
                            case 31:
                            case 35: {
                                target = fragment.secondaryHoldPreference;
                                break;
                            }
                            case 36: {
                                target = fragment.secondaryExtraPreference;
                                break;
                            }
                            case 37: {
                                target = fragment.secondaryLongPressPreference;
                                break;
                            }
                            // Any other code, for example 9, 10, 21, 23 or 24, or the "other"
                            // actions above, leaves target null.
                            default: {
                                target = null;
                                break;
                            }
                        }
                        if (target != null) {
                            // Ear type used to match KeyFunctionInfoDTO.getDeviceType: ear side 1
                            // becomes 2, and every other side becomes 1. A DTO with device type 4
                            // matches either ear in the single-select search.
                            int earType = fragment.getEarSide() == 1 ? 2 : 1;
                            // Stays -1 when no key function matches, which selects the
                            // assignment-string path at the end. The multi-select branch later
                            // reuses it as a selected-item count.
                            int selectedFunction = -1;
                            // Single-select setup: build the list of offered functions, find the
                            // device's current function for this action, then fill title, entries,
                            // summaries and selection.
                            if (target instanceof ColorSingleSelectPreference) {
                                int entryButton = controlAction.getButton();
                                int support = controlAction.getSupport();
                                MelodyUiUtils.getInstance();
                                MelodyUiUtils.refresh();
                                WhitelistConfigDTO.Function functionConfig = fragment.functionConfig;
                                LogUtil.debug("DeviceControlPreferenceUtils", "getEntriesFunctions\uff0c support = " + support);
                                LinkedList<String> functionNames = new LinkedList<>();
                                // Walks a fixed 24 slots of FUNCTION_LIST, so the array must have
                                // at least 24 entries. Each slot is a single-bit function type
                                // checked against the action's support mask.
                                int[] functionTypes = DeviceControlPreferenceUtils.FUNCTION_LIST;
                                for (int index = 0; index < 24; index++) {
                                    int type = functionTypes[index];
                                    // Function type 2 is dropped whenever DeviceFeatureUtils
                                    // reports the feature for the app context.
                                    if (type == 2 && DeviceFeatureUtils.isFeatureSupported(AppContextHolder.app)) {
                                        LogUtil.info("DeviceControlPreferenceUtils", "getEntriesFunctions oplus not support free music");
                                    } else if (type == 8192 && isRenmeZo) {
                                        LogUtil.info("DeviceControlPreferenceUtils", "getEntriesFunctions le audio not support game mode");
                                    } else if (type != 1048576 && type != 2097152 || isAiTranslationSupported && (functionConfig == null
                                            || functionConfig.getAiTranslateCompat() == null
                                            || !functionConfig.getAiTranslateCompat().getNeedCheckLeSupport()
                                            || !isLeConnected)) {
                                        // type 2097152 is never offered as an entry
                                        if (type != 2097152) {
                                            if (type == 8388608 && !isSpyTapSupported) {
                                                LogUtil.info("DeviceControlPreferenceUtils", "getEntriesFunctions isSpyTapSupported not support");
                                            } else {
                                                String functionName;
                                                // Only the low 24 bits of support are compared with
                                                // the type bit. For example, support 0x2002 offers
                                                // types 2 and 8192 (subject to the checks above) and
                                                // nothing else.
                                                if ((support & 0xFFFFFF & type) != 0) {
                                                    functionName = DeviceControlPreferenceUtils.getFunctionString(AppContextHolder.app, type, true, action, entryButton);
                                                } else {
                                                    functionName = null;
                                                }
                                                // A type whose string cannot be produced is left
                                                // out, so entries holds only displayable names, in
                                                // FUNCTION_LIST order.
                                                if (functionName != null) {
                                                    functionNames.add(functionName);
                                                }
                                            }
                                        }
                                    } else {
                                        LogUtil.info("DeviceControlPreferenceUtils", "getEntriesFunctions ai translation not support");
                                    }
                                }
                                CharSequence[] entries = functionNames.toArray(new CharSequence[0]);
                                ColorSingleSelectPreference preference = (ColorSingleSelectPreference) target;
                                int selectAction = controlAction.getAction();
                                // Actions 30 and 34 whose offered entries include one specific
                                // string are not set up unless AI summary is supported. The
                                // preference is then neither shown nor recorded in the group map.
                                if (selectAction != 30 && selectAction != 34 || !Arrays.asList(entries)
                                        .contains(fragment.getResources().getString(2131887245)) || isAiSummarySupported) {
                                    WhitelistConfigDTO.Function volumeConfig;
                                    // For action 4, when the whitelist enables long-press volume,
                                    // setup goes ahead only if the earphone reports a long-press
                                    // volume of 1. Otherwise this action leaves its preference
                                    // untouched.
                                    if (selectAction != 4 || (volumeConfig = fragment.functionConfig) == null
                                            || !WhitelistUtils.isEnabled(volumeConfig.getLongPressVolume(), false)
                                            || fragment.viewModel.getEarphoneDTO(fragment.deviceAddress).getLongPressVolume() == 1) {
                                        KeyFunctionInfoDTO matchedFunction = null;
                                        // Searches the key functions for the first DTO for this
                                        // ear (or device type 4) whose button action equals the
                                        // normalized action. A null or empty list leaves
                                        // matchedFunction null.
                                        if (keyFunctions != null && !keyFunctions.isEmpty()) {
                                            for (KeyFunctionInfoDTO dto : keyFunctions) {
                                                if (dto == null || dto.getDeviceType() != earType && dto.getDeviceType() != 4) {
                                                    continue;
                                                }
                                                int buttonAction;
                                                // Normalizes the preference action to the device's
                                                // button-action code, so the secondary and alternate
                                                // codes compare against the same values. For
                                                // example, 32 becomes 1, 36 becomes 2, 34 becomes 3,
                                                // 35 becomes 6, and unlisted codes such as 1 or 4
                                                // are used unchanged.
                                                switch (selectAction) {
                                                    case 16:
                                                    case 28:
                                                    case 32:
                                                        buttonAction = 1;
                                                        break;
                                                    case 17:
                                                    case 26:
                                                    case 29:
                                                    case 33:
                                                    case 36:
                                                        buttonAction = 2;
                                                        break;
                                                    case 18:
                                                    case 30:
                                                    case 34:
                                                        buttonAction = 3;
                                                        break;
                                                    case 11:
                                                    case 19:
                                                    case 20:
                                                    case 27:
                                                        buttonAction = 4;
                                                        break;
                                                    case 22:
                                                    case 31:
                                                    case 35:
                                                        buttonAction = 6;
                                                        break;
                                                    default:
                                                        buttonAction = selectAction;
                                                        break;
                                                }
                                                if (buttonAction != dto.getButtonAction()) {
                                                    continue;
                                                }
                                                // actions 28 to 37 belong to device button 6
                                                if (selectAction >= 28 && selectAction <= 37 && dto.getDeviceButton() != 6) {
                                                    continue;
                                                }
                                                // The following checks replace an unsupported
                                                // current function with 0 on the DTO itself. The
                                                // change stays in the ZaldaRioVO key-function list
                                                // and is seen by every later action and caller.
                                                if (dto.getFunction() == 17 && isRenmeZo) {
                                                    LogUtil.info("BaseZaldaRioFragment", "setSingleSelectPreference le audio not support game mode, changed to none");
                                                    dto.setFunction(0);
                                                }
                                                if (dto.getFunction() == 25 && !isAiSummaryOpened) {
                                                    LogUtil.info("BaseZaldaRioFragment", "setSingleSelectPreference isAISummaryOpened is not opened");
                                                    dto.setFunction(0);
                                                }
                                                // Functions 26 and 27 are cleared when translation
                                                // is unsupported, or when the whitelist requires an
                                                // LE check and LE is connected. These are the same
                                                // conditions that hide the translation entries
                                                // above.
                                                if (dto.getFunction() == 26 || dto.getFunction() == 27) {
                                                    if (isAiTranslationSupported) {
                                                        WhitelistConfigDTO.Function translateConfig = fragment.functionConfig;
                                                        if (translateConfig != null && translateConfig.getAiTranslateCompat() != null
                                                                && fragment.functionConfig.getAiTranslateCompat().getNeedCheckLeSupport()) {
                                                            MelodyUiUtils.getInstance();
                                                            MelodyUiUtils.refresh();
                                                            if (isLeConnected) {
                                                                LogUtil.info("BaseZaldaRioFragment", "setSingleSelectPreference isAITranslation is not supported");
                                                                dto.setFunction(0);
                                                            }
                                                        }
                                                    } else {
                                                        LogUtil.info("BaseZaldaRioFragment", "setSingleSelectPreference isAITranslation is not supported");
                                                        dto.setFunction(0);
                                                    }
                                                }
                                                if (dto.getFunction() == 32 && !isSpyTapSupported) {
                                                    LogUtil.info("BaseZaldaRioFragment", "setSingleSelectPreference isSpyTapSupported is not opened");
                                                    dto.setFunction(0);
                                                }
                                                // The first DTO that passes the filters wins, even
                                                // if its function was just reset to 0.
                                                matchedFunction = dto;
                                                break;
                                            }
                                        }
                                        // Display text used only when no key function matched.
                                        String assignment = "";
                                        if (matchedFunction == null) {
                                            // Without a match, a single offered entry is taken as
                                            // the assignment. Otherwise the action's default
                                            // function is named. A default of 0 or less hides the
                                            // action instead: it is stored as FALSE in its group
                                            // map and setup stops. The group must be 0, 1 or 2,
                                            // because only those maps exist. The key is the action
                                            // followed by the button, so action 17 with button 2
                                            // gives "172".
                                            if (entries.length != 1) {
                                                int defaultFunction = controlAction.getDefaultFunction();
                                                if (defaultFunction <= 0) {
                                                    fragment.viewModel.visibilityMaps.get(controlAction.getGroup())
                                                            .put(selectAction + String.valueOf(controlAction.getButton()), Boolean.FALSE);
                                                    LogUtil.error("BaseZaldaRioFragment", "setSingleSelectPreference: preference for callControl configuration info error");
                                                    break preferenceSetup;
                                                }
                                                HeyMelodyApplication app = AppContextHolder.app;
                                                MelodyUiUtils.getInstance();
                                                MelodyUiUtils.refresh();
                                                assignment = DeviceControlPreferenceUtils.getFunctionString(app, defaultFunction, true, selectAction, controlAction.getButton()).toString();
                                            } else {
                                                assignment = entries[0].toString();
                                            }
                                            // The fragment keeps one icon, taken from the first
                                            // preference that loses its icon, and gives it back to
                                            // any preference whose function later matches.
                                            if (fragment.savedIcon == null) {
                                                fragment.savedIcon = preference.stateIcon;
                                            }
                                            if (!preference.iconCleared) {
                                                preference.iconCleared = true;
                                            }
                                            // notifyChanged is only called when an icon was
                                            // actually removed, which avoids a redraw when nothing
                                            // changed.
                                            if (preference.stateIcon != null) {
                                                preference.stateIcon = null;
                                                preference.notifyChanged();
                                            }
                                        } else {
                                            // May be 0 if one of the support checks above reset
                                            // the DTO. 0 still counts as a match and is bound
                                            // below.
                                            selectedFunction = matchedFunction.getFunction();
                                            if (preference.iconCleared) {
                                                preference.iconCleared = false;
                                            }
                                            Drawable savedIcon = fragment.savedIcon;
                                            if (savedIcon != null) {
                                                Drawable currentIcon = preference.stateIcon;
                                                // The saved icon is put back only when the
                                                // preference currently has none.
                                                if (currentIcon == null && currentIcon != savedIcon) {
                                                    preference.stateIcon = savedIcon;
                                                    preference.notifyChanged();
                                                }
                                            }
                                        }
                                        // Reaching here marks the action TRUE in its group map,
                                        // using the same action-plus-button key as the hidden
                                        // case. Any TRUE value makes that group's category visible
                                        // after the loop.
                                        preference.setVisible(true);
                                        fragment.viewModel.visibilityMaps.get(controlAction.getGroup())
                                                .put(String.valueOf(selectAction) + controlAction.getButton(), Boolean.TRUE);
                                        FragmentActivity activity = fragment.getActivity();
                                        // showEar 1 forces the title for ear side 2, regardless of
                                        // which ear the fragment shows.
                                        int earSide = controlAction.getShowEar() == 1 ? 2 : fragment.getEarSide();
                                        String productId = fragment.productId;
                                        int titleAction = controlAction.getAction();
                                        // When j1_2.matchesHexId(396308, productId) holds, titles for actions
                                        // 3 and 11 use 18 and 20; the action stored on the
                                        // preference stays unchanged.
                                        if (j1_2.matchesHexId(396308, productId)) {
                                            if (titleAction == 3) {
                                                titleAction = 18;
                                            } else if (titleAction == 11) {
                                                titleAction = 20;
                                            }
                                        }
                                        // The title uses the possibly remapped titleAction, while
                                        // the preference keeps the original action through
                                        // controlAction below.
                                        DeviceControlPreferenceUtils.applyFunctionTitle(activity, preference, earSide, titleAction, controlAction.getButton());
                                        // Labels and values are the same strings, so the selected
                                        // value is the function's display text and the assignment
                                        // below must use that same text.
                                        preference.entries = entries;
                                        preference.entryValues = entries;
                                        FragmentActivity summaryActivity = fragment.getActivity();
                                        List<WhitelistConfigDTO.EntryStrModify> entryStrModify = controlAction.getEntryStrModify();
                                        CharSequence[] summaries;
                                        // Produces one summary per offered entry. Summaries stay
                                        // null if the fragment has no activity.
                                        if (summaryActivity != null && entries != null) {
                                            summaries = new CharSequence[entries.length];
                                            for (int index = 0; index < entries.length; index++) {
                                                summaries[index] = DeviceControlPreferenceUtils.getSummaryByFunctionString(summaryActivity, entries[index], controlAction, entryStrModify, true);
                                            }
                                        } else {
                                            summaries = null;
                                        }
                                        preference.entrySummaries = summaries;
                                        preference.controlAction = controlAction;
                                        // A matched function is bound through
                                        // EarphoneUtils.getFunctionForButton using the device
                                        // name. Without a match, the text worked out above becomes
                                        // both the shown assignment and the selected value.
                                        if (selectedFunction >= 0) {
                                            DeviceControlPreferenceUtils.bindFunctionPreference(fragment.getActivity(), preference, selectAction,
                                                    EarphoneUtils.getFunctionForButton(selectedFunction, fragment.deviceName), controlAction.getButton());
                                        } else {
                                            preference.setAssignment(assignment);
                                            preference.selectValue(assignment);
                                        }
                                    }
                                } else {
                                    LogUtil.verbose("BaseZaldaRioFragment", "setSingleSelectPreference unsupported ai summary");
                                }
                            } else if (target instanceof CustomMultiSelectPreference) {
                                // Multi-select setup always configures
                                // fragment.noiseControlPreference, the only preference mapped to
                                // this type above. Title, entries, summaries and assignment are
                                // all written into its dialogConfig.
                                CustomMultiSelectPreference actionPreference = fragment.noiseControlPreference;
                                int multiAction = controlAction.getAction();
                                actionPreference.dialogConfig.setAction(multiAction);
                                fragment.noiseControlPreference.setVisible(true);
                                fragment.noiseControlPreference.dialogConfig.setNegativeResId(2131887286);
                                fragment.noiseControlPreference.dialogConfig.setPositiveResId(2131887287);
                                // Filters the fragment's mode list with NoiseReductionModeFilter
                                // against the combined noise-reduction info before entries are
                                // built. Removed modes stay removed for later passes.
                                if (!CollectionUtils.isEmpty(noiseModes)) {
                                    noiseModes.removeIf(new NoiseReductionModeFilter(fragment, noiseReductionInfoVO));
                                }
                                CustomMultiSelectPreference multiPreference = fragment.noiseControlPreference;
                                multiPreference.controlAction = controlAction;
                                Fragment dialogFragment = multiPreference.dialogFragment;
                                // While the dialog fragment is attached, everything from here down
                                // is skipped for this action, so the open dialog's configuration
                                // and assignment are left as they are.
                                if (dialogFragment == null || !dialogFragment.isAdded()) {
                                    WhitelistConfigDTO.Function functionConfig = fragment.functionConfig;
                                    int longPressType;
                                    // Without a whitelist function config the long-press type is
                                    // 0. That keeps the type entries untouched and selects the
                                    // combined-info, modes-only assignment path further down.
                                    if (functionConfig != null) {
                                        longPressType = functionConfig.getLongPressType();
                                        CustomMultiSelectPreference typePreference = fragment.noiseControlPreference;
                                        typePreference.longPressType = longPressType;
                                        LinkedList<String> typeNames = new LinkedList<>();
                                        int[] longPressTypes = DeviceControlPreferenceUtils.FUNCTION_LIST_REDUCED;
                                        // Five slots of FUNCTION_LIST_REDUCED are checked against
                                        // the long-press type bits. For example, a longPressType
                                        // of 513 offers types 1 and 512 but not 128.
                                        for (int index = 0; index < 5; index++) {
                                            int type = longPressTypes[index];
                                            if (type == 8388608 && !isSpyTapSupported) {
                                                LogUtil.info("DeviceControlPreferenceUtils", "getLongPressTypes isSpyTapSupported not support");
                                            } else {
                                                String typeName = null;
                                                if ((longPressType & 0xFFFFFF & type) != 0) {
                                                    Context appContext = AppContextHolder.app;
                                                    if (appContext != null) {
                                                        // If a string lookup throws, the error is logged and
                                                        // that type is left out. Other types are still
                                                        // added.
                                                        try {
                                                            switch (type) {
                                                                case 1:
                                                                    typeName = appContext.getResources().getString(2131887187);
                                                                    break;
                                                                case 128:
                                                                    typeName = appContext.getResources().getString(2131886694);
                                                                    break;
                                                                case 512:
                                                                    typeName = appContext.getResources().getString(2131887408);
                                                                    break;
                                                                case 8192:
                                                                    typeName = appContext.getResources().getString(2131887399);
                                                                    break;
                                                                case 8388608:
                                                                    typeName = appContext.getResources().getString(2131887234);
                                                                    break;
                                                                default:
                                                                    break;
                                                            }
                                                        } catch (Throwable e) {
                                                            LogUtil.error("DeviceControlPreferenceUtils", "getLongPressTypeString\uff0c type = " + type + ", error = " + e);
                                                        }
                                                    }
                                                }
                                                if (typeName != null) {
                                                    typeNames.add(typeName);
                                                }
                                            }
                                        }
                                        CharSequence[] typeEntries = typeNames.toArray(new CharSequence[0]);
                                        typePreference.dialogConfig.setEntryLongPressTypes(CustomMultiSelectPreference.convertEntries(typeEntries));
                                    } else {
                                        longPressType = 0;
                                    }
                                    // Replaces the click listener with an X_2 built from the
                                    // fragment. The auto-open step at the end invokes this
                                    // listener.
                                    fragment.noiseControlPreference.setOnPreferenceClickListener(new X_2(fragment, 20));
                                    CustomMultiSelectPreference productPreference = fragment.noiseControlPreference;
                                    productPreference.dialogConfig.setProductId(fragment.productId);
                                    CustomMultiSelectPreference modePreference = fragment.noiseControlPreference;
                                    int chooseMode;
                                    // Only for one fixed device name does the running firmware
                                    // version matter: a version of "-1" selects mode 2, and every
                                    // other case, including all other devices, selects 1.
                                    if ("OPPO Enco X".equals(fragment.deviceName)) {
                                        String version = DeviceUtils.getDeviceRunningVersion(deviceVersionList);
                                        LogUtil.debug("BaseZaldaRioFragment", "getChooseMode: version:" + version);
                                        if (TextUtils.equals("-1", version)) {
                                            chooseMode = 2;
                                        } else {
                                            VersionUtil.compare("130", version);
                                            chooseMode = 1;
                                        }
                                    } else {
                                        chooseMode = 1;
                                    }
                                    modePreference.dialogConfig.setChooseMode(chooseMode);
                                    // A positive minimum count in the action wins. Otherwise the
                                    // minimum is 2 when the product is supported or a long-press
                                    // type is set, and 1 otherwise. For example, an unsupported
                                    // product with longPressType 0 gives 1, and the same product
                                    // with 513 gives 2.
                                    if (controlAction.getMinSelectCount() > 0) {
                                        CustomMultiSelectPreference countPreference = fragment.noiseControlPreference;
                                        int minSelectCount = controlAction.getMinSelectCount();
                                        countPreference.dialogConfig.setMinimumChooseCount(minSelectCount);
                                    } else {
                                        int minimumCount = !EarphoneUtils.isSupportedProduct(fragment.productId) && longPressType <= 0 ? 1 : 2;
                                        fragment.noiseControlPreference.dialogConfig.setMinimumChooseCount(minimumCount);
                                    }
                                    Context context = fragment.getContext();
                                    CustomMultiSelectPreference titlePreference = fragment.noiseControlPreference;
                                    // Title handling matches the single-select path, including the
                                    // remap of actions 3 and 11 for the matching product id.
                                    int earSide = controlAction.getShowEar() == 1 ? 2 : fragment.getEarSide();
                                    String productId = fragment.productId;
                                    int titleAction = controlAction.getAction();
                                    if (j1_2.matchesHexId(396308, productId)) {
                                        if (titleAction == 3) {
                                            titleAction = 18;
                                        } else if (titleAction == 11) {
                                            titleAction = 20;
                                        }
                                    }
                                    DeviceControlPreferenceUtils.applyFunctionTitle(context, titlePreference, earSide, titleAction, controlAction.getButton());
                                    // A null mode list leaves the dialog's previous entries and
                                    // summaries in place.
                                    if (noiseModes != null) {
                                        Context entryContext = fragment.getContext();
                                        String entryProductId = fragment.productId;
                                        ArrayList<String> modeNames = new ArrayList<>();
                                        CharSequence[] modeEntries;
                                        // Without a context the entries become an empty array
                                        // instead of keeping the old ones.
                                        if (entryContext != null) {
                                            for (WhitelistConfigDTO.NoiseReductionMode mode : (List<WhitelistConfigDTO.NoiseReductionMode>) noiseModes) {
                                                if (mode == null) {
                                                    continue;
                                                }
                                                String modeName = DeviceControlPreferenceUtils.getModeString(entryContext, mode.getModeType(), entryProductId);
                                                if (modeName != null) {
                                                    // For the product matching this id, mode names are
                                                    // de-duplicated with first-seen order kept. For
                                                    // other products every named mode adds an entry,
                                                    // even a repeated name.
                                                    if (j1_2.matchesHexId(396308, entryProductId)) {
                                                        if (!modeNames.contains(modeName)) {
                                                            modeNames.add(modeName);
                                                        }
                                                        continue;
                                                    }
                                                    modeNames.add(modeName);
                                                }
                                            }
                                            modeEntries = modeNames.toArray(new CharSequence[modeNames.size()]);
                                        } else {
                                            modeEntries = new CharSequence[0];
                                        }
                                        // Mode names serve as both entries and entry values,
                                        // matching how the single-select path uses display strings
                                        // as values.
                                        fragment.noiseControlPreference.dialogConfig.setEntries(CustomMultiSelectPreference.convertEntries(modeEntries));
                                        fragment.noiseControlPreference.dialogConfig.setEntryValues(CustomMultiSelectPreference.convertEntries(modeEntries));
                                        CustomMultiSelectPreference summaryPreference = fragment.noiseControlPreference;
                                        Context summaryContext = fragment.getContext();
                                        String summaryProductId = fragment.productId;
                                        ArrayList<String> modeSummaries = new ArrayList<>();
                                        CharSequence[] summaryEntries;
                                        if (summaryContext != null) {
                                            for (WhitelistConfigDTO.NoiseReductionMode mode : (List<WhitelistConfigDTO.NoiseReductionMode>) noiseModes) {
                                                if (mode == null) {
                                                    continue;
                                                }
                                                int modeType = mode.getModeType();
                                                String modeSummary;
                                                // For the matching product, mode 1 has one fixed
                                                // summary, while modes 2 and 3, 4 or 7 pick strings
                                                // by whether the default locale language starts with
                                                // "en". Other mode types get no summary.
                                                if (j1_2.matchesHexId(396308, summaryProductId)) {
                                                    String language = Locale.getDefault().getLanguage();
                                                    boolean isEnglish = !TextUtils.isEmpty(language) && language.startsWith("en");
                                                    if (modeType == 1) {
                                                        modeSummary = summaryContext.getString(2131887865);
                                                    } else if (modeType == 2) {
                                                        modeSummary = summaryContext.getString(isEnglish ? 2131887884 : 2131887612);
                                                    } else if (modeType == 3 || modeType == 4 || modeType == 7) {
                                                        modeSummary = summaryContext.getString(isEnglish ? 2131887882 : 2131887610);
                                                    } else {
                                                        modeSummary = null;
                                                    }
                                                } else if (modeType == 10) {
                                                    modeSummary = summaryContext.getString(2131887020);
                                                } else {
                                                    switch (modeType) {
                                                        case 1:
                                                            modeSummary = summaryContext.getString(2131887594);
                                                            break;
                                                        case 2:
                                                            modeSummary = summaryContext.getString(2131887612);
                                                            break;
                                                        case 3:
                                                            modeSummary = summaryContext.getString(2131887610);
                                                            break;
                                                        case 4:
                                                            modeSummary = summaryContext.getString(2131887604);
                                                            break;
                                                        case 5:
                                                            modeSummary = summaryContext.getString(2131887602);
                                                            break;
                                                        case 6:
                                                            modeSummary = summaryContext.getString(2131887622);
                                                            break;
                                                        default:
                                                            modeSummary = null;
                                                            break;
                                                    }
                                                }
                                                // Null summaries are skipped, and the matching
                                                // product again de-duplicates. So the summary array
                                                // can be shorter than the entry array.
                                                if (modeSummary != null) {
                                                    if (j1_2.matchesHexId(396308, summaryProductId)) {
                                                        if (!modeSummaries.contains(modeSummary)) {
                                                            modeSummaries.add(modeSummary);
                                                        }
                                                    } else {
                                                        modeSummaries.add(modeSummary);
                                                    }
                                                }
                                            }
                                            summaryEntries = modeSummaries.toArray(new CharSequence[modeSummaries.size()]);
                                        } else {
                                            summaryEntries = new CharSequence[0];
                                        }
                                        summaryPreference.dialogConfig.setEntrySummaries(CustomMultiSelectPreference.convertEntries(summaryEntries));
                                    }
                                    // From here the current assignment is worked out from the
                                    // device's noise-reduction info, or from its long-press key
                                    // function when a long-press type is set.
                                    int refreshAction = controlAction.getAction();
                                    int refreshButton = controlAction.getButton();
                                    if (fragment.noiseControlPreference != null) {
                                        StringBuilder builder = new StringBuilder();
                                        List selectedModes = Collections.EMPTY_LIST;
                                        // With a long-press type, the per-ear info for this ear
                                        // replaces the combined info: ear type 2 uses the right
                                        // ear, any other the left.
                                        if (longPressType != 0) {
                                            if (earType == 2) {
                                                noiseReductionInfoVO = rightEarNoiseReductionInfoVO;
                                            } else {
                                                noiseReductionInfoVO = leftEarNoiseReductionInfoVO;
                                            }
                                        }
                                        // Mode names are collected only when the list is non-empty
                                        // and the chosen info exists and reports noise-reduction
                                        // mode info. Otherwise the assignment text stays empty and
                                        // the selected modes stay the empty list.
                                        if (noiseModes != null && !noiseModes.isEmpty() && noiseReductionInfoVO != null
                                                && noiseReductionInfoVO.isNoiseReductionModeInfo()) {
                                            Context supportContext = fragment.getContext();
                                            String supportProductId = fragment.productId;
                                            ArrayList<String> supportedNames = new ArrayList<>();
                                            for (WhitelistConfigDTO.NoiseReductionMode mode : (List<WhitelistConfigDTO.NoiseReductionMode>) noiseModes) {
                                                if (mode == null) {
                                                    continue;
                                                }
                                                // A mode counts as selected when the info reports
                                                // its protocol index as supported.
                                                if (noiseReductionInfoVO.isSupportNoiseReductionModeValue(mode.getProtocolIndex())) {
                                                    String modeName = DeviceControlPreferenceUtils.getModeString(supportContext, mode.getModeType(), supportProductId);
                                                    if (j1_2.matchesHexId(396308, supportProductId)) {
                                                        if (!supportedNames.contains(modeName)) {
                                                            supportedNames.add(modeName);
                                                        }
                                                    } else {
                                                        supportedNames.add(modeName);
                                                    }
                                                }
                                            }
                                            // Joins the selected names with "/" and then strips
                                            // the trailing separator. For example, ["A", "B"]
                                            // becomes "A/B/" and then "A/B".
                                            int size = supportedNames.size();
                                            int index = 0;
                                            while (index < size) {
                                                String supportedName = supportedNames.get(index);
                                                index++;
                                                builder.append(supportedName);
                                                builder.append("/");
                                            }
                                            selectedModes = supportedNames;
                                        }
                                        String assignmentValue = builder.toString();
                                        if (assignmentValue.endsWith("/")) {
                                            assignmentValue = assignmentValue.substring(0, assignmentValue.length() - 1);
                                        }
                                        LogUtil.d("BaseZaldaRioFragment", "refreshSupportNoiseReductionCategory, assignmentValue:" + assignmentValue);
                                        // Without a long-press type, an empty assignment leaves
                                        // the preference unchanged. Otherwise it sets the text,
                                        // the selected modes and a count-based tip.
                                        if (longPressType == 0) {
                                            if (!TextUtils.isEmpty(assignmentValue)) {
                                                fragment.noiseControlPreference.setAssignmentText(assignmentValue);
                                                fragment.noiseControlPreference.setSelectedItems(selectedModes);
                                                CustomMultiSelectPreference tipPreference = fragment.noiseControlPreference;
                                                MultiSelectListPreferenceDialogFragment tipDialog = (MultiSelectListPreferenceDialogFragment) tipPreference.dialogFragment;
                                                if (tipDialog != null) {
                                                    MultiSelectDialogBuilder dialogBuilder = tipDialog.dialog;
                                                    if (dialogBuilder != null) {
                                                        // When an attached dialog builder exists,
                                                        // selectedFunction is reused as the number of values
                                                        // selected there, and 0 if that set is null.
                                                        // Otherwise it still holds the -1 set before the
                                                        // branch, and that is what reaches
                                                        // getCountStringByType.
                                                        androidx.collection.ArraySet selectedIndices = dialogBuilder.selectedValues;
                                                        if (selectedIndices == null) {
                                                            selectedFunction = 0;
                                                        } else {
                                                            selectedFunction = selectedIndices.size();
                                                        }
                                                    }
                                                }
                                                String tipValue = DeviceControlPreferenceUtils.getCountStringByType(fragment.getContext(), selectedFunction, refreshAction);
                                                tipPreference.dialogConfig.setTipValue(tipValue);
                                                tipPreference.dialogConfig.setCacheTips(true);
                                            }
                                        } else if (keyFunctions != null && !keyFunctions.isEmpty()) {
                                            KeyFunctionInfoDTO longPressFunction = null;
                                            for (KeyFunctionInfoDTO dto : keyFunctions) {
                                                if (4 == dto.getButtonAction() && dto.getDeviceType() == earType) {
                                                    longPressFunction = dto;
                                                    break;
                                                }
                                            }
                                            // Without such a function the rest of the setup for
                                            // this action is skipped.
                                            if (longPressFunction == null) {
                                                break preferenceSetup;
                                            }
                                            // Function 8 shows the selected modes as the
                                            // assignment with a fixed summary. Any other function
                                            // shows its own name as both assignment and summary.
                                            if (8 == longPressFunction.getFunction()) {
                                                if (!TextUtils.isEmpty(assignmentValue)) {
                                                    fragment.noiseControlPreference.setAssignmentText(assignmentValue);
                                                    fragment.noiseControlPreference.setSummaryText(fragment.getString(2131886694));
                                                    fragment.noiseControlPreference.setSelectedItems(selectedModes);
                                                }
                                            } else {
                                                int function = EarphoneUtils.getFunctionForButton(longPressFunction.getFunction(), fragment.deviceName);
                                                // A spy-tap function (8388608) is shown as 512 when
                                                // spy tap is unsupported.
                                                int shownFunction = function == 8388608 && !isSpyTapSupported ? 512 : function;
                                                Context functionContext = fragment.getContext();
                                                MelodyUiUtils.getInstance();
                                                MelodyUiUtils.refresh();
                                                String functionName = DeviceControlPreferenceUtils.getFunctionString(functionContext, shownFunction, true, refreshAction, refreshButton);
                                                fragment.noiseControlPreference.setAssignment(functionName);
                                                fragment.noiseControlPreference.setSummaryText(functionName);
                                                fragment.noiseControlPreference.setSelectedItems(selectedModes);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Runs for every non-null action, including ones whose setup stopped early.
                    if (controlAction == null) {
                        continue;
                    }
                    // Bookkeeping reads the raw action and support, whether or not a preference
                    // was set up above.
                    int action = controlAction.getAction();
                    int support = controlAction.getSupport();
                    // Only actions 11, 20 and 27 count as noise control here. Action 25 maps to
                    // the same preference but does not count.
                    if (action == 11 || action == 20 || action == 27) {
                        hasNoiseControlAction = true;
                    }
                    // A hold action counts when bit 8 or bit 16 is set in its support mask. For
                    // example, support 0x18 counts, while 0x04 does not.
                    if ((action == 6 || action == 22) && ((support & 8) != 0 || (support & 0x10) != 0)) {
                        hasCallControlAction = true;
                    }
                    List<WhitelistConfigDTO.EntryStrModify> entryStrModify = controlAction.getEntryStrModify();
                    // Only modifications with a positive category version are recorded, each
                    // paired with the action that carried it.
                    if (!CollectionUtils.isEmpty(entryStrModify)) {
                        for (WhitelistConfigDTO.EntryStrModify modify : entryStrModify) {
                            int categoryVersion = modify.getCategoryVersion();
                            if (categoryVersion > 0) {
                                categoryVersions.add(new Pair(action, categoryVersion));
                            }
                        }
                    }
                }
                // Only TRUE values count. An action hidden with FALSE earlier does not make its
                // group visible.
                HashMap<String, Boolean> firstGroup = fragment.viewModel.visibilityMaps.get(0);
                int firstGroupVisible = firstGroup.containsValue(Boolean.TRUE) ? 1 : 0;
                int secondGroupVisible = fragment.viewModel.visibilityMaps.get(1).containsValue(Boolean.TRUE) ? 1 : 0;
                int thirdGroupVisible = fragment.viewModel.visibilityMaps.get(2).containsValue(Boolean.TRUE) ? 1 : 0;
                fragment.firstGroupCategory.setVisible(firstGroupVisible != 0);
                fragment.secondGroupCategory.setVisible(secondGroupVisible != 0);
                fragment.thirdGroupCategory.setVisible(thirdGroupVisible != 0);
                // When exactly one group is visible, its header title is blanked. When zero, two
                // or three are visible, every group header gets its string.
                if (firstGroupVisible + secondGroupVisible + thirdGroupVisible == 1) {
                    fragment.firstGroupCategory.setTitle("");
                    fragment.secondGroupCategory.setTitle("");
                    fragment.thirdGroupCategory.setTitle("");
                } else {
                    fragment.firstGroupCategory.setTitle(fragment.getResources().getString(2131887692));
                    fragment.secondGroupCategory.setTitle(fragment.getResources().getString(2131887681));
                    fragment.thirdGroupCategory.setTitle(fragment.getResources().getString(2131886862));
                }
                // The screen is refreshed after all visibility changes and before the tip,
                // highlight and auto-open steps.
                fragment.refreshPreferenceScreen();
                // A tip is set only when both a noise-control and a call-capable hold action
                // appeared. The alternative string is used if some action 6 carried category
                // version 2; version 2 on action 22 does not switch it.
                if (hasNoiseControlAction && hasCallControlAction) {
                    int tipRes = 2131887298;
                    if (!CollectionUtils.isEmpty(categoryVersions)) {
                        for (Pair pair : categoryVersions) {
                            if (((Integer) pair.first).intValue() == 6 && ((Integer) pair.second).intValue() == 2) {
                                tipRes = 2131887299;
                                break;
                            }
                        }
                    }
                    ColorSingleSelectPreference holdPreference = fragment.holdPreference;
                    holdPreference.tipText = holdPreference.getContext().getString(tipRes);
                }
                // Each highlight item must parse as an integer, or parseInt throws. Items 2/17 and
                // 3/18 mark the visible double- or triple-tap preference only while its highlight
                // state is still null, so each is set once.
                for (int index = 0; index < fragment.highlightItems.length; index++) {
                    int highlightItem = Integer.parseInt(fragment.highlightItems[index]);
                    LogUtil.d("BaseZaldaRioFragment", "showHighLightItem:" + highlightItem);
                    if (highlightItem == 2 || highlightItem == 17) {
                        if (fragment.doubleTapPreference.isVisible()) {
                            ColorSingleSelectPreference doubleTap = fragment.doubleTapPreference;
                            if (doubleTap.highlightState == null) {
                                doubleTap.highlightState = Boolean.FALSE;
                                doubleTap.notifyChanged();
                            }
                        }
                    } else if (highlightItem == 3 || highlightItem == 18) {
                        if (fragment.tripleTapPreference.isVisible()) {
                            ColorSingleSelectPreference tripleTap = fragment.tripleTapPreference;
                            if (tripleTap.highlightState == null) {
                                tripleTap.highlightState = Boolean.FALSE;
                                tripleTap.notifyChanged();
                            }
                        }
                    }
                }
                // autoOpenItem must also parse as an integer. Values 4 and 19 target the
                // noise-control preference, 3 and 18 the triple-tap preference, and every other
                // value ends the call here.
                int openItem = Integer.parseInt(fragment.autoOpenItem);
                if (openItem == 4 || openItem == 19) {
                    if (fragment.noiseControlPreference.isVisible() && fragment.getEarSide() == 0
                            && fragment.noiseControlPreference.getAssignment() != null) {
                        CustomMultiSelectPreference noisePreference = fragment.noiseControlPreference;
                        // clickHandled makes the automatic click happen once per preference. It
                        // also requires a listener, which the multi-select setup installs.
                        if (!noisePreference.clickHandled && noisePreference.getOnPreferenceClickListener() != null) {
                            noisePreference.clickHandled = true;
                            noisePreference.getOnPreferenceClickListener().onPreferenceClick(noisePreference);
                        }
                    }
                    return;
                }
                if (openItem != 3 && openItem != 18) {
                    return;
                }
                // Triple tap opens automatically only when it is visible and the fragment shows
                // ear side 0.
                if (fragment.tripleTapPreference.isVisible() && fragment.getEarSide() == 0) {
                    ColorSingleSelectPreference tripleTap = fragment.tripleTapPreference;
                    // onClick and the click listener below run once per preference.
                    if (!tripleTap.autoClicked) {
                        tripleTap.autoClicked = true;
                        tripleTap.onClick();
                        if (tripleTap.getOnPreferenceClickListener() != null) {
                            tripleTap.getOnPreferenceClickListener().onPreferenceClick(tripleTap);
                        }
                    }
                }
                return;
            }
            // Command-status branch: the value is the SetCommandStatusDTO, the extra a Context and
            // the config the mode that was requested.
            case 0: {
                SetCommandStatusDTO setCommandStatusDTO = (SetCommandStatusDTO) value;
                NoiseReductionItem.Handler handler = (NoiseReductionItem.Handler) owner;
                Context context = (Context) extra;
                // Nothing happens when the context or status is missing or the status has no
                // address.
                if (context != null && setCommandStatusDTO != null && !TextUtils.isEmpty(setCommandStatusDTO.getAddress())) {
                    String address = setCommandStatusDTO.getAddress();
                    NoiseReductionItem item = handler.outer;
                    // Status reports for other devices are ignored, because the address must equal
                    // the item's view model address.
                    if (address.equals(item.mViewModel.getAddress())) {
                        int setCommandStatus = setCommandStatusDTO.getSetCommandStatus();
                        LogUtil.d("NoiseReductionItem", "onButtonClick setCommandStatus = " + setCommandStatus);
                        // A non-zero status posts a DispatchTask carrying the handler, status and
                        // context to the item's handler. Status 0 saves the requested mode type
                        // for this address under the "detail" source.
                        if (setCommandStatus != 0) {
                            NoiseReductionItem.getHandler(item).post(new DispatchTask(handler, setCommandStatus, context, 8));
                        } else {
                            WhitelistConfigDTO.NoiseReductionMode mode = (WhitelistConfigDTO.NoiseReductionMode) config;
                            String viewModelAddress = item.mViewModel.getAddress();
                            NoiseReductionUtils.INSTANCE.saveNoiseReductionMode(mode.getModeType(), viewModelAddress, "detail");
                        }
                    }
                }
                return;
            }
        }
    }
}
