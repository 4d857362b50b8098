/*
 * Hands a TextureView's surface texture to the animation view's pending surfaceTextureFuture when
 * it becomes available, and releases the view when the texture is destroyed. Size changes are only
 * logged and frame updates are ignored.
 */
package app.ui.events;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.concurrent.CompletableFuture;

public final class AnimationSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    public final MelodyVideoAnimationView view;

    public AnimationSurfaceTextureListener(MelodyVideoAnimationView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.debug("MelodyVideoAnimationView", "onSurfaceTextureAvailable");
        MelodyVideoAnimationView melodyVideoAnimationView = view;
        CompletableFuture<SurfaceTexture> completableFuture = melodyVideoAnimationView.surfaceTextureFuture;
        // A null future means nothing is waiting, and a done one keeps the first texture it got,
        // so a later texture is dropped rather than replacing it.
        if (completableFuture == null || completableFuture.isDone()) {
            return;
        }
        completableFuture.complete(surfaceTexture);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        LogUtil.debug("MelodyVideoAnimationView", "onSurfaceTextureDestroyed");
        view.release(1);
        // True tells TextureView to release the SurfaceTexture itself once this returns.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        LogUtil.debug("MelodyVideoAnimationView", "onSurfaceTextureSizeChanged");
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
