package com.oplus.melody.model.repository.personaldress;

import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.async.ThreadUtils;
import app.cardconfig.DressInfo;
import app.dispatch3.BluetoothEventDispatcher;
import app.dress.DressSeriesSyncFunction;
import app.dress.DressThemeLookup;
import app.dress.PersonalDressUpdateAction;
import app.earbuds.PersonalDressAction;
import app.melody.dispatch.ObserverDispatcher;
import app.ui.attrs3.MelodyUiUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PreferenceUtils;
import com.oplus.melody.model.db.BaseEntityDao;
import com.oplus.melody.model.db.MelodyDatabase;
import com.oplus.melody.model.db.MelodyEquipmentEncryptDao;
import com.oplus.melody.model.db.MelodyEquipmentEntity;
import com.oplus.melody.model.db.PersonalDressDao;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.db.PersonalDressSeriesDao;
import com.oplus.melody.model.db.PersonalDressSeriesEntity;
import com.oplus.melody.model.net.NetworkDownloader;
import com.oplus.melody.model.net.ResponseParser;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;
import com.oplus.melody.model.net.data.PersonalDressSeriesInfoDO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.zenmode.ZenModeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The personal dresses of the main process: the dresses and series that the server describes for
 * each product and colour, kept in the database (dressMap and personalDressList mirror the dress
 * table, mSeriesDtoList the series table), the pop-up dress of each device, and the downloads of
 * dress files (pop-up animation, card, tone) into the app's private "melody-dress" directory.
 */
public class PersonalDressRepositoryServerImpl extends PersonalDressRepository {
    private static final String TAG = "PersonalDressRepository";
    private static final Gson GSON = new Gson();

    public final PersonalDressDao dressDao;
    public final PersonalDressSeriesDao seriesDao;
    /** The series table under the name of the series sync. */
    public final BaseEntityDao<PersonalDressSeriesEntity> entityDao;
    /** The stored dresses by buildKey(colour, theme, product). */
    public final ConcurrentHashMap<String, PersonalDressEntity> dressMap = new ConcurrentHashMap<>();
    /** Completes when the dress table has been read once. */
    public final CompletableFuture<Unit> loadFuture = new CompletableFuture<>();
    /** Completes when the series table has been read once. */
    public final CompletableFuture<Unit> seriesFuture = new CompletableFuture<>();
    /** The stored dresses, one DTO per product and colour. */
    public volatile List<PersonalDressDTO> personalDressList = Collections.emptyList();
    /** The stored series, one DTO per product and colour. */
    public volatile List<DressSeriesDTO> mSeriesDtoList = Collections.emptyList();

    private final MutableLiveData<Map<String, PersonalDressEntity>> dressChanges = new MutableLiveData<>();
    private final Map<String, MutableLiveData<PersonalDressDTO>> dressLiveData = new ConcurrentHashMap<>();
    private final Map<String, MutableLiveData<DressSeriesDTO>> seriesLiveData = new ConcurrentHashMap<>();

    public PersonalDressRepositoryServerImpl() {
        MelodyDatabase database = MelodyDatabase.getInstance(AppContextHolder.context);
        dressDao = database.getPersonalDressDao();
        seriesDao = database.getPersonalDressSeriesDao();
        entityDao = seriesDao;
        ThreadUtils.ThreadHolder.mainHandler.post(() -> {
            dressDao.queryAll().observeForever(new BluetoothEventDispatcher(this, 7));
            seriesDao.queryAll().observeForever(new ObserverDispatcher(this, 4));
        });
    }

    // ---- keys ----

    public static String buildKey(int colorId, String themeId, String productId) {
        return productId + "_" + colorId + "_" + themeId;
    }

    /** The preference that holds whether the product in the colour has dresses not seen yet. */
    /**
     * The custom dresses of an earphone (RepositoryActionHandler kind 1): the folders
     * custom-dress/popup-<productId>-<colorId>-<dress id> with the config.json that the custom dress
     * save (CustomDressCreator) writes, each as a dress whose theme id is the dress id (the
     * earphones' pop-up theme once it is applied) and whose title is its config's name.
     */
    public static CustomDressDTO getCustomDress(String address, String productId) {
        List<PersonalDressDTO.PersonalDressData> list = new ArrayList<>();
        File[] dirs = new File(AppContextHolder.context.getFilesDir(), "custom-dress").listFiles((dir, name) -> name.startsWith("popup-" + productId + "-"));
        for (File dir : dirs != null ? dirs : new File[0]) {
            DressInfo info = MelodyUiUtils.getDressInfo(dir);
            if (info != null) {
                PersonalDressDTO.PersonalDressData data = new PersonalDressDTO.PersonalDressData();
                data.setThemeId(dir.getName().substring(dir.getName().lastIndexOf('-') + 1));
                data.setTitle(info.getName());
                list.add(data);
            }
        }
        return new CustomDressDTO(address, productId, list);
    }

    public static String buildPreferenceKey(int colorId, String productId) {
        return "personal_dress_new_" + productId + "_" + colorId;
    }

    private static String groupKey(String productId, int colorId) {
        return productId + "_" + colorId;
    }

    /** The key of the texts in the title, summary and series name bundles, as their readers take it (locale_language). */
    private static String languageKey() {
        return AppContextHolder.context.getString(2131886957);
    }

    // ---- conversions ----

    /** A series row from the server's series, with its texts under the language key. */
    public static PersonalDressSeriesEntity buildEntity(String key, String productId, int colorId, PersonalDressSeriesInfoDO info) {
        PersonalDressSeriesEntity entity = new PersonalDressSeriesEntity();
        entity.setMProductId(productId);
        entity.setMColorId(colorId);
        entity.setId(info.getId() != null ? info.getId() : 0);
        entity.setIdentifyId(info.getIdentifyId());
        Map<String, String> names = new LinkedHashMap<>();
        names.put(key, info.getSeriesName() != null ? info.getSeriesName() : "");
        entity.setSeriesName(names);
        Map<String, String> summaries = new LinkedHashMap<>();
        summaries.put(key, info.getSummary() != null ? info.getSummary() : "");
        entity.setSummary(summaries);
        entity.setPriority(info.getPriority() != null ? info.getPriority() : 0);
        entity.setThemeCount(info.getThemeCount() != null ? info.getThemeCount() : 0);
        entity.setBannerImgUrl(info.getBannerImgUrl());
        entity.setCreateTime(info.getCreateTime() != null ? String.valueOf(info.getCreateTime()) : null);
        entity.setUpdateTime(info.getUpdateTime() != null ? String.valueOf(info.getUpdateTime()) : null);
        entity.setBottomColor(info.getBottomColor());
        return entity;
    }

    /** Copies the server's dress into data; title and summary become bundles under bundleKey. */
    public static void fillDressData(PersonalDressDTO.PersonalDressData data, PersonalDressInfoDO info, String bundleKey) {
        Bundle title = new Bundle();
        title.putString(bundleKey, info.getTitle());
        data.setTitle(JsonUtils.toJson(title));
        Bundle summary = new Bundle();
        summary.putString(bundleKey, info.getSummary());
        data.setSummary(JsonUtils.toJson(summary));
        data.setId(info.getId() != null ? info.getId() : "-1");
        data.setThemeId(info.getThemeIdentifier() != null ? info.getThemeIdentifier() : "-1");
        data.setAnimUrl(info.getAnimUrl());
        data.setAnimSHA256(info.getAnimSHA256());
        data.setAnimSize(orZero(info.getAnimSize()));
        data.setAnimUploadTime(info.getAnimUploadTime());
        data.setDarkAnimUrl(info.getDarkAnimUrl());
        data.setDarkAnimSHA256(info.getDarkAnimSHA256());
        data.setDarkAnimSize(orZero(info.getDarkAnimSize()));
        data.setDarkAnimUploadTime(info.getDarkAnimUploadTime());
        data.setPreviewAnim(info.getPreviewAnim());
        data.setPreviewAnimSHA256(info.getPreviewAnimSHA256());
        data.setPreviewAnimSize(orZero(info.getPreviewAnimSize()));
        data.setDarkPreviewAnim(info.getDarkPreviewAnim());
        data.setDarkPreviewAnimSHA256(info.getDarkPreviewAnimSHA256());
        data.setDarkPreviewAnimSize(orZero(info.getDarkPreviewAnimSize()));
        data.setPreviewDetailImgUrl(info.getPreviewDetailImgUrl());
        data.setPreviewListImgUrl(info.getPreviewListImgUrl());
        data.setToneUrl(info.getToneUrl());
        data.setToneSHA256(info.getToneSHA256());
        data.setToneSize(orZero(info.getToneSize()));
        data.setToneUploadTime(info.getToneUploadTime());
        data.setTonePreviewUrl(info.getPreviewToneUrl());
        data.setTonePreviewSHA256(info.getPreviewToneSHA256());
        data.setTonePreviewSize(orZero(info.getPreviewToneSize()));
        data.setStatic(orZero(info.getAnimType()));
        data.setMaterialType(orZero(info.getMaterialType()));
        data.setPublishStatus(orZero(info.getPublishStatus()));
        data.setPriority(orZero(info.getPriority()));
        data.setTags(info.getTags());
        data.setCardZipUrl(info.getCardZipUrl());
        data.setCardZipSHA256(info.getCardZipSHA256());
        data.setDownloadCount(orZero(info.getDownloadCount()));
        data.setActivity(info.getActivity() != null && info.getActivity());
    }

    private static int orZero(Integer value) {
        return value != null ? value : 0;
    }

    // ---- filters and flags ----

    /** False when the whitelist's dress filter names the theme (the theme is held back). */
    public boolean matchesFilter(String themeId, List<WhitelistConfigDTO.DressFilter> filters) {
        if (filters == null) {
            return true;
        }
        for (WhitelistConfigDTO.DressFilter filter : filters) {
            if (filter != null && TextUtils.equals(filter.getThemeId(), themeId)) {
                return false;
            }
        }
        return true;
    }

    public void updateNewDressFlag(String productId, int colorId, boolean hasNew) {
        PreferenceUtils.getPreferences(AppContextHolder.context).edit()
                .putBoolean(buildPreferenceKey(colorId, productId), hasNew).apply();
    }

    /** The stored dresses changed: the live data of every product and colour is refreshed. */
    public void notifyDressChanged(Map<String, PersonalDressEntity> map) {
        dressChanges.postValue(map);
        for (Map.Entry<String, MutableLiveData<PersonalDressDTO>> entry : dressLiveData.entrySet()) {
            PersonalDressDTO dto = findDress(entry.getKey());
            if (dto != null) {
                entry.getValue().postValue(dto);
            }
        }
    }

    private PersonalDressDTO findDress(String groupKey) {
        for (PersonalDressDTO dto : personalDressList) {
            if (TextUtils.equals(groupKey(dto.getProductId(), dto.getColor()), groupKey)) {
                return dto;
            }
        }
        return null;
    }

    // ---- stored data ----

    /**
     * Waits until the table has been read once, except on the main thread, where the table's
     * observer completes the future: there the data read so far is used.
     */
    private static void awaitLoaded(CompletableFuture<Unit> loaded) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loaded.join();
        }
    }

    /** The stored series of the product in the colour, or null. */
    public DressSeriesDTO getDressSeries(int colorId, String productId) {
        awaitLoaded(seriesFuture);
        for (DressSeriesDTO dto : mSeriesDtoList) {
            if (dto.getColor() == colorId && TextUtils.equals(dto.getProductId(), productId)) {
                return dto;
            }
        }
        return null;
    }

    /** The stored dresses of the product in the colour, or null. */
    public PersonalDressDTO getPersonalDress(int colorId, String productId) {
        awaitLoaded(loadFuture);
        return findDress(groupKey(productId, colorId));
    }

    @Override
    public PersonalDressEntity getPersonalDress(String address) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        String theme = getPopTheme(address);
        if (earphone == null || TextUtils.isEmpty(theme)) {
            return null;
        }
        awaitLoaded(loadFuture);
        return dressMap.get(buildKey(earphone.getColorId(), theme, earphone.getProductId()));
    }

    @Override
    public String getPopTheme(String address) {
        // Room refuses the main thread, which the dress page asks from: the record is read on a pool thread.
        MelodyEquipmentEntity equipment = CompletableFuture.supplyAsync(() -> MelodyEquipmentEncryptDao.getInstance().queryByAddress(address)).join();
        return equipment != null ? equipment.getPopTheme() : null;
    }

    /** Stores the pop-up dress of the device; with notify, the device's dress list is fetched again. */
    public void setPopTheme(String address, String themeId, boolean notify) {
        MelodyEquipmentEncryptDao.getInstance().setPopTheme(address, themeId);
        if (notify) {
            requestDressList(address);
        }
    }

    @Override
    public String getAttireId(int protocol, String address, String savedConfig) {
        String theme = getPopTheme(address);
        return TextUtils.isEmpty(theme) ? savedConfig : theme;
    }

    @Override
    public boolean updateDress(String address, String themeId, boolean notify, boolean force) {
        String old = getPopTheme(address);
        if (!force && TextUtils.equals(old, themeId)) {
            return false;
        }
        setPopTheme(address, themeId, notify);
        return true;
    }

    /**
     * A custom dress of the product in the colour was saved or deleted (CustomDressCreator,
     * CustomDressApplyTask mode 0, which pass the product id): the open dress pages of that product
     * and colour take their stored dresses again and read the custom ones with them.
     */
    @Override
    public void updateDress(String productId, int colorId) {
        MutableLiveData<PersonalDressDTO> liveData = dressLiveData.get(groupKey(productId, colorId));
        PersonalDressDTO dto = getPersonalDress(colorId, productId);
        if (liveData != null && dto != null) {
            liveData.postValue(dto);
        }
    }

    @Override
    public void refresh() {
        notifyDressChanged(dressMap);
    }

    /**
     * The earphones took a dress state back (e.g. the default tone after a withdrawn theme): the
     * device's dress list is fetched again, so the pages show the change.
     */
    public void refreshDressState(String address) {
        requestDressList(address);
    }

    @Override
    public LiveData<PersonalDressDTO> getDressLiveData(String address) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        if (earphone == null) {
            return new MutableLiveData<>();
        }
        String key = groupKey(earphone.getProductId(), earphone.getColorId());
        MutableLiveData<PersonalDressDTO> liveData = dressLiveData.computeIfAbsent(key, k -> new MutableLiveData<>());
        if (loadFuture.isDone()) {
            PersonalDressDTO dto = findDress(key);
            if (dto != null) {
                liveData.postValue(dto);
            }
        }
        return liveData;
    }

    @Override
    public LiveData<DressSeriesDTO> getSeriesLiveData(String productId, String color) {
        int colorId = TextUtils.isEmpty(color) ? 0 : Integer.parseInt(color);
        MutableLiveData<DressSeriesDTO> liveData = seriesLiveData.computeIfAbsent(groupKey(productId, colorId), k -> new MutableLiveData<>());
        String language = languageKey();
        post("v1/earphone/dress/series", productId, colorId, -1)
                .thenApply(elements -> toList(elements, PersonalDressSeriesInfoDO.class))
                // Off the caller's thread: a reply already in when this is chained runs it there, and the
                // table write refuses the main thread.
                .thenApplyAsync(list -> (DressSeriesDTO) new DressSeriesSyncFunction("requestSeriesInfo", this, colorId, productId, language).invoke(list))
                .exceptionally(error -> {
                    LogUtil.w(TAG, "requestSeriesInfo " + productId + " failed: " + error);
                    return getDressSeries(colorId, productId);
                })
                .thenAccept(dto -> {
                    if (dto != null) {
                        liveData.postValue(dto);
                    }
                });
        return liveData;
    }

    // ---- server ----

    @Override
    public void requestDressList(String address) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        if (earphone == null) {
            LogUtil.w(TAG, "requestDressList: no earphone " + LogUtil.maskAddress(address));
            return;
        }
        fetchDressList(earphone.getProductId(), earphone.getColorId(), address);
    }

    private void fetchDressList(String productId, int colorId, String address) {
        String language = languageKey();
        post("v1/earphone/dress/list", productId, colorId, -1)
                .thenApply(elements -> toList(elements, PersonalDressInfoDO.class))
                // Off the caller's thread: the action waits for the table's first read, which the main
                // thread's observer completes (a list already fetched ran it on the main thread).
                .thenApplyAsync(list -> (PersonalDressDTO) new PersonalDressUpdateAction("requestPersonalDressInfo", productId, this, colorId, address, language).invoke(list))
                .thenAccept(dto -> {
                    MutableLiveData<PersonalDressDTO> liveData = dressLiveData.get(groupKey(productId, colorId));
                    if (liveData != null && dto != null) {
                        liveData.postValue(dto);
                    }
                })
                .exceptionally(error -> {
                    LogUtil.w(TAG, "requestPersonalDressInfo " + productId + " failed: " + error);
                    return null;
                });
    }

    @Override
    public CompletableFuture<DressBySeriesDTO> fetchDress(boolean refresh, String productId, int colorId, int seriesId) {
        DressThemeLookup local = new DressThemeLookup(this, colorId, productId, seriesId);
        CompletableFuture<DressBySeriesDTO> stored = refresh ? CompletableFuture.completedFuture(null)
                : CompletableFuture.supplyAsync(() -> (DressBySeriesDTO) local.apply(null));
        String language = languageKey();
        return stored.thenCompose(dto -> dto != null ? CompletableFuture.completedFuture(dto)
                : post("v1/earphone/dress/series/themes", productId, colorId, seriesId)
                        .thenApply(elements -> toList(elements, PersonalDressInfoDO.class))
                        .thenApplyAsync(list -> (DressBySeriesDTO) new PersonalDressAction("requestDressBySeries", productId, this, colorId, seriesId, language).invoke(list))
                        .exceptionally(error -> {
                            LogUtil.w(TAG, "requestDressBySeries " + seriesId + " failed: " + error);
                            return (DressBySeriesDTO) local.apply(error);
                        }));
    }

    private CompletableFuture<List<JsonElement>> post(String path, String productId, int colorId, int seriesId) {
        JSONObject body;
        try {
            body = new JSONObject().put("productId", productId).put("color", colorId).put("language", languageKey());
            if (seriesId >= 0) {
                body.put("seriesId", seriesId);
            }
        } catch (JSONException e) {
            return CompletableFuture.failedFuture(e);
        }
        return NetworkDownloader.getInstance().post(path, body.toString(), "post " + path).thenApply(text -> {
            @SuppressWarnings("unchecked")
            List<JsonElement> data = (List<JsonElement>) ResponseParser.parse(ResponseParser.ListResultType.class, text);
            if (data == null) {
                throw new CompletionException(new IOException("no data from " + path));
            }
            return data;
        });
    }

    private static <T> List<T> toList(List<JsonElement> elements, Class<T> cls) {
        List<T> list = new ArrayList<>(elements.size());
        for (JsonElement element : elements) {
            list.add(GSON.fromJson(element, cls));
        }
        return list;
    }

    // ---- files ----

    private static File dressDir(String productId, String themeId) {
        return new File(new File(new File(AppContextHolder.context.getFilesDir(), "melody-dress"), productId), themeId);
    }

    /** The directory of the stored dress of key (buildKey), or "" when there is none. */
    public String resolvePath(String key) {
        PersonalDressEntity entity = dressMap.get(key);
        return entity == null ? "" : dressDir(entity.getMProductId(), entity.getThemeId()).getAbsolutePath();
    }

    /** The pop-up animation of the dress of key, when it has been downloaded. */
    public File fetchNormalFile(int colorId, String key) {
        return storedFile(key, false);
    }

    /** The dark-mode pop-up animation of the dress of key, when it has been downloaded. */
    public File fetchNightFile(int colorId, String key) {
        return storedFile(key, true);
    }

    private File storedFile(String key, boolean night) {
        PersonalDressEntity entity = dressMap.get(key);
        if (entity == null) {
            return null;
        }
        File file = new File(dressDir(entity.getMProductId(), entity.getThemeId()), night ? "anim_dark" : "anim");
        return file.exists() ? file : null;
    }

    public static void onDownloadComplete(File file) {
        LogUtil.d(TAG, "onDownloadComplete " + file + " " + file.length());
    }

    /** Downloads url (checked against sha256) into the dress directory as name, unless it is there. */
    private CompletableFuture<File> download(String productId, String themeId, String name, String url, String sha256, ZenModeListener listener) {
        File target = new File(dressDir(productId, themeId), name);
        if (target.exists() && (TextUtils.isEmpty(sha256) || sha256.equalsIgnoreCase(FileCopyUtils.computeDigest(target)))) {
            return CompletableFuture.completedFuture(target);
        }
        if (TextUtils.isEmpty(url)) {
            return CompletableFuture.completedFuture(null);
        }
        return NetworkDownloader.getInstance().downloadFile(url, sha256, "SHA-256", listener).thenApply(file -> {
            target.getParentFile().mkdirs();
            if (!FileCopyUtils.moveFile(file, target)) {
                throw new CompletionException(new IOException("move " + file + " to " + target));
            }
            return target;
        });
    }

    @Override
    public CompletableFuture<?> applyDress(PersonalDressDTO.PersonalDressData data, String productId, String resourceId, ZenModeListener listener) {
        String themeId = data.getThemeId();
        CompletableFuture<File> anim = download(productId, themeId, "anim", data.getAnimUrl(), data.getAnimSHA256(), listener);
        CompletableFuture<File> dark = download(productId, themeId, "anim_dark", data.getDarkAnimUrl(), data.getDarkAnimSHA256(), listener);
        CompletableFuture<File> card = download(productId, themeId, "card.zip", data.getCardZipUrl(), data.getCardZipSHA256(), listener);
        // Off the caller's thread: a dress with nothing to download (a custom dress) is done at once on the
        // main thread, and what follows stores the pop-up dress, which the database refuses there.
        return CompletableFuture.allOf(anim, dark, card).thenApplyAsync(v -> {
            onDownloadComplete(anim.join() != null ? anim.join() : dressDir(productId, themeId));
            return dressDir(productId, themeId);
        });
    }

    @Override
    public CompletableFuture<File> downloadTone(String address, PersonalDressDTO.PersonalDressData data, ZenModeListener listener) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        String productId = earphone != null ? earphone.getProductId() : "unknown";
        return download(productId, data.getThemeId(), "tone", data.getToneUrl(), data.getToneSHA256(), listener);
    }

    @Override
    public CompletableFuture<File> downloadTonePreview(String address, String url, String sha256, String themeId) {
        EarphoneDTO earphone = EarphoneRepository2.getInstance().findEarphone(address);
        String productId = earphone != null ? earphone.getProductId() : "unknown";
        return download(productId, themeId, "tone_preview", url, sha256, null);
    }

    /** The verify information (size, CRC32, name) of the tone file that goes to the earphones. */
    @Override
    public void startToneTransfer(String path, String address) {
        File file = new File(path);
        CompletableFuture.supplyAsync(() -> {
            CRC32 crc = new CRC32();
            byte[] buffer = new byte[FileCopyUtils.BUFFER_SIZE];
            try (InputStream in = new FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    crc.update(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new CompletionException(e);
            }
            return new ToneFileVerifyInformationDTO(0, (int) file.length(), crc.getValue(), file.getName());
        }).thenCompose(info -> (CompletableFuture<?>) new app.callback.SupplierDispatch(7, info, address).get())
                .exceptionally(error -> {
                    LogUtil.w(TAG, "startToneTransfer " + LogUtil.maskAddress(address) + " failed: " + error);
                    return null;
                });
    }

    @Override
    public void onToneTransferFinished() {
        LogUtil.d(TAG, "onToneTransferFinished");
    }
}
