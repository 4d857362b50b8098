/*
 * Radio button that can tint its button from three theme colors through a ColorStateList built
 * once and then cached. setUseMaterialThemeColors applies or clears that tint, and attaching to a
 * window reapplies it when the flag is set but no tint is present.
 */
package app.view.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import androidx.media3.session.j1_2;

public final class MaterialRadioButton extends AppCompatRadioButton {
    /**
     * Four state sets are matched in order against the button's state; a negative id requires that
     * state to be absent, and each row pairs with the color at the same index.
     */
    public static final int[][] STATE_COLORS = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    public MaterialRadioButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int[] colors = new int[4];
            int resolveThemeColor = j1_2.resolveThemeColor(2130968924, this);
            int resolveThemeColor2 = j1_2.resolveThemeColor(2130968943, this);
            int resolveThemeColor3 = j1_2.resolveThemeColor(2130968965, this);
            // The alpha factors are 1.0 for the first entry, using the first resolved color, and
            // 0.54, 0.38 and 0.38 for the rest, which use the second; the third resolved color
            // goes into every applyAlpha call.
            colors[0] = j1_2.applyAlpha(1.0f, resolveThemeColor3, resolveThemeColor);
            colors[1] = j1_2.applyAlpha(0.54f, resolveThemeColor3, resolveThemeColor2);
            colors[2] = j1_2.applyAlpha(0.38f, resolveThemeColor3, resolveThemeColor2);
            colors[3] = j1_2.applyAlpha(0.38f, resolveThemeColor3, resolveThemeColor2);
            this.tintList = new ColorStateList(STATE_COLORS, colors);
        }
        return this.tintList;
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
