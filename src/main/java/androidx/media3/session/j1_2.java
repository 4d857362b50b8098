/*
 * Turns byte payloads from earphone commands into data objects: EQ presets, bass engine levels,
 * battery, key and feature-switch records, ear scan results, multi-connect device lists and
 * version triples. Each parser reads from a caller-given offset, checks the length before each
 * read, and mostly signals bad input by logging and returning null. The remaining static helpers
 * cover color math and theme-color lookup, hex and string conversions, SHA-256 hex, byte escaping,
 * date pattern building, and read-permission grants for content URIs found in a JSON device
 * description. The only instance state is the final type code, which picks the collection that
 * construct() builds for Gson; no static method reads it.
 */
package androidx.media3.session;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.ResourceManagerInternal;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.ObjectConstructor;
import com.oplus.melody.btsdk.api.data.BassEngineInfo;
import com.oplus.melody.btsdk.api.data.BatteryInfo;
import com.oplus.melody.btsdk.api.data.EqInfo;
import com.oplus.melody.btsdk.api.data.FeatureSwitchInfo;
import com.oplus.melody.btsdk.api.data.HearingEnhancementEarScanResult;
import com.oplus.melody.btsdk.api.data.MultiConnectInformationElement;
import com.oplus.melody.btsdk.api.data.MultiConnectInformations;
import com.oplus.melody.btsdk.api.data.StatusInfo;
import com.oplus.melody.btsdk.api.data.VersionInfo;
import com.oplus.melody.common.data.WhitelistConfigDTO;
import com.oplus.melody.common.util.ByteUtils;
import com.oplus.melody.common.util.LogUtil;
import log.MyDevicesLogger;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.ShortcutMenu;
import com.oplus.mydevices.sdk.utils.Cryptor;

import bluetooth4.ByteUtil;
import app.bluetooth.log.BtLog;
import app.connection.ActionDispatcher;
import analytics.EarphoneStateMapper;
import androidx.core.content.ContextCompat;
import com.google.android.material.resources.MaterialAttributes;
import androidx.core.graphics.ColorUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import config.SupportConfigProvider;

import java.math.BigInteger;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances serve Gson as collection factories selected by type; every other member is static and
 * works without an instance.
 */
public class j1_2 implements ObjectConstructor {
    public static float frameTime = 0.008333334F;
    public static float stepFactor = 0.1F;
    public static float defaultDensity = 160.0F;
    /**
     * Fixed at construction, so a given instance always builds the same kind of collection on each
     * construct() call.
     */
    public final int type;

    public j1_2(int i) {
        this.type = i;
    }

    @Override
    public Object construct() {
        // Each call returns a new empty collection: codes 1, 2 and any unlisted code give an
        // insertion-ordered LinkedHashMap, 3 a LinkedHashSet, 4 an ArrayList and 5 a
        // ConcurrentHashMap.
        switch (this.type) {
            case 1:
                return new LinkedHashMap();
            case 2:
                return new LinkedHashMap();
            case 3:
                return new LinkedHashSet();
            case 4:
                return new ArrayList();
            case 5:
                return new ConcurrentHashMap();
            default:
                return new LinkedHashMap();
        }
    }

    /**
     * True only for a nonzero color whose relative luminance is above 0.5, so 0 is always false;
     * white 0xFFFFFFFF (luminance 1.0) gives true and opaque black 0xFF000000 (luminance 0) gives
     * false.
     */
    public static boolean isStrongSignal(int i) {
        return i != 0 && ColorUtils.calculateLuminance(i) > 0.5d;
    }

    /**
     * The code is byte-swapped first, then masked to its low 10 bits, so the low byte comes from
     * the code's third byte and bits 8-9 from its own bits 8-9; e.g. 0x010000 becomes 1 and
     * returns false, while 0x050000 becomes 5 and returns true; results 0-4, 7 and 8 are the only
     * ones that give false.
     */
    public static boolean isExtendedCommand(int commandCode) {
        int value = swapRedBlue(commandCode) & 1023;
        return value != 0 && value != 1 && value != 2 && value != 3 && value != 4 && value != 7 && value != 8;
    }

    /**
     * Scales the alpha of color i2 by f, rounding, then composites that color over i; with f = 0.5
     * and an opaque i2, the new alpha is Math.round(127.5) = 128.
     */
    public static int applyAlpha(float f, int i, int i2) {
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(i2, Math.round(Color.alpha(i2) * f)), i);
    }

    // Swaps the lowest and the third byte of the value.
    public static int swapRedBlue(int i) {
        // The three masked fields never overlap, so the sum acts as a bitwise OR; the top byte is
        // dropped, e.g. 0x12345678 becomes 0x00785634.
        return ((16711680 & i) >> 16) + ((65280 & i) >>> 0) + ((i & 255) << 16);
    }

    /**
     * Reads a count byte at offset i, then that many entries: selected flag, min, max, EQ id and
     * name length (one byte each), the name bytes, a band count byte, and per band a 2-byte
     * frequency plus a 1-byte dB value. A short read at any field returns null for the whole list,
     * while an exception returns the entries built so far. Example, i = 0: {1, 1, -12, 12, 5, 0,
     * 1, f, f, 3} is one entry with min -12, max 12, id 5, no name and one band whose dB is 3.
     */
    public static List parseEqDataList(int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i) {
            BtLog.logDebug("CommandUtil", "The length of data is not valid when all eq data");
            return null;
        }
        int i2 = i + 1;
        // Masked to 0..255, so the `<= 0` test below only catches a count of 0, which yields an
        // empty list rather than null.
        int i3 = bArr[i] & 255;
        if (i3 <= 0) {
            return Collections.emptyList();
        }
        ArrayList arrayList = new ArrayList(i3);
        int i4 = 0;
        // i2 is the cursor at the start of the current entry; each check below ensures that the
        // byte about to be read lies inside the array before the cursor moves past it.
        while (true) {
            if (i4 >= i3) {
                return arrayList;
            }
            try {
                int i5 = i2 + 1;
                if (i5 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData isSelect error i:" + i4 + " offset:" + i2 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt = ByteUtil.readInt(bArr, i2, 1, true);
                int i6 = i2 + 2;
                if (i6 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData minValue error i:" + i4 + " offset:" + i5 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                // Min and max are stored as signed bytes, so 0xF4 arrives as -12.
                byte b = bArr[i5];
                int i7 = i2 + 3;
                if (i7 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData maxValue error i:" + i4 + " offset:" + i6 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                byte b2 = bArr[i6];
                int i8 = i2 + 4;
                if (i8 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData eqId error i:" + i4 + " offset:" + i7 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt2 = ByteUtil.readInt(bArr, i7, 1, true);
                int i9 = i2 + 5;
                if (i9 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData nameLength error i:" + i4 + " offset:" + i8 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt3 = ByteUtil.readInt(bArr, i8, 1, true);
                // i10 is the end of the name; when the name length is 0, i10 equals i9, so both
                // branches below leave i9 on the band-count byte.
                int i10 = i2 + 5 + readInt3;
                if (i10 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData name error i:" + i4 + " offset:" + i9 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                byte[] bArr2 = null;
                // A zero-length name leaves the EqInfo name unset but still records the length.
                if (readInt3 > 0) {
                    bArr2 = new byte[readInt3];
                    System.arraycopy(bArr, i9, bArr2, 0, readInt3);
                    i9 = i10;
                } else {
                    BtLog.logVerbose("CommandUtil", "parseAllEqData nameLength error, nameLength = " + readInt3 + ", i:" + i4 + " offset:" + i9 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                }
                int i11 = i9 + 1;
                if (i11 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseAllEqData frequencyNum error i:" + i4 + " offset:" + i9 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt4 = ByteUtil.readInt(bArr, i9, 1, true);
                // An entry with no bands rejects the whole list, not just that entry.
                if (readInt4 < 1) {
                    BtLog.logError("CommandUtil", "parseAllEqData frequencyNum error, frequencyNum = " + readInt4 + ", i:" + i4 + " offset:" + i11 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int[] iArr = new int[readInt4];
                int[] iArr2 = new int[readInt4];
                // Each band takes three bytes; after `i11 += 3` the check confirms that the dB
                // byte at i13 exists. With the cursor at 20 and length 23, the frequency is read
                // from 20-21, the dB from 22, and 23 <= 23 passes.
                for (int i12 = 0; i12 < readInt4; i12++) {
                    int i13 = i11 + 2;
                    if (i13 > bArr.length) {
                        BtLog.logError("CommandUtil", "parseAllEqData frequency error i:" + i4 + ", k:" + i12 + ", offset:" + i11 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                        return null;
                    }
                    iArr[i12] = ByteUtil.readInt(bArr, i11, 2, true);
                    i11 += 3;
                    if (i11 > bArr.length) {
                        BtLog.logError("CommandUtil", "parseAllEqData dbValue error i:" + i4 + ", k:" + i12 + ", offset:" + i13 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                        return null;
                    }
                    // The byte is sign-extended into the int array, so dB values fall in
                    // -128..127.
                    iArr2[i12] = bArr[i13];
                }
                EqInfo eqInfo = new EqInfo();
                eqInfo.setEqId(readInt2);
                if (bArr2 != null) {
                    // Decoded with the platform default charset, unlike parseVersionInfo, which
                    // fixes UTF-8.
                    eqInfo.setName(new String(bArr2, Charset.defaultCharset()));
                }
                eqInfo.setNameLength(readInt3);
                eqInfo.setIsSelected(readInt);
                eqInfo.setMinValue(b);
                eqInfo.setMaxValue(b2);
                eqInfo.setFrequency(iArr);
                eqInfo.setDbValue(iArr2);
                arrayList.add(eqInfo);
                LogUtil.LogConfig config = BtLog.logTag;
                if (LogUtil.isDebugEnabled()) {
                    BtLog.logDebug("CommandUtil", "parseAllEqData info = " + eqInfo);
                }
                i4++;
                // The next entry begins right after this entry's last band.
                i2 = i11;
            } catch (Exception e) {
                BtLog.logError("CommandUtil", "parseAllEqData throws Exception:" + e);
                return arrayList;
            }
        }
    }

    /**
     * Needs bytes i, i+1 and i+2, so the array must be at least i+3 long; with i = 3, a 5-byte
     * array is rejected and a 6-byte one is read. Values keep their signed-byte form.
     */
    public static BassEngineInfo parseBassEngineStatus(int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i + 2) {
            BtLog.logError("CommandUtil", "The length of data is not valid when parse bass engine status");
            return null;
        }
        BassEngineInfo bassEngineInfo = new BassEngineInfo();
        bassEngineInfo.setMinValue(bArr[i]);
        bassEngineInfo.setMaxValue(bArr[i + 1]);
        bassEngineInfo.setCurrentValue(bArr[i + 2]);
        return bassEngineInfo;
    }

    public static ArrayList parseBatteryInfo(int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i) {
            BtLog.logDebug("CommandUtil", "The length of data is not valid when receive battery info");
            return null;
        }
        int i2 = i + 1;
        int i3 = bArr[i] & 255;
        // Each record is two bytes after the count byte, so the array must hold at least
        // i+1+2*count bytes; for i = 0 and count 2 that is 5 bytes. A zero count returns null
        // here, not an empty list. Each BatteryInfo reads its own fields from the shared array at
        // its offset.
        if (i3 != 0 && bArr.length >= (i3 * 2) + i2) {
            ArrayList arrayList = new ArrayList(i3);
            for (int i4 = 0; i4 < i3; i4++) {
                arrayList.add(new BatteryInfo(i2, bArr));
                i2 += 2;
            }
            return arrayList;
        }
        EarphoneStateMapper.appendAndLog(ActionDispatcher.appendTriple(i3, "Length is not valid when receive battery information. number=", ", length="), bArr.length, "CommandUtil");
        return null;
    }

    public static ArrayList parseEarBudsKeys(int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i) {
            BtLog.logError("CommandUtil", "The length is not valid when receive ear buds key");
            return null;
        }
        int i2 = i + 1;
        int i3 = bArr[i] & 255;
        // Same layout and limits as parseBatteryInfo, with two-byte StatusInfo records; a failure
        // is logged at debug level.
        if (i3 != 0 && bArr.length >= (i3 * 2) + i2) {
            ArrayList arrayList = new ArrayList(i3);
            for (int i4 = 0; i4 < i3; i4++) {
                arrayList.add(new StatusInfo(i2, bArr));
                i2 += 2;
            }
            return arrayList;
        }
        BtLog.logDebug("CommandUtil", ActionDispatcher.appendTriple(i3, "Length not valid when receive ear buds. number=", ", length=").append(bArr.length).toString());
        return null;
    }

    /**
     * Layout at offset i: action byte, 2-byte data length, that many data bytes, then a 4-byte
     * unique id. A null array, a buffer too short for any read, or an unusable length all end in
     * the catch and return null.
     */
    public static HearingEnhancementEarScanResult parseEarScanResult(int i, byte[] bArr) {
        try {
            HearingEnhancementEarScanResult hearingEnhancementEarScanResult = new HearingEnhancementEarScanResult();
            ByteBuffer wrap = ByteBuffer.wrap(bArr);
            ((Buffer) wrap).position(i);
            hearingEnhancementEarScanResult.setAction(wrap.get());
            // ByteBuffer starts big-endian, so only the length field is read little-endian; bytes
            // 0x04 0x00 give a length of 4.
            wrap.order(ByteOrder.LITTLE_ENDIAN);
            hearingEnhancementEarScanResult.setDataLength(wrap.getShort());
            // Switching back matters: the unique id that follows is read big-endian.
            wrap.order(ByteOrder.BIG_ENDIAN);
            byte[] bArr2 = new byte[hearingEnhancementEarScanResult.getDataLength()];
            wrap.get(bArr2);
            hearingEnhancementEarScanResult.setResultData(bArr2);
            hearingEnhancementEarScanResult.setUniqueId(wrap.getInt());
            return hearingEnhancementEarScanResult;
        } catch (Exception e) {
            BtLog.logError("CommandUtil", "parseEarScanResult throws Exception: " + e);
            return null;
        }
    }

    /**
     * A count byte at i is followed by entries of: 6-byte address, a length byte, state, flags and
     * name-length bytes, then the name. A zero count, any short read or any exception returns
     * null, so one bad entry discards the whole result. The caller's address string is attached to
     * the returned container unchanged.
     */
    public static MultiConnectInformations parseMultiConnectState(String str, int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i) {
            BtLog.logError("CommandUtil", "parseMultiConnectStateInfo length error data = " + ByteUtil.bytesToHex(bArr));
            return null;
        }
        int i2 = i + 1;
        int i3 = bArr[i] & 255;
        if (i3 <= 0) {
            EarphoneStateMapper.appendAndLog(ActionDispatcher.appendTriple(i3, "parseMultiConnectStateInfo error number: ", ", length = "), bArr.length, "CommandUtil");
            return null;
        }
        ArrayList arrayList = new ArrayList(i3);
        try {
            for (int i4 = 0; i4 < i3; i4++) {
                int i5 = i2 + 6;
                if (i5 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo mac error i:" + i4 + " offset:" + i2 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                // Formatted as six colon-separated hex bytes; the all-zero form is compared
                // against it below.
                String hexWithSeparator = ByteUtils.toHexWithSeparator(bArr, i2, 6, true, ":");
                int i6 = i2 + 7;
                if (i6 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo length error i:" + i4 + " offset:" + i5 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt = ByteUtil.readInt(bArr, i5, 1, true);
                int i7 = i2 + 8;
                if (i7 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo state error i:" + i4 + " offset:" + i6 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt2 = ByteUtil.readInt(bArr, i6, 1, true);
                int i8 = i2 + 9;
                if (i8 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo flag error i:" + i4 + " offset:" + i7 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt3 = ByteUtil.readInt(bArr, i7, 1, true);
                BtLog.logDebug("CommandUtil", "parseMultiConnectStateInfo flag " + ByteUtil.byteToHex(readInt3));
                // Flag bits 0-2 become three booleans passed on directly; bits 3-5 are packed into
                // one 0..7 value further down.
                boolean z = (readInt3 & 1) != 0;
                boolean z2 = (readInt3 & 2) != 0;
                boolean z3 = (readInt3 & 4) != 0;
                boolean z4 = (readInt3 & 8) != 0;
                boolean z5 = (readInt3 & 16) != 0;
                boolean z6 = (readInt3 & 32) != 0;
                int i9 = i2 + 10;
                if (i9 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo nameLen error i:" + i4 + " offset:" + i8 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                int readInt4 = ByteUtil.readInt(bArr, i8, 1, true);
                int i10 = i2 + 10 + readInt4;
                if (i10 > bArr.length) {
                    BtLog.logError("CommandUtil", "parseMultiConnectStateInfo name error i:" + i4 + " offset:" + i9 + " len:" + bArr.length + " data:" + ByteUtil.bytesToHex(bArr));
                    return null;
                }
                byte[] bArr2 = new byte[readInt4];
                System.arraycopy(bArr, i9, bArr2, 0, readInt4);
                // This simplifies to i2 + 7 + readInt, so the length byte counts the bytes that
                // follow it, and any bytes after the name within that count are skipped. With a
                // name length of 4 and readInt 7, the next entry starts at i2 + 14, exactly at the
                // end of the name.
                i2 = (i10 - readInt4) + (readInt - 3);
                // Entries whose address is all zeros are dropped, but the cursor has already moved
                // past them.
                if (hexWithSeparator != null && !hexWithSeparator.equalsIgnoreCase("00:00:00:00:00:00")) {
                    // Bit 3 adds 1, bit 4 adds 2 and bit 5 adds 4; flags 0x28 set bits 3 and 5,
                    // giving 5.
                    arrayList.add(new MultiConnectInformationElement(hexWithSeparator, new String(bArr2, Charset.defaultCharset()), readInt2, z, z2, z3, (z5 ? 2 : 0) + (z4 ? 1 : 0) + (4 * (z6 ? 1 : 0))));
                }
            }
            MultiConnectInformations multiConnectInformations = new MultiConnectInformations();
            multiConnectInformations.setList(arrayList);
            multiConnectInformations.setAddress(str);
            return multiConnectInformations;
        } catch (Exception e) {
            BtLog.logError("CommandUtil", "parseMultiConnectStateInfo throws Exception:" + e.toString());
            return null;
        }
    }

    public static ArrayList parseFeatureSwitches(int i, byte[] bArr) {
        if (bArr == null || bArr.length <= i) {
            BtLog.logDebug("CommandUtil", "The length of data is not valid when feature switch info");
            return null;
        }
        int i2 = i + 1;
        int i3 = bArr[i] & 255;
        // Same two-byte-record layout and limits as parseBatteryInfo, producing FeatureSwitchInfo
        // objects.
        if (i3 != 0 && bArr.length >= (i3 * 2) + i2) {
            ArrayList arrayList = new ArrayList(i3);
            for (int i4 = 0; i4 < i3; i4++) {
                FeatureSwitchInfo featureSwitchInfo = new FeatureSwitchInfo(i2, bArr);
                i2 += 2;
                arrayList.add(featureSwitchInfo);
            }
            return arrayList;
        }
        EarphoneStateMapper.appendAndLog(ActionDispatcher.appendTriple(i3, "Length is not valid when receive feature switch information. number = ", ", length = "), bArr.length, "CommandUtil");
        return null;
    }

    /**
     * Returns the first byte sign-extended, so 0xFF gives -1; a null or empty array gives 1.
     */
    public static int firstByteOrDefault(byte[] bArr) {
        if (bArr != null && bArr.length > 0) {
            return bArr[0];
        }
        BtLog.logError("CommandUtil", "The length is 0, when parse data is null.");
        return 1;
    }

    /**
     * A count byte at i is followed by the rest of the array as UTF-8 text, which must split on
     * commas into exactly count*3 fields; these are grouped in order into VersionInfo triples.
     * Count 2 with "a,b,c,d,e,f" gives (a,b,c) and (d,e,f).
     */
    public static ArrayList parseVersionInfo(int i, byte[] bArr) {
        String[] strArr;
        if (bArr == null || bArr.length <= i) {
            BtLog.logError("CommandUtil", "There is no continue value when parse key type value.");
            strArr = null;
        } else {
            int i2 = i + 1;
            int i3 = bArr[i] & 255;
            if (bArr.length <= i2) {
                EarphoneStateMapper.appendAndLog(new StringBuilder("The length of data is not valid "), bArr.length, "CommandUtil");
                strArr = null;
            } else {
                String str = new String(bArr, i2, bArr.length - i2, StandardCharsets.UTF_8);
                // String.split drops trailing empty fields, so "a,b," yields two fields and fails
                // a count of 1, while "," yields none and passes a count of 0 with an empty list.
                String[] strArrSplit = str.split(",");
                if (strArrSplit == null || strArrSplit.length != i3 * 3) {
                    BtLog.logError("CommandUtil", "The number is not valid " + i3 + ", raw string = " + str + ", count = 3");
                    strArr = null;
                } else {
                    strArr = strArrSplit;
                }
            }
        }
        if (strArr == null) {
            BtLog.logError("CommandUtil", "Parse value failed when receive remote version command");
            return null;
        }
        int length = strArr.length / 3;
        ArrayList arrayList = new ArrayList(length);
        for (int i4 = 0; i4 < length; i4++) {
            int i5 = i4 * 3;
            arrayList.add(new VersionInfo(strArr[i5], strArr[i5 + 1], strArr[i5 + 2]));
        }
        LogUtil.LogConfig config = BtLog.logTag;
        if (LogUtil.isDebugEnabled()) {
            BtLog.logDebug("CommandUtil", "Receive version info: " + arrayList);
        }
        return arrayList;
    }





    /**
     * Case-sensitive: only exactly "GET" and "HEAD" return false, so "get" returns true.
     */
    public static final boolean isNonIdempotentMethod(String method) {
        Intrinsics.checkNotNullParameter(method, "method");
        return (Intrinsics.areEqual(method, "GET") || Intrinsics.areEqual(method, "HEAD")) ? false : true;
    }


    public static final String sha256Hex(String str) {
        Intrinsics.checkNotNullParameter(str, "input");
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            Intrinsics.checkNotNullExpressionValue(digest, "MessageDigest.getInstance(\"SHA-256\")");
            byte[] bytes = str.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
            byte[] bArrDigest = digest.digest(bytes);
            Intrinsics.checkNotNullExpressionValue(bArrDigest, "messageDigest.digest(input.toByteArray())");
            // Signum 1 keeps the value positive, and toString(16) gives lowercase hex with no
            // leading zeros, so the result can be shorter than 64 characters; a digest starting
            // with 0x0A begins with "a". Any failure gives "".
            String string = new BigInteger(1, bArrDigest).toString(16);
            Intrinsics.checkNotNullExpressionValue(string, "BigInteger(SIGN_NUM, digest).toString(RADIX)");
            return string;
        } catch (Exception e) {
            MyDevicesLogger.log("ShaUtils", "ShaUtils");
            return "";
        }
    }

    /**
     * Splits on the literal "|IV|" and pairs the first piece with the last; "abc|IV|xyz" gives
     * ("abc", "xyz"), a string without the marker pairs it with itself, and middle pieces of extra
     * markers are dropped.
     */
    public static final Cryptor.CipherPair splitCipherPair(String str) {
        List listK = StringsKt.split(str, new String[]{"|IV|"}, false, 0);
        return new Cryptor.CipherPair((String) CollectionsKt.first(listK), (String) CollectionsKt.last(listK));
    }

    /**
     * Only the red, green and blue bytes are passed, so alpha is dropped; the hex text is then
     * uppercased.
     */
    public static String colorToHex(int i) {
        return ByteUtils.toHex(new byte[]{(byte) ((i >>> 16) & 255), (byte) ((i >>> 8) & 255), (byte) (i & 255)}).toUpperCase();
    }

    /**
     * -0.0f fails the `> 0` test and is negated to 0.0f; NaN stays NaN.
     */
    public static float absoluteValue(float f) {
        return f > 0.0f ? f : -f;
    }

    /**
     * The list size must equal the length i2, then objArr[i..i+i2) is compared pairwise with
     * null-safe equals; an out-of-range slice throws rather than returning false.
     */
    public static final boolean rangeEquals(Object[] objArr, int i, int i2, List list) {
        if (i2 != list.size()) {
            return false;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            if (!Intrinsics.areEqual(objArr[i + i3], list.get(i3))) {
                return false;
            }
        }
        return true;
    }


    /**
     * Nulls the half-open range [i, i2); nothing happens when i >= i2.
     */
    public static final void clearRange(Object[] objArr, int i, int i2) {
        Intrinsics.checkNotNullParameter(objArr, "<this>");
        while (i < i2) {
            objArr[i] = null;
            i++;
        }
    }

    /**
     * The exception carries no message.
     */
    public static void checkArgument(boolean z) {
        if (!z) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Elements must be Integers, or the cast throws; each is masked to 16 bits and printed as
     * lowercase unpadded hex, so {1, 0x1FFFF} gives "Set is 0x1;0xffff;".
     */
    public static String setToString(Set set) {
        if (set != null && !set.isEmpty()) {
            StringBuilder sb = new StringBuilder("Set is ");
            for (Integer value : (Set<Integer>) set) {
                sb.append("0x");
                sb.append(Integer.toHexString(value.intValue() & 65535));
                sb.append(";");
            }
            return sb.toString();
        }
        return "Set is empty";
    }

    /**
     * Null or empty input and unparsable input both return 0, so callers cannot tell them from
     * "0". A sign is accepted ("-1a" gives -26), but "ffffffff" overflows int, fails and returns
     * 0.
     */
    public static int parseHexInt(String str) {
        if (TextUtils.isEmpty(str)) {
            BtLog.getTag("ConvertUtil");
            return 0;
        }
        try {
            return Integer.parseInt(str, 16);
        } catch (NumberFormatException e) {
            BtLog.logException("ConvertUtil", "convertStringToInt " + str, e);
            return 0;
        }
    }



    /**
     * Quote, apostrophe and backslash get a backslash; bytes 7-13 get their letter escapes; 32-126
     * pass through; all others become three octal digits.
     */
    public static String escapeBytes(ByteString byteString) {
        StringBuilder sb = new StringBuilder(byteString.size());
        for (int i = 0; i < byteString.size(); i++) {
            byte bByteAt = byteString.byteAt(i);
            if (bByteAt != 34) {
                if (bByteAt != 39) {
                    if (bByteAt != 92) {
                        switch (bByteAt) {
                            case 7:
                                sb.append("\\a");
                                break;
                            case 8:
                                sb.append("\\b");
                                break;
                            case 9:
                                sb.append("\\t");
                                break;
                            case 10:
                                sb.append("\\n");
                                break;
                            case 11:
                                sb.append("\\v");
                                break;
                            case 12:
                                sb.append("\\f");
                                break;
                            case 13:
                                sb.append("\\r");
                                break;
                            default:
                                if (bByteAt >= 32 && bByteAt <= 126) {
                                    sb.append((char) bByteAt);
                                    break;
                                } else {
                                    // Octal escape for non-printable bytes.
                                    sb.append('\\');
                                    // Masking after the shift handles negative bytes: 0xFF (-1)
                                    // gives "\377", 0x00 gives "\000" and 0x7F gives "\177".
                                    sb.append((char) (((bByteAt >>> 6) & 3) + 48));
                                    sb.append((char) (((bByteAt >>> 3) & 7) + 48));
                                    sb.append((char) ((bByteAt & 7) + 48));
                                    break;
                                }
                        }
                    } else {
                        sb.append("\\\\");
                    }
                } else {
                    sb.append("\\'");
                }
            } else {
                sb.append("\\\"");
            }
        }
        return sb.toString();
    }

    /**
     * A missing attribute throws with the view's class name; otherwise the attribute's color
     * resource is loaded through ContextCompat, or its raw data is used when it has no resource
     * id.
     */
    public static int resolveThemeColor(int i, View view) {
        Context context = view.getContext();
        TypedValue typedValueResolveAttr = MaterialAttributes.resolve(context, i);
        if (typedValueResolveAttr == null) {
            throw new IllegalArgumentException(view.getClass().getCanonicalName() + " needs a value for the theme attribute " + i);
        }
        int i2 = typedValueResolveAttr.resourceId;
        return i2 != 0 ? ContextCompat.getColor(context, i2) : typedValueResolveAttr.data;
    }

    /**
     * Same lookup as resolveThemeColor, but a missing attribute returns the fallback i2 instead of
     * throwing.
     */
    public static int resolveColorOrDefault(Context context, int i, int i2) {
        TypedValue typedValueResolveAttr = MaterialAttributes.resolve(context, i);
        Integer numValueOf = typedValueResolveAttr != null ? Integer.valueOf(typedValueResolveAttr.resourceId != 0 ? ContextCompat.getColor(context, typedValueResolveAttr.resourceId) : typedValueResolveAttr.data) : null;
        return numValueOf != null ? numValueOf.intValue() : i2;
    }

    /**
     * A missing column gives ""; a present column holding null makes the not-null check throw.
     */
    public static String getColumnString(Cursor cursor, String str) {
        int columnIndex = cursor.getColumnIndex(str);
        if (columnIndex < 0) {
            return "";
        }
        String string = cursor.getString(columnIndex);
        Intrinsics.checkNotNullExpressionValue(string, "getString(columnIndex)");
        return string;
    }

    /**
     * Delegates to the appcompat ResourceManagerInternal singleton.
     */
    public static Drawable getDrawable2(Context context, int i) {
        return ResourceManagerInternal.get().getDrawable(context, i);
    }

    /**
     * The whitelist config's id is parsed as hex; a missing config and a bad id both give 0.
     */
    public static int getWhitelistId(String str) {
        WhitelistConfigDTO whitelistConfigDtoFind = SupportConfigProvider.getInstance().getWhitelistConfig(str);
        if (whitelistConfigDtoFind != null) {
            return parseHexInt(whitelistConfigDtoFind.getId());
        }
        return 0;
    }


    /**
     * Date style 0-3 and time style 0-3 each pick a pattern, joined by a space in Locale.US;
     * styles 0 and 1 share a time pattern, and (2, 3) gives "MMM d, yyyy h:mm a". An out-of-range
     * value throws, with the date style checked first.
     */
    public static SimpleDateFormat createDateFormat(int i, int i2) {
        String str;
        String str2;
        StringBuilder sb2 = new StringBuilder();
        if (i == 0) {
            str = "EEEE, MMMM d, yyyy";
        } else if (i == 1) {
            str = "MMMM d, yyyy";
        } else if (i == 2) {
            str = "MMM d, yyyy";
        } else if (i != 3) {
            throw new IllegalArgumentException(ActionDispatcher.appendIndex(i, "Unknown DateFormat style: "));
        } else {
            str = "M/d/yy";
        }
        sb2.append(str);
        sb2.append(" ");
        if (i2 == 0) {
            str2 = "h:mm:ss a z";
        } else if (i2 == 1) {
            str2 = "h:mm:ss a z";
        } else if (i2 == 2) {
            str2 = "h:mm:ss a";
        } else if (i2 != 3) {
            throw new IllegalArgumentException(ActionDispatcher.appendIndex(i2, "Unknown DateFormat style: "));
        } else {
            str2 = "h:mm a";
        }
        sb2.append(str2);
        String string = sb2.toString();
        return new SimpleDateFormat(string, Locale.US);
    }

    /**
     * Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, granted in turn to three fixed packages. A
     * null uri or context does nothing, and since all grants share one try, an exception skips the
     * grants after it.
     */
    public static final void grantUriPermissions(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            if (context != null) {
                context.grantUriPermission("com.heytap.mydevices", uri, 1);
            }
            if (context != null) {
                context.grantUriPermission("com.coloros.assistantscreen", uri, 1);
            }
            if (context != null) {
                context.grantUriPermission("com.android.launcher", uri, 1);
            }
        } catch (Exception e) {
            boolean enabled = MyDevicesLogger.enabled;
            MyDevicesLogger.log("UriPermissionUtils", "grant uri error! " + e.getMessage());
        }
    }

    /**
     * Relies on parseHexInt, so 0x1A matches "1a", and 0 also matches empty or unparsable text.
     */
    public static boolean matchesHexId(int i, String str) {
        return i == parseHexInt(str);
    }

    /**
     * An exact, case-sensitive match against two fixed model names; null or any other text gives
     * false.
     */
    public static boolean isOnePlusBuds(String str) {
        return "OnePlus Buds".equals(str) || "OnePlus Buds Z".equals(str);
    }


    /**
     * Parses the JSON into DeviceInfo, then grants read access for each shortcut icon URI and the
     * device icon URL that start with "content:" (case-sensitive). Blank or unparsable JSON
     * returns early without granting anything.
     */
    public static final void grantIconUriPermissions(Context context, String str) {
        if (str == null || StringsKt.isBlank(str)) {
            return;
        }
        boolean blank = StringsKt.isBlank(str);
        Uri uri = null;
        Object parsed;
        if (!blank) {
            try {
                // The builder's options only shape writing; reading the JSON is the same with them.
                GsonBuilder gsonBuilder = new GsonBuilder();
                parsed = gsonBuilder.create().fromJson(str, DeviceInfo.class);
            } catch (Exception unused) {
                parsed = null;
            }
        } else {
            parsed = null;
        }
        DeviceInfo deviceInfo2 = (DeviceInfo) parsed;
        if (deviceInfo2 == null) {
            MyDevicesLogger.log("CursorExt", "grantUriPermissionIfNeed, deviceInfo is null");
            return;
        }
        Iterable shortcuts = deviceInfo2.getShortcuts();
        if (shortcuts != null) {
            for (ShortcutMenu shortcutMenu : (Iterable<ShortcutMenu>) shortcuts) {
                String iconUri = shortcutMenu.getIconUri();
                // Icon URIs that fail to parse pass null on, which grantUriPermissions ignores.
                if (iconUri != null && StringsKt.startsWith(iconUri, "content:", false)) {
                    String iconUri2 = shortcutMenu.getIconUri();
                    Uri iconContentUri;
                    if (iconUri2 != null) {
                        try {
                            iconContentUri = Uri.parse(iconUri2);
                        } catch (Exception unused) {
                            iconContentUri = null;
                        }
                    } else {
                        iconContentUri = null;
                    }
                    grantUriPermissions(context, iconContentUri);
                }
            }
        }
        String iconUrl = deviceInfo2.getIconUrl();
        // A DeviceInfo without an icon URL throws here, after the shortcut grants have already
        // been made.
        Intrinsics.checkNotNullParameter(iconUrl, "$this$isFileProviderUri");
        if (StringsKt.startsWith(iconUrl, "content:", false)) {
            String iconUrl2 = deviceInfo2.getIconUrl();
            Intrinsics.checkNotNullParameter(iconUrl2, "$this$toUri");
            try {
                uri = Uri.parse(iconUrl2);
            } catch (Exception unused) {
            }
            grantUriPermissions(context, uri);
        }
    }
}
