/*
 * Reads an input stream to its end into one byte array. Bytes go into chunks of growing size held
 * in a deque, and concatChunks joins their filled parts once the stream ends. The total is capped
 * at 2147483639 bytes, which is Integer.MAX_VALUE minus 8. The static block builds an output
 * stream that discards whatever is written to it.
 */
package io.bytes;

import checks.IndexChecks;
import primitives.IntConversions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public final class StreamUtils {
    /**
     * Takes chunks from the front of the deque until totalLength bytes are copied, so the deque
     * must hold that many. For example, chunks of 128 and 512 with totalLength 300 copy all 128
     * bytes of the first and 172 of the second.
     */
    public static byte[] concatChunks(ArrayDeque arrayDeque, int totalLength) {
        if (arrayDeque.isEmpty()) {
            return new byte[0];
        }
        byte[] first = (byte[]) arrayDeque.remove();
        // A first chunk of exactly the right length is returned without copying, e.g. when a
        // 128-byte stream fills the first chunk exactly.
        if (first.length == totalLength) {
            return first;
        }
        int remaining = totalLength - first.length;
        byte[] result = Arrays.copyOf(first, totalLength);
        while (remaining > 0) {
            byte[] next = (byte[]) arrayDeque.remove();
            int min = Math.min(remaining, next.length);
            System.arraycopy(next, 0, result, totalLength - remaining, min);
            remaining -= min;
        }
        return result;
    }

    public static byte[] readStreamToBytes(InputStream inputStream) throws IOException {
        ArrayDeque arrayDeque = new ArrayDeque(20);
        // highestOneBit(0) is 0, so the first chunk is 128 bytes.
        int min = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalRead = 0;
        // Chunk sizes run 128, 512, 2048, 8192, 16384 and so on, each clipped so the total never
        // passes the cap.
        while (totalRead < 2147483639) {
            int chunkSize = Math.min(min, 2147483639 - totalRead);
            byte[] chunk = new byte[chunkSize];
            // The chunk is queued before it is filled, so a partly filled last chunk is still
            // joined and then trimmed to totalRead.
            arrayDeque.add(chunk);
            int offset = 0;
            while (offset < chunkSize) {
                int read = inputStream.read(chunk, offset, chunkSize - offset);
                if (read == -1) {
                    return concatChunks(arrayDeque, totalRead);
                }
                offset += read;
                totalRead += read;
            }
            // Small chunks grow fourfold, larger ones double
            min = IntConversions.toInt(min * ((long) (min < 4096 ? 4 : 2)));
        }
        // Reaching the cap is accepted only if the stream has no further byte; one more byte means
        // the data cannot fit.
        if (inputStream.read() != -1) {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
        return concatChunks(arrayDeque, 2147483639);
    }

    static {
        new OutputStream() {
            @Override // java.io.OutputStream
            public final String toString() {
                return "ByteStreams.nullOutputStream()";
            }

            @Override // java.io.OutputStream
            public final void write(int b) {
            }

            @Override // java.io.OutputStream
            public final void write(byte[] bytes) {
                bytes.getClass();
            }

            @Override // java.io.OutputStream
            public final void write(byte[] bytes, int off, int len) {
                bytes.getClass();
                IndexChecks.checkRange(off, off + len, bytes.length);
            }
        };
    }
}
