/*
 * Turns several entity kinds into parameterized SQLite inserts. createQuery supplies the INSERT
 * text, and bind fills its ? placeholders from one entity object. Both methods switch on the same
 * entityType, fixed at construction, so one instance pairs one table's SQL with that entity's
 * field order. Values 0 to 6 select specific tables, and any other value falls through to
 * spine_history_data. Parameter n in bind must match the n-th column listed in the query, so
 * adding or reordering a column means editing both switches together.
 */
package com.oplus.melody.model.db;

import adapter.EntityStatementAdapter;
import com.oplus.melody.common.util.JsonUtils;
import sqldriver.SqlStatement;

/**
 * The class adds no state beyond entityType, so one adapter can bind many entities in turn against
 * the single query it produces.
 */
public final class DaoInsertAdapter extends EntityStatementAdapter {
    // Selects the entity type and table this adapter writes.
    public final int entityType;

    /**
     * The value is not checked: anything outside 0 to 6 is accepted and treated as the spine
     * history table.
     */
    public DaoInsertAdapter(int entityType) {
        super(0);
        this.entityType = entityType;
    }

    /**
     * obj must be the entity class that matches entityType, because each branch casts it as its
     * first step and a mismatch raises ClassCastException before any parameter is bound.
     * Placeholder indices are 1-based and follow createQuery's column order.
     */
    @Override // adapter.EntityStatementAdapter
    public final void bind(SqlStatement statement, Object obj) {
        CarouselDressEntity carouselDressEntity;
        DeviceRecord deviceRecord;
        long time;
        switch (this.entityType) {
            // For carousel_dress, carouselId fills a nullif(?, 0) slot, so an id of 0 is stored as
            // NULL rather than 0.
            case 0:
                carouselDressEntity = (CarouselDressEntity) obj;
                statement.bindLong(1, carouselDressEntity.getCarouselId());
                // Each nullable string is checked first and written with bindNull when absent, so
                // the column holds SQL NULL instead of text; every branch below follows the same
                // pattern.
                if (carouselDressEntity.getProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, carouselDressEntity.getProductId());
                }
                statement.bindLong(3, carouselDressEntity.getColorId());
                if (carouselDressEntity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, carouselDressEntity.getName());
                }
                statement.bindLong(5, carouselDressEntity.getCarouselType());
                // The theme id list is stored as JSON text in a single column. If JsonUtils.toJson
                // yields null, NULL is bound instead. This is the last parameter, so the branch
                // returns here.
                String themeIdListJson = JsonUtils.toJson(carouselDressEntity.getThemeIdList());
                if (themeIdListJson == null) {
                    statement.bindNull(6);
                    return;
                } else {
                    statement.bindText(6, themeIdListJson);
                    return;
                }
            // connected_device takes seven parameters: six nullable text columns copied as they
            // are, then the numeric time.
            case 1:
                deviceRecord = (DeviceRecord) obj;
                // Unlike case 0, the first column here is the text product_id, and it has no
                // nullif wrapper, so only a null id becomes NULL.
                if (deviceRecord.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, deviceRecord.getId());
                }
                if (deviceRecord.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, deviceRecord.getName());
                }
                if (deviceRecord.getBrand() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, deviceRecord.getBrand());
                }
                if (deviceRecord.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, deviceRecord.getType());
                }
                if (deviceRecord.getCoverImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, deviceRecord.getCoverImage());
                }
                if (deviceRecord.getMacAddress() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, deviceRecord.getMacAddress());
                }
                // The timestamp is read straight from the mTime field. The time local is reused
                // later by case 4 as a scratch value.
                time = deviceRecord.mTime;
                statement.bindLong(7, time);
                return;
            // In data_collect, id fills a nullif(?, 0) slot as carouselId does, so an id of 0
            // becomes NULL. Fields 2 to 4 are numeric and always bound; only dataContent may be
            // NULL.
            case 2:
                DataCollectEntity dataCollectEntity = (DataCollectEntity) obj;
                statement.bindLong(1, dataCollectEntity.getId());
                statement.bindLong(2, dataCollectEntity.getMDataType());
                statement.bindLong(3, dataCollectEntity.getMTime());
                statement.bindLong(4, dataCollectEntity.getMDataContentType());
                if (dataCollectEntity.getMDataContent() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, dataCollectEntity.getMDataContent());
                }
                return;
            // In hearing_enhancement, uid, name and address are nullable text and create_time is
            // numeric.
            case 3:
                HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) obj;
                if (hearingEnhancementEntity.getUid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, hearingEnhancementEntity.getUid());
                }
                if (hearingEnhancementEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, hearingEnhancementEntity.getName());
                }
                if (hearingEnhancementEntity.getAddress() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, hearingEnhancementEntity.getAddress());
                }
                // The data object is serialized to JSON for column 4, and a null serialization
                // result is bound as NULL.
                String dataJson = JsonUtils.toJson(hearingEnhancementEntity.getData());
                if (dataJson == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, dataJson);
                }
                statement.bindLong(5, hearingEnhancementEntity.getCreateTime());
                if (hearingEnhancementEntity.getLocalIndex() == null) {
                    statement.bindNull(6);
                    return;
                } else {
                    statement.bindText(6, hearingEnhancementEntity.getLocalIndex());
                    return;
                }
            // persnoal_dress takes 38 parameters, the widest row here. Sizes, ids, counts and
            // statuses go through bindLong unconditionally. Every string, including URLs, SHA256
            // values and upload times, may be NULL. The order must stay in step with the 38
            // columns of createQuery case 4.
            case 4:
                PersonalDressEntity personalDressEntity = (PersonalDressEntity) obj;
                if (personalDressEntity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, personalDressEntity.getId());
                }
                if (personalDressEntity.getMProductId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, personalDressEntity.getMProductId());
                }
                statement.bindLong(3, personalDressEntity.getMColorId());
                if (personalDressEntity.getAnimSHA256() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, personalDressEntity.getAnimSHA256());
                }
                statement.bindLong(5, personalDressEntity.getMaterialType());
                statement.bindLong(6, personalDressEntity.getAnimSize());
                if (personalDressEntity.getAnimUploadTime() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, personalDressEntity.getAnimUploadTime());
                }
                if (personalDressEntity.getAnimUrl() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, personalDressEntity.getAnimUrl());
                }
                if (personalDressEntity.getDarkAnimSHA256() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, personalDressEntity.getDarkAnimSHA256());
                }
                statement.bindLong(10, personalDressEntity.getDarkAnimSize());
                if (personalDressEntity.getDarkAnimUploadTime() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, personalDressEntity.getDarkAnimUploadTime());
                }
                if (personalDressEntity.getDarkAnimUrl() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, personalDressEntity.getDarkAnimUrl());
                }
                if (personalDressEntity.getDarkPreviewAnim() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, personalDressEntity.getDarkPreviewAnim());
                }
                if (personalDressEntity.getDarkPreviewAnimSHA256() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, personalDressEntity.getDarkPreviewAnimSHA256());
                }
                statement.bindLong(15, personalDressEntity.getDarkPreviewAnimSize());
                // getAnimStatic fills the column named isStatic in the query, parameter 16.
                statement.bindLong(16, personalDressEntity.getAnimStatic());
                if (personalDressEntity.getPreviewAnim() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindText(17, personalDressEntity.getPreviewAnim());
                }
                if (personalDressEntity.getPreviewAnimSHA256() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindText(18, personalDressEntity.getPreviewAnimSHA256());
                }
                statement.bindLong(19, personalDressEntity.getPreviewAnimSize());
                if (personalDressEntity.getPreviewDetailImgUrl() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindText(20, personalDressEntity.getPreviewDetailImgUrl());
                }
                if (personalDressEntity.getPreviewListImgUrl() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindText(21, personalDressEntity.getPreviewListImgUrl());
                }
                if (personalDressEntity.getSummary() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindText(22, personalDressEntity.getSummary());
                }
                if (personalDressEntity.getThemeId() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindText(23, personalDressEntity.getThemeId());
                }
                if (personalDressEntity.getTitle() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindText(24, personalDressEntity.getTitle());
                }
                if (personalDressEntity.getToneSHA256() == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindText(25, personalDressEntity.getToneSHA256());
                }
                statement.bindLong(26, personalDressEntity.getToneSize());
                if (personalDressEntity.getToneUploadTime() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindText(27, personalDressEntity.getToneUploadTime());
                }
                if (personalDressEntity.getToneUrl() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindText(28, personalDressEntity.getToneUrl());
                }
                if (personalDressEntity.getTonePreviewSHA256() == null) {
                    statement.bindNull(29);
                } else {
                    statement.bindText(29, personalDressEntity.getTonePreviewSHA256());
                }
                statement.bindLong(30, personalDressEntity.getTonePreviewSize());
                if (personalDressEntity.getTonePreviewUrl() == null) {
                    statement.bindNull(31);
                } else {
                    statement.bindText(31, personalDressEntity.getTonePreviewUrl());
                }
                statement.bindLong(32, personalDressEntity.getPublishStatus());
                statement.bindLong(33, personalDressEntity.getPriority());
                // tags is JSON-encoded into column 34, with NULL bound when toJson gives null.
                String tagsJson = JsonUtils.toJson(personalDressEntity.getTags());
                if (tagsJson == null) {
                    statement.bindNull(34);
                } else {
                    statement.bindText(34, tagsJson);
                }
                if (personalDressEntity.getCardZipUrl() == null) {
                    statement.bindNull(35);
                } else {
                    statement.bindText(35, personalDressEntity.getCardZipUrl());
                }
                if (personalDressEntity.getCardZipSHA256() == null) {
                    statement.bindNull(36);
                } else {
                    statement.bindText(36, personalDressEntity.getCardZipSHA256());
                }
                statement.bindLong(37, personalDressEntity.getDownloadCount());
                // The boolean activity flag is stored as an integer, 1 for true and 0 for false,
                // held briefly in the time local.
                time = personalDressEntity.getActivity() ? 1L : 0L;
                statement.bindLong(38, time);
                return;
            // In persnoal_dress_series, primaryId fills the nullif(?, 0) slot, so 0 becomes NULL.
            // id is bound as a plain number in column 2.
            case 5:
                PersonalDressSeriesEntity personalDressSeriesEntity = (PersonalDressSeriesEntity) obj;
                statement.bindLong(1, personalDressSeriesEntity.getPrimaryId());
                statement.bindLong(2, personalDressSeriesEntity.getId());
                if (personalDressSeriesEntity.getMProductId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, personalDressSeriesEntity.getMProductId());
                }
                statement.bindLong(4, personalDressSeriesEntity.getMColorId());
                if (personalDressSeriesEntity.getIdentifyId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, personalDressSeriesEntity.getIdentifyId());
                }
                // seriesName, summary and themeIdList are each serialized to JSON text, and NULL
                // is bound when serialization yields null.
                String seriesNameJson = JsonUtils.toJson(personalDressSeriesEntity.getSeriesName());
                if (seriesNameJson == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, seriesNameJson);
                }
                String summaryJson = JsonUtils.toJson(personalDressSeriesEntity.getSummary());
                if (summaryJson == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, summaryJson);
                }
                statement.bindLong(8, personalDressSeriesEntity.getPriority());
                statement.bindLong(9, personalDressSeriesEntity.getThemeCount());
                if (personalDressSeriesEntity.getBannerImgUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, personalDressSeriesEntity.getBannerImgUrl());
                }
                // createTime and updateTime are strings in this entity and are bound as text,
                // unlike the numeric create_time in hearing_enhancement.
                if (personalDressSeriesEntity.getCreateTime() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, personalDressSeriesEntity.getCreateTime());
                }
                if (personalDressSeriesEntity.getUpdateTime() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindText(12, personalDressSeriesEntity.getUpdateTime());
                }
                if (personalDressSeriesEntity.getBottomColor() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, personalDressSeriesEntity.getBottomColor());
                }
                String seriesThemeIdListJson = JsonUtils.toJson(personalDressSeriesEntity.getThemeIdList());
                if (seriesThemeIdListJson == null) {
                    statement.bindNull(14);
                    return;
                } else {
                    statement.bindText(14, seriesThemeIdListJson);
                    return;
                }
            // provisional_whitelist takes five nullable strings followed by the numeric
            // fastDiscovery value.
            case 6:
                ProvisionalWhitelistEntity provisionalWhitelistEntity = (ProvisionalWhitelistEntity) obj;
                if (provisionalWhitelistEntity.getPid() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, provisionalWhitelistEntity.getPid());
                }
                if (provisionalWhitelistEntity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, provisionalWhitelistEntity.getName());
                }
                if (provisionalWhitelistEntity.getBrand() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, provisionalWhitelistEntity.getBrand());
                }
                if (provisionalWhitelistEntity.getType() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, provisionalWhitelistEntity.getType());
                }
                if (provisionalWhitelistEntity.getUuid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, provisionalWhitelistEntity.getUuid());
                }
                statement.bindLong(6, provisionalWhitelistEntity.getFastDiscovery());
                return;
            // This branch runs for any entityType other than 0 to 6, so obj must then be a
            // SpineHistoryEntity. Its query is the only one here that uses INSERT OR REPLACE.
            default:
                SpineHistoryEntity spineHistoryEntity = (SpineHistoryEntity) obj;
                // utc_time comes first, and the four counters fill columns 5 to 8.
                statement.bindLong(1, spineHistoryEntity.getUtc());
                if (spineHistoryEntity.getProductName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, spineHistoryEntity.getProductName());
                }
                if (spineHistoryEntity.getProductId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, spineHistoryEntity.getProductId());
                }
                if (spineHistoryEntity.getMacAddress() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, spineHistoryEntity.getMacAddress());
                }
                statement.bindLong(5, spineHistoryEntity.getNormalTimes());
                statement.bindLong(6, spineHistoryEntity.getMildTimes());
                statement.bindLong(7, spineHistoryEntity.getBadTimes());
                statement.bindLong(8, spineHistoryEntity.getUnKnowns());
                return;
        }
    }

    /**
     * Returns a constant SQL string for each entityType. The column list sets the parameter
     * indices that bind fills, and the number of ? marks must equal the number of bind calls in
     * the matching branch.
     */
    @Override // adapter.EntityStatementAdapter
    public final String createQuery() {
        switch (this.entityType) {
            case 0:
                // With INSERT OR IGNORE, SQLite skips a row that conflicts with a unique or
                // primary-key constraint instead of failing the statement. The first value goes
                // through nullif, so a 0 id is inserted as NULL.
                return "INSERT OR IGNORE INTO `carousel_dress` (`carouselId`,`productId`,`colorId`,`name`,`carouselType`,`themeIdList`) VALUES (nullif(?, 0),?,?,?,?,?)";
            case 1:
                // There is no nullif wrapper here, so all seven values are inserted exactly as
                // bound.
                return "INSERT OR IGNORE INTO `connected_device` (`product_id`,`product_name`,`product_brand`,`product_type`,`cover_image`,`mac_address`,`time`) VALUES (?,?,?,?,?,?,?)";
            case 2:
                return "INSERT OR IGNORE INTO `data_collect` (`id`,`dataType`,`time`,`dataContentType`,`dataContent`) VALUES (nullif(?, 0),?,?,?,?)";
            case 3:
                return "INSERT OR IGNORE INTO `hearing_enhancement` (`u_id`,`name`,`address`,`data`,`create_time`,`local_index`) VALUES (?,?,?,?,?,?)";
            case 4:
                // There are 38 columns and 38 placeholders. For example, the 16th column,
                // isStatic, receives bind's parameter 16 from getAnimStatic.
                return "INSERT OR IGNORE INTO `persnoal_dress` (`id`,`productId`,`colorId`,`animSHA256`,`materialType`,`animSize`,`animUploadTime`,`animUrl`,`darkAnimSHA256`,`darkAnimSize`,`darkAnimUploadTime`,`darkAnimUrl`,`darkPreviewAnim`,`darkPreviewAnimSHA256`,`darkPreviewAnimSize`,`isStatic`,`previewAnim`,`previewAnimSHA256`,`previewAnimSize`,`previewDetailImgUrl`,`previewListImgUrl`,`summary`,`themeId`,`title`,`toneSHA256`,`toneSize`,`toneUploadTime`,`toneUrl`,`tonePreviewSHA256`,`tonePreviewSize`,`tonePreviewUrl`,`publishStatus`,`priority`,`tags`,`cardZipUrl`,`cardZipSHA256`,`downloadCount`,`activity`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                // Only primaryId is wrapped in nullif, which matches bind's first parameter.
                return "INSERT OR IGNORE INTO `persnoal_dress_series` (`primaryId`,`id`,`productId`,`colorId`,`identifyId`,`seriesName`,`summary`,`priority`,`themeCount`,`bannerImgUrl`,`createTime`,`updateTime`,`bottomColor`,`themeIdList`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 6:
                return "INSERT OR IGNORE INTO `provisional_whitelist` (`pid`,`name`,`brand`,`type`,`uuid`,`fastDiscovery`) VALUES (?,?,?,?,?,?)";
            default:
                // INSERT OR REPLACE deletes any existing row that conflicts on a unique key and
                // inserts the new one. A repeated record therefore overwrites the old row instead
                // of being dropped, as it would be in the other tables.
                return "INSERT OR REPLACE INTO `spine_history_data` (`utc_time`,`product_name`,`product_id`,`product_mac`,`normal_times`,`mild_times`,`bad_times`,`unknown_times`) VALUES (?,?,?,?,?,?,?,?)";
        }
    }
}
