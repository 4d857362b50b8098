/*
 * Holds a file's id, name and a "well" flag, extending ObjectCopier; the setters store values as
 * given, with no checks.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.common.data.ObjectCopier;

public class ZenModeFileInfo extends ObjectCopier {
    private int mFileId;
    private String mFileName;
    /**
     * Stays false until it is set.
     */
    private boolean mFileWell;

    public int getFileId() {
        return this.mFileId;
    }

    public String getFileName() {
        return this.mFileName;
    }

    public boolean isFileWell() {
        return this.mFileWell;
    }

    public void setFileId(int mFileId) {
        this.mFileId = mFileId;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setFileWell(boolean mFileWell) {
        this.mFileWell = mFileWell;
    }
}
