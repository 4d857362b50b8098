package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.oplus.melody.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import app.ui.attrs3.MelodyUiUtils;

/**
 * A Lottie animation that also plays the animation files of the downloaded product resources
 * (a JSON file or a zip of one with its images). The path of the file it shows is kept as its
 * tag (R.id.anim_tag and R.id.tag_path), so callers can tell whether a resource is already shown.
 */
public class MelodyLottieAnimationView extends LottieAnimationView {
    private static final String TAG = "MelodyLottieAnimationView";

    public MelodyLottieAnimationView(Context context) {
        super(context);
    }

    public MelodyLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MelodyLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the animation file; cacheKey (may be null) lets equal files share one composition. */
    public void setAnimationFile(File file, String cacheKey) {
        if (file == null || !file.isFile()) {
            LogUtil.w(TAG, "setAnimationFile NOT_EXISTS " + file);
            return;
        }
        try {
            if (file.getName().endsWith(".zip")) {
                LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(file)), cacheKey)
                        .addListener(this::setComposition)
                        .addFailureListener(e -> LogUtil.w(TAG, "setAnimationFile " + file, e));
            } else {
                setAnimation(new FileInputStream(file), cacheKey);
            }
            setTag(R.id.anim_tag, file.getAbsolutePath());
            setTag(R.id.tag_path, file.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.w(TAG, "setAnimationFile " + file, e);
        }
    }

    /** Plays the resource's animation file, found under root, in a loop. */
    public void setResource(MelodyResourceDO resource, String root) {
        File file = MelodyUiUtils.getResourceFile(getContext(), resource, root);
        if (file == null) {
            return;
        }
        setAnimationFile(file, file.getAbsolutePath());
        setRepeatCount(LottieDrawable.INFINITE);
        playAnimation();
    }

    public void loadResource(MelodyResourceDO resource, String root, View parent) {
        setResource(resource, root);
    }
}
