package com.oplus.melody.btsdk.api.data;

/** The check data of a zen mode file, sent to the earphones (command 1040) with its transfer. */
public class ZenModeFileVertifyInformation {
    private final byte[] data;

    public ZenModeFileVertifyInformation(byte[] data) {
        this.data = data == null ? new byte[0] : data;
    }

    public byte[] getData() {
        return data;
    }
}
