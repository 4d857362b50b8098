/*
 * Kotlin callback whose behavior is chosen by $kind. Kinds 0 and 1 fill and send tracking events,
 * one for an earbuds ear-status or click setting and one for an equalizer setting. The default
 * kind takes a fetched list of dress infos and filters it by the whitelist config for the product.
 * It then saves the matching series to the database and returns a DressBySeriesDTO. Fields are
 * reused across kinds, so their meaning depends on which constructor set them.
 */
package app.earbuds;

import kotlin.jvm.internal.Intrinsics;
import com.oplus.melody.common.util.CollectionUtils;
import android.text.TextUtils;

import app.headset.support.GeneralHelper;
import app.melody.task.WhitelistRepository;
import app.track.TrackEvent;
import app.track2.TrackUtils;

import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.PersonalDressSeriesDao;
import com.oplus.melody.model.db.PersonalDressSeriesEntity;
import com.oplus.melody.model.net.data.PersonalDressInfoDO;
import com.oplus.melody.model.repository.personaldress.DressBySeriesDTO;
import com.oplus.melody.model.repository.personaldress.DressSeriesDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import com.oplus.melody.model.repository.personaldress.PersonalDressRepositoryServerImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PersonalDressAction implements kotlin.jvm.functions.Function1 {
    /**
     * Selects the branch in invoke: 0 and 1 pick the tracking events, and any other value picks
     * the dress-list handling.
     */
    public final int $kind;
    public final int code;
    public final int secondCode;
    /**
     * Earbuds id for the tracking kinds; in the default kind it is the product id used for the
     * whitelist lookup, the series fetch and the saved entity.
     */
    public final String count;
    public final String earbudsAddr;
    /**
     * Holds the earbuds version string for kinds 0 and 1 and the PersonalDressRepositoryServerImpl
     * for the default kind; each branch casts it to the type it expects.
     */
    public final Object repository;
    public final String setting;

    /**
     * Fixes $kind at 2, which invoke handles in its default branch; there setting is only the log
     * prefix, code is the color and secondCode is the series id.
     */
    public PersonalDressAction(String setting, String count, PersonalDressRepositoryServerImpl personalDressRepository, int code, int secondCode, String earbudsAddr) {
        this.$kind = 2;
        this.setting = setting;
        this.count = count;
        this.repository = personalDressRepository;
        this.code = code;
        this.secondCode = secondCode;
        this.earbudsAddr = earbudsAddr;
    }

    /**
     * Only kinds 0 and 1 fit this constructor. Any other kind reaches the default branch, which
     * casts repository to PersonalDressRepositoryServerImpl.
     */
    public PersonalDressAction(String setting, String count, String earbudsAddr, int code, int secondCode, String earbudsVersion, int kind) {
        this.$kind = kind;
        this.code = code;
        this.secondCode = secondCode;
        this.setting = setting;
        this.count = count;
        this.earbudsAddr = earbudsAddr;
        // The version string shares the repository field, and kinds 0 and 1 read it back as a
        // String.
        this.repository = earbudsVersion;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$kind) {
            case 0:
                TrackEvent trackEvent = (TrackEvent) obj;
                Intrinsics.checkNotNullParameter(trackEvent, "it");
                // Kind 0 records code as the ear status type, secondCode as the click type and
                // count as the earbuds id.
                trackEvent.put(this.code, "ear_status_type");
                trackEvent.put(this.secondCode, "click_type");
                trackEvent.put(this.setting, "setting_value");
                trackEvent.put(this.count, "earbuds_id");
                trackEvent.put(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
                trackEvent.put(GeneralHelper.buildInfo(trackEvent, "earbuds_version", (String) this.repository, "device_id", "os_version"), "app_version");
                trackEvent.send();
                return kotlin.Unit.INSTANCE;
            case 1:
                TrackEvent eqEvent = (TrackEvent) obj;
                Intrinsics.checkNotNullParameter(eqEvent, "it");
                // Kind 1 records code as the setting value; count is added only when secondCode is
                // positive and eq_freq only when setting is non-empty, so 0 or "" leaves them out.
                eqEvent.put(this.code, "setting_value");
                int value = this.secondCode;
                if (value > 0) {
                    eqEvent.put(value, "count");
                }
                String freq = this.setting;
                if (!TextUtils.isEmpty(freq)) {
                    eqEvent.put(freq, "eq_freq");
                }
                eqEvent.put(this.count, "earbuds_id");
                eqEvent.put(TrackUtils.hashData(this.earbudsAddr), "earbuds_addr_id");
                eqEvent.put(GeneralHelper.buildInfo(eqEvent, "earbuds_version", (String) this.repository, "device_id", "os_version"), "app_version");
                eqEvent.send();
                return kotlin.Unit.INSTANCE;
            default:
                List<PersonalDressInfoDO> list = (List) obj;
                // The identifier list is built only for debug logging; a null list logs as null
                // here, but checkNotNull further down still rejects it.
                if (LogUtil.isDebugEnabled()) {
                    ArrayList themeIds = null;
                    if (list != null) {
                        ArrayList identifiers = new ArrayList(CollectionUtils.sizeOrDefault(list, 10));
                        for (PersonalDressInfoDO info : list) {
                            identifiers.add(info.getThemeIdentifier());
                        }
                        themeIds = identifiers;
                    }
                    LogUtil.d("PersonalDressRepository", this.setting + " end " + themeIds);
                }
                WhitelistConfigDTO config = WhitelistRepository.getInstance().findConfig(this.count, null);
                WhitelistConfigDTO.Function function;
                // A missing config or function yields a null filter list, which is passed to
                // matchesFilter unchanged.
                List<WhitelistConfigDTO.DressFilter> dressFilterList = (config == null || (function = config.getFunction()) == null) ? null : function.getDressFilterList();
                // A null list throws here, before any filtering or database work.
                Intrinsics.checkNotNull(list);
                ArrayList<PersonalDressInfoDO> filtered = new ArrayList<>();
                // Keeps list order; only infos whose theme identifier passes matchesFilter reach
                // the saved entity and the returned DTO.
                for (PersonalDressInfoDO next : list) {
                    if (((PersonalDressRepositoryServerImpl) this.repository).matchesFilter(next.getThemeIdentifier(), dressFilterList)) {
                        filtered.add(next);
                    }
                }
                // Fetches the series for this color and product; a null DTO or null series list
                // leaves found null, so no entity is saved.
                DressSeriesDTO fetchSeries = ((PersonalDressRepositoryServerImpl) this.repository).getDressSeries(this.code, this.count);
                List<DressSeriesDTO.SeriesData> seriesList = fetchSeries != null ? fetchSeries.getSeriesList() : null;
                Iterable iterable = seriesList;
                Object found = null;
                // Linear search for the first series whose id equals secondCode; later series with
                // the same id are ignored.
                if (seriesList != null) {
                    Iterator it = iterable.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        DressSeriesDTO.SeriesData seriesData = (DressSeriesDTO.SeriesData) it.next();
                        if (seriesData.getId() == this.secondCode) {
                            found = seriesData;
                            break;
                        }
                    }
                }
                if (found != null) {
                    // The entity copies the found series' fields but takes product and color from
                    // this action rather than from the series.
                    PersonalDressSeriesEntity personalDressSeriesEntity = new PersonalDressSeriesEntity();
                    personalDressSeriesEntity.setPrimaryId(((DressSeriesDTO.SeriesData) found).getPrimaryId());
                    personalDressSeriesEntity.setMProductId(this.count);
                    personalDressSeriesEntity.setMColorId(this.code);
                    personalDressSeriesEntity.setId(((DressSeriesDTO.SeriesData) found).getId());
                    personalDressSeriesEntity.setIdentifyId(((DressSeriesDTO.SeriesData) found).getIdentifyId());
                    personalDressSeriesEntity.setSeriesName(((DressSeriesDTO.SeriesData) found).getSeriesName());
                    personalDressSeriesEntity.setSummary(((DressSeriesDTO.SeriesData) found).getSummary());
                    personalDressSeriesEntity.setPriority(((DressSeriesDTO.SeriesData) found).getPriority());
                    personalDressSeriesEntity.setThemeCount(((DressSeriesDTO.SeriesData) found).getThemeCount());
                    personalDressSeriesEntity.setBannerImgUrl(((DressSeriesDTO.SeriesData) found).getBannerImgUrl());
                    personalDressSeriesEntity.setCreateTime(((DressSeriesDTO.SeriesData) found).getCreateTime());
                    personalDressSeriesEntity.setUpdateTime(((DressSeriesDTO.SeriesData) found).getUpdateTime());
                    personalDressSeriesEntity.setBottomColor(((DressSeriesDTO.SeriesData) found).getBottomColor());
                    // Theme ids come from the filtered infos, and a null identifier is stored as
                    // "-1" so each info keeps one entry; identifiers a and null give [a, -1].
                    ArrayList themeIdList = new ArrayList(CollectionUtils.sizeOrDefault(filtered, 10));
                    Iterator infoIt = filtered.iterator();
                    while (infoIt.hasNext()) {
                        String themeIdentifier = ((PersonalDressInfoDO) infoIt.next()).getThemeIdentifier();
                        if (themeIdentifier == null) {
                            themeIdentifier = "-1";
                        }
                        themeIdList.add(themeIdentifier);
                    }
                    personalDressSeriesEntity.setThemeIdList(CollectionUtils.toArrayList(themeIdList));
                    PersonalDressSeriesDao personalDressSeriesDao = ((PersonalDressRepositoryServerImpl) this.repository).seriesDao;
                    // Without a DAO on the repository the entity is built but not saved, and the
                    // DTO is still returned.
                    if (personalDressSeriesDao != null) {
                        personalDressSeriesDao.save(personalDressSeriesEntity);
                    }
                }
                // The DTO is returned whether or not a series matched; its product, color and
                // series id come from the action's fields.
                DressBySeriesDTO dressBySeriesDTO = new DressBySeriesDTO(0, null, 0, null, 15, null);
                dressBySeriesDTO.setProductId(this.count);
                dressBySeriesDTO.setColor(this.code);
                dressBySeriesDTO.setSeriesId(this.secondCode);
                // Each filtered info becomes one PersonalDressData filled by fillDressData
                // together with earbudsAddr, in the same order as filtered.
                ArrayList<PersonalDressDTO.PersonalDressData> dressDataList = new ArrayList<>(CollectionUtils.sizeOrDefault(filtered, 10));
                for (PersonalDressInfoDO personalDressInfoDO : filtered) {
                    PersonalDressDTO.PersonalDressData personalDressData = new PersonalDressDTO.PersonalDressData(null, 0, 0,
                            null, null, null, 0, null, null, null, null, 0, null, 0, 0, null, null, 0, null, null,
                            null, null, null, null, 0, null, null, null, 0, null, 0, 0, null, null, null, 0, false,
                            -1, 31, null);
                    Intrinsics.checkNotNull(personalDressInfoDO);
                    PersonalDressRepositoryServerImpl.fillDressData(personalDressData, personalDressInfoDO, this.earbudsAddr);
                    dressDataList.add(personalDressData);
                }
                dressBySeriesDTO.setPersonalDressData(dressDataList);
                return dressBySeriesDTO;
        }
    }
}
