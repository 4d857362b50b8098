package tasks;

import ui.multidevices.connect.DeviceConnectFragment;

/**
 * Kind 24: shortly after the dual-connection switch was toggled (and has taken its new value),
 * the auto-switch link entry, the priority entry and the menu follow it.
 */
public final class FragmentRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FragmentRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        DeviceConnectFragment fragment = (DeviceConnectFragment) target;
        boolean checked = fragment.multiConnectSwitch != null && fragment.multiConnectSwitch.isChecked();
        if (fragment.autoSwitchLink != null) {
            fragment.autoSwitchLink.setVisible(fragment.multiConnectVisible && checked);
        }
        fragment.updateViews();
        fragment.refreshMenu();
    }
}
