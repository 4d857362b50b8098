/*
 * Fragment that shows the result of a hearing detection on a radar chart and lets the user
 * audition it, rename it and apply it to the earphones. onViewCreated reads the detection entity
 * from the host activity's intent and copies its data into fields. If the left/right curves or the
 * ear-scan curves are still missing, it asks the repository to compute them and observes the
 * results, with a 5 s delayed task. Otherwise saveDetectionInfo / initRadarChart draw the chart at
 * once. The two audition buttons toggle between playing music with an earphone command of type 1
 * and stopping with type 2, and "use result" sends type 3. Each command kind keeps its last
 * CompletableFuture so that a new request cancels the previous one, and most UI work runs on the
 * main thread through Handler or mainExecutor callbacks.
 */
package app.hearing;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.tips.def.COUIDefaultTopTips;
import com.github.mikephil.charting.data.RadarEntry;
import com.oplus.melody.common.util.AppContextHolder;
import com.oplus.melody.common.util.DisplayUtils;
import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.common.util.RandomUtils;
import com.oplus.melody.common.util.AudioFocusManager;
import com.oplus.melody.model.db.HearingEnhancementEntity;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingDetectInfoDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhanceDataDTO;
import com.oplus.melody.model.repository.hearingenhance.HearingEnhancementRepository;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementActivity;
import com.oplus.melody.ui.component.hearingenhance.HearingEnhancementViewModel;
import com.oplus.melody.ui.component.hearingenhance.graph.CustomRadarChart;
import com.oplus.melody.ui.component.hearingenhance.graph.DataPoint;
import com.oplus.melody.ui.component.hearingenhance.widget.ExpandedTextView;
import com.oplus.melody.ui.component.hearingenhance.widget.WebAreaView;
import com.oplus.melody.ui.widget.MelodyCompatToolbar;

import app.action.FragmentAction;
import app.async.ThreadUtils;
import app.callbacks.ViewModelCallbackMapper;
import app.callbacks2.ClickHandler;
import app.callbacks2.DeleteErrorHandler;
import app.dispatch.TaskDispatcher;
import app.dispatch4.DialogClickHandler;
import app.dispatch4.FocusChangeListener;
import app.earphone.BaseFragment;
import app.headset.support.GeneralHelper;
import app.log.BuilderLogger;
import app.media.FlagLogger;
import app.melody.FastClickUtils;
import app.melody.dispatch.ConsumerDispatcher;
import app.recycler.AlertDialogBuilder;
import app.supplier.EnhanceTypeSupplier;
import app.ui.attrs3.MelodyUiUtils;
import app.ui.events.ScrollViewHelper;
import app.util.convert.BundleHelper;
import bluetooth4.ByteUtil;
import ui.callback.FragmentConsumer;
import app.tooltips.ToolTipsPopup;
import app.melvalio.DialogClickListener;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;

public class HearingEnhancementDetectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The six chart frequencies in Hz in radar-axis order (80, 10000, 4800, 2400, 1200, 250), not
     * ascending; refreshRadarChart emits one entry per element in this order, and
     * FREQUENCY_WEIGHTS is keyed by these same Float objects.
     */
    public static final ArrayList FREQUENCY_LIST;
    /**
     * The same six frequencies in ascending order.
     */
    public static final float[] FREQUENCY_ARRAY;
    /**
     * Weight per frequency, keyed by the FREQUENCY_LIST elements and handed to computeRadarEntries
     * with each side's weight map.
     */
    public static final HashMap FREQUENCY_WEIGHTS;

    /**
     * One entry of 10 per frequency, i.e. a full outline at the y-axis maximum of 10 fixed in
     * initRadarChart; resetRadarData and switchRadarMode put it back into the main data set.
     */
    public static final ArrayList RADAR_ENTRIES;
    public MelodyCompatToolbar toolbar;
    public MediaPlayer mediaPlayer;
    public Handler handler;
    /**
     * Hearing detection results copied from the entity in onViewCreated; this list is the "behind"
     * audition payload, is saved with the record, and must be non-empty for the behind button and
     * "use result" to act.
     */
    public ArrayList<HearingDetectInfoDTO> detectCompleteInfoList;
    /**
     * Set once saveDetectionInfo has written the entity with complete curve data.
     */
    public boolean detectionSaved;
    /**
     * Read from the intent with a default of true; when false the title is replaced by the
     * entity's display name.
     */
    public boolean justDetecting;
    /**
     * Key into the description/hint/label resource tables; taken from the entity data or, when
     * that is 0, from the earphone's usage data, with 0 meaning no description is known.
     */
    public int restoreDesId;
    /**
     * Sum of the unadjusted weights from the previous refreshRadarChart call; 0 means there is no
     * previous value, so the next call uses the neutral adjustment.
     */
    public float lastTotalWeight;
    /**
     * Raw ear-scan bytes from the entity; needEarScanFilter requires them, and they are sent to
     * the repository to obtain the ear-scan curves.
     */
    public byte[] earScanData;
    public Button useResultButton;
    public Button closeButton;
    public LinearLayout contentLayout;
    public ImageView loadingIcon;
    public NestedScrollView scrollView;
    public TextView titleView;
    public androidx.fragment.app.FragmentActivity hostActivity;
    /**
     * True while the MediaPlayer is playing for an audition; startAudition skips the music part
     * when it is set, and releaseAudition clears it together with the player.
     */
    public boolean auditioning;
    /**
     * Selects the full-width button layout in updateButtonLayout; onClick also ignores both
     * audition buttons unless it is true.
     */
    public boolean wideLayout = true;
    /**
     * When false, audition clicks only show a toast.
     */
    public boolean auditionEnabled = true;
    /**
     * Enhancement type from the entity data; -1 means none, which skips the title lookup in
     * setDescriptionText and the async lookup in loadEnhancementTip.
     */
    public int enhanceType = -1;
    /**
     * Identifier of this detection, read from the intent with a random default; it becomes the
     * entity uid when a new entity is built and is sent with repository and save calls.
     */
    public int detectionId;
    public View loadingHintView;
    public View resultContainer;
    public View loadingContainer;
    public LottieAnimationView lottieView;
    public int freqType;
    public List<Float> leftCurveData;
    public List<Float> rightCurveData;
    public List<Float> earScanLeftCurveData;
    public List<Float> earScanRightCurveData;
    public COUIDefaultTopTips tips;
    public HearingEnhancementEntity detectionInfo;
    public int samplingFrequency;
    public CustomRadarChart radarChart;
    public WebAreaView webAreaView;
    public View rootView;

    public View btnAuditionFront;
    public View btnAuditionBehind;
    public ImageView frontIcon;
    public ImageView behindIcon;
    public ImageView frontWaveIcon;
    public ImageView behindWaveIcon;
    /**
     * Pending futures of the start-audition, stop-audition and save-record commands; each is
     * cancelled before a new command of the same kind is sent.
     */
    public CompletableFuture<SetCommandStatusDTO> auditionFuture = null;
    public CompletableFuture<SetCommandStatusDTO> stopFuture = null;
    public CompletableFuture<SetCommandStatusDTO> saveFuture = null;
    public HearingEnhancementViewModel viewModel;
    public ExpandedTextView descriptionView;
    public View helpButton;
    /**
     * Per-ear weight maps created empty in onViewCreated and combined with the current entries by
     * computeRadarEntries.
     */
    public HashMap rightWeightMap;
    public HashMap leftWeightMap;
    public ArrayList rightEntries;
    public ArrayList leftEntries;
    /**
     * Previous entries per series; refreshRadarChart copies them into animFromLeft/Right/Ear as
     * the start values of the fade-in.
     */
    public ArrayList prevEarEntries;
    public ArrayList prevLeftEntries;
    public ArrayList prevRightEntries;
    /**
     * Animation start values; refreshRadarChart recreates them if null and refills them on each
     * call.
     */
    public ArrayList animFromLeft = new ArrayList();
    public ArrayList animFromRight = new ArrayList();
    public ArrayList animFromEar = new ArrayList();
    public RadarDataSet leftRadarDataSet;
    public RadarDataSet rightRadarDataSet;
    /**
     * Delayed task posted 5 s after a data request; onDestroy removes it from the handler.
     */
    public FragmentTask autoStopRunnable;
    public ArrayList unusedList;
    public ToolTipsPopup tipsPopup;
    public View tipsAnchor;
    public androidx.appcompat.app.AlertDialog renameDialog;
    public Visualizer visualizer;
    /**
     * Receives the weighted entries in refreshRadarChart only while the radar is in mode 2.
     */
    public ArrayList earScanEntries;
    public RadarDataSet mainRadarDataSet;
    public ValueAnimator fadeOutAnimator;
    /** The radar's gold-in animation while it runs (ChartDataUpdater). */
    public AnimatorSet goldInAnimatorSet;
    /** Whether the earphones are connected (state 2); the controls work only then. */
    public boolean mIsConnected = true;
    /** Whether at least one bud is in an ear; the audition needs one. */
    public boolean atLeastOneInEar = true;
    /** Shown while the earphones are disconnected, with its tip line. */
    public View mDisconnectedView;
    public View mDisconnectedTipView;
    /** The page's action button: use this result. */
    public Button mActionButton;
    public ValueAnimator fadeInAnimator;
    /**
     * Left and right entries produced by computeRadarEntries; replaced on each refresh unless the
     * computation returns null.
     */
    public ArrayList leftWeightedEntries;
    public ArrayList rightWeightedEntries;
    /**
     * Cancelled and dropped by resetRadarData and onDestroy.
     */
    public AnimatorSet animatorSet;
    public PathInterpolator interpolator;
    /**
     * Used as the main data set's fill alpha in resetRadarData.
     */
    public int dataOffset;
    /**
     * Last mode passed to switchRadarMode; refreshRadarChart checks it for mode 2.
     */
    public int tabIndex;
    public ArrayList detectionListData;
    /**
     * The same listener instance must be passed to both request and release so the audio focus
     * manager can match them.
     */
    public final FocusChangeListener audioFocusCallback = new FocusChangeListener(this, 1);
    /**
     * Shared by both wave icons; it restarts their drawables when they end, so the waves loop
     * until hideAnimatedIcon clears the callbacks.
     */
    public final LoopingAnimationCallback animationEndCallback = new LoopingAnimationCallback();

    /**
     * Disables and releases the visualizer, then drops the reference so later calls do nothing; if
     * either step throws, the error is logged and the field keeps the old instance.
     */
    public final void releaseVisualizer() {
        if (visualizer != null) {
            LogUtil.debug("HearingEnhancementDetectCompleteFragment", "releaseVisualizer, mVisualizer: " + visualizer);
            try {
                visualizer.setEnabled(false);
                visualizer.release();
                visualizer = null;
            } catch (Exception e) {
                LogUtil.log(5, "HearingEnhancementDetectCompleteFragment", "releaseVisualizer, error: ", e);
            }
        }
    }

    /**
     * Cancels any running animator set, then puts the main data set back to the full outline of
     * 10s with the dataOffset fill alpha. The front audition passes false to hide it and the
     * behind audition passes true.
     */
    public final void resetRadarData(boolean visible) {
        Animator animator;
        if (null != (animator = animatorSet)) {
            animator.cancel();
            animatorSet = null;
        }

        if (null != mainRadarDataSet) {
            // Both the list and the colour must be reset because an animation may have left
            // partial values and alpha on this set.
            mainRadarDataSet.setValues(RADAR_ENTRIES);
            mainRadarDataSet.setColor(2147187782, 255);
            RadarDataSet radarDataSet = mainRadarDataSet;
            radarDataSet.setFillAlpha(dataOffset);
            radarDataSet.setVisible(visible);
            radarChart.invalidate();
        }
    }

    /**
     * Applies the detection to the earphones as command type 3 with this record's id, name and
     * infos. The restore description id is stored for the device first, before the request is
     * sent.
     */
    public final void saveRecord(String recordName, ArrayList infoList) {
        String address = viewModel.deviceAddress;
        HearingEnhancementViewModel.setEarRestoreData(restoreDesId, address);

        CompletableFuture<SetCommandStatusDTO> prevFuture = saveFuture;
        // Only one save request stays pending: a second tap cancels the first future before the
        // new one is stored.
        if (null != prevFuture) {
            prevFuture.cancel(true);
        }

        saveFuture = HearingEnhancementViewModel.updateEarRestoreData(viewModel.deviceAddress, 3, detectionId, recordName, infoList);
        // The device's answer is composed through EarScanDataFunction, handed to the consumer on
        // the mainExecutor, and any failure along the chain reaches the second
        // EarScanDataFunction.
        saveFuture.thenCompose(new EarScanDataFunction(this, 0))
                .thenAcceptAsync(new ConsumerDispatcher(this, 14), ThreadUtils.ThreadHolder.mainExecutor)
                .exceptionally(new EarScanDataFunction(this, 1));
    }

    /**
     * Records the mode and sets which radar series show. Mode 0 shows the main outline and the
     * left/right entries, mode 1 hides the main outline and shows only left/right, mode 2 shows
     * the main outline without touching left/right. Any other value only updates tabIndex.
     */
    public final void switchRadarMode(int mode) {
        tabIndex = mode;

        ArrayList radarEntries = RADAR_ENTRIES;

        switch (mode) {
            case 0: {
                // A running fade-out would otherwise keep rewriting the series after they are
                // reset here.
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                }

                if (mainRadarDataSet != null) {
                    mainRadarDataSet.setVisible(true);
                    mainRadarDataSet.setValues(radarEntries);
                }
                if (leftRadarDataSet != null) {
                    leftRadarDataSet.setValues(leftEntries);
                }
                if (rightRadarDataSet != null) {
                    rightRadarDataSet.setValues(rightEntries);
                }
                radarChart.invalidate(); // 刷新图表显示
                break;
            }

            // This mode does not cancel the fade-out animator, unlike mode 0.
            case 1: {
                if (mainRadarDataSet != null) {
                    mainRadarDataSet.setVisible(false);
                }

                if (leftRadarDataSet != null) {
                    leftRadarDataSet.setValues(leftEntries);
                }
                if (rightRadarDataSet != null) {
                    rightRadarDataSet.setValues(rightEntries);
                }

                radarChart.invalidate(); // 刷新图表显示
                break;
            }

            // Left and right sets keep whatever values they already hold.
            case 2:
                if (mainRadarDataSet != null) {
                    mainRadarDataSet.setVisible(true);
                    mainRadarDataSet.setValues(radarEntries);
                }
                radarChart.invalidate();
                break;
        }
    }

    /**
     * Fills the description view from a hint. When the hint, the effect name (from enhanceType)
     * and the effect description (from restoreDesId) are all present, it formats a template and
     * makes each of the three parts a coloured clickable span. When ear scan is off, a hint alone
     * is shown plainly. In every other case, including an empty hint, the default string is shown.
     */
    public final void setDescriptionText(String hint) {
        if (null == descriptionView) {
            return;
        }
        if (!TextUtils.isEmpty(hint)) {
            String effectName = null;
            String effectDesc = null;
            int enhanceTypeValue = enhanceType;
            int titleResId = 0;
            // A negative enhanceType skips the lookup, so titleResId stays 0 and no effect name is
            // found.
            if (enhanceTypeValue > -1) {
                titleResId = HearingEnhanceDataUtils.TITLE_RES_IDS.get(enhanceTypeValue);
            }
            SpannableStringBuilder builder = null;
            if (titleResId > 0) {
                effectName = AppContextHolder.context.getResources().getString(titleResId);
            }
            // Looked up even when restoreDesId is 0; any id that is not positive leaves the
            // description null.
            int descResId = HearingEnhanceDataUtils.DESC_RES_IDS.get(restoreDesId);
            if (descResId > 0) {
                effectDesc = AppContextHolder.context.getResources().getString(descResId);
            }
            // With ear scan enabled, a hint without both a name and a description skips this block
            // and the next one and falls through to the default text.
            if (!TextUtils.isEmpty(effectName) && !TextUtils.isEmpty(effectDesc)) {
                androidx.fragment.app.FragmentActivity activity = hostActivity;
                String template = getString(2131886798);
                int clickableColor = v2.ColorResolver.getAttrColor(rootView.getContext(), 2130969169);
                if (activity != null && !TextUtils.isEmpty(template)) {
                    String text = String.format(template, effectName, hint, effectDesc);
                    // indexOf finds the first occurrence, so if the hint also occurs inside the
                    // effect name, the hint span lands on that earlier text.
                    int nameStart = text.indexOf(effectName);
                    int nameLength = effectName.length();
                    int hintStart = text.indexOf(hint);
                    int hintLength = hint.length();
                    int descStart = text.indexOf(effectDesc);
                    int descLength = effectDesc.length();
                    builder = new SpannableStringBuilder(text);
                    // A start of 0 also skips the span, so a part that begins the formatted text
                    // stays unclickable; the two ColoredClickableSpan instances differ only by
                    // their 0/1 argument.
                    if (nameStart > 0 && nameLength > 0) {
                        builder.setSpan(new ColoredClickableSpan(activity, clickableColor, 0), nameStart, nameLength + nameStart, 33);
                    }
                    if (hintStart > 0 && hintLength > 0) {
                        builder.setSpan(new ColorClickableSpan(activity, clickableColor), hintStart, hintLength + hintStart, 33);
                    }
                    if (descStart > 0 && descLength > 0) {
                        builder.setSpan(new ColoredClickableSpan(activity, clickableColor, 1), descStart, descLength + descStart, 33);
                    }
                }
                descriptionView.setText(builder);
                descriptionView.setTextGravity(8388611);
                return;
            }
            // Reached when the name or description is missing: with ear scan off the bare hint is
            // shown, otherwise execution falls through to the default text.
            if (!viewModel.isEarScanEnabled()) {
                descriptionView.setText(hint);
                descriptionView.setTextGravity(1);
                return;
            }
        }
        // Default text for an empty hint or the ear-scan case above.
        descriptionView.setText(getString(2131887762));
        descriptionView.setTextGravity(1);
    }

    /**
     * Swaps the loading container for the result container and stops the loading animation.
     */
    public final void showResultView() {
        resultContainer.setVisibility(android.view.View.VISIBLE);
        loadingContainer.setVisibility(android.view.View.GONE);
        lottieView.cancelAnimation();
        if (null != loadingIcon) {
            Drawable loadingDrawable = loadingIcon.getDrawable();
            if (loadingDrawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable avd = (AnimatedVectorDrawable) loadingDrawable;
                // Stopping before starting makes the icon's animation replay from its first frame
                // even if it was already running.
                avd.stop();
                avd.start();
            }
        }
    }

    /**
     * Static helper that sets the title text and colour; does nothing when the view is null, but
     * it needs hostActivity to be set.
     */
    public static void setTitleText(HearingEnhancementDetectFragment fragment, TextView titleView, String title) {
        if (null == titleView) {
            return;
        }
        titleView.setText(title);
        titleView.setTextColor(fragment.hostActivity.getColor(2131102637));
    }

    /**
     * Shows the character count of the name through a formatted string resource; a null name
     * counts as 0, so "Left ear" shows 8 and null shows 0.
     */
    public final void setNameCountText(TextView countView, String text) {
        if (null == countView) {
            return;
        }

        // Counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts as 2.
        int length = text == null ? 0 : text.length();
        String countText = String.format(Locale.getDefault(), "%d", length);
        String formatted = getString(2131886846, countText);
        countView.setText(formatted);
        int color = hostActivity.getColor(2131102636);
        countView.setTextColor(color);
    }

    /**
     * Starts an audition: the front button passes an empty list with isBefore true, the behind
     * button passes the detection infos with isBefore false. Music is started only if no audition
     * is playing and audio focus is granted. The earphone command of type 1 is sent in every case
     * once the double-click guard passes, even when focus is refused.
     */
    public final void startAudition(final ArrayList infoList, final boolean isBefore) {
        // Taps too close together are dropped entirely, so neither the music nor the command
        // starts.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.v("HearingEnhancementDetectCompleteFragment", "startAudition click too frequently, return");
        } else {
            FlagLogger.log(BundleHelper.concatBoolean("startAudition, isBefore: ", ", mIsMusicStart: ", isBefore),
                    auditioning, "HearingEnhancementDetectCompleteFragment");

            // When auditioning is already true, the music part is skipped and only the command
            // below is re-sent.
            if (!auditioning) {
                try {
                    if (AudioFocusManager.Holder.INSTANCE.request(audioFocusCallback, "HearingEnhancementDetectCompleteFragment")) {
                        // An existing, playing player is stopped, seeked to 0 and started again;
                        // in every other case FragmentTask(4) runs on the common pool, and
                        // auditioning is not set on this path.
                        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.seekTo(0);
                            mediaPlayer.start();

                            auditioning = true;
                        } else {
                            ForkJoinPool.commonPool().execute(new FragmentTask(this, 4));
                        }
                    }
                } catch (Exception e) {
                    LogUtil.exception("HearingEnhancementDetectCompleteFragment", "startAuditionMusic throws exception :", e);
                }
            }

            // Only the latest audition command is followed; the previous future is cancelled
            // before the new request.
            if (null != auditionFuture) {
                auditionFuture.cancel(true);
            }

            auditionFuture = HearingEnhancementViewModel.updateEarRestoreData(viewModel.deviceAddress, 1, 0, null, infoList);
            // FunctionHandler receives the infos sent and FragmentConsumer receives isBefore, so
            // the consumer on the mainExecutor can tell which button started this audition.
            auditionFuture.thenCompose(new FunctionHandler(1, this, infoList))
                    .thenAcceptAsync(new FragmentConsumer(this, isBefore, 1), ThreadUtils.ThreadHolder.mainExecutor)
                    .exceptionally(new ViewModelCallbackMapper(27));
        }
    }

    /**
     * Stops whichever audition button is marked active by its Boolean tag: it returns the radar to
     * mode 0, sends the stop command, restores the icon and hides the wave. Used by onStop and
     * handleNotInEar.
     */
    public final void resetAuditionButtons() {
        if (btnAuditionFront.getTag(2131297137) instanceof Boolean && (Boolean) btnAuditionFront.getTag(2131297137)) {
            switchRadarMode(0);
            btnAuditionFront.setTag(2131297137, false);
            releaseAudition();
            frontIcon.setImageResource(2131232097);
            hideAnimatedIcon(frontWaveIcon);
            // Clearing the other button's tag as well means the second check below fails when both
            // were true, so releaseAudition runs at most once here.
            btnAuditionBehind.setTag(2131297137, false);
        }
        if (btnAuditionBehind.getTag(2131297137) instanceof Boolean && (Boolean) btnAuditionBehind.getTag(2131297137)) {
            switchRadarMode(0);
            btnAuditionBehind.setTag(2131297137, false);
            releaseAudition();
            behindIcon.setImageResource(2131232097);
            hideAnimatedIcon(behindWaveIcon);
            btnAuditionFront.setTag(2131297137, false);
        }
    }

    /**
     * Ends an audition. It replaces any pending stop request with a new type 2 command without a
     * payload, then releases the media player, the visualizer and audio focus, so calling it twice
     * sends two stop commands.
     */
    public final void releaseAudition() {
        CompletableFuture<SetCommandStatusDTO> future;
        if (null != (future = stopFuture)) {
            future.cancel(true);
        }
        future = HearingEnhancementViewModel.updateEarRestoreData(viewModel.deviceAddress, 2, 0, null, null);
        stopFuture = future;
        future.thenCompose(new AuditionFunction(this, 0)).thenAccept(
                new HearingEnhancementCommandConsumer(0));

        MediaPlayer player;
        // auditioning is cleared only when a player existed; with no player the flag keeps its
        // value.
        if (null != (player = mediaPlayer)) {
            player.release(); // 先释放旧实例
            mediaPlayer = null; // 置空引用
            auditioning = false;
        }
        releaseVisualizer();
        // Focus is released even when it was never requested; the same callback object pairs it
        // with the request in startAudition.
        AudioFocusManager.Holder.INSTANCE.release(audioFocusCallback, "HearingEnhancementDetectCompleteFragment");
    }

    /**
     * Toggles the audition for the tapped button: a true tag means it is running and is stopped,
     * anything else (false or no tag) starts it.
     */
    public final void handleAuditionClick(int id) {
        Object viewTag;

        if (id == btnAuditionFront.getId()) {
            viewTag = btnAuditionFront.getTag(2131297137);
            if (viewTag instanceof Boolean && (Boolean) viewTag) {
                switchRadarMode(0);
                btnAuditionFront.setTag(2131297137, false);
                releaseAudition();
                frontIcon.setImageResource(2131232097);
                hideAnimatedIcon(frontWaveIcon);
                btnAuditionBehind.setTag(2131297137, false);
            } else {
                // The front audition sends an empty info list with isBefore true.
                startAudition(new ArrayList(), true);
            }
        } else if (id == btnAuditionBehind.getId()) {
            viewTag = btnAuditionBehind.getTag(2131297137);
            if (viewTag instanceof Boolean && (Boolean) viewTag) {
                switchRadarMode(0);
                btnAuditionBehind.setTag(2131297137, false);
                releaseAudition();
                behindIcon.setImageResource(2131232097);
                hideAnimatedIcon(behindWaveIcon);
                btnAuditionFront.setTag(2131297137, false);
            } else {
                // The behind audition sends the detection results; onClick has already checked
                // that this list is non-empty.
                startAudition(detectCompleteInfoList, false);
            }
        }
    }

    /**
     * Turns a frequency array and a curve into radar weights and animates the chart toward them.
     * Each frequency takes the y of the nearest curve point. Each chart frequency's y is then
     * mapped into 2..10, and the set is adjusted against the previous total. Finally the
     * left/right entries are rebuilt from the per-ear weight maps. An empty or null input returns
     * early, leaving the chart and lastTotalWeight unchanged.
     */
    public static void refreshRadarChart(HearingEnhancementDetectFragment hearingEnhancementDetectFragment, float[] currentData, ArrayList weightedData) {
        ArrayList compensated;
        // weightedData must be non-null even when currentData is null, because isEmpty is called
        // on it whenever currentData is non-empty.
        if (currentData != null && currentData.length > 0 && !weightedData.isEmpty()) {
            compensated = new ArrayList();
            int freqIndex = 0;
            int pointIndex = 0;
            // Two-pointer merge that assumes both inputs are sorted by frequency. For each
            // frequency, points are skipped while their x is below it, then the nearer of the
            // current point and the one before it wins. Frequencies above the last point end the
            // loop and get no value.
            do {
                float freq = currentData[freqIndex];
                DataPoint point = (DataPoint) weightedData.get(pointIndex);
                double pointX = point.getX();
                double freqValue = freq;
                // Only pointIndex advances here; the same frequency is tried again against the
                // next point.
                if (freqValue > pointX) {
                    pointIndex++;
                } else {
                    // A frequency at or below the first point takes that point's y.
                    if (pointIndex == 0) {
                        compensated.add(new DataPoint(freqValue, point.getY()));
                    } else {
                        // 取与该频率距离更近的相邻点
                        DataPoint prevPoint = (DataPoint) weightedData.get(pointIndex - 1);
                        // Ties go to the current point. Example with points (60,5), (100,9),
                        // (300,20): 80 is 20 from both neighbours and gets 9; 250 is 150 from 100
                        // and 50 from 300, so it gets 20.
                        double y = Math.abs(freqValue - prevPoint.getX()) < Math.abs(freqValue - point.getX())
                                ? prevPoint.getY()
                                : point.getY();
                        compensated.add(new DataPoint(freqValue, y));
                    }
                    freqIndex++;
                }
            } while (pointIndex < weightedData.size() && freqIndex < currentData.length);
        } else {
            compensated = new ArrayList();
        }
        // No overlap between the inputs leaves nothing to draw; returning here also keeps
        // lastTotalWeight from the previous call.
        if (compensated.isEmpty())
            return;
        // Entries follow FREQUENCY_LIST order, and a chart frequency absent from the merged points
        // gets no entry, so the list can hold fewer than six items.
        float curTotalWeight = 0f;
        ArrayList<RadarEntry> currentWeightedEntries = new ArrayList<>();
        Iterator iterator = FREQUENCY_LIST.iterator();
        while (iterator.hasNext()) {
            float freq = (float) iterator.next();
            Iterator dataIter = compensated.iterator();
            while (dataIter.hasNext()) {
                DataPoint freqData = (DataPoint) dataIter.next();
                if (freq == freqData.getX()) {
                    double curData = freqData.getY();
                    // Clamps and scales a value into the chart's 2..10 range. Values above 35
                    // become 10, values below 7 become 2, and the rest scale by 10/35, which meets
                    // both ends: 7 gives 2, 21 gives 6, 35 gives 10.
                    if (curData > 35) {
                        curData = 10;
                    } else if (curData < 7) {
                        curData = 2;
                    } else {
                        curData = 10 * curData / 35;
                    }
                    // A merged point matches only when its x equals the chart frequency exactly;
                    // duplicate x values would add two entries for one frequency.
                    currentWeightedEntries.add(new RadarEntry((float) curData));
                    curTotalWeight += curData;
                }
            }
        }
        // 0 means there was no earlier refresh, which always leads to the last branch below.
        float lastData = hearingEnhancementDetectFragment.lastTotalWeight;
        float MAX_WEIGHT = 10.0f;

        if (currentWeightedEntries.size() != 0) {
            float total = 0f;
            for (RadarEntry entry : currentWeightedEntries) {
                total += entry.getY();
            }
            float average = total / currentWeightedEntries.size(); // 计算平均值
            // A rise of more than a sixth of the previous total lifts the whole shape. Example:
            // previous 30, now 40 over six entries (average 6.67, limit 7.33): an entry of 5
            // becomes 7.33 and an entry of 9 becomes 9.9, and nothing exceeds 10.
            if (lastData != 0 && (total - lastData) > lastData / 6) {
                float finalAverage = average * 1.1f;
                currentWeightedEntries.forEach(entry -> {
                    if (entry.getY() < finalAverage) {
                        entry.setY(Math.min(finalAverage, MAX_WEIGHT));
                    } else {
                        entry.setY(Math.min((entry.getY() * 1.1f), MAX_WEIGHT));
                    }
                });
            } else if (lastData != 0 && (total - lastData) < -lastData / 6) { // 设置最低下限
                float finalAverage1 = average / 3;
                currentWeightedEntries.forEach(entry -> {
                    if (entry.getY() < finalAverage1) {
                        entry.setY(Math.max(finalAverage1, 2f));
                    } else {
                        entry.setY(Math.max(entry.getY() / 3, 2f));
                    }
                });
            } else {
                // Small changes only lift entries below the average to the average, which keeps
                // the outline from collapsing inward.
                float finalAverage3 = average;
                currentWeightedEntries.forEach(entry -> {
                    if (entry.getY() < finalAverage3) {
                        entry.setY(finalAverage3);
                    }
                });
            }
        }

        // Both sides start from the same shared entries and differ only by their weight maps.
        ArrayList leftRadarData = HearingEnhanceDataUtils.computeRadarEntries(hearingEnhancementDetectFragment.leftWeightMap,
                currentWeightedEntries, FREQUENCY_LIST, FREQUENCY_WEIGHTS);
        ArrayList rightRadarData = HearingEnhanceDataUtils.computeRadarEntries(hearingEnhancementDetectFragment.rightWeightMap,
                currentWeightedEntries, FREQUENCY_LIST, FREQUENCY_WEIGHTS);

        // The stored total is the sum before the adjustments above, so the next comparison uses
        // raw weights.
        hearingEnhancementDetectFragment.lastTotalWeight = curTotalWeight;

        // The ear-scan series follows the live data only while the radar is in mode 2.
        if (2 == hearingEnhancementDetectFragment.tabIndex) {
            hearingEnhancementDetectFragment.earScanEntries.clear();
            hearingEnhancementDetectFragment.earScanEntries.addAll(currentWeightedEntries);
        }

        // A null result leaves that side's previous weighted entries in place.
        if (leftRadarData != null) {
            hearingEnhancementDetectFragment.leftWeightedEntries.clear();
            hearingEnhancementDetectFragment.leftWeightedEntries.addAll(leftRadarData);
        }
        if (rightRadarData != null) {
            hearingEnhancementDetectFragment.rightWeightedEntries.clear();
            hearingEnhancementDetectFragment.rightWeightedEntries.addAll(rightRadarData);
        }

        // 取消可能存在的正在运行的动画
        if (hearingEnhancementDetectFragment.fadeOutAnimator != null) {
            hearingEnhancementDetectFragment.fadeOutAnimator.cancel();
        }
        if (hearingEnhancementDetectFragment.fadeInAnimator != null) {
            hearingEnhancementDetectFragment.fadeInAnimator.cancel();
        }

        // The fade-out animator is built once and reused, while its start delay and stop listener
        // are set on every call. It runs 1 to 0 over 250 ms after a 130 ms delay, and its update
        // listener receives each value.
        if (hearingEnhancementDetectFragment.fadeOutAnimator == null) {
            hearingEnhancementDetectFragment.fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f);
            hearingEnhancementDetectFragment.fadeOutAnimator.setDuration(250);
            hearingEnhancementDetectFragment.fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            hearingEnhancementDetectFragment.fadeOutAnimator.setRepeatCount(0);
            hearingEnhancementDetectFragment.fadeOutAnimator.addUpdateListener(new ReduceAnimUpdateListener(hearingEnhancementDetectFragment, 1));
        }

        hearingEnhancementDetectFragment.fadeOutAnimator.setStartDelay(130);

        hearingEnhancementDetectFragment.fadeOutAnimator.addListener(new AnimatorStopListener(hearingEnhancementDetectFragment));
        hearingEnhancementDetectFragment.fadeOutAnimator.start();

        if (hearingEnhancementDetectFragment.animFromLeft == null) {
            hearingEnhancementDetectFragment.animFromLeft = new ArrayList();
        }
        if (hearingEnhancementDetectFragment.animFromRight == null) {
            hearingEnhancementDetectFragment.animFromRight = new ArrayList();
        }
        if (hearingEnhancementDetectFragment.animFromEar == null) {
            hearingEnhancementDetectFragment.animFromEar = new ArrayList();
        }

        // The previous entries are copied into the start lists only after the old animations were
        // cancelled, so the fade-in does not read lists a running animation is still using.
        hearingEnhancementDetectFragment.animFromLeft.clear();
        hearingEnhancementDetectFragment.animFromRight.clear();
        hearingEnhancementDetectFragment.animFromEar.clear();
        hearingEnhancementDetectFragment.animFromLeft.addAll(hearingEnhancementDetectFragment.prevLeftEntries);
        hearingEnhancementDetectFragment.animFromRight.addAll(hearingEnhancementDetectFragment.prevRightEntries);
        hearingEnhancementDetectFragment.animFromEar.addAll(hearingEnhancementDetectFragment.prevEarEntries);

        // The fade-in runs 0 to 1 over 180 ms with the path interpolator from onViewCreated and
        // starts at once, so it overlaps the delayed fade-out.
        if (hearingEnhancementDetectFragment.fadeInAnimator == null) {
            hearingEnhancementDetectFragment.fadeInAnimator = ValueAnimator.ofFloat(0f, 1f);
            hearingEnhancementDetectFragment.fadeInAnimator.setDuration(180);
            hearingEnhancementDetectFragment.fadeInAnimator.setInterpolator(hearingEnhancementDetectFragment.interpolator);
            hearingEnhancementDetectFragment.fadeInAnimator.setRepeatCount(0);
            hearingEnhancementDetectFragment.fadeInAnimator.addUpdateListener(new FadeAndResetUpdateListener(hearingEnhancementDetectFragment, 2));
        }

        hearingEnhancementDetectFragment.fadeInAnimator.start();
    }

    /**
     * Sizes the two bottom buttons. In the wide layout only the use-result button changes: it
     * takes width -1 with equal start and end margins. Otherwise both buttons get a width and max
     * width from one of two dimensions, the first on large screens or tablets and the second
     * elsewhere, and the use-result button also gets a start margin.
     */
    public final void updateButtonLayout() {
        if (null != useResultButton) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) useResultButton.getLayoutParams();
            if (wideLayout) {
                layoutParams.width = -1;
                int margin = getResources().getDimensionPixelOffset(2131167502);
                layoutParams.setMargins(margin, 0, margin, 0);
                useResultButton.requestLayout();
            } else {
                int maxWidthResId = 2131167160;
                if (!FoldUtils.isLargeScreen(getContext())
                        && !FoldUtils.isTablet(getContext())) {
                    maxWidthResId = 2131167161;
                }
                useResultButton.setMaxWidth((int) getResources().getDimension(maxWidthResId));
                layoutParams.width = (int) getResources().getDimension(maxWidthResId);
                layoutParams.setMargins((int) getResources().getDimension(2131167491), 0, 0, 0);
            }
        }
        if (null != closeButton) {
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            // In the wide layout the close button keeps the size it already has.
            if (!wideLayout) {
                int maxWidthResId2 = 2131167160;
                if (!FoldUtils.isLargeScreen(getContext())
                        && !FoldUtils.isTablet(getContext())) {
                    maxWidthResId2 = 2131167161;
                }
                closeButton.setMaxWidth((int) getResources().getDimension(maxWidthResId2));
                layoutParams2.width = (int) getResources().getDimension(maxWidthResId2);
            }
        }
    }

    /**
     * Routes every click the fragment registered in onViewCreated: the two audition buttons, use
     * result, close, help and reload.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Audition clicks do nothing unless wideLayout is true; when auditions are disabled only a
        // toast appears.
        if (id == 2131296442) { // 前置试听
            if (wideLayout) {
                if (!auditionEnabled) {
                    AppContextHolder.showToast(getContext(), getString(2131887760));
                    return;
                }
                // The front audition hides the main outline before toggling, and the behind
                // audition keeps it visible.
                resetRadarData(false);
                handleAuditionClick(view.getId());
            }
        } else if (id == 2131296443) { // 后置试听
            // The behind audition needs the detection results, because they are its payload.
            if (detectCompleteInfoList == null || detectCompleteInfoList.isEmpty()) {
                LogUtil.error("HearingEnhancementDetectCompleteFragment", "mDetectCompleteInfoList is null when call btnAuditionBehind.");
                return;
            }
            if (wideLayout) {
                if (!auditionEnabled) {
                    AppContextHolder.showToast(getContext(), getString(2131887760));
                    return;
                }
                resetRadarData(true);
                handleAuditionClick(view.getId());
            }
        } else if (id == 2131296473) { // 使用结果
            // Use result needs the entity, a non-empty result list and a valid Bluetooth address
            // before anything is saved.
            if (detectionInfo == null || detectCompleteInfoList == null || detectCompleteInfoList.isEmpty()) {
                LogUtil.error("HearingEnhancementDetectCompleteFragment", "mDetectCompleteInfoList is null when use test result.");
                return;
            }
            if (!BluetoothAdapter.checkBluetoothAddress(viewModel.deviceAddress)) {
                LogUtil.error("HearingEnhancementDetectCompleteFragment", "params is invalid when use test result.");
                return;
            }
            // A record without a name gets the current local time in the "yyyy/MM/dd HH:mm"
            // pattern, and this name is stored on the entity before it is saved.
            String recordName = !TextUtils.isEmpty(detectionInfo.getName()) ? detectionInfo.getName()
                    : LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            detectionInfo.setName(recordName);
            HearingEnhancementViewModel.saveEntityAsync(detectionInfo);

            // Checks whether this detection is the one already in use. It counts as in use only
            // when its uid matches the usage record and the earphone reports usage status 1; with
            // no usage record or no earphone it does not count.
            HearingEnhancementEntity currentInfo = HearingEnhancementRepository.getInstance()
                    .getUsageInfo().getValue();
            EarphoneDTO dto = viewModel.getEarphone(detectionInfo.getAddress());
            boolean same = false;
            if (currentInfo != null && TextUtils.equals(currentInfo.getUid(), detectionInfo.getUid())) {
                same = dto != null && dto.getHearingEnhanceUsageStatus() == 1;
                GeneralHelper.logBoolean("onClick, usageSameAsDetectionInfo", "HearingEnhancementDetectCompleteFragment", same);
            }
            // A detection not already in use whose dB difference exceeds the maximum goes through
            // a non-cancelable confirmation dialog; its button handlers receive the earphone.
            // Otherwise an event is reported on the common pool and the record is sent at once.
            if (!same && HearingEnhanceDataUtils.isHearingDbDiffOverMax(detectionInfo)) {
                AlertDialogBuilder builder = new AlertDialogBuilder(hostActivity);
                builder.setTitle(2131887729);
                builder.setMessage(2131887728);
                builder.setPositiveButton(2131887286, new DialogClickHandler(2, this, dto));
                builder.setNegativeButton(2131887793, new DialogClickListener(1, this, dto));
                builder.setCancelable(false).show();
            } else {
                ForkJoinPool.commonPool().execute(new ReportEventRunnable(this, dto, 1));
                saveRecord(recordName, detectCompleteInfoList);
            }
        } else if (id == 2131296466) { // 关闭
            if (null != hostActivity) {
                hostActivity.finish();
            }
        } else if (id == 2131296764) { // 帮助按钮
            // The help popup opens only if it is not already showing and its anchor is visible;
            // its text depends on whether ear scan is enabled.
            if (tipsPopup != null && !tipsPopup.isShowing() && tipsAnchor.getVisibility() == 0) {
                if (viewModel.isEarScanEnabled()) {
                    tipsPopup.setContent(getResources().getString(2131886841));
                } else {
                    tipsPopup.setContent(getResources().getString(2131887763));
                }
                tipsPopup.show(tipsAnchor);
            }
        } else if (id == 2131297469) { // 重新加载
            // Reload shows the loading animation again and repeats the repository requests made in
            // onViewCreated for whatever data is still missing.
            resultContainer.setVisibility(android.view.View.GONE);
            loadingContainer.setVisibility(android.view.View.VISIBLE);
            lottieView.setAnimation(2131820563);
            lottieView.playAnimation();
            // The observers registered in onViewCreated are still attached, so only the requests
            // need repeating here.
            if (isCurveDataEmpty()) {
                HearingEnhancementRepository.getInstance().saveDetectInfos(viewModel.deviceAddress, detectionId, detectCompleteInfoList);
            }

            // As in onViewCreated, the scan request needs earScanData; without it only an error is
            // logged.
            if (needEarScanFilter()) {
                if (earScanData == null) {
                    LogUtil.error("HearingEnhancementDetectCompleteFragment", "getEarScanFilterData earScanData is null, return.");
                } else {
                    HearingEnhancementRepository.getInstance().saveScanResult(viewModel.deviceAddress, detectionId, earScanData);
                }
            }

            // The delayed task is posted again only if one was created in onViewCreated.
            if (null != autoStopRunnable) {
                handler.postDelayed(autoStopRunnable, 5000);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen class can change on fold or rotation, so the button sizes are recomputed.
        updateButtonLayout();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(2131623951, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The root view is kept because descriptionView is looked up from it and
        // setDescriptionText reads its context for the span colour.
        rootView = layoutInflater.inflate(2131493197, viewGroup, false);
        LogUtil.debug("HearingEnhancementDetectCompleteFragment", "onCreateView");
        return rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Sends the stop command and releases the player, visualizer and focus before the
        // animations and delayed work are torn down.
        releaseAudition();
        hideAnimatedIcon(frontWaveIcon);
        hideAnimatedIcon(behindWaveIcon);
        // releaseAudition already released focus and the visualizer; the visualizer call is a
        // no-op now that the reference is null.
        AudioFocusManager.Holder.INSTANCE.release(audioFocusCallback, "HearingEnhancementDetectCompleteFragment");
        releaseVisualizer();
        if (loadingIcon != null) {
            Drawable loadingDrawable = loadingIcon.getDrawable();
            if (loadingDrawable instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) loadingDrawable).stop();
            }
        }

        // Only the fade-out and the animator set are cancelled here; the fade-in is left as it is.
        if (null != fadeOutAnimator) {
            fadeOutAnimator.cancel();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }

        // Removes the pending delayed task so it cannot run after the fragment is destroyed.
        if (autoStopRunnable != null) {
            handler.removeCallbacks(autoStopRunnable);
        }
        if (null != renameDialog) {
            renameDialog.dismiss();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The rename item acts only while the host activity is alive and the fragment is added,
        // and it needs the entity's data.
        if (menuItem.getItemId() == 2131297464 && isActivityAlive()) {
            HearingEnhanceDataDTO data = detectionInfo != null ? detectionInfo.getData() : null;
            if (data == null) {
                LogUtil.error("HearingEnhancementDetectCompleteFragment", "showRenameDialog mDetectionInfo or data is null!");
            } else {
                // Only one rename dialog is kept; an open one is dismissed before a new one is
                // built.
                if (renameDialog != null && renameDialog.isShowing()) {
                    renameDialog.dismiss();
                }
                AlertDialogBuilder builder = new AlertDialogBuilder(hostActivity, 2131952318);
                builder.setTitle(2131886850);
                builder.setPositiveButton(2131887286, new ui.callback.DialogClickListener(this, 3));
                builder.setNegativeButton(2131887376, null);
                // The dialog is shown before its views are looked up, because the buttons and
                // inflated content exist only after show().
                androidx.appcompat.app.AlertDialog dialog = builder.setCancelable(false).show();
                renameDialog = dialog;

                // -1 is the index of the positive button, which was just given the text used for
                // saving.
                Button saveButton = dialog.getButton(-1);
                COUIEditText inputText = renameDialog.findViewById(2131297316);
                TextView countText = renameDialog.findViewById(2131297317);
                // If the layout lacks the input, the dialog is closed at once instead of being
                // left without a working save button.
                if (null == saveButton || null == inputText) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("showRenameDialog saveButton or inputView null, saveButton: ");
                    stringBuilder.append(saveButton);
                    stringBuilder.append(", inputText: ");
                    stringBuilder.append(inputText);
                    LogUtil.error("HearingEnhancementDetectCompleteFragment", stringBuilder.toString());
                    renameDialog.dismiss();
                } else {
                    // The record name saved in the data takes priority over the entity's display
                    // name.
                    String oldName = detectionInfo.getDisplayName(2131887758);
                    if (data.getRecordName() != null) {
                        oldName = data.getRecordName();
                    }
                    inputText.setText(oldName);
                    // Selecting the whole name lets typing replace it.
                    inputText.setSelection(0, oldName.length());
                    inputText.setOnTouchListener(new TouchInterceptListener(0));
                    setNameCountText(countText, oldName);
                    // The original stroke colour is handed to the text watcher, which also
                    // receives the save button and the counter view.
                    int color = inputText.getBoxStrokeColor();

                    HearingNameTextWatcher watcher = new HearingNameTextWatcher(this,
                            inputText, saveButton, countText, color);
                    inputText.addTextChangedListener(watcher);

                    // Setting a listener on the shown dialog's button replaces the click handling
                    // passed to the builder, so that button no longer dismisses the dialog by
                    // itself; ClickHandler receives the input and the data.
                    saveButton.setOnClickListener(new ClickHandler(this, inputText, data, 1));

                    inputText.setFocusable(true);
                    inputText.requestFocus();
                    // TaskDispatcher runs 100 ms later on the input view, after focus has been
                    // requested.
                    inputText.postDelayed(new TaskDispatcher(inputText, 16), 100);
                }
            }
        }
        // The superclass result is returned for every item, including the rename item handled
        // above.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Leaving the screen stops a running audition and resets its button.
        resetAuditionButtons();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // hostActivity may already be set; otherwise it is taken from getActivity and used without
        // a null check from here on.
        if (hostActivity == null) {
            hostActivity = getActivity();
        }
        DisplayUtils.setStatusBarColor(hostActivity, hostActivity.getColor(2131102632));
        DisplayUtils.setNavigationBarColor(hostActivity, hostActivity.getColor(2131102632));

        // The view model is scoped to the activity under the standard default key, so this
        // fragment shares one instance with the activity and with any other fragment that asks the
        // activity's store for the same class.
        androidx.fragment.app.FragmentActivity activity = getActivity();
        androidx.lifecycle.ViewModelStore viewModelStore = activity.getViewModelStore();
        androidx.lifecycle.ViewModelProvider.Factory factory = activity.getDefaultViewModelProviderFactory();
        androidx.lifecycle.ViewModelProvider provider = new androidx.lifecycle.ViewModelProvider(viewModelStore, factory);
        kotlin.reflect.KClass<?> viewModelClass = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(HearingEnhancementViewModel.class);
        String qualifiedName = viewModelClass.getQualifiedName();
        if (qualifiedName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        viewModel = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName, HearingEnhancementViewModel.class);
        LogUtil.debug("HearingEnhancementDetectCompleteFragment", "onViewCreated");
        toolbar = view.findViewById(2131297762);
        toolbar.setBackgroundColor(hostActivity.getColor(2131102632));
        // The host must be a HearingEnhancementActivity and an AppCompatActivity, otherwise these
        // casts throw.
        toolbar.setTitle(((HearingEnhancementActivity) hostActivity).getPageTitle());
        ((androidx.appcompat.app.AppCompatActivity) hostActivity).setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) hostActivity).getSupportActionBar();

        setHasOptionsMenu(true);
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Main-looper handler for the 5 s delayed task.
        handler = new Handler(Looper.getMainLooper());
        interpolator = new PathInterpolator(0.33f, 0, 0.67f, 1.0f);

        androidx.core.view.ViewCompat.setNestedScrollingEnabled(view.findViewById(2131297540), true);
        scrollView = view.findViewById(2131297540);
        tips = view.findViewById(2131297767);
        if (null != tips) {
            tips.setTipsText(getResources().getString(2131887736));
            tips.setTipsTextColor(androidx.core.content.ContextCompat.getColor(tips.getContext(), 2131101420));
            tips.setStartIcon(androidx.core.content.ContextCompat.getDrawable(tips.getContext(), 2131232116));
            tips.setPositiveButton(null);
            tips.setNegativeButton(null);
        }

        radarChart = view.findViewById(2131297447);
        webAreaView = view.findViewById(2131297910);

        // mActionButton refers to the same view as useResultButton.
        useResultButton = view.findViewById(2131296473);
        mActionButton = useResultButton;
        mDisconnectedView = view.findViewById(com.oplus.melody.R.id.hearing_disconnected_view);
        mDisconnectedTipView = view.findViewById(com.oplus.melody.R.id.hearing_disconnected_tip);
        closeButton = view.findViewById(2131296466);
        btnAuditionFront = view.findViewById(2131296442);
        btnAuditionBehind = view.findViewById(2131296443);
        titleView = view.findViewById(2131296687);
        frontIcon = view.findViewById(2131296380);
        behindIcon = view.findViewById(2131296383);
        frontWaveIcon = view.findViewById(2131296404);
        behindWaveIcon = view.findViewById(2131296407);
        helpButton = view.findViewById(2131296764);
        descriptionView = rootView.findViewById(2131296776);
        contentLayout = view.findViewById(2131297747);
        loadingHintView = view.findViewById(2131296770);
        resultContainer = view.findViewById(2131296769);
        loadingContainer = view.findViewById(2131297442);
        tipsAnchor = view.findViewById(2131297395);
        loadingIcon = view.findViewById(2131296755);
        lottieView = view.findViewById(2131297016);

        // The fragment is the click listener for these buttons and the reload view, and onClick
        // tells them apart by id.
        btnAuditionFront.setOnClickListener(this);
        btnAuditionBehind.setOnClickListener(this);
        useResultButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        view.findViewById(2131297469).setOnClickListener(this);
        helpButton.setOnClickListener(this);
        tipsPopup = new ToolTipsPopup(hostActivity);
        tipsPopup.setOutsideTouchable(true);

        // Loading is shown first; it is hidden by showResultView, so with an invalid device
        // address, when no data request is made, this state is never left by the code in this
        // class.
        loadingContainer.setVisibility(android.view.View.VISIBLE);
        lottieView.setAnimation(2131820563);
        lottieView.playAnimation();
        View dividerView = view.findViewById(2131296711);
        ScrollViewHelper scrollViewHelper = new ScrollViewHelper(scrollView);
        scrollViewHelper.attach(dividerView);

        View frontContainer = view.findViewById(2131296379);
        View behindContainer = view.findViewById(2131296382);
        // The two audition rows are placed as item 0 and item 1 of a two-item card list.
        MelodyUiUtils.setListPosition(MelodyUiUtils.getCardPosition(2, 0), frontContainer);
        MelodyUiUtils.setListPosition(MelodyUiUtils.getCardPosition(2, 1), behindContainer);
        float padding = getResources().getDimension(2131167488);
        float topPadding = getResources().getDimension(2131167487);
        // The listener receives both padding dimensions and is called on every global layout of
        // the content.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ParentLayoutListener(this,
                padding, topPadding));
        updateButtonLayout();

        // Created empty here and passed to computeRadarEntries in refreshRadarChart.
        leftWeightMap = new HashMap();
        rightWeightMap = new HashMap();

        if (hostActivity.getIntent() != null) {
            // The intent supplies the list data, the entity, the id and the detecting flag;
            // without an intent all of them keep their defaults.
            detectionListData = IntentUtils.getParcelableArrayList(hostActivity.getIntent(), "detection_list_data",
                    HearingEnhancementEntity.class);
            detectionInfo = IntentUtils.getParcelableExtra(hostActivity.getIntent(), "detection_info",
                    HearingEnhancementEntity.class);

            // With no id in the intent, a random int becomes the id used for the uid and
            // repository calls.
            detectionId = IntentUtils.getInt(hostActivity.getIntent(), "detection_id", RandomUtils.RANDOM.nextInt());

            justDetecting = IntentUtils.getBoolean(hostActivity.getIntent(), "just_detecting", true);

            if (detectionInfo != null) {
                HearingEnhanceDataDTO data = detectionInfo.getData();
                if (data != null) {
                    // The list is created whenever the entity has data, even if empty, so the
                    // later checks tell "no data" (null) from "no results" (empty).
                    detectCompleteInfoList = new ArrayList<>();
                    if (data.getHearingEnhancementList() != null && !data.getHearingEnhancementList().isEmpty()) {
                        detectCompleteInfoList.addAll(data.getHearingEnhancementList());
                    }
                    earScanData = data.getEarScanData();
                    leftCurveData = data.getFrequencyLeftCurveData();
                    rightCurveData = data.getFrequencyRightCurveData();
                    earScanLeftCurveData = data.getEarScanFrequencyLeftCurveData();
                    earScanRightCurveData = data.getEarScanFrequencyRightCurveData();
                    freqType = data.getFreqType();
                    enhanceType = data.getEnhanceType();
                    samplingFrequency = data.getSamplingFrequency();
                }
            }
        }

        // Everything below needs the entity with at least one result; otherwise only an error is
        // logged, and the ear observers after this block are still registered.
        if (null != detectionInfo && null != detectCompleteInfoList
                && !detectCompleteInfoList.isEmpty()) {
            if (BluetoothAdapter.checkBluetoothAddress(viewModel.deviceAddress)) {
                // The stored entities for the device are fetched and VisualizerConsumer runs on
                // the common pool, not the main thread.
                HearingEnhancementRepository.getInstance()
                        .fetchEntities(viewModel.deviceAddress).thenAcceptAsync(new VisualizerConsumer(this, 0));
                // A freshly detected result keeps the layout's title, and an opened record shows
                // its own name.
                if (!justDetecting) {
                    titleView.setText(detectionInfo.getDisplayName(2131887758));
                }

                HearingEnhanceDataDTO enhanceDataDTO = detectionInfo != null ? detectionInfo.getData() : null;

                // Missing curves or ear-scan curves mean the chart cannot be drawn yet. The
                // repository is asked to compute them, its live data is observed for the lifetime
                // of the view, and the delayed task gives up waiting after 5 s.
                if (isCurveDataEmpty() || needEarScanFilter()) {
                    loadingHintView.setVisibility(View.VISIBLE);
                    if (isCurveDataEmpty()) {
                        // The observer is registered before the request is sent so that the result
                        // is not missed.
                        HearingEnhancementRepository.getInstance().getEnhanceDataMap()
                                .observe(getViewLifecycleOwner(), new HearingEnhancementDataObserver(this, 0));

                        HearingEnhancementRepository.getInstance().saveDetectInfos(viewModel.deviceAddress, detectionId, detectCompleteInfoList);
                    }

                    if (needEarScanFilter()) {
                        HearingEnhancementRepository.getInstance().getEarScanFilterData()
                                .observe(getViewLifecycleOwner(), new FragmentStateObserver(this, 0));
                        if (earScanData == null) {
                            LogUtil.error("HearingEnhancementDetectCompleteFragment", "getEarScanFilterData earScanData is null, return.");
                        } else {
                            HearingEnhancementRepository.getInstance().saveScanResult(viewModel.deviceAddress, detectionId, earScanData);
                        }
                    }
                    // The same task object is kept so that reload can post it again and onDestroy
                    // can remove it.
                    autoStopRunnable = new FragmentTask(this, 3);
                    handler.postDelayed(autoStopRunnable, 5000);
                } else {
                    loadingHintView.setVisibility(View.GONE);
                    loadEnhancementTip();
                    initRadarChart();
                    BuilderLogger.log(new StringBuilder("initParams, mJustDetect:").append(justDetecting)
                            .append(", mEnhanceType :"), enhanceType, "HearingEnhancementDetectCompleteFragment");
                }

                // Restricted devices hide the help anchor, and onClick then refuses to show the
                // help popup.
                if (EarphoneUtils.isRestrictedDevice(viewModel.productId)) {
                    tipsAnchor.setVisibility(View.GONE);
                }
            }
        } else {
            StringBuilder v = new StringBuilder();
            v.append("mDetectionInfo is null:");
            v.append(detectionInfo == null);
            v.append(", mDetectCompleteInfoList is null :");
            v.append(detectCompleteInfoList == null);
            LogUtil.error("HearingEnhancementDetectCompleteFragment", v.toString());
        }

        // Ear status and restore level are observed whenever the address is valid, independent of
        // the detection data.
        if (BluetoothAdapter.checkBluetoothAddress(viewModel.deviceAddress)) {
            viewModel.getEarStatus(viewModel.deviceAddress).observe(getViewLifecycleOwner(), new HearingEnhancementDataObserver(this, 1));
            viewModel.getEarRestoreLevel(viewModel.deviceAddress).observe(getViewLifecycleOwner(), new FragmentStateObserver(this, 1));
        }
    }

    /**
     * True when ear scan is enabled, raw scan bytes exist, and either ear-scan curve is null or
     * empty.
     */
    public final boolean needEarScanFilter() {
        if (viewModel.isEarScanEnabled() && earScanData != null) {
            if (earScanLeftCurveData != null && !earScanLeftCurveData.isEmpty()) {
                // Example: left ear-scan curve present but right one empty gives true, so the
                // repository is still asked for the filter data.
                return earScanRightCurveData == null || earScanRightCurveData.isEmpty();
            }
            return true;
        }
        return false;
    }

    /**
     * True unless both curve lists are non-null and non-empty, so one complete side alone still
     * counts as empty.
     */
    public final boolean isCurveDataEmpty() {
        if (leftCurveData != null && !leftCurveData.isEmpty()) {
            return rightCurveData == null || rightCurveData.isEmpty();
        }
        return true;
    }

    /**
     * Sets up the web and chart styling, then computes the left and right curves on the common
     * pool and delivers each to the main executor independently, so either side may be drawn
     * first.
     */
    public final void initRadarChart() {
        webAreaView.setWebLineWidth(getResources().getDimension(2131167496));
        webAreaView.setColor(getResources().getColor(2131102642, requireContext().getTheme()));
        // One web spoke per chart frequency: six.
        webAreaView.setXAxisCount(FREQUENCY_LIST.size());

        radarChart.setDescription(null);
        radarChart.setDrawWeb(false);
        radarChart.setTouchEnabled(false);
        radarChart.setNoDataText(null);
        radarChart.setCornerRadius(4.0F);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setTextSize(12.0F);
        xAxis.setTextColor(getResources().getColor(2131102633, requireContext().getTheme()));
        xAxis.setValueFormatter(new EmptyAxisLabelFormatter());

        YAxis yAxis = radarChart.getYAxis();
        // fixed minimum 0
        yAxis.setAxisMinimum(0.0F);
        // The range is recomputed by hand after each bound changes, because these fields are
        // written directly.
        yAxis.mAxisRange = Math.abs(yAxis.mAxisMaximum - yAxis.mAxisMinimum);

        // fixed maximum 10
        yAxis.setAxisMaximum(10.0F);
        // A fixed 0..10 range matches the 2..10 weights from refreshRadarChart and the 10s of the
        // full outline.
        yAxis.mAxisRange = Math.abs(yAxis.mAxisMaximum - yAxis.mAxisMinimum);

        getResources().getDimension(2131167415);
        getResources().getDimension(2131167415);
        // 10 labels, forced
        yAxis.setLabelCount(10, true);

        // A minimum space of 2 keeps the centre of the radar clear.
        yAxis.setSpaceMin(2.0F);
        yAxis.setSpaceMax(0.0F);
        yAxis.setDrawLabels(false);

        radarChart.getLegend().setEnabled(false);
        radarChart.setVisibility(0);

        // The current list references are captured when the task is created; replacing the fields
        // later does not change this pass.
        List leftCurveData = this.leftCurveData;
        List earScanLeftCurveData = this.earScanLeftCurveData;
        // DataSupplier gets the curve, the matching ear-scan curve and true for the left ear.
        CompletableFuture leftDataFuture = CompletableFuture.supplyAsync(new DataSupplier(0, this, leftCurveData, earScanLeftCurveData, true));

        // EventDispatchConsumer receives the same side flag so that it can update the right series
        // on the main thread.
        leftDataFuture.thenAcceptAsync(new EventDispatchConsumer(this, true, 0),
                ThreadUtils.ThreadHolder.mainExecutor);

        List rightCurveData = this.rightCurveData;
        List earScanRightCurveData = this.earScanRightCurveData;
        // The right ear uses the same pipeline with false.
        CompletableFuture.supplyAsync(new DataSupplier(0, this, rightCurveData, earScanRightCurveData, false))
                .thenAcceptAsync(new EventDispatchConsumer(this, false, 0),
                        ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Draws the left and right curves again from the current curve data. */
    public final void updateDetectionCurve() {
        // The curve fields are read when this method runs, so it must be called after they are
        // updated.
        CompletableFuture.supplyAsync(new DataSupplier(0, this, leftCurveData, earScanLeftCurveData, true))
                .thenAcceptAsync(new EventDispatchConsumer(this, true, 0), ThreadUtils.ThreadHolder.mainExecutor);
        CompletableFuture.supplyAsync(new DataSupplier(0, this, rightCurveData, earScanRightCurveData, false))
                .thenAcceptAsync(new EventDispatchConsumer(this, false, 0), ThreadUtils.ThreadHolder.mainExecutor);
    }

    /** Stops waiting for the repository: saves what the detection has (or shows the result view). */
    public final void enterSavingMode() {
        saveDetectionInfo();
    }

    /** No bud is in an ear any more: a running audition stops. */
    public final void handleNotInEar() {
        resetAuditionButtons();
    }

    /**
     * Resolves the restore description id and shows the matching hint. Without an id it falls back
     * to an async lookup by enhanceType, or shows nothing when that is -1.
     */
    public final void loadEnhancementTip() {
        if (detectionInfo == null) {
            return;
        }
        HearingEnhanceDataDTO data = detectionInfo.getData();
        if (data == null) {
            return;
        }
        // The id saved with the detection takes priority over the earphone's usage data.
        restoreDesId = data.getRestoreDesId();
        // Only the detection currently in use may borrow the id from the usage data; any other
        // detection keeps 0.
        if (restoreDesId == 0) {
            // 读取当前正在使用的记录中的还原描述
            String uid = detectionInfo.getUid();
            HearingEnhancementEntity usageInfo = HearingEnhancementRepository.getInstance()
                    .getUsageInfo().getValue();
            int usageRestoreDesId = 0;
            if (usageInfo != null && TextUtils.equals(usageInfo.getUid(), uid)) {
                byte[] usageData = HearingEnhancementRepository.getInstance().getUsageData(1);
                if (usageData != null) {
                    try {
                        // Reads the int from the whole buffer; on failure the id stays 0 and the
                        // enhanceType path below is taken.
                        usageRestoreDesId = ByteUtil.readInt(usageData, 0, usageData.length, false);
                    } catch (Exception e) {
                        LogUtil.exception("HearingEnhancementViewModel", "getUsageRestoreData failed ", e);
                    }
                }
            }
            // The restore description id is overwritten with 0 when there is no usage match.
            restoreDesId = usageRestoreDesId;
        }
        BuilderLogger.log(new StringBuilder("initEnhancementDescribeTip, enhanceTypeDec = ").append(restoreDesId)
                .append(", enhanceType: "), enhanceType, "HearingEnhancementDetectCompleteFragment");
        // With a known id, the ear-scan hint table is used when ear scan is enabled and the label
        // table otherwise; an id without an entry gives a null hint and setDescriptionText shows
        // the default text.
        if (restoreDesId != 0) {
            int hintResId;
            if (viewModel.isEarScanEnabled()) {
                hintResId = HearingEnhanceDataUtils.HINT_RES_IDS.get(restoreDesId);
            } else {
                hintResId = HearingEnhanceDataUtils.LABEL_RES_IDS.get(restoreDesId);
            }
            String hint = null;
            if (hintResId > 0) {
                hint = AppContextHolder.context.getResources().getString(hintResId);
            }
            setDescriptionText(hint);
            return;
        }
        int enhanceType = this.enhanceType;
        // Neither an id nor a type means the description keeps whatever it shows.
        if (enhanceType == -1) {
            return;
        }
        HearingEnhancementEntity entity = detectionInfo;
        FragmentAction action = new FragmentAction(4, this, data);
        // The supplier runs on the common pool with the type and entity, and its result goes
        // through FragmentAction on the mainExecutor; failures go to DeleteErrorHandler.
        CompletableFuture.supplyAsync(new EnhanceTypeSupplier(enhanceType, 1, entity))
                .thenAcceptAsync(new ConsumerDispatcher(action, 13), ThreadUtils.ThreadHolder.mainExecutor)
                .exceptionally(new DeleteErrorHandler(enhanceType, 1));
    }

    /**
     * Saves the detection once the data is complete and draws the result. While curves are still
     * missing it only swaps the loading view for the result view and saves nothing.
     */
    public final void saveDetectionInfo() {
        // Same condition as in onViewCreated, so this call finishes waiting either way.
        if (isCurveDataEmpty() || needEarScanFilter()) {
            showResultView();
            return;
        }

        // From here both curve fields are known to be non-empty.
        detectionSaved = true;
        loadingHintView.setVisibility(View.GONE);

        // An entity is built only when none came with the intent: creation time now, uid from
        // detectionId, address from the view model.
        if (detectionInfo == null) {
            detectionInfo = new HearingEnhancementEntity();
            detectionInfo.setCreateTime(System.currentTimeMillis());
            detectionInfo.setUid(detectionId + "");
            detectionInfo.setAddress(viewModel.deviceAddress);
        }

        // Same timestamp pattern as the use-result path, applied only when no name is set.
        if (TextUtils.isEmpty(detectionInfo.getName())) {
            String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"));
            detectionInfo.setName(name);
        }

        // Data is attached to the entity if it had none, so the checks below always have a DTO.
        HearingEnhanceDataDTO enhanceDataDTO = detectionInfo.getData();
        if (enhanceDataDTO == null) {
            enhanceDataDTO = new HearingEnhanceDataDTO();
            detectionInfo.setData(enhanceDataDTO);
        }

        // Stored data with any curve or the result list missing is fully replaced by the
        // fragment's fields, including the ear-scan curves and the enhance type.
        if (enhanceDataDTO.getFrequencyLeftCurveData() == null || enhanceDataDTO.getFrequencyLeftCurveData().isEmpty()
                || enhanceDataDTO.getFrequencyRightCurveData() == null || enhanceDataDTO.getFrequencyRightCurveData().isEmpty()
                || enhanceDataDTO.getHearingEnhancementList() == null || enhanceDataDTO.getHearingEnhancementList().isEmpty()) {
            enhanceDataDTO.setHearingEnhancementList(detectCompleteInfoList);
            enhanceDataDTO.setEnhanceType(enhanceType);
            enhanceDataDTO.setFrequencyLeftCurveData(leftCurveData);
            enhanceDataDTO.setFrequencyRightCurveData(rightCurveData);
            enhanceDataDTO.setEarScanFrequencyLeftCurveData(earScanLeftCurveData);
            enhanceDataDTO.setEarScanFrequencyRightCurveData(earScanRightCurveData);
        } else if (leftCurveData != null && !leftCurveData.isEmpty()
                && rightCurveData != null && !rightCurveData.isEmpty()) {
            // Given the guard at the top, this branch runs whenever the stored data is complete;
            // it refreshes the curves and type but keeps the stored result list.
            enhanceDataDTO.setFrequencyLeftCurveData(leftCurveData);
            enhanceDataDTO.setFrequencyRightCurveData(rightCurveData);
            enhanceDataDTO.setEarScanFrequencyLeftCurveData(earScanLeftCurveData);
            enhanceDataDTO.setEarScanFrequencyRightCurveData(earScanRightCurveData);
            enhanceDataDTO.setEnhanceType(enhanceType);
        }

        // The entity is saved before the tip and chart use it.
        HearingEnhancementViewModel.saveEntityAsync(detectionInfo);
        loadEnhancementTip();
        initRadarChart();
    }


    /**
     * True only when an Activity is found by unwrapping hostActivity through its base contexts,
     * that activity is neither finishing nor destroyed, and the fragment is added. A null
     * hostActivity gives false.
     */
    public final boolean isActivityAlive() {
        Activity activity = null;
        // The loop stops at the first Activity in the chain; a FragmentActivity is itself one, so
        // the first step usually ends it.
        for (Context context = hostActivity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (!(context instanceof Activity)) {
                continue;
            }
            activity = (Activity) context;
            break;
        }
        return activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && isAdded();
    }

    /**
     * Starts an icon's animated drawable from its first frame with the looping callback and makes
     * the icon visible. Other drawables are only made visible.
     */
    public final void startIconAnimation(ImageView icon) {
        if (null != icon) {
            Drawable drawable = icon.getDrawable();
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
                // Stopping and clearing first ensures that the drawable holds exactly one callback
                // and restarts from the start.
                animatedVectorDrawable.stop();
                animatedVectorDrawable.clearAnimationCallbacks();
                // The callback restarts the drawable whenever it ends.
                animatedVectorDrawable.registerAnimationCallback(animationEndCallback);
                animatedVectorDrawable.start();
            }
            // The icon is shown even when its drawable is not animated.
            icon.setVisibility(android.view.View.VISIBLE);
        }
    }

    /**
     * Stops an icon's animated drawable and removes its callbacks so the looping callback cannot
     * restart it, then hides the icon.
     */
    public static void hideAnimatedIcon(ImageView icon) {
        if (null != icon) {
            Drawable drawable = icon.getDrawable();
            if (drawable instanceof AnimatedVectorDrawable) {
                AnimatedVectorDrawable animatedVectorDrawable = (AnimatedVectorDrawable) drawable;
                animatedVectorDrawable.stop();
                animatedVectorDrawable.clearAnimationCallbacks();
            }
            // GONE also frees the icon's layout space.
            icon.setVisibility(View.GONE);
        }
    }

    static {
        // The order here sets the radar axis order.
        FREQUENCY_LIST = new ArrayList(Arrays.asList(
                80.0f,
                10000.0f,
                4800.0f,
                2400.0f,
                1200.0f,
                250.0f
        ));

        // Ascending copy of the same values.
        FREQUENCY_ARRAY = new float[]{80.0f, 250.0f, 1200.0f, 2400.0f, 4800.0f, 10000.0f};

        // Holds six entries of 10.
        RADAR_ENTRIES = new ArrayList();
        for (int i = 0; i < FREQUENCY_LIST.size(); i++) {
            RADAR_ENTRIES.add(new RadarEntry(10.0f));
        }

        // The weights sum to 70: 7.5 for 80 and 250 Hz, 12.5 for 1200 and 2400 Hz, 15 for 4800 and
        // 10000 Hz.
        FREQUENCY_WEIGHTS = new HashMap();
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(0), 7.5f);   // 80Hz
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(1), 15.0f); // 10000Hz
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(2), 15.0f); // 4800Hz
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(3), 12.5f); // 2400Hz
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(4), 12.5f); // 1200Hz
        FREQUENCY_WEIGHTS.put((Float) FREQUENCY_LIST.get(5), 7.5f);  // 250Hz

        ArrayList xAxisLabels = new ArrayList();
        xAxisLabels.add(Integer.valueOf(2131887772));
        xAxisLabels.add(Integer.valueOf(2131887794));
        xAxisLabels.add(Integer.valueOf(2131887774));
        xAxisLabels.add(Integer.valueOf(2131887766));
        xAxisLabels.add(Integer.valueOf(2131887773));
        xAxisLabels.add(Integer.valueOf(2131887775));
    }
}
