package com.oplus.melody.model.net.data;

import com.oplus.melody.common.data.ObjectCopier;

import java.util.List;

/**
 * A product's firmware as the firmware server describes it: the product, its latest version and its
 * update text, and one entry per firmware file (for each hardware version and vendor).
 */
public class FirmwareInfoDO extends ObjectCopier {
    private String productId;
    private String name;
    private String version;
    private String updateInfo;
    private List<Content> content;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public List<Content> getContent() {
        return content;
    }

    /** One firmware file: its name (which carries the hardware, software and vendor codes), where to download it, its size and SHA-256. */
    public static class Content extends ObjectCopier {
        private String name;
        private String url;
        private long size;
        private String firmwareSHA256;
        private String updateInfo;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getFirmwareSHA256() {
            return firmwareSHA256;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }
    }
}
