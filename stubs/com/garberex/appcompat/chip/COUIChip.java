// Stand-in for the phone maker's UI kit (not served by any registry): only the members the app calls.
package com.garberex.appcompat.chip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;

/** A checkable chip; a chip that is not checkable ignores taps. */
public class COUIChip extends AppCompatCheckBox {
    /** The chip's animation state: the chip and its three spring animations. */
    public static class a_2 {
        public final COUIChip a;
        public final SpringAnimation f;
        public final SpringAnimation g;
        public final SpringAnimation h;

        public a_2(COUIChip chip) {
            a = chip;
            f = new SpringAnimation(chip, new Scale("scale", true), 1.0f);
            g = new SpringAnimation(chip, new Scale("scaleY", false), 1.0f);
            h = new SpringAnimation(chip, new FloatPropertyCompat<COUIChip>("alpha") {
                @Override
                public float getValue(COUIChip chip) {
                    return chip.getAlpha();
                }

                @Override
                public void setValue(COUIChip chip, float value) {
                    chip.setAlpha(value);
                }
            }, 1.0f);
        }
    }

    private static final class Scale extends FloatPropertyCompat<COUIChip> {
        private final boolean x;

        Scale(String name, boolean x) {
            super(name);
            this.x = x;
        }

        @Override
        public float getValue(COUIChip chip) {
            return x ? chip.getScaleX() : chip.getScaleY();
        }

        @Override
        public void setValue(COUIChip chip, float value) {
            if (x) {
                chip.setScaleX(value);
            } else {
                chip.setScaleY(value);
            }
        }
    }

    /** The listener the app set; the chip's own listener hands each change on to it. */
    public CompoundButton.OnCheckedChangeListener u;
    public a_2 v;
    private boolean checkable = true;

    public COUIChip(Context context) {
        this(context, null);
    }

    public COUIChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        v = new a_2(this);
        super.setOnCheckedChangeListener((button, checked) -> {
            if (u != null) {
                u.onCheckedChanged(button, checked);
            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        u = listener;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public void toggle() {
        if (checkable) {
            super.toggle();
        }
    }
}
