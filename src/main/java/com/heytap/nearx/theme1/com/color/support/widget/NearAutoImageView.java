/*
 * An image view that sets its height from the drawable's aspect ratio and clips its drawing to a
 * path built from its size, a radius and four corner flags. The constructor reads the radius and
 * flags from styled attributes. onSizeChanged rebuilds clipPath from the new size, and onDraw
 * clips to that path before drawing the image. onDraw therefore relies on a size change having run
 * first.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import ui.core.base.util.AppLogger;
import ui.res.StyleableRes;

public class NearAutoImageView extends AppCompatImageView {

  /**
   * Corner radius read with getDimension, so it is in pixels; it is 0 when the attribute is
   * absent.
   */
  public float radius;
  /**
   * The corner flags all default to false when not set in XML; each one selects a corner passed to
   * the path builder.
   */
  public boolean radiusLeftTop;

  public boolean radiusRightTop;

  public boolean radiusLeftBottom;

  public boolean radiusRightBottom;

  /**
   * Null until the first onSizeChanged; afterwards it is replaced on every size change.
   */
  public Path clipPath;

  public NearAutoImageView(Context context) {
    this(context, null, 0);
  }

  public NearAutoImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public NearAutoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.obtainStyledAttributes(attrs,
        StyleableRes.NearAutoImageView, defStyleAttr, 0);
    radiusLeftTop = a.getBoolean(
        StyleableRes.NearAutoImageView_radiusLeftTop, false);
    radiusRightTop = a.getBoolean(
        StyleableRes.NearAutoImageView_radiusRightTop, false);
    radiusLeftBottom = a.getBoolean(
        StyleableRes.NearAutoImageView_radiusLeftBottom, false);
    radiusRightBottom = a.getBoolean(
        StyleableRes.NearAutoImageView_radiusRightBottom, false);
    radius = a.getDimension(StyleableRes.NearAutoImageView_radius, 0);
    a.recycle();
  }

  @Override
  public void onDraw(Canvas canvas) {
    // The save/restore pair keeps the clip from affecting anything drawn on the canvas after this
    // view.
    canvas.save();
    canvas.clipPath(clipPath);
    super.onDraw(canvas);
    canvas.restore();
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    Drawable drawable = getDrawable();
    // Requiring a positive minimum width avoids dividing by zero; drawables with no intrinsic
    // width keep the caller's height spec.
    if (drawable != null && drawable.getMinimumWidth() > 0) {
      int minimumWidth = drawable.getMinimumWidth();
      int minimumHeight = drawable.getMinimumHeight();
      // For example, a 200x100 minimum size gives a ratio of 0.5, and a width spec of size 600
      // yields an exact height of 300.
      float ratio = (float) minimumHeight / (float) minimumWidth;
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // The height spec becomes EXACTLY, so the layout height is ignored whenever a drawable with
      // a positive minimum width is set.
      heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * ratio), MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Changes to radius or the corner flags made after this point only show up at the next size
    // change.
    clipPath = AppLogger.createCornerRoundRectPath(0, 0, w, h, radius, radiusLeftTop, radiusRightTop, radiusLeftBottom, radiusRightBottom);
  }

}
