package com.oplus.melody.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.NumberFormat;

/**
 * One line with the earphone's battery levels: the left bud alone, or left, right and case, each
 * with a charging mark, and a fast-charge mark when the earphone charges fast.
 */
public class MelodyStatusInfoView extends AppCompatTextView {
    public MelodyStatusInfoView(Context context) {
        super(context);
    }

    public MelodyStatusInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBatteryInfo(int devType, int leftLevel, boolean leftCharging) {
        setText(level("L", leftLevel, leftCharging));
    }

    public void setBatteryInfo(int devType, int leftLevel, boolean leftCharging, int rightLevel, boolean rightCharging,
                               int boxLevel, boolean boxCharging) {
        setBatteryInfo(devType, leftLevel, leftCharging, rightLevel, rightCharging, boxLevel, boxCharging, false, false, false);
    }

    public void setBatteryInfo(int devType, int leftLevel, boolean leftCharging, int rightLevel, boolean rightCharging,
                               int boxLevel, boolean boxCharging, boolean commonFastCharge, boolean reserved, boolean quickCharge) {
        StringBuilder text = new StringBuilder();
        appendLevel(text, "L", leftLevel, leftCharging);
        appendLevel(text, "R", rightLevel, rightCharging);
        appendLevel(text, "C", boxLevel, boxCharging);
        if (commonFastCharge || quickCharge) {
            text.append(" \u26A1\u26A1");
        }
        setText(text);
    }

    private static void appendLevel(StringBuilder text, String name, int level, boolean charging) {
        String part = level(name, level, charging);
        if (!part.isEmpty()) {
            if (text.length() > 0) {
                text.append("  ");
            }
            text.append(part);
        }
    }

    /** "L 80%", with a charging mark; empty when the level is not known (0 or less). */
    private static String level(String name, int level, boolean charging) {
        if (level <= 0) {
            return "";
        }
        return name + " " + NumberFormat.getPercentInstance().format(Math.min(level, 100) / 100.0) + (charging ? " \u26A1" : "");
    }
}
