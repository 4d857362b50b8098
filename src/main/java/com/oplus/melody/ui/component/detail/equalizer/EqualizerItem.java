package com.oplus.melody.ui.component.detail.equalizer;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment;
import com.garberex.appcompat.preference.COUIJumpPreference;
import com.oplus.melody.R;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.EarphoneSettingSupplier;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

import java.io.File;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.async.ErrorFactory;
import app.async.EventBus;
import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callbacks.ViewModelCallbackMapper;
import app.cardconfig.EqualizerResources;
import app.channelswitch.DispatchConsumer;
import app.dispatch4.DressResultConsumer;
import app.download.DownloadRepository;
import app.melody.ZipConfigUtils;
import app.melody.dispatch.ConsumerDispatcher;
import app.melvalio.EqItemPredicate;
import app.melvalio.EqualizerDataObserver;
import app.melvalio.EqualizerInfo;
import app.melvalio.EqualizerItemCallback;
import app.melvalio.EqualizerItemListener;
import app.melvalio.EqualizerItemRunnable;
import app.melvalio.EqualizerUtils;
import app.ui.events.NoiseReductionDialogFragment;
import ixrovo.EqRepositoryClient;
import ixrovo.EqSettingData;

/**
 * Entry of the detail list for the equalizer: enabled while the earphones are connected, with the
 * name of the EQ in use as its summary. A click opens the chooser, a bottom sheet that lists the
 * whitelist's recommended modes and the earphones' EQs (their presets, and their custom EQs when
 * the whitelist has custom EQs); a choice goes to the earphones, a mode as the EQ mode
 * (EarphoneSettingSupplier 3), an EQ as its selection (EqRepositoryClient.setEqInfo).
 */
public class EqualizerItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "EqualizerItem";
    private static final String TAG = "EqualizerItem";
    /**
     * The action of EqRepositoryClient.setEqInfo that makes a kept EQ the one in use. The tree
     * names 2 (change) and 3 (delete) only; this takes the next free value after add (1).
     */
    public static final int ACTION_SELECT_EQ = 4;
    /** The common resource package (index 12 of product "000000") that holds the EQ art. */
    private static final int RESOURCE_INDEX = 12;
    private static final String RESOURCE_PRODUCT = "000000";
    private static final int COMMAND_EQ_MODE = 3;
    public final DetailMainViewModel viewModel;
    public final String address;
    public EqualizerInfo equalizerInfo;
    public List<EqSettingData> eqList = Collections.emptyList();
    /** Whether the whitelist has custom EQs (EqualizerItemCallback 0): the chooser lists them then. */
    public boolean supportMelvaLio;
    public EqualizerResources equalizerResources;
    public NoiseReductionDialogFragment panel;
    public COUIBottomSheetDialogFragment bottomSheet;
    /** The preference's click listener and the sheet's dismiss listener. */
    public final EqualizerItemListener listener = new EqualizerItemListener(this);
    /** Takes the chooser's choice from the event bus (DressResultConsumer 4). */
    public final DressResultConsumer selectConsumer = new DressResultConsumer(this, 4);

    public EqualizerItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        this.address = viewModel.getAddress();
        setTitle(R.string.detail_item_equalizer);
        setOnPreferenceClickListener(listener);
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), EqualizerInfo::new)
                .observe(lifecycleOwner, new EqualizerDataObserver(this, 0));
        LiveDataHelper.mapOnMain(EarphoneRepository2.getInstance().getEarphoneState(address), earphone -> new EqualizerInfo(earphone).isWhiteSupportMelvaLio())
                .observe(lifecycleOwner, new EqualizerItemCallback(this, 0));
        EqRepositoryClient.getInstance().observeEqInfoList(address).observe(lifecycleOwner, new EqualizerDataObserver(this, 1));
        EqRepositoryClient.getInstance().observeEqInfoList(address).observe(lifecycleOwner, new EqualizerItemCallback(this, 1));
        EqRepositoryClient.getInstance().requestAllEqInfo(address);
    }

    public void onEarphoneDataChanged(EqualizerInfo info) {
        equalizerInfo = info;
        setEnabled(info.getConnectionState() == 2);
        if (info.getConnectionState() != 2) {
            handleDismiss(this);
        }
        updateSummaryByMelvaLio(eqList);
    }

    /** The device's EQ list changed: an open chooser shows it (EqualizerItemRunnable 1). */
    public static void onListChanged(EqualizerItem item, List<EqSettingData> list) {
        item.eqList = list != null ? list : Collections.emptyList();
        if (item.bottomSheet != null) {
            ThreadUtils.ThreadHolder.mainHandler.post(new EqualizerItemRunnable(item, 1));
        }
    }

    /** The summary names the EQ in use: the selected one of the list, else the recommended mode in use. */
    public void updateSummaryByMelvaLio(List<EqSettingData> list) {
        EqSettingData selected = list == null ? null
                : (EqSettingData) list.stream().filter(new EqItemPredicate(0)).findFirst().orElse(null);
        setSummary(selected != null ? eqTitle(getContext(), selected) : modeTitle(this, equalizerInfo != null ? equalizerInfo.getType() : 0));
    }

    public static void onBooleanChanged(EqualizerItem item, Boolean supported) {
        item.supportMelvaLio = Boolean.TRUE.equals(supported);
    }

    /** A preset is an EQ that the earphones keep without a name of its own (it shows its preset name). */
    public static boolean isPresetEq(EqSettingData eq) {
        return TextUtils.isEmpty(eq.getName());
    }

    /** A custom EQ carries the name that it was saved with. */
    public static boolean isMelvaLio(EqSettingData eq) {
        return !isPresetEq(eq);
    }

    private static String eqTitle(Context context, EqSettingData eq) {
        return isPresetEq(eq) ? EqualizerUtils.getPresetName(eq.getEqId(), context) : eq.getName();
    }

    /** The title of the recommended mode with that protocol index, or null. */
    private static String modeTitle(EqualizerItem item, int protocolIndex) {
        List<WhitelistConfigDTO.EqualizerMode> modes = item.equalizerInfo != null ? item.equalizerInfo.getEqualizerModeList() : null;
        int modeType = EqualizerUtils.getModeType(protocolIndex, modes);
        return modeType == 0 ? null : EqualizerUtils.getModeTitle(item.getContext(), modeType, item.viewModel.deviceName);
    }

    /** The chooser: the EQ art is fetched first, then the sheet opens (onEqualizerLoaded). */
    public static boolean onItemClick(EqualizerItem item, Preference preference) {
        DownloadRepository.getInstance().downloadResource(0, RESOURCE_INDEX, RESOURCE_PRODUCT)
                .thenApply(new ViewModelCallbackMapper(17))
                .whenComplete(new DispatchConsumer(item, 14));
        return true;
    }

    /** The common resource directory, read as the EQ art. */
    public static EqualizerResources fromFile(File file) {
        if (file != null && file.isDirectory()) {
            return ZipConfigUtils.parseConfig(file, EqualizerResources.class);
        }
        throw ErrorFactory.create(0, "Unknown file " + file);
    }

    /** The EQ art (or none, on a failed fetch) is kept; the sheet opens on the main thread. */
    public static void onEqualizerLoaded(EqualizerItem item, EqualizerResources resources, Throwable th) {
        if (th != null) {
            LogUtil.w(TAG, "onEqualizerLoaded: no EQ art, " + th);
        }
        item.equalizerResources = resources;
        ThreadUtils.ThreadHolder.mainHandler.post(new EqualizerItemRunnable(item, 0));
    }

    /** Opens the chooser in the detail page's fragment manager (fromFragmentManager, showDialog). */
    public static void runUpdate(EqualizerItem item) {
        Optional.ofNullable(item.viewModel.fragmentManagerRef).map(Reference::get)
                .map(new ViewModelCallbackMapper(18)).ifPresent(new ConsumerDispatcher(item, 7));
    }

    /** The fragment manager, while a sheet can still be shown in it; else null. */
    public static FragmentManager fromFragmentManager(FragmentManager fragmentManager) {
        return fragmentManager.isStateSaved() || fragmentManager.isDestroyed() ? null : fragmentManager;
    }

    public static void showDialog(EqualizerItem item, FragmentManager fragmentManager) {
        if (item.bottomSheet != null) {
            return;
        }
        NoiseReductionDialogFragment panel = new NoiseReductionDialogFragment();
        panel.title = item.getContext().getString(R.string.detail_item_equalizer);
        panel.tag = TAG + item;
        item.panel = panel;
        fillPanel(item);
        EventBus.registerTyped(NoiseReductionDialogFragment.SelectionItemInfo.class, item.selectConsumer);
        COUIBottomSheetDialogFragment sheet = new COUIBottomSheetDialogFragment();
        sheet.setMainPanelFragment(panel);
        sheet.setOnDismissListener(item.listener);
        sheet.show(fragmentManager, TAG);
        item.bottomSheet = sheet;
    }

    /** The chooser's rows: the recommended modes, the presets, then the custom EQs. */
    private static void fillPanel(EqualizerItem item) {
        Context context = item.getContext();
        List<String> titles = new ArrayList<>();
        List<WhitelistConfigDTO.EqualizerMode> modes = item.equalizerInfo != null ? item.equalizerInfo.getEqualizerModeList() : null;
        if (modes != null) {
            for (WhitelistConfigDTO.EqualizerMode mode : modes) {
                titles.add(EqualizerUtils.getModeTitle(context, mode.getModeType(), item.viewModel.deviceName));
            }
        }
        List<EqSettingData> eqs = (List<EqSettingData>) item.eqList.stream().filter(new EqItemPredicate(1)).collect(Collectors.toList());
        if (item.supportMelvaLio) {
            eqs.addAll((List<EqSettingData>) item.eqList.stream().filter(new EqItemPredicate(2)).collect(Collectors.toList()));
        }
        for (EqSettingData eq : eqs) {
            titles.add(eqTitle(context, eq));
        }
        titles.removeIf(TextUtils::isEmpty);
        CharSequence[] entries = titles.toArray(new CharSequence[0]);
        item.panel.entries = entries;
        item.panel.entryValues = entries;
        item.panel.summary = item.getSummary() != null ? item.getSummary().toString() : null;
        item.panel.mSelectedValue = item.panel.summary;
    }

    /** An open chooser shows the list as it is now. */
    public static void runRefresh(EqualizerItem item) {
        if (item.panel == null || item.panel.mAdapter == null) {
            return;
        }
        fillPanel(item);
        item.panel.mAdapter.selectedValue = item.panel.mSelectedValue;
        item.panel.mAdapter.notifyDataSetChanged();
    }

    /** A row of the chooser was chosen: its mode or EQ goes to the earphones, and the sheet closes. */
    public static void onItemSelected(EqualizerItem item, NoiseReductionDialogFragment.SelectionItemInfo info) {
        if (!TextUtils.equals(TAG + item, info.tag)) {
            return;
        }
        String title = info.value;
        List<WhitelistConfigDTO.EqualizerMode> modes = item.equalizerInfo != null ? item.equalizerInfo.getEqualizerModeList() : null;
        int protocolIndex = EqualizerUtils.getProtocolIndex(item.getContext(), modes, title, item.viewModel.deviceName);
        EqSettingData eq = item.eqList.stream()
                .filter(e -> TextUtils.equals(title, eqTitle(item.getContext(), e))).findFirst().orElse(null);
        LogUtil.i(TAG, "onItemSelected " + title + ", mode " + protocolIndex + ", eq " + (eq != null ? eq.getEqId() : -1));
        if (eq != null) {
            EqRepositoryClient.getInstance().setEqInfo(item.address, eq, ACTION_SELECT_EQ);
        } else if (protocolIndex != 0) {
            new EarphoneSettingSupplier(item.address, protocolIndex, COMMAND_EQ_MODE).get();
        }
        handleDismiss(item);
    }

    /** Closes the chooser, if it is open. */
    public static void handleDismiss(EqualizerItem item) {
        if (item.bottomSheet != null && item.bottomSheet.isAdded()) {
            item.bottomSheet.dismiss();
        }
    }

    /** The sheet went away: its panel and the choice's subscription go with it. */
    public static void onPanelDismiss(EqualizerItem item) {
        EventBus.unregister(item.selectConsumer);
        item.bottomSheet = null;
        item.panel = null;
    }

    public static Object handleError(EqualizerItem item, Throwable th) {
        LogUtil.e(TAG, "equalizer request failed, addr: " + LogUtil.maskAddress(item.address), th);
        return null;
    }

    /** Result of setting the bass engine value: after a success the EQ features are read again. */
    public static void onBassEngineResult(EqualizerItem item, int value, SetCommandStatusDTO status) {
        if (status != null && status.getSetCommandStatus() == 0) {
            LogUtil.i(TAG, "setBassEngineValue succeed " + value);
            EqRepositoryClient.getInstance().requestEqFeature(item.address);
        } else {
            LogUtil.i(TAG, "setBassEngineValue failed " + value + ", status: " + status);
        }
    }
}
