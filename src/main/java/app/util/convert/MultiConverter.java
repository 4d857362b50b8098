package app.util.convert;

import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;

import base.Function;
import bean.DiscoveredDevice;
import app.channelswitch.ChannelSwitchVo;
import collect.immutable.MediaItemConverter;
import collect.RegularImmutableList;
import converter.Converter;
import discovery.DiscoveryDeviceInfo;
import function.Function2;
import http.RequestBody;
import kotlin.jvm.internal.Intrinsics;
import app.fragment.ViewModelFactory;
import androidx.lifecycle.ViewModelStore;
import logging.LoggingInterceptor;
import mediautil.BundleCollectionUtil;
import mediautil.MediaLog;
import mediautil.MediaUtil;
import viewmodel.ViewModelResolver;
import transform.Transformer;
import app.extras.CreationExtras;

import com.google.android.material.textfield.TextInputLayout;
import com.oplus.melody.alive.component.clicktakephoto.ClickTakePhotoEvent;
import com.oplus.melody.btsdk.api.data.DeviceInfo;
import com.oplus.melody.common.util.JsonUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO;
import com.oplus.melody.model.net.NetConstants;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepositoryClientImpl;
import com.oplus.melody.ui.widget.MelodyCropActivity;
import com.valberen.vfxmodelviewer.utils.Float3;
import com.valberen.vfxmodelviewer.utils.Float4;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance performs one conversion chosen by kind, so a single class can stand in for several
 * single-method interfaces at different call sites.
 */
public final class MultiConverter implements Function, Function2, TextInputLayout.e_2, com.google.gson.c_2, Converter, Transformer, LoggingInterceptor.Logger {
    // Selects which of the bundled conversions apply() performs.
    public final int kind;

    /**
     * Any kind value not listed in apply() falls through to the default branch, which casts its
     * input to EarphoneDTO.
     */
    public MultiConverter(int kind) {
        this.kind = kind;
    }

    /**
     * The result is y * scale + offset. For example, y = 2, scale = 3 and offset = 1 give 7.
     */
    public static float scaledY(Float3 vector, float scale, float offset) {
        return (vector.getY() * scale) + offset;
    }

    /**
     * The result is w * scale + offset, the same formula as scaledY.
     */
    public static float scaledW(Float4 vector, float scale, float offset) {
        return (vector.getW() * scale) + offset;
    }

    public static int computeSizeSum(int value, int first, int second) {
        return com.google.crypto.tink.shaded.protobuf.k_2.x(value) + first + second;
    }

    /**
     * The message is passed as the description for the null check on the column value.
     */
    public static String getColumnString(Cursor cursor, String column, String message) {
        String string = cursor.getString(cursor.getColumnIndex(column));
        Intrinsics.checkNotNull(string, message);
        return string;
    }

    /**
     * This mutates the caller's builder, and the returned string holds everything the builder
     * already contained. With "ab" in the builder, text "c" and suffix ';', it returns "abc;".
     */
    public static String appendAndGet(StringBuilder builder, String text, char suffix) {
        builder.append(text);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * The logged text is tag + flag1 + message + flag2. For example, "a=", true, ", b=", false
     * gives "a=true, b=false", which is passed to LogUtil.log after method.
     */
    public static void logWithFlags(String tag, String message, String method, boolean flag1, boolean flag2) {
        LogUtil.log(method, new StringBuilder(tag).append(flag1).append(message).append(flag2).toString());
    }

    /**
     * Only extras is checked for null, with producer as the reported name. The resolver is built
     * from store, factory and defaultExtras.
     */
    public static ViewModelResolver createEntryAlt(CreationExtras extras, String producer, ViewModelStore store, ViewModelFactory factory, CreationExtras defaultExtras) {
        Intrinsics.checkNotNullParameter(extras, producer);
        return new ViewModelResolver(store, factory, defaultExtras);
    }

    /**
     * The result is z * scale + offset, the same formula as scaledY.
     */
    public static float scaledZ(Float4 vector, float scale, float offset) {
        return (vector.getZ() * scale) + offset;
    }

    /**
     * Only viewModelFactory is checked for null, with parameterName as the reported name. The
     * resolver is built from viewModelStore, factory and creationExtras.
     */
    public static ViewModelResolver createEntry(ViewModelFactory viewModelFactory, String parameterName, ViewModelStore viewModelStore, ViewModelFactory factory, CreationExtras creationExtras) {
        Intrinsics.checkNotNullParameter(viewModelFactory, parameterName);
        return new ViewModelResolver(viewModelStore, factory, creationExtras);
    }

    /**
     * The logged text is message followed directly by tag, with no separator.
     */
    public static void logMessage(String message, String tag, String method) {
        MediaLog.log(method, new StringBuilder(message).append(tag).toString());
    }

    /**
     * The bundle holds a single entry: data stored under the key cmd.
     */
    public static void sendBundleMessage(int msgWhat, String cmd, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(cmd, data);
        EarphoneRepositoryClientImpl.sendMessage(msgWhat, bundle);
    }

    public static void logInfo(String tag, String message, String method) {
        // The logged text is tag followed directly by message, with no separator.
        LogUtil.log(method, new StringBuilder(tag).append(message).toString());
    }

    /**
     * A name that matches PREFIX_PATTERN loses its first character and has its second lowercased,
     * so "xAbc" becomes "abc". The pattern must match only names of two or more characters, or
     * charAt(1) throws.
     */
    @Override
    public String a(Field field) {
        String name = field.getName();
        if (!JsonUtils.Naming.PREFIX_PATTERN.matcher(name).matches()) {
            return name;
        }
        return String.valueOf(Character.toLowerCase(name.charAt(1))) + name.substring(2);
    }

    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0: {
                MediaItem.SubtitleConfiguration configuration = (MediaItem.SubtitleConfiguration) obj;
                // getClass() acts as a null check. A null input throws here, before any field is
                // read.
                configuration.getClass();
                // Optional fields are written only when they are non-null or non-zero, so a reader
                // must treat an absent key as null or 0.
                Bundle bundle = new Bundle();
                bundle.putParcelable(MediaItem.SubtitleConfiguration.FIELD_URI, configuration.uri);
                String mimeType = configuration.mimeType;
                if (mimeType != null) {
                    bundle.putString(MediaItem.SubtitleConfiguration.FIELD_MIME_TYPE, mimeType);
                }
                String language = configuration.language;
                if (language != null) {
                    bundle.putString(MediaItem.SubtitleConfiguration.FIELD_LANGUAGE, language);
                }
                int selectionFlags = configuration.selectionFlags;
                if (selectionFlags != 0) {
                    bundle.putInt(MediaItem.SubtitleConfiguration.FIELD_SELECTION_FLAGS, selectionFlags);
                }
                int roleFlags = configuration.roleFlags;
                if (roleFlags != 0) {
                    bundle.putInt(MediaItem.SubtitleConfiguration.FIELD_ROLE_FLAGS, roleFlags);
                }
                String label = configuration.label;
                if (label != null) {
                    bundle.putString(MediaItem.SubtitleConfiguration.FIELD_LABEL, label);
                }
                String id = configuration.id;
                if (id != null) {
                    bundle.putString(MediaItem.SubtitleConfiguration.FIELD_ID, id);
                }
                return bundle;
            }
            case 1: {
                Bundle bundle = (Bundle) obj;
                Bundle mediaItemBundle = bundle.getBundle(Timeline.Window.FIELD_MEDIA_ITEM);
                // A window bundle without a media item falls back to MediaItem.EMPTY instead of
                // failing.
                MediaItem mediaItem = mediaItemBundle != null ? MediaItem.fromBundle(mediaItemBundle) : MediaItem.EMPTY;
                // Absent time values default to -9223372036854775807L, which is Long.MIN_VALUE +
                // 1. Absent positions and indices default to 0, and absent flags default to false.
                long presentationStartTimeMs = bundle.getLong(Timeline.Window.FIELD_PRESENTATION_START_TIME_MS, -9223372036854775807L);
                long windowStartTimeMs = bundle.getLong(Timeline.Window.FIELD_WINDOW_START_TIME_MS, -9223372036854775807L);
                long elapsedRealtimeEpochOffsetMs = bundle.getLong(Timeline.Window.FIELD_ELAPSED_REALTIME_EPOCH_OFFSET_MS, -9223372036854775807L);
                boolean isSeekable = bundle.getBoolean(Timeline.Window.FIELD_IS_SEEKABLE, false);
                boolean isDynamic = bundle.getBoolean(Timeline.Window.FIELD_IS_DYNAMIC, false);
                MediaItem.LiveConfiguration liveConfiguration = null;
                Bundle liveConfigurationBundle = bundle.getBundle(Timeline.Window.FIELD_LIVE_CONFIGURATION);
                if (liveConfigurationBundle != null) {
                    liveConfiguration = MediaItem.LiveConfiguration.fromBundle(liveConfigurationBundle);
                }
                boolean isPlaceholder = bundle.getBoolean(Timeline.Window.FIELD_IS_PLACEHOLDER, false);
                long defaultPositionUs = bundle.getLong(Timeline.Window.FIELD_DEFAULT_POSITION_US, 0L);
                long durationUs = bundle.getLong(Timeline.Window.FIELD_DURATION_US, -9223372036854775807L);
                int firstPeriodIndex = bundle.getInt(Timeline.Window.FIELD_FIRST_PERIOD_INDEX, 0);
                int lastPeriodIndex = bundle.getInt(Timeline.Window.FIELD_LAST_PERIOD_INDEX, 0);
                long positionInFirstPeriodUs = bundle.getLong(Timeline.Window.FIELD_POSITION_IN_FIRST_PERIOD_US, 0L);
                Timeline.Window window = new Timeline.Window();
                // The uid is not stored in the bundle, so every restored window gets
                // FAKE_WINDOW_UID. The argument after the media item is always null.
                window.set(Timeline.Window.FAKE_WINDOW_UID, mediaItem, null, presentationStartTimeMs, windowStartTimeMs, elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveConfiguration, defaultPositionUs, durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                // This is assigned separately because set() has no parameter for it.
                window.isPlaceholder = isPlaceholder;
                return window;
            }
            case 2: {
                Bundle bundle = (Bundle) obj;
                Format defaults = Format.DEFAULT;
                Format.Builder builder = new Format.Builder();
                if (bundle != null) {
                    // The class loader is set before any parcelable or parcelable list is read, so
                    // those values can be unparcelled into their own types.
                    ClassLoader classLoader = BundleCollectionUtil.class.getClassLoader();
                    String deviceDebugInfo = MediaUtil.DEVICE_DEBUG_INFO;
                    bundle.setClassLoader(classLoader);
                }
                String id = bundle.getString(Format.R);
                builder.a = id == null ? defaults.a : id;
                String label = bundle.getString(Format.S);
                builder.b = label == null ? defaults.b : label;
                List labelBundles = bundle.getParcelableArrayList(Format.w0);
                RegularImmutableList labels;
                if (labelBundles == null) {
                    labels = RegularImmutableList.EMPTY;
                } else {
                    MediaItemConverter.Itr emptyIterator = MediaItemConverter.EMPTY_ITR;
                    MediaItemConverter.Builder labelsBuilder = new MediaItemConverter.Builder<>();
                    for (int j = 0; j < labelBundles.size(); j++) {
                        // Each label entry must hold a value, because getClass() on a null value
                        // throws. The language may be null.
                        BaseBundle labelBundle = (Bundle) labelBundles.get(j);
                        labelBundle.getClass();
                        String language = labelBundle.getString(FindDeviceFragment.FIELD_LANGUAGE);
                        String value = labelBundle.getString(FindDeviceFragment.FIELD_VALUE);
                        value.getClass();
                        labelsBuilder.add(new FindDeviceFragment(language, value));
                    }
                    labels = labelsBuilder.build();
                }
                builder.c = MediaItemConverter.copyOf(labels);
                String languageTag = bundle.getString(Format.T);
                builder.d = languageTag == null ? defaults.d : languageTag;
                builder.e = bundle.getInt(Format.U, defaults.e);
                builder.f = bundle.getInt(Format.V, defaults.f);
                builder.g = bundle.getInt(Format.x0, defaults.g);
                builder.h = bundle.getInt(Format.W, defaults.h);
                builder.i = bundle.getInt(Format.X, defaults.i);
                String codecs = bundle.getString(Format.Y);
                builder.j = codecs == null ? defaults.k : codecs;
                String containerMimeType = bundle.getString(Format.Z);
                // Both MIME types pass through normalizeMimeType before they reach the builder.
                builder.l = LocationRecord.normalizeMimeType(containerMimeType == null ? defaults.m : containerMimeType);
                String sampleMimeType = bundle.getString(Format.a0);
                builder.m = LocationRecord.normalizeMimeType(sampleMimeType == null ? defaults.n : sampleMimeType);
                builder.n = bundle.getInt(Format.b0, defaults.o);
                ArrayList initializationData = new ArrayList<>();
                int index = 0;
                while (true) {
                    // Entries are read from keys ending "_0", "_1" and so on, with the index
                    // written in base 36 (index 10 gives "_a"). Reading stops at the first missing
                    // index, so any entries after a gap are dropped.
                    byte[] byteArray = bundle.getByteArray(Format.c0_3 + "_" + Integer.toString(index, 36));
                    if (byteArray == null) {
                        break;
                    }
                    initializationData.add(byteArray);
                    index++;
                }
                builder.p = initializationData;
                builder.q = (DrmInitData) bundle.getParcelable(Format.d0);
                builder.r = bundle.getLong(Format.e0, defaults.s);
                builder.t = bundle.getInt(Format.f0_3, defaults.u);
                builder.u = bundle.getInt(Format.g0, defaults.v);
                builder.v = bundle.getInt(Format.z0, defaults.w);
                builder.w = bundle.getInt(Format.A0, defaults.x);
                builder.x = bundle.getFloat(Format.h0, defaults.y);
                builder.y = bundle.getInt(Format.i0, defaults.z);
                builder.z = bundle.getFloat(Format.j0, defaults.A);
                builder.A = bundle.getByteArray(Format.k0);
                builder.B = bundle.getInt(Format.l0, defaults.C);
                builder.D = bundle.getInt(Format.y0, defaults.E);
                Bundle colorInfoBundle = bundle.getBundle(Format.m0);
                // Colour info is built only when its sub-bundle exists. Any of its int fields that
                // is absent defaults to -1.
                if (colorInfoBundle != null) {
                    Object colorInfoDefault = CachedBluetoothDevice.DEFAULT_INSTANCE;
                    int colorSpace = colorInfoBundle.getInt(CachedBluetoothDevice.FIELD_COLOR_SPACE, -1);
                    int colorRange = colorInfoBundle.getInt(CachedBluetoothDevice.FIELD_COLOR_RANGE, -1);
                    int colorTransfer = colorInfoBundle.getInt(CachedBluetoothDevice.FIELD_COLOR_TRANSFER, -1);
                    byte[] hdrStaticInfo = colorInfoBundle.getByteArray(CachedBluetoothDevice.FIELD_HDR_STATIC_INFO);
                    int lumaBitdepth = colorInfoBundle.getInt(CachedBluetoothDevice.FIELD_LUMA_BITDEPTH, -1);
                    int chromaBitdepth = colorInfoBundle.getInt(CachedBluetoothDevice.FIELD_CHROMA_BITDEPTH, -1);
                    builder.C = new CachedBluetoothDevice(colorSpace, colorRange, colorTransfer, lumaBitdepth, chromaBitdepth, hdrStaticInfo);
                }
                builder.E = bundle.getInt(Format.n0, defaults.F);
                builder.F = bundle.getInt(Format.o0, defaults.G);
                builder.G = bundle.getInt(Format.p0, defaults.H);
                builder.H = bundle.getInt(Format.q0, defaults.I);
                builder.I = bundle.getInt(Format.r0, defaults.J);
                builder.J = bundle.getInt(Format.s0, defaults.K);
                builder.L = bundle.getInt(Format.u0, defaults.M);
                builder.M = bundle.getInt(Format.v0, defaults.N);
                builder.N = bundle.getInt(Format.t0, defaults.O);
                return new Format(builder);
            }
            case 3: {
                ToneTransferFuture.Group group = (ToneTransferFuture.Group) obj;
                group.getClass();
                Bundle bundle = new Bundle();
                bundle.putBundle(ToneTransferFuture.Group.FIELD_TRACK_GROUP, group.trackGroup.toBundle());
                bundle.putIntArray(ToneTransferFuture.Group.FIELD_TRACK_SUPPORT, group.trackSupport);
                bundle.putBooleanArray(ToneTransferFuture.Group.FIELD_TRACK_SELECTED, group.trackSelected);
                bundle.putBoolean(ToneTransferFuture.Group.FIELD_ADAPTIVE_SUPPORTED, group.adaptiveSupported);
                return bundle;
            }
            case 7:
                return ((EarphoneDTO) obj).getKeyFunctionInfoList();
            case 12: {
                BluetoothReceiveDTO dto = (BluetoothReceiveDTO) obj;
                Parcelable data = dto.getData();
                // Only a DeviceInfo payload carrying one of the three listed event ids produces an
                // event. Every other input returns null, so callers must handle null.
                if (data instanceof DeviceInfo) {
                    int eventId = dto.getEventId();
                    if (eventId == 1048631 ||
                            eventId == 1048632 ||
                            eventId == 1048649) {
                        return new ClickTakePhotoEvent(eventId,
                            ((DeviceInfo) data).getDeviceAddress());
                    }
                    return null;
                }
                return null;
            }
            case 20:
                return ((DiscoveredDevice) obj).authResultCode;
            case 22:
                return ((EarphoneDTO) obj).getEarCapability();
            case 23:
                return new ChannelSwitchVo((EarphoneDTO) obj);
            case 24: {
                EarphoneDTO dto = (EarphoneDTO) obj;
                // Devices that support SPP report getConnectionState(), and all others report the
                // headset connection state.
                if (dto.isSupportSpp()) {
                    return dto.getConnectionState();
                }
                return dto.getHeadsetConnectionState();
            }
            case 25:
                return ((EarphoneDTO) obj).getMelvaDorSwitch();
            case 26: {
                EarphoneDTO dto = (EarphoneDTO) obj;
                int cropRequestCode = MelodyCropActivity.CROP_REQUEST_CODE;
                return dto.getHeadsetConnectionState();
            }
            default:
                return new DiscoveryDeviceInfo((EarphoneDTO) obj);
        }
    }

    @Override
    public Object convert(Object body) {
        // The body is serialized to JSON and sent with the JSON media type. The not-null check
        // makes a null serialization result fail here rather than produce an empty request.
        String jsonBody = JsonUtils.toJsonString(body);
        Intrinsics.checkNotNullExpressionValue(jsonBody, "toJsonString(...)");
        return RequestBody.Companion.create(jsonBody, NetConstants.JSON_MEDIA_TYPE);
    }

    @Override
    public void log(String message) {
        // Every HTTP log line goes out under the fixed tag "OkHttpClients" with no cause attached.
        LogUtil.logWithCause("OkHttpClients", message, null);
    }
}
