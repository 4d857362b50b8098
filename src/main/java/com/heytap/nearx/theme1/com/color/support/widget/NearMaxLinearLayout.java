/*
 * A LinearLayout whose height is capped at a dialog maximum height, with separate portrait and
 * landscape values chosen from the display metrics. It measures once as normal. If the result is
 * taller than the cap, it measures again with the width kept and the height fixed at the cap.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import ui.res.DimenRes;

/**
 * 高度不超过对话框最大高度(区分横竖屏)的线性布局
 */
public class NearMaxLinearLayout extends LinearLayout {

  /**
   * Kept from the constructor and used to read the max-height dimensions; display metrics come
   * from getContext().
   */
  public Context context;

  public NearMaxLinearLayout(Context context) {
    super(context);
    this.context = context;
  }

  public NearMaxLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    boolean isPortaitScreen = false;

    DisplayMetrics outMetrics = getContext().getResources().getDisplayMetrics();
    // Equal width and height counts as landscape.
    if (outMetrics.widthPixels < outMetrics.heightPixels) {
      isPortaitScreen = true;
    }
    int mWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int mWidth = getMeasuredWidth();
    int mHeight = getMeasuredHeight();
    int mMaxHeight = 0;

    // Fixing the first-pass width exactly keeps the second pass from changing the width.
    int widthSpec = MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY);
    int heightSpec = MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY);

    if (isPortaitScreen) {
      mMaxHeight = context.getResources().getDimensionPixelOffset(DimenRes.color_dialog_max_height);
    } else {
      mMaxHeight = context.getResources()
          .getDimensionPixelOffset(DimenRes.color_dialog_max_height_landscape);
    }

    // For example, with a 500 px cap, a layout measured at 700 px is measured again at exactly
    // 500, while one at 400 keeps its first result.
    if (mHeight > mMaxHeight) {
      //noinspection SuspiciousNameCombination
      heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.EXACTLY);
      super.onMeasure(widthSpec, heightSpec);
    }
  }
}
