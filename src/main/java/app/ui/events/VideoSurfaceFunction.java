/*
 * Function applied in a future chain for an animation view. Kind 0 hands a resolved VideoResult
 * and the uri to onSourceResolved. Any other kind attaches the surface texture to the view's media
 * player and returns the uri.
 */
package app.ui.events;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import com.oplus.melody.common.util.VideoPlayerState;
import com.oplus.melody.common.util.VideoResult;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.widget.MelodyVideoAnimationView;

import java.util.function.Function;

public final class VideoSurfaceFunction implements Function {
    public final int kind;
    public final MelodyVideoAnimationView view;
    public final Uri uri;

    public VideoSurfaceFunction(MelodyVideoAnimationView view, Uri uri, int kind) {
        this.kind = kind;
        this.view = view;
        this.uri = uri;
    }

    @Override
    public final Object apply(Object obj) {
        Object result = null;
        switch (kind) {
            // Every kind other than 0 takes the surface path.
            case 0:
                VideoResult videoResult = (VideoResult) obj;
                result = MelodyVideoAnimationView.onSourceResolved(view, uri, videoResult);
                break;
            default:
                SurfaceTexture surfaceTexture = (SurfaceTexture) obj;
                MelodyVideoAnimationView melodyVideoAnimationView = view;
                // The Surface is built once and kept on the view, so later calls reuse it.
                if (melodyVideoAnimationView.surface == null) {
                    melodyVideoAnimationView.surface = new Surface(surfaceTexture);
                }
                VideoPlayerState videoPlayerState = melodyVideoAnimationView.player;
                Surface surface = melodyVideoAnimationView.surface;
                videoPlayerState.mediaPlayer.setSurface(surface);
                LogUtil.debug("MelodyVideoAnimationView", "tryPrepare setSurface");
                // Returning the uri, not the texture, passes the uri on to whatever stage is
                // applied to this result.
                result = uri;
                break;
        }
        return result;
    }
}
