package com.oplus.melody.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.airbnb.lottie.LottieAnimationView;

import app.about.CallbackConsumer;
import app.async.ThreadUtils;
import app.melody.task.TaskSupplier;
import app.resource.ProductResource;

import com.oplus.melody.ui.base.DetailBaseViewModel;

import java.io.File;
import java.util.concurrent.CompletableFuture;

/**
 * The earphone's picture on the detail screen. A product resource brings a model file and a
 * picture; while the model loads a loading animation runs, and when loading does not finish in
 * time the product picture replaces the animation (LoadingTimer, CallbackConsumer kind 11). No
 * renderer for model files is on this platform, so a model never finishes loading here and the
 * picture shows.
 */
public class MelodyDetailModelView extends FrameLayout {
    private static final long LOADING_TIMEOUT_MILLIS = 3000L;

    /** The product and colour that the view shows. */
    public final ModelInfo modelInfo = new ModelInfo();
    public DetailBaseViewModel viewModel;
    public ProductResource source;
    public boolean mStarted;
    /** The loaded model; null while none is loaded. */
    public Object mModelViewer;
    public String mModelFilePath;
    public final ImageView mPlaceholderView;
    public final View mLoadingView;
    public final ImageView imageView;
    public final LottieAnimationView animationView;
    private LoadingTimer loadingTimer;

    public static final class ModelInfo {
        public String productId;
        public int colorId;
    }

    /** Loads the product resource for the view model's product and colour. */
    public static final class LoadCallback {
        public final MelodyDetailModelView outer;

        public LoadCallback(MelodyDetailModelView outer) {
            this.outer = outer;
        }
    }

    /** Fires when the model did not load in time: it shows the product picture instead. */
    public static final class LoadingTimer implements Runnable {
        public final MelodyDetailModelView modelView;

        public LoadingTimer(MelodyDetailModelView modelView) {
            this.modelView = modelView;
        }

        @Override
        public void run() {
            if (modelView.loadingTimer != this || modelView.viewModel == null) {
                return;
            }
            CompletableFuture.supplyAsync(new TaskSupplier(new LoadCallback(modelView), 6))
                    .whenCompleteAsync(new CallbackConsumer(this, 11), ThreadUtils.ThreadHolder.mainExecutor);
        }
    }

    public MelodyDetailModelView(Context context) {
        this(context, null);
    }

    public MelodyDetailModelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView);
        animationView = new LottieAnimationView(context);
        animationView.setVisibility(GONE);
        addView(animationView);
        mPlaceholderView = new ImageView(context);
        addView(mPlaceholderView);
        ProgressBar loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        mLoadingView = loading;
        addView(loading);
    }

    public void setViewModel(DetailBaseViewModel viewModel) {
        this.viewModel = viewModel;
        if (viewModel != null) {
            modelInfo.productId = viewModel.model;
            modelInfo.colorId = viewModel.lastState;
        }
    }

    /** The product resource to show; null shows the placeholder. */
    public void setSource(ProductResource resource) {
        this.source = resource;
        if (resource == null) {
            release();
            mModelFilePath = null;
            mPlaceholderView.setVisibility(VISIBLE);
            return;
        }
        modelInfo.productId = resource.getProductId();
        modelInfo.colorId = resource.getColorId();
        mModelFilePath = resource.getModelFilePath();
        if (!TextUtils.isEmpty(resource.getPicFilePath()) && new File(resource.getPicFilePath()).exists()) {
            imageView.setImageURI(Uri.fromFile(new File(resource.getPicFilePath())));
        }
        if (mStarted && mModelViewer == null && !TextUtils.isEmpty(mModelFilePath)) {
            loadModel(mModelFilePath);
        }
    }

    /** Starts loading the model file: the loading animation runs until it loads or the timer fires. */
    public void loadModel(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        animationView.setVisibility(VISIBLE);
        animationView.playAnimation();
        loadingTimer = new LoadingTimer(this);
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(loadingTimer, LOADING_TIMEOUT_MILLIS);
    }

    /** Stops loading and drops the loaded model. */
    public void release() {
        mStarted = false;
        if (loadingTimer != null) {
            ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(loadingTimer);
            loadingTimer = null;
        }
        animationView.cancelAnimation();
        mModelViewer = null;
    }
}
