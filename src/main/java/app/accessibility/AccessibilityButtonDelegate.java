/*
 * Makes accessibility services announce the attached view as a button by reporting the Button
 * class name after the default node setup.
 */
package app.accessibility;

import androidx.core.view.AccessibilityDelegateCompat;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityButtonDelegate extends AccessibilityDelegateCompat {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.setClassName("android.widget.Button");
    }
}
