/*
 * Receives a (result, error) pair from an asynchronous load and applies it to a screen. The
 * constructor used fixes which of three modes runs. Mode 0 stores a downloaded preview video file
 * in the dress detail view model under a key. Mode 1 updates the scan dialog's pairing background
 * image and Lottie animations after a background URI has loaded or failed. Mode 2 reacts to a
 * fetched zen-mode resource: it connects the player and chains a further completion callback, or
 * sets the load state when no resource arrived. Every mode returns Unit, and errors are logged
 * instead of rethrown.
 */
package app.dispatch4;

import app.about.CallbackConsumer;
import app.cardconfig.ConnectionStateConfig;
import app.cardconfig.CardPageConfig;
import app.melody.ZipConfigUtils;
import app.melody.task2.ScanFragment;
import soundplay.PlayerController;
import app.ui.attrs3.MelodyUiUtils;
import app.view.ViewAnimations;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.heytap.headset.HeyMelodyApplication;
import com.oplus.melody.app.discovery.BackgroundCallback;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.zenmode.ZenModeInfo;
import com.oplus.melody.model.zipdata.MelodyResourceDO;
import com.oplus.melody.ui.component.detail.dress.PersonalDressDetailViewModel;
import com.oplus.melody.ui.component.detail.sound.main.SoundMainActivity;
import com.oplus.melody.ui.widget.MelodyLottieAnimationView;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class ResourceCallback implements kotlin.jvm.functions.Function2 {
    /**
     * Set only by the constructors: 0 for the view-model form, 1 for the scan form and 2 for the
     * sound-activity form.
     */
    public final int kind;
    /**
     * owner, first and second play different roles in each kind, as described at each constructor.
     */
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Kind 2: first and second are the two strings passed to PlayerController.connect when a
     * zen-mode resource arrives.
     */
    public ResourceCallback(SoundMainActivity owner, String first, String second) {
        this.kind = 2;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object result, Object error) {
        switch (this.kind) {
            case 0: {
                File file = (File) result;
                Throwable th = (Throwable) error;
                // The error and the result are handled independently. A failure is logged with the
                // first string, and any non-null file is still stored under the second string as
                // its key.
                if (th != null) {
                    LogUtil.error("PersonalDressDetailViewModel", "getPreviewVideoSource " + ((String) this.first), th);
                }
                if (file != null) {
                    ((PersonalDressDetailViewModel) this.owner).previewVideoFiles.put((String) this.second, file);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Uri uri = (Uri) result;
                Throwable th = (Throwable) error;
                ScanFragment scanFragment = (ScanFragment) this.first;
                Dialog dialog = scanFragment.dialog;
                // The result is dropped unless the scan dialog is still showing, so a late load
                // leaves a closed dialog's views alone.
                if (dialog == null || !dialog.isShowing()) {
                    LogUtil.verbose("ScanFragment", "updateBackground dialog not showing!");
                    return kotlin.Unit.INSTANCE;
                }
                BackgroundCallback discovery = (BackgroundCallback) this.second;
                // loaded means the URI arrived without error. The chained null checks make
                // shouldShowImageRes default to false when any part of the pairing config is
                // missing.
                boolean loaded = th == null && uri != null;
                ConnectionStateConfig showStates = discovery.getDiscoveryStates();
                CardPageConfig showPairingState = showStates != null ? showStates.getPairingState() : null;
                Boolean showImageRes = showPairingState != null ? showPairingState.getShowImageRes() : null;
                boolean shouldShowImageRes = showImageRes != null ? showImageRes : false;
                LogUtil.info("ScanFragment", "updateBackground s = " + uri + "  shouldShowImageRes：" + shouldShowImageRes, th);
                AppCompatImageView appCompatImageView = (AppCompatImageView) this.owner;
                // Either a failed load or a config that asks for the image resource shows the
                // configured image and animations. Only a successful load with no such request
                // fades the image view out. For example, a uri with no error and showImageRes null
                // gives loaded true and shouldShowImageRes false, so the fade-out path runs.
                if (!loaded || shouldShowImageRes) {
                    ConnectionStateConfig discoveryStates = discovery.getDiscoveryStates();
                    CardPageConfig pairingState;
                    MelodyResourceDO pairingImageRes;
                    if (discoveryStates != null && (pairingState = discoveryStates.getPairingState()) != null) {
                        pairingImageRes = pairingState.getImageRes();
                    } else {
                        pairingImageRes = null;
                    }
                    // Glide loads the image only when both the image resource and a root path
                    // exist and the resolved file is non-null.
                    if (pairingImageRes != null && discovery.getRootPath() != null) {
                        File file2 = MelodyUiUtils.getResourceFile(scanFragment.getContext(), pairingImageRes, discovery.getRootPath());
                        LogUtil.debug("ScanFragment", "updateBackground imageFile = " + file2);
                        if (file2 != null) {
                            Glide.with(scanFragment.requireContext()).load(file2).into(appCompatImageView);
                        }
                    }
                    List<MelodyResourceDO> lottieResList = null;
                    ConnectionStateConfig lottieStates = discovery.getDiscoveryStates();
                    if (lottieStates != null) {
                        CardPageConfig lottiePairingState = lottieStates.getPairingState();
                        if (lottiePairingState != null) {
                            lottieResList = lottiePairingState.getLottieResList();
                        }
                    }
                    if (discovery.getRootPath() != null && lottieResList != null) {
                        Collection lottieViews = scanFragment.pairLottieViews;
                        if (lottieViews != null && !lottieViews.isEmpty()) {
                            int size = scanFragment.pairLottieViews.size();
                            // Lottie views are matched to resources by position. A view with no
                            // resource at its index, because the list is shorter or the entry is
                            // null, is hidden with GONE (8). For example, 3 views and 2 resources
                            // hide the third view.
                            for (int i = 0; i < size; i++) {
                                MelodyLottieAnimationView lottieAnimationView = scanFragment.pairLottieViews.get(i);
                                if (i >= lottieResList.size() || (lottieResList.get(i) == null)) {
                                    lottieAnimationView.setVisibility(8);
                                } else {
                                    MelodyResourceDO melodyResourceDO = lottieResList.get(i);
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(melodyResourceDO);
                                    String rootPath = discovery.getRootPath();
                                    // The view is resized against the background image before its
                                    // file is set. It is made VISIBLE (0) even when the resource
                                    // file is missing.
                                    ZipConfigUtils.resizeView(melodyResourceDO, lottieAnimationView, appCompatImageView);
                                    File file3 = MelodyUiUtils.getResourceFile(lottieAnimationView.getContext(), melodyResourceDO, rootPath);
                                    if (file3 != null && file3.exists()) {
                                        lottieAnimationView.setAnimationFile(file3, file3.getAbsolutePath());
                                    }
                                    lottieAnimationView.setVisibility(0);
                                }
                            }
                        }
                    }
                    // On a failed load the hint is set INVISIBLE (4), so it keeps its space in the
                    // layout.
                    if (!loaded) {
                        View backgroundHintLayout = scanFragment.mBackgroundHint;
                        if (backgroundHintLayout != null) {
                            backgroundHintLayout.setVisibility(4);
                        }
                    }
                    // The image view is made visible before the fade-in runs, on both the failed
                    // and the show-image path.
                    appCompatImageView.setVisibility(0);
                    ViewAnimations.fadeInViews(300, java.util.Collections.singletonList(appCompatImageView));
                    return kotlin.Unit.INSTANCE;
                }
                ViewAnimations.fadeOutViews(java.util.Collections.singletonList(appCompatImageView));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ZenModeInfo zenModeInfo = (ZenModeInfo) result;
                Throwable th2 = (Throwable) error;
                int defaultState = SoundMainActivity.DEFAULT_STATE;
                SoundMainActivity soundMainActivity = (SoundMainActivity) this.owner;
                // Unwrap context wrappers until the hosting activity is found
                Context context = soundMainActivity;
                Activity activity;
                while (true) {
                    if (context instanceof ContextWrapper) {
                        if (!Activity.class.isInstance(context)) {
                            context = ((ContextWrapper) context).getBaseContext();
                            continue;
                        }
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                            break;
                        }
                    }
                    activity = null;
                    break;
                }
                // The result is used only while a live activity is found. A finishing or destroyed
                // activity, or a context chain without an Activity, discards it.
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    LogUtil.print(5, soundMainActivity.mTag, "fetchResource", th2);
                    if (zenModeInfo != null) {
                        Object instanceLazy = PlayerController.instanceLock;
                        PlayerController playerController = PlayerController.Companion.getInstance();
                        HeyMelodyApplication application = AppContextHolder.context;
                        // AppContextHolder.context must have been set, or the
                        // uninitialised-property exception is thrown.
                        if (application == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // Connects with the first and second strings. When that completes,
                        // CallbackConsumer kind 19 passes the outcome to a MultiCompletionCallback
                        // of kind 6 that holds the activity and the scene info.
                        CompletableFuture future = playerController.connect(application, (String) this.first, (String) this.second);
                        MultiCompletionCallback callback = new MultiCompletionCallback(6, soundMainActivity, zenModeInfo);
                        future.whenComplete(new CallbackConsumer(callback, 19));
                    } else {
                        // A null resource skips the connection and sets load state 3 directly.
                        soundMainActivity.updateLoadState(3);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 0: first only labels error logs, and second is the map key for the stored file.
     */
    public ResourceCallback(String first, PersonalDressDetailViewModel owner, String second) {
        this.kind = 0;
        this.first = first;
        this.owner = owner;
        this.second = second;
    }

    /**
     * Kind 1: owner is the background image view that the load result shows or hides.
     */
    public ResourceCallback(ScanFragment first, BackgroundCallback second, AppCompatImageView owner) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.owner = owner;
    }
}
