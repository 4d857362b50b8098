/*
 * Handles results from two activity launchers of the custom dress screen, chosen by mode. Mode 0
 * takes a document picked through the system document UI and hands its URI and MIME type to
 * handleMedia. Any other mode takes the result of the crop step. A successful crop becomes the
 * view model's preview file, marks that a custom image exists and calls processImage with a PNG
 * type. A cancelled or failed crop shows the picker layout again and hides the loading view.
 */
package app.dress.task;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;

import app.hearing.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentCropResultCallback implements ValueCallback {
    public final int mode;
    public final CustomDressActivity activity;

    public DocumentCropResultCallback(CustomDressActivity customDressActivity, int i) {
        this.mode = i;
        this.activity = customDressActivity;
    }

    @Override // app.hearing.ValueCallback
    public final void onResult(Object obj) {
        CustomDressActivity customDressActivity;
        switch (this.mode) {
            case 0:
                ActivityResult activityResult = (ActivityResult) obj;
                customDressActivity = this.activity;
                int i = CustomDressActivity.REQUEST_CODE;
                // Result code -1 is Activity.RESULT_OK; any other code, such as a cancel (0), ends
                // this branch with no UI change.
                LogUtil.debug("CustomDressActivity", "documentLauncher resultCode: " + activityResult.getResultCode());
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    if (data != null) {
                        Uri data2 = data.getData();
                        if (data2 != null) {
                            ContentResolver contentResolver = customDressActivity.getContentResolver();
                            if (contentResolver != null) {
                                String type = contentResolver.getType(data2);
                                // handleMedia needs a MIME type, so a URI the resolver cannot type
                                // is dropped silently after the log line.
                                if (type != null) {
                                    customDressActivity.handleMedia(data2, type);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                ActivityResult activityResult2 = (ActivityResult) obj;
                customDressActivity = this.activity;
                int i2 = CustomDressActivity.REQUEST_CODE;
                LogUtil.debug("CustomDressActivity", "mCropLauncher resultCode:" + activityResult2.getResultCode());
                Intent data3 = activityResult2.getData();
                Uri data4 = data3 != null ? data3.getData() : null;
                String path = data4 != null ? data4.getPath() : null;
                // A non-OK result or a null path counts as failure; the crop output is read only
                // when both checks pass.
                if (-1 != activityResult2.getResultCode() || path == null) {
                    View view = customDressActivity.pickResLayout;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPickResLayout");
                        throw null;
                    }
                    // 0 is View.VISIBLE and 8 is View.GONE: the pick area comes back and the
                    // loading view hides, so the user can choose again.
                    view.setVisibility(0);
                    View view2 = customDressActivity.resLoadingView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mResLoadingView");
                        throw null;
                    }
                    view2.setVisibility(8);
                    break;
                } else {
                    // Both lateinit viewModel reads must succeed; an unset viewModel throws
                    // UninitializedPropertyAccessException before the file is used.
                    if (customDressActivity.viewModel != null) {
                        File file = new File(path);
                        CustomDressViewModel customDressViewModel = customDressActivity.viewModel;
                        if (customDressViewModel != null) {
                            customDressViewModel.setPreviewFile(file);
                            // The preview file is set before processImage runs, and the fixed PNG
                            // type is passed whatever the original media type was.
                            customDressViewModel.setHasCustomImage(true);
                            customDressActivity.processImage("image/png");
                            break;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
        }
    }
}
