/*
 * Reacts to the end of a SnackBarHost animation with one of three branches, chosen by the integer
 * type. Type 0 treats the target as a COUIChip state and tells its dismiss listener that the chip
 * animation ended, depending on the final value f. Type 1 (RemoteCommand) and any other type
 * (DeviceTypeUtil) work on the list level of the popup. When z is true they clear the controller's
 * animating state and finish the list animation. Otherwise f of 0 hides the list and any other f
 * moves accessibility focus to the first list child. Unlike the page handler, no container outline
 * is reset here.
 */
package app.ui;

import android.view.View;

import com.garberex.appcompat.chip.COUIChip;

import animation.SnackBarHost;
import app.popup.AnimationHolder;
import app.popup.CachedBluetoothDevice;
import app.popup.DeviceTypeUtil;
import app.popup.GattConnection;
import app.popup.PopupController;
import app.popup.RemoteCommand;

public final class AnimationEndListener implements SnackBarHost.AnimationEndListener {
    public final int type;
    public final Object target;

    public AnimationEndListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // animation.SnackBarHost.AnimationEndListener
    public final void onAnimationEnd(SnackBarHost snackBarHost, boolean z, float f, float f7) {
        switch (this.type) {
            case 0:
                COUIChip.a_2 state = (COUIChip.a_2) this.target;
                COUIChip chip = state.a;
                // Only two final values act: 0.0f notifies the listener and settles the
                // animations, and 10000.0f notifies only when nothing is still running. Any other
                // f, such as 5000.0f, does nothing.
                if (f != 0.0f) {
                    if (f == 10000.0f) {
                        ChipDismissListener dismissListener = state.e;
                        if (dismissListener != null) {
                            COUIChip.a_2 chipState = chip.v;
                            boolean animating;
                            // Any one of g, f or h on the chip's own state running counts as
                            // animating, and a null chip state counts as idle. For example, with f
                            // at 10000 and g still running, the listener is not called.
                            if (chipState != null && (chipState.g.running || chipState.f.running || chipState.h.running)) {
                                animating = true;
                            } else {
                                animating = false;
                            }
                            if (!animating) {
                                dismissListener.onChipAnimationEnd(chip);
                            }
                        }
                    }
                } else {
                    // Unlike the 10000 branch, this branch also requires a non-null chip and calls
                    // the listener before settling any animation.
                    ChipDismissListener dismissListener = state.e;
                    if (dismissListener != null && chip != null) {
                        dismissListener.onChipAnimationEnd(chip);
                        COUIChip.a_2 chipState = chip.v;
                        if (chipState != null) {
                            // Each animation is checked with canSkipToEnd before skipToEnd, so
                            // animations that cannot jump are left as they are.
                            if (chipState.f.canSkipToEnd()) {
                                chipState.f.skipToEnd();
                            }
                            if (chipState.g.canSkipToEnd()) {
                                chipState.g.skipToEnd();
                            }
                            if (chipState.h.canSkipToEnd()) {
                                chipState.h.skipToEnd();
                            }
                        }
                    }
                }
                return;
            case 1:
                AnimationHolder animationHolder = ((RemoteCommand) this.target).holder;
                // z true takes precedence over f. The list animation is finished whatever the
                // final value is.
                if (z) {
                    if (animationHolder != null) {
                        CachedBluetoothDevice cachedBluetoothDevice = animationHolder.device;
                        CachedBluetoothDevice.Callback callback = cachedBluetoothDevice.callback;
                        if (callback != null) {
                            PopupController popupController = ((GattConnection) callback).controller;
                            // animating and pendingItem are cleared before finishListAnimation is
                            // called, so that call runs with both already reset.
                            popupController.animating = false;
                            popupController.pendingItem = null;
                            PopupController.finishListAnimation(popupController);
                        }
                    }
                } else if (f == 0.0f) {
                    if (animationHolder != null) {
                        animationHolder.onListHidden();
                    }
                } else if (animationHolder != null) {
                    CachedBluetoothDevice cachedBluetoothDevice2 = animationHolder.device;
                    CachedBluetoothDevice.Callback callback2 = cachedBluetoothDevice2.callback;
                    if (callback2 != null) {
                        PopupController popupController2 = ((GattConnection) callback2).controller;
                        // getChildAt returns null for an empty list container, so focus is sent
                        // only when a first child exists.
                        View childAt = popupController2.listContainer.getChildAt(0);
                        if (childAt != null) {
                            // 64: ACTION_ACCESSIBILITY_FOCUS
                            childAt.performAccessibilityAction(64, null);
                        }
                    }
                }
                return;
            default:
                // Any type other than 0 or 1 lands here. It repeats case 1 for a DeviceTypeUtil
                // target.
                AnimationHolder animationHolder2 = ((DeviceTypeUtil) this.target).holder;
                if (z) {
                    if (animationHolder2 != null) {
                        CachedBluetoothDevice cachedBluetoothDevice3 = animationHolder2.device;
                        CachedBluetoothDevice.Callback callback4 = cachedBluetoothDevice3.callback;
                        if (callback4 != null) {
                            PopupController popupController4 = ((GattConnection) callback4).controller;
                            popupController4.animating = false;
                            popupController4.pendingItem = null;
                            PopupController.finishListAnimation(popupController4);
                        }
                    }
                } else if (f == 0.0f) {
                    if (animationHolder2 != null) {
                        animationHolder2.onListHidden();
                    }
                } else if (animationHolder2 != null) {
                    CachedBluetoothDevice cachedBluetoothDevice4 = animationHolder2.device;
                    CachedBluetoothDevice.Callback callback5 = cachedBluetoothDevice4.callback;
                    if (callback5 != null) {
                        PopupController popupController5 = ((GattConnection) callback5).controller;
                        View childAt2 = popupController5.listContainer.getChildAt(0);
                        if (childAt2 != null) {
                            // 64: ACTION_ACCESSIBILITY_FOCUS
                            childAt2.performAccessibilityAction(64, null);
                        }
                    }
                }
                return;
        }
    }
}
