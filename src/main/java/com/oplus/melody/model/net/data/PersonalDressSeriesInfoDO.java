/*
 * Holds one series' listing in read-only fields, with boxed numbers that read as null when the
 * listing leaves them out.
 */
package com.oplus.melody.model.net.data;

import com.oplus.melody.common.data.ObjectCopier;

/** One series of personal dress themes as the server lists it. */
public class PersonalDressSeriesInfoDO extends ObjectCopier {
    /**
     * The numeric id and the text identifyId are separate fields; neither is derived from the
     * other here.
     */
    private Integer id;
    private String identifyId;
    private String seriesName;
    private String summary;
    private Integer priority;
    private Integer themeCount;
    private String bannerImgUrl;
    /**
     * The two times are Long and may be null; this class does not fix their unit.
     */
    private Long createTime;
    private Long updateTime;
    private String bottomColor;

    public Integer getId() {
        return id;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getThemeCount() {
        return themeCount;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getBottomColor() {
        return bottomColor;
    }
}
