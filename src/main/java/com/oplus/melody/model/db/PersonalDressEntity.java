/*
 * Room row of persnoal_dress. Its composite key (id, productId, colorId) lets the same theme id
 * appear once for each product and colour. Most columns are plain text or numbers stored as given.
 * The tags list needs the MelodyTypeConverters declared on the class. Several Java field names
 * differ from their column names (mProductId, mColorId, animStatic). Queries must use the column
 * names, while getters and setters follow the field names.
 */
package com.oplus.melody.model.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO;
import java.util.List;

/** One case theme of a product and colour as the server describes it: animations, tone, texts and state. */
@Entity(tableName = "persnoal_dress", primaryKeys = {"id", "productId", "colorId"})
@TypeConverters(MelodyTypeConverters.class)
public class PersonalDressEntity {
    // Part of the composite key. The default "" satisfies @NonNull until a real id is set.
    @NonNull
    @ColumnInfo(name = "id")
    public String id = "";

    // Stored as column productId, which is the name DAO queries filter on. It is also part of the
    // key, so it must not be null.
    @NonNull
    @ColumnInfo(name = "productId")
    public String mProductId = "";

    // A primitive int key part, so it is never null and defaults to 0; DAO queries use column
    // colorId.
    @ColumnInfo(name = "colorId")
    public int mColorId;

    // Plain text; nothing in this class checks its format or length.
    @ColumnInfo(name = "animSHA256")
    public String animSHA256;

    @ColumnInfo(name = "materialType")
    public int materialType;

    // Sizes are long, so values above the int range still fit; 0 when unset.
    @ColumnInfo(name = "animSize")
    public long animSize;

    // Kept as text, so an ORDER BY on this column would sort by characters, not by time.
    @ColumnInfo(name = "animUploadTime")
    public String animUploadTime;

    @ColumnInfo(name = "animUrl")
    public String animUrl;

    // Dark-mode columns sit beside the light ones, so a row holds both variants together.
    @ColumnInfo(name = "darkAnimSHA256")
    public String darkAnimSHA256;

    @ColumnInfo(name = "darkAnimSize")
    public long darkAnimSize;

    @ColumnInfo(name = "darkAnimUploadTime")
    public String darkAnimUploadTime;

    @ColumnInfo(name = "darkAnimUrl")
    public String darkAnimUrl;

    // Unlike the other file columns, this name has no Url suffix; the class does not say what form
    // its value takes.
    @ColumnInfo(name = "darkPreviewAnim")
    public String darkPreviewAnim;

    @ColumnInfo(name = "darkPreviewAnimSHA256")
    public String darkPreviewAnimSHA256;

    @ColumnInfo(name = "darkPreviewAnimSize")
    public long darkPreviewAnimSize;

    // The field is animStatic but the column is isStatic. It is an int, not a boolean, so any
    // non-zero meaning comes from the code that fills it.
    @ColumnInfo(name = "isStatic")
    public int animStatic;

    @ColumnInfo(name = "previewAnim")
    public String previewAnim;

    @ColumnInfo(name = "previewAnimSHA256")
    public String previewAnimSHA256;

    @ColumnInfo(name = "previewAnimSize")
    public long previewAnimSize;

    // The detail and list images are two separate columns, each holding a single string.
    @ColumnInfo(name = "previewDetailImgUrl")
    public String previewDetailImgUrl;

    @ColumnInfo(name = "previewListImgUrl")
    public String previewListImgUrl;

    // summary and title are single strings here, while the series entity keeps per-key maps for
    // its texts.
    @ColumnInfo(name = "summary")
    public String summary;

    @ColumnInfo(name = "themeId")
    public String themeId;

    @ColumnInfo(name = "title")
    public String title;

    // The tone columns mirror the animation ones: hash, size, upload time and URL.
    @ColumnInfo(name = "toneSHA256")
    public String toneSHA256;

    @ColumnInfo(name = "toneSize")
    public long toneSize;

    @ColumnInfo(name = "toneUploadTime")
    public String toneUploadTime;

    @ColumnInfo(name = "toneUrl")
    public String toneUrl;

    // The tone preview has a hash, size and URL, but no upload time column.
    @ColumnInfo(name = "tonePreviewSHA256")
    public String tonePreviewSHA256;

    @ColumnInfo(name = "tonePreviewSize")
    public long tonePreviewSize;

    @ColumnInfo(name = "tonePreviewUrl")
    public String tonePreviewUrl;

    // Values are not defined in this class.
    @ColumnInfo(name = "publishStatus")
    public int publishStatus;

    // PersonalDressDao does not sort by this column, so callers that need this order must sort the
    // list themselves.
    @ColumnInfo(name = "priority")
    public int priority;

    // Room cannot store a List directly; the class-level MelodyTypeConverters turn it into a
    // column value and back.
    @ColumnInfo(name = "tags")
    public List<PersonalDressDTO.Tag> tags;

    // The card zip has a URL and hash columns but no size column.
    @ColumnInfo(name = "cardZipUrl")
    public String cardZipUrl;

    @ColumnInfo(name = "cardZipSHA256")
    public String cardZipSHA256;

    // A plain int, so it starts at 0 on a new object.
    @ColumnInfo(name = "downloadCount")
    public int downloadCount;

    // Room stores a boolean column as the integer 0 or 1.
    @ColumnInfo(name = "activity")
    public boolean activity;

    public String getId() {
        return id;
    }

    public void setId(@NonNull String value) {
        this.id = value;
    }

    // Accessor names follow the field name mProductId, not the column name.
    public String getMProductId() {
        return mProductId;
    }

    // Must be non-null because it is part of the primary key.
    public void setMProductId(@NonNull String value) {
        this.mProductId = value;
    }

    public int getMColorId() {
        return mColorId;
    }

    // Changing this moves the object to a different key triple, so a later update or delete
    // targets another row.
    public void setMColorId(int value) {
        this.mColorId = value;
    }

    public String getAnimSHA256() {
        return animSHA256;
    }

    public void setAnimSHA256(String value) {
        this.animSHA256 = value;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int value) {
        this.materialType = value;
    }

    public long getAnimSize() {
        return animSize;
    }

    public void setAnimSize(long value) {
        this.animSize = value;
    }

    public String getAnimUploadTime() {
        return animUploadTime;
    }

    public void setAnimUploadTime(String value) {
        this.animUploadTime = value;
    }

    public String getAnimUrl() {
        return animUrl;
    }

    public void setAnimUrl(String value) {
        this.animUrl = value;
    }

    public String getDarkAnimSHA256() {
        return darkAnimSHA256;
    }

    public void setDarkAnimSHA256(String value) {
        this.darkAnimSHA256 = value;
    }

    public long getDarkAnimSize() {
        return darkAnimSize;
    }

    public void setDarkAnimSize(long value) {
        this.darkAnimSize = value;
    }

    public String getDarkAnimUploadTime() {
        return darkAnimUploadTime;
    }

    public void setDarkAnimUploadTime(String value) {
        this.darkAnimUploadTime = value;
    }

    public String getDarkAnimUrl() {
        return darkAnimUrl;
    }

    public void setDarkAnimUrl(String value) {
        this.darkAnimUrl = value;
    }

    public String getDarkPreviewAnim() {
        return darkPreviewAnim;
    }

    public void setDarkPreviewAnim(String value) {
        this.darkPreviewAnim = value;
    }

    public String getDarkPreviewAnimSHA256() {
        return darkPreviewAnimSHA256;
    }

    public void setDarkPreviewAnimSHA256(String value) {
        this.darkPreviewAnimSHA256 = value;
    }

    public long getDarkPreviewAnimSize() {
        return darkPreviewAnimSize;
    }

    public void setDarkPreviewAnimSize(long value) {
        this.darkPreviewAnimSize = value;
    }

    public int getAnimStatic() {
        return animStatic;
    }

    // Sets the isStatic column.
    public void setAnimStatic(int value) {
        this.animStatic = value;
    }

    public String getPreviewAnim() {
        return previewAnim;
    }

    public void setPreviewAnim(String value) {
        this.previewAnim = value;
    }

    public String getPreviewAnimSHA256() {
        return previewAnimSHA256;
    }

    public void setPreviewAnimSHA256(String value) {
        this.previewAnimSHA256 = value;
    }

    public long getPreviewAnimSize() {
        return previewAnimSize;
    }

    public void setPreviewAnimSize(long value) {
        this.previewAnimSize = value;
    }

    public String getPreviewDetailImgUrl() {
        return previewDetailImgUrl;
    }

    public void setPreviewDetailImgUrl(String value) {
        this.previewDetailImgUrl = value;
    }

    public String getPreviewListImgUrl() {
        return previewListImgUrl;
    }

    public void setPreviewListImgUrl(String value) {
        this.previewListImgUrl = value;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String value) {
        this.summary = value;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String value) {
        this.themeId = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getToneSHA256() {
        return toneSHA256;
    }

    public void setToneSHA256(String value) {
        this.toneSHA256 = value;
    }

    public long getToneSize() {
        return toneSize;
    }

    public void setToneSize(long value) {
        this.toneSize = value;
    }

    public String getToneUploadTime() {
        return toneUploadTime;
    }

    public void setToneUploadTime(String value) {
        this.toneUploadTime = value;
    }

    public String getToneUrl() {
        return toneUrl;
    }

    public void setToneUrl(String value) {
        this.toneUrl = value;
    }

    public String getTonePreviewSHA256() {
        return tonePreviewSHA256;
    }

    public void setTonePreviewSHA256(String value) {
        this.tonePreviewSHA256 = value;
    }

    public long getTonePreviewSize() {
        return tonePreviewSize;
    }

    public void setTonePreviewSize(long value) {
        this.tonePreviewSize = value;
    }

    public String getTonePreviewUrl() {
        return tonePreviewUrl;
    }

    public void setTonePreviewUrl(String value) {
        this.tonePreviewUrl = value;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int value) {
        this.publishStatus = value;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public List<PersonalDressDTO.Tag> getTags() {
        return tags;
    }

    public void setTags(List<PersonalDressDTO.Tag> value) {
        this.tags = value;
    }

    public String getCardZipUrl() {
        return cardZipUrl;
    }

    public void setCardZipUrl(String value) {
        this.cardZipUrl = value;
    }

    public String getCardZipSHA256() {
        return cardZipSHA256;
    }

    public void setCardZipSHA256(String value) {
        this.cardZipSHA256 = value;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int value) {
        this.downloadCount = value;
    }

    public boolean getActivity() {
        return activity;
    }

    // Stored as 0 or 1.
    public void setActivity(boolean value) {
        this.activity = value;
    }
}
