/*
 * Routes two unrelated callbacks through one class: preference clicks go to
 * ZenModeItem.handleItemClick with the stored kind, and value results update a radar data set and
 * redraw the fragment's radar chart.
 */
package app.detail;

import com.github.mikephil.charting.data.RadarDataSet;

import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.ValueCallback;

import android.content.Context;

import androidx.preference.Preference;

import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeItem;

import java.util.List;

/**
 * Field meaning depends on the entry point: for clicks, view model and context; for onResult,
 * fragment and data set.
 */
public final class ListenerAdapter implements Preference.OnPreferenceClickListener, ValueCallback {
    public final int kind;
    public final Object first;
    public final Object second;

    /**
     * Result-path constructor: first is the fragment, second the RadarDataSet, and kind scales the
     * fill alpha.
     */
    public ListenerAdapter(int i, Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
        this.kind = i;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        DetailMainViewModel detailMainViewModel = (DetailMainViewModel) this.first;
        Context context = (Context) this.second;
        return ZenModeItem.handleItemClick(this.kind, detailMainViewModel, context, preference);
    }

    @Override
    public void onResult(Object obj) {
        float[] fArr = HearingEnhancementDetectFragment.FREQUENCY_ARRAY;
        HearingEnhancementDetectFragment hearingEnhancementDetectFragment = (HearingEnhancementDetectFragment) this.first;
        hearingEnhancementDetectFragment.getClass();
        // A List replaces the data set's values; a Float changes only the color alpha and fill
        // alpha; any other type is ignored without a redraw.
        boolean z = obj instanceof List;
        Object obj2 = this.second;
        if (z) {
            ((RadarDataSet) obj2).setColor(2130754835);
            RadarDataSet chartDataSet = (RadarDataSet) obj2;
            chartDataSet.setValues((List) obj);
            hearingEnhancementDetectFragment.radarChart.invalidate();
            return;
        }
        if (obj instanceof Float) {
            ((RadarDataSet) obj2).setColor(2130754835, (int) (((Float) obj).floatValue() * 127.5f));
            ((RadarDataSet) obj2).setFillAlpha((int) (this.kind * ((Float) obj).floatValue()));
            hearingEnhancementDetectFragment.radarChart.invalidate();
        }
    }

    /**
     * Click-path constructor; its argument order differs from the other one, with the context
     * first and kind last.
     */
    public ListenerAdapter(Context context, DetailMainViewModel detailMainViewModel, int i) {
        this.kind = i;
        this.first = detailMainViewModel;
        this.second = context;
    }
}
