/*
 * A circular progress bar that reads its type, colors, progress and max from styled attributes and
 * picks a stroke width from the type. It then installs one custom drawable. In indeterminate mode
 * under the "BP" style code it uses a rotating circle; otherwise it uses a circle-progress
 * drawable told whether the bar is indeterminate. That drawable gets the stroke width and both
 * colors. It is then set as either the indeterminate drawable or the progress drawable.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import lib.common.base.util.AppLogger;
import lib.common.theme.support.config.RedDotCompat;
import lib.ui.Attrs;
import lib.ui.Colors;
import lib.ui.Dimens;
import lib.ui.Styleables;
import lib.ui.drawable.loading.CircleProgressDrawable;
import lib.ui.drawable.loading.LoadingDrawable;
import lib.ui.drawable.loading.RotatingCircleDrawable;

public class NearCircleProgressBar extends ProgressBar {
    /**
     * Color of the full background ring, taken from attributes or the default background-circle
     * color resource.
     */
    public int bgCircleColor;
    public int currentStrokeWidth;
    public int defaultStrokeWidth;
    public int largeStrokeWidth;
    public int mediumStrokeWidth;
    public int max;
    public int progress;
    /**
     * Color of the progress arc, taken from attributes or the default loading color resource.
     */
    public int progressColor;
    /**
     * Selects the stroke width in the constructor: 1 picks medium, 2 picks large, and 0 or any
     * other value keeps the default.
     */
    public int progressType;

    public NearCircleProgressBar(Context context) {
        // Both shorter constructors pass the circle-progress style attribute as the default style,
        // so themed defaults apply when the layout gives none.
        this(context, null, Attrs.colorCircleProgressBarStyle);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, Attrs.colorCircleProgressBarStyle);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        AppLogger.configureView(this, false);
        // Attributes are resolved from the layout first, then from the theme style named by
        // defStyle; a default style resource of 0 adds no extra fallback.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, Styleables.colorCircleProgressBar, defStyle, 0);
        this.progressType = attrArray.getInteger(Styleables.colorCircleProgressBar_colorCircleProgressBarType, 0);
        int defaultProgressColor = context.getResources().getColor(Colors.color_loading_view_default_color);
        int defaultBgColor = context.getResources().getColor(Colors.color_loading_view_backgroud_circle__default_color);
        this.bgCircleColor = attrArray.getColor(Styleables.colorCircleProgressBar_colorCircleProgressBarBgCircleColor, defaultBgColor);
        this.progressColor = attrArray.getColor(Styleables.colorCircleProgressBar_colorCircleProgressBarColor, defaultProgressColor);
        this.progress = attrArray.getInteger(Styleables.colorCircleProgressBar_colorCircleProgress, 0);
        // Without the attribute the bar ranges over 0 to 100.
        this.max = attrArray.getInteger(Styleables.colorCircleProgressBar_colorCircleMax, 100);
        // Recycled only after the last attribute read, because a recycled TypedArray must not be
        // read again.
        attrArray.recycle();
        this.defaultStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_strokewidth);
        this.mediumStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_medium_strokewidth);
        this.largeStrokeWidth = context.getResources().getDimensionPixelSize(Dimens.color_circle_loading_large_strokewidth);
        // Start from the default width and override it by type, so type 2 ends with
        // largeStrokeWidth and type 5 stays at defaultStrokeWidth.
        this.currentStrokeWidth = this.defaultStrokeWidth;
        if (1 == this.progressType) {
            this.currentStrokeWidth = this.mediumStrokeWidth;
        } else if (2 == this.progressType) {
            this.currentStrokeWidth = this.largeStrokeWidth;
        }
        // Both locals end up pointing to the same object: one typed for the loading-drawable
        // setters, one as a plain Drawable for the ProgressBar setters.
        LoadingDrawable loadingDrawable;
        Drawable drawable;
        // isIndeterminate here reflects what the ProgressBar superclass constructor already set
        // from the attributes.
        if (RedDotCompat.getStyleCode().equals("BP") && isIndeterminate()) {
            RotatingCircleDrawable rotatingDrawable = new RotatingCircleDrawable(getContext());
            loadingDrawable = rotatingDrawable;
            drawable = rotatingDrawable;
        } else {
            CircleProgressDrawable progressDrawable = new CircleProgressDrawable(getContext(), isIndeterminate());
            loadingDrawable = progressDrawable;
            drawable = progressDrawable;
        }
        loadingDrawable.setStrokeWidth((float) this.currentStrokeWidth);
        loadingDrawable.setBackgroundCircleColor(this.bgCircleColor);
        loadingDrawable.setProgressColor(this.progressColor);
        // In indeterminate mode the progress and max values read above stay only in the fields and
        // are never applied to the bar.
        if (isIndeterminate()) {
            setIndeterminateDrawable(drawable);
        } else {
            setProgressDrawable(drawable);
            setProgress(this.progress);
            setMax(this.max);
        }
    }
}
