package app.detail;

import chart.ChartDataSet;

import app.hearing.HearingEnhancementDetectFragment;
import app.hearing.ValueCallback;
import app.media.util.Assertions;
import app.media.util.MediaLogger;
import app.media.util.ValueConsumer;

import android.content.Context;

import androidx.media3.session.SessionResult;
import androidx.media3.session.U0_2;
import androidx.media3.session.h0_2;
import androidx.media3.session.n0_2;
import androidx.preference.Preference;

import com.google.common.util.concurrent.u_2;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;
import com.oplus.melody.ui.component.detail.zenmode.ZenModeItem;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Field meaning depends on the entry point: for accept, first and second are session and
 * controller; for clicks, view model and context; for onResult, fragment and data set.
 */
public final class ListenerAdapter implements Preference.OnPreferenceClickListener, ValueCallback, ValueConsumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public ListenerAdapter(int i, Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
        this.kind = i;
    }

    @Override
    public void accept(Object obj) {
        SessionResult result;
        u_2 future = (u_2) obj;
        n0_2 sessionImpl = (n0_2) this.first;
        h0_2.d_2 controllerInfo = (h0_2.d_2) this.second;
        int i = this.kind;
        try {
            result = (SessionResult) future.get();
            Assertions.checkNotNullWithMessage(result, "SessionResult must not be null");
        } catch (CancellationException e2) {
            MediaLogger.logError("MediaSessionStub", "Session operation cancelled", e2);
            result = new SessionResult(1);
        } catch (ExecutionException | InterruptedException e10) {
            MediaLogger.logError("MediaSessionStub", "Session operation failed", e10);
            // An UnsupportedOperationException cause maps to -6. Any other failure, including an
            // interrupt, maps to -1.
            result = new SessionResult(e10.getCause() instanceof UnsupportedOperationException ? -6 : -1);
        }
        U0_2.x0(sessionImpl, controllerInfo, i, result);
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
        // A List replaces the data set's values and a Float sets alpha and level. Any other type
        // is ignored and does not redraw.
        boolean z = obj instanceof List;
        Object obj2 = this.second;
        if (z) {
            ((ChartDataSet) obj2).setColor(2130754835);
            ChartDataSet chartDataSet = (ChartDataSet) obj2;
            chartDataSet.setValues((List) obj);
            hearingEnhancementDetectFragment.radarChart.invalidate();
            return;
        }
        if (obj instanceof Float) {
            ((ChartDataSet) obj2).setColorWithAlpha(2130754835, (int) (((Float) obj).floatValue() * 127.5f));
            ((ChartDataSet) obj2).level = (int) (this.kind * ((Float) obj).floatValue());
            hearingEnhancementDetectFragment.radarChart.invalidate();
        }
    }

    /**
     * Used for preference clicks; kind is passed through to ZenModeItem.handleItemClick.
     */
    public ListenerAdapter(Context context, DetailMainViewModel detailMainViewModel, int i) {
        this.kind = i;
        this.first = detailMainViewModel;
        this.second = context;
    }
}
