/*
 * Builds one horizontal row: the product picture first, then three slots for left, right and case
 * ("L", "R", "C"), each a small row of icon, level text and charging mark. The constructor keeps
 * direct references to each slot's three children, and callers hand one slot's set to
 * updateBattery. Every slot starts hidden and only appears once updateBattery gets a level above
 * zero.
 */
package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * The battery levels of the left and right earbuds and of the case, one slot each (icon, level,
 * charging mark), beside the product picture. A slot with no known level is hidden.
 */
public class MelodyBatteryViews extends LinearLayout {
    /** Which screen the views sit on ("detailMain", "oneSpace", ...): it picks the product picture. */
    public String layoutType = "detailMain";
    public ImageView productImage;
    public View leftLayout;
    public ImageView leftIcon;
    public TextView leftLevel;
    public View leftCharging;
    public View rightLayout;
    public ImageView rightIcon;
    public TextView rightLevel;
    public View rightCharging;
    public View boxLayout;
    public ImageView boxIcon;
    public TextView boxLevel;
    public View boxCharging;

    public MelodyBatteryViews(Context context) {
        this(context, null);
    }

    public MelodyBatteryViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        productImage = new ImageView(context);
        addView(productImage);
        leftLayout = addSlot(context, "L");
        // Children are taken by index, so these indices must match the order in which addSlot adds
        // the icon, the level and the charging mark; reordering addSlot breaks the casts.
        leftIcon = (ImageView) ((LinearLayout) leftLayout).getChildAt(0);
        leftLevel = (TextView) ((LinearLayout) leftLayout).getChildAt(1);
        leftCharging = ((LinearLayout) leftLayout).getChildAt(2);
        rightLayout = addSlot(context, "R");
        rightIcon = (ImageView) ((LinearLayout) rightLayout).getChildAt(0);
        rightLevel = (TextView) ((LinearLayout) rightLayout).getChildAt(1);
        rightCharging = ((LinearLayout) rightLayout).getChildAt(2);
        boxLayout = addSlot(context, "C");
        boxIcon = (ImageView) ((LinearLayout) boxLayout).getChildAt(0);
        boxLevel = (TextView) ((LinearLayout) boxLayout).getChildAt(1);
        boxCharging = ((LinearLayout) boxLayout).getChildAt(2);
    }

    private View addSlot(Context context, String name) {
        LinearLayout slot = new LinearLayout(context);
        slot.setOrientation(HORIZONTAL);
        slot.setGravity(Gravity.CENTER_VERTICAL);
        ImageView icon = new ImageView(context);
        icon.setContentDescription(name);
        slot.addView(icon);
        TextView level = new TextView(context);
        slot.addView(level);
        TextView charging = new TextView(context);
        // The charging mark is a text glyph rather than a drawable, and it stays hidden until
        // updateBattery shows it.
        charging.setText("\u26A1");
        charging.setVisibility(GONE);
        slot.addView(charging);
        slot.setVisibility(GONE);
        addView(slot);
        return slot;
    }

    /** Shows one slot with its level (1 to 100) and charging mark; a level of 0 or less hides it. */
    public void updateBattery(View layout, ImageView icon, TextView level, View charging, int battery, boolean isCharging) {
        // Each view argument may be null and is then skipped; only a null layout stops the whole
        // update.
        if (layout == null) {
            return;
        }
        if (battery <= 0) {
            layout.setVisibility(GONE);
            return;
        }
        layout.setVisibility(VISIBLE);
        if (icon != null) {
            // The raw level becomes the icon's drawable level, unclamped, so a level-list icon
            // picks its image from it (for example, 57 gives level 57).
            icon.setImageLevel(battery);
        }
        if (level != null) {
            // The level is capped at 100 and turned into a fraction for the locale's percent
            // format: 57 becomes 0.57 and shows as 57%, and 150 shows as 100%.
            level.setText(NumberFormat.getPercentInstance().format(Math.min(battery, 100) / 100.0));
        }
        if (charging != null) {
            charging.setVisibility(isCharging ? VISIBLE : GONE);
        }
    }
}
