/*
 * Holds one series' values for display; it has no logic, and each setter stores exactly what it is
 * given, null included.
 */
package com.oplus.melody.ui.component.detail.dress;

/**
 * A dress series as the dress pages show it: the server's series with its name and summary in the
 * phone's language.
 */
public class PersonalSeriesVO {
    /**
     * Numeric id of the series, 0 until set, since no constructor fills the fields.
     */
    private int id;
    /**
     * A string id kept apart from the numeric id; nothing in this class relates the two.
     */
    private String identifyId;
    private String seriesName;
    private String summary;
    /**
     * Priority is only stored here; nothing in this class sorts by it.
     */
    private int priority;
    /**
     * Count of themes as received, not checked against any list of themes.
     */
    private int themeCount;
    private String bannerImgUrl;
    /**
     * Times stay as the strings received and are never parsed here, so any format passes through
     * unchanged.
     */
    private String createTime;
    private String updateTime;
    /**
     * Colour kept as a string, with no parsing or check for a valid colour value in this class.
     */
    private String bottomColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getThemeCount() {
        return themeCount;
    }

    public void setThemeCount(int themeCount) {
        this.themeCount = themeCount;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public void setBannerImgUrl(String bannerImgUrl) {
        this.bannerImgUrl = bannerImgUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBottomColor() {
        return bottomColor;
    }

    public void setBottomColor(String bottomColor) {
        this.bottomColor = bottomColor;
    }
}
