package com.oplus.melody.ui.component.detail.dress;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.async.LiveDataHelper;
import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.dispatch4.CallbackDispatcher;
import app.channelswitch.SwitchCallback;
import app.dispatch4.CompletionMapper;
import app.dispatch4.DressItem;
import app.dispatch4.DressViewModelUpdater;
import app.dispatch4.SwitchLambda;
import carousel.EquipmentCarouselService;
import app.dispatch4.LazyInitSupplier;
import app.dispatch4.PersonalDressGroup;
import app.dispatch4.SwitchFunction;
import app.download.DownloadRepository;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

/**
 * State of the dress page (PersonalDressActivity and its fragments): which device is dressed, the
 * dress groups by series (built by MultiCallback 2) and the load state.
 *
 * The sources are joined in the mediator of LazyInitSupplier 0 (refresh ticks, series, dresses,
 * earphone, status, device list); each change rebuilds the groups from the latest dresses and
 * series. Two callers name the same state differently: loadState/mLoadState and
 * personalDressLiveData/dressLiveData are the same objects; productColor and colorId carry the
 * same value.
 */
public class PersonalDressViewModel extends ViewModel {
    private static final String TAG = "PersonalDressViewModel";
    /** loadState values: 1 loaded, 2 loading, 3 failed. */
    public static final int LOAD_DONE = 1;
    public static final int LOAD_LOADING = 2;
    public static final int LOAD_ERROR = 3;
    /** The group of the earphones' custom dresses in dressListData. */
    public static final int CUSTOM_GROUP = -1;

    public String address = "";
    public String macAddress = "";
    public String productId = "";
    public String deviceName = "";
    public int productColor = -1;
    public int colorId = -1;
    /** Default cover of the device (requestDefaultCover, CallbackDispatcher 0). */
    public File coverFile;
    /** The last earphone (EarphoneInfo, null when unbonded) and status seen by the sources. */
    public Object earphoneInfo;
    public Object earphoneStatus;

    public final MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> mLoadState = loadState;
    public final MutableLiveData<List<PersonalDressGroup>> dressGroups = new MutableLiveData<>();
    public final MutableLiveData<PersonalDressDTO> personalDressLiveData = new MutableLiveData<>();
    public final MutableLiveData<PersonalDressDTO> dressLiveData = personalDressLiveData;
    /** A new value makes the sources rebuild the groups (loadData). */
    public final MutableLiveData<Object> refreshLiveData = new MutableLiveData<>();
    /** The groups as the list shows them: dressGroups with the earphones' dress marked (updateDressList). */
    public final MutableLiveData<List<PersonalDressGroup>> dressListData = new MutableLiveData<>();
    /** The earphones' custom dress (the same for the whole page). */
    public final MutableLiveData<CustomDressDTO> customDress = new MutableLiveData<>();
    /** The earphones' pop-up dress (theme id), as last read. */
    public String selectedId;
    /** The reads of it asked for so far (rebuild): only the latest one's answer is taken. */
    private int popThemeReads;
    /** The states of the dresses' tones by theme, when reported. */
    public Map statusMap;
    /** Whether the earphones' dress is shown as the one in use (off while a carousel runs). */
    public boolean switchOn = true;
    public Object options;
    /** Whether a carousel runs on the earphones (SwitchLambda 1). */
    public boolean carouselApplied;
    /** The lists that combineDressData joins, as the callers hand them over. */
    public List themeDressList;
    public List seriesDressList;
    public List carouselDressList;
    public List customDressList;
    public DressSeriesDTO dressSeries;
    public Object dressTones;
    public String dressSelection;
    private final Observer<List<PersonalDressGroup>> groupsObserver = new DressViewModelUpdater(this, customDress, 0)::invoke;
    private final Observer<Object> customObserver = new SwitchCallback(this, 7)::invoke;
    private final Observer<Object> carouselObserver = new SwitchLambda(1, this, customDress)::invoke;
    private LiveData carouselLiveData;

    private final Lazy<Object> dressSource = LazyKt.lazy(new LazyInitSupplier(this, 0));
    private final Observer<Object> sourceObserver = value -> { };
    private boolean watching;

    /** The device's identity, from the page's extras. */
    public void setDevice(String address, String productId, String deviceName, int color) {
        this.address = address;
        this.macAddress = address;
        this.productId = productId;
        this.deviceName = deviceName;
        this.productColor = color;
        this.colorId = color;
    }

    /** Starts watching the sources (once) and asks the repository for the device's dresses again. */
    public void loadData() {
        if (!watching) {
            watching = true;
            ((MediatorLiveData<Object>) dressSource.getValue()).observeForever(sourceObserver);
            dressGroups.observeForever(groupsObserver);
            customDress.observeForever(customObserver);
            carouselLiveData = EquipmentCarouselService.Companion.getInstance().getEquipmentCarouselLiveData(address);
            carouselLiveData.observeForever(carouselObserver);
        }
        customDress.setValue(PersonalDressRepositoryServerImpl.getCustomDress(address, productId));
        PersonalDressRepository.PersonalDressManagerHolder.getInstance().requestDressList(address);
        LiveDataHelper.setValueOnMain(refreshLiveData, System.currentTimeMillis());
    }

    /**
     * Rebuilds the groups from the latest dresses and the given series, once both have arrived; the
     * dresses of each series are asked for first (SwitchLambda 2).
     */
    public void rebuild(DressSeriesDTO series) {
        PersonalDressDTO dresses = personalDressLiveData.getValue();
        if (dresses == null || series == null) {
            return;
        }
        dressSeries = series;
        // The earphones' pop-up dress is read off the main thread (DressViewModelUpdater 1).
        // The reads run in parallel and may answer out of order: an earlier one answered late
        // (the dress before the last apply) must not mark its dress in use again.
        DressViewModelUpdater selected = new DressViewModelUpdater(this, customDress, 1);
        int read = ++popThemeReads;
        CompletableFuture.supplyAsync(() -> PersonalDressRepository.getInstance().getPopTheme(address))
                .thenAcceptAsync(theme -> {
                    if (read == popThemeReads) {
                        selected.invoke(theme);
                    }
                }, ThreadUtils.ThreadHolder.mainExecutor);
        MultiCallback build = new MultiCallback(this, 2);
        ((CompletableFuture<List>) new SwitchLambda(2, PersonalDressRepository.getInstance(), this).invoke(series))
                .thenAcceptAsync(seriesList -> build.invoke(dresses.getPersonalDressData(), seriesList), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /**
     * Marks the earphones' dress in the groups (the dress in use while no carousel runs) and
     * publishes them as dressListData.
     */
    public void updateDressList(List<PersonalDressGroup> list, CustomDressDTO custom, String selectedId, Map statusMap, boolean switchOn, Object options) {
        if (list == null) {
            return;
        }
        // The earphones' custom dresses follow the server's in a group of their own, made anew: the
        // dressListData that DressViewModelUpdater 1-3 hand back holds it already.
        List<PersonalDressGroup> groups = new ArrayList<>(list);
        groups.removeIf(group -> group.groupId == CUSTOM_GROUP);
        if (custom != null && !custom.getCustomDressData().isEmpty()) {
            groups.add(new PersonalDressGroup(CUSTOM_GROUP, CUSTOM_GROUP, custom.getCustomDressData().stream().map(PersonalDressViewModel::toDressVO).collect(Collectors.toList()), null));
        }
        List<PersonalDressGroup> marked = new ArrayList<>(groups.size());
        for (PersonalDressGroup group : groups) {
            List<DressItem> items = new ArrayList<>(group.dressList.size());
            for (DressItem item : group.dressList) {
                DressItem copy = (DressItem) item.clone();
                copy.setCurrentTopic(switchOn && !carouselApplied && TextUtils.equals(item.getThemeId(), selectedId));
                items.add(copy);
            }
            marked.add(new PersonalDressGroup(group.groupId, group.priority, items, group.series));
        }
        dressListData.setValue(marked);
    }

    /** A carousel was applied or taken off (SwitchLambda 1): the marks follow. */
    public void refreshDressItems(PersonalDressDTO dresses, CustomDressDTO custom, DressSeriesDTO series, Object tones, String selection, boolean carouselApplied) {
        updateDressList(dressGroups.getValue(), custom, selectedId, statusMap, switchOn, options);
    }

    /** The custom dress changed (SwitchCallback 7): the list is shown again with it. */
    public void combineDressData(PersonalDressDTO dresses, CustomDressDTO custom, List themes, List series, List carousels, List customs) {
        updateDressList(dressGroups.getValue(), custom, selectedId, statusMap, switchOn, options);
    }

    /** The card of one dress. */
    public static DressItem toDressVO(PersonalDressDTO.PersonalDressData data) {
        DressItem item = new DressItem();
        item.setDressData(data);
        item.setThemeId(data.getThemeId());
        // The title is a bundle of texts by language (locale_language).
        android.os.BaseBundle titles = JsonUtils.toBundle(data.getTitle());
        item.setTitle(titles != null ? titles.getString(AppContextHolder.context.getString(2131886957)) : data.getTitle());
        item.setImgUrl(data.getPreviewListImgUrl());
        item.setPriority(data.getPriority());
        item.setSupportPop(!TextUtils.isEmpty(data.getCardZipUrl()));
        item.setSupportTone(!TextUtils.isEmpty(data.getToneUrl()));
        List<PersonalDressDTO.Tag> tags = data.getTags();
        if (tags != null) {
            List<String> icons = new ArrayList<>(tags.size());
            for (PersonalDressDTO.Tag tag : tags) {
                icons.add(tag.getIconUrl());
            }
            item.setTags(icons);
        }
        return item;
    }

    /**
     * The device's default cover (the box image of its control resource): at once when the file is
     * here, else after the download; a failed download gives the cover held before (maybe null).
     */
    public CompletableFuture<File> requestDefaultCover() {
        CompletableFuture<File> future = new CompletableFuture<>();
        if (coverFile != null && coverFile.exists()) {
            future.complete(coverFile);
            return future;
        }
        CallbackDispatcher onConfig = new CallbackDispatcher(0, this, future);
        DownloadRepository.getInstance().downloadControl(colorId, productId)
                .thenApplyAsync(new CompletionMapper(new SwitchFunction(3), 15), ForkJoinPool.commonPool())
                .whenCompleteAsync((config, error) -> onConfig.invoke(config, error), ThreadUtils.ThreadHolder.mainExecutor);
        return future;
    }

    @Override
    protected void onCleared() {
        if (watching) {
            ((MediatorLiveData<Object>) dressSource.getValue()).removeObserver(sourceObserver);
            dressGroups.removeObserver(groupsObserver);
            customDress.removeObserver(customObserver);
            carouselLiveData.removeObserver(carouselObserver);
            watching = false;
        }
    }

    /** Hands each value of a source to its callback. */
    public static final class SourceObserver implements Observer<Object> {
        private final Function1<Object, Object> callback;

        public SourceObserver(Function1 callback) {
            this.callback = callback;
        }

        @Override
        public void onChanged(Object value) {
            callback.invoke(value);
        }
    }
}
