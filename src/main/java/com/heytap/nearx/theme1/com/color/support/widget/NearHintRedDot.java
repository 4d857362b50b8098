/*
 * A view that hands both measuring and drawing of a hint dot to a drawer chosen once in the
 * constructor through RedDotCompat.useModernDrawer. pointMode and pointNumber come from attributes
 * or setters and are passed to the drawer on every measure and draw.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import ui.core.theme.platform.version.RedDotCompat;
import ui.core.theme.widget.support.color.internal.reddot.RedDotDrawerLegacy;
import ui.core.theme.widget.support.color.internal.reddot.RedDotDrawerModern;
import ui.core.theme.widget.support.color.internal.reddot.RedDotDrawer;
import ui.res.AttrRes;
import ui.res.StyleableRes;

public class NearHintRedDot extends View {

  /**
   * Both drawer kinds receive the same styleable array, attributes and style, so each can read its
   * own values.
   */
  public RedDotDrawer drawer;
  /**
   * Reused on every draw so onDraw allocates nothing.
   */
  public RectF bounds;

  /**
   * Both values default to 0 when the attributes are missing.
   */
  public int pointMode = 0;
  public int pointNumber = 0;

  public NearHintRedDot(Context context) {
    this(context, null, AttrRes.colorHintRedDotStyle);
  }

  public NearHintRedDot(Context context, AttributeSet attrs) {
    this(context, attrs, AttrRes.colorHintRedDotStyle);
  }

  public NearHintRedDot(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    TypedArray a = context
        .obtainStyledAttributes(attrs, StyleableRes.NearHintRedDot, defStyle, 0);

    pointMode = a.getInteger(StyleableRes.NearHintRedDot_colorHintRedPointMode, 0);
    pointNumber = a.getInteger(StyleableRes.NearHintRedDot_colorHintRedPointNum, 0);
    if (RedDotCompat.useModernDrawer()) {
      drawer = new RedDotDrawerModern(context, attrs, StyleableRes.NearHintRedDot, defStyle, 0);
    } else {
      drawer = new RedDotDrawerLegacy(context, attrs, StyleableRes.NearHintRedDot, defStyle, 0);
    }

    a.recycle();

    bounds = new RectF();
  }

  public int getPointMode() {
    return pointMode;
  }

  public void setPointMode(int pointMode) {
    this.pointMode = pointMode;
    // The measured size depends on mode and number, so a new layout pass is requested.
    requestLayout();
  }

  public int getPointNumber() {
    return pointNumber;
  }

  public void setPointNumber(int pointNumber) {
    this.pointNumber = pointNumber;
    requestLayout();
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The bounds cover the whole view in its own coordinates.
    bounds.left = 0;
    bounds.top = 0;
    bounds.right = getWidth();
    bounds.bottom = getHeight();

    drawer.draw(canvas, pointMode, pointNumber, bounds);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The parent's measure specs are ignored; the size comes only from the drawer, so match_parent
    // or fixed sizes have no effect.
    int width = drawer.measureWidth(pointMode, pointNumber);
    int height = drawer.measureHeight(pointMode, pointNumber);

    setMeasuredDimension(width, height);
  }
}
