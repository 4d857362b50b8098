package com.oplus.melody.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Bytes as hex text, digests, CRC-16, and numbers parsed from text with a default. */
public final class ByteUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteUtils() {
    }

    public static String toHex(byte[] bytes) {
        return bytes == null ? "" : toHexString(bytes, 0, bytes.length, false, "");
    }

    public static String toHexString(byte[] bytes) {
        return toHex(bytes);
    }

    /** length bytes from offset as hex, upper case or not, with the separator between bytes. */
    public static String toHexString(byte[] bytes, int offset, int length, boolean upperCase, String separator) {
        if (bytes == null) {
            return "";
        }
        int end = Math.min(bytes.length, offset + length);
        StringBuilder sb = new StringBuilder();
        for (int i = Math.max(0, offset); i < end; i++) {
            if (i > offset && separator != null) {
                sb.append(separator);
            }
            sb.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
        return upperCase ? sb.toString().toUpperCase(java.util.Locale.ROOT) : sb.toString();
    }

    public static String toHexWithSeparator(byte[] bytes, int offset, int length, boolean upperCase, String separator) {
        return toHexString(bytes, offset, length, upperCase, separator);
    }

    /** The hex digest of a text (algorithm "MD5", "SHA-256"...); null if the algorithm is unknown. */
    public static String hash(String text, String algorithm) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            LogUtil.w("ByteUtils", "hash " + algorithm, e);
            return null;
        }
    }

    /** The SHA-256 of a text, as hex. */
    public static String hash(String text) {
        return hash(text, "SHA-256");
    }

    public static int parseInt(int defaultValue, String text) {
        return parseIntOrDefault(defaultValue, text);
    }

    public static int parseIntOrDefault(int defaultValue, String text) {
        if (android.text.TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Class name and identity hash, as Object.toString would give them. */
    public static String toIdentityString(Object o) {
        return o == null ? "null" : o.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(o));
    }

    /** CRC-16/CCITT-FALSE (poly 0x1021, init 0xFFFF, no reflection, no final xor) of the first length bytes. */
    public static int crc16(int length, byte[] bytes) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (bytes[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
