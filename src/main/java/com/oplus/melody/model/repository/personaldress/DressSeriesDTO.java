/*
 * Groups the series of one product and colour as nested mutable beans. The outer object keys a
 * list of SeriesData by productId and color, and each SeriesData holds per-language text maps,
 * display fields and theme ids. Both levels store the lists and maps they are given by reference
 * and return them unchanged, with no validation or conversion of any field.
 */
package com.oplus.melody.model.repository.personaldress;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;
import java.util.Map;

/**
 * The dress series of one product in one colour, as the repository keeps them: built from the
 * stored PersonalDressSeriesEntity rows (grouped by product and colour) and kept in step with
 * the server's series list.
 */
public class DressSeriesDTO extends ObjectCopier {
    private String productId;
    private int color;
    private List<SeriesData> seriesList;

    /**
     * Leaves color at 0 and productId and seriesList null until the setters fill them.
     */
    public DressSeriesDTO() {
    }

    public DressSeriesDTO(String productId, int color, List<SeriesData> seriesList) {
        this.productId = productId;
        this.color = color;
        this.seriesList = seriesList;
    }

    /** The form with default arguments that callers use; every default is the zero value. */
    public DressSeriesDTO(String productId, int color, List<SeriesData> seriesList, int mask, Object marker) {
        // Delegates to the three-argument constructor so both build identical objects. mask and
        // marker are dropped without being read.
        this(productId, color, seriesList);
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Returns the stored list itself, so edits through it are shared with this object and with
     * whoever supplied the list.
     */
    public List<SeriesData> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<SeriesData> seriesList) {
        this.seriesList = seriesList;
    }

    /** One series: its names and summary by language, banner, and the ids of its themes. */
    public static class SeriesData extends ObjectCopier {
        /**
         * primaryId, id and identifyId are stored independently. Nothing here keeps them
         * consistent with one another or unique across series.
         */
        private long primaryId;
        private int id;
        private String identifyId;
        /**
         * Both maps are null until set, and the getters return the map objects themselves, so a
         * missing language key reads as null from the caller's lookup.
         */
        private Map<String, String> seriesName;
        private Map<String, String> summary;
        /**
         * priority and themeCount are stored as given. No sorting happens here, and themeCount is
         * not checked against themeIdList, so the two can differ in size.
         */
        private int priority;
        private int themeCount;
        private String bannerImgUrl;
        /**
         * Both times are kept as raw text and never parsed, so whatever format the source supplies
         * passes through unchanged.
         */
        private String createTime;
        private String updateTime;
        /**
         * bottomColor is text, unlike the int color of the outer object, and is passed through
         * without format checks.
         */
        private String bottomColor;
        private List<String> themeIdList;

        /**
         * Leaves the numbers at 0 and every reference null, ready for the setters.
         */
        public SeriesData() {
        }

        /** The form with default arguments that callers use; every default is the zero value. */
        public SeriesData(long primaryId, int id, String identifyId, Map<String, String> seriesName,
                Map<String, String> summary, int priority, int themeCount, String bannerImgUrl,
                String createTime, String updateTime, String bottomColor, List<String> themeIdList,
                int mask, Object marker) {
            // mask and marker are not read. Each of the twelve values is assigned as passed, so a
            // caller supplying zero values for omitted arguments gets exactly those zeros.
            this.primaryId = primaryId;
            this.id = id;
            this.identifyId = identifyId;
            this.seriesName = seriesName;
            this.summary = summary;
            this.priority = priority;
            this.themeCount = themeCount;
            this.bannerImgUrl = bannerImgUrl;
            this.createTime = createTime;
            this.updateTime = updateTime;
            this.bottomColor = bottomColor;
            this.themeIdList = themeIdList;
        }

        public long getPrimaryId() {
            return primaryId;
        }

        public void setPrimaryId(long primaryId) {
            this.primaryId = primaryId;
        }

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

        /**
         * Returns the stored map, so changes made through it alter this series.
         */
        public Map<String, String> getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(Map<String, String> seriesName) {
            this.seriesName = seriesName;
        }

        public Map<String, String> getSummary() {
            return summary;
        }

        public void setSummary(Map<String, String> summary) {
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

        /**
         * Returns the stored list itself. themeCount is not updated when the list changes.
         */
        public List<String> getThemeIdList() {
            return themeIdList;
        }

        public void setThemeIdList(List<String> themeIdList) {
            this.themeIdList = themeIdList;
        }
    }
}
