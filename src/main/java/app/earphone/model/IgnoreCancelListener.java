/*
 * Cancel listener that does nothing for every type, so cancelling a dialog just closes it with no
 * side effects.
 */
package app.earphone.model;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class IgnoreCancelListener implements DialogInterface.OnCancelListener {
    public final int type;

    public IgnoreCancelListener(int i) {
        this.type = i;
    }

    private final void ignore(DialogInterface dialogInterface) {}

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                ArrayList<String> arrayList = FindDeviceFragment.permissionList;
                return;
            default:
                return;
        }
    }
}
