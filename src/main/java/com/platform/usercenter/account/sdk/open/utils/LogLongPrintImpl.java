/*
 * Implements LogPrinter by sending each level to print, which writes to android Log. Messages
 * under 1000 chars, or whose encoding is at most 4000 bytes, go out in one call. Longer ones are
 * cut into 4000-byte segments with cutStr and numbered; at most nine segments are printed in the
 * loop, then the remainder goes out as segment ten.
 */
package com.platform.usercenter.account.sdk.open.utils;

import android.util.Log;

import java.util.Arrays;

import com.platform.account.net.app.LogPrinter;

/**
 * 兼容LogUtil打印，限制单条消息最大宽度的实现
 */
class LogLongPrintImpl implements LogPrinter {

    public LogLongPrintImpl() {
    }

    /**
     * Decodes the first size bytes with the platform charset and drops the last char, which may be
     * a split multibyte sequence.
     */
    private String cutStr(byte[] bytes, int size) {
        if (bytes == null || size < 1) return null;
        if (size >= bytes.length) {
            return new String(bytes);
        }
        /**最后一个字符可能会是乱码*/
        byte[] targB = Arrays.copyOf(bytes, size);
        String str = new String(targB);
        //去除最后一个字符 就不会有乱码了
        return str.substring(0, str.length() - 1);
    }

    private void print(int priority, String tag, String str) {
        int maxStrLen = 1000;
        if (str.length() < maxStrLen) {
            Log.println(priority, tag, str);
            return;
        }
        byte[] bytes = str.getBytes();
        // Four bytes per char is the size bound, so a 1500-char string that encodes to 3000 bytes
        // still prints whole.
        int maxB = 4 * maxStrLen;
        if (maxB >= bytes.length) {
            Log.println(priority, tag, str);
            return;
        }

        int count = 1;
        final int maxNumber = 10;
        while (maxB < bytes.length) {
            String temp = cutStr(bytes, maxB);
            Log.println(priority, tag, "分段打印(" + count++ + "):" + temp);
            // This advances by the encoded length of the text actually printed, not by maxB. Bytes
            // that cutStr dropped therefore start the next segment instead of being lost.
            bytes = Arrays.copyOfRange(bytes, temp.getBytes().length, bytes.length);
            // count is 2 after the first print, so the loop stops once count reaches 10, which is
            // after nine segments.
            if (count == maxNumber) {
                break;
            }
        }
        // the remainder (possibly still long after the segment limit) goes out in one piece
        Log.println(priority, tag, "分段打印(" + count + "):" + new String(bytes));
    }

    @Override
    public void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }
}
