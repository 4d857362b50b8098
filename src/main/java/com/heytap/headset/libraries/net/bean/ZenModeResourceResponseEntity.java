/*
 * Holds a JSON response listing zen-mode resources. fastjson JSONField annotations map the keys
 * code, data and msg to the outer fields, and each resource's keys to the nested class. Both
 * classes are Serializable and keep their state in public fields, with getters on the nested
 * class. Each class builds a readable toString for logging.
 */
package com.heytap.headset.libraries.net.bean;

import com.alibaba.fastjson.annotation.JSONField;

import common.base.text.helper.MessageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZenModeResourceResponseEntity implements Serializable, SafeProGuard {

    @JSONField(name = "code")
    public String mCode;
    @JSONField(name = "data")
    public List<ZenModeResourceData> mData;
    @JSONField(name = "msg")
    public String mMessage;

    public static class ZenModeResourceData implements Serializable, SafeProGuard {

        @JSONField(name = "audioBinUrl")
        public String mAudioBinUrl;
        @JSONField(name = "audioUrl")
        public String mAudioUrl;
        @JSONField(name = "createTime")
        public String mCreateTime;
        @JSONField(name = "imgUrl")
        public String mImgUrl;
        /**
         * mLocalBinUrl, mLocalUrl and mAudioExist carry no JSONField name, so they are not bound
         * to a named response key here. The full constructor sets mAudioExist but neither local
         * path.
         */
        public String mLocalBinUrl;
        public String mLocalUrl;
        @JSONField(name = "md5")
        public String mMD5;
        @JSONField(name = "name")
        public String mName;
        @JSONField(name = "resourceId")
        public String mResId;
        /**
         * Marked deprecated together with getRandomId, yet the constructor still takes it as its
         * first argument.
         */
        @Deprecated
        @JSONField(name = "id")
        public String mRandomId;
        @JSONField(name = "updateTime")
        public String mUpdateTime;
        public boolean mAudioExist;

        public ZenModeResourceData() {
        }

        /**
         * Argument order differs from field declaration order: randomId comes first and MD5
         * follows the two audio URLs, so positional callers must follow this signature.
         */
        public ZenModeResourceData(String randomId, String resId, String name, String imgUrl, String audioUrl,
                                   String audioBinUrl, String MD5, String createTime, String updateTime, boolean audioexist) {
            this.mRandomId = randomId;
            this.mResId = resId;
            this.mName = name;
            this.mImgUrl = imgUrl;
            this.mAudioUrl = audioUrl;
            this.mAudioBinUrl = audioBinUrl;
            this.mMD5 = MD5;
            this.mCreateTime = createTime;
            this.mUpdateTime = updateTime;
            this.mAudioExist = audioexist;
        }

        public String getAudioBinUrl() {
            return mAudioBinUrl;
        }

        public String getAudioUrl() {
            return mAudioUrl;
        }

        public String getCreateTime() {
            return mCreateTime;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public String getMD5() {
            return mMD5;
        }

        public String getName() {
            return mName;
        }

        @Deprecated
        public String getRandomId() {
            return mRandomId;
        }

        public String getResId() {
            return mResId;
        }

        public String getUpdateTime() {
            return mUpdateTime;
        }

        @Override
        public String toString() {
            // Each appendField call gets a field value, the quote character and the label text
            // that opens the next field. This chains the labels in order from mRandomId to
            // mAudioExist, and mAudioExist is appended directly as a boolean.
            StringBuilder sb = new StringBuilder();
            sb.append("ZenModeResourceData{");
            sb.append("mRandomId='");
            MessageHelper.appendField(sb, this.mRandomId, '\'', ", mResId='");
            MessageHelper.appendField(sb, this.mResId, '\'', ", mName='");
            MessageHelper.appendField(sb, this.mName, '\'', ", mImgUrl='");
            MessageHelper.appendField(sb, this.mImgUrl, '\'', ", mAudioUrl='");
            MessageHelper.appendField(sb, this.mAudioUrl, '\'', ", mAudioBinUrl='");
            MessageHelper.appendField(sb, this.mAudioBinUrl, '\'', ", mCreateTime='");
            MessageHelper.appendField(sb, this.mCreateTime, '\'', ", mUpdateTime='");
            MessageHelper.appendField(sb, this.mUpdateTime, '\'', ", mMD5='");
            MessageHelper.appendField(sb, this.mMD5, '\'', ", mLocalUrl='");
            MessageHelper.appendField(sb, this.mLocalUrl, '\'', ", mAudioExist=");
            sb.append(this.mAudioExist);
            sb.append('}');
            return sb.toString();
        }
    }

    public ZenModeResourceResponseEntity() {
        // Starts with an empty list so toString can iterate mData when no data has been assigned.
        this.mData = new ArrayList();
    }

    @Override
    public String toString() {
        StringBuffer dataBuffer = new StringBuffer();
        // Element strings are joined with no separator, so two resources print as
        // ZenModeResourceData{...}ZenModeResourceData{...}.
        for (ZenModeResourceData zenModeResourceData : this.mData) {
            dataBuffer.append(zenModeResourceData);
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ZenModeResourceResponseEntity{");
        sb.append("mCode='");
        sb.append(this.mCode);
        sb.append('\'');
        sb.append(", mData=");
        sb.append(dataBuffer);
        sb.append('\'');
        sb.append(", mMessage='");
        sb.append(this.mMessage);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
