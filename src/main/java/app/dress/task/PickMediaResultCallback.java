/*
 * Result callbacks for two media sources of the custom dress screen, chosen by mode. Mode 0 takes
 * the URI returned by the media picker, looks up its MIME type and passes both to handleMedia. Any
 * other mode takes the camera result and, on success, swaps the picker layout for the loading view
 * before handing the captured file to handleCameraFile.
 */
package app.dress.task;

import android.content.ContentResolver;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;

import app.hearing.ValueCallback;
import kotlin.jvm.internal.Intrinsics;

public final class PickMediaResultCallback implements ValueCallback {
    public final int mode;
    public final CustomDressActivity activity;

    public PickMediaResultCallback(CustomDressActivity customDressActivity, int i) {
        this.mode = i;
        this.activity = customDressActivity;
    }

    @Override // app.hearing.ValueCallback
    public final void onResult(Object obj) {
        CustomDressActivity customDressActivity;
        switch (this.mode) {
            case 0:
                Uri uri = (Uri) obj;
                customDressActivity = this.activity;
                int i = CustomDressActivity.REQUEST_CODE;
                LogUtil.debug("CustomDressActivity", "pickMediaLauncher uri: " + uri);
                // A null URI means nothing was picked; that, or a URI the resolver cannot type,
                // ends the branch after the log line.
                if (uri != null) {
                    ContentResolver contentResolver = customDressActivity.getContentResolver();
                    if (contentResolver != null) {
                        String type = contentResolver.getType(uri);
                        if (type != null) {
                            customDressActivity.handleMedia(uri, type);
                        }
                    }
                }
                break;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                customDressActivity = this.activity;
                int i2 = CustomDressActivity.REQUEST_CODE;
                LogUtil.debug("CustomDressActivity", "mCameraLauncher resultCode:" + activityResult.getResultCode());
                // -1 is RESULT_OK; a cancelled capture leaves the layout as it was.
                if (-1 == activityResult.getResultCode()) {
                    View view = customDressActivity.pickResLayout;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mPickResLayout");
                        throw null;
                    }
                    // 8 hides the picker layout and 0 shows the loading view before processing
                    // begins.
                    view.setVisibility(8);
                    View view2 = customDressActivity.resLoadingView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mResLoadingView");
                        throw null;
                    }
                    view2.setVisibility(0);
                    // An unset lateinit viewModel throws here, after the layout has already
                    // switched to loading.
                    if (customDressActivity.viewModel != null) {
                        // The file name matches the one the source chooser told the camera to
                        // write, so the photo is read back from that same path.
                        customDressActivity.handleCameraFile(new File(CustomDressViewModel.Companion.getCustomDressDir(), "custom_dress_camera.png"));
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                }
                break;
        }
    }
}
