/*
 * Handles the end of a SnackBarHost animation by running one of three branches, chosen by the
 * integer type given at construction. Type 0 calls n(0) on the outer object of a chip-related
 * target. Type 1 (RemoteCommand) and every other type (DeviceTypeUtil) take the target's
 * AnimationHolder and do the same page-level work. When z is true they finish the page animation.
 * Otherwise an f of 0 hides the page, and any other f restores accessibility focus and the rounded
 * container. Each branch casts target to its own class, so target must match the type.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garberex.appcompat.poplist.RoundFrameLayout;

import animation.SnackBarHost;
import app.popup.AnimationHolder;
import app.popup.CachedBluetoothDevice;
import app.popup.DeviceTypeUtil;
import app.popup.GattConnection;
import app.popup.PopupController;
import app.popup.RemoteCommand;

public final class AnimationEndDispatcher implements SnackBarHost.AnimationEndListener {
    /**
     * Picks the branch in onAnimationEnd: 0 and 1 are explicit, and any other value, such as 2 or
     * -1, runs the default branch.
     */
    public final int type;
    public final Object target;

    public AnimationEndDispatcher(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // animation.SnackBarHost.AnimationEndListener
    public final void onAnimationEnd(SnackBarHost snackBarHost, boolean z, float f, float f7) {
        switch (this.type) {
            case 0:
                ((com.garberex.appcompat.chip.e_2.c_2) this.target).this$0.n(0.0f);
                return;
            case 1:
                AnimationHolder animationHolder2 = ((RemoteCommand) this.target).holder;
                // z is tested before f, so z true finishes the page animation whatever f is. With
                // z false, f of exactly 0.0f hides the page, and any other f, for example 0.5f or
                // 1.0f, goes to the focus-and-reset path.
                if (z) {
                    if (animationHolder2 != null) {
                        CachedBluetoothDevice.Callback callback = animationHolder2.device.callback;
                        if (callback != null) {
                            PopupController.finishPageAnimation(((GattConnection) callback).controller, false);
                        }
                    }
                } else if (f == 0.0f) {
                    if (animationHolder2 != null) {
                        animationHolder2.onPageHidden();
                    }
                } else if (animationHolder2 != null) {
                    CachedBluetoothDevice cachedBluetoothDevice = animationHolder2.device;
                    CachedBluetoothDevice.Callback callback2 = cachedBluetoothDevice.callback;
                    if (callback2 != null) {
                        // getChildAt returns null when the page container has no children, so
                        // focus is requested only when a first page exists.
                        View childAt = ((GattConnection) callback2).controller.pageContainer.getChildAt(0);
                        if (childAt != null) {
                            // 64: ACTION_ACCESSIBILITY_FOCUS
                            childAt.performAccessibilityAction(64, null);
                        }
                    }
                    // This reset sits outside the callback check, so the container is still reset
                    // when the device has no callback.
                    ViewGroup viewGroup = cachedBluetoothDevice.container;
                    if (viewGroup instanceof RoundFrameLayout) {
                        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) viewGroup;
                        roundFrameLayout.b.setEmpty();
                        roundFrameLayout.n = 1.0f;
                        // invalidateOutline makes the view rebuild its outline after b has been
                        // emptied and n set to 1.
                        roundFrameLayout.invalidateOutline();
                    }
                }
                return;
            default:
                // Mirrors case 1 for a DeviceTypeUtil target, with the test on z inverted. The
                // outcomes are the same for each combination of z and f.
                AnimationHolder animationHolder3 = ((DeviceTypeUtil) this.target).holder;
                if (!z) {
                    if (f == 0.0f) {
                        if (animationHolder3 != null) {
                            animationHolder3.onPageHidden();
                        }
                    } else if (animationHolder3 != null) {
                        CachedBluetoothDevice cachedBluetoothDevice2 = animationHolder3.device;
                        CachedBluetoothDevice.Callback callback3 = cachedBluetoothDevice2.callback;
                        if (callback3 != null) {
                            View childAt2 = ((GattConnection) callback3).controller.pageContainer.getChildAt(0);
                            if (childAt2 != null) {
                                // 64: ACTION_ACCESSIBILITY_FOCUS
                                childAt2.performAccessibilityAction(64, null);
                            }
                        }
                        ViewGroup viewGroup2 = cachedBluetoothDevice2.container;
                        if (viewGroup2 instanceof RoundFrameLayout) {
                            RoundFrameLayout roundFrameLayout2 = (RoundFrameLayout) viewGroup2;
                            roundFrameLayout2.b.setEmpty();
                            roundFrameLayout2.n = 1.0f;
                            roundFrameLayout2.invalidateOutline();
                        }
                    }
                    return;
                } else if (animationHolder3 != null) {
                    CachedBluetoothDevice.Callback callback4 = animationHolder3.device.callback;
                    if (callback4 != null) {
                        PopupController.finishPageAnimation(((GattConnection) callback4).controller, false);
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
