/*
 * Serves two callbacks for a GattConnection, with the callback chosen by kind. Kind 0 binds a
 * preference row's view holder: it sets a guide text chosen by language, then, while the
 * is_showed_tips flag is false, fills and shows the top-tips view and keeps it in
 * fragment.topTips. Any other kind takes an Integer and enables fragment.modePreference only when
 * that value is 2.
 */
package app.headset.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch2.DispatchClickListener2;
import app.melody.PrivacyPreferences;

import com.garberex.appcompat.tips.def.COUIDefaultTopTips;
import com.oplus.melody.common.util.AppContextHolder;

import functions.FunctionCallback;

import java.util.Locale;

import kotlin.Unit;

import res.ResourceHelper;

import kotlin.text.StringsKt;

public final class TopGuideBinder implements FunctionCallback {
    public final int kind;
    public final GattConnection fragment;

    public TopGuideBinder(GattConnection fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // functions.FunctionCallback
    public final Object invoke(Object it) {
        switch (this.kind) {
            case 0: {
                // A null holder is tolerated: the text and tips setup are skipped, but the flag is
                // still read and logged.
                RecyclerView.ViewHolder holder = (PreferenceViewHolder) it;
                GattConnection fragment = this.fragment;
                // Guide text depends on whether the locale language is English
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        TextView view = (TextView) itemView.findViewById(2131297640);
                        if (view != null) {
                            Context context = AppContextHolder.context;
                            String localeLanguage = context.getString(2131886957);
                            // Calling contains with ignoreCase false means the resource string
                            // must contain the lowercase "en". Any string containing it selects
                            // the first text, not only one exactly equal to "en".
                            String language = Locale.ENGLISH.getLanguage();
                            view.setText(StringsKt.contains(localeLanguage, language, false) ? fragment.getString(2131887227)
                                    : fragment.getString(2131887226));
                        }
                    }
                }
                // A missing flag reads as false, so tips keep showing until something sets
                // is_showed_tips; this code never sets it.
                boolean isShowedTips = PrivacyPreferences.getPreferences("melody-model-settings").getBoolean("is_showed_tips", false);
                GeneralHelper.logBoolean("initTopGuide, needShowTips: ", "SpyTapFragment", !isShowedTips);
                if (!isShowedTips && holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        COUIDefaultTopTips tips = (COUIDefaultTopTips) itemView.findViewById(2131297767);
                        if (tips != null) {
                            // The fragment keeps a reference to the tips view. The positive
                            // button's listener is built with the fragment and code 14.
                            fragment.topTips = tips;
                            tips.setTipsText(ResourceHelper.getString(2131887230, tips.getContext()));
                            tips.setStartIcon(ResourceHelper.DrawableLoader.load(tips.getContext(), 2131231985));
                            tips.setNegativeButton("");
                            tips.setPositiveButton(ResourceHelper.getString(2131886858, tips.getContext()));
                            tips.setPositiveButtonListener(new DispatchClickListener2(fragment, 14));
                            // A value of 0 is View.VISIBLE, so the tips appear only after all
                            // their content is set.
                            tips.setVisibility(0);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // A null value throws only when modePreference exists, because intValue is called
                // only inside the null check.
                Integer num = (Integer) it;
                Preference preference = this.fragment.modePreference;
                if (preference != null) {
                    // Only exactly 2 enables the preference; every other value, such as 1 or 3,
                    // disables it.
                    preference.setEnabled(num.intValue() == 2);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
