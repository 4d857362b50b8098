package app.earphone;

import androidx.preference.Preference;

import app.media.util.FlagsHolder;
import app.media.util.PermissionRequester;
import app.media.util.TimestampAdjuster;

import analytics.AnalyticsEvents;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

import collect.immutable.MediaItemConverter;
import collect.immutable.RegularList;

import app.extractor.Extractor;
import app.extractor.ExtractorsFactory;

import app.functional.Function2;

import app.hearing.ValueCallback;

import app.util.convert.Flags;

import app.subtitles.SubtitleParser;

import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;

import app.streams.AudioFrameExtractor;
import app.streams.AudioSyncExtractor;
import app.streams.PayloadReaderFactory;
import app.streams.StreamExtractor;

/**
 * One object serves several callback interfaces. Each method switches on type, so a value only has
 * meaning for the interface the instance is used through. A value a method does not list falls to
 * that method's default branch.
 */
public final class MultiTypeCallback
        implements Function2,
                ExtractorsFactory,
                Preference.OnPreferenceClickListener,
                ValueCallback,
                PermissionRequester.Event,
                PermissionRequester.IterationFinishedEvent {
    public final int type;

    public MultiTypeCallback(int i) {
        this.type = i;
    }

    /**
     * Numbers are appended in decimal between the strings. For example, concat(3, 4, "a", "-",
     * "b") gives "a3-4b".
     */
    public static StringBuilder concat(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix)
                .append(first)
                .append(middle)
                .append(second)
                .append(suffix);
    }

    /**
     * Type 0 expects an EarphoneDTO and every other type expects a FlagsHolder. Pairing a type
     * with the wrong argument throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        EarphoneDTO dto;
        switch (this.type) {
            case 0:
                dto = (EarphoneDTO) obj;
                // Devices that support SPP report the general connection state. All others report
                // the headset connection state.
                return dto.isSupportSpp()
                        ? dto.getConnectionState()
                        : dto.getHeadsetConnectionState();
            default:
                return new AnalyticsEvents((FlagsHolder) obj);
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Every call builds a new array of new extractors, so callers never share extractor
        // instances. Types 1 and 2 give a single dedicated extractor, and any other type gives a
        // StreamExtractor.
        switch (this.type) {
            case 1:
                return new Extractor[] {new AudioFrameExtractor()};
            case 2:
                return new Extractor[] {new AudioSyncExtractor()};
            default:
                MediaItemConverter.Cursor emptyCursor = MediaItemConverter.EMPTY;
                return new Extractor[] {
                    new StreamExtractor(
                            1,
                            SubtitleParser.Factory.DEFAULT,
                            new TimestampAdjuster(0L),
                            new PayloadReaderFactory(RegularList.EMPTY))
                };
        }
    }

    @Override
    public void iterationFinished(Object obj, Flags flags) {
        // The cast is the only effect: a non-AnalyticsListener argument throws ClassCastException,
        // and flags are not read.
        AnalyticsListener listener = (AnalyticsListener) obj;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // This always returns true, which marks the click as handled for the preference.
        AppContextHolder.showToast(AppContextHolder.context, AppContextHolder.context.getString(2131888047));
        return true;
    }

    @Override
    public void invoke(Object obj) {
        // Every branch, default included, only casts and calls getClass(). A null argument
        // therefore throws NullPointerException whatever the type.
        AnalyticsListener listener = (AnalyticsListener) obj;
        switch (this.type) {
            case 7:
                listener.getClass();
                break;
            case 8:
                listener.getClass();
                break;
            case 9:
                listener.getClass();
                break;
            case 10:
                listener.getClass();
                break;
            case 11:
                listener.getClass();
                break;
            case 13:
                listener.getClass();
                break;
            case 14:
                listener.getClass();
                break;
            case 15:
                listener.getClass();
                break;
            case 16:
                listener.getClass();
                break;
            case 17:
                listener.getClass();
                break;
            case 18:
                listener.getClass();
                break;
            case 19:
                listener.getClass();
                break;
            case 20:
                listener.getClass();
                break;
            case 21:
                listener.getClass();
                break;
            case 22:
                listener.getClass();
                break;
            case 23:
                listener.getClass();
                break;
            case 24:
                listener.getClass();
                break;
            case 25:
                listener.getClass();
                break;
            case 26:
                listener.getClass();
                break;
            case 27:
                listener.getClass();
                break;
            case 28:
                listener.getClass();
                break;
            default:
                listener.getClass();
                break;
        }
    }

    /**
     * These constructors keep none of their arguments. Some fix the type (a float gives 17), and
     * others take it from i, so changing a parameter list changes which type a call site gets.
     */
    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, float value) {
        this.type = 17;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, int i) {
        this.type = i;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, int first, int second) {
        this.type = 15;
    }

    /**
     * Here the type comes from i, not value. Without the byte parameter this signature would clash
     * with the (EventTime, int, int) constructor.
     */
    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, int value, int i, byte marker) {
        this.type = i;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, int value, long first, long second) {
        this.type = 25;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, int value, boolean flag) {
        this.type = 19;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, long value, int i) {
        this.type = i;
    }

    /**
     * value is dropped, and only i is kept as the type.
     */
    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, Object value, int i) {
        this.type = i;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, String text, long first, long second) {
        this.type = 8;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, boolean flag) {
        this.type = 27;
    }

    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, boolean flag, int i) {
        this.type = 10;
    }
}
