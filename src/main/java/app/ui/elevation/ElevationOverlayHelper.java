/*
 * Tints the theme surface colour according to elevation, using theme flags and colours read once
 * in the constructor; any other colour, or every colour when the feature is off, is returned
 * unchanged.
 */
package app.ui.elevation;

import com.oplus.melody.R;
import color.ColorMath;

import android.content.Context;
import android.graphics.Color;

import androidx.media3.session.j1_2;

import theme.ThemeAttrResolver;

public final class ElevationOverlayHelper {
    /**
     * Rounds to 5, the alpha out of 255 given to the accent colour composited over the result.
     */
    public static final int ELEVATION_FACTOR = (int) Math.round(5.1000000000000005d);
    public final boolean enabled;
    public final int overlayColor;
    public final int surfaceColor;
    public final float displayDensity;
    public final int elevationColor;

    public ElevationOverlayHelper(Context context) {
        this.enabled = ThemeAttrResolver.resolveBoolean(context, R.attr.uiEelevationOverlayEnabled, false);
        this.overlayColor = j1_2.resolveColorOrDefault(context, R.attr.uiEelevationOverlayColor, 0);
        this.elevationColor = j1_2.resolveColorOrDefault(context, R.attr.uiEelevationOverlayAccentColor, 0);
        this.surfaceColor = j1_2.resolveColorOrDefault(context, R.attr.uiEelevationSurfaceColor, 0);
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }

    public final int overlayColorForElevation(float elevation, int color) {
        float overlayAlpha;
        if (this.enabled && ColorMath.withAlpha(color, 255) == this.surfaceColor) {
            float density = this.displayDensity;
            if (density <= 0.0f || elevation <= 0.0f) {
                overlayAlpha = 0.0f;
            } else {
                // Grows with the log of elevation in density units and is capped at 1: elevation 8
                // at density 2 gives log1p(4)≈1.61, times 4.5 plus 2 is 9.24, so 0.0924.
                overlayAlpha = Math.min((((((float) Math.log1p(elevation / density)) * 4.5f) + 2.0f) / 100.0f) * 1.0f, 1.0f);
            }
            int alpha = Color.alpha(color);
            int blendARGB = j1_2.applyAlpha(overlayAlpha, ColorMath.withAlpha(color, 255), this.overlayColor);
            // The accent is composited only when some overlay was applied and an accent colour is
            // set.
            if (overlayAlpha > 0.0f && this.elevationColor != 0) {
                blendARGB = ColorMath.compositeColors(ColorMath.withAlpha(this.elevationColor, ELEVATION_FACTOR), blendARGB);
            }
            // Restores the input's own alpha, since the steps above work on the opaque colour.
            return ColorMath.withAlpha(blendARGB, alpha);
        }
        return color;
    }
}
