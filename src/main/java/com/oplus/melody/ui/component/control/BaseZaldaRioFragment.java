package com.oplus.melody.ui.component.control;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.async.EventBus;
import app.async.ThreadUtils;
import app.detail.ResultCallback;
import app.detail.item.DetailDataObserver;
import app.melody.task.WhitelistRepository;
import app.multiselect.ChooseValueHolder;

import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.ActionDispatchConsumer;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.KeyFunctionInfoDTO;
import com.oplus.melody.ui.component.control.preference.ColorSingleSelectPreference;
import com.oplus.melody.ui.component.control.preference.CustomMultiSelectPreference;
import com.oplus.melody.ui.widget.MelodyUiCOUIJumpPreference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import kotlin.Pair;
import ui.control.utils.DeviceControlPreferenceUtils;

/**
 * One ear's page of the ear control screen: the key entries of the three key groups and the other
 * category (tips and guides). The page observes the control configuration of its device
 * (DetailDataObserver 5), which rebuilds the entries; a chosen function is sent to the earphone as
 * a key function (command 1046).
 * Arguments: device_mac_info, product_id, device_name, ear_side (0 left, 1 right) and the
 * optional control_high_light (numbers of the entries to highlight, comma separated; the first one
 * is opened once).
 */
public class BaseZaldaRioFragment extends PreferenceFragmentCompat {
    public static final String TAG = "BaseZaldaRioFragment";
    public static final String ARG_EAR_SIDE = "ear_side";
    /** The function number of the AI call summary (getFunctionCommand's), which the phone's own AI summary must be on for. */
    private static final int FUNCTION_AI_SUMMARY = 25;

    /** The views of the page that the connection state enables. */
    public static final class Binding {
        public View controlContainer;
    }

    public final Binding mBinding = new Binding();
    /** The whole list of entries; enabled only while the earphone is connected. */
    public Preference mControlEntry;
    public boolean mDialogDismissed;

    /** address and deviceAddress, viewModel and mViewModel, whitelistFunction and functionConfig hold the same values. */
    public String address;
    public String deviceAddress;
    public String productId;
    public String deviceName;
    public ZaldaRioViewModel viewModel;
    public ZaldaRioViewModel mViewModel;
    public WhitelistConfigDTO.Function whitelistFunction;
    public WhitelistConfigDTO.Function functionConfig;

    /** The noise reduction modes of the current configuration (DetailDataObserver sets them). */
    public List mNoiseReductionModeList;
    public List noiseReductionModes;
    public String mModeListKey;
    public Object mModeListConfig;

    public String[] highlightItems = new String[0];
    /** The entry number to open once; "-1" opens none. */
    public String autoOpenItem = "-1";
    /** The state icon of the first entry that had one, restored when an entry loses its own. */
    public Drawable savedIcon;
    /** The single-select entry whose value list or value changes next. */
    public ColorSingleSelectPreference chooseItem;
    /**
     * The value-change consumer (ActionDispatchConsumer 11): a value chosen in an entry's list
     * comes as a ChooseValueHolder with the ear type and the value, on the EventBus.
     */
    public final ActionDispatchConsumer mClickChangeConsumer = new ActionDispatchConsumer(this, 11);

    public PreferenceCategory firstGroupCategory;
    public PreferenceCategory secondGroupCategory;
    public PreferenceCategory thirdGroupCategory;
    public PreferenceCategory otherCategory;
    public ColorSingleSelectPreference singleTapPreference;
    public ColorSingleSelectPreference doubleTapPreference;
    public ColorSingleSelectPreference tripleTapPreference;
    public ColorSingleSelectPreference longPressPreference;
    public ColorSingleSelectPreference button6LongPressPreference;
    public ColorSingleSelectPreference fifthActionPreference;
    public ColorSingleSelectPreference holdPreference;
    public ColorSingleSelectPreference secondarySingleTapPreference;
    public ColorSingleSelectPreference secondaryDoubleTapPreference;
    public ColorSingleSelectPreference secondaryTripleTapPreference;
    public ColorSingleSelectPreference secondaryLongPressPreference;
    public ColorSingleSelectPreference secondaryHoldPreference;
    public ColorSingleSelectPreference secondaryExtraPreference;
    public ColorSingleSelectPreference button2SingleTapPreference;
    public ColorSingleSelectPreference button2LongPressPreference;
    public ColorSingleSelectPreference button3SingleTapPreference;
    public ColorSingleSelectPreference button3LongPressPreference;
    /** The noise control entry; mCustomMultiSelectPreference is the same object. */
    public CustomMultiSelectPreference noiseControlPreference;
    public CustomMultiSelectPreference mCustomMultiSelectPreference;
    public MelodyUiCOUIJumpPreference earTipPreference;
    public MelodyUiCOUIJumpPreference earHintPreference;
    public MelodyUiCOUIJumpPreference tipJumpPreference;
    public MelodyUiCOUIJumpPreference guideJumpPreference;
    public MelodyUiCOUIJumpPreference extraGuidePreference;

    private int earSide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        this.address = arguments.getString("device_mac_info");
        this.deviceAddress = this.address;
        this.productId = arguments.getString("product_id");
        this.deviceName = arguments.getString("device_name");
        this.earSide = arguments.getInt(ARG_EAR_SIDE, 0);
        String highlight = arguments.getString("control_high_light");
        if (!TextUtils.isEmpty(highlight)) {
            this.highlightItems = highlight.split(",");
            this.autoOpenItem = this.highlightItems[0].trim();
        }
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(this.productId, this.deviceName);
        this.whitelistFunction = config != null ? config.getFunction() : null;
        this.functionConfig = this.whitelistFunction;
        this.viewModel = new ViewModelProvider(requireActivity()).get(ZaldaRioViewModel.class);
        this.mViewModel = this.viewModel;
        EventBus.registerTyped(ChooseValueHolder.class, this.mClickChangeConsumer);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this.mClickChangeConsumer);
        super.onDestroy();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.melody_ui_ear_control_preferences, rootKey);
        this.mControlEntry = getPreferenceScreen();
        this.firstGroupCategory = findPreference("first_group_category");
        this.secondGroupCategory = findPreference("second_group_category");
        this.thirdGroupCategory = findPreference("third_group_category");
        this.otherCategory = findPreference("other_category");
        this.singleTapPreference = findPreference("single_tap");
        this.doubleTapPreference = findPreference("double_tap");
        this.tripleTapPreference = findPreference("triple_tap");
        this.longPressPreference = findPreference("long_press");
        this.button6LongPressPreference = findPreference("button6_long_press");
        this.fifthActionPreference = findPreference("fifth_action");
        this.holdPreference = findPreference("hold");
        this.noiseControlPreference = findPreference("noise_control");
        this.mCustomMultiSelectPreference = this.noiseControlPreference;
        this.noiseControlPreference.mFragmentManager = getChildFragmentManager();
        this.secondarySingleTapPreference = findPreference("secondary_single_tap");
        this.secondaryDoubleTapPreference = findPreference("secondary_double_tap");
        this.secondaryTripleTapPreference = findPreference("secondary_triple_tap");
        this.secondaryLongPressPreference = findPreference("secondary_long_press");
        this.secondaryHoldPreference = findPreference("secondary_hold");
        this.secondaryExtraPreference = findPreference("secondary_extra");
        this.button2SingleTapPreference = findPreference("button2_single_tap");
        this.button2LongPressPreference = findPreference("button2_long_press");
        this.button3SingleTapPreference = findPreference("button3_single_tap");
        this.button3LongPressPreference = findPreference("button3_long_press");
        this.earTipPreference = findPreference("ear_tip");
        this.earHintPreference = findPreference("ear_hint");
        this.tipJumpPreference = findPreference("tip_jump");
        this.guideJumpPreference = findPreference("guide_jump");
        this.extraGuidePreference = findPreference("extra_guide");
        for (ColorSingleSelectPreference entry : new ColorSingleSelectPreference[]{singleTapPreference, doubleTapPreference,
                tripleTapPreference, longPressPreference, button6LongPressPreference, fifthActionPreference, holdPreference,
                secondarySingleTapPreference, secondaryDoubleTapPreference, secondaryTripleTapPreference, secondaryLongPressPreference,
                secondaryHoldPreference, secondaryExtraPreference, button2SingleTapPreference, button2LongPressPreference,
                button3SingleTapPreference, button3LongPressPreference}) {
            entry.setOnPreferenceChangeListener(this::onEntryValueChosen);
        }
    }

    /**
     * A function chosen in an entry's list. The AI call summary asks for the phone's AI summary
     * first (needSwitchAISummaryStatus); any other goes to the value-change consumer as this ear's
     * choice. The entry keeps its value until then.
     */
    private boolean onEntryValueChosen(Preference preference, Object newValue) {
        ColorSingleSelectPreference entry = (ColorSingleSelectPreference) preference;
        String value = (String) newValue;
        if (DeviceControlPreferenceUtils.getFunctionCommand(getContext(), value, this.productId) == FUNCTION_AI_SUMMARY) {
            needSwitchAISummaryStatus(entry, entry.getValue(), value);
            return false;
        }
        this.chooseItem = entry;
        List<String> values = new ArrayList<>();
        for (CharSequence item : entry.getEntryValues()) {
            values.add(item.toString());
        }
        EventBus.post(new ChooseValueHolder(values, new Pair<>(getEarType(), value)));
        return false;
    }

    /**
     * Asks whether the phone's AI summary is on before the AI call summary goes to a key
     * (ResultCallback's default kind: on, the value is chosen and sent; off, the entry keeps
     * oldValue and a dialog offers to turn it on). Off the maker's phones it is off, as
     * SupplierDispatch 12 reads it.
     */
    public void needSwitchAISummaryStatus(ColorSingleSelectPreference preference, String oldValue, String newValue) {
        CompletableFuture.supplyAsync(() -> Boolean.FALSE, ThreadUtils.ThreadHolder.serialToken)
                .whenCompleteAsync(new ResultCallback(this, preference, oldValue, newValue, 1), ThreadUtils.ThreadHolder.mainExecutor);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mBinding.controlContainer = getListView();
        this.viewModel.getZaldaRioVO(this.address).observe(getViewLifecycleOwner(), new DetailDataObserver(this, 5));
    }

    /** 0 for the left ear's page, 1 for the right ear's. */
    public int getEarSide() {
        return this.earSide;
    }

    public int getEarType() {
        return this.earSide;
    }

    /** The value the noise control panel is opened with: the ear side of this page. */
    public int getRouteValue() {
        return this.earSide;
    }

    /** Selects value on the entry and shows its entry text as the summary. */
    public static void setSelectedValue(ColorSingleSelectPreference preference, String value) {
        if (preference == null) {
            return;
        }
        preference.setSelectedValue(value);
        int index = preference.findIndexOfValue(value);
        CharSequence[] entries = preference.getEntries();
        if (index >= 0 && entries != null && index < entries.length) {
            preference.setSummary(entries[index]);
        }
    }

    /**
     * Sends the chosen function (the entry value, a function's label, read back as its function
     * number) for the entry's key to the earphone. Ear side 1 is device type 2, the other side 1,
     * as the rebuild reads them.
     */
    public void applyValue(ColorSingleSelectPreference preference, String value) {
        if (preference == null || preference.controlAction == null || TextUtils.isEmpty(value)) {
            LogUtil.w(TAG, "applyValue: no control action or value for " + preference);
            return;
        }
        int function = DeviceControlPreferenceUtils.getFunctionCommand(getContext(), value, this.productId);
        if (function < 0) {
            LogUtil.w(TAG, "applyValue: no function for " + value);
            return;
        }
        ZaldaRioVO.ControlAction action = preference.controlAction;
        KeyFunctionInfoDTO keyFunction = new KeyFunctionInfoDTO(getEarSide() == 1 ? 2 : 1, action.getButton(), action.getAction(), function);
        EarphoneRepository2.getInstance().triggerEvent(1046, requireActivity(), this.address, Collections.singletonList(keyFunction));
    }

    /** A value was chosen on the entry (null entry: nothing to send). */
    public void onValueChanged(ColorSingleSelectPreference preference, String value) {
        LogUtil.d(TAG, "onValueChanged: " + value);
        if (preference != null) {
            applyValue(preference, value);
        }
    }

    /** Makes the given values the entry's choices. */
    public void updateValueList(ColorSingleSelectPreference preference, List values) {
        if (preference == null || values == null) {
            return;
        }
        CharSequence[] items = new CharSequence[values.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(values.get(i));
        }
        preference.setEntries(items);
        preference.setEntryValues(items);
    }

    /** The configuration has no key controls: every group is hidden. */
    public void onControlListEmpty() {
        LogUtil.w(TAG, "onControlListEmpty " + this.productId);
        this.firstGroupCategory.setVisible(false);
        this.secondGroupCategory.setVisible(false);
        this.thirdGroupCategory.setVisible(false);
    }

    /** Rebinds the list after the entries changed. */
    public void refreshPreferenceScreen() {
        RecyclerView listView = getListView();
        if (listView != null && listView.getAdapter() != null) {
            listView.getAdapter().notifyDataSetChanged();
        }
    }
}
