/*
 * A button-style view built on k whose two-argument constructor passes c.b.a_2.buttonStyle as the
 * default style attribute. Its click handling is inherited unchanged.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import c.b.g.k;

public class NearSearchViewAnimate$SearchCancelButton extends k {

  interface PerformClickCallback {

  }

  public boolean performClick() {
    return super.performClick();
  }

  public void setPerformClickCallback(PerformClickCallback performClickCallback) {

  }

  public void setPerformClicked(boolean performClicked) {

  }

  public NearSearchViewAnimate$SearchCancelButton(Context context, AttributeSet attrs) {
    // The one-argument constructor calls super(context) directly instead of chaining here, so it
    // passes no style attribute of its own.
    super(context, attrs, c.b.a_2.buttonStyle);
  }

  public NearSearchViewAnimate$SearchCancelButton(Context context) {
    super(context);
  }

  public NearSearchViewAnimate$SearchCancelButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
