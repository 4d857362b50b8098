/*
 * A section seek bar that shields subtract from exceptions and turns off marks and movement
 * effects when it is built. subtract logs any exception from the inherited computation and returns
 * 0 instead. The constructor sets the inherited mMarkRadius field to zero through reflection, then
 * zeroes the moving distance and the width and height deformation.
 */
package com.garberex.appcompat.seekbar;

import android.content.Context;
import android.util.AttributeSet;

import app.async.FirmwareRequestFactory;

import com.oplus.melody.common.util.LogUtil;

import java.lang.reflect.Field;

public class FixCOUISectionSeekBar extends COUISectionSeekBar {
    public FixCOUISectionSeekBar(Context context, AttributeSet attributeSet) {
        // Delegates to the four-argument constructor, so the reflection and zeroing also run for
        // this entry point.
        this(context, attributeSet, 2130969431, 2131952220);
    }

    @Override
    public final float subtract(float left, float right) {
        try {
            return super.subtract(left, right);
        } catch (Exception e) {
            LogUtil.error("FixCOUISectionSeekBar", "subtract, error: ", e);
            return 0.0f;
        }
    }

    public FixCOUISectionSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        // Hide the section marks by forcing their radius to zero through reflection.
        FirmwareRequestFactory helper = FirmwareRequestFactory.wrap(this);
        // Boxed because Field.set takes an Object and unwraps it for an int field.
        Integer integer = 0;
        Class targetClass = helper.targetClass;
        Field field = FirmwareRequestFactory.findField(targetClass, "mMarkRadius");
        // If the field isn't found, the radius is left as is and nothing is logged.
        if (field != null) {
            try {
                field.set(helper.target, integer);
            } catch (Exception e) {
                LogUtil.warn("ReflectHelper", LogUtil.formatMessage("setField mMarkRadius of " + targetClass + " exception=" + e));
            }
        }
        // These run after the superclass constructor, so they replace any values it set.
        setMaxMovingDistance(0);
        setMaxWidthDeformed(0.0f);
        setMaxHeightDeformed(0.0f);
    }
}
