/*
 * Holds one protocol packet. A packet is either parsed from raw bytes with a 2-byte key, a type
 * byte and a 2-byte length ahead of the data, or built directly from a key, type and payload.
 * getKey folds the type into the key so both can be compared as one int, and toString prints that
 * combined value.
 */
package app.protocol.packet;

import bluetooth.multidevice.SDKException;
import bluetooth4.ByteUtil;
import com.oplus.melody.common.util.LogUtil;

import java.util.Locale;

/**
 * 包结构格式：
 * +------------------------------------------+
 * |  字节 0-1  |  字节 2  |  字节 3-4  |  字节 5 起 |
 * +------------------------------------------+
 * |    key    |   type   |   length   |   data    |
 * +------------------------------------------+
 */
public final class Packet {
    /**
     * 指令Key
     */
    public final int key;

    /**
     * 类型字节
     */
    public final int type;

    /**
     * 数据长度
     */
    public final int length;

    /**
     * 数据
     */
    public final byte[] payload;

    /**
     * 产品类型，默认为101
     */
    public int productType = 101;

    /**
     * 从原始字节解析包，不足5字节时抛出异常；声明的长度超过实际数据时按实际数据长度处理。
     *
     * @param data
     * @throws SDKException
     */
    public Packet(byte[] data) throws SDKException {
        // The header takes 5 bytes, so shorter input throws SDKException, and exactly 5 bytes
        // gives an empty payload.
        int payloadLength = data.length - 5;
        if (payloadLength < 0) {
            throw new SDKException();
        }
        this.key = ByteUtil.readInt(data, 0, 2, true);
        this.type = data[2] & 255;
        int length = ByteUtil.readInt(data, 3, 2, true);
        // A declared length larger than the bytes present is clamped and logged. For example, 12
        // bytes of input with a declared length of 10 gives a length of 7.
        if (length > payloadLength) {
            this.length = payloadLength;
            String message = String.format(Locale.CHINA, "检测到包长度错误：cmd=%04x expect %d but %d", Integer.valueOf(this.key), Integer.valueOf(length), Integer.valueOf(payloadLength));
            LogUtil.warn("Packet", message, null);
        } else {
            this.length = length;
        }
        // The payload always takes every byte after the header, so it is longer than length
        // whenever the declared length is smaller.
        this.payload = new byte[payloadLength];
        if (payloadLength > 0) {
            System.arraycopy(data, 5, this.payload, 0, payloadLength);
        }
    }

    public final int getKey() {
        // Drops the top bit of the 16-bit key and places the type in bits 16 to 23. For example,
        // key 0x8012 with type 3 gives 0x30012.
        return this.key & Short.MAX_VALUE | (this.type & 255) << 16;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Packet{key=0x").append(Integer.toHexString(getKey())).append(" len=").append(this.length)
                .append(", productType=").append(this.productType).append("}").toString();
    }

    /**
     * The first argument becomes the key, and the type is 0.
     */
    public Packet(int type, byte[] data) {
        this(type, 0, data);
    }

    /**
     * Stores the given array as the payload, and length is always the array's full size.
     */
    public Packet(int type, int bizType, byte[] data) {
        this.key = type;
        this.type = bizType;
        this.payload = data;
        this.length = data.length;
    }
}
