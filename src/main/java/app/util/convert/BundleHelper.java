package app.util.convert;

import android.net.Uri;
import android.os.Bundle;

import app.media.util.Assertions;
import app.media.util.MediaLog;

import collect.immutable.ImmutableArrayList;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneInfo;
import com.valberen.vfxmodelviewer.utils.Float3;
import com.valberen.vfxmodelviewer.utils.Float4;

import detail.EarphoneDetail;
import function.Function2;
import mode.EarphoneModeState;
import app.melody.status.EarphoneStatus;
import transform.Transformer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The kind chooses the branch in apply. convert ignores the kind and always serializes its input
 * to JSON.
 */
public final class BundleHelper implements Transformer, Function2, Gb.f_2 {
    public final int kind;

    public BundleHelper(int i10) {
        this.kind = i10;
    }

    /**
     * Returns z * f10 + f11; for z 2, f10 3 and f11 1 the result is 7.
     */
    public static float lerpZ(Float3 float3, float f10, float f11) {
        return (float3.getZ() * f10) + f11;
    }

    public static float lerpY(Float4 float4, float f10, float f11) {
        return (float4.getY() * f10) + f11;
    }

    /**
     * Returns (i10 + i11) * i12 in int arithmetic, which wraps on overflow; for 2, 3 and 4 the
     * result is 20.
     */
    public static int hashMix(int i10, int i11, int i12) {
        return (i10 + i11) * i12;
    }

    public static int combineHash(int i10, int i11, int i12, int i13) {
        return com.google.crypto.tink.shaded.protobuf.k_2.z(i10) + i12 + i11 + i13;
    }

    public static int getPixelOffset(COUIToolbar cOUIToolbar, int i10) {
        return cOUIToolbar.getContext().getResources().getDimensionPixelOffset(i10);
    }

    /**
     * The argument order differs from the put order: str is the key for the string str2, and str3
     * is the key for the int i10.
     */
    public static Bundle createBundleWithInt(String str, int i10, String str2, String str3) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        bundle.putInt(str3, i10);
        return bundle;
    }

    /**
     * If str and str3 are equal, the second put overwrites the first.
     */
    public static Bundle createBundleWithStrings(String str, String str2, String str3, String str4) {
        Bundle bundle = new Bundle();
        bundle.putString(str, str2);
        bundle.putString(str3, str4);
        return bundle;
    }

    /**
     * The number is appended after the prefix: concatLong(5, "id=") gives "id=5".
     */
    public static String concatLong(long j, String str) {
        return new StringBuilder(str).append(j).toString();
    }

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
     * The output order is str, z5, str2, z6, str3.
     */
    public static StringBuilder concatBooleans(String str, String str2, String str3, boolean z5, boolean z6) {
        return new StringBuilder(str).append(z5).append(str2).append(z6).append(str3);
    }

    public static StringBuilder concatBoolean(String str, String str2, boolean z5) {
        return new StringBuilder(str).append(z5).append(str2);
    }

    /**
     * The message is str + i10 + str2 + i11, and the log tag is the last argument, str3.
     */
    public static void logDebug(int i10, int i11, String str, String str2, String str3) {
        LogUtil.d(str3, new StringBuilder(str).append(i10).append(str2).append(i11).toString());
    }

    public static void logInfo(int i10, String str, String str2) {
        LogUtil.i(str2, new StringBuilder(str).append(i10).toString());
    }

    /**
     * i10 is stored under str and i11 under str2; if the keys are equal, i11 overwrites i10.
     */
    public static void putIntPair(int i10, HashMap map, String str, int i11, String str2) {
        map.put(str, i10);
        map.put(str2, i11);
    }

    public static void logWarning(String str, String str2, String str3) {
        LogUtil.w(str3, new StringBuilder(str).append(str2).toString());
    }

    /**
     * This appends to the caller's builder in place, so sb still holds the masked text after the
     * call.
     */
    public static void appendLog(String str, StringBuilder sb, String str2) {
        sb.append(LogUtil.mask(str));
        LogUtil.d(str2, sb.toString());
    }

    public static void logInfoOther(int i10, String str, String str2) {
        MediaLog.log(str2, new StringBuilder(str).append(i10).toString());
    }

    public static void logVerbose(String str, String str2, String str3) {
        LogUtil.v(str3, new StringBuilder(str).append(str2).toString());
    }

    @Override
    public Object apply(Object value) {
        switch (this.kind) {
            case 0: {
                Bundle bundle = (Bundle) value;
                int index = bundle.getInt(PlaybackTimeline.Segment.FIELD_INDEX, 0);
                // The default for a missing duration is -9223372036854775807, which equals
                // Long.MIN_VALUE + 1.
                long duration = bundle.getLong(PlaybackTimeline.Segment.FIELD_DURATION, -9223372036854775807L);
                long offset = bundle.getLong(PlaybackTimeline.Segment.FIELD_OFFSET, 0L);
                boolean placeholder = bundle.getBoolean(PlaybackTimeline.Segment.FIELD_PLACEHOLDER, false);
                // A missing schedule bundle gives AdSchedule.NONE instead of a schedule with no
                // groups.
                Bundle scheduleBundle = bundle.getBundle(PlaybackTimeline.Segment.FIELD_AD_SCHEDULE);
                AdSchedule schedule;
                if (scheduleBundle != null) {
                    ArrayList groupBundles = scheduleBundle.getParcelableArrayList(AdSchedule.FIELD_GROUPS);
                    AdSchedule.Group[] groups;
                    // A missing group list gives an empty array, never null.
                    if (groupBundles == null) {
                        groups = new AdSchedule.Group[0];
                    } else {
                        groups = new AdSchedule.Group[groupBundles.size()];
                        for (int groupIndex = 0; groupIndex < groupBundles.size(); groupIndex++) {
                            Bundle groupBundle = (Bundle) groupBundles.get(groupIndex);
                            // Group fields are read without explicit defaults, so missing keys
                            // come back as 0 or false.
                            long time = groupBundle.getLong(AdSchedule.Group.FIELD_TIME);
                            int count = groupBundle.getInt(AdSchedule.Group.FIELD_COUNT);
                            int originalCount = groupBundle.getInt(AdSchedule.Group.FIELD_ORIGINAL_COUNT);
                            ArrayList uris = groupBundle.getParcelableArrayList(AdSchedule.Group.FIELD_URIS);
                            ArrayList entryBundles = groupBundle.getParcelableArrayList(AdSchedule.Group.FIELD_ENTRIES);
                            int[] states = groupBundle.getIntArray(AdSchedule.Group.FIELD_STATES);
                            long[] durations = groupBundle.getLongArray(AdSchedule.Group.FIELD_DURATIONS);
                            long resumeOffset = groupBundle.getLong(AdSchedule.Group.FIELD_RESUME_OFFSET);
                            boolean serverSide = groupBundle.getBoolean(AdSchedule.Group.FIELD_SERVER_SIDE);
                            ArrayList ids = groupBundle.getStringArrayList(AdSchedule.Group.FIELD_IDS);
                            boolean placeholderGroup = groupBundle.getBoolean(AdSchedule.Group.FIELD_PLACEHOLDER);
                            // Missing states, durations and ids are replaced with empty arrays, so
                            // a Group is never built with null for them.
                            if (states == null) {
                                states = new int[0];
                            }
                            MediaEntry[] entries;
                            // Entry bundles take precedence over uris, which are read only when no
                            // entries are stored. Null elements in either list stay null in the
                            // result.
                            if (entryBundles != null) {
                                entries = new MediaEntry[entryBundles.size()];
                                for (int entryIndex = 0; entryIndex < entryBundles.size(); entryIndex++) {
                                    Bundle entryBundle = (Bundle) entryBundles.get(entryIndex);
                                    entries[entryIndex] = entryBundle == null ? null : MediaEntry.fromBundle(entryBundle);
                                }
                            } else if (uris != null) {
                                entries = new MediaEntry[uris.size()];
                                for (int entryIndex = 0; entryIndex < uris.size(); entryIndex++) {
                                    Uri uri = (Uri) uris.get(entryIndex);
                                    MediaEntry entry;
                                    if (uri == null) {
                                        entry = null;
                                    } else {
                                        // Each uri becomes an entry with an empty id and default
                                        // clipping, live settings, details and request.
                                        MediaEntry empty = MediaEntry.EMPTY;
                                        MediaEntry.Clipping.Builder clippingBuilder = new MediaEntry.Clipping.Builder();
                                        MediaEntry.Drm.Builder drmBuilder = new MediaEntry.Drm.Builder();
                                        List emptyList = Collections.EMPTY_LIST;
                                        ImmutableArrayList emptyImmutableList = ImmutableArrayList.EMPTY;
                                        MediaEntry.Live.Builder liveBuilder = new MediaEntry.Live.Builder();
                                        MediaEntry.Request request = MediaEntry.Request.EMPTY;
                                        Assertions.checkArgument(drmBuilder.license == null || drmBuilder.scheme != null);
                                        MediaEntry.Local local;
                                        local = new MediaEntry.Local(uri, null,
                                                drmBuilder.scheme != null ? new MediaEntry.Drm(drmBuilder) : null, null,
                                                emptyList, null, emptyImmutableList, -9223372036854775807L);
                                        MediaEntry.ClippingInfo clipping = new MediaEntry.ClippingInfo(clippingBuilder);
                                        MediaEntry.Live live = new MediaEntry.Live(liveBuilder);
                                        MediaDetails details = MediaDetails.EMPTY;
                                        entry = new MediaEntry("", clipping, local, live, details, request);
                                    }
                                    entries[entryIndex] = entry;
                                }
                            } else {
                                entries = new MediaEntry[0];
                            }
                            long[] durationValues = durations == null ? new long[0] : durations;
                            String[] idValues = ids == null ? new String[0]
                                    : (String[]) ids.toArray(new String[0]);
                            groups[groupIndex] = new AdSchedule.Group(time, count, originalCount, states, entries,
                                    durationValues, resumeOffset, serverSide, idValues, placeholderGroup);
                        }
                    }
                    long start = scheduleBundle.getLong(AdSchedule.FIELD_START, 0L);
                    long scheduleDuration = scheduleBundle.getLong(AdSchedule.FIELD_DURATION, -9223372036854775807L);
                    int scheduleCount = scheduleBundle.getInt(AdSchedule.FIELD_COUNT, 0);
                    schedule = new AdSchedule(groups, start, scheduleDuration, scheduleCount);
                } else {
                    schedule = AdSchedule.NONE;
                }
                PlaybackTimeline.Segment segment = new PlaybackTimeline.Segment();
                segment.set(null, null, index, duration, offset, schedule, placeholder);
                return segment;
            }
            case 2: {
                Bundle bundle = (Bundle) value;
                Bundle groupBundle = bundle.getBundle(TrackSet.Group.FIELD_TRACK_GROUP);
                // getClass throws NullPointerException when the track group bundle is absent, so
                // that key is required.
                groupBundle.getClass();
                TrackGroupInfo trackGroup = TrackGroupInfo.fromBundle(groupBundle);
                int[] intArray = bundle.getIntArray(TrackSet.Group.FIELD_SUPPORT);
                int length = trackGroup.length;
                // Missing support or selection arrays default to zeros and false values sized to
                // the group length. Arrays that are present are used as stored, with no length
                // check.
                int[] defaultSupport = new int[length];
                int[] support = intArray == null ? defaultSupport : intArray;
                boolean[] booleanArray = bundle.getBooleanArray(TrackSet.Group.FIELD_SELECTED);
                boolean[] defaultSelected = new boolean[length];
                boolean[] selected = booleanArray == null ? defaultSelected : booleanArray;
                boolean adaptive = bundle.getBoolean(TrackSet.Group.FIELD_ADAPTIVE, false);
                return new TrackSet.Group(trackGroup, adaptive, support, selected);
            }
            case 5: {
                EarphoneDTO dto = (EarphoneDTO) value;
                // Returns null for a null DTO or for a DTO whose device is not bonded.
                return dto != null && dto.isDeviceBonded() ? new EarphoneInfo(dto) : null;
            }
            case 6: {
                EarphoneDTO dto = (EarphoneDTO) value;
                return new EarphoneDetail(dto);
            }
            case 24: {
                EarphoneDTO dto = (EarphoneDTO) value;
                return new EarphoneModeState(dto);
            }
            case 25: {
                EarphoneDTO dto = (EarphoneDTO) value;
                return new EarphoneStatus(dto);
            }
            // Kinds 26 and 27 return a boxed int instead of a wrapper object.
            case 26:
                return ((EarphoneDTO) value).getConnectionState();
            case 27:
                return ((EarphoneDTO) value).getWearDetectionStatus();
            default:
                // Every kind not handled above ends here and casts value to EarphoneDTO. Any other
                // input type throws ClassCastException.
                return ((EarphoneDTO) value).getRallaNia();
        }
    }

    @Override
    public Object convert(Object value) {
        return JsonUtils.toJson(value);
    }
}
