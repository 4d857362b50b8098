/*
 * Holds two unrelated Function1 callbacks selected by kind, and the constructor used decides what
 * each field means. Kind 0 takes the series list fetched from the server and reconciles it with
 * the series stored for one color and product. It does this through the repository's entity DAO in
 * three steps, update, insert and delete, then returns a new DressSeriesDTO built only from the
 * server list. The stored DTO is read once at the start, so rows written during the call do not
 * change which series later steps treat as local. Kind 1 puts its stored values into a TrackEvent,
 * sends it and returns Unit.
 */
package app.dress;

import kotlin.jvm.functions.Function1;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.PersonalDressSeriesEntity;
import com.oplus.melody.model.db.BaseEntityDao;
import com.oplus.melody.model.net.data.PersonalDressSeriesInfoDO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import com.oplus.melody.common.util.CollectionUtils;

import kotlin.jvm.internal.Intrinsics;

import app.track.TrackEvent;

import app.track2.TrackUtils;

import app.headset.support.GeneralHelper;

public final class DressSeriesSyncFunction implements Function1 {
    /**
     * The constructor taking a PersonalDressRepositoryServerImpl sets 0, and the one taking a
     * String owner sets 1, which invoke handles in its default branch.
     */
    public final int kind;
    /**
     * Kind 0 uses this with productId to read the stored series and to build entities; kind 1
     * sends it as fun_type.
     */
    public final int color;
    /**
     * Kind 0 uses this as the prefix of a debug log line; kind 1 sends it as status_value, but
     * only when it is non-empty.
     */
    public final String label;
    public final String productId;
    /**
     * Kind 0 uses this as the map key for server names and summaries and passes it to buildEntity;
     * kind 1 hashes it before sending it as earbuds_addr_id.
     */
    public final String key;
    /**
     * Kind 0 needs the repository here and kind 1 a String for GeneralHelper.buildInfo; the cast
     * in invoke fails if the type does not match the kind.
     */
    public final Object owner;

    // kind 1: fills a tracking event
    public DressSeriesSyncFunction(int color, String label, String productId, String key, String owner) {
        this.kind = 1;
        this.color = color;
        this.label = label;
        this.productId = productId;
        this.key = key;
        this.owner = owner;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                List<PersonalDressSeriesInfoDO> seriesList = (List<PersonalDressSeriesInfoDO>) value;
                // The id list is built only for this debug line, so it is skipped when debug
                // logging is off; a null server list is logged as null.
                if (LogUtil.isDebugEnabled()) {
                    ArrayList arrayList;
                    if (seriesList != null) {
                        arrayList = new ArrayList(CollectionUtils.sizeOrDefault(seriesList, 10));
                        for (PersonalDressSeriesInfoDO info : seriesList) {
                            arrayList.add(info.getId());
                        }
                    } else {
                        arrayList = null;
                    }
                    LogUtil.debug("PersonalDressRepository", this.label + " end " + arrayList);
                }
                // From here a null server list counts as empty: nothing is updated or inserted,
                // every stored series is deleted, and the result has an empty series list.
                if (seriesList == null) {
                    seriesList = Collections.EMPTY_LIST;
                }
                Intrinsics.checkNotNullExpressionValue(seriesList, "nullToEmpty(...)");
                PersonalDressRepositoryServerImpl repository = (PersonalDressRepositoryServerImpl) this.owner;
                DressSeriesDTO localData = repository.getDressSeries(this.color, this.productId);
                // When nothing is stored for this color and product, a newly built DTO is used, so
                // the later steps need no null check on localData itself.
                if (localData == null) {
                    localData = new DressSeriesDTO(null, 0, null, 7, null);
                }
                List<DressSeriesDTO.SeriesData> localSeriesList = localData.getSeriesList();
                ArrayList localIds;
                // localIds stays null when the stored DTO has no series list, and then no server
                // series is treated as an update.
                if (localSeriesList != null) {
                    localIds = new ArrayList(CollectionUtils.sizeOrDefault(localSeriesList, 10));
                    for (DressSeriesDTO.SeriesData data : localSeriesList) {
                        localIds.add(Integer.valueOf(data.getId()));
                    }
                } else {
                    localIds = null;
                }
                // series known both locally and on the server are updated
                ArrayList arrayList2 = new ArrayList();
                for (PersonalDressSeriesInfoDO info : seriesList) {
                    // contains compares boxed Integers with equals, so a server entry with a null
                    // id never counts as an update.
                    if (localIds != null && localIds.contains(info.getId())) {
                        arrayList2.add(info);
                    }
                }
                String key = this.key;
                // A null DAO skips every database write below, but the returned DTO is still
                // built.
                BaseEntityDao dao = repository.entityDao;
                if (!arrayList2.isEmpty()) {
                    if (LogUtil.isDebugEnabled()) {
                        ArrayList arrayList3 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList2, 10));
                        for (Object item : arrayList2) {
                            arrayList3.add(((PersonalDressSeriesInfoDO) item).getId());
                        }
                        LogUtil.debug("PersonalDressRepository", "updateSeriesDb: updateList=" + arrayList3);
                    }
                    ArrayList arrayList4 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList2, 10));
                    for (Object item : arrayList2) {
                        PersonalDressSeriesInfoDO personalDressSeriesInfoDO = (PersonalDressSeriesInfoDO) item;
                        // Each entity starts from the server data and then takes the stored
                        // primary id, merged texts and theme id list of the first stored entry
                        // with the same id, so the stored row's primary id and theme ids carry
                        // over.
                        PersonalDressSeriesEntity entity = PersonalDressRepositoryServerImpl.buildEntity(key, this.productId, this.color, personalDressSeriesInfoDO);
                        List<DressSeriesDTO.SeriesData> currentList = localData.getSeriesList();
                        if (currentList != null) {
                            DressSeriesDTO.SeriesData seriesData = null;
                            for (DressSeriesDTO.SeriesData data : currentList) {
                                Integer id = personalDressSeriesInfoDO.getId();
                                if (id != null && data.getId() == id.intValue()) {
                                    seriesData = data;
                                    break;
                                }
                            }
                            if (seriesData != null) {
                                entity.setPrimaryId(seriesData.getPrimaryId());
                                // keep the stored texts of other languages, the current one comes from the server
                                Map<String, String> seriesName = seriesData.getSeriesName();
                                Map names;
                                if (seriesName != null) {
                                    names = new LinkedHashMap<>();
                                    for (Map.Entry<String, String> entry : seriesName.entrySet()) {
                                        // For example, stored names {a: x, b: y} with key a become
                                        // {b: y, a: server name}. A null stored map stays null.
                                        if (!TextUtils.equals(entry.getKey(), key)) {
                                            names.put(entry.getKey(), entry.getValue());
                                        }
                                    }
                                    String serverName = personalDressSeriesInfoDO.getSeriesName();
                                    // A null server name is stored as an empty string, so the
                                    // current key is always present in a merged map.
                                    names.put(key, serverName != null ? serverName : "");
                                } else {
                                    names = null;
                                }
                                entity.setSeriesName(names);
                                Map<String, String> summary = seriesData.getSummary();
                                Map summaries;
                                // Summaries merge the same way as names: other keys are kept, the
                                // current key gets the server summary or an empty string, and a
                                // null stored map stays null.
                                if (summary != null) {
                                    summaries = new LinkedHashMap<>();
                                    for (Map.Entry<String, String> entry2 : summary.entrySet()) {
                                        if (!TextUtils.equals(entry2.getKey(), key)) {
                                            summaries.put(entry2.getKey(), entry2.getValue());
                                        }
                                    }
                                    String serverSummary = personalDressSeriesInfoDO.getSummary();
                                    summaries.put(key, serverSummary != null ? serverSummary : "");
                                } else {
                                    summaries = null;
                                }
                                entity.setSummary(summaries);
                                entity.setThemeIdList(seriesData.getThemeIdList());
                            }
                        }
                        arrayList4.add(entity);
                    }
                    if (dao != null) {
                        dao.update(arrayList4);
                    }
                }
                // series only on the server are inserted
                ArrayList arrayList5 = new ArrayList();
                // A server series counts as new when no stored entry has its id. An entry with a
                // null id always counts as new, and so does every entry when the stored list is
                // null.
                for (PersonalDressSeriesInfoDO personalDressSeriesInfoDO2 : seriesList) {
                    List<DressSeriesDTO.SeriesData> localSeriesList2 = localData.getSeriesList();
                    DressSeriesDTO.SeriesData found = null;
                    if (localSeriesList2 != null) {
                        for (DressSeriesDTO.SeriesData data : localSeriesList2) {
                            Integer id = personalDressSeriesInfoDO2.getId();
                            if (id != null && data.getId() == id.intValue()) {
                                found = data;
                                break;
                            }
                        }
                    }
                    if (found == null) {
                        arrayList5.add(personalDressSeriesInfoDO2);
                    }
                }
                if (!arrayList5.isEmpty()) {
                    ArrayList arrayList6 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList5, 10));
                    for (Object item : arrayList5) {
                        // This insert log has no isDebugEnabled guard, so the id strings are built
                        // on every insert.
                        arrayList6.add("seriesId:" + ((PersonalDressSeriesInfoDO) item).getId());
                    }
                    LogUtil.debug("PersonalDressRepository", "requestSeriesInfo insert db:" + arrayList6);
                    ArrayList arrayList7 = new ArrayList(CollectionUtils.sizeOrDefault(arrayList5, 10));
                    for (Object item : arrayList5) {
                        arrayList7.add(PersonalDressRepositoryServerImpl.buildEntity(key, this.productId, this.color, (PersonalDressSeriesInfoDO) item));
                    }
                    if (dao != null) {
                        dao.insert(arrayList7);
                    }
                }
                // series only stored locally are deleted
                List<DressSeriesDTO.SeriesData> seriesList3 = localData.getSeriesList();
                ArrayList listFindAllNotMatchList2;
                if (seriesList3 != null) {
                    listFindAllNotMatchList2 = new ArrayList();
                    for (DressSeriesDTO.SeriesData data : seriesList3) {
                        PersonalDressSeriesInfoDO match = null;
                        for (PersonalDressSeriesInfoDO info : seriesList) {
                            Integer id = info.getId();
                            if (id != null && id.intValue() == data.getId()) {
                                match = info;
                                break;
                            }
                        }
                        if (match == null) {
                            listFindAllNotMatchList2.add(data);
                        }
                    }
                } else {
                    listFindAllNotMatchList2 = null;
                }
                if (listFindAllNotMatchList2 != null && !listFindAllNotMatchList2.isEmpty()) {
                    ArrayList arrayList9 = new ArrayList(CollectionUtils.sizeOrDefault(listFindAllNotMatchList2, 10));
                    for (Object item : listFindAllNotMatchList2) {
                        arrayList9.add("seriesId:" + ((DressSeriesDTO.SeriesData) item).getId());
                    }
                    LogUtil.debug("PersonalDressRepository", "requestSeriesInfo delete db:" + arrayList9);
                    ArrayList arrayList10 = new ArrayList(CollectionUtils.sizeOrDefault(listFindAllNotMatchList2, 10));
                    for (Object item : listFindAllNotMatchList2) {
                        // A delete entity carries only the stored primary id, which is the only
                        // value set on it.
                        PersonalDressSeriesEntity personalDressSeriesEntity = new PersonalDressSeriesEntity();
                        personalDressSeriesEntity.setPrimaryId(((DressSeriesDTO.SeriesData) item).getPrimaryId());
                        arrayList10.add(personalDressSeriesEntity);
                    }
                    if (dao != null) {
                        dao.delete(arrayList10);
                    }
                }
                // The result is rebuilt from the server list alone, in server order; no primary id
                // or theme id list from the stored data is set on its entries.
                DressSeriesDTO dressSeriesDTO = new DressSeriesDTO(null, 0, null, 7, null);
                dressSeriesDTO.setProductId(this.productId);
                dressSeriesDTO.setColor(this.color);
                ArrayList<DressSeriesDTO.SeriesData> arrayList11 = new ArrayList<>(CollectionUtils.sizeOrDefault(seriesList, 10));
                for (PersonalDressSeriesInfoDO personalDressSeriesInfoDO3 : seriesList) {
                    DressSeriesDTO.SeriesData seriesData3 = new DressSeriesDTO.SeriesData(0, 0, null, null, null, 0, 0, null, null, null, null, null, 4095, null);
                    Integer id2 = personalDressSeriesInfoDO3.getId();
                    // A null server id becomes 0 in the result.
                    seriesData3.setId(id2 != null ? id2.intValue() : 0);
                    seriesData3.setIdentifyId(personalDressSeriesInfoDO3.getIdentifyId());
                    // The server name is put under key on top of whatever map the new SeriesData
                    // starts with, and a null name becomes an empty string; summaries follow the
                    // same rule.
                    Map names = CollectionUtils.toMutableMap(seriesData3.getSeriesName());
                    String seriesName = personalDressSeriesInfoDO3.getSeriesName();
                    if (seriesName == null) {
                        seriesName = "";
                    }
                    names.put(key, seriesName);
                    seriesData3.setSeriesName(names);
                    Map summaries = CollectionUtils.toMutableMap(seriesData3.getSummary());
                    String summary = personalDressSeriesInfoDO3.getSummary();
                    summaries.put(key, summary != null ? summary : "");
                    seriesData3.setSummary(summaries);
                    seriesData3.setPriority(personalDressSeriesInfoDO3.getPriority());
                    seriesData3.setThemeCount(personalDressSeriesInfoDO3.getThemeCount());
                    seriesData3.setBannerImgUrl(personalDressSeriesInfoDO3.getBannerImgUrl());
                    // Both times are stored as text through String.valueOf.
                    seriesData3.setCreateTime(String.valueOf(personalDressSeriesInfoDO3.getCreateTime()));
                    seriesData3.setUpdateTime(String.valueOf(personalDressSeriesInfoDO3.getUpdateTime()));
                    seriesData3.setBottomColor(personalDressSeriesInfoDO3.getBottomColor());
                    arrayList11.add(seriesData3);
                }
                dressSeriesDTO.setSeriesList(arrayList11);
                return dressSeriesDTO;
            }
            default: {
                TrackEvent trackEvent = (TrackEvent) value;
                // Each put passes the value first and the field name second.
                Intrinsics.checkNotNullParameter(trackEvent, "it");
                trackEvent.put(Integer.valueOf(this.color), "fun_type");
                String label = this.label;
                // TextUtils.isEmpty treats null and "" alike, so either one leaves status_value
                // out of the event.
                if (!TextUtils.isEmpty(label)) {
                    trackEvent.put(label, "status_value");
                }
                trackEvent.put(this.productId, "earbuds_id");
                trackEvent.put(TrackUtils.hashData(this.key), "earbuds_addr_id");
                // app_version takes the result of GeneralHelper.buildInfo, which is given the
                // event, the owner string and the field names earbuds_version, device_id and
                // os_version.
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "earbuds_version", (String) this.owner, "device_id", "os_version"), "app_version");
                // The event is sent only after every field is set, and Unit.INSTANCE is returned
                // because Function1 must return a value.
                trackEvent.send();
                return Unit.INSTANCE;
            }
        }
    }

    // kind 0: merges the server's series list into the local database
    public DressSeriesSyncFunction(String label, PersonalDressRepositoryServerImpl owner, int color, String productId, String key) {
        this.kind = 0;
        this.label = label;
        this.owner = owner;
        this.color = color;
        this.productId = productId;
        this.key = key;
    }
}
