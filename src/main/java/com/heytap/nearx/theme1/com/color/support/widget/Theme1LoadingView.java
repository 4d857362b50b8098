/*
 * Draws a circular loading indicator made of a full background ring and a 60-degree arc whose
 * start angle is set through setStartAngle. The constructor reads the configured size, colours and
 * size type once from styled attributes. onSizeChanged turns the view size and stroke width into
 * the ring geometry that onDraw uses. A repeating ValueAnimator is created lazily, started on
 * attach or when the view becomes visible, cancelled when hidden, and released on detach. The
 * animatorCreated and animatorStarted flags keep these callbacks from creating or starting it
 * twice.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import c.h.h.t;

import lib.res.Attrs;
import lib.res.Colors;
import lib.res.Dimens;
import lib.res.Strings;
import lib.res.Styleables;
import lib.ui.common.util.AppLogger;
import lib.ui.theme.color.support.internal.view.access.helper.AccessibilityTouchHelper;
import lib.ui.theme.color.support.internal.view.loading.LoadingAccessibilityCallback;
import lib.ui.theme.color.support.internal.view.loading.LoadingAnimatorUpdateListener;

@Deprecated
public class Theme1LoadingView extends View {

    static {
        Theme1LoadingView.class.getSimpleName();
    }

    public int radius;

    public int loadingWidth = 0;
    public int loadingHeight = 0;
    /**
     * Selects the stroke width in the constructor: 1 gives the medium stroke, 2 the large one, and
     * any other value keeps the small one.
     */
    public int loadingType = 1;

    public Paint loadingPaint;
    public Paint bgPaint;
    public int strokeWidth = 0;
    public int smallStrokeWidth;
    public int mediumStrokeWidth;
    public int largeStrokeWidth;

    public RectF arcBounds;
    public int centerX;
    public int centerY;
    public float circleRadius;

    /**
     * Start of the arc in degrees, as passed to drawArc. The canvas is rotated by -90 first, so 0
     * places the arc's start at the top of the ring.
     */
    public float startAngle;

    public String accessibilityText = null;

    /**
     * Set once initAnimator has run, and cleared on detach so that a later attach builds a fresh
     * animator.
     */
    public boolean animatorCreated = false;
    /**
     * Tracks whether the animator has been started. Hiding the view or detaching it clears this so
     * the animator can be started again.
     */
    public boolean animatorStarted = false;

    public ValueAnimator animator;

    public Context context;
    public AccessibilityTouchHelper accessHelper;
    public int loadingColor;
    public int bgCircleColor;
    /**
     * A11y 回调函数
     */
    public AccessibilityTouchHelper.Callback helperCallback = new LoadingAccessibilityCallback(this);

    public Theme1LoadingView(Context context) {
        this(context, (AttributeSet) null, Attrs.colorLoadingViewStyle);
    }

    public Theme1LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.colorLoadingViewStyle);
    }

    public Theme1LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Theme1LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        AppLogger.register(this, false);
        this.context = context;
        TypedArray a2 = context.obtainStyledAttributes(attrs, Styleables.colorLoadingView, defStyleAttr, 0);
        int defaultWidth = getResources().getDimensionPixelSize(Dimens.color_loading_view_default_length);
        this.loadingWidth = a2.getDimensionPixelSize(Styleables.colorLoadingView_colorLoadingViewWidth, defaultWidth);
        // Width and height fall back to the same dimension, so the view is square when neither
        // attribute is given.
        this.loadingHeight = a2.getDimensionPixelSize(Styleables.colorLoadingView_colorLoadingViewHeight, defaultWidth);
        this.loadingType = a2.getInteger(Styleables.colorLoadingView_colorLoadingViewType, 1);
        int defaultColor = context.getResources().getColor(Colors.color_loading_view_default_color);
        int bgCircleDefaultColor = context.getResources().getColor(Colors.color_loading_view_backgroud_circle__default_color);
        this.loadingColor = a2.getColor(Styleables.colorLoadingView_colorLoadingViewColor, defaultColor);
        this.bgCircleColor = a2.getColor(Styleables.colorLoadingView_colorLoadingViewBgCircleColor, bgCircleDefaultColor);
        a2.recycle();
        this.smallStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_strokewidth);
        this.mediumStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_medium_strokewidth);
        this.largeStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_large_strokewidth);
        // Worked case: loadingType 2 skips the medium branch and picks largeStrokeWidth, while a
        // type of 0 leaves the small width set here.
        this.strokeWidth = this.smallStrokeWidth;
        if (1 == this.loadingType) {
            this.strokeWidth = this.mediumStrokeWidth;
        } else if (2 == this.loadingType) {
            this.strokeWidth = this.largeStrokeWidth;
        }
        int roundRadius = this.strokeWidth;
        int loadWidth = this.loadingWidth;
        int loadHeight = this.loadingHeight;
        this.accessHelper = new AccessibilityTouchHelper(this);
        this.accessHelper.callback = this.helperCallback;
        t.a(this, this.accessHelper);
        t.d(this, 1);
        // Text handed out through getAccessibilityText.
        this.accessibilityText = this.context.getString(Strings.color_loading_view_access_string);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The same flag is used for the background paint.
        this.loadingPaint = new Paint(1);
        this.loadingPaint.setStyle(Paint.Style.STROKE);
        this.loadingPaint.setColor(this.loadingColor);
        this.loadingPaint.setStrokeWidth((float) this.strokeWidth);
        // Round caps give the short arc rounded ends. The background ring is a closed circle, so
        // its paint needs no cap.
        this.loadingPaint.setStrokeCap(Paint.Cap.ROUND);
        this.bgPaint = new Paint(1);
        this.bgPaint.setColor(this.bgCircleColor);
        this.bgPaint.setStyle(Paint.Style.STROKE);
        this.bgPaint.setStrokeWidth((float) this.strokeWidth);
    }

    /**
     * Stores the angle for the next onDraw and returns the same value.
     */
    public static float setStartAngle(Theme1LoadingView view, float startAngle) {
        view.startAngle = startAngle;
        return startAngle;
    }

    public static int getLoadingWidth(Theme1LoadingView view) {
        return view.loadingWidth;
    }

    public static int getLoadingHeight(Theme1LoadingView view) {
        return view.loadingHeight;
    }

    public static String getAccessibilityText(Theme1LoadingView view) {
        return view.accessibilityText;
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports the configured size.
        setMeasuredDimension(this.loadingWidth, this.loadingHeight);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        // The background ring is drawn before the rotation, so only the arc is affected by the
        // save/rotate/restore block.
        canvas.drawCircle(this.centerX, this.centerY, this.circleRadius, this.bgPaint);
        canvas.save();
        canvas.rotate(-90.0f, this.centerX, this.centerY);
        // The arc is drawn with a fixed 60-degree sweep, and only its start angle changes between
        // frames.
        canvas.drawArc(this.arcBounds, this.startAngle, 60.0f, false, this.loadingPaint);
        canvas.restore();
    }

    @Override // android.view.View
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Worked case: with a stroke of 6 and a 48-pixel view, radius is 3, the centre is 24 and
        // circleRadius is 21. arcBounds then spans 3 to 45, and because the stroke is centred on
        // the path its outer edge reaches 0 and 48. circleRadius is taken from the width only.
        this.radius = this.strokeWidth / 2;
        this.centerX = getWidth() / 2;
        this.centerY = getHeight() / 2;
        this.circleRadius = this.centerX - this.radius;
        this.arcBounds = new RectF(this.centerX - this.circleRadius, this.centerY - this.circleRadius, this.centerX + this.circleRadius, this.centerY + this.circleRadius);
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator is created at most once per attachment. If it is running, it is cancelled
        // before start so that it restarts from the beginning.
        if (!this.animatorCreated) {
            initAnimator();
            this.animatorCreated = true;
        }
        if (!this.animatorStarted) {
            if (this.animator != null) {
                if (this.animator.isRunning()) {
                    this.animator.cancel();
                }
                this.animator.start();
            }
            this.animatorStarted = true;
        }
    }

    @Override // android.view.View
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only when the visibility change belongs to this view itself, not when it is
        // reported for an ancestor.
        if (changedView instanceof Theme1LoadingView) {
            // 0 is View.VISIBLE. On becoming visible, the animator is created and started in the
            // same way as in onAttachedToWindow.
            if (visibility == 0) {
                if (!this.animatorCreated) {
                    initAnimator();
                    this.animatorCreated = true;
                }
                if (!this.animatorStarted) {
                    if (this.animator != null) {
                        if (this.animator.isRunning()) {
                            this.animator.cancel();
                        }
                        this.animator.start();
                    }
                    this.animatorStarted = true;
                }
            } else {
                // INVISIBLE or GONE stops the animation and clears animatorStarted, so the next
                // change to visible starts it again.
                if (this.animator != null) {
                    this.animator.cancel();
                }
                this.animatorStarted = false;
            }
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the animator, drops its listeners and the reference to it, then resets both
        // flags so that reattaching rebuilds it.
        if (this.animator != null) {
            this.animator.cancel();
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator = null;
        }
        this.animatorCreated = false;
        this.animatorStarted = false;
    }

    public final void initAnimator() {
        // Animates from 0 to 1 over 960 ms at a linear rate. Repeat mode 1 is
        // ValueAnimator.RESTART and a repeat count of -1 is INFINITE, so the cycle loops until it
        // is cancelled.
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.setDuration(960L);
        this.animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new LoadingAnimatorUpdateListener(this));
        animator.setRepeatMode(1);
        animator.setRepeatCount(-1);
        this.animator.setInterpolator(new LinearInterpolator());
    }
}
