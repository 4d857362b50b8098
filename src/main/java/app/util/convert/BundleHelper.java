/*
 * Collects small static helpers (multiply-add on vector components, integer mixing, Bundle
 * builders, string concatenation and log wrappers) beside two instance roles. As a Transformer,
 * apply maps an EarphoneDTO to a wrapper object or to one of its fields depending on kind. As a
 * ValueConverter, convert turns any value into JSON through JsonUtils and ignores kind.
 */
package app.util.convert;

import android.os.Bundle;

import androidx.media3.common.util.Log;


import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneInfo;
import com.valberen.vfxmodelviewer.utils.Float3;
import com.valberen.vfxmodelviewer.utils.Float4;

import app.detail4.EarphoneDetail;
import function.ValueConverter;
import app.melody.status.EarphoneStatus;
import transform.Transformer;

import java.util.HashMap;

public final class BundleHelper implements Transformer, ValueConverter {
    public final int kind;

    public BundleHelper(int i10) {
        this.kind = i10;
    }

    /**
     * Computes z * f10 + f11; for example, z 2, f10 3 and f11 1 give 7.
     */
    public static float lerpZ(Float3 float3, float f10, float f11) {
        return (float3.getZ() * f10) + f11;
    }

    public static float lerpY(Float4 float4, float f10, float f11) {
        return (float4.getY() * f10) + f11;
    }

    /**
     * Uses int arithmetic, so large inputs wrap around silently; for example, (2 + 3) * 4 gives
     * 20.
     */
    public static int hashMix(int i10, int i11, int i12) {
        return (i10 + i11) * i12;
    }

    /**
     * Adds the varint byte size of i10 taken as an unsigned 32-bit value (1 to 5 bytes) to the
     * other three. For example, i10 300 needs 2 bytes, so with 1, 2 and 3 the result is 8; a
     * negative i10 counts as 5 bytes.
     */
    public static int combineHash(int i10, int i11, int i12, int i13) {
        return com.google.crypto.tink.shaded.protobuf.CodedOutputStream.computeUInt32SizeNoTag(i10) + i12 + i11 + i13;
    }

    /**
     * Resolves dimension i10 through the toolbar's context resources, truncated to whole pixels.
     */
    public static int getPixelOffset(COUIToolbar cOUIToolbar, int i10) {
        return cOUIToolbar.getContext().getResources().getDimensionPixelOffset(i10);
    }

    /**
     * str maps to the string str2 and str3 maps to the int i10; if str equals str3, the int
     * replaces the string.
     */
    public static Bundle createBundleWithInt(String str, int i10, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        bundle.putInt(str3, i10);
        return bundle;
    }

    public static Bundle createBundleWithStrings(String str, String str2, String str3, String str4) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        bundle.putString(str3, str4);
        return bundle;
    }

    public static String concatLong(long j, String str) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * Pieces come out in the order str, str2, str3, i10, str4, so (5, "a", "b", "c", "d") builds
     * "abc5d".
     */
    public static StringBuilder concatMixed(int i10, String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(i10).append(str4);
    }

    public static StringBuilder concatThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    public static StringBuilder concatFive(String str, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str).append(str2).append(str3).append(str4).append(str5);
    }

    /**
     * The booleans land between the strings in the order str, z5, str2, z6, str3: ("x=", ",y=",
     * ";", true, false) builds "x=true,y=false;".
     */
    public static StringBuilder concatBooleans(String str, String str2, String str3, boolean z5, boolean z6) {
        return new StringBuilder(str).append(z5).append(str2).append(z6).append(str3);
    }

    public static StringBuilder concatBoolean(String str, String str2, boolean z5) {
        return new StringBuilder(str).append(z5).append(str2);
    }

    /**
     * Logs str, i10, str2, i11 at debug level under tag str3; (1, 2, "a", "b", tag) logs "a1b2".
     */
    public static void logDebug(int i10, int i11, String str, String str2, String str3) {
        LogUtil.d(str3, new StringBuilder(str).append(i10).append(str2).append(i11).toString());
    }

    public static void logInfo(int i10, String str, String str2) {
        LogUtil.i(str2, new StringBuilder(str).append(i10).toString());
    }

    /**
     * i10 is boxed under key str and i11 under key str2; if the keys are equal, the second put
     * overwrites the first.
     */
    public static void putIntPair(int i10, HashMap map, String str, int i11, String str2) {
        map.put(str, i10);
        map.put(str2, i11);
    }

    public static void logWarning(String str, String str2, String str3) {
        LogUtil.w(str3, new StringBuilder(str).append(str2).toString());
    }

    /**
     * Appends the masked form of str to the caller's builder, which stays modified afterwards,
     * then logs the whole builder at debug level under tag str2.
     */
    public static void appendLog(String str, StringBuilder sb, String str2) {
        sb.append(LogUtil.mask(str));
        LogUtil.d(str2, sb.toString());
    }

    /** The message is str + str2, logged as an error under the tag str3. */
    public static void logError(String str, String str2, String str3) {
        LogUtil.e(str3, new StringBuilder(str).append(str2).toString());
    }

    /**
     * Writes through media3's Log at warning level rather than through LogUtil as its neighbours
     * do.
     */
    public static void logInfoOther(int i10, String str, String str2) {
        Log.w(str2, new StringBuilder(str).append(i10).toString());
    }

    public static void logVerbose(String str, String str2, String str3) {
        LogUtil.v(str3, new StringBuilder(str).append(str2).toString());
    }

    @Override
    public Object apply(Object value) {
        // Every branch casts value to EarphoneDTO, so input of any other type throws
        // ClassCastException; any kind other than 5, 6, 25, 26 or 27 takes the default branch.
        switch (this.kind) {
            case 5: {
                EarphoneDTO dto = (EarphoneDTO) value;
                // Only this branch checks for null: a null or unbonded DTO yields null instead of
                // an EarphoneInfo, while the other branches call methods on value or pass it to a
                // constructor as it stands.
                return dto != null && dto.isDeviceBonded() ? new EarphoneInfo(dto) : null;
            }
            case 6: {
                EarphoneDTO dto = (EarphoneDTO) value;
                return new EarphoneDetail(dto);
            }
            case 25: {
                EarphoneDTO dto = (EarphoneDTO) value;
                return new EarphoneStatus(dto);
            }
            case 26:
                return ((EarphoneDTO) value).getConnectionState();
            case 27:
                return ((EarphoneDTO) value).getWearDetectionStatus();
            default:
                return ((EarphoneDTO) value).getRallaNia();
        }
    }

    @Override
    public Object convert(Object value) {
        return JsonUtils.toJson(value);
    }
}
