/*
 * Applies a Boolean support result to the fragment's UI, with the branch chosen by mode. Mode 0
 * fills or empties the options menu based on whether unpairing is supported, mode 1 sets one menu
 * item's visibility, and any other mode stores auto-switch support and updates the auto-switch
 * preference. The first two modes change nothing unless the fragment is added and its activity is
 * present and neither finishing nor destroyed.
 */
package ui.multidevices.connect;

import android.app.Activity;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.oplus.melody.common.util.LogUtil;

import java.util.function.BiConsumer;

public final class UiStateConsumer implements BiConsumer {
    public final int mode;
    public final DeviceConnectFragment fragment;

    public UiStateConsumer(DeviceConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object result, Object throwable) {
        int mode = this.mode;
        // The result is unboxed wherever it is tested, so it must be non-null.
        Boolean supported = (Boolean) result;
        switch (mode) {
            case 0: {
                DeviceConnectFragment fragment = this.fragment;
                // The activity checks guard menu changes after the screen has gone away, because
                // the result can arrive late.
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                        && !fragment.getActivity().isDestroyed() && fragment.isAdded()) {
                    LogUtil.d("MultipleDevicesConnectionFragmentV2",
                            "updateOptionsMenu supportUnpairHandheldDevice = " + supported);
                    if (fragment.optionsMenu == null) {
                        LogUtil.w("MultipleDevicesConnectionFragmentV2", "updateOptionsMenu mMenu is null!");
                    } else if (supported) {
                        // The menu is inflated only when it has no visible items, so repeated true
                        // results do not add the items twice; refreshMenu then updates them.
                        if (!fragment.optionsMenu.hasVisibleItems()) {
                            fragment.optionsMenu.clear();
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                activity.getMenuInflater().inflate(2131623954, fragment.optionsMenu);
                                fragment.refreshMenu();
                            } else {
                                LogUtil.e("MultipleDevicesConnectionFragmentV2", "updateOptionsMenu activity is null!");
                            }
                        }
                    } else {
                        // An unsupported result removes every item from the menu.
                        fragment.optionsMenu.clear();
                    }
                }
                return;
            }
            case 1: {
                DeviceConnectFragment fragment = this.fragment;
                if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()
                        && !fragment.getActivity().isDestroyed() && fragment.isAdded()) {
                    if (supported) {
                        // When supported, the item follows the multi-connect switch; otherwise it
                        // stays hidden.
                        fragment.menuItem.setVisible(fragment.multiConnectSwitch.isChecked());
                    } else {
                        fragment.menuItem.setVisible(false);
                    }
                }
                return;
            }
            default: {
                DeviceConnectFragment fragment = this.fragment;
                // The support flag is stored even when the views are missing, so later switch
                // changes in the status observer still use it.
                boolean autoSwitchSupported = fragment.autoSwitchSupported = supported;
                Preference autoSwitchLinkPreference = fragment.autoSwitchLinkPreference;
                if (autoSwitchLinkPreference != null) {
                    TwoStatePreference multiConnectSwitch = fragment.multiConnectSwitch;
                    if (multiConnectSwitch != null) {
                        // Visibility follows the same rule as the switch observer: shown only when
                        // supported and the switch is on.
                        if (autoSwitchSupported) {
                            autoSwitchLinkPreference.setVisible(multiConnectSwitch.isChecked());
                        } else {
                            autoSwitchLinkPreference.setVisible(false);
                        }
                    }
                }
                return;
            }
        }
    }
}
