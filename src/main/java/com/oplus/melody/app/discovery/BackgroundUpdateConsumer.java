/*
 * Finishes a background update once it yields a Uri or an error. It logs the inputs, sets the
 * visibility of the activity's image, video, mask and overlay views, and tells the view state
 * through onBackgroundReady, with the callback, whether the background is ready. The constructor
 * captures the activity, the dialog state and the display flags, so the result is judged against
 * those captured values. When the captured state is 2 and device info exists, it also reports a
 * show-resource event that records whether the video view is visible.
 */
package com.oplus.melody.app.discovery;

import android.net.Uri;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

import media.VideoViewHelper;
import report.ReportEvent;

public final class BackgroundUpdateConsumer implements BiConsumer {
    public final DiscoveryDialogActivity activity;
    public final BackgroundCallback callback;
    public final Boolean showImageRes;
    public final boolean showVideoAsBackground;
    public final int state;
    public final DiscoveryViewState viewState;

    public BackgroundUpdateConsumer(DiscoveryDialogActivity activity, int state, boolean showVideoAsBackground, Boolean showImageRes, DiscoveryViewState viewState, BackgroundCallback callback) {
        this.activity = activity;
        this.state = state;
        this.showVideoAsBackground = showVideoAsBackground;
        this.showImageRes = showImageRes;
        this.viewState = viewState;
        this.callback = callback;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        Uri uri = (Uri) first;
        Throwable error = (Throwable) second;
        DiscoveryDialogActivity activity = this.activity;
        StringBuilder builder = new StringBuilder("updateBackground END, state:");
        builder.append(this.state);
        builder.append(" showVideoAsBackground:");
        builder.append(this.showVideoAsBackground);
        builder.append(" e==null:");
        builder.append(error == null);
        builder.append(" uri==null:");
        builder.append(uri == null);
        builder.append(" mMultiDeviceEnabled:");
        builder.append(activity.mMultiDeviceEnabled);
        builder.append(" showImageRes:");
        builder.append(this.showImageRes);
        LogUtil.d("DiscoveryDialogActivity", builder.toString());
        DiscoveryViewState viewState = this.viewState;
        BackgroundCallback callback = this.callback;
        // A failure or a missing Uri hides the video, mask and overlay views, and also the image
        // unless multi-device mode is on. It still reports the background as ready with true.
        if (error != null || uri == null) {
            if (!activity.mMultiDeviceEnabled) {
                // 8 is View.GONE.
                activity.mImageView.setVisibility(8);
            }
            activity.mVideoView.setVisibility(8);
            activity.mMaskView.setVisibility(8);
            activity.mOverlayView.setVisibility(8);
            viewState.onBackgroundReady(true, callback);
        } else {
            if (!activity.mMultiDeviceEnabled) {
                Object tag = activity.mVideoView.getTag(2131297121);
                LogUtil.d("DiscoveryDialogActivity", "checkBatteryShowVideo tag:" + tag);
                // Only a tag of Boolean true skips the start. A null tag, a tag of another type,
                // or false starts the video.
                if (!(tag instanceof Boolean) || !((Boolean) tag)) {
                    VideoViewHelper.start(activity.mVideoView, null);
                }
            }
            // Ready is true when the video serves as the background or showImageRes is non-null
            // and true, and only then are the mask and overlay hidden. For example,
            // showVideoAsBackground false with showImageRes null passes false and leaves both
            // views as they are.
            if (this.showVideoAsBackground || (this.showImageRes != null && this.showImageRes.booleanValue())) {
                viewState.onBackgroundReady(true, callback);
                activity.mMaskView.setVisibility(8);
                activity.mOverlayView.setVisibility(8);
            } else {
                viewState.onBackgroundReady(false, callback);
            }
        }
        // 0 is View.VISIBLE. The visibility is read after the changes above, so the event gets "1"
        // when the video shows and "0" otherwise.
        int videoVisible = activity.mVideoView.getVisibility() == 0 ? 1 : 0;
        DiscoveryDialogDeviceInfo deviceInfo = activity.getDeviceInfo();
        if (deviceInfo != null && this.state == 2) {
            DiscoveryDialogActivity.reportEvent(deviceInfo.getProductId(), deviceInfo.getId(), ReportEvent.SHOW_RES, Integer.toString(videoVisible), null);
        }
    }
}
