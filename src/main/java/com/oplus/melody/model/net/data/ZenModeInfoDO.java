/*
 * Holds one zen mode scene with a getter and a setter for every field, so unlike the read-only
 * listings beside it, any holder can change a value after the object is built. All fields are
 * text, so nothing here checks a URL, a hash or the time.
 */
package com.oplus.melody.model.net.data;

import com.oplus.melody.common.data.ObjectCopier;

/**
 * One zen mode scene (a sound to relax with) as the server describes it: its id, name and
 * description, picture and background, and the audio with its SHA-256.
 */
public class ZenModeInfoDO extends ObjectCopier {
    private String resId;
    private String name;
    private String description;
    private String imgUrl;
    private String backgroundUrl;
    private String audioUrl;
    /**
     * The hash covers the audio file only; the picture and background have no hash to check
     * against.
     */
    private String audioSha256;
    /**
     * Kept as text exactly as received; nothing here parses it or compares it as a time.
     */
    private String updateTime;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getAudioSha256() {
        return audioSha256;
    }

    public void setAudioSha256(String audioSha256) {
        this.audioSha256 = audioSha256;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
