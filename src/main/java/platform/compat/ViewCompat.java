/*
 * Static wrappers over view-related platform calls: opting custom widgets out of force dark,
 * registering inspector properties, calling a content provider method and rebuilding window
 * insets.
 */
package platform.compat;

import android.content.ContentResolver;
import android.graphics.Insets;
import android.os.Bundle;
import android.view.WindowInsets;
import android.view.inspector.PropertyMapper;

import com.oplus.melody.ui.component.hearingenhance.widget.DetectingProgressBar;
import com.oplus.melody.ui.component.hearingenhance.widget.WebAreaView;

public final class ViewCompat {
    public static void disableForceDarkBar(DetectingProgressBar detectingProgressBar) {
        // Stops the system's automatic force-dark inversion for this widget; the web area below
        // gets the same treatment.
        detectingProgressBar.setForceDarkAllowed(false);
    }

    public static void disableForceDarkWebArea(WebAreaView webAreaView) {
        webAreaView.setForceDarkAllowed(false);
    }

    public static int getAutoSizeMaxTextSize(PropertyMapper propertyMapper) {
        // Each mapper call registers a property name with its attribute id and returns the int id
        // under which the inspection companion later writes values; mapInt is for integer
        // properties, mapObject for object values such as tints and tint modes.
        return propertyMapper.mapInt("autoSizeMaxTextSize", 2130968681);
    }

    public static int getAutoSizeStepGranularity(PropertyMapper propertyMapper) {
        return propertyMapper.mapInt("autoSizeStepGranularity", 2130968684);
    }

    public static int getBackgroundTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("backgroundTintMode", 2130968698);
    }

    public static int getButtonTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("buttonTint", 2130968794);
    }

    public static int getCheckMarkTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("checkMarkTint", 2130968824);
    }

    public static int getDrawableTintMode(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("drawableTintMode", 2130969780);
    }

    public static int getTint(PropertyMapper propertyMapper) {
        return propertyMapper.mapObject("tint", 2130970837);
    }

    public static Bundle callSendBinder(ContentResolver contentResolver, String str) {
        // Calls method sendBinder on the provider with that authority, with no argument and no
        // extras; the returned Bundle is whatever the provider sends back, possibly null.
        return contentResolver.call(str, "sendBinder", null, null);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets windowInsets) {
        // The builder starts from a copy of the given insets, so the setters below change only the
        // inset types they set.
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }
}
