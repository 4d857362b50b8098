/*
 * A button that, when animColorEnable is set, paints a rounded-rectangle backdrop under its normal
 * content. The backdrop darkens and grows while the button is pressed, focused or selected, and
 * reverses on release. drawableStateChanged starts a 66 ms press animator or a 300 ms release
 * animator, whose listeners receive the button. onDraw reads brightness and offset, which the
 * static setters setOffset and setBrightness write. The pressed flag makes each state change start
 * only one animation.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import c.b.g.k;

import ui.core.base.util.AppLogger;
import ui.core.theme.widget.support.color.internal.button.PressAnimListener;
import ui.core.theme.widget.support.color.internal.button.ReleaseAnimListener;
import ui.res.AttrRes;
import ui.res.ColorRes;
import ui.res.StyleableRes;

public class Theme1Button extends k {

  /**
   * Flag value 1 is Paint.ANTI_ALIAS_FLAG, which smooths the backdrop's rounded edges.
   */
  public final Paint paint = new Paint(1);
  public ValueAnimator pressAnimator;
  public Interpolator pressInterpolator;
  public ValueAnimator releaseAnimator;
  public Interpolator releaseInterpolator;
  public int disabledColor;
  public boolean animColorEnable;
  public int expandOffset;
  public float pressedBrightness;
  /**
   * The 21 is replaced in the constructor, where the attribute default is 7.
   */
  public float drawableRadius = 21.0F;
  public int drawableColor;
  public boolean pressed;
  /**
   * Current animated values: offset 0 and brightness 1 mean the resting backdrop.
   */
  public int offset = 0;
  public float brightness = 1.0F;
  /**
   * Shrinks the backdrop by this many pixels on every side before the offset is added.
   */
  public int inset;

  public Theme1Button(Context context) {
    this(context, null, android.R.attr.buttonStyle);
  }

  public Theme1Button(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.buttonStyle);
  }

  public void setAnimColorEnable(boolean animColorEnable) {
    this.animColorEnable = animColorEnable;
  }

  /**
   * Both static setters return the value they assign.
   */
  public static int setOffset(Theme1Button button, int offset) {
    return button.offset = offset;
  }

  public static float setBrightness(Theme1Button button, float brightness) {
    return button.brightness = brightness;
  }

  public Theme1Button(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    AppLogger.configureView(this, false);
    TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableRes.Theme1Button, defStyle, 0);
    animColorEnable = typedArray.getBoolean(StyleableRes.Theme1Button_animColorEnable, false);
    // Halves the attribute's pixel value and rounds half up, so 9 px becomes (int)5.0 = 5 and the
    // default 8 becomes (int)4.5 = 4.
    expandOffset = (int) (typedArray.getDimensionPixelOffset(StyleableRes.Theme1Button_expandOffset, 8) / 2.0F + 0.5D);
    pressedBrightness = typedArray.getFloat(StyleableRes.Theme1Button_brightness, 0.9F);
    drawableRadius = typedArray.getDimension(StyleableRes.Theme1Button_drawableRadius, 7.0F);
    disabledColor = context.getResources().getColor(ColorRes.color_btn_drawable_color_disabled);
    int tintColor = AppLogger.getAttrColor(context, AttrRes.colorTintControlNormal, 0);
    // Falls back to the theme's colorTintControlNormal when no drawableColor is given.
    drawableColor = typedArray.getColor(StyleableRes.Theme1Button_drawableColor, tintColor);
    typedArray.recycle();
  }

  public void onDraw(Canvas canvas) {
    if (animColorEnable) {
      int color = drawableColor;
      int tempColor;
      if (!isEnabled()) {
        // A disabled button uses the fixed disabled color, so brightness has no effect.
        tempColor = disabledColor;
      } else {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        // Each RGB channel is scaled while alpha stays unchanged; red 200 at brightness 0.9 gives
        // 180, and the clamp keeps brightness above 1 from going past 255.
        int cal = (int) (red * brightness);
        if (cal > 255) {
          cal = 255;
        }
        int cal2 = (int) (green * brightness);
        if (cal2 > 255) {
          cal2 = 255;
        }
        int cal3 = (int) (blue * brightness);
        if (cal3 > 255) {
          cal3 = 255;
        }
        tempColor = Color.argb(alpha, cal, cal2, cal3);
      }
      paint.setColor(tempColor);
      // A positive offset pushes the rectangle past the view edges; at offset 4 with no inset, a
      // 100x40 button gives (-4,-4,104,44).
      Rect rect = new Rect(0 - offset + inset, 0 - offset + inset,
              getWidth() - inset + offset, getHeight() - inset + offset);
      Path path = AppLogger.createRoundRectPath(rect.left, rect.top, rect.right, rect.bottom, drawableRadius);
      canvas.drawPath(path, paint);
    }

    // The backdrop is painted first so the button's own content draws on top of it.
    super.onDraw(canvas);
  }

  public void drawableStateChanged() {
    super.drawableStateChanged();
    if (animColorEnable) {
      if (isFocused() || isSelected() || isPressed()) {
        if (!pressed) {
          cancelAnimations();
          // Animators are built once and reused, so pressedBrightness and expandOffset are read
          // only on first use.
          if (pressAnimator == null) {
            pressAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", new float[]{1.0F, pressedBrightness}), PropertyValuesHolder.ofFloat("expandHolder", new float[]{0.0F, (float) expandOffset})});
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.setDuration(66L);
            pressAnimator.addUpdateListener(new PressAnimListener(this));
          }

          pressAnimator.start();
          pressed = true;
        }
      } else if (isEnabled() && pressed) {
        cancelAnimations();
        if (releaseAnimator == null) {
          releaseAnimator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("brightnessHolder", new float[]{pressedBrightness, 1.0F}), PropertyValuesHolder.ofFloat("expandHolder", new float[]{(float) expandOffset, 0.0F})});
          releaseAnimator.setInterpolator(releaseInterpolator);
          releaseAnimator.setDuration(300L);
          releaseAnimator.addUpdateListener(new ReleaseAnimListener(this));
        }

        releaseAnimator.start();
        pressed = false;
      }
    }

  }

  /**
   * Stopping a running animator first keeps press and release from writing the shared fields at
   * the same time.
   */
  public final void cancelAnimations() {
    if (pressAnimator != null && pressAnimator.isRunning()) {
      pressAnimator.cancel();
    }

    if (releaseAnimator != null && releaseAnimator.isRunning()) {
      releaseAnimator.cancel();
    }

  }

}
