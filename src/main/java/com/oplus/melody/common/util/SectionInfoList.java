package com.oplus.melody.common.util;

import java.util.List;

/**
 * The table at the head of a firmware package: the protocol version, the header (product id and
 * hardware version that the package is for) and one entry per section (software version,
 * compressed size and the row of block sizes it is sent in). SectionFileReader reads it.
 */
public class SectionInfoList {
    private int protocolVersion;
    private HeaderInfo header;
    private List<SectionInfo> sections;

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public HeaderInfo getHeaderInfo() {
        return header;
    }

    public List<SectionInfo> getSectionList() {
        return sections;
    }

    public static class HeaderInfo {
        private int productId;
        private String hardVersion;

        public int getProductId() {
            return productId;
        }

        public String getHardVersion() {
            return hardVersion;
        }
    }

    public static class SectionInfo {
        private String softVersion;
        private int sizeCompress;
        private Row row;

        public String getSoftVersion() {
            return softVersion;
        }

        public int getSizeCompress() {
            return sizeCompress;
        }

        public Row getRow() {
            return row;
        }
    }

    /** The sizes of the blocks that a section is sent in. */
    public static class Row {
        private List<Integer> list;

        public List<Integer> getListList() {
            return list;
        }
    }
}
