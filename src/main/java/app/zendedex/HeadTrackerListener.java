/*
 * Forwards spatializer head-tracker availability changes to a view model, asking it to refresh its
 * head-tracker state.
 */
package app.zendedex;

import android.media.Spatializer;

import kotlin.jvm.internal.Intrinsics;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.zendedex.PhoneZendeDexVM;

public final class HeadTrackerListener implements Spatializer.OnHeadTrackerAvailableListener {
    public final /* synthetic */ PhoneZendeDexVM viewModel;

    public HeadTrackerListener(PhoneZendeDexVM phoneZendeDexVM) {
        this.viewModel = phoneZendeDexVM;
    }

    @Override // android.media.Spatializer.OnHeadTrackerAvailableListener
    public final void onHeadTrackerAvailableChanged(Spatializer spatializer, boolean available) {
        PhoneZendeDexVM viewModel = this.viewModel;
        // A null spatializer throws before anything is logged. The new availability value is only
        // logged and is not passed on to the view model.
        Intrinsics.checkNotNullParameter(spatializer, "p0");
        LogUtil.i("PhoneZendeDexVM", "onHeadTrackerAvailableChanged: " + available);
        viewModel.refreshHeadTrackerState();
    }
}
