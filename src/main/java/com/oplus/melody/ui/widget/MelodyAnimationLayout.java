package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.cardconfig.AnimationSegmentConfig;
import app.ui.attrs3.MelodyUiUtils;

import com.bumptech.glide.Glide;
import com.oplus.melody.model.zipdata.MelodyResourceDO;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * One animation of the product resources, shown by the view that fits it: a video, a Lottie
 * animation or a still image (in that order of preference), all three in one content frame.
 */
public class MelodyAnimationLayout extends FrameLayout {
    /** The frame that holds the three views; hidden by callers when the file is missing. */
    public View contentView;
    /** The video load in progress, kept so that it can be followed or cancelled. */
    public CompletableFuture<?> videoLoadFuture;
    private final MelodyVideoAnimationView videoView;
    private final MelodyLottieAnimationView lottieView;
    private final ImageView imageView;

    public MelodyAnimationLayout(Context context) {
        this(context, null);
    }

    public MelodyAnimationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelodyAnimationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout content = new FrameLayout(context);
        videoView = new MelodyVideoAnimationView(context);
        lottieView = new MelodyLottieAnimationView(context);
        imageView = new ImageView(context);
        LayoutParams match = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        content.addView(videoView, new LayoutParams(match));
        content.addView(lottieView, new LayoutParams(match));
        content.addView(imageView, new LayoutParams(match));
        videoView.setVisibility(View.GONE);
        lottieView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        addView(content, match);
        contentView = content;
    }

    public MelodyVideoAnimationView getVideoView() {
        return videoView;
    }

    public MelodyLottieAnimationView getLottieView() {
        return lottieView;
    }

    /**
     * Shows the segment's animation, its files found under rootPath: the video if it has one,
     * else its first Lottie file, else its image. A segment with none of them hides the content.
     */
    public void bindAnimation(AnimationSegmentConfig config, String rootPath) {
        videoView.setVisibility(View.GONE);
        lottieView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        if (videoLoadFuture != null) {
            videoLoadFuture.cancel(true);
            videoLoadFuture = null;
        }
        Context context = getContext();
        File video = config == null ? null : MelodyUiUtils.getResourceFile(context, config.getVideoRes(), rootPath);
        if (video != null && video.exists()) {
            contentView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoLoadFuture = videoView.loadVideo(video);
            return;
        }
        List<MelodyResourceDO> lottieList = config == null ? null : config.getLottieResList();
        File lottie = lottieList == null || lottieList.isEmpty() ? null : MelodyUiUtils.getResourceFile(context, lottieList.get(0), rootPath);
        if (lottie != null && lottie.exists()) {
            contentView.setVisibility(View.VISIBLE);
            lottieView.setVisibility(View.VISIBLE);
            lottieView.setResource(lottieList.get(0), rootPath);
            return;
        }
        File image = config == null ? null : MelodyUiUtils.getResourceFile(context, config.getImageRes(), rootPath);
        if (image != null && image.exists()) {
            contentView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView).load(image).into(imageView);
            return;
        }
        contentView.setVisibility(View.GONE);
    }
}
