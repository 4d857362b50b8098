package com.oplus.melody.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole whitelist as the cloud config (or the copy in the app's raw resources) gives it: its
 * version code, the device entries, the diagnosis entries and the settings that go with them.
 */
public class WhitelistContentDO extends ObjectCopier {
    private int versionCode;
    private List<WhitelistConfigDTO> whiteList;
    private List<DiagnosisConfigDTO> diagnosisList;
    private String transferEncoding;
    /** The whitelist itself, encoded as transferEncoding says ("gzip" or "json"), when it is sent so. */
    private String content;
    private String txMusicCollectUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public List<WhitelistConfigDTO> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(List<WhitelistConfigDTO> whiteList) {
        this.whiteList = whiteList;
    }

    public List<DiagnosisConfigDTO> getDiagnosisList() {
        return diagnosisList;
    }

    public void setDiagnosisList(List<DiagnosisConfigDTO> diagnosisList) {
        this.diagnosisList = diagnosisList;
    }

    public String getTransferEncoding() {
        return transferEncoding;
    }

    public String getContent() {
        return content;
    }

    public String getTxMusicCollectUrl() {
        return txMusicCollectUrl;
    }

    /**
     * Brings content read in an older form to the current one: lists that the JSON left out
     * become empty lists, so readers can walk them without a null check.
     */
    public void compatToContent() {
        if (whiteList == null) {
            whiteList = new ArrayList<>();
        }
        if (diagnosisList == null) {
            diagnosisList = new ArrayList<>();
        }
    }
}
