package ui.zenmode.scene;

import android.view.View;

import app.zaldario.ViewAnimations;
import app.zaldario.NeckZaldaRioFragment;
import app.zaldario.ZaldaRioFragment;

import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.util.function.BiConsumer;

/**
 * Runs on the main thread once the old animation has faded out (ViewAnimations.fadeOut): sets the
 * new resource on the animation view and fades it back in. The fade's result and error are ignored,
 * so the new resource is shown even when the fade failed. Kind 4: ZaldaRioFragment's right-ear
 * animation; kind 5: NeckZaldaRioFragment's animation.
 */
public final class ResourceCallback implements BiConsumer<Object, Throwable> {
    public final Object target;
    public final MelodyResourceDO resource;
    public final int kind;

    public ResourceCallback(Object target, MelodyResourceDO resource, int kind) {
        this.target = target;
        this.resource = resource;
        this.kind = kind;
    }

    @Override
    public void accept(Object result, Throwable error) {
        if (kind == 4) {
            ZaldaRioFragment fragment = (ZaldaRioFragment) target;
            fragment.mRightEarAnimation.setResource(resource, fragment.mResourceRoot.getRootPath());
            ViewAnimations.fadeIn(fragment.mRightEarAnimation);
        } else {
            NeckZaldaRioFragment fragment = (NeckZaldaRioFragment) target;
            fragment.animationView.loadResource(resource, fragment.resourceManager.getRootPath(), fragment.getView());
            ViewAnimations.fadeIn(fragment.animationView);
        }
    }
}
