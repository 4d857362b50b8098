/*
 * Draws a horizontal seek bar: a rounded track split at the thumb into a filled part and an
 * unfilled part, with a ringed circular thumb on top, and progress on a 0 to 100 scale. onMeasure
 * derives the pixel span trackStart..trackEnd, inset by the thumb radius. onDraw and the touch
 * handler convert between progress and thumb x through that span, so measuring must happen before
 * either gives meaningful positions. Touches either drag the thumb or, when tap-to-seek is on,
 * jump it to the finger. The listener is cast to SeekBarCallback, and touches reach into its
 * fragment to fade the guide animation, record when tracking started and push the final value on
 * release.
 */
package com.oplus.melody.ui.component.hearingenhance.widget;

import detecting.GuideFadeOutListener;
import detecting.HearingEnhancementDetectingFragmentV2;
import detecting.SeekBarCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.oplus.melody.common.util.LogUtil;

import attrs.Styleable;

public class GradientSeekBar extends View {

    public interface OnProgressChangedListener {
    }

    public final int cornerRadius;
    public LinearGradient primaryShader;
    public final int progressColor;
    public final Paint progressPaint;
    /**
     * Always 100, since the minimum is fixed at zero; it is used as the divisor or multiplier for
     * every progress-to-pixel conversion.
     */
    public final float progressRange;
    public LinearGradient secondaryShader;
    public final int thumbColor;
    public final int thumbRadius;
    /**
     * Horizontal gap between the thumb and the finger, captured on ACTION_DOWN, so a drag moves
     * the thumb by the finger's delta instead of snapping its center under the finger.
     */
    public float touchOffset;
    public float trackEnd;
    public final int trackHeight;
    public float trackStart;
    public float trackWidth;
    public final boolean useGradient;
    public final int unfilledColor;
    public final Paint unfilledPaint;
    public final float maxProgress = 100.0f;
    public float progress = 50.0f;
    public float thumbX = 0.0f;
    /**
     * While true, onDraw keeps the touch-driven thumbX instead of recomputing it from progress.
     */
    public boolean isDragging = false;
    public final boolean tapToSeek;
    public OnProgressChangedListener onProgressChangedListener = null;
    public final RectF trackRect = new RectF();

    public GradientSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.progressRange = this.maxProgress - 0.0f;
        // Attributes are read by index in the Styleable.GradientSeekBar array. The pixel defaults
        // are 48 for track height and 36 for thumb radius, and the corner radius defaults to half
        // the track height, which gives fully rounded ends.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleable.GradientSeekBar, 0, 0);
        this.trackHeight = obtainStyledAttributes.getDimensionPixelSize(4, 48);
        this.thumbRadius = obtainStyledAttributes.getDimensionPixelSize(6, 36);
        this.cornerRadius = obtainStyledAttributes.getDimensionPixelSize(1, this.trackHeight / 2);
        this.progressColor = obtainStyledAttributes.getColor(2, -13811479);
        this.unfilledColor = obtainStyledAttributes.getColor(0, -1644826);
        this.thumbColor = obtainStyledAttributes.getColor(5, -13811479);
        this.tapToSeek = obtainStyledAttributes.getBoolean(7, false);
        this.useGradient = obtainStyledAttributes.getBoolean(3, false);
        obtainStyledAttributes.recycle();
        Paint paint = new Paint();
        this.progressPaint = paint;
        paint.setAntiAlias(true);
        Paint.Cap cap = Paint.Cap.ROUND;
        paint.setStrokeCap(cap);
        Paint paint2 = new Paint();
        this.unfilledPaint = paint2;
        paint2.setAntiAlias(true);
        paint2.setStrokeCap(cap);
    }

    /**
     * Checks the enabled state and the padded width, but not the thumb-radius inset. Vertically,
     * only a band of trackHeight centered in the view counts, so taps above or below the bar
     * return false.
     */
    public final boolean isEventInTrack(MotionEvent motionEvent) {
        float paddingLeft = getPaddingLeft();
        float measuredWidth = getMeasuredWidth() - getPaddingRight();
        float measuredHeight = (getMeasuredHeight() - this.trackHeight) / 2.0f;
        float measuredHeight2 = (getMeasuredHeight() + this.trackHeight) / 2.0f;
        return isEnabled() && motionEvent.getX() >= paddingLeft && motionEvent.getX() <= measuredWidth && motionEvent.getY() >= measuredHeight && motionEvent.getY() <= measuredHeight2;
    }

    public final void setProgressStep(int stepCount) {
        float range = this.progressRange;
        // For example, 20 steps gives 10 * 100 / 20 = 50. The result is not clamped to the range.
        float stepProgress = (10 * range) / ((float) stepCount);
        this.progress = stepProgress;
        this.thumbX = numeric.LinearMapper.map(stepProgress, 0.0f, this.trackWidth / range, this.trackStart);
        // Routing through setProgress notifies the listener and schedules a redraw after the
        // fields above are set.
        setProgress(stepProgress);
    }

    public float getMax() {
        return this.maxProgress;
    }

    public float getMin() {
        return 0.0f;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return this.onProgressChangedListener;
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float paddingLeft = (float) getPaddingLeft();
        float measuredWidth = ((float) getMeasuredWidth()) - ((float) getPaddingRight());
        float measuredHeight = ((float) (getMeasuredHeight() - this.trackHeight)) / 2.0f;
        if (!this.isDragging) {
            // thumbX is computed from progress, scaled by pixels per unit (trackWidth / 100) and
            // offset by trackStart.
            this.thumbX = numeric.LinearMapper.map(this.progress, 0.0f, this.trackWidth / this.progressRange, this.trackStart);
        }
        Paint paint = this.progressPaint;
        paint.setColor(this.progressColor);
        paint.setShader(this.primaryShader);
        RectF rectF = this.trackRect;
        // The filled part starts at the padding edge, not at trackStart, so it extends under the
        // thumb's left half.
        rectF.set(paddingLeft, measuredHeight, this.thumbX, ((float) this.trackHeight) + measuredHeight);
        canvas.drawRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, paint);
        // The shader is cleared because the same paint is reused below for the solid thumb
        // circles.
        paint.setShader(null);
        Paint paint2 = this.unfilledPaint;
        paint2.setColor(this.unfilledColor);
        paint2.setShader(this.secondaryShader);
        rectF.set(this.thumbX, measuredHeight, measuredWidth, ((float) this.trackHeight) + measuredHeight);
        canvas.drawRoundRect(rectF, (float) this.cornerRadius, (float) this.cornerRadius, paint2);
        paint2.setShader(null);
        float measuredHeight2 = ((float) getMeasuredHeight()) / 2.0f;
        // -1 is opaque white as an ARGB int. Drawing the thumbColor circle 5px smaller on top
        // leaves a 5px white ring, e.g. radius 36 outside and 31 inside.
        paint.setColor(-1);
        canvas.drawCircle(this.thumbX, measuredHeight2, (float) this.thumbRadius, paint);
        paint.setColor(this.thumbColor);
        canvas.drawCircle(this.thumbX, measuredHeight2, (float) (this.thumbRadius - 5), paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.useGradient) {
            // Each gradient runs from the fully transparent color to the opaque one.
            this.primaryShader = new LinearGradient(0.0f, 0.0f, ((float) getMeasuredWidth()) / 2.0f, ((float) getMeasuredWidth()) / 2.0f, new int[]{this.progressColor & 16777215, this.progressColor}, null, Shader.TileMode.MIRROR);
            this.secondaryShader = new LinearGradient(0.0f, 0.0f, ((float) getMeasuredWidth()) / 2.0f, ((float) getMeasuredWidth()) / 2.0f, new int[]{this.unfilledColor & 16777215, this.unfilledColor}, null, Shader.TileMode.MIRROR);
        }
        // For a 600px-wide view with no padding and thumbRadius 36, this gives trackStart 36,
        // trackEnd 564 and trackWidth 528.
        this.trackStart = ((float) getPaddingLeft()) + ((float) this.thumbRadius);
        float measuredWidth = (((float) getMeasuredWidth()) - ((float) getPaddingRight())) - ((float) this.thumbRadius);
        this.trackEnd = measuredWidth;
        this.trackWidth = measuredWidth - this.trackStart;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        boolean tapToSeek = this.tapToSeek;
        // The action codes are MotionEvent's: 0 DOWN, 2 MOVE, 1 UP, 3 CANCEL.
        if (actionMasked != 0) {
            if (actionMasked == 2) {
                if (this.isDragging) {
                    float x = motionEvent.getX() + this.touchOffset;
                    this.thumbX = x;
                    float start = this.trackStart;
                    // The thumb is clamped to the inset track, so progress stays within 0..100
                    // while dragging.
                    if (x < start) {
                        this.thumbX = start;
                    }
                    float current = this.thumbX;
                    float end = this.trackEnd;
                    if (current > end) {
                        this.thumbX = end;
                    }
                    // For example, with trackStart 36, trackWidth 528 and thumbX 300, progress is
                    // (264 * 100) / 528 = 50.
                    this.progress = ((this.thumbX - start) * this.progressRange) / this.trackWidth + 0.0f;
                    invalidate();
                    if (this.onProgressChangedListener != null) {
                        ((SeekBarCallback) this.onProgressChangedListener).onProgressChanged(this, getProgress());
                    }
                }
            } else if (actionMasked == 1 || actionMasked == 3) {
                // Lets ancestors such as scrolling containers intercept touches again after the
                // grab begun on DOWN.
                getParent().requestDisallowInterceptTouchEvent(false);
                if (this.onProgressChangedListener != null) {
                    ((SeekBarCallback) this.onProgressChangedListener).onProgressChanged(this, getProgress());
                    // On release, the final progress is reported, pending message 101 on the
                    // fragment's handler is dropped, and the fragment's current value is pushed
                    // through updateValue, so the last value is applied right away.
                    HearingEnhancementDetectingFragmentV2 fragment = ((SeekBarCallback) this.onProgressChangedListener).fragment;
                    fragment.handler.removeMessages(101);
                    HearingEnhancementDetectingFragmentV2.updateValue(fragment, fragment.currentValue);
                }
                this.isDragging = false;
            }
        } else {
            performClick();
            // Stops the parent from stealing the gesture, e.g. as a scroll, while the finger is
            // down.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Dragging starts only when the touch lands near the thumb.
            boolean nearThumb = false;
            if (isEnabled()) {
                float measuredHeight = ((float) getMeasuredHeight()) / 2.0f;
                // The thumb center comes from progress rather than thumbX, using the same mapping
                // onDraw uses. The squared distance avoids a square root.
                float distanceSquared = (motionEvent.getX() - (this.trackStart + (((this.progress - 0.0f) * this.trackWidth) / this.progressRange))) * (motionEvent.getX() - (this.trackStart + (((this.progress - 0.0f) * this.trackWidth) / this.progressRange))) + ((motionEvent.getY() - measuredHeight) * (motionEvent.getY() - measuredHeight));
                // The hit radius is twice the thumb radius, e.g. 72px for radius 36, compared as
                // 5184 squared pixels.
                float touchRadius = (float) (this.thumbRadius * 2);
                if (distanceSquared <= touchRadius * touchRadius) {
                    nearThumb = true;
                }
            }
            this.isDragging = nearThumb;
            if (nearThumb) {
                invalidate();
            } else if (tapToSeek && isEventInTrack(motionEvent)) {
                this.isDragging = true;
                float x = motionEvent.getX();
                this.thumbX = x;
                float start = this.trackStart;
                if (x < start) {
                    this.thumbX = start;
                }
                float current = this.thumbX;
                float end = this.trackEnd;
                if (current > end) {
                    this.thumbX = end;
                }
                this.progress = ((this.thumbX - start) * this.progressRange) / this.trackWidth + 0.0f;
                invalidate();
            }
            // Guide fade-out and timing run only when this press starts a drag or lands on the
            // track with tap-to-seek on.
            if (this.isDragging || (tapToSeek && isEventInTrack(motionEvent))) {
                if (this.onProgressChangedListener != null) {
                    SeekBarCallback callback = (SeekBarCallback) this.onProgressChangedListener;
                    HearingEnhancementDetectingFragmentV2 fragment = callback.fragment;
                    LottieAnimationView lottieAnimationView = fragment.guideView;
                    boolean guideAnimating = lottieAnimationView != null && lottieAnimationView.isAnimating();
                    if (guideAnimating) {
                        LogUtil.log("HearingEnhancementDetectingFragmentV2", "onStartTrackingTouch, mGuideView fade out");
                        fragment.guideView.cancelAnimation();
                        // The guide fades from fully opaque to invisible over 500ms, and
                        // GuideFadeOutListener receives the animation's callbacks.
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        alphaAnimation.setAnimationListener(new GuideFadeOutListener(callback));
                        fragment.guideView.startAnimation(alphaAnimation);
                    }
                    fragment.trackingStartTime = System.currentTimeMillis();
                }
            }
            // After a tap-to-seek jump this is zero unless the touch was clamped. For a thumb
            // grab, it keeps the finger's offset from the last drawn thumb position.
            this.touchOffset = this.thumbX - motionEvent.getX();
        }
        // With tap-to-seek enabled, every event is consumed, even touches outside the track.
        return this.isDragging || tapToSeek || super.onTouchEvent(motionEvent);
    }

    /**
     * Only a SeekBarCallback may be passed, because every notification casts to it; any other
     * implementation throws ClassCastException on the first notify.
     */
    public void setOnSeekBarChangeListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    public void setProgress(float progress) {
        // No clamping is applied here. postInvalidate allows calling from a non-UI thread, but the
        // listener is invoked synchronously on the calling thread.
        this.progress = progress;
        if (this.onProgressChangedListener != null) {
            ((SeekBarCallback) this.onProgressChangedListener).onProgressChanged(this, getProgress());
        }
        postInvalidate();
    }
}
