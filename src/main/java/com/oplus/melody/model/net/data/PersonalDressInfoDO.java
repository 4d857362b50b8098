/*
 * Holds one theme's listing as plain fields read back through getters. The class declares no
 * setters or constructor, so nothing in it changes a value once the fields are filled. Most media
 * come in groups of a URL, a SHA-256 and a size, in light and dark forms and as full and preview
 * files. Numbers and the flag are boxed, so a value the listing leaves out reads as null rather
 * than 0 or false, and callers must check for null before unboxing.
 */
package com.oplus.melody.model.net.data;

import com.oplus.melody.common.data.ObjectCopier;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;

import java.util.List;

/** One theme of the personal dress as the server lists it: its texts, its files (animations, tones, card) with their hashes and sizes, and how it is published. */
public class PersonalDressInfoDO extends ObjectCopier {
    private String id;
    private String themeIdentifier;
    private String title;
    private String summary;
    /**
     * Uses the repository's PersonalDressDTO.Tag type directly, so a change to that class changes
     * what this listing holds; the list is null when unset.
     */
    private List<PersonalDressDTO.Tag> tags;
    /**
     * Boxed like the other numbers here: unboxing a null one, for example when comparing
     * priorities, throws a NullPointerException.
     */
    private Integer publishStatus;
    private Integer priority;
    private Integer materialType;
    private Integer animType;
    private Integer downloadCount;
    /**
     * A Boolean that may be null; Boolean.TRUE.equals(getActivity()) reads null as false without
     * unboxing.
     */
    private Boolean activity;
    /**
     * The main animation's group: its hash and size go with this URL, and its upload time is kept
     * as text, not parsed.
     */
    private String animUrl;
    private String animSHA256;
    private Integer animSize;
    private String animUploadTime;
    private String darkAnimUrl;
    private String darkAnimSHA256;
    private Integer darkAnimSize;
    private String darkAnimUploadTime;
    /**
     * Unlike the full animations, the preview ones have no Url suffix and no upload time, but they
     * still have a hash and a size.
     */
    private String previewAnim;
    private String previewAnimSHA256;
    private Integer previewAnimSize;
    private String darkPreviewAnim;
    private String darkPreviewAnimSHA256;
    private Integer darkPreviewAnimSize;
    /**
     * The two preview images have a URL only, with no hash or size to check a download against.
     */
    private String previewDetailImgUrl;
    private String previewListImgUrl;
    private String toneUrl;
    private String toneSHA256;
    private Integer toneSize;
    private String toneUploadTime;
    private String previewToneUrl;
    private String previewToneSHA256;
    private Integer previewToneSize;
    /**
     * The card archive has a URL and a hash but no size field.
     */
    private String cardZipUrl;
    private String cardZipSHA256;

    public String getId() {
        return id;
    }

    public String getThemeIdentifier() {
        return themeIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<PersonalDressDTO.Tag> getTags() {
        return tags;
    }

    public Integer getPublishStatus() {
        return publishStatus;
    }

    public Integer getPriority() {
        return priority;
    }

    public Integer getMaterialType() {
        return materialType;
    }

    public Integer getAnimType() {
        return animType;
    }

    public Integer getDownloadCount() {
        return downloadCount;
    }

    public Boolean getActivity() {
        return activity;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public String getAnimSHA256() {
        return animSHA256;
    }

    public Integer getAnimSize() {
        return animSize;
    }

    public String getAnimUploadTime() {
        return animUploadTime;
    }

    public String getDarkAnimUrl() {
        return darkAnimUrl;
    }

    public String getDarkAnimSHA256() {
        return darkAnimSHA256;
    }

    public Integer getDarkAnimSize() {
        return darkAnimSize;
    }

    public String getDarkAnimUploadTime() {
        return darkAnimUploadTime;
    }

    public String getPreviewAnim() {
        return previewAnim;
    }

    public String getPreviewAnimSHA256() {
        return previewAnimSHA256;
    }

    public Integer getPreviewAnimSize() {
        return previewAnimSize;
    }

    public String getDarkPreviewAnim() {
        return darkPreviewAnim;
    }

    public String getDarkPreviewAnimSHA256() {
        return darkPreviewAnimSHA256;
    }

    public Integer getDarkPreviewAnimSize() {
        return darkPreviewAnimSize;
    }

    public String getPreviewDetailImgUrl() {
        return previewDetailImgUrl;
    }

    public String getPreviewListImgUrl() {
        return previewListImgUrl;
    }

    public String getToneUrl() {
        return toneUrl;
    }

    public String getToneSHA256() {
        return toneSHA256;
    }

    public Integer getToneSize() {
        return toneSize;
    }

    public String getToneUploadTime() {
        return toneUploadTime;
    }

    public String getPreviewToneUrl() {
        return previewToneUrl;
    }

    public String getPreviewToneSHA256() {
        return previewToneSHA256;
    }

    public Integer getPreviewToneSize() {
        return previewToneSize;
    }

    public String getCardZipUrl() {
        return cardZipUrl;
    }

    public String getCardZipSHA256() {
        return cardZipSHA256;
    }
}
