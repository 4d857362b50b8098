/*
 * Holds two path strings, a root path and a strings file, as plain fields with no joining,
 * normalising or null checks; subclasses inherit both.
 */
package app.cardconfig;

import com.oplus.melody.common.data.ObjectCopier;

public class ResourcePathConfig extends ObjectCopier {
    private String mRootPath;
    private String mStringsFile;

    public String getRootPath() {
        return this.mRootPath;
    }

    public String getStringsFile() {
        return this.mStringsFile;
    }

    public void setRootPath(String rootPath) {
        this.mRootPath = rootPath;
    }

    public void setStringsFile(String stringsFile) {
        this.mStringsFile = stringsFile;
    }
}
