/*
 * Handles clicks for two dialogs of the custom dress screen. In mode 0, a source chooser: item 0
 * opens the media picker and falls back to the system document picker if launching fails. Item 1
 * starts the camera, which writes into a fixed file in the custom dress directory; any other item
 * does nothing. Each launched path reports an analytics event with the view model's address and
 * name. Any other mode dismisses the dialog and applies the dress asynchronously, passing the
 * result on the main thread to DressApplyCallback mode 0, which finishes the activity.
 */
package app.dress.task;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.async.ThreadUtils;
import app.callback.ConsumerDispatch;
import app.callbacks.ViewModelCallbackMapper;
import app.dispatch.SdkExtensionHelper;
import app.earbuds.AppTrackHelper;
import app.melody.DeviceResourceHelper;

import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressActivity;
import com.oplus.melody.ui.component.detail.dress.custom.CustomDressViewModel;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import kotlin.jvm.internal.Intrinsics;

public final class DressPickerClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final CustomDressActivity activity;

    public DressPickerClickListener(CustomDressActivity customDressActivity, int i) {
        this.mode = i;
        this.activity = customDressActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                CustomDressActivity customDressActivity = this.activity;
                int i2 = CustomDressActivity.REQUEST_CODE;
                // i is the index of the tapped item; only 0 and 1 act, and any other index returns
                // without reporting.
                if (i != 0) {
                    if (i == 1) {
                        Intent intent = new Intent();
                        intent.setAction("android.media.action.IMAGE_CAPTURE");
                        // The viewModel check comes before the file is built, so an unset lateinit
                        // viewModel throws before the camera launches.
                        if (customDressActivity.viewModel != null) {
                            File file = new File(CustomDressViewModel.Companion.getCustomDressDir(), "custom_dress_camera.png");
                            // A leftover photo from an earlier capture is removed, because the
                            // camera result handler reads back this same file name and must see
                            // only the new image; the delete result is ignored.
                            if (file.exists()) {
                                file.delete();
                            }
                            HeyMelodyApplication heyMelodyApplication = AppContextHolder.context;
                            if (heyMelodyApplication == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("context");
                                throw null;
                            }
                            // The camera writes to a content URI that FileProvider builds under
                            // the app's authority, passed as the MediaStore output extra.
                            intent.putExtra("output", FileProvider.getUriForFile(heyMelodyApplication, DeviceResourceHelper.getFileProviderAuthority(heyMelodyApplication), file));
                            // Flags 1 and 2 grant the receiving camera app read and write access
                            // to that URI.
                            intent.addFlags(1);
                            intent.addFlags(2);
                            customDressActivity.cameraLauncher.launch(intent);
                            CustomDressViewModel customDressViewModel = customDressActivity.viewModel;
                            if (customDressViewModel != null) {
                                AppTrackHelper.reportCustomDress(14, null, customDressViewModel.getAddress(), customDressViewModel.getName());
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    return;
                }
                try {
                    int i3 = Build.VERSION.SDK_INT;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("isPhotoPickerAvailable:");
                    // Logs whether the system photo picker exists: API 33 or higher, or API 30 to
                    // 32 with SDK extension version 2 or later. The launch below is attempted
                    // either way.
                    sb2.append(i3 >= 33 || (i3 >= 30 && SdkExtensionHelper.getExtensionVersion() >= 2));
                    LogUtil.debug("CustomDressActivity", sb2.toString());
                    // The launch input is null; if launching throws, the document fallback below
                    // runs instead.
                    customDressActivity.pickMediaLauncher.launch(null);
                } catch (Exception e10) {
                    LogUtil.error("CustomDressActivity", "pick media error: ", e10);
                    try {
                        // The fallback accepts any openable document but limits MIME types to
                        // images and videos. If this also fails, the error is only logged and no
                        // picker appears.
                        Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                        intent2.addCategory("android.intent.category.OPENABLE");
                        intent2.setType("*/*");
                        intent2.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/*", "video/*"});
                        customDressActivity.documentLauncher.launch(intent2);
                    } catch (Exception e11) {
                        LogUtil.error("CustomDressActivity", "pick document error: ", e11);
                    }
                }
                // Event 13 is reported whether or not a picker actually opened.
                CustomDressViewModel customDressViewModel2 = customDressActivity.viewModel;
                if (customDressViewModel2 != null) {
                    AppTrackHelper.reportCustomDress(13, null, customDressViewModel2.getAddress(), customDressViewModel2.getName());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
            default:
                // dialogInterface may be null; when present, the dialog is dismissed before the
                // apply starts.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                CustomDressActivity customDressActivity2 = this.activity;
                int i4 = CustomDressActivity.REQUEST_CODE;
                CustomDressViewModel customDressViewModel3 = customDressActivity2.viewModel;
                if (customDressViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
                // supplyAsync without an executor runs the task on the common fork-join pool.
                // exceptionally maps a failure through ViewModelCallbackMapper, so the next stage
                // receives a value instead of an exception.
                CompletableFuture future = CompletableFuture.supplyAsync(new CustomDressApplyTask(customDressViewModel3, 0)).exceptionally(new ViewModelCallbackMapper(10));
                // whenCompleteAsync hands the result to the main-thread executor, so finish runs
                // on the UI thread even though the task ran in the background.
                future.whenCompleteAsync(new ConsumerDispatch(new DressApplyCallback(customDressActivity2, 0), 8), ThreadUtils.MainThread.executor);
                CustomDressViewModel customDressViewModel4 = customDressActivity2.viewModel;
                if (customDressViewModel4 != null) {
                    // Event 17 is reported at once, before the apply task has finished.
                    AppTrackHelper.reportCustomDress(17, null, customDressViewModel4.getAddress(), customDressViewModel4.getName());
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                }
        }
    }
}
