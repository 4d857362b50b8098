package ui.multidevices.connect;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

/**
 * A row of the priority chooser: row 0 is the automatic choice, row i the handheld
 * filteredList[i - 1]. Closes the chooser; a choice other than the current one is a priority
 * change for the earphones.
 */
public final class PriorityChoiceListener implements DialogInterface.OnClickListener {
    public final DeviceConnectFragment fragment;

    public PriorityChoiceListener(DeviceConnectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean autoMode = which == 0;
        String handheldAddress = null;
        if (!autoMode) {
            int index = which - 1;
            if (index < 0 || index >= fragment.filteredList.size()) {
                return;
            }
            MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) fragment.filteredList.get(index);
            handheldAddress = element == null ? null : element.getAddress();
            if (TextUtils.isEmpty(handheldAddress)) {
                return;
            }
        }
        boolean currentAuto = fragment.isPriorityAuto != null && fragment.isPriorityAuto.get();
        if (autoMode ? currentAuto : !currentAuto && handheldAddress.equalsIgnoreCase(fragment.priorityHandheldAddress)) {
            return;
        }
        // The earphones' priority command is not reachable from here (MultiConnectManager has no
        // setter for it); the choice is logged and the shown priority stays the earphones' own.
        LogUtil.w("MultipleDevicesConnectionFragmentV2", "setHighPriorityHandheldDevice autoMode=" + autoMode
                + " handheld=" + LogUtil.maskAddress(handheldAddress) + ": no command to send it");
    }
}
