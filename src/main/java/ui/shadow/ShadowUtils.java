/*
 * Gives views a drop shadow. When feature level 2 is supported, applyElevation picks one of five
 * presets by level, reading elevation, shadow alpha and light-source geometry from resources.
 * applyShadowGeometry then applies them, including an OplusView light-source override, on API 28
 * or later. Without that feature, applyElevation sets the caller's elevation for newer or older
 * API levels, and resetElevation clears the shadow by either route.
 */
package ui.shadow;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.oplus.view.OplusView;

import compat.FeatureLevel;
import logging.LogHelper;

public final class ShadowUtils {
    /**
     * level is used only when feature 2 is supported. Without it, elevation and shadowColor are
     * used only on API 28 or later, and legacyElevation only below API 28.
     */
    public static void applyElevation(View view, int level, int elevation, int legacyElevation, int shadowColor) {
        if (view == null) {
            LogHelper.error("ShadowUtils", "setElevationToView view is null");
            return;
        }
        if (FeatureLevel.isSupported(2)) {
            // Each shadow level reads its own elevation, alpha and light geometry resources
            Resources resources = view.getContext().getResources();
            // Levels 0 to 2 share this elevation; levels 3 and 4 read their own.
            int dimensionPixelSize = resources.getDimensionPixelSize(2131166324);
            if (level == 0) {
                // The resource integer is the alpha and the RGB parts are 0, so the shadow is
                // black at that opacity.
                applyShadowGeometry(view, dimensionPixelSize, Color.argb(resources.getInteger(2131361814), 0, 0, 0), resources.getDimensionPixelSize(2131166332), resources.getDimensionPixelSize(2131166337), resources.getDimensionPixelSize(2131166327), resources.getDimensionPixelSize(2131166319));
                return;
            }
            if (level == 1) {
                applyShadowGeometry(view, dimensionPixelSize, Color.argb(resources.getInteger(2131361815), 0, 0, 0), resources.getDimensionPixelSize(2131166333), resources.getDimensionPixelSize(2131166338), resources.getDimensionPixelSize(2131166328), resources.getDimensionPixelSize(2131166320));
                return;
            }
            if (level == 2) {
                applyShadowGeometry(view, dimensionPixelSize, Color.argb(resources.getInteger(2131361816), 0, 0, 0), resources.getDimensionPixelSize(2131166334), resources.getDimensionPixelSize(2131166339), resources.getDimensionPixelSize(2131166329), resources.getDimensionPixelSize(2131166321));
                return;
            }
            if (level == 3) {
                applyShadowGeometry(view, resources.getDimensionPixelSize(2131166326), Color.argb(resources.getInteger(2131361817), 0, 0, 0), resources.getDimensionPixelSize(2131166335), resources.getDimensionPixelSize(2131166340), resources.getDimensionPixelSize(2131166330), resources.getDimensionPixelSize(2131166322));
                return;
            }
            if (level == 4) {
                applyShadowGeometry(view, resources.getDimensionPixelSize(2131166325), Color.argb(resources.getInteger(2131361818), 0, 0, 0), resources.getDimensionPixelSize(2131166336), resources.getDimensionPixelSize(2131166341), resources.getDimensionPixelSize(2131166331), resources.getDimensionPixelSize(2131166323));
            }
            // A level outside 0 to 4 applies nothing on this path.
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            com.bumptech.glide.load.resource.drawable.a_2.f(shadowColor, view);
            view.setElevation(elevation);
            return;
        }
        view.setElevation(legacyElevation);
    }

    /**
     * Does nothing for a null view, or unless the API is 28 or later and feature 2 is supported.
     * So the feature path of applyElevation sets no elevation below API 28.
     */
    public static void applyShadowGeometry(View view, int elevation, int shadowColor, int lightX, int lightY, int lightZ, int lightRadius) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28 && FeatureLevel.isSupported(2)) {
            ShadowColorCompat.setAmbientShadowColor(shadowColor, view);
            com.bumptech.glide.load.resource.drawable.a_2.f(shadowColor, view);
            view.setElevation(elevation);
            OplusView oplusView = new OplusView(view);
            try {
                // A failure of the override is caught, so the colour and elevation already set
                // stay in place.
                oplusView.setOverrideLightSourceGeometry(-1.0f, lightX, lightY, lightZ, lightRadius);
            } catch (Exception e) {
                e.getMessage();
                LogHelper.prepareDebug("ShadowUtils");
            }
        }
    }

    public static void resetElevation(View view) {
        if (FeatureLevel.isSupported(2)) {
            // Zero colour and elevation, with light radius -1; a null view is handled inside
            // applyShadowGeometry.
            applyShadowGeometry(view, 0, 0, 0, 0, 0, -1);
            return;
        }
        if (view == null) {
            return;
        }
        // Both branches zero the elevation; only API 28 and later also pass colour 0 into the
        // a_2.f call.
        if (Build.VERSION.SDK_INT >= 28) {
            com.bumptech.glide.load.resource.drawable.a_2.f(0, view);
            view.setElevation(0);
        } else {
            view.setElevation(0);
        }
    }
}
