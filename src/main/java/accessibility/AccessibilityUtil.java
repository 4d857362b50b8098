package accessibility;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.core.graphics.ColorUtils;

/**
 * Accessibility helpers: whether a service (a screen reader) is on, a view left out of what it
 * reads, and colours kept readable on a light background.
 */
public final class AccessibilityUtil {
    /** The contrast against white that graphics need (WCAG). */
    private static final double MIN_CONTRAST = 3.0;

    private AccessibilityUtil() {
    }

    public static boolean isServiceEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled();
    }

    public static boolean isEnabled(Context context) {
        return isServiceEnabled(context);
    }

    /** Whether the view itself is read; its children are read either way. */
    public static void setEnabled(View view, boolean enabled) {
        view.setImportantForAccessibility(enabled ? View.IMPORTANT_FOR_ACCESSIBILITY_AUTO : View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /** The colour, darkened in steps until it stands out enough against white. */
    public static int adjustColor(int color) {
        int opaque = ColorUtils.setAlphaComponent(color, 255);
        int adjusted = opaque;
        for (float ratio = 0.1f; ratio <= 1f && ColorUtils.calculateContrast(adjusted, Color.WHITE) < MIN_CONTRAST; ratio += 0.1f) {
            adjusted = ColorUtils.blendARGB(opaque, Color.BLACK, ratio);
        }
        return ColorUtils.setAlphaComponent(adjusted, Color.alpha(color));
    }
}
