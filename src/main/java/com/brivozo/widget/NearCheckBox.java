/*
 * A checkbox built on a multi-state base view that maps the boolean Checkable API onto the base's
 * integer state, with 2 meaning checked and 0 unchecked. When the theme style code reads "BP", it
 * also turns the background into a ripple and installs a state-list animator. Each constructor
 * calls initBackground after the superclass constructor returns, so getBackground there already
 * reflects the view's attributes.
 */
package com.brivozo.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import lib.common.theme.support.config.RedDotCompat;
import lib.common.theme.widget.base.core.impl.checkbox.StateCheckBox;
import lib.ui.Drawables;

public class NearCheckBox extends StateCheckBox implements Checkable {
    public NearCheckBox(Context context) {
        super(context, null);
        initBackground(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBackground(context);
    }

    public NearCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initBackground(context);
    }

    public final void initBackground(Context context) {
        // For any other style code the background set by the base view is left as it is.
        if (RedDotCompat.getStyleCode().equals("BP")) {
            Drawable drawable = getBackground();
            if (drawable == null) {
                setBackground(getResources().getDrawable(Drawables.bg_ripple));
            } else {
                // The existing background becomes the ripple's content layer, so it keeps drawing
                // beneath the ripple.
                RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(-3355444), drawable, null);
                setBackground(ripple);
            }
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, Drawables.button_state_list_anim_material));
        }
    }

    @Override
    public boolean isChecked() {
        // Only state 2 reads as checked; every other state value, including any the base view may
        // set, reports unchecked.
        return getState() == 2;
    }

    @Override
    public void setChecked(boolean checked) {
        int state;
        // Maps true to 2 and false to 0, so this method never sets any other state value.
        if (checked) {
            state = 2;
        } else {
            state = 0;
        }
        setState(state);
    }
}
