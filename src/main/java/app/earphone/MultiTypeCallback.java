/*
 * Serves as a preference click listener that shows a fixed toast and consumes the click, and
 * offers a static helper that joins two numbers between three strings.
 */
package app.earphone;

import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.preference.Preference;

import com.oplus.melody.common.util.AppContextHolder;

/**
 * The guide-jump preference's click listener (type 4), and a log text helper. The analytics-listener
 * side (invoke and the EventTime constructors) is what remains of a media3 listener event.
 */
public final class MultiTypeCallback implements Preference.OnPreferenceClickListener {
    public final int type;

    public MultiTypeCallback(int i) {
        this.type = i;
    }

    /**
     * Builds prefix, first, middle, second, suffix in order. Example: (3, 5, "a=", ", b=", ";")
     * gives "a=3, b=5;". The builder is returned so callers can keep appending.
     */
    public static StringBuilder concat(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix)
                .append(first)
                .append(middle)
                .append(second)
                .append(suffix);
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // Behaves the same for every type value. Returning true marks the click as handled.
        AppContextHolder.showToast(AppContextHolder.context, AppContextHolder.context.getString(2131888047));
        return true;
    }

    /**
     * Each branch only calls getClass on the cast listener, so the type makes no difference here.
     * The only effects are ClassCastException for an argument of another class and
     * NullPointerException for null.
     */
    public void invoke(Object obj) {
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
     * Constructors without a type argument fix the type themselves. The event time and other
     * values are not stored.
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
     * The type is the second int, not value. The byte only separates this signature from the
     * three-argument int one.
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

    /**
     * The long form and the Object form also take the type from their last argument.
     */
    public MultiTypeCallback(AnalyticsListener.EventTime eventTime, long value, int i) {
        this.type = i;
    }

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
