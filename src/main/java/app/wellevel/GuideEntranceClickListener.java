/*
 * Handles clicks on the guide entrance's continue button, holding every value it needs from
 * construction. When continue is enabled, it opens the ear-detect guide step and then tells the
 * callback that it navigated. It opens that step directly, or through the device detail page when
 * the entrance was reached from discover. When continue is disabled, it refreshes the button state
 * and shows the disabled hint instead. In both cases the device address is first marked in
 * PrivacyPreferences.
 */
package app.wellevel;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.earphone.Router;
import app.guide.GuideCallback;
import kotlin.Lazy;
import app.logging.LogHelper;
import app.melody.PrivacyPreferences;
import app.ui.attrs3.MelodyUiUtils;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.ui.component.control.guide.GuideInfo;

import kotlin.jvm.internal.Intrinsics;

public final class GuideEntranceClickListener implements View.OnClickListener {
    /**
     * Decides the branch taken in onClick; false means no navigation and no callback.
     */
    public final boolean continueEnabled;
    public final String from;
    /**
     * Only compared with 3: that value sets route_value2 on the ear-detect request, and any other
     * value clears it.
     */
    public final int viewPagerViewType;
    public final GuideInfo.DeviceInfo deviceInfo;
    public final FragmentActivity activity;
    public final GuideCallback callback;
    public final GuideInfo guideInfo;

    public GuideEntranceClickListener(boolean continueEnabled, String str, int i, GuideInfo.DeviceInfo deviceInfo, FragmentActivity activity, GuideCallback guideCallback, GuideInfo guideInfo) {
        this.continueEnabled = continueEnabled;
        this.from = str;
        this.viewPagerViewType = i;
        this.deviceInfo = deviceInfo;
        this.activity = activity;
        this.callback = guideCallback;
        this.guideInfo = guideInfo;
    }

    @Override
    public final void onClick(View view) {
        boolean continueEnabled = this.continueEnabled;
        String str = this.from;
        int i = this.viewPagerViewType;
        GuideInfo.DeviceInfo deviceInfo = this.deviceInfo;
        FragmentActivity activity = this.activity;
        GuideCallback guideCallback = this.callback;
        GuideInfo guideInfo = this.guideInfo;
        StringBuilder builder = new StringBuilder("onClick isContinueBtnEnabled = ");
        builder.append(continueEnabled).append(" from:").append(str).append(" viewPagerViewType:");
        LogHelper.appendAndLog(builder, i, "GuideEntranceFragment");
        // Set before the enabled check, so even a click on a disabled button stores the flag for
        // this address.
        PrivacyPreferences.setHashedFlag(deviceInfo.getAddress(), true);
        if (continueEnabled) {
            // A null from is not equal to discover, so it takes the direct ear-detect branch
            // below.
            if (Intrinsics.areEqual(str, "discover")) {
                // From discover, the ear-detect request is built as a plain Intent and handed to
                // the detail page as second_intent, with second_navigation naming its route. The
                // detail page therefore opens first and is given the request to forward.
                Intent intent = new Intent();
                intent.putExtra("device_mac_info", deviceInfo.getAddress());
                intent.putExtra("product_id", deviceInfo.getProductId());
                intent.putExtra("device_name", deviceInfo.getProductName());
                Integer colorId = deviceInfo.getColorId();
                // The color id becomes its decimal text, so 12 gives "12"; a missing id is sent as
                // null.
                intent.putExtra("product_color", colorId != null ? String.valueOf(colorId.intValue()) : null);
                intent.putExtra("route_value2", i == 3);
                intent.putExtra("route_value3", true);
                intent.putExtra("route_from", str);
                MelodyUiUtils.getInstance().getClass();
                Lazy detailLazyRouter = Router.lazyInstance;
                Router detailBuilder = Router.Companion.create("/ui/detail");
                detailBuilder.putString("route_from", "GuideEntranceFragment");
                detailBuilder.putString("device_mac_info", deviceInfo.getAddress());
                detailBuilder.setSourceFrom(1);
                detailBuilder.putString("second_navigation", "/ui/control_guide/ear_detect");
                detailBuilder.intent.putExtra("second_intent", intent);
                // The detail page is started from the application context, not the activity. If
                // that context was never set, a Kotlin uninitialized-property exception is thrown
                // before either navigation or the callback.
                HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                if (heyMelodyApplication != null) {
                    detailBuilder.start(heyMelodyApplication);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } else {
                MelodyUiUtils.getInstance().getClass();
                Lazy earDetectLazyRouter = Router.lazyInstance;
                // Outside discover, the ear-detect page opens directly from the held activity,
                // with source 8 instead of the detail route's 1.
                Router earDetectBuilder = Router.Companion.create("/ui/control_guide/ear_detect");
                earDetectBuilder.putString("device_mac_info", deviceInfo.getAddress());
                earDetectBuilder.putString("product_id", deviceInfo.getProductId());
                earDetectBuilder.putString("device_name", deviceInfo.getProductName());
                Integer colorId2 = deviceInfo.getColorId();
                earDetectBuilder.putString("product_color", colorId2 != null ? String.valueOf(colorId2.intValue()) : null);
                boolean isViewType3 = i == 3;
                earDetectBuilder.intent.putExtra("route_value2", isViewType3);
                earDetectBuilder.intent.putExtra("route_value3", true);
                earDetectBuilder.putString("route_from", str);
                earDetectBuilder.setSourceFrom(8);
                earDetectBuilder.start(activity);
            }
            // The callback is optional and only hears about navigation attempts, never about a
            // disabled click.
            if (guideCallback != null) {
                guideCallback.onNavigated();
                return;
            }
            return;
        }
        // Disabled click: each of the two steps is skipped when guideInfo is null.
        if (guideInfo != null) {
            guideInfo.updateButtonState();
        }
        if (guideInfo != null) {
            guideInfo.showDisabledHint();
        }
    }
}
