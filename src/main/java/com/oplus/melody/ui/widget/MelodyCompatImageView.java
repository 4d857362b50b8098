package com.oplus.melody.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * The app's image view in layouts. Besides an image it shows a product resource (an image file in
 * a downloaded resource folder) and frame animations made of image files.
 */
public class MelodyCompatImageView extends AppCompatImageView {
    private static final String TAG = "MelodyCompatImageView";
    /** How long one frame of a file animation shows, in milliseconds. */
    private static final int FRAME_DURATION_MS = 40;

    /** The view whose frames a path list animates: this view. */
    public final MelodyCompatImageView animationTarget;

    /** How many file animations have started in this process (for the logs). */
    public static int sState;

    public MelodyCompatImageView(Context context) {
        this(context, null);
    }

    public MelodyCompatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelodyCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animationTarget = this;
    }

    /** Plays the image files as a looping frame animation (loaded off the main thread). */
    public void setAnimationPathList(List<String> paths) {
        applyAnimationPathList(animationTarget, paths);
    }

    /** Loads each file of the list as a drawable, then plays them on the view as frames. */
    public static void applyAnimationPathList(MelodyCompatImageView view, List<String> paths) {
        if (view == null || paths == null || paths.isEmpty()) {
            return;
        }
        List<String> files = new ArrayList<>(paths);
        CompletableFuture.supplyAsync(() -> {
            List<Drawable> drawables = new ArrayList<>();
            for (String path : files) {
                try {
                    drawables.add(Glide.with(view).load(new File(path)).submit().get(3L, TimeUnit.SECONDS));
                } catch (Exception e) {
                    LogUtil.error(TAG, "loadFileDrawables " + path, e);
                }
            }
            return drawables;
        }).thenAccept(drawables -> view.post(() -> onImagesLoaded(view, files, drawables)));
    }

    /** Plays the loaded frames; with none loaded the view keeps its image. */
    public static Object onImagesLoaded(MelodyCompatImageView view, List<String> paths, List<Drawable> drawables) {
        if (drawables == null || drawables.isEmpty()) {
            LogUtil.w(TAG, "onImagesLoaded: no frame of " + (paths == null ? 0 : paths.size()) + " loaded");
            return null;
        }
        AnimationDrawable animation = new AnimationDrawable();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                animation.addFrame(drawable, FRAME_DURATION_MS);
            }
        }
        animation.setOneShot(false);
        view.setImageDrawable(animation);
        animation.start();
        sState++;
        return null;
    }

    /**
     * Shows the image of a product resource (its path under the resource folder rootPath); with no
     * such file, or on a load error, the default image.
     */
    public void setResource(MelodyResourceDO resource, String rootPath, int defaultRes, boolean skipCache) {
        String path = resource == null ? null : resource.getPath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(rootPath) || !new File(rootPath, path).isFile()) {
            setImageResource(defaultRes);
            return;
        }
        Glide.with(this).load(new File(rootPath, path)).error(defaultRes).skipMemoryCache(skipCache).into(this);
    }
}
