/*
 * Does the same type-code dispatch as EarphoneDtoFunction over a different set of DTO fields. It
 * adds static string, logging and service-start helpers plus a preference listener. apply reads
 * one field chosen by type, invoke only casts its argument, onPreferenceChange writes a
 * keep-screen-on flag, and release does nothing. Constructors taking event data either fix the
 * type or take it as an argument, and keep nothing else.
 */
package analytics;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import app.bluetooth.log.BtLog;
import app.melvalio.EqualizerInfo;
import app.detail.EarphoneBatteryState;
import app.detail4.EarphoneDetail;
import app.detail4.EarphoneSnapshot;
import app.earphone2.EarphoneStatusInfo;
import app.earphone.state2.EarphoneState;
import app.gamemode.GameModeInfo;
import app.melody.PrivacyPreferences;
import androidx.media3.common.MediaItem;
import app.media.util.PermissionRequester;

import android.content.Intent;

import androidx.preference.Preference;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.ServiceUtils;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction;


import androidx.media3.exoplayer.drm.DrmSessionManager;

import kotlin.jvm.internal.Intrinsics;


import java.util.Optional;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.LoadEventInfo;



/**
 * type picks the branch in apply and invoke; onPreferenceChange and release ignore it.
 */
public final class EarphoneStateMapper implements PermissionRequester.Function, PermissionRequester.Event, DrmSessionManager.DrmSessionReference, Preference.OnPreferenceChangeListener {
    public final int type;

    public EarphoneStateMapper(int type) {
        this.type = type;
    }

    /**
     * Plain concatenation; a null on either side becomes the text "null", so concat("a", null)
     * gives "anull".
     */
    public static String concat(String str, String suffix) {
        return str + suffix;
    }

    /**
     * Gives the same text as concat, but left in a builder so callers can keep appending.
     */
    public static StringBuilder newBuilder(String str, String suffix) {
        return new StringBuilder().append(str).append(suffix);
    }

    /**
     * Mutates the caller's builder: the value is appended before the whole content is logged under
     * tag. Calling it with 1 and then 2 on one builder logs text ending "1" and then text ending
     * "12".
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        BtLog.d(tag, builder.toString());
    }

    /**
     * The intent is built from code and the first application but started through
     * targetApplication, which may be a different object. value is stored as a String extra under
     * key.
     */
    public static void startWithExtra(HeyMelodyApplication heyMelodyApplication, int code, String key, String value, HeyMelodyApplication targetApplication) {
        Intent intent = ServiceUtils.commandIntent(code, heyMelodyApplication);
        intent.putExtra(key, value);
        ServiceUtils.startService(targetApplication, intent);
    }

    @Override
    public Object apply(Object obj) {
        // Type 16 casts obj to MultiConnectStateDTO and every other type casts it to EarphoneDTO;
        // a mismatch throws ClassCastException.
        switch (this.type) {
            case 6:
                return Integer.valueOf(((EarphoneDTO) obj).getConnectionState());
            case 7:
                // Optional turns a null DTO into a null result instead of an exception. A non-null
                // DTO is mapped by ZenModeResultFunction(24), and a null mapping result also
                // yields null.
                return (EarphoneDetail) Optional.ofNullable((EarphoneDTO) obj).map(new ZenModeResultFunction(24)).orElse(null);
            case 8:
                return ((EarphoneDTO) obj).getEarCapability();
            case 10:
                return new EarphoneStatusInfo((EarphoneDTO) obj);
            case 11:
                return new EarphoneSnapshot((EarphoneDTO) obj);
            case 12:
                return new GameModeInfo((EarphoneDTO) obj);
            case 15:
                return new EarphoneBatteryState((EarphoneDTO) obj);
            case 16:
                return ((MultiConnectStateDTO) obj).getElements();
            case 17:
                return Boolean.valueOf(((EarphoneDTO) obj).isInitCmdCompleted());
            case 18:
                return Integer.valueOf(((EarphoneDTO) obj).getCodecType());
            case 19:
                return new EarphoneState((EarphoneDTO) obj);
            case 20:
                return new EqualizerInfo((EarphoneDTO) obj);
            // Types 0 to 5, 9, 13, 14 and anything above 20 land here. The result is true only
            // when the spatial sound status is exactly 1, so a status of 0 or 2 gives false.
            default:
                return Boolean.valueOf(((EarphoneDTO) obj).getSpatialSoundStatus() == 1);
        }
    }

    @Override
    public void invoke(Object obj) {
        // Every branch only casts obj to AnalyticsListener and null-checks it; a non-listener
        // throws ClassCastException and null throws NullPointerException.
        switch (this.type) {
            case 0:
                ((AnalyticsListener) obj).getClass();
                return;
            case 1:
                ((AnalyticsListener) obj).getClass();
                return;
            case 2:
                ((AnalyticsListener) obj).getClass();
                return;
            case 3:
                ((AnalyticsListener) obj).getClass();
                return;
            case 4:
                ((AnalyticsListener) obj).getClass();
                return;
            default:
                ((AnalyticsListener) obj).getClass();
                return;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // Throws if preference is null; the preference is not otherwise read.
        Intrinsics.checkNotNullParameter(preference, "<unused var>");
        // Stores true only when the new value equals Boolean.TRUE; null, false or any non-Boolean
        // value stores false.
        PrivacyPreferences.getPreferences("melody-model-settings").edit().putBoolean("sound_settings_keep_screen_on", Intrinsics.areEqual(obj, Boolean.TRUE)).apply();
        // Returning true lets the preference accept and record the new value.
        return true;
    }

    /**
     * Does nothing; type is the only state, so there is nothing to release.
     */
    @Override
    public void release() {
    }

    /**
     * This constructor and the next three ignore their arguments and fix the type: 4 here, then 3,
     * 5 and 0.
     */
    public EarphoneStateMapper(AnalyticsListener.EventTime eventTime) {
        this.type = 4;
    }

    public EarphoneStateMapper(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
        this.type = 3;
    }

    public EarphoneStateMapper(AnalyticsListener.EventTime eventTime, MediaItem mediaItemData, int value) {
        this.type = 5;
    }

    public EarphoneStateMapper(AnalyticsListener.EventTime eventTime, LoadEventInfo mediaSourceHelper, MediaLoadData mediaLoadData, int value) {
        this.type = 0;
    }

    /**
     * Takes the type from its argument; marker and the event arguments are ignored.
     */
    public EarphoneStateMapper(AnalyticsListener.EventTime eventTime, LoadEventInfo mediaSourceHelper, MediaLoadData mediaLoadData, int type, byte marker) {
        this.type = type;
    }
}
