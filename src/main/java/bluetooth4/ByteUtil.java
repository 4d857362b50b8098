/*
 * Provides byte and hex conversion helpers, little- and big-endian integer packing into byte
 * arrays, and stream and file I/O helpers, plus a Binder-to-MsgInterface adapter and a check of
 * the adapter's state. Each I/O method catches every Throwable and rethrows it through
 * sneakyThrow, so checked IOExceptions escape without being declared. readFileBytes and
 * readAllBytes drain streams through copyStream in 8192-byte chunks. readFileBytes and forEachLine
 * close what they read, while readAllBytes, copyStream and writeString leave their streams open to
 * the caller. bytesToHex delegates to bytesToHexString, and intToBytes delegates to writeIntLE.
 */
package bluetooth4;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.sequences.SequencesKt;

import android.bluetooth.BluetoothAdapter;
import android.os.IBinder;
import android.os.IInterface;

import com.heytap.health.rpc.MsgInterface;
import com.oplus.melody.common.util.ByteUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import kotlin.Unit;

import kotlin.io.CloseableKt;

import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;

public class ByteUtil {
    /**
     * A null array gives null; otherwise the ByteUtils hex text is upper-cased with Locale.US and
     * trimmed.
     */
    public static String bytesToHexString(int i, byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return ByteUtils.toHexString(bArr, 0, i, false, "").toUpperCase(Locale.US).trim();
    }

    /**
     * Reads two bytes with the lower index as the low byte. For example, {0x34, 0x12} at i yields
     * 0x1234 = 4660, always in the range 0..65535. It needs i + 1 < bArr.length.
     */
    public static int readUnsignedShortLE(int i, byte[] bArr) {
        return (bArr[i + 1] << 8) & 65280 | (bArr[i] & 255);
    }

    /**
     * Writes the low length bytes of value, least significant first. For example, 0x01020304 with
     * length 4 writes 04 03 02 01. A length outside 1..4, or a buffer shorter than offset +
     * length, throws IndexOutOfBoundsException before anything is written.
     */
    public static void writeIntLE(int value, int offset, int length, byte[] bArr) {
        if (length > 0 && length <= 4 && bArr.length >= offset + length) {
            for (int k = 0; k < length; k++) {
                bArr[offset + k] = (byte) (value >>> (k * 8));
            }
            return;
        }
        throw new IndexOutOfBoundsException("Length must be between 0 and 4");
    }

    /**
     * Walks the current stack from the innermost frame. Once a frame whose class starts with
     * "android" has been seen, the first later frame that does not start with it ends the walk,
     * and the class and method of the frame just before that one are returned. Returns an empty
     * array when no such transition occurs.
     */
    public static String[] getCallerClassAndMethod() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        boolean z = false;
        for (int i = 0; i < stackTrace.length; i++) {
            String className = stackTrace[i].getClassName();
            if (className.startsWith("android")) {
                z = true;
            }
            if (!className.startsWith("android") && z) {
                return new String[]{stackTrace[i - 1].getClassName(), stackTrace[i - 1].getMethodName()};
            }
        }
        return new String[0];
    }

    /**
     * z selects byte order: with z true the byte at offset is least significant (little-endian);
     * with z false the last byte is (big-endian). The shift depends only on k. For example, {0x12,
     * 0x34} with length 2 gives 0x3412 when z is true and 0x1234 when z is false. A length of 4
     * can produce negative results.
     */
    public static int readInt(byte[] bArr, int offset, int length, boolean z) {
        if (length > 0 && length <= 4 && bArr.length >= length + offset) {
            int result = 0;
            for (int k = 0; k < length; k++) {
                int index = z ? k : (length - k) - 1;
                result |= (bArr[offset + index] & 255) << ((k * 8) + (index * 0));
            }
            return result;
        }
        StringBuilder sb2 = new StringBuilder("Length must be between 0 and 4, src.len=");
        sb2.append(bArr.length);
        sb2.append(", length=");
        sb2.append(length);
        throw new IndexOutOfBoundsException(sb2.toString());
    }

    /**
     * Returns the in-process implementation when the binder has one registered under the
     * MsgInterface descriptor; otherwise it wraps the binder in a Stub.Proxy that forwards calls
     * to it.
     */
    public MsgInterface asMsgInterface(IBinder iBinder) {
        int i = MsgInterface.Stub.TRANSACTION_CODE;
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.health.rpc.MsgInterface");
        if (queryLocalInterface != null && (queryLocalInterface instanceof MsgInterface)) {
            return (MsgInterface) queryLocalInterface;
        }
        MsgInterface.Stub.Proxy proxy = new MsgInterface.Stub.Proxy();
        proxy.remote = iBinder;
        return proxy;
    }

    public static boolean isBluetoothOn(BluetoothAdapter bluetoothAdapter) {
        // 12 is BluetoothAdapter.STATE_ON, so the turning-on and turning-off states count as off,
        // as does a null adapter.
        if (bluetoothAdapter != null && bluetoothAdapter.getState() == 12) {
            return true;
        }
        return false;
    }

    /**
     * Packs the int little-endian; for example, 1 becomes {1, 0, 0, 0}.
     */
    public static byte[] intToBytes(int i) {
        byte[] bArr = new byte[4];
        writeIntLE(i, 0, 4, bArr);
        return bArr;
    }

    /**
     * Decodes two characters per byte without regard to case, and ignores a trailing odd
     * character: "0aF" gives {0x0A}. At the first non-hex pair it returns the array with the
     * remaining bytes left as 0.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        byte[] bArr = new byte[hex.length() / 2];
        for (int i = 0; i < bArr.length; i++) {
            int pos = i * 2;
            int highNibble = "0123456789ABCDEF".indexOf(Character.toUpperCase(hex.charAt(pos)));
            int lowNibble = "0123456789ABCDEF".indexOf(Character.toUpperCase(hex.charAt(pos + 1)));
            if (highNibble >= 0 && lowNibble >= 0) {
                bArr[i] = (byte) (((highNibble << 4) & 240) | (lowNibble & 15));
            } else {
                return bArr;
            }
        }
        return bArr;
    }

    public static String bytesToHex(byte[] bArr) {
        if (bArr == null) {
            return null;
        }
        return bytesToHexString(bArr.length, bArr);
    }

    /**
     * Gives lowercase hex with even length. A negative value keeps the last two digits of its
     * two's-complement form, so -1 gives "ff". Values 0..15 are zero-padded, so 10 gives "0a".
     * Larger odd-length results get a leading zero, so 256 gives "0100".
     */
    public static String byteToHex(int i) {
        if (i < 0) {
            String hexString = Integer.toHexString(i);
            return hexString.substring(hexString.length() - 2, hexString.length());
        } else if (16 > i) {
            return "0" + Integer.toHexString(i);
        } else {
            String hexString2 = Integer.toHexString(i);
            if (hexString2.length() % 2 != 0) {
                return "0".concat(hexString2);
            }
            return hexString2;
        }
    }

    /**
     * Sizes the array from file.length(), then reads until it is full or EOF is reached. If the
     * file turns out shorter, the array is cut to the bytes actually read. If it is full, one more
     * byte is probed to catch growth. For example, a file reported as 10 bytes but holding 12
     * fills 10 bytes, the probe returns byte 11, and extraBytes collects 2 bytes, giving a 12-byte
     * result.
     */
    public static byte[] readFileBytes(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] copyOf;
            try {
                long length = file.length();
                // Files longer than Integer.MAX_VALUE cannot be held in one array, so they are
                // rejected up front.
                if (length > 2147483647L) {
                    throw new OutOfMemoryError("File " + file + " is too big (" + length + " bytes) to fit in memory.");
                }
                int i = (int) length;
                byte[] bArr = new byte[i];
                int remaining = i;
                int offset = 0;
                while (remaining > 0) {
                    int read = fileInputStream.read(bArr, offset, remaining);
                    if (read < 0) {
                        break;
                    }
                    remaining -= read;
                    offset += read;
                }
                if (remaining > 0) {
                    copyOf = Arrays.copyOf(bArr, offset);
                    Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
                } else {
                    int read2 = fileInputStream.read();
                    if (read2 == -1) {
                        copyOf = bArr;
                    } else {
                        // The file grew after its length was read; collect the remaining bytes.
                        ByteArrayOutputStream extraBytes = new ByteArrayOutputStream(8193);
                        extraBytes.write(read2);
                        copyStream(fileInputStream, extraBytes);
                        int size = extraBytes.size() + i;
                        // A negative sum means the extra bytes pushed the total past int range.
                        if (size < 0) {
                            throw new OutOfMemoryError("File " + file + " is too big to fit in memory.");
                        }
                        byte[] extraBuffer = extraBytes.toByteArray();
                        copyOf = Arrays.copyOf(bArr, size);
                        Intrinsics.checkNotNullExpressionValue(copyOf, "copyOf(...)");
                        System.arraycopy(extraBuffer, 0, copyOf, i, extraBuffer.length);
                    }
                }
            } catch (Throwable th) {
                // Rethrows th while closeFinally closes the stream, so a failure in close does not
                // replace the original exception.
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(fileInputStream, th);
                }
            }
            fileInputStream.close();
            return copyOf;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final byte[] readAllBytes(InputStream inputStream) {
        try {
            // Starts from available() bytes but never below 8192 to limit regrowth; the stream is
            // not closed here.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
            copyStream(inputStream, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
            return byteArray;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static final void writeString(FileOutputStream fileOutputStream, String str, Charset charset) {
        try {
            // Strings under 16384 chars are encoded in one call; longer ones are streamed in
            // 8192-char chunks so that the whole byte form is never built at once.
            if (str.length() < 16384) {
                byte[] bytes = str.getBytes(charset);
                Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                fileOutputStream.write(bytes);
                return;
            }
            CharsetEncoder charsetEncoderOnUnmappableCharacter = charset.newEncoder().onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
            CharBuffer allocate = CharBuffer.allocate(8192);
            Intrinsics.checkNotNull(charsetEncoderOnUnmappableCharacter);
            // Sizes the buffer so a full 8192-char chunk always fits; with UTF-8, maxBytesPerChar
            // is 3, giving 24576 bytes, so the encode result should be underflow.
            ByteBuffer byteBufferAllocate = ByteBuffer.allocate((((int) ((float) Math.ceil((double) charsetEncoderOnUnmappableCharacter.maxBytesPerChar()))) * 8192) + 0);
            Intrinsics.checkNotNullExpressionValue(byteBufferAllocate, "allocate(...)");
            int start = 0;
            // Number of chars carried over from the previous chunk (an unfinished surrogate pair).
            int leftover = 0;
            while (start < str.length()) {
                // A carried-over char occupies slot 0, so only 8192 - leftover new chars are
                // copied after it.
                int iMin = Math.min(8192 - leftover, str.length() - start);
                int end = start + iMin;
                char[] cArrArray = allocate.array();
                Intrinsics.checkNotNullExpressionValue(cArrArray, "array(...)");
                str.getChars(start, end, cArrArray, leftover);
                allocate.limit(leftover + iMin);
                // endOfInput is true only for the last chunk, so a lone high surrogate at the end
                // of a middle chunk is held back rather than replaced.
                CoderResult coderResultEncode = charsetEncoderOnUnmappableCharacter.encode(allocate, byteBufferAllocate, end == str.length());
                if (coderResultEncode.isUnderflow()) {
                    fileOutputStream.write(byteBufferAllocate.array(), 0, byteBufferAllocate.position());
                    // Unconsumed input after underflow is the single char of a split surrogate
                    // pair; it is moved to the front for the next chunk.
                    if (allocate.position() != allocate.limit()) {
                        allocate.put(0, allocate.get());
                        leftover = 1;
                    } else {
                        leftover = 0;
                    }
                    allocate.clear();
                    byteBufferAllocate.clear();
                    start = end;
                } else {
                    throw new IllegalStateException("Check failed.");
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Hands every line to callback in order, then closes the reader, and also closes it when the
     * callback or the read throws. constrainOnce makes a second iteration of the sequence fail.
     */
    public static final void forEachLine(BufferedReader bufferedReader, Function1 callback) {
        try {
            try {
                Sequence<String> linesSequence = TextStreamsKt.lineSequence(bufferedReader);
                for (Iterator iterator = SequencesKt.constrainOnce(linesSequence).iterator(); iterator.hasNext();) {
                    Object line = iterator.next();
                    callback.invoke(line);
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(bufferedReader, th);
                }
            }
            bufferedReader.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Copies until read returns -1; a read of 0 bytes just loops again. Neither stream is closed.
     */
    public static void copyStream(InputStream inputStream, ByteArrayOutputStream byteArrayOutputStream) {
        try {
            byte[] bArr = new byte[8192];
            int read = inputStream.read(bArr);
            while (read >= 0) {
                byteArrayOutputStream.write(bArr, 0, read);
                read = inputStream.read(bArr);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Declaring a RuntimeException return lets callers write "throw sneakyThrow(th)" so the
        // compiler sees a throw, while this method itself never returns.
        throw (T) throwable;
    }
}
