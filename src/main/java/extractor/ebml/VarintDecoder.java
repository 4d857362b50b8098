/*
 * Decodes variable-length integers whose byte count is marked by the highest set bit of the first
 * byte. readVarint passes the first byte through findLengthFromMask to get a length and rejects
 * lengths above max. It then asks for the remaining bytes into scratchBuffer and builds the value
 * with assembleValue, optionally stripping the marker bit. state and varintLength persist between
 * calls, and state is back to 0 after every return.
 */
package extractor.ebml;

import C0.i_2;

import java.io.IOException;

/**
 * 读取变长整数：首字节中第一个置位的最高位决定整个数据占用的字节数
 */
public final class VarintDecoder {
    /**
     * Index i holds the marker bit for a length of i + 1 bytes, from 0x80 for one byte down to
     * 0x01 for eight.
     */
    public static final long[] VARINT_MASKS = {
            0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02, 0x01
    };

    // 持有缓冲区并避免重复分配
    public final byte[] scratchBuffer = new byte[8];
    // 记录varint的数据长度
    public int varintLength;
    // 读取状态 0 读取首字节 1 读取尾字节
    public int state;

    /**
     * 从指定字节根据mask截取有效值并计算long类型数值结果
     *
     * @param length  字节长度
     * @param data    字节数组
     * @param varMask 是否去掉长度标记位
     * @return Varint值
     */
    public static long assembleValue(int length, byte[] data, boolean varMask) {
        // Example: length 2, data 0x41 0x23. With varMask, 0x41 & ~0x40 = 0x01, and the shift and
        // OR give 0x0123 = 291; without it the result is 0x4123 = 16675. Masking with 0xFF keeps
        // bytes above 0x7F from sign-extending.
        long varint = data[0] & 0xFF;
        if (varMask) {
            varint &= ~VARINT_MASKS[length - 1];
        }
        for (int i = 1; i < length; i++) {
            varint <<= 8;
            varint |= data[i] & 0xFF;
        }
        return varint;
    }

    /**
     * 根据首字节中的长度标记位计算长度
     *
     * @param firstByte 首个字节
     * @return Varint的长度，没有标记位时为-1
     */
    public static int findLengthFromMask(int firstByte) {
        // Scans from the top bit down, so 0x41 yields 2 because 0x80 is clear and 0x40 is set. A
        // zero byte matches no mask and yields -1.
        int varintLength = -1;
        for (int i = 0; i < VARINT_MASKS.length; i++) {
            if ((firstByte & VARINT_MASKS[i]) != 0) {
                varintLength = i + 1;
                break;
            }
        }
        return varintLength;
    }

    /**
     * 读取Varint
     *
     * @param input    输入
     * @param assemble 读取首字节时是否允许到达输入末尾
     * @param condense 是否去掉首字节中的长度标记位
     * @param max      允许的最大字节长度
     * @return Varint值；输入结束时为-1，长度超过max时为-2
     */
    public final long readVarint(i_2 input, boolean assemble, boolean condense, int max)
            throws IOException {
        if (this.state == 0) {
            if (!input.c(scratchBuffer, 0, 1, assemble)) {
                return -1;
            }
            // 计算Varint字节总长度
            varintLength = findLengthFromMask(scratchBuffer[0] & 0xFF);
            // A zero first byte has no marker and throws here; state is still 0, so the next call
            // starts over with a new first byte.
            if (varintLength == -1) {
                throw new IllegalStateException("No valid varint length mask found");
            }
            this.state = 1;
        }
        // Returns -2 before asking for the remaining bytes, and resets state so the next call
        // begins with a new first byte.
        if (varintLength > max) {
            this.state = 0;
            return -2;
        }
        // 读取余下字节
        if (varintLength != 1) {
            input.c(scratchBuffer, 1, varintLength - 1, false);
        }
        this.state = 0;
        return assembleValue(varintLength, scratchBuffer, condense);
    }
}
