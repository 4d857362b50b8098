/*
 * Completion callbacks for the custom dress screen, chosen by mode. Mode 0 closes the activity
 * when a task finishes, whatever its outcome. Mode 1 receives a pair of image files and loads each
 * non-null one through Glide into the box or buds ImageView. Any other mode receives the result of
 * applying a dress: it logs the result, clears the activity's applyingDress flag and navigates to
 * the /app/discovery route with device details read from the view model. Every branch returns
 * Unit.INSTANCE.
 */
package app.dress.task;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.earphone.Router;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;

import functions.BinaryAction;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DressApplyCallback implements BinaryAction {
    public final int mode;
    public final CustomDressActivity activity;

    public DressApplyCallback(CustomDressActivity customDressActivity, int i) {
        this.mode = i;
        this.activity = customDressActivity;
    }

    @Override // functions.BinaryAction
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // The Boolean and Throwable are only cast; finish runs on success and on failure
                // alike.
                CustomDressActivity customDressActivity = this.activity;
                Boolean bool0 = (Boolean) obj;
                Throwable th0 = (Throwable) obj2;
                int i = CustomDressActivity.REQUEST_CODE;
                customDressActivity.finish();
                return Unit.INSTANCE;
            case 1:
                CustomDressActivity customDressActivity2 = this.activity;
                // Index 0 is the box image and index 1 the buds image. The array needs at least
                // two elements, or reading index 1 throws ArrayIndexOutOfBoundsException. A null
                // slot leaves that ImageView unchanged, so {boxFile, null} refreshes only the box.
                File[] fileArr = (File[]) obj;
                Throwable th1 = (Throwable) obj2;
                int i2 = CustomDressActivity.REQUEST_CODE;
                if (fileArr[0] != null) {
                    // Glide is bound to the application context from AppContextHolder, so the
                    // request follows the application lifecycle rather than the activity's.
                    HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                    if (heyMelodyApplication == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    RequestBuilder<Drawable> boxRequest = Glide.with(heyMelodyApplication).load(fileArr[0]);
                    ImageView boxImg = customDressActivity2.boxImg;
                    if (boxImg == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBoxImg");
                        throw null;
                    }
                    // into starts the load asynchronously and replaces whatever the ImageView
                    // showed once the image arrives.
                    boxRequest.into(boxImg);
                }
                if (fileArr[1] != null) {
                    HeyMelodyApplication heyMelodyApplication2 = AppContextHolder.context;
                    if (heyMelodyApplication2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    RequestBuilder<Drawable> budsRequest = Glide.with(heyMelodyApplication2).load(fileArr[1]);
                    ImageView budsImg = customDressActivity2.budsImg;
                    if (budsImg == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBudsImg");
                        throw null;
                    }
                    budsRequest.into(budsImg);
                }
                return Unit.INSTANCE;
            default:
                CustomDressActivity customDressActivity3 = this.activity;
                Boolean bool = (Boolean) obj;
                Throwable th2 = (Throwable) obj2;
                int i3 = CustomDressActivity.REQUEST_CODE;
                // The Throwable, if any, is logged with the result; navigation below happens
                // whether the apply succeeded or not.
                LogUtil.info("CustomDressActivity", "applyDress result:" + bool, th2);
                // Cleared on every outcome, so the flag never stays set after this callback runs.
                customDressActivity3.applyingDress = false;
                Router.getInstance();
                Lazy lazyInstance = Router.lazyInstance;
                // The route is built in sequence: string extras first, then flags, then navigate.
                // Each extra is read from the lateinit viewModel, and an unset viewModel throws
                // before navigation starts.
                Router a10 = Router.PrivacyRouteBuilder.create("/app/discovery");
                a10.options = null;
                CustomDressViewModel customDressViewModel = customDressActivity3.viewModel;
                if (customDressViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // The pairing here is device_mac_info with getName and, next, product_id with
                // getAddress.
                a10.withString("device_mac_info", customDressViewModel.getName());
                CustomDressViewModel customDressViewModel2 = customDressActivity3.viewModel;
                if (customDressViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                a10.withString("product_id", customDressViewModel2.getAddress());
                CustomDressViewModel customDressViewModel3 = customDressActivity3.viewModel;
                if (customDressViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                a10.withString("device_name", customDressViewModel3.getDisplayName());
                CustomDressViewModel customDressViewModel4 = customDressActivity3.viewModel;
                if (customDressViewModel4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // The colour id travels as its string form; for example, 3 becomes "3".
                a10.withString("product_color", customDressViewModel4.getColorId().toString());
                CustomDressViewModel customDressViewModel5 = customDressActivity3.viewModel;
                if (customDressViewModel5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                a10.withString("dress_id", customDressViewModel5.getImageUrl());
                a10.withString("route_from", "onPreviewPopup");
                a10.withFlags(1);
                HeyMelodyApplication heyMelodyApplication3 = AppContextHolder.context;
                if (heyMelodyApplication3 != null) {
                    // Navigation starts from the application context, not from the activity.
                    a10.navigate(heyMelodyApplication3);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
        }
    }
}
