/*
 * Rescales text against the system font scale, up to a cap set by a level. The class also applies
 * a bold style chosen by OS version and counts how many lines a view's text would take at a given
 * width.
 */
package app.text2;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import logging.LogHelper;

import com.oplus.melody.common.util.DeviceFeatureUtils;

public final class TextSizeUtil {
    public static final float[] SCALE_STEPS = {0.9f, 1.0f, 1.15f, 1.35f, 1.6f};

    public static void applyBoldText(TextPaint textPaint) {
        if (textPaint != null) {
            if (DeviceFeatureUtils.getOsVersion() < 12) {
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setTypeface(Typeface.create("sans-serif-medium", 0));
            }
        }
    }

    public static void applyScaledTextSize(TextView textView, int level) {
        float textSize = textView.getTextSize();
        Configuration configuration = textView.getResources().getConfiguration();
        textView.getResources().getDisplayMetrics();
        float fontScale = configuration.fontScale;
        int densityDpi = configuration.densityDpi;
        // On these densities, or on screens at most 210dp wide, the system scale is ignored and 1
        // is used instead.
        if (densityDpi == 300 || densityDpi == 296 || configuration.smallestScreenWidthDp <= 210) {
            fontScale = 1.0f;
        }
        // Unit 0 is pixels, matching the pixel value getTextSize returned.
        textView.setTextSize(0, scaleTextSize(textSize, fontScale, level));
    }

    /**
     * Divides out the font scale, rounds, and reapplies a scale no larger than the level allows. A
     * level below 2 returns the size untouched, and any level above 5 acts as 5. Example: size 48
     * at scale 1.6 and level 4 gives a base of 30; 1.6 exceeds the cap of 1.35, so the result is
     * 40.5.
     */
    public static float scaleTextSize(float size, float fontScale, int level) {
        if (level < 2) {
            return size;
        }
        if (level > 5) {
            level = 5;
        }
        float round = Math.round(size / fontScale);
        if (level == 2) {
            if (fontScale < 1.15f) {
                return round * 1.0f;
            }
            return round * 1.15f;
        }
        if (level == 3) {
            if (fontScale < 1.15f) {
                return round * 1.0f;
            }
            return fontScale < 1.6f ? round * 1.15f : round * 1.35f;
        }
        float[] steps = SCALE_STEPS;
        int stepIndex = level - 1;
        if (fontScale > steps[stepIndex]) {
            return steps[stepIndex] * round;
        }
        return round * fontScale;
    }

    /**
     * Lays the text out at width minus padding, using the view's spacing, font padding and break
     * strategy. A negative padding, or a width not above the padding, logs an error and returns 0,
     * as does a null view.
     */
    public static int countLines(TextView textView, int width, int padding) {
        if (padding >= 0 && width > padding) {
            if (textView != null) {
                return StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width - padding).setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier()).setIncludePad(textView.getIncludeFontPadding()).setBreakStrategy(textView.getBreakStrategy()).build().getLineCount();
            }
            return 0;
        }
        LogHelper.error("COUIChangeTextUtil", "Illegal width or padding!");
        return 0;
    }
}
