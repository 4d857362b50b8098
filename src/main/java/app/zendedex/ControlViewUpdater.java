/*
 * Runnable that sets one mode item's enabled state, then hands the fragment's control widget a
 * list rebuilt from the widget's own mode list.
 */
package app.zendedex;

import kotlin.jvm.internal.Intrinsics;

import app.mode.ModeItem;

import com.oplus.melody.ui.widget.devicecontrol.DeviceControlWidget;

import kotlin.collections.CollectionsKt;

public final class ControlViewUpdater implements Runnable {
    public final /* synthetic */ ZendeDexContentFragment fragment;
    public final /* synthetic */ boolean enabled;
    public final /* synthetic */ ModeItem modeItem;

    public ControlViewUpdater(ModeItem modeItem, boolean enabled, ZendeDexContentFragment zendeDexContentFragment) {
        this.modeItem = modeItem;
        this.enabled = enabled;
        this.fragment = zendeDexContentFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.modeItem.setEnabled(this.enabled);
        DeviceControlWidget deviceControlWidget = this.fragment.mControlView;
        // An unset mControlView throws UninitializedPropertyAccessException, so the throw null
        // after it is never reached.
        if (deviceControlWidget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mControlView");
            throw null;
        }
        // setModeList receives the result of CollectionsKt.toList over the widget's current modes,
        // read after the enabled state above was set.
        deviceControlWidget.setModeList(CollectionsKt.toList(deviceControlWidget.getModeList()));
    }
}
