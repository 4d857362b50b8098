/*
 * A preference page for one earphone that lists its recommended EQ modes and custom EQ entries,
 * and holds a bass engine switch with a slider and a game EQ switch. onCreatePreferences reads the
 * arguments, builds every group and control, attaches the observers tied to this fragment's
 * lifecycle and then asks the EQ repository for the device's EQ list and features. refreshEqList
 * rebuilds the recommended group from recommendList and recommendType, and updateMelvaLioList
 * rebuilds the custom group from melvaLioList. eqMode is shared by both builders and by the
 * options menu: edit mode disables the recommended entries, clears the custom checks so they mark
 * deletions, and swaps the menu to check-all, rename and delete. Slider moves are debounced on a
 * main-thread handler, and onDestroy drops the pending send, the bass future and the rename
 * dialog.
 */
package app.melvalio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;
import androidx.preference.TwoStatePreference;

import android.app.Dialog;

import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.preference.COUIMarkPreference;
import com.garberex.appcompat.preference.COUISwitchPreference;
import com.oplus.melody.R;
import com.oplus.melody.alive.component.ixmelia.GameEqualizerViewModel;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneSettingSupplier;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.equalizer.CustomEqPreference;
import com.oplus.melody.ui.component.detail.equalizer.EqualizerItem;
import com.oplus.melody.ui.widget.MelodyBassEngineSeekBarPreference;

import app.async.LiveDataHelper;
import app.dispatch.DispatchRunnable;
import app.dispatch3.GameSoundSource;
import app.gamemode.GameModeEarphoneState;
import app.gamemode.GameModeInfo;
import app.melody.dispatch.ClickListener;
import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * The custom EQ page ("/ui/custom_eq"): the recommended EQ modes of the whitelist, the device's custom EQ
 * entries (delete and rename in edit mode), the bass engine switch and slider and the game EQ switch.
 * Arguments: device_mac_info, product_id, device_name. The state arrives through MelvaLioStateListener
 * and MelvaLioChangeListener, which write the fields below.
 */
public class MelvaLioFragment extends PreferenceFragmentCompat {
    private static final String TAG = "MelvaLioFragment";
    /** eqMode: the list as it is, or edit mode (check boxes mark entries to delete). */
    public static final int EQ_MODE_NORMAL = 1;
    public static final int EQ_MODE_EDIT = 2;
    /** Delay before a slider value is sent, so a drag sends only its last value. */
    private static final long BASS_VALUE_DELAY_MS = 200L;
    /** EarphoneSettingSupplier's kind for the EQ mode. */
    private static final int COMMAND_EQ_MODE = 3;

    /**
     * These default to "" when the argument is absent, and deviceAddress keys every observation
     * and command the page sends.
     */
    public String deviceAddress;
    public String productId;
    public String deviceName;
    public GameEqualizerViewModel viewModel;
    /**
     * Changed only by enterEditMode and exitEditMode, which both rebuild the lists and the menu so
     * they match it.
     */
    private int eqMode = EQ_MODE_NORMAL;
    /**
     * Bound to the main looper, so a delayed slider send runs on the UI thread and can still be
     * removed before it fires.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Custom EQ entries from the device, and the ones deleted but maybe still reported. */
    public List<EqSettingData> melvaLioList = new ArrayList<>();
    public final ArrayList<EqSettingData> deletedEqList = new ArrayList<>();
    /** Recommended modes of the whitelist, the mode type in use (0: none) and a pending click (-1: none). */
    public List<WhitelistConfigDTO.EqualizerMode> recommendList;
    /**
     * recommendType is compared with each mode's type in refreshEqList; clickRecommendType holds a
     * protocol index or a custom eqId, and recommendAvailable is recomputed on every refresh.
     */
    public int recommendType;
    public int clickRecommendType = -1;
    public boolean recommendAvailable;
    public boolean eqEnabled;
    public EqSettingData adjustEqInfo;
    public EqSettingData editingEq;
    public boolean melvaLioDialogShowing;
    public boolean adjustDialogShowing;
    public boolean gameTypeSelected;
    public boolean lowLatencyDisabled;
    public boolean gameModeMainEnable;

    public PreferenceCategory recommendGroup;
    public PreferenceGroup preferenceGroup;
    public Preference recommendButton;
    public TwoStatePreference bassEngineSwitch;
    public MelodyBassEngineSeekBarPreference bassEngineSeekBarPreference;
    public TwoStatePreference gameEqualizerSwitch;
    public COUICheckBox checkAllBox;
    /**
     * These are non-null only while the edit menu is built; onCreateOptionsMenu sets them to null
     * in normal mode.
     */
    public MenuItem saveMenuItem;
    public MenuItem renameMenuItem;
    public Dialog deleteDialog;
    public AppCompatDialog alertDialog;
    public AppCompatDialog renameDialog;
    /** The pending send of a slider value (UiTask 1), null once it ran. */
    public Runnable setBassValueRun;
    public CompletableFuture<SetCommandStatusDTO> bassEngineFuture;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // With no arguments an empty bundle is used, so all three fields fall back to "".
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        deviceAddress = args.getString("device_mac_info", "");
        productId = args.getString("product_id", "");
        deviceName = args.getString("device_name", "");
        // Built with this fragment as the owner, so the model lives as long as this page.
        viewModel = new ViewModelProvider(this).get(GameEqualizerViewModel.class);
        // Without this call onCreateOptionsMenu is not invoked and neither menu appears.
        setHasOptionsMenu(true);
        Context context = requireContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        setPreferenceScreen(screen);

        recommendGroup = new PreferenceCategory(context);
        recommendGroup.setKey("melva_lio_recommend");
        screen.addPreference(recommendGroup);
        // recommendButton is the same object as recommendGroup.
        recommendButton = recommendGroup;
        preferenceGroup = new PreferenceCategory(context);
        preferenceGroup.setKey("melva_lio_custom");
        screen.addPreference(preferenceGroup);

        bassEngineSwitch = new COUISwitchPreference(context);
        bassEngineSwitch.setKey("bass_engine_switch");
        bassEngineSwitch.setPersistent(false);
        // The switch is not persistent and starts disabled, so what it shows comes only from what
        // the page sets, never from saved preferences.
        bassEngineSwitch.setEnabled(false);
        screen.addPreference(bassEngineSwitch);
        bassEngineSeekBarPreference = new MelodyBassEngineSeekBarPreference(context);
        bassEngineSeekBarPreference.setKey("bass_engine_value");
        bassEngineSeekBarPreference.setVisible(false);
        // Returning true lets the slider keep the new value; the value is cast to Integer, so the
        // slider must report whole numbers.
        bassEngineSeekBarPreference.setOnPreferenceChangeListener((preference, value) -> {
            onBassValueChanged((Integer) value);
            return true;
        });
        screen.addPreference(bassEngineSeekBarPreference);
        gameEqualizerSwitch = new COUISwitchPreference(context);
        gameEqualizerSwitch.setKey("game_equalizer_switch");
        gameEqualizerSwitch.setPersistent(false);
        screen.addPreference(gameEqualizerSwitch);

        // Every observer is bound to this fragment, so it stops when the page is destroyed. Four
        // of them map the same earphone state through different classes, and the number passed to
        // each listener picks the part of the state it handles.
        EarphoneRepository2 repository = EarphoneRepository2.getInstance();
        EqRepositoryClient eqRepository = EqRepositoryClient.getInstance();
        eqRepository.observeEqInfoList(deviceAddress).observe(this, new MelvaLioStateListener(this, 0));
        LiveDataHelper.mapOnMain(repository.getEarphoneState(deviceAddress), BassEngineState::new)
                .observe(this, new MelvaLioStateListener(this, 1));
        GameSoundSource.getInstance().observeGameSoundInfo(deviceAddress).observe(this, new MelvaLioStateListener(this, 2));
        LiveDataHelper.mapOnMain(repository.getEarphoneState(deviceAddress), GameModeInfo::new)
                .observe(this, new MelvaLioStateListener(this, 3));
        LiveDataHelper.mapOnMain(repository.getEarphoneState(deviceAddress), GameModeEarphoneState::new)
                .observe(this, new MelvaLioChangeListener(this, 0));
        eqRepository.observeIxroVo(deviceAddress).observe(this, new MelvaLioChangeListener(this, 1));
        LiveDataHelper.mapOnMain(repository.getEarphoneState(deviceAddress), EqualizerInfo::new)
                .observe(this, new MelvaLioChangeListener(this, 2));
        LiveDataHelper.mapOnMain(repository.getEarphoneState(deviceAddress), GameEqualizerState::new)
                .observe(this, new MelvaLioChangeListener(this, 3));
        // The requests go out after every observer is attached.
        eqRepository.requestAllEqInfo(deviceAddress);
        eqRepository.requestEqFeature(deviceAddress);
    }

    public int getEqMode() {
        return eqMode;
    }

    /** The recommended modes the whitelist gives this earphone (null while it is unknown). */
    public List<WhitelistConfigDTO.EqualizerMode> getRecommendList() {
        // An earphone unknown to the repository gives null and not an empty list.
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(deviceAddress);
        if (earphone == null) {
            return null;
        }
        return new EqualizerInfo(earphone).getEqualizerModeList();
    }

    /** Rebuilds the recommended modes; the one whose type is recommendType is marked. */
    public void refreshEqList() {
        // This is called from observers, which may run before the screen is built or after the
        // fragment has lost its context, and new preferences need a context.
        if (recommendGroup == null || getContext() == null) {
            return;
        }
        // The group is cleared before any early return, so a null or empty recommendList leaves it
        // empty instead of stale.
        recommendGroup.removeAll();
        recommendAvailable = recommendList != null && !recommendList.isEmpty();
        if (!recommendAvailable) {
            return;
        }
        for (WhitelistConfigDTO.EqualizerMode mode : recommendList) {
            COUIMarkPreference preference = new COUIMarkPreference(requireContext());
            preference.setPersistent(false);
            preference.setTitle(EqualizerUtils.getModeTitle(requireContext(), mode.getModeType(), deviceName));
            // The type in use is marked; with recommendType 0, an entry is marked only if its own
            // mode type is 0.
            preference.setChecked(mode.getModeType() == recommendType);
            // In edit mode the recommended entries are disabled, so no mode can be sent while
            // deletions are being chosen.
            preference.setEnabled(eqMode == EQ_MODE_NORMAL);
            preference.setOnPreferenceClickListener(p -> onRecommendClick(mode));
            recommendGroup.addPreference(preference);
        }
    }

    /** A recommended mode is chosen: it goes to the earphones as their EQ mode; the page waits for their report. */
    private boolean onRecommendClick(WhitelistConfigDTO.EqualizerMode mode) {
        // The protocol index, not the mode type, is kept as the pending click.
        clickRecommendType = mode.getProtocolIndex();
        LogUtil.debug(TAG, "onRecommendClick protocolIndex:" + clickRecommendType);
        // get() sends the EQ mode command at once; nothing waits for the earphones' answer here.
        new EarphoneSettingSupplier(deviceAddress, clickRecommendType, COMMAND_EQ_MODE).get();
        return true;
    }

    /** No recommended mode is known (not connected with EQ off): the list is cleared. */
    public void resetRecommend() {
        // Clearing the list and both types and then refreshing empties the group and sets
        // recommendAvailable to false.
        recommendList = null;
        recommendType = 0;
        clickRecommendType = -1;
        refreshEqList();
    }

    /** Rebuilds the custom entries from melvaLioList. */
    public void updateMelvaLioList() {
        if (preferenceGroup == null || getContext() == null) {
            return;
        }
        // Rebuilt from scratch, so entries dropped from melvaLioList disappear.
        preferenceGroup.removeAll();
        for (EqSettingData eqInfo : melvaLioList) {
            CustomEqPreference preference = new CustomEqPreference(requireContext(), eqInfo);
            preference.setPersistent(false);
            preference.setTitle(eqInfo.getName());
            // In edit mode every entry starts unchecked so that a check means delete; in normal
            // mode the entry whose isSelected is 1 is checked.
            preference.setChecked(eqMode == EQ_MODE_NORMAL && eqInfo.getIsSelected() == 1);
            preference.setOnPreferenceClickListener(this::onCustomEqClick);
            preferenceGroup.addPreference(preference);
        }
        // After a rebuild in edit mode nothing is checked, so delete and rename become disabled
        // and the check-all box shows none.
        updateSaveMenuItem();
    }

    private boolean onCustomEqClick(Preference preference) {
        // In edit mode a click sends nothing; it only refreshes the menu from the current checks.
        if (eqMode == EQ_MODE_EDIT) {
            updateSaveMenuItem();
            return true;
        }
        // In normal mode the click is handed to DispatchRunnable kind 9 with this page's
        // PreferenceRunnable and run at once on this thread.
        new DispatchRunnable(9, new PreferenceRunnable(this), preference).run();
        return true;
    }

    /** A custom entry was picked in the list: it is the one shown as selected. */
    public void updatePreference(Preference preference) {
        // Every other two-state entry is unchecked; the clicked one is left as its own click set
        // it.
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
            Preference other = preferenceGroup.getPreference(i);
            if (other != preference && other instanceof TwoStatePreference) {
                ((TwoStatePreference) other).setChecked(false);
            }
        }
        // Only custom entries send a selection.
        if (preference instanceof CustomEqPreference) {
            selectPreset(this, (CustomEqPreference) preference);
        }
    }

    /** Marks the entry's EQ as the one in use and sends its selection; the page waits for the earphones' list. */
    public static void selectPreset(MelvaLioFragment owner, CustomEqPreference preference) {
        // An entry without EQ data sends nothing and leaves the fields untouched.
        EqSettingData eqInfo = preference.eqInfo;
        if (eqInfo == null) {
            return;
        }
        LogUtil.debug(TAG, "selectPreset eqId:" + eqInfo.getEqId());
        owner.adjustEqInfo = eqInfo;
        // The eqId goes into the same pending-click field the recommended modes use.
        owner.clickRecommendType = eqInfo.getEqId();
        EqRepositoryClient.getInstance().setEqInfo(owner.deviceAddress, eqInfo, EqualizerItem.ACTION_SELECT_EQ);
    }

    public void enterEditMode() {
        // The mode is set before both rebuilds so they read it; invalidateOptionsMenu then
        // rebuilds the menu in its edit form.
        eqMode = EQ_MODE_EDIT;
        updateMelvaLioList();
        refreshEqList();
        requireActivity().invalidateOptionsMenu();
    }

    public void exitEditMode() {
        eqMode = EQ_MODE_NORMAL;
        updateMelvaLioList();
        refreshEqList();
        // Unlike enterEditMode this can run from a dialog's dismiss after the page has left its
        // activity, so the activity is checked before use.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Collects the checked custom entries in list order.
     */
    private List<CustomEqPreference> checkedPreferences() {
        List<CustomEqPreference> checked = new ArrayList<>();
        for (int i = 0; i < preferenceGroup.getPreferenceCount(); i++) {
            Preference preference = preferenceGroup.getPreference(i);
            if (preference instanceof CustomEqPreference && ((CustomEqPreference) preference).isChecked()) {
                checked.add((CustomEqPreference) preference);
            }
        }
        return checked;
    }

    private void updateSaveMenuItem() {
        if (eqMode != EQ_MODE_EDIT) {
            return;
        }
        // With 3 entries and 1 checked, delete and rename are enabled and the box shows part; with
        // all 3 checked, rename is disabled and the box shows all; with none, both are disabled.
        int count = checkedPreferences().size();
        if (saveMenuItem != null) {
            saveMenuItem.setEnabled(count > 0);
        }
        if (renameMenuItem != null) {
            renameMenuItem.setEnabled(count == 1);
        }
        if (checkAllBox != null) {
            // updateMelvaLioList adds only custom entries to this group, so the preference count
            // is the number of entries.
            int total = preferenceGroup.getPreferenceCount();
            checkAllBox.setState(count == 0 ? COUICheckBox.SELECT_NONE : (count == total ? COUICheckBox.SELECT_ALL : COUICheckBox.SELECT_PART));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (eqMode == EQ_MODE_EDIT) {
            // A new check box is made each time the edit menu is built, and the old one is
            // dropped.
            checkAllBox = new COUICheckBox(requireContext());
            checkAllBox.setOnStateChangeListener(new EqCheckAllListener(this));
            MenuItem checkAll = menu.add(R.string.melody_common_select_all);
            checkAll.setActionView(checkAllBox);
            checkAll.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            renameMenuItem = menu.add(R.string.melody_ui_detail_menu_rename);
            renameMenuItem.setOnMenuItemClickListener(item -> {
                List<CustomEqPreference> checked = checkedPreferences();
                // Rename acts only on exactly one checked entry, the same rule that enables the
                // item.
                if (checked.size() == 1) {
                    showRenameDialog(checked.get(0).eqInfo);
                }
                return true;
            });
            saveMenuItem = menu.add(R.string.melody_common_delete);
            // FragmentMenuClickListener kind 0 handles the delete.
            saveMenuItem.setOnMenuItemClickListener(new FragmentMenuClickListener(this, 0));
            updateSaveMenuItem();
        } else {
            // The edit items are cleared so that no stale menu item or box is updated later.
            checkAllBox = null;
            renameMenuItem = null;
            saveMenuItem = null;
            // In normal mode a single item with the delete label only switches the page into edit
            // mode.
            MenuItem edit = menu.add(R.string.melody_common_delete);
            edit.setOnMenuItemClickListener(item -> {
                enterEditMode();
                return true;
            });
        }
    }

    /** The rename dialog; ClickListener 2 checks the name and sends it. */
    public void showRenameDialog(EqSettingData eqInfo) {
        if (eqInfo == null || getActivity() == null) {
            return;
        }
        // editingEq records which entry the dialog renames.
        editingEq = eqInfo;
        COUIEditText editText = new COUIEditText(requireContext());
        editText.setText(eqInfo.getName());
        // The positive button is given no listener here because AlertDialog's own button handling
        // would dismiss on any click; its real listener is set after show(), since getButton
        // returns null before then.
        AlertDialog dialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.melody_ui_detail_menu_rename)
                .setView(editText)
                .setPositiveButton(R.string.melody_common_ok, null)
                .setNegativeButton(R.string.melody_common_cancel, null)
                .create();
        renameDialog = dialog;
        // Any dismissal, by either button or by back, leaves edit mode and drops the dialog field.
        dialog.setOnDismissListener(d -> {
            renameDialog = null;
            exitEditMode();
        });
        dialog.show();
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new ClickListener(2, this, editText));
        // The watcher is given the button's normal text color.
        editText.addTextChangedListener(new LimitedTextWatcher(this, editText, button, button.getCurrentTextColor()));
    }

    /** The slider moved: the value is sent after a short pause (UiTask 1). */
    private void onBassValueChanged(int value) {
        // Each move cancels the send still waiting: three moves within 200 ms leave only the last
        // value, sent 200 ms after the last move.
        if (setBassValueRun != null) {
            handler.removeCallbacks(setBassValueRun);
        }
        setBassValueRun = new ui.callback.UiTask(value, 1, this);
        handler.postDelayed(setBassValueRun, BASS_VALUE_DELAY_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending slider send is removed so it cannot run after the page is gone.
        if (setBassValueRun != null) {
            handler.removeCallbacks(setBassValueRun);
            setBassValueRun = null;
        }
        // cancel(true) leaves the command's outcome unused by the page.
        if (bassEngineFuture != null) {
            bassEngineFuture.cancel(true);
        }
        if (renameDialog != null) {
            // The dismiss listener is removed first so that dismissing here does not call
            // exitEditMode and rebuild a destroyed page.
            renameDialog.setOnDismissListener(null);
            renameDialog.dismiss();
            renameDialog = null;
        }
    }

    /** DispatchRunnable 9's target: updates the clicked entry, which is then checked. */
    public static final class PreferenceRunnable {
        public final MelvaLioFragment owner;

        public PreferenceRunnable(MelvaLioFragment owner) {
            this.owner = owner;
        }
    }

    /** DispatchRunnable 10's target: selects an entry's EQ (EqPresetHolder.PresetRunnable). */
    public static final class EqPresetHolder {
        public final MelvaLioFragment owner;

        public EqPresetHolder(MelvaLioFragment owner) {
            this.owner = owner;
        }

        public static final class PresetRunnable {
            public final EqPresetHolder holder;

            public PresetRunnable(EqPresetHolder holder) {
                this.holder = holder;
            }
        }
    }

    /** DispatchTask2 10's target: rebuilds the recommended modes. */
    public static final class MelvaLioRefreshTask {
        public final MelvaLioFragment owner;

        public MelvaLioRefreshTask(MelvaLioFragment owner) {
            this.owner = owner;
        }
    }
}
