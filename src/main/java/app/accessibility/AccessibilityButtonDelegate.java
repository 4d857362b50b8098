package app.accessibility;

import accessibilitycompat.AccessibilityDelegateBase;

import android.view.View;

import nodeinfocompat.NodeInfo;

public final class AccessibilityButtonDelegate extends AccessibilityDelegateBase {
    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Reported as a Button so accessibility services describe this view as a button.
        info.setClassName("android.widget.Button");
    }
}
