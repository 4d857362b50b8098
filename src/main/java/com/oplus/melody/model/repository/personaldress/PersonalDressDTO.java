/*
 * Models the personal dresses of one product and colour as nested mutable beans. The outer object
 * keys a list of PersonalDressData by productId and color, and each dress in turn holds a list of
 * Tag. Every field is filled through a constructor or a setter and read back by its getter with no
 * check or conversion. Lists are stored by reference, so a holder shares them with whoever built
 * it.
 */
package com.oplus.melody.model.repository.personaldress;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

/**
 * The personal dresses (themes: animation, tone, card) of one product in one colour, as the
 * repository keeps them: built from the server's PersonalDressInfoDO or from the stored
 * PersonalDressEntity rows, and sent to other processes as JSON.
 */
public class PersonalDressDTO extends ObjectCopier {
    private String productId;
    private int color;
    private List<PersonalDressData> personalDressData;

    /**
     * Leaves color at 0 and productId and the list null. Callers then fill it through the setters.
     */
    public PersonalDressDTO() {
    }

    public PersonalDressDTO(String productId, int color, List<PersonalDressData> personalDressData) {
        this.productId = productId;
        this.color = color;
        this.personalDressData = personalDressData;
    }

    /**
     * The form with default arguments that callers use (the bits of mask name the arguments left
     * at their defaults). Every default is the zero value, which is what callers pass for them.
     */
    public PersonalDressDTO(String productId, int color, List<PersonalDressData> personalDressData, int mask, Object marker) {
        // Delegates to the three-argument constructor. mask and marker are ignored, so the result
        // depends only on the first three arguments.
        this(productId, color, personalDressData);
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
     * Returns the stored list itself, so edits through it change this object too.
     */
    public List<PersonalDressData> getPersonalDressData() {
        return personalDressData;
    }

    public void setPersonalDressData(List<PersonalDressData> personalDressData) {
        this.personalDressData = personalDressData;
    }

    /** A label of a dress, shown as an icon on its card. */
    public static class Tag extends ObjectCopier {
        /**
         * Tag has only the implicit no-argument constructor, so name and iconUrl start null and
         * are filled through the setters alone.
         */
        private String name;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returned as stored; nothing here checks that the text is a reachable address.
         */
        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * One dress: its files (animation, dark animation, previews, tone, tone preview, card zip) with
     * their addresses, SHA-256 and sizes, and its theme id, title, summary, material type, animation
     * type, publish status, priority, tags, download count and whether it belongs to an activity.
     */
    public static class PersonalDressData extends ObjectCopier {
        /**
         * Each file is described by an address field, a SHA-256 text and a long size kept side by
         * side. The class never compares a file with its hash or size, so any check against
         * downloaded content happens where these values are used.
         */
        private String animSHA256;
        private long animSize;
        private long darkAnimSize;
        private String animUploadTime;
        private String animUrl;
        private String darkAnimSHA256;
        private long darkPreviewAnimSize;
        private String darkAnimUploadTime;
        private String darkAnimUrl;
        private String darkPreviewAnim;
        private String darkPreviewAnimSHA256;
        /**
         * isStatic is an int, not a boolean. getStatic and setStatic pass it through, so any value
         * is kept as given.
         */
        private int isStatic;
        /**
         * id and themeId are separate strings, both stored; the class does not derive one from the
         * other or relate them.
         */
        private String id;
        private long previewAnimSize;
        private long toneSize;
        private String previewAnim;
        private String previewAnimSHA256;
        /**
         * Sizes are longs, so values above 2147483647 fit without overflow.
         */
        private long tonePreviewSize;
        private String previewDetailImgUrl;
        private String previewListImgUrl;
        private String summary;
        private String themeId;
        private String title;
        private String toneSHA256;
        /**
         * materialType, animType, publishStatus and priority are plain ints passed through
         * unchanged. The class assigns no meaning or range to their values.
         */
        private int materialType;
        private String toneUploadTime;
        private String toneUrl;
        private String tonePreviewSHA256;
        private int animType;
        private String tonePreviewUrl;
        private int publishStatus;
        private int priority;
        /**
         * Null until set when built with the no-argument constructor. Otherwise the given list is
         * kept by reference.
         */
        private List<Tag> tags;
        private String cardZipUrl;
        private String cardZipSHA256;
        private int downloadCount;
        /**
         * Defaults to false and is read through getActivity rather than an is-prefixed getter.
         */
        private boolean activity;

        /**
         * Leaves every number at 0, activity false and every reference null. Deserialisers or
         * setters fill it afterwards.
         */
        public PersonalDressData() {
        }

        /**
         * The form with default arguments that callers use (the bits of mask1 and mask2 name the
         * arguments left at their defaults). Every default is the zero value, which is what callers
         * pass for them, so each argument is taken as it is.
         */
        public PersonalDressData(String animSHA256, long animSize, long darkAnimSize, String animUploadTime, String animUrl, String darkAnimSHA256, long darkPreviewAnimSize, String darkAnimUploadTime, String darkAnimUrl, String darkPreviewAnim, String darkPreviewAnimSHA256, int isStatic, String id, long previewAnimSize, long toneSize, String previewAnim, String previewAnimSHA256, long tonePreviewSize, String previewDetailImgUrl, String previewListImgUrl, String summary, String themeId, String title, String toneSHA256, int materialType, String toneUploadTime, String toneUrl, String tonePreviewSHA256, int animType, String tonePreviewUrl, int publishStatus, int priority, List<Tag> tags, String cardZipUrl, String cardZipSHA256, int downloadCount, boolean activity, int mask1, int mask2, Object marker) {
            // mask1, mask2 and marker are never read. Each of the 37 values is assigned exactly as
            // passed. The arguments are positional and many share a type; for example, animSize
            // and darkAnimSize are adjacent longs. A call with two of them swapped still compiles
            // and stores the wrong values without any error.
            this.animSHA256 = animSHA256;
            this.animSize = animSize;
            this.darkAnimSize = darkAnimSize;
            this.animUploadTime = animUploadTime;
            this.animUrl = animUrl;
            this.darkAnimSHA256 = darkAnimSHA256;
            this.darkPreviewAnimSize = darkPreviewAnimSize;
            this.darkAnimUploadTime = darkAnimUploadTime;
            this.darkAnimUrl = darkAnimUrl;
            this.darkPreviewAnim = darkPreviewAnim;
            this.darkPreviewAnimSHA256 = darkPreviewAnimSHA256;
            this.isStatic = isStatic;
            this.id = id;
            this.previewAnimSize = previewAnimSize;
            this.toneSize = toneSize;
            this.previewAnim = previewAnim;
            this.previewAnimSHA256 = previewAnimSHA256;
            this.tonePreviewSize = tonePreviewSize;
            this.previewDetailImgUrl = previewDetailImgUrl;
            this.previewListImgUrl = previewListImgUrl;
            this.summary = summary;
            this.themeId = themeId;
            this.title = title;
            this.toneSHA256 = toneSHA256;
            this.materialType = materialType;
            this.toneUploadTime = toneUploadTime;
            this.toneUrl = toneUrl;
            this.tonePreviewSHA256 = tonePreviewSHA256;
            this.animType = animType;
            this.tonePreviewUrl = tonePreviewUrl;
            this.publishStatus = publishStatus;
            this.priority = priority;
            this.tags = tags;
            this.cardZipUrl = cardZipUrl;
            this.cardZipSHA256 = cardZipSHA256;
            this.downloadCount = downloadCount;
            this.activity = activity;
        }

        /**
         * Returned as stored text; no length or case check is made on the hash.
         */
        public String getAnimSHA256() {
            return animSHA256;
        }

        public void setAnimSHA256(String animSHA256) {
            this.animSHA256 = animSHA256;
        }

        public long getAnimSize() {
            return animSize;
        }

        public void setAnimSize(long animSize) {
            this.animSize = animSize;
        }

        /**
         * darkAnimSize and animSize are independent fields, so setting one never changes the
         * other.
         */
        public long getDarkAnimSize() {
            return darkAnimSize;
        }

        public void setDarkAnimSize(long darkAnimSize) {
            this.darkAnimSize = darkAnimSize;
        }

        public String getAnimUploadTime() {
            return animUploadTime;
        }

        public void setAnimUploadTime(String animUploadTime) {
            this.animUploadTime = animUploadTime;
        }

        public String getAnimUrl() {
            return animUrl;
        }

        public void setAnimUrl(String animUrl) {
            this.animUrl = animUrl;
        }

        public String getDarkAnimSHA256() {
            return darkAnimSHA256;
        }

        public void setDarkAnimSHA256(String darkAnimSHA256) {
            this.darkAnimSHA256 = darkAnimSHA256;
        }

        /**
         * darkPreviewAnimSize belongs with darkPreviewAnim, not with darkAnimUrl. Pair each size
         * with its matching file when changing either.
         */
        public long getDarkPreviewAnimSize() {
            return darkPreviewAnimSize;
        }

        public void setDarkPreviewAnimSize(long darkPreviewAnimSize) {
            this.darkPreviewAnimSize = darkPreviewAnimSize;
        }

        public String getDarkAnimUploadTime() {
            return darkAnimUploadTime;
        }

        public void setDarkAnimUploadTime(String darkAnimUploadTime) {
            this.darkAnimUploadTime = darkAnimUploadTime;
        }

        public String getDarkAnimUrl() {
            return darkAnimUrl;
        }

        public void setDarkAnimUrl(String darkAnimUrl) {
            this.darkAnimUrl = darkAnimUrl;
        }

        public String getDarkPreviewAnim() {
            return darkPreviewAnim;
        }

        public void setDarkPreviewAnim(String darkPreviewAnim) {
            this.darkPreviewAnim = darkPreviewAnim;
        }

        public String getDarkPreviewAnimSHA256() {
            return darkPreviewAnimSHA256;
        }

        public void setDarkPreviewAnimSHA256(String darkPreviewAnimSHA256) {
            this.darkPreviewAnimSHA256 = darkPreviewAnimSHA256;
        }

        /**
         * Returns the raw int, so callers compare it against their own values rather than testing
         * a boolean.
         */
        public int getStatic() {
            return isStatic;
        }

        public void setStatic(int isStatic) {
            this.isStatic = isStatic;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getPreviewAnimSize() {
            return previewAnimSize;
        }

        public void setPreviewAnimSize(long previewAnimSize) {
            this.previewAnimSize = previewAnimSize;
        }

        /**
         * toneSize and tonePreviewSize are separate, one for the tone file and one for its
         * preview.
         */
        public long getToneSize() {
            return toneSize;
        }

        public void setToneSize(long toneSize) {
            this.toneSize = toneSize;
        }

        public String getPreviewAnim() {
            return previewAnim;
        }

        public void setPreviewAnim(String previewAnim) {
            this.previewAnim = previewAnim;
        }

        public String getPreviewAnimSHA256() {
            return previewAnimSHA256;
        }

        public void setPreviewAnimSHA256(String previewAnimSHA256) {
            this.previewAnimSHA256 = previewAnimSHA256;
        }

        public long getTonePreviewSize() {
            return tonePreviewSize;
        }

        public void setTonePreviewSize(long tonePreviewSize) {
            this.tonePreviewSize = tonePreviewSize;
        }

        public String getPreviewDetailImgUrl() {
            return previewDetailImgUrl;
        }

        public void setPreviewDetailImgUrl(String previewDetailImgUrl) {
            this.previewDetailImgUrl = previewDetailImgUrl;
        }

        public String getPreviewListImgUrl() {
            return previewListImgUrl;
        }

        public void setPreviewListImgUrl(String previewListImgUrl) {
            this.previewListImgUrl = previewListImgUrl;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * themeId is stored apart from id; lookups by theme must use this getter.
         */
        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getToneSHA256() {
            return toneSHA256;
        }

        public void setToneSHA256(String toneSHA256) {
            this.toneSHA256 = toneSHA256;
        }

        public int getMaterialType() {
            return materialType;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public String getToneUploadTime() {
            return toneUploadTime;
        }

        public void setToneUploadTime(String toneUploadTime) {
            this.toneUploadTime = toneUploadTime;
        }

        public String getToneUrl() {
            return toneUrl;
        }

        public void setToneUrl(String toneUrl) {
            this.toneUrl = toneUrl;
        }

        public String getTonePreviewSHA256() {
            return tonePreviewSHA256;
        }

        public void setTonePreviewSHA256(String tonePreviewSHA256) {
            this.tonePreviewSHA256 = tonePreviewSHA256;
        }

        public int getAnimType() {
            return animType;
        }

        public void setAnimType(int animType) {
            this.animType = animType;
        }

        public String getTonePreviewUrl() {
            return tonePreviewUrl;
        }

        public void setTonePreviewUrl(String tonePreviewUrl) {
            this.tonePreviewUrl = tonePreviewUrl;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * Returns the stored list itself; it may be null on a bean built with the no-argument
         * constructor.
         */
        public List<Tag> getTags() {
            return tags;
        }

        public void setTags(List<Tag> tags) {
            this.tags = tags;
        }

        /**
         * cardZipUrl and cardZipSHA256 are set separately, so updating the address without the
         * hash leaves them describing different files.
         */
        public String getCardZipUrl() {
            return cardZipUrl;
        }

        public void setCardZipUrl(String cardZipUrl) {
            this.cardZipUrl = cardZipUrl;
        }

        public String getCardZipSHA256() {
            return cardZipSHA256;
        }

        public void setCardZipSHA256(String cardZipSHA256) {
            this.cardZipSHA256 = cardZipSHA256;
        }

        /**
         * The setter accepts any int, including negative values; no counting or increment logic
         * lives here.
         */
        public int getDownloadCount() {
            return downloadCount;
        }

        public void setDownloadCount(int downloadCount) {
            this.downloadCount = downloadCount;
        }

        /**
         * Returns false unless set, since the field starts at the boolean default.
         */
        public boolean getActivity() {
            return activity;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }
    }
}
