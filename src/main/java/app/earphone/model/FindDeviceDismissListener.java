/*
 * Clears the fragment's statement-dialog reference when that dialog is dismissed. Both type
 * branches do the same thing, so the type value has no effect here.
 */
package app.earphone.model;

import android.content.DialogInterface;

public final class FindDeviceDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final FindDeviceFragment fragment;

    public FindDeviceDismissListener(FindDeviceFragment findDeviceFragment, int i) {
        this.type = i;
        this.fragment = findDeviceFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        FindDeviceFragment findDeviceFragment = this.fragment;
        switch (this.type) {
            case 0:
                findDeviceFragment.statementDialog = null;
                return;
            default:
                findDeviceFragment.statementDialog = null;
                return;
        }
    }
}
