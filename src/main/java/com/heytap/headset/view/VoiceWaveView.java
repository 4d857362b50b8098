/*
 * Animates a row of vertical lines as a voice wave. init fills a keyed table of 76 slots: 8 flat
 * slots, then 60 columns that each hold a chain of height keyframes, then 8 more flat slots.
 * onMeasure spreads the slots evenly across the width. startWave sets every slot's height to
 * minHeight and runs a 250 ms intro that grows each column toward its first keyframe; the callback
 * it hands to PauseAnimatorListener builds one sequential AnimatorSet per column. All animators
 * write into the shared heights table and call invalidate, and onDraw draws one centred line per
 * entry, while stopWave and fadeOut stop the wave or ease it back to minHeight.
 */
package com.heytap.headset.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.heytap.headset.R;

import app.common.util.log.LogHelper;
import app.headset.ui.widget.PauseAnimatorListener;
import app.headset.ui.widget.ResultCallback;
import app.headset.ui.widget.WaveAnimatorListener;

/**
 * Draws a row of vertical lines whose heights are animated to form a voice wave.
 */
public class VoiceWaveView extends View {
    private static final String TAG = "VoiceWaveView";
    public Paint startPaint = null;
    public Paint centerPaint = null;
    public Paint endPaint = null;

    /**
     * Gap in pixels between neighbouring lines, computed in onMeasure; it stays 0 until the view
     * is measured.
     */
    public float spacing;
    public float lineWidth;
    /**
     * Raw width taken from the width MeasureSpec, kept by onMeasure to derive spacing.
     */
    public float measuredWidth;
    /**
     * Height of the band onDraw centres each line in; only setMaxHeight sets it, so it is 0 until
     * then.
     */
    public float maxHeight;
    /**
     * Floor height in pixels: startWave seeds every slot with it, flat slots stay at it, and
     * fadeOut eases heights back down to it.
     */
    public int minHeight;
    /**
     * Pixel unit that keyframe values are multiplied by; a keyframe value of 1.0 with scale 0.6
     * and amplitude 0.9 yields 0.54 × baseHeight.
     */
    public float baseHeight;
    /**
     * Overall height multiplier used by both the intro and the keyframe animators.
     */
    public float amplitude;
    public PathInterpolator interpolator;
    /**
     * Created by fadeOut; stopWave and the wave-start callback both cancel it so it stops
     * overwriting heights.
     */
    public ValueAnimator fadeAnimator;
    /**
     * Intro animator of startWave; cancelPauseAnimation is the only method in this class that
     * cancels it.
     */
    public ValueAnimator pauseAnimator;

    /**
     * Next free key for columns; each added slot advances it by one, and init reads it before
     * addColumn runs, so each WaveColumn.index equals its own key.
     */
    public int columnIndex;
    /**
     * Slot table keyed 0..75 after init; null entries are flat slots with no animation, and its
     * size drives spacing and the paint choice in onDraw.
     */
    public SparseArray<WaveColumn> columns;

    /**
     * Current pixel height per slot, keyed like columns; animators write it by position with
     * setValueAt, which works because startWave inserts keys 0..size-1 in order, so position and
     * key coincide.
     */
    public SparseArray<Integer> heights;

    /**
     * Set true at the start of startWave and false in stopWave; startWave returns early while it
     * is true, and keyframe updates are dropped while it is false.
     */
    public boolean running;
    /**
     * One AnimatorSet per animated slot, keyed by slot key, so stopWave can cancel them all.
     */
    public SparseArray<Animator> animators;

    /**
     * Attached to every column AnimatorSet that startWave builds.
     */
    public Animator.AnimatorListener animationListener = new WaveAnimatorListener(this);

    /**
     * Every constructor calls init, so the paints, slots and tables are ready however the view is
     * created.
     */
    public VoiceWaveView(Context context) {
        super(context);
        this.init();
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public VoiceWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public static boolean isRunning(VoiceWaveView view) {
        return view.running;
    }

    /**
     * Paint setup follows the lineWidth lookup because each paint copies it as the stroke width;
     * built earlier, the strokes would draw with width 0, which Android renders as a hairline.
     */
    public final void init() {
        this.lineWidth = this.getContext().getResources().getDimension(R.dimen.hearing_detection_voice_wave_single_line_width);
        this.baseHeight = this.getContext().getResources().getDimension(R.dimen.wave_view_base_height);
        this.running = false;
        this.amplitude = 0.9f;
        // Control points (0.33, 0) and (0.67, 1) give a symmetric ease-in-out curve.
        this.interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);

        this.columns = new SparseArray<>();
        this.heights = new SparseArray<>();
        this.animators = new SparseArray<>();

        // startPaint and endPaint share the grey colour and are used for the eight flat slots at
        // each end; centerPaint colours the animated slots in between.
        this.startPaint = new Paint();
        this.startPaint.setAntiAlias(true);
        this.startPaint.setStyle(Paint.Style.STROKE);
        this.startPaint.setStrokeWidth(this.lineWidth);
        this.startPaint.setColor(this.getContext().getColor(R.color.normal_grey));

        this.centerPaint = new Paint();
        this.centerPaint.setAntiAlias(true);
        this.centerPaint.setStyle(Paint.Style.STROKE);
        this.centerPaint.setStrokeWidth(this.lineWidth);
        this.centerPaint.setColor(this.getContext().getColor(R.color.color_37d7d5));

        this.endPaint = new Paint();
        this.endPaint.setAntiAlias(true);
        this.endPaint.setStyle(Paint.Style.STROKE);
        this.endPaint.setStrokeWidth(this.lineWidth);
        this.endPaint.setColor(this.getContext().getColor(R.color.normal_grey));

        // Keys 0..7 become flat slots, so the first WaveColumn below gets index 8.
        this.addSpacer(8);
        // The chain returns to its start, 1.81 → 1.02 → 3.27 → 1.81, over 233 + 411 + 356 = 1000
        // ms, so the column finishes at the height it began from.
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 233, 1.81f, 1.02f,
                        0, 411, 1.02f, 3.27f,
                        0, 356, 3.27f, 1.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 1.17f, 2.86f,
                        0, 256, 2.86f, 0.611f,
                        0, 244, 0.611f, 1.17f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 1.71f, 3.42f,
                        0, 533, 3.42f, 1.71f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 2.25f, 4.44f,
                        0, 533, 4.44f, 2.25f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 322, 4.01f, 7.74f,
                        0, 450, 7.74f, 2.14f,
                        0, 228, 2.14f, 4.01f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 4.08f, 8.84f,
                        0, 700, 8.84f, 4.08f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 6.35f, 11.22f,
                        0, 550, 11.22f, 4.79f,
                        0, 150, 4.79f, 6.35f)));
        // Unlike most columns, whose durations sum to 1000 ms, this chain lasts 467 + 553 = 1020
        // ms.
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 9.18f, 12.29f,
                        0, 553, 12.29f, 9.18f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 200, 7.81f, 9.82f,
                        0, 444, 9.82f, 5.68f,
                        0, 356, 5.68f, 7.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 6.67f, 4.71f,
                        0, 322, 4.71f, 6.67f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 340, 4.55f, 2.69f,
                        0, 660, 2.69f, 4.55f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 3.15f, 1.73f,
                        0, 322, 1.73f, 3.15f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 433, 1.41f, 3.15f,
                        0, 567, 3.15f, 1.41f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 356, 2.58f, 4.73f,
                        0, 644, 4.73f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 400, 5.61f, 4.95f,
                        0, 600, 4.95f, 5.61f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 2.58f, 3.95f,
                        0, 500, 3.95f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 667, 1.41f, 3.15f,
                        0, 333, 3.15f, 1.41f)));
        // Keys 25..41 repeat the keyframes of keys 8..24 in the same order; these are the slots
        // scaled by 0.7 in the intro and keyframe animators.
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 233, 1.81f, 1.02f,
                        0, 411, 1.02f, 3.27f,
                        0, 356, 3.27f, 1.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 1.17f, 2.86f,
                        0, 256, 2.86f, 0.611f,
                        0, 244, 0.611f, 1.17f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 1.71f, 3.42f,
                        0, 533, 3.42f, 1.71f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 2.25f, 4.44f,
                        0, 533, 4.44f, 2.25f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 322, 4.01f, 7.74f,
                        0, 450, 7.74f, 2.14f,
                        0, 228, 2.14f, 4.01f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 4.08f, 8.84f,
                        0, 700, 8.84f, 4.08f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 6.35f, 11.22f,
                        0, 550, 11.22f, 4.79f,
                        0, 150, 4.79f, 6.35f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 9.18f, 12.29f,
                        0, 553, 12.29f, 9.18f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 200, 7.81f, 9.82f,
                        0, 444, 9.82f, 5.68f,
                        0, 356, 5.68f, 7.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 6.67f, 4.71f,
                        0, 322, 4.71f, 6.67f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 340, 4.55f, 2.69f,
                        0, 660, 2.69f, 4.55f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 3.15f, 1.73f,
                        0, 322, 1.73f, 3.15f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 433, 1.41f, 3.15f,
                        0, 567, 3.15f, 1.41f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 356, 2.58f, 4.73f,
                        0, 644, 4.73f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 400, 5.61f, 4.95f,
                        0, 600, 4.95f, 5.61f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 2.58f, 3.95f,
                        0, 500, 3.95f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 667, 1.41f, 3.15f,
                        0, 333, 3.15f, 1.41f)));
        // Keys 42..50 replay the keyframes of keys 16 down to 8, and keys 51..67 replay keys 24
        // down to 8, mirroring the earlier run.
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 200, 7.81f, 9.82f,
                        0, 444, 9.82f, 5.68f,
                        0, 356, 5.68f, 7.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 9.18f, 12.29f,
                        0, 553, 12.29f, 9.18f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 6.35f, 11.22f,
                        0, 550, 11.22f, 4.79f,
                        0, 150, 4.79f, 6.35f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 4.08f, 8.84f,
                        0, 700, 8.84f, 4.08f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 322, 4.01f, 7.74f,
                        0, 450, 7.74f, 2.14f,
                        0, 228, 2.14f, 4.01f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 2.25f, 4.44f,
                        0, 533, 4.44f, 2.25f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 1.71f, 3.42f,
                        0, 533, 3.42f, 1.71f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 1.17f, 2.86f,
                        0, 256, 2.86f, 0.611f,
                        0, 244, 0.611f, 1.17f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 233, 1.81f, 1.02f,
                        0, 411, 1.02f, 3.27f,
                        0, 356, 3.27f, 1.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 667, 1.41f, 3.15f,
                        0, 333, 3.15f, 1.41f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 2.58f, 3.95f,
                        0, 500, 3.95f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 400, 5.61f, 4.95f,
                        0, 600, 4.95f, 5.61f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 356, 2.58f, 4.73f,
                        0, 644, 4.73f, 2.58f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 433, 1.41f, 3.15f,
                        0, 567, 3.15f, 1.41f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 3.15f, 1.73f,
                        0, 322, 1.73f, 3.15f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 340, 4.55f, 2.69f,
                        0, 660, 2.69f, 4.55f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 678, 6.67f, 4.71f,
                        0, 322, 4.71f, 6.67f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 200, 7.81f, 9.82f,
                        0, 444, 9.82f, 5.68f,
                        0, 356, 5.68f, 7.81f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 9.18f, 12.29f,
                        0, 553, 12.29f, 9.18f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 6.35f, 11.22f,
                        0, 550, 11.22f, 4.79f,
                        0, 150, 4.79f, 6.35f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 300, 4.08f, 8.84f,
                        0, 700, 8.84f, 4.08f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 322, 4.01f, 7.74f,
                        0, 450, 7.74f, 2.14f,
                        0, 228, 2.14f, 4.01f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 2.25f, 4.44f,
                        0, 533, 4.44f, 2.25f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 467, 1.71f, 3.42f,
                        0, 533, 3.42f, 1.71f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 500, 1.17f, 2.86f,
                        0, 256, 2.86f, 0.611f,
                        0, 244, 0.611f, 1.17f)));
        this.addColumn(new WaveColumn(this.columnIndex,
                this.createSegments(0, 233, 1.81f, 1.02f,
                        0, 411, 1.02f, 3.27f,
                        0, 356, 3.27f, 1.81f)));
        // Keys 68..75 become flat slots, giving 76 slots in all, which onDraw paints with
        // endPaint.
        this.addGap(8);
    }

    /**
     * Appends count null slots; the animators skip them and onDraw draws them at whatever heights
     * holds, minHeight once startWave has run.
     */
    public final void addSpacer(int count) {
        for (int i = 0; i < count; i++) {
            this.columns.put(this.columnIndex, null);
            this.columnIndex++;
        }
    }

    /**
     * Same effect as addSpacer; init uses it for the trailing eight slots.
     */
    public final void addGap(int count) {
        for (int i = 0; i < count; i++) {
            this.columns.put(this.columnIndex, null);
            this.columnIndex++;
        }
    }

    /**
     * The caller must build the column with the current columnIndex as its index, because the
     * update listeners write heights at that index.
     */
    public final void addColumn(WaveColumn column) {
        this.columns.put(this.columnIndex, column);
        this.columnIndex++;
    }

    public void start() {
        startWave();
    }

    /**
     * Clearing running first makes keyframe frames that still arrive return without writing.
     * Cancelling an AnimatorSet also notifies its listeners, including animationListener. Heights
     * are left as they are, and pauseAnimator is not touched here.
     */
    public void stopWave() {
        this.running = false;
        if (this.animators != null) {
            for (int i = 0; i < this.animators.size(); i++) {
                Animator animator = this.animators.get(this.animators.keyAt(i));
                if (animator != null) {
                    animator.cancel();
                }
            }
            // Emptied after the loop, so the next startWave begins with an empty map.
            this.animators.clear();
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator.cancel();
        }
    }

    /**
     * While running, a repeated call does nothing. Otherwise it seeds heights with one minHeight
     * entry per slot (76 after init), so every later setValueAt finds an entry, and then starts
     * the intro.
     */
    public void startWave() {
        if (this.running) {
            return;
        }
        int size = columns.size();
        this.heights.clear();
        for (int i = 0; i < size; i++) {
            this.heights.put(i, minHeight);
        }
        // Set before the intro so that a second startWave during the 250 ms ramp returns early.
        this.running = true;
        this.startPauseAnimation(result -> {
                for (int i = 0; i < columns.size(); i++) {
                    WaveColumn column = columns.get(i);
                    // Flat slots from addSpacer and addGap are null and get no animator, so their
                    // heights stay at minHeight.
                    if (column == null || column.segments == null) {
                        continue;
                    }
                    AnimatorSet animatorSet = new AnimatorSet();
                    ValueAnimator[] animators = new ValueAnimator[column.segments.size()];
                    // Segment keys run 0..n-1 in insertion order, so valueAt(j) returns keyframes
                    // in createSegments order, and playSequentially chains them; for key 8 that is
                    // 233, 411 and 356 ms back to back.
                    for (int j = 0; j < column.segments.size(); j++) {
                        WaveKeyframe segment = column.segments.valueAt(j);
                        animators[j] = createAnimator(column.index, segment);
                    }
                    animatorSet.playSequentially(animators);
                    animatorSet.addListener(animationListener);
                    animatorSet.start();
                    VoiceWaveView.this.animators.put(i, animatorSet);
                }
                // A fade still running would keep writing heights from its snapshot, so it is
                // stopped once the keyframe animators take over.
                if (fadeAnimator != null) {
                    fadeAnimator.cancel();
                }
        });
    }

    /**
     * Removing the listeners before cancel means the PauseAnimatorListener gets neither of the
     * cancel and end notifications that cancel() would send.
     */
    public static void cancelPauseAnimation(VoiceWaveView view) {
        if (view.pauseAnimator != null) {
            view.pauseAnimator.removeAllListeners();
            view.pauseAnimator.cancel();
        }
    }

    /**
     * Each call replaces pauseAnimator with a new 0→1 ramp that raises every animated slot from 0
     * toward its first keyframe's starting height. It then gives resultCallback, together with
     * this view, to a PauseAnimatorListener.
     */
    public void startPauseAnimation(final ResultCallback resultCallback) {
        this.pauseAnimator = ValueAnimator.ofFloat(0F, 1F);
        this.pauseAnimator.setDuration(250L);
        this.pauseAnimator.setInterpolator(this.interpolator);
        this.pauseAnimator.setRepeatCount(0);
        this.pauseAnimator.addUpdateListener(animation -> {
                    try {
                        Object value = animation.getAnimatedValue();
                        if (!(value instanceof Float)) {
                            return;
                        }
                        float percent = (Float) value;
                        for (int i = 0; i < VoiceWaveView.this.columns.size(); i++) {
                            WaveColumn column = columns.get(i);
                            if (column == null || column.segments == null) {
                                continue;
                            }
                            // columns 25..41 are scaled higher than the rest
                            float m = 0.6f;
                            // With 0.7 instead of 0.6, a slot here ends up about 1.17 times as
                            // tall as the same keyframe would be elsewhere.
                            if (i >= 25 && i < 42) {
                                m = 0.7f;
                            }
                            WaveKeyframe keyframe = column.segments.valueAt(0);
                            // At percent 1 this equals the first value createAnimator produces for
                            // the column, so the hand-off is continuous. For key 8 with fromValue
                            // 1.81 and baseHeight 10 px: 1.81 × 1 × 10 × 0.6 × 0.9 = 9.774,
                            // truncated to 9.
                            int height = (int) (keyframe.fromValue * percent * baseHeight * m * amplitude);
                            VoiceWaveView.this.heights.setValueAt(i, height);
                        }
                        // Redraws once per frame, after all slots are updated.
                        invalidate();
                    } catch (Exception e) {
                        // The exception is logged and swallowed, so a failing frame does not
                        // escape the animation callback.
                        LogHelper.logException(e, LogHelper.newMessage("mPauseValueAnimator value update listener throws Exception:"), TAG);
                    }
                }
        );
        this.pauseAnimator.addListener(new PauseAnimatorListener(this, resultCallback));
        this.pauseAnimator.start();
    }

    /**
     * Fading again cancels the previous fade through stopWave, and the new fade starts from the
     * partly faded heights. No interpolator is set, so ValueAnimator's default
     * accelerate-decelerate curve applies over the 800 ms.
     */
    public void fadeOut() {
        this.stopWave();
        // A clone is needed because the listener writes into heights; reading heights directly
        // would compound the reduction on every frame.
        final SparseArray<Integer> source = this.heights.clone();
        this.fadeAnimator = ValueAnimator.ofFloat(1F, 0F);
        this.fadeAnimator.setDuration(800L);
        this.fadeAnimator.setRepeatCount(0);
        this.fadeAnimator.addUpdateListener(animation -> {
                    try {
                        Object value = animation.getAnimatedValue();
                        if (!(value instanceof Float)) {
                            return;
                        }
                        float percent = (Float) value;
                        for (int i = 0; i < source.size(); i++) {
                            int height = source.valueAt(i);
                            if (height > VoiceWaveView.this.minHeight) {
                                // Interpolates between minHeight and the snapshot: with height 9,
                                // minHeight 2 and percent 0.5, (9 − 2) × 0.5 + 2 = 5.5, truncated
                                // to 5. At percent 0 every slot is exactly minHeight.
                                int newValue = (int) ((height - VoiceWaveView.this.minHeight) * percent + VoiceWaveView.this.minHeight);
                                VoiceWaveView.this.heights.setValueAt(i, newValue);
                            } else {
                                VoiceWaveView.this.heights.setValueAt(i, VoiceWaveView.this.minHeight);
                            }
                        }
                        invalidate();
                    } catch (Exception e) {
                        LogHelper.logException(e, LogHelper.newMessage("mPauseValueAnimator value update listener throws Exception:"), TAG);
                    }
                }
        );
        this.fadeAnimator.start();
    }

    /**
     * Builds the animator for one keyframe. It runs from fromValue to toValue after startDelay,
     * with the shared ease curve, and writes the scaled value into heights at index on every
     * frame. startWave chains these inside an AnimatorSet.
     */
    public ValueAnimator createAnimator(final int index, WaveKeyframe waveKeyframe) {
        final ValueAnimator animator = ValueAnimator.ofFloat(waveKeyframe.fromValue, waveKeyframe.toValue);
        animator.setInterpolator(this.interpolator);
        animator.setRepeatCount(0);
        animator.setStartDelay(waveKeyframe.startDelay);
        animator.setDuration(waveKeyframe.duration);
        animator.addUpdateListener(animation -> {
                        try {
                            // After stopWave clears running, late frames are ignored, so cancelled
                            // chains cannot overwrite heights during a fade.
                            if (!running) {
                                return;
                            }
                            Object value = animator.getAnimatedValue();
                            if (!(value instanceof Float)) {
                                return;
                            }
                            float evaluateValue = (Float) value;
                            float k = 0.6f;
                            if (index >= 25 && index < 42) {
                                k = 0.7f;
                            }
                            // Scaling matches the intro: value 3.27 on key 8 with baseHeight 10 px
                            // gives 3.27 × 10 × 0.6 × 0.9 = 17.658, truncated to 17 px.
                            int height = (int) (evaluateValue * baseHeight * k * amplitude);
                            heights.setValueAt(index, height);
                            invalidate();
                        } catch (Exception e) {
                            LogHelper.logException(e, LogHelper.newMessage("createValueAnimator , update listener throws Exception:"), TAG);
                        }
        });
        return animator;
    }

    // arguments come in groups of four: start delay, duration, from value, to value
    public WaveKeyframe[] createSegments(Object... segments) {
        // No arguments returns null, and WaveColumn then keeps an empty segment map. Arguments
        // past the last full group of four are dropped by the integer division. Positions one and
        // two must box to Integer and positions three and four to Float; a literal 2 in a value
        // position boxes to Integer and fails the float cast with ClassCastException.
        if (segments == null || segments.length == 0) {
            return null;
        }
        WaveKeyframe[] result = new WaveKeyframe[segments.length / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = new WaveKeyframe(
                    (int) segments[i * 4],
                    (int) segments[i * 4 + 1],
                    (float) segments[i * 4 + 2],
                    (float) segments[i * 4 + 3]
            );
        }
        return result;
    }

    /**
     * Takes effect on the next animator frame; heights already stored are not rescaled.
     */
    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }

    /**
     * Read when startWave seeds heights and on every fade frame, so a change after startWave
     * leaves the seeded flat slots at the old value.
     */
    public void setMinHeight(int height) {
        this.minHeight = height;
    }

    /**
     * Used only to centre lines in onDraw; it does not limit heights, so a line taller than
     * maxHeight gets a negative top.
     */
    public void setMaxHeight(int height) {
        this.maxHeight = height;
    }

    /**
     * Detaching stops the column chains and any fade.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stopWave();
    }

    /**
     * Walks heights in key order and draws each slot as a vertical line centred in the maxHeight
     * band, stepping x by lineWidth + spacing. Before the first startWave, heights is empty and
     * nothing is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = 0;
        for (int i = 0; i < heights.size(); i++) {
            int key = this.heights.keyAt(i);
            int height = this.heights.get(key);
            // For example, maxHeight 40 and height 10 give top 15, so the line spans y 15..25.
            int top = (int) ((maxHeight - height) / 2.0f);
            // Positions 0..7 and the last eight (68..75 with 76 slots) are the flat slots;
            // everything between uses centerPaint.
            if (i < 8) {
                canvas.drawLine(left, top, left, top + height, this.startPaint);
            } else if (i >= columns.size() - 8) {
                canvas.drawLine(left, top, left, top + height, this.endPaint);
            } else {
                canvas.drawLine(left, top, left, top + height, this.centerPaint);
            }
            // left is kept as an int, so the fractional part of each step is dropped: with
            // lineWidth 4 and spacing 6.08, each step adds exactly 10.
            left = (int) (this.lineWidth + this.spacing + left);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used whatever the measure mode.
        this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int size = this.columns.size();
        // Solves size × lineWidth + (size − 1) × spacing = width: with width 760 px, lineWidth 4
        // px and 76 slots, (760 − 304) / 75 = 6.08 px. init always creates 76 slots, so the
        // divisor is never zero.
        this.spacing = (this.measuredWidth - size * this.lineWidth) / (size - 1);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * One animated slot: its key in columns plus its keyframes, stored under keys 0..n-1 in the
     * order given.
     */
    public class WaveColumn {
        public int index;
        /**
         * Counter for the next segment key; after construction it equals the number of keyframes.
         */
        public int startKey;
        public SparseArray<WaveKeyframe> segments;

        public WaveColumn(int index, WaveKeyframe... segments) {
            this.index = index;
            this.segments = new SparseArray<>();
            // A null or empty argument leaves segments as an empty map rather than null.
            if (segments == null || segments.length == 0) {
                return;
            }
            for (WaveKeyframe segment : segments) {
                this.segments.put(this.startKey, segment);
                this.startKey++;
            }
        }

    }

    /**
     * One step of a column's chain: a move from fromValue to toValue over duration ms after
     * startDelay ms. The values are unitless multipliers of baseHeight.
     */
    public class WaveKeyframe {
        public int startDelay;
        public int duration;
        public float fromValue;
        public float toValue;

        public WaveKeyframe(int startDelay, int duration, float from, float to) {
            this.startDelay = startDelay;
            this.duration = duration;
            this.fromValue = from;
            this.toValue = to;
        }
    }
}
