package app.earphone;

import androidx.preference.Preference;

import com.oplus.melody.common.util.AppContextHolder;

/**
 * The guide-jump preference's click listener (type 4), and a log text helper.
 */
public final class MultiTypeCallback implements Preference.OnPreferenceClickListener {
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

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        // This always returns true, which marks the click as handled for the preference.
        AppContextHolder.showToast(AppContextHolder.context, AppContextHolder.context.getString(2131888047));
        return true;
    }
}
