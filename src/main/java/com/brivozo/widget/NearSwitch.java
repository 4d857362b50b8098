/*
 * A switch whose geometry, colors and animated values all live in a single SwitchDrawParams
 * object. The constructor fills that object from styled attributes and a dimension resource, then
 * hands it to a SwitchRenderer delegate. The delegate measures, draws, applies or animates state
 * changes, and runs the loading animation. The property getters and setters read and write the
 * same object and invalidate, so anything that sets them by name forces a redraw. A checked change
 * animates only after the view is attached and laid out; otherwise the delegate jumps straight to
 * the end state. In loading style, a touch or a hover exit starts the loading animation instead of
 * toggling.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.Switch;

import lib.common.base.util.AppLogger;
import lib.common.theme.support.switchstyle.SwitchDrawParams;
import lib.ui.Dimens;
import lib.ui.Styleables;
import lib.ui.toggle.SwitchRenderer;

public class NearSwitch extends CompoundButton implements Checkable {
    /**
     * Set by onLayout and cleared on detach; together with attached it decides whether setChecked
     * animates or applies the state at once.
     */
    public boolean laidOut;
    /**
     * Set by startAnimation; while true, repeated starts are ignored and onTouchEvent returns
     * false without toggling.
     */
    public boolean animating = false;
    public boolean attached;
    /**
     * Shared, mutable drawing state: the constructor fills it, the property setters change it, and
     * the delegate reads it on every measure and draw.
     */
    public SwitchDrawParams drawParams;
    /**
     * When true, touches and hover exits start the loading animation instead of reaching the
     * normal toggle handling.
     */
    public boolean loading = false;
    public SwitchRenderer renderer = new SwitchRenderer();
    public boolean tactileFeedbackEnabled;

    public interface OnLoadingStateChangedListener {
    }

    /**
     * Guarded by animating, so only the first call reaches the delegate; invalidate makes the next
     * onDraw show the loading state.
     */
    public void startAnimation() {
        if (!this.animating) {
            this.animating = true;
            SwitchRenderer switchRenderer = this.renderer;
            SwitchDrawParams params = this.drawParams;
            switchRenderer.delegate.startLoading(params);
            invalidate();
        }
    }

    public NearSwitch(Context context) {
        this(context, null, 0);
    }

    public NearSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.drawParams = new SwitchDrawParams();
        AppLogger.configureView(this, false);
        // The default style resource comes from the delegate, and any attribute that resolves to
        // nothing reads as 0 in the calls below.
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.Theme1Switch, defStyleAttr, this.renderer.delegate.getDefaultStyle(0, -1));
        this.drawParams.barWidth = a.getDimensionPixelSize(Styleables.Theme1Switch_barWidth, 0);
        this.drawParams.barHeight = a.getDimensionPixelSize(Styleables.Theme1Switch_barHeight, 0);
        this.drawParams.outerCircleStrokeWidth = a.getDimensionPixelSize(Styleables.Theme1Switch_outerCircleStrokeWidth, 0);
        this.drawParams.barUncheckedColor = a.getColor(Styleables.Theme1Switch_barUncheckedColor, 0);
        this.drawParams.barCheckedColor = a.getColor(Styleables.Theme1Switch_barCheckedColor, 0);
        SwitchDrawParams params = this.drawParams;
        // outerCircleWidth uses getDimensionPixelOffset, which truncates, while the other sizes
        // use getDimensionPixelSize, which rounds and keeps a non-zero size at least 1 px.
        params.outerCircleWidth = a.getDimensionPixelOffset(Styleables.Theme1Switch_outerCircleWidth, 0);
        this.drawParams.outerCircleColor = a.getColor(Styleables.Theme1Switch_outerCircleColor, 0);
        this.drawParams.outerCircleUncheckedColor = a.getColor(Styleables.Theme1Switch_outerCircleUncheckedColor, 0);
        this.drawParams.innerCircleWidth = a.getDimensionPixelSize(Styleables.Theme1Switch_innerCircleWidth, 0);
        this.drawParams.innerCircleColor = a.getColor(Styleables.Theme1Switch_innerCircleColor, 0);
        this.drawParams.circlePadding = a.getDimensionPixelSize(Styleables.Theme1Switch_circlePadding, 0);
        this.drawParams.loadingDrawable = AppLogger.getDrawable(context, a, Styleables.Theme1Switch_loadingDrawable);
        this.drawParams.barUncheckedDisabledColor = a.getColor(Styleables.Theme1Switch_barUncheckedDisabledColor, 0);
        this.drawParams.barCheckedDisabledColor = a.getColor(Styleables.Theme1Switch_barCheckedDisabledColor, 0);
        this.drawParams.innerCircleUncheckedDisabledColor = a.getColor(Styleables.Theme1Switch_innerCircleUncheckedDisabledColor, 0);
        this.drawParams.innerCircleCheckedDisabledColor = a.getColor(Styleables.Theme1Switch_innerCircleCheckedDisabledColor, 0);
        this.drawParams.outerCircleUncheckedDisabledColor = a.getColor(Styleables.Theme1Switch_outerCircleUncheckedDisabledColor, 0);
        this.drawParams.outerCircleCheckedDisabledColor = a.getColor(Styleables.Theme1Switch_outerCircleCheckedDisabledColor, 0);
        AppLogger.getDrawable(context, a, Styleables.Theme1Switch_themedCheckedDrawable);
        AppLogger.getDrawable(context, a, Styleables.Theme1Switch_themedUncheckedDrawable);
        params = this.drawParams;
        // The furthest the knob can slide: bar width minus padding on both sides minus the knob
        // width. For example, barWidth 40, circlePadding 2 and outerCircleWidth 24 give 40 - 4 -
        // 24 = 12. This line must come after all three values are read.
        params.circleMaxTranslation = (params.barWidth - (params.circlePadding * 2)) - params.outerCircleWidth;
        a.recycle();
        // switchPadding comes from a fixed dimension resource rather than the styled attributes,
        // so a theme cannot change it through Theme1Switch.
        this.drawParams.switchPadding = getContext().getResources().getDimensionPixelSize(Dimens.color_switch_padding);
        // The delegate is initialized before it is bound to this view, and both happen only after
        // drawParams is fully filled.
        this.renderer.delegate.init();
        this.renderer.delegate.bind(this);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Switch.class.getName();
    }

    @Override
    public void onDraw(Canvas canvas) {
        SwitchRenderer switchRenderer = this.renderer;
        // The checked, enabled and direction flags are read fresh on every frame, so the delegate
        // combines the live view state with whatever animated values drawParams holds.
        boolean isChecked = isChecked();
        boolean isEnabled = isEnabled();
        boolean rtl = isRtl();
        SwitchDrawParams params = this.drawParams;
        switchRenderer.delegate.draw(canvas, isChecked, isEnabled, rtl, params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass size is replaced below; super still runs for CompoundButton's own
        // measuring work.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        SwitchRenderer switchRenderer = this.renderer;
        boolean isChecked = isChecked();
        boolean rtl = isRtl();
        SwitchDrawParams params = this.drawParams;
        // The delegate updates drawParams before the size is computed from it.
        switchRenderer.delegate.measure(isChecked, rtl, params);
        // Width is barWidth + 2·|circlePadding| + 2·switchPadding, and height is
        // max(outerCircleWidth + 5, 2·switchPadding + barHeight). For example, 40, 2, 4, 24 and 20
        // give 52 × max(29, 28) = 52 × 29.
        int width = this.drawParams.barWidth + (Math.abs(this.drawParams.circlePadding) * 2);
        SwitchDrawParams measureParams = this.drawParams;
        width += measureParams.switchPadding * 2;
        setMeasuredDimension(width, Math.max(measureParams.outerCircleWidth + 5, (measureParams.switchPadding * 2) + measureParams.barHeight));
    }

    public final boolean isRtl() {
        // A layout direction of 1 is View.LAYOUT_DIRECTION_RTL.
        return getLayoutDirection() == 1;
    }

    @Override
    public void setChecked(boolean newCheckedState) {
        // An unchanged state returns early, so a running animation is not restarted and no redraw
        // is queued.
        if (newCheckedState == isChecked()) {
            return;
        }
        super.setChecked(newCheckedState);
        // Field initializers run only after the superclass constructor, so a call arriving during
        // that constructor sees renderer as null and only updates the checked flag.
        if (this.renderer != null) {
            boolean checked = isChecked();
            // With no animator, or when the view is detached or not yet laid out, any running
            // animator is cancelled and the delegate applies the final knob position directly.
            if (this.renderer.getAnimator() == null || !this.laidOut || !this.attached) {
                if (this.renderer.getAnimator() != null) {
                    this.renderer.getAnimator().cancel();
                }
                SwitchRenderer switchRenderer = this.renderer;
                SwitchDrawParams params = this.drawParams;
                switchRenderer.delegate.applyState(checked, params);
            } else if (this.attached) {
                SwitchRenderer switchRenderer = this.renderer;
                boolean isRtl = isRtl();
                SwitchDrawParams params = this.drawParams;
                switchRenderer.delegate.animateToState(this, checked, isRtl, params);
            }
            invalidate();
        }
    }

    @Override
    public void toggle() {
        // Toggling goes through setChecked, so the same animate-or-jump rules apply, and feedback
        // fires only when enabled through setTactileFeedbackEnabled.
        setChecked(!isChecked());
        if (isTactileFeedbackEnabled()) {
            AppLogger.performFeedback(this, 302);
        }
    }

    public boolean isTactileFeedbackEnabled() {
        return this.tactileFeedbackEnabled;
    }

    @Override
    public boolean dispatchHoverEvent(MotionEvent event) {
        // Action 10 is MotionEvent.ACTION_HOVER_EXIT. The event is still passed on to the
        // superclass either way.
        if (this.loading && event.getAction() == 10) {
            startAnimation();
        }
        return super.dispatchHoverEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Clearing laidOut means that after re-attaching, checked changes jump to the end state
        // until the next layout pass.
        this.laidOut = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.laidOut = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch unconsumed, so in loading style, or once loading has
        // started, the switch never toggles from a tap.
        if (this.loading) {
            startAnimation();
            return false;
        } else if (this.animating) {
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * The getters and setters below expose drawParams fields as named properties; each setter
     * invalidates so every change is redrawn.
     */
    public int getBarColor() {
        return this.drawParams.barColor;
    }

    public float getCircleScale() {
        return this.drawParams.circleScale;
    }

    public float getCircleScaleX() {
        return this.drawParams.circleScaleX;
    }

    public int getCircleTranslation() {
        return this.drawParams.circleTranslation;
    }

    public float getInnerCircleAlpha() {
        return this.drawParams.innerCircleAlpha;
    }

    public float getLoadingAlpha() {
        return this.drawParams.loadingAlpha;
    }

    public float getLoadingRotation() {
        return this.drawParams.loadingRotation;
    }

    public float getLoadingScale() {
        return this.drawParams.loadingScale;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // Ending rather than cancelling a started animator makes it finish at its end values, so
        // the knob shows the final state immediately.
        if (this.renderer.getAnimator() != null && this.renderer.getAnimator().isStarted()) {
            this.renderer.getAnimator().end();
        }
    }

    public void setBarColor(int barColor) {
        this.drawParams.barColor = barColor;
        invalidate();
    }

    public void setCircleScale(float circleScale) {
        this.drawParams.circleScale = circleScale;
        invalidate();
    }

    public void setCircleScaleX(float circleScaleX) {
        this.drawParams.circleScaleX = circleScaleX;
        invalidate();
    }

    public void setCircleTranslation(int circleTranslation) {
        this.drawParams.circleTranslation = circleTranslation;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setInnerCircleAlpha(float innerCircleAlpha) {
        this.drawParams.innerCircleAlpha = innerCircleAlpha;
        invalidate();
    }

    public void setLoadingAlpha(float loadingAlpha) {
        this.drawParams.loadingAlpha = loadingAlpha;
        invalidate();
    }

    public void setLoadingRotation(float loadingRotation) {
        this.drawParams.loadingRotation = loadingRotation;
        invalidate();
    }

    public void setLoadingScale(float loadingScale) {
        this.drawParams.loadingScale = loadingScale;
        invalidate();
    }

    /**
     * Only stores the flag; it takes effect on the next touch or hover exit.
     */
    public void setLoadingStyle(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadingStateChangedListener(OnLoadingStateChangedListener listener) {
    }

    /**
     * Read by toggle to decide whether to perform haptic feedback.
     */
    public void setTactileFeedbackEnabled(boolean enabled) {
        this.tactileFeedbackEnabled = enabled;
    }
}
