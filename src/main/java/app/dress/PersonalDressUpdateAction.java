/*
 * Merges one product and color's server list of personal dress entries into the local cache held
 * by the repository. Entries are filtered, then each one updates a matching cached entity or is
 * inserted as a new one, in both the in-memory map and the DAO. Local entries that the server no
 * longer lists, or lists as taken down, are then deleted. If the device's selected ear tone or pop
 * theme was taken down, it is reset to theme "1". Finally this product and color's slot in
 * repository.personalDressList is replaced with a freshly built PersonalDressDTO, which is
 * returned; dressMap is read only after waiting on repository.loadFuture.
 */
package app.dress;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.melody.common.util.CollectionUtils;
import kotlin.jvm.functions.Function1;

import app.dispatch4.SwitchLambda;

import android.os.Bundle;
import android.text.TextUtils;

import app.util.convert.BundleHelper;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.PreferenceUtils;
import com.oplus.melody.model.db.PersonalDressDao;
import com.oplus.melody.model.db.PersonalDressEntity;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;
import com.oplus.melody.model.repository.earphone.EarToneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;
import com.oplus.melody.model.repository.personaldress.ToneFileVerifyInformationDTO;

import app.connection.ActionDispatcher;
import app.melody.dispatch.ConsumerDispatcher;
import app.callbacks.ViewModelCallbackMapper;
import app.melody.task.WhitelistRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Kotlin single-argument callback that receives the server's dress list; every field is fixed at
 * construction and selects which product, color, device and text key the merge applies to.
 */
public final class PersonalDressUpdateAction implements Function1 {
    /**
     * Text put in front of the "end" debug log line, so that a log can be tied to the request that
     * produced this list.
     */
    public final String logPrefix;
    public final String productId;
    public final PersonalDressRepositoryServerImpl repository;
    /**
     * Together with productId, this picks out which cached entities, preference key and DTO slot
     * this call reads and replaces.
     */
    public final int colorId;
    public final String deviceAddress;
    /**
     * Key under which the server's title and summary are stored inside each entity's JSON-encoded
     * Bundle.
     */
    public final String bundleKey;

    public PersonalDressUpdateAction(String logPrefix, String productId, PersonalDressRepositoryServerImpl repository, int colorId, String deviceAddress, String bundleKey) {
        this.logPrefix = logPrefix;
        this.productId = productId;
        this.repository = repository;
        this.colorId = colorId;
        this.deviceAddress = deviceAddress;
        this.bundleKey = bundleKey;
    }

    @Override
    public final Object invoke(Object obj) {
        // Unchecked cast; the list may be null for the logging block, but the checkNotNull below
        // throws before any merging happens on a null list.
        List<PersonalDressInfoDO> list = (List<PersonalDressInfoDO>) obj;
        if (LogUtil.isLogEnabled()) {
            ArrayList<String> themeIds;
            if (list != null) {
                // sizeOrDefault only sets the initial capacity of the log list; it does not change
                // its contents.
                themeIds = new ArrayList<>(CollectionUtils.sizeOrDefault(list, 10));
                for (PersonalDressInfoDO personalDressInfoDO : list) {
                    themeIds.add(personalDressInfoDO.getThemeIdentifier());
                }
            } else {
                themeIds = null;
            }
            LogUtil.d("PersonalDressRepository", logPrefix + " end " + themeIds);
        }
        // dressFilterList stays null when the whitelist has no config for this product or the
        // config has no function; that null is still passed to matchesFilter.
        WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(productId, null);
        WhitelistConfigDTO.Function function;
        List<WhitelistConfigDTO.DressFilter> dressFilterList;
        if (config != null && (function = config.getFunction()) != null) {
            dressFilterList = function.getDressFilterList();
        } else {
            dressFilterList = null;
        }
        Intrinsics.checkNotNull(list);
        // publish status 4 marks a dress that has been taken down
        ArrayList<PersonalDressInfoDO> arrayList = new ArrayList<>();
        // Null elements are dropped here, so arrayList holds only non-null entries that are not
        // taken down and that pass the whitelist filter; it is used both for the merge and for the
        // returned DTO.
        for (PersonalDressInfoDO personalDressInfoDO : list) {
            if (personalDressInfoDO != null) {
                Integer publishStatus = personalDressInfoDO.getPublishStatus();
                if ((publishStatus == null || publishStatus.intValue() != 4)
                        && repository.matchesFilter(personalDressInfoDO.getThemeIdentifier(), dressFilterList)) {
                    arrayList.add(personalDressInfoDO);
                }
            }
        }
        int n10 = arrayList.size();
        // Becomes true once any entry is inserted as new, as opposed to updated; it drives the
        // new-dress flag below.
        boolean bl2 = false;
        for (int i10 = 0; i10 < n10; ++i10) {
            PersonalDressInfoDO dressInfo = arrayList.get(i10);
            Intrinsics.checkNotNull(dressInfo);
            // Blocks until the repository's initial load finishes, so dressMap is populated before
            // it is scanned; once the future is complete, later calls return at once.
            repository.loadFuture.join();
            ConcurrentHashMap<String, PersonalDressEntity> concurrentHashMap = repository.dressMap;
            Iterator<PersonalDressEntity> entityIterator = concurrentHashMap.values().iterator();
            PersonalDressEntity entity;
            // Linear scan over every cached entity; the first one with the same product id, theme
            // id and color id is updated in place and the loop breaks, otherwise entity ends as
            // null and the insert branch runs.
            while (true) {
                if (!entityIterator.hasNext()) {
                    entity = null;
                    break;
                }
                entity = entityIterator.next();
                if (!TextUtils.equals(entity.getMProductId(), productId)
                        || !TextUtils.equals(entity.getThemeId(), dressInfo.getThemeIdentifier())
                        || entity.getMColorId() != colorId) {
                    continue;
                }
                // Copies each server field onto the cached entity; a null numeric field is stored
                // as 0, a null activity flag as false and a null id as "-1".
                entity.setAnimSHA256(dressInfo.getAnimSHA256());
                Integer animSize = dressInfo.getAnimSize();
                entity.setAnimSize(animSize != null ? animSize.intValue() : 0);
                entity.setAnimUploadTime(dressInfo.getAnimUploadTime());
                entity.setAnimUrl(dressInfo.getAnimUrl());
                entity.setDarkAnimSHA256(dressInfo.getDarkAnimSHA256());
                Integer darkAnimSize = dressInfo.getDarkAnimSize();
                entity.setDarkAnimSize(darkAnimSize != null ? darkAnimSize.intValue() : 0);
                entity.setDarkAnimUploadTime(dressInfo.getDarkAnimUploadTime());
                entity.setDarkAnimUrl(dressInfo.getDarkAnimUrl());
                entity.setDarkPreviewAnim(dressInfo.getDarkPreviewAnim());
                entity.setDarkPreviewAnimSHA256(dressInfo.getDarkPreviewAnimSHA256());
                Integer darkPreviewAnimSize = dressInfo.getDarkPreviewAnimSize();
                entity.setDarkPreviewAnimSize(darkPreviewAnimSize != null ? darkPreviewAnimSize.intValue() : 0);
                String id = dressInfo.getId();
                if (id == null) {
                    id = "-1";
                }
                entity.setId(id);
                Integer animType = dressInfo.getAnimType();
                entity.setAnimStatic(animType != null ? animType.intValue() : 0);
                entity.setPreviewAnim(dressInfo.getPreviewAnim());
                entity.setPreviewAnimSHA256(dressInfo.getPreviewAnimSHA256());
                Integer previewAnimSize = dressInfo.getPreviewAnimSize();
                entity.setPreviewAnimSize(previewAnimSize != null ? previewAnimSize.intValue() : 0);
                entity.setPreviewDetailImgUrl(dressInfo.getPreviewDetailImgUrl());
                entity.setPreviewListImgUrl(dressInfo.getPreviewListImgUrl());
                // The title is kept as a JSON-encoded Bundle: the stored JSON is turned back into
                // a Bundle, or a fresh one if that gives null, and only the bundleKey entry is
                // replaced before the Bundle is encoded back to JSON.
                Bundle titleBundle = JsonUtils.toBundle(entity.getTitle());
                if (titleBundle == null) {
                    titleBundle = new Bundle();
                }
                titleBundle.putString(bundleKey, dressInfo.getTitle());
                entity.setTitle(JsonUtils.toJson(titleBundle));
                entity.setThemeId(dressInfo.getThemeIdentifier());
                // Same merge as the title, applied to the summary under the same bundleKey.
                Bundle summaryBundle = JsonUtils.toBundle(entity.getSummary());
                if (summaryBundle == null) {
                    summaryBundle = new Bundle();
                }
                summaryBundle.putString(bundleKey, dressInfo.getSummary());
                entity.setSummary(JsonUtils.toJson(summaryBundle));
                entity.setToneSHA256(dressInfo.getToneSHA256());
                Integer toneSize = dressInfo.getToneSize();
                entity.setToneSize(toneSize != null ? toneSize.intValue() : 0);
                entity.setToneUploadTime(dressInfo.getToneUploadTime());
                entity.setToneUrl(dressInfo.getToneUrl());
                entity.setTonePreviewSHA256(dressInfo.getPreviewToneSHA256());
                Integer previewToneSize = dressInfo.getPreviewToneSize();
                entity.setTonePreviewSize(previewToneSize != null ? previewToneSize.intValue() : 0);
                entity.setTonePreviewUrl(dressInfo.getPreviewToneUrl());
                Integer materialType = dressInfo.getMaterialType();
                entity.setMaterialType(materialType != null ? materialType.intValue() : 0);
                Integer publishStatus = dressInfo.getPublishStatus();
                entity.setPublishStatus(publishStatus != null ? publishStatus.intValue() : 0);
                Integer priority = dressInfo.getPriority();
                entity.setPriority(priority != null ? priority.intValue() : 0);
                entity.setTags(dressInfo.getTags());
                entity.setCardZipUrl(dressInfo.getCardZipUrl());
                entity.setCardZipSHA256(dressInfo.getCardZipSHA256());
                Integer downloadCount = dressInfo.getDownloadCount();
                entity.setDownloadCount(downloadCount != null ? downloadCount.intValue() : 0);
                Boolean activity = dressInfo.getActivity();
                entity.setActivity(activity != null ? activity.booleanValue() : false);
                break;
            }
            // Map key built from color, theme and product; the same key is used for the insert and
            // for the update, so an updated entity is stored under it whatever key it was found
            // under.
            String entityKey = PersonalDressRepositoryServerImpl.buildKey(colorId, dressInfo.getThemeIdentifier(), productId);
            PersonalDressDao personalDressDao = repository.dressDao;
            // No cached match: a new entity is built from the server entry with the same null
            // defaults, but its title and summary Bundles start empty and hold only the bundleKey
            // entry.
            if (entity == null) {
                PersonalDressEntity personalDressEntity = new PersonalDressEntity();
                personalDressEntity.setMColorId(colorId);
                personalDressEntity.setMProductId(productId);
                Bundle titleBundle = new Bundle();
                titleBundle.putString(bundleKey, dressInfo.getTitle());
                personalDressEntity.setTitle(JsonUtils.toJson(titleBundle));
                Bundle bundle = new Bundle();
                bundle.putString(bundleKey, dressInfo.getSummary());
                personalDressEntity.setSummary(JsonUtils.toJson(bundle));
                personalDressEntity.setAnimSHA256(dressInfo.getAnimSHA256());
                Integer animSize = dressInfo.getAnimSize();
                personalDressEntity.setAnimSize(animSize != null ? animSize.intValue() : 0);
                personalDressEntity.setAnimUploadTime(dressInfo.getAnimUploadTime());
                personalDressEntity.setAnimUrl(dressInfo.getAnimUrl());
                personalDressEntity.setDarkAnimSHA256(dressInfo.getDarkAnimSHA256());
                Integer darkAnimSize = dressInfo.getDarkAnimSize();
                personalDressEntity.setDarkAnimSize(darkAnimSize != null ? darkAnimSize.intValue() : 0);
                personalDressEntity.setDarkAnimUploadTime(dressInfo.getDarkAnimUploadTime());
                personalDressEntity.setDarkAnimUrl(dressInfo.getDarkAnimUrl());
                personalDressEntity.setDarkPreviewAnim(dressInfo.getDarkPreviewAnim());
                personalDressEntity.setDarkPreviewAnimSHA256(dressInfo.getDarkPreviewAnimSHA256());
                Integer darkPreviewAnimSize = dressInfo.getDarkPreviewAnimSize();
                personalDressEntity.setDarkPreviewAnimSize(darkPreviewAnimSize != null ? darkPreviewAnimSize.intValue() : 0);
                String id = dressInfo.getId();
                if (id == null) {
                    id = "-1";
                }
                personalDressEntity.setId(id);
                Integer animType = dressInfo.getAnimType();
                personalDressEntity.setAnimStatic(animType != null ? animType.intValue() : 0);
                personalDressEntity.setPreviewAnim(dressInfo.getPreviewAnim());
                personalDressEntity.setPreviewAnimSHA256(dressInfo.getPreviewAnimSHA256());
                Integer previewAnimSize = dressInfo.getPreviewAnimSize();
                personalDressEntity.setPreviewAnimSize(previewAnimSize != null ? previewAnimSize.intValue() : 0);
                personalDressEntity.setPreviewDetailImgUrl(dressInfo.getPreviewDetailImgUrl());
                personalDressEntity.setPreviewListImgUrl(dressInfo.getPreviewListImgUrl());
                personalDressEntity.setThemeId(dressInfo.getThemeIdentifier());
                personalDressEntity.setToneSHA256(dressInfo.getToneSHA256());
                Integer toneSize = dressInfo.getToneSize();
                personalDressEntity.setToneSize(toneSize != null ? toneSize.intValue() : 0);
                personalDressEntity.setToneUploadTime(dressInfo.getToneUploadTime());
                personalDressEntity.setToneUrl(dressInfo.getToneUrl());
                personalDressEntity.setTonePreviewSHA256(dressInfo.getPreviewToneSHA256());
                Integer previewToneSize = dressInfo.getPreviewToneSize();
                personalDressEntity.setTonePreviewSize(previewToneSize != null ? previewToneSize.intValue() : 0);
                personalDressEntity.setTonePreviewUrl(dressInfo.getPreviewToneUrl());
                Integer materialType = dressInfo.getMaterialType();
                personalDressEntity.setMaterialType(materialType != null ? materialType.intValue() : 0);
                Integer publishStatus = dressInfo.getPublishStatus();
                personalDressEntity.setPublishStatus(publishStatus != null ? publishStatus.intValue() : 0);
                Integer priority = dressInfo.getPriority();
                personalDressEntity.setPriority(priority != null ? priority.intValue() : 0);
                personalDressEntity.setTags(dressInfo.getTags());
                personalDressEntity.setCardZipUrl(dressInfo.getCardZipUrl());
                personalDressEntity.setCardZipSHA256(dressInfo.getCardZipSHA256());
                Integer downloadCount = dressInfo.getDownloadCount();
                personalDressEntity.setDownloadCount(downloadCount != null ? downloadCount.intValue() : 0);
                Boolean activity = dressInfo.getActivity();
                personalDressEntity.setActivity(activity != null ? activity.booleanValue() : false);
                // When the repository has no DAO, only the in-memory map changes and nothing is
                // written to the database.
                if (personalDressDao != null) {
                    personalDressDao.insert(personalDressEntity);
                }
                concurrentHashMap.put(entityKey, personalDressEntity);
                LogUtil.d("PersonalDressRepository", "insertNewData key = " + entityKey + " priority = " + dressInfo.getPriority());
                bl2 = true;
            } else {
                // Existing entity: it was already changed in place in the scan above, so this step
                // only persists it and puts it back into the map.
                if (personalDressDao != null) {
                    personalDressDao.update(entity);
                }
                concurrentHashMap.put(entityKey, entity);
                LogUtil.d("PersonalDressRepository", "updateNewData key = " + entityKey + " priority = " + dressInfo.getPriority());
            }
        }
        // Reading the application context throws UninitializedPropertyAccessException when no
        // application has been stored yet.
        HeyMelodyApplication heyMelodyApplication = AppContextHolder.application;
        if (heyMelodyApplication == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // With a stored preference for this product and color, the new-dress flag is raised only
        // when something was inserted. With no stored preference it is called with false, even if
        // entries were inserted, so the first sync does not mark dresses as new.
        String preferenceKey = PersonalDressRepositoryServerImpl.buildPreferenceKey(colorId, productId);
        if (PreferenceUtils.getPreferences(heyMelodyApplication).contains(preferenceKey)) {
            if (bl2) {
                repository.updateNewDressFlag(productId, colorId, true);
            }
        } else {
            repository.updateNewDressFlag(productId, colorId, false);
        }
        if (LogUtil.isLogEnabled()) {
            // Debug output of every raw server entry, including taken-down ones, before the
            // deletion pass.
            for (PersonalDressInfoDO personalDressInfoDO : list) {
                LogUtil.d("PersonalDressRepository", "takeDownPersonalEntity theme = " + personalDressInfoDO.getThemeIdentifier() + ", publish = " + personalDressInfoDO.getPublishStatus());
            }
        }
        // Waits on the load again before the take-down pass reads the map.
        repository.loadFuture.join();
        ConcurrentHashMap<String, PersonalDressEntity> entityCache = repository.dressMap;
        ArrayList<PersonalDressEntity> localEntities = new ArrayList<>();
        for (PersonalDressEntity localEntity : entityCache.values()) {
            // Collects only the cached entities of this product and color, so entries of other
            // products or colors are never deleted here.
            if (TextUtils.equals(productId, localEntity.getMProductId()) && colorId == localEntity.getMColorId()) {
                localEntities.add(localEntity);
            }
        }
        // local entries missing from the server list, or marked as taken down there
        ArrayList<PersonalDressEntity> takeDownList = new ArrayList<>();
        int localSize = localEntities.size();
        // For each local entity, the first server entry with the same theme id decides its fate.
        // The entity is kept unless there is no such entry or that entry has status 4. For
        // example, local themes A and B with server entries A (status 4) and C puts both A and B
        // on the take-down list.
        for (int n11 = 0; n11 < localSize; ++n11) {
            PersonalDressEntity personalDressEntity = localEntities.get(n11);
            PersonalDressInfoDO matched = null;
            for (PersonalDressInfoDO candidate : list) {
                if (TextUtils.equals(candidate.getThemeIdentifier(), personalDressEntity.getThemeId())) {
                    matched = candidate;
                    break;
                }
            }
            if (matched != null) {
                Integer publishStatus = matched.getPublishStatus();
                if (publishStatus == null || publishStatus.intValue() != 4) {
                    continue;
                }
            }
            takeDownList.add(personalDressEntity);
        }
        int takeDownSize = takeDownList.size();
        for (int n11 = 0; n11 < takeDownSize; ++n11) {
            PersonalDressEntity personalDressEntity = takeDownList.get(n11);
            String themeId = personalDressEntity.getThemeId();
            String entityProductId = personalDressEntity.getMProductId();
            // The key is rebuilt from the entity's own fields, so it matches the key used when it
            // was put into the map during the merge.
            String entityKey = PersonalDressRepositoryServerImpl.buildKey(personalDressEntity.getMColorId(), themeId, entityProductId);
            LogUtil.d("PersonalDressRepository", "take down key = " + entityKey);
            entityCache.remove(entityKey);
            PersonalDressDao personalDressDao = repository.dressDao;
            if (personalDressDao != null) {
                personalDressDao.delete(personalDressEntity);
            }
        }
        // Finds the ear tone the connected device has selected: the first tone whose isSelect() is
        // 1, turned into a string from its id.
        EarphoneDTO earphone = EarphoneRepository2.getInstance().getEarphone(deviceAddress);
        String toneTheme;
        if (earphone != null) {
            Iterable<EarToneDTO> earTones = earphone.getEarTones();
            if (earTones != null) {
                EarToneDTO selectedTone = null;
                for (EarToneDTO earTone : earTones) {
                    if (earTone.isSelect() == 1) {
                        selectedTone = earTone;
                        break;
                    }
                }
                if (selectedTone != null) {
                    toneTheme = String.valueOf(selectedTone.getId());
                } else {
                    toneTheme = null;
                }
            } else {
                toneTheme = null;
            }
        } else {
            toneTheme = null;
        }
        // With no earphone, no tones, no selected tone or an empty id, the tone theme falls back
        // to "1", which the loop below never resets.
        if (toneTheme == null || toneTheme.length() == 0) {
            toneTheme = "1";
        }
        String popTheme = repository.getPopTheme(deviceAddress);
        LogUtil.d("PersonalDressRepository", "toneTheme = " + toneTheme + ", popTheme = " + popTheme);
        // For each server entry, a selected non-default tone or pop theme that the server now
        // marks with status 4 is reset to theme "1" on this device.
        for (PersonalDressInfoDO personalDressInfoDO : list) {
            if (!toneTheme.equals("1") && Intrinsics.areEqual(personalDressInfoDO.getThemeIdentifier(), toneTheme)) {
                Integer publishStatus = personalDressInfoDO.getPublishStatus();
                if (publishStatus != null && publishStatus.intValue() == 4) {
                    LogUtil.d("PersonalDressRepository", "recoveryDefaultTone " + LogUtil.mask(deviceAddress));
                    // The tone reset is sent asynchronously: the future's result is passed to
                    // SwitchLambda through ConsumerDispatcher, and a failure goes to
                    // ViewModelCallbackMapper, so this method does not wait for the device.
                    ToneFileVerifyInformationDTO verifyInformation = new ToneFileVerifyInformationDTO(1, 0, 0, "1");
                    CompletableFuture future = EarphoneRepository2.getInstance().setEarTone(deviceAddress, verifyInformation);
                    SwitchLambda callback = new SwitchLambda(6, repository, deviceAddress);
                    future.thenAccept(new ConsumerDispatcher(callback, 10)).exceptionally(new ViewModelCallbackMapper(21));
                }
            }
            // The continue only skips the pop-theme reset; the tone check for the same entry has
            // already run above.
            if (!Intrinsics.areEqual(popTheme, "1") && Intrinsics.areEqual(personalDressInfoDO.getThemeIdentifier(), popTheme)) {
                Integer publishStatus = personalDressInfoDO.getPublishStatus();
                if (publishStatus == null || publishStatus.intValue() != 4) {
                    continue;
                }
                repository.setPopTheme(deviceAddress, "1", false);
            }
        }
        int filteredSize = arrayList.size();
        // Logs the product, color and number of entries that passed filtering.
        ActionDispatcher.logWithIndex(BundleHelper.concatMixed(colorId, "updatePersonalDressInfo , productId = ", productId, ", int = ", ", size = "), filteredSize, "PersonalDressRepository");
        // Keeps every DTO that belongs to another product or color and drops the old one for this
        // pair, so the rebuilt list holds exactly one DTO per call's product and color.
        Iterable dressList = repository.personalDressList;
        ArrayList<PersonalDressDTO> otherDresses = new ArrayList<>();
        for (Object item : dressList) {
            PersonalDressDTO dress = (PersonalDressDTO) item;
            if (dress.getColor() == colorId && TextUtils.equals(dress.getProductId(), productId)) {
                continue;
            }
            otherDresses.add(dress);
        }
        // The DTO starts from constructor defaults; product and color are set explicitly right
        // after.
        PersonalDressDTO personalDressDTO = new PersonalDressDTO(null, 0, null, 7, null);
        personalDressDTO.setProductId(productId);
        personalDressDTO.setColor(colorId);
        // One data item per filtered entry, in server order; fillDressData copies the entry's
        // fields and reads its title and summary under bundleKey.
        ArrayList<PersonalDressDTO.PersonalDressData> dataList = new ArrayList<>(CollectionUtils.sizeOrDefault(arrayList, 10));
        int dataSize = arrayList.size();
        for (int n12 = 0; n12 < dataSize; ++n12) {
            PersonalDressInfoDO personalDressInfoDO = arrayList.get(n12);
            PersonalDressDTO.PersonalDressData personalDressData = new PersonalDressDTO.PersonalDressData(null, 0, 0, null, null, null, 0, null, null, null, null, 0, null, 0, 0, null, null, 0, null, null, null, null, null, null, 0, null, null, null, 0, null, 0, 0, null, null, null, 0, false, -1, 31, null);
            PersonalDressRepositoryServerImpl.fillDressData(personalDressData, personalDressInfoDO, bundleKey);
            dataList.add(personalDressData);
        }
        personalDressDTO.setPersonalDressData(dataList);
        // A new list object is assigned rather than the existing one being modified; this product
        // and color's DTO always ends up last.
        ArrayList newDressList = new ArrayList<>(otherDresses.size() + 1);
        newDressList.addAll(otherDresses);
        newDressList.add(personalDressDTO);
        repository.personalDressList = newDressList;
        // Returns the DTO just stored, which holds only the filtered entries, not the taken-down
        // ones.
        return personalDressDTO;
    }
}
