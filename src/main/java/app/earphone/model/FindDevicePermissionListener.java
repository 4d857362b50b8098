/*
 * Handles two dialog buttons on the find-device screen. Type 0 opens the location view. Any other
 * type asks again for phone-state permission.
 */
package app.earphone.model;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.melody.PermissionChecks;
import app.model.ModelManager;

import com.oplus.melody.common.util.FoldUtils;
import com.oplus.melody.common.util.LogUtil;

import androidx.core.content.PermissionChecker;

import java.util.ArrayList;

public final class FindDevicePermissionListener implements DialogInterface.OnClickListener {
    public final int type;
    public final FindDeviceFragment fragment;

    public FindDevicePermissionListener(FindDeviceFragment findDeviceFragment, int i) {
        this.type = i;
        this.fragment = findDeviceFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        FindDeviceFragment findDeviceFragment = this.fragment;
        switch (this.type) {
            case 0:
                ArrayList<String> arrayList = FindDeviceFragment.permissionList;
                findDeviceFragment.viewLocation();
                return;
            default:
                ArrayList<String> arrayList2 = FindDeviceFragment.permissionList;
                FragmentActivity activity = findDeviceFragment.getActivity();
                // Without an activity no permission request can be made, so the click is only
                // logged.
                if (activity == null) {
                    LogUtil.warn("FindDeviceFragment", "jumpToApplicationSettings activity is null!");
                    return;
                }
                ArrayList arrayList3 = new ArrayList();
                // A checkSelfPermission result other than 0, which is PERMISSION_GRANTED, means
                // READ_PHONE_STATE is still missing and must be requested.
                if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") != 0) {
                    arrayList3.add("android.permission.READ_PHONE_STATE");
                }
                PermissionChecks.isPermissionAllowed();
                // An empty list means phone-state access is already granted, and the click does
                // nothing more.
                if (!arrayList3.isEmpty()) {
                    ModelManager.getInstance().isSupported();
                    FoldUtils.requestPermissions(activity, arrayList3, true);
                    return;
                }
                return;
        }
    }
}
