package com.oplus.melody.ui.component.detail.dress.carousel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import androidx.fragment.app.FragmentActivity;

import app.async.ThreadUtils;
import app.callback.MultiCallback;
import app.channelswitch.DispatchFunction;
import app.callbacks2.CarouselSaveHandler;
import app.dispatch2.DispatchClickListener;
import app.dispatch4.SwitchLambda;
import app.melody.dispatch.FunctionDispatcher;
import carousel.DressCarouselService;
import app.callbacks2.CarouselDressSelectGroup;
import app.callbacks2.CarouselDressSelectVO;

import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.personaldress.CustomDressDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.carousel.CarouselDressDTO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State of the carousel dress edit page (CarouselDressEditActivity and its fragments): which
 * device and carousel is edited, the dress groups to choose from (loaded by reloadData and built by
 * MultiCallback 3), the chosen dresses in their order, the name and type, and theme downloads.
 *
 * Several callers name the same state differently; those names are the same objects here:
 * loadState/mLoadState, dressGroups/dressList, itemList/dressListData, nameData/
 * carouselNameLiveData, typeData/carouselTypeLiveData. The identity fields that the activity sets
 * (deviceMacInfo, productColor, carouselDressId) are copied to the names the save and apply chains
 * read (macAddress, address, colorId, carouselId, dressId) by initialize.
 */
public class CarouselDressEditViewModel extends ViewModel {
    private static final String TAG = "CarouselDressEditViewModel";
    /** loadState values: 1 loaded, 2 loading, 3 failed. */
    public static final int LOAD_DONE = 1;
    public static final int LOAD_LOADING = 2;
    public static final int LOAD_ERROR = 3;

    public String deviceMacInfo = "";
    public String macAddress = "";
    public String address = "";
    public String productId = "";
    public String deviceName = "";
    public int productColor = -1;
    public int colorId = -1;
    /** The carousel being edited; negative for a new carousel. */
    public int carouselDressId = -1;
    public int carouselId = -1;
    public int dressId = -1;
    public String dressName = "";
    /** Theme ids of the stored carousel as saved (JSON list), for the edit path's diff. */
    public String savedThemeIds = "";
    public CarouselDressDTO carouselDress;
    public boolean dataInitialized;
    /** Default cover of the device (requestDefaultCover). */
    public File defaultCover;

    public final MutableLiveData<Integer> loadState = new MutableLiveData<>();
    public final MutableLiveData<Integer> mLoadState = loadState;
    public final MutableLiveData<Integer> errorState = new MutableLiveData<>();
    public final MutableLiveData<List<CarouselDressSelectGroup>> dressGroups = new MutableLiveData<>();
    public final MutableLiveData<List<CarouselDressSelectGroup>> dressList = dressGroups;
    /** The chosen dresses, in carousel order. */
    public final MutableLiveData<List<CarouselDressSelectVO>> itemList = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<List<CarouselDressSelectVO>> dressListData = itemList;
    public final MutableLiveData<String> nameData = new MutableLiveData<>();
    public final MutableLiveData<String> carouselNameLiveData = nameData;
    public final MutableLiveData<Integer> typeData = new MutableLiveData<>(0);
    public final MutableLiveData<Integer> carouselTypeLiveData = typeData;
    public final MutableLiveData<PersonalDressDTO> personalDressLiveData = new MutableLiveData<>();
    /** The typed name (the edit page's field), the same object as nameData, which the save reads. */
    public final MutableLiveData<String> nameField = nameData;
    /** The update cycle (0 on connect, 1 daily, 2 weekly), the same object as typeData, which the save reads. */
    public final MutableLiveData<Integer> updateCycle = typeData;
    /** The chosen dresses under the name updateDressList takes them (itemList). */
    public final MutableLiveData<List<CarouselDressSelectVO>> selectedDressList = itemList;
    /** The earphones' custom dress (saveDress). */
    public final MutableLiveData<CustomDressDTO> customDress = new MutableLiveData<>();
    /** Follows the stored carousels while the page lives (SwitchLambda 3 takes the edited one). */
    private LiveData<List<CarouselDressDTO>> carousels;
    private Observer<List<CarouselDressDTO>> carouselObserver;

    /** Themes whose download runs, and those waiting to be selected when it ends. */
    public final Set<String> downloadingThemes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final Set<String> pendingThemes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /** Themes chosen by the user whose files are here (a downloaded theme is selected only if listed). */
    public final Set<String> downloadedSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public final Map<String, Integer> downloadProgressMap = new ConcurrentHashMap<>();
    /** Joins the dress and series streams while the page lives (reloadData). */
    private MediatorLiveData<Object> dressSource;
    private final Observer<Object> sourceObserver = value -> { };

    /** First load of the page: copies the activity's extras to the names the chains read, then loads. */
    public static void initialize(CarouselDressEditViewModel model) {
        model.macAddress = model.deviceMacInfo;
        model.address = model.deviceMacInfo;
        model.colorId = model.productColor;
        model.carouselId = model.carouselDressId;
        model.dressId = model.carouselDressId;
        if (model.dataInitialized) {
            return;
        }
        model.loadState.setValue(LOAD_LOADING);
        reloadData(model);
        CompletableFuture.supplyAsync(() -> PersonalDressRepositoryServerImpl.getCustomDress(model.macAddress, model.productId))
                .thenApply(new FunctionDispatcher(new CarouselSaveHandler(model, 0), 12));
        if (model.carouselId >= 0) {
            SwitchLambda edited = new SwitchLambda(3, model, model.customDress);
            model.carouselObserver = edited::invoke;
            model.carousels = DressCarouselService.Companion.getInstance().getCarouselDressLiveData(model.colorId, model.productId);
            model.carousels.observeForever(model.carouselObserver);
        }
    }

    /** Keeps the earphones' custom dress for the page (CarouselSaveHandler 0). */
    public void saveDress(String productId, CustomDressDTO custom, String name) {
        customDress.postValue(custom);
    }

    /** The edited carousel's dresses become the chosen ones, in its order. */
    public void refreshDressItems(PersonalDressDTO dresses, CustomDressDTO custom, CarouselDressDTO carousel) {
        if (carousel == null) {
            return;
        }
        List<CarouselDressSelectVO> chosen = new ArrayList<>();
        for (String themeId : carousel.getThemeIdList()) {
            chosen.add(chosenItem(themeId, dresses != null ? dresses.getPersonalDressData() : null));
        }
        itemList.setValue(chosen);
    }

    /** The dress list arrived: the chosen dresses are made again from it, in their order. */
    public void updateDressList(List<PersonalDressDTO.PersonalDressData> list, CustomDressDTO custom, LiveData<List<CarouselDressSelectVO>> selected) {
        List<CarouselDressSelectVO> chosen = selected.getValue();
        if (chosen == null || chosen.isEmpty()) {
            refreshDressItems(personalDressLiveData.getValue(), custom, carouselDress);
            return;
        }
        List<CarouselDressSelectVO> rebuilt = new ArrayList<>(chosen.size());
        for (CarouselDressSelectVO item : chosen) {
            rebuilt.add(chosenItem(item.getThemeId(), list));
        }
        itemList.setValue(rebuilt);
    }

    private CarouselDressSelectVO chosenItem(String themeId, List<PersonalDressDTO.PersonalDressData> list) {
        if (list != null) {
            for (PersonalDressDTO.PersonalDressData data : list) {
                if (themeId.equals(data.getThemeId())) {
                    CarouselDressSelectVO item = toSelectItem(data, Collections.singleton(themeId));
                    return new CarouselDressSelectVO(themeId, item.getTitle(), item.getImgUrl(), item.isDownloaded(), true, 0,
                            item.getSupportPop(), item.getSupportTone(), item.getPriority(), item.getTags(), data);
                }
            }
        }
        return new CarouselDressSelectVO(themeId, themeId, "", false, true, 0, false, false, 0, null, null);
    }

    /** The footer's button: saves the carousel (DispatchClickListener 3). */
    public void addCarouselDress(FragmentActivity activity) {
        new DispatchClickListener(activity, 3).onClick(activity.findViewById(R.id.add));
    }

    /**
     * Asks the repository for the device's dress list and watches the dresses and dress series;
     * whenever both are there, MultiCallback 3 builds the select groups and sets state 1 (state 3
     * when either list is missing). The watch ends with the view model.
     */
    public static void reloadData(CarouselDressEditViewModel model) {
        PersonalDressRepository repository = PersonalDressRepository.PersonalDressManagerHolder.getInstance();
        model.stopWatching();
        LiveData<PersonalDressDTO> dresses = repository.getDressLiveData(model.macAddress);
        LiveData<DressSeriesDTO> series = repository.getSeriesLiveData(model.productId, String.valueOf(model.colorId));
        MediatorLiveData<Object> source = new MediatorLiveData<>();
        MultiCallback build = new MultiCallback(model, 3);
        Observer<Object> onChange = ignored -> {
            PersonalDressDTO dressDto = dresses.getValue();
            DressSeriesDTO seriesDto = series.getValue();
            if (dressDto == null || seriesDto == null) {
                return;
            }
            model.personalDressLiveData.setValue(dressDto);
            new DispatchFunction(3, model, model.customDress).invoke(dressDto.getPersonalDressData());
            // The server's series come without their dresses' theme ids: each series' dresses are asked for first (SwitchLambda 5).
            ((CompletableFuture<List>) new SwitchLambda(5, repository, model).invoke(seriesDto))
                    .thenAcceptAsync(seriesList -> build.invoke(dressDto.getPersonalDressData(), seriesList), ThreadUtils.ThreadHolder.mainExecutor);
        };
        source.addSource(dresses, onChange);
        source.addSource(series, onChange);
        source.observeForever(model.sourceObserver);
        model.dressSource = source;
        repository.requestDressList(model.macAddress);
    }

    private void stopWatching() {
        if (dressSource != null) {
            dressSource.removeObserver(sourceObserver);
            dressSource = null;
        }
    }

    @Override
    protected void onCleared() {
        stopWatching();
        if (carousels != null) {
            carousels.removeObserver(carouselObserver);
        }
    }

    /** Theme ids of the chosen dresses. */
    public Set<String> getSelectedThemeIds() {
        Set<String> ids = new LinkedHashSet<>();
        List<CarouselDressSelectVO> items = itemList.getValue();
        if (items != null) {
            for (CarouselDressSelectVO item : items) {
                ids.add(item.getThemeId());
            }
        }
        return ids;
    }

    /** The select item of a dress: downloaded when its animations are here, selected when chosen. */
    public CarouselDressSelectVO toSelectItem(PersonalDressDTO.PersonalDressData data, Set<String> selectedIds) {
        String themeId = data.getThemeId();
        boolean downloaded = checkDownloaded(themeId, data.getAnimSHA256(), data.getDarkAnimSHA256());
        if (downloaded && selectedIds.contains(themeId)) {
            downloadedSet.add(themeId);
        }
        Integer progress = downloadProgressMap.get(themeId);
        // The title of the dress list's language, and no picture when the dress has none.
        String title = PersonalDressViewModel.toDressVO(data).getTitle();
        return new CarouselDressSelectVO(themeId, title != null ? title : "", data.getPreviewListImgUrl() != null ? data.getPreviewListImgUrl() : "", downloaded,
                downloaded && selectedIds.contains(themeId), progress != null ? progress : 0,
                !TextUtils.isEmpty(data.getCardZipUrl()), !TextUtils.isEmpty(data.getToneUrl()),
                data.getPriority(), data.getTags() != null ? new ArrayList<>(data.getTags()) : null, data);
    }

    /** Whether the theme's animation (and the dark one, when the dress has one) are stored. */
    public boolean checkDownloaded(String themeId, String animSha256, String darkAnimSha256) {
        PersonalDressRepository repository = PersonalDressRepository.PersonalDressManagerHolder.getInstance();
        String key = PersonalDressRepositoryServerImpl.buildKey(colorId, themeId, productId);
        if (repository.fetchNormalFile(colorId, key) == null) {
            return false;
        }
        return TextUtils.isEmpty(darkAnimSha256) || repository.fetchNightFile(colorId, key) != null;
    }

    /** Download progress of a theme (0..100) into its items. */
    public void updateDownloadProgress(int progress, String themeId) {
        replaceItems(themeId, progress);
    }

    /** A download ended with state: -1 failed (the progress is cleared). */
    public void updateThemeState(int state, String themeId) {
        downloadProgressMap.remove(themeId);
        if (state < 0) {
            downloadedSet.remove(themeId);
        }
        replaceItems(themeId, 0);
    }

    private void replaceItems(String themeId, int progress) {
        List<CarouselDressSelectGroup> groups = dressGroups.getValue();
        if (groups == null) {
            return;
        }
        List<CarouselDressSelectGroup> updated = new ArrayList<>(groups.size());
        for (CarouselDressSelectGroup group : groups) {
            List<CarouselDressSelectVO> items = new ArrayList<>(group.getDressList().size());
            for (CarouselDressSelectVO item : group.getDressList()) {
                if (item.getThemeId().equals(themeId)) {
                    item = new CarouselDressSelectVO(item.getThemeId(), item.getTitle(), item.getImgUrl(), item.isDownloaded(),
                            item.isSelected(), progress, item.getSupportPop(), item.getSupportTone(), item.getPriority(),
                            item.getTags(), item.getDressData());
                }
                items.add(item);
            }
            updated.add(new CarouselDressSelectGroup(group.getGroupId(), group.getPriority(), items, group.getSeries()));
        }
        dressGroups.setValue(updated);
    }

    /** The chosen dresses were dragged into a new order: their priorities follow the order. */
    public void onItemsReordered() {
        List<CarouselDressSelectVO> items = itemList.getValue();
        if (items == null) {
            return;
        }
        List<CarouselDressSelectVO> ordered = new ArrayList<>(items.size());
        long priority = 0;
        for (CarouselDressSelectVO item : items) {
            ordered.add(new CarouselDressSelectVO(item.getThemeId(), item.getTitle(), item.getImgUrl(), item.isDownloaded(),
                    item.isSelected(), item.getDownloadProgress(), item.getSupportPop(), item.getSupportTone(), priority++,
                    item.getTags(), item.getDressData()));
        }
        itemList.setValue(ordered);
    }

    /** The default cover file, as CarouselDressAdapter names it. */
    public File getDefaultCoverFile() {
        return defaultCover;
    }

    /** The colour whose control resource holds the default cover (downloadControl's first argument). */
    public int getCoverType() {
        return productColor;
    }

    /** The product whose control resource holds the default cover. */
    public String getCoverId() {
        return productId;
    }
}
