/*
 * Completes a video view's surfaceTextureFuture with the TextureView's texture the first time one
 * becomes available, and releases the view when the texture is destroyed. Size changes are only
 * logged and frame updates are ignored.
 */
package app.ui.events;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoView;

import java.util.concurrent.CompletableFuture;

public final class VideoViewSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    public final MelodyVideoView view;

    public VideoViewSurfaceTextureListener(MelodyVideoView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.debug("MelodyVideoView", "onSurfaceTextureAvailable");
        CompletableFuture<SurfaceTexture> completableFuture = this.view.surfaceTextureFuture;
        // A missing future has nothing waiting, and a done one keeps its first texture, so later
        // textures are ignored.
        if (completableFuture != null && !completableFuture.isDone()) {
            completableFuture.complete(surfaceTexture);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtil.debug("MelodyVideoView", "onSurfaceTextureDestroyed");
        this.view.release();
        // True tells TextureView to release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.debug("MelodyVideoView", "onSurfaceTextureSizeChanged");
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
