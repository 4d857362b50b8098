/*
 * This is a mutable holder with a getter and a setter for each field.
 * HearingEnhancementRepositoryServerImpl's curves method fills freqType, enhanceType and
 * samplingFrequency, plus either the test curves or the ear-scan curves. Everything else stays
 * null or 0 unless a caller sets it.
 */
package com.oplus.melody.model.repository.hearingenhance;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.ArrayList;
import java.util.List;

/** A hearing profile: the points tested, the curves of both ears over the frequencies (from the test and from the ear scan) and how the earphone applies it. */
public class HearingEnhanceDataDTO extends ObjectCopier {
    /**
     * The int fields are 0 until set.
     */
    private int enhanceType;
    private int freqType;
    private int samplingFrequency;
    private int restoreDesId;
    private String recordName;
    private ArrayList<HearingDetectInfoDTO> hearingEnhancementList;
    /**
     * curves puts the first half of a packet's values here and the rest in the right curve. With 5
     * values, the left curve gets 2 (5 / 2) and the right gets 3.
     */
    private List<Float> frequencyLeftCurveData;
    private List<Float> frequencyRightCurveData;
    /**
     * This pair is filled only on the ear-scan path, and the test curves pair stays null there.
     * The reverse holds on the test path.
     */
    private List<Float> earScanFrequencyLeftCurveData;
    private List<Float> earScanFrequencyRightCurveData;
    /**
     * The array is null unless a caller sets it.
     */
    private byte[] earScanData;

    public int getEnhanceType() {
        return enhanceType;
    }

    public void setEnhanceType(int enhanceType) {
        this.enhanceType = enhanceType;
    }

    public int getFreqType() {
        return freqType;
    }

    public void setFreqType(int freqType) {
        this.freqType = freqType;
    }

    public int getSamplingFrequency() {
        return samplingFrequency;
    }

    public void setSamplingFrequency(int samplingFrequency) {
        this.samplingFrequency = samplingFrequency;
    }

    public int getRestoreDesId() {
        return restoreDesId;
    }

    public void setRestoreDesId(int restoreDesId) {
        this.restoreDesId = restoreDesId;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    /**
     * The stored list itself is returned, so a caller's changes to it show in this object.
     */
    public ArrayList<HearingDetectInfoDTO> getHearingEnhancementList() {
        return hearingEnhancementList;
    }

    /**
     * The list is kept as passed in, so later changes made by the caller are seen here too.
     */
    public void setHearingEnhancementList(ArrayList<HearingDetectInfoDTO> hearingEnhancementList) {
        this.hearingEnhancementList = hearingEnhancementList;
    }

    public List<Float> getFrequencyLeftCurveData() {
        return frequencyLeftCurveData;
    }

    public void setFrequencyLeftCurveData(List<Float> frequencyLeftCurveData) {
        this.frequencyLeftCurveData = frequencyLeftCurveData;
    }

    public List<Float> getFrequencyRightCurveData() {
        return frequencyRightCurveData;
    }

    public void setFrequencyRightCurveData(List<Float> frequencyRightCurveData) {
        this.frequencyRightCurveData = frequencyRightCurveData;
    }

    public List<Float> getEarScanFrequencyLeftCurveData() {
        return earScanFrequencyLeftCurveData;
    }

    public void setEarScanFrequencyLeftCurveData(List<Float> earScanFrequencyLeftCurveData) {
        this.earScanFrequencyLeftCurveData = earScanFrequencyLeftCurveData;
    }

    public List<Float> getEarScanFrequencyRightCurveData() {
        return earScanFrequencyRightCurveData;
    }

    public void setEarScanFrequencyRightCurveData(List<Float> earScanFrequencyRightCurveData) {
        this.earScanFrequencyRightCurveData = earScanFrequencyRightCurveData;
    }

    /**
     * The stored array is returned directly, with no copy.
     */
    public byte[] getEarScanData() {
        return earScanData;
    }

    public void setEarScanData(byte[] earScanData) {
        this.earScanData = earScanData;
    }

}
