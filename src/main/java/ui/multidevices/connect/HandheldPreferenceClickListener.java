/*
 * Handles clicks on three kinds of preference in the multi-device connection screen, picking the
 * branch from the mode given at construction. Mode 0 replaces any showing info dialog with a new
 * one and reports a tracking event. Mode 1 builds a choice dialog for picking the priority
 * handheld, with an automatic entry first and then one entry per filtered handheld. Any other mode
 * treats the click as a tap on a handheld row and, depending on its connection state, sends it to
 * setDeviceConnection, requests a direct connect, turns the device off to retry later, or names
 * the current device for disconnection. All branches read and write fields on the shared fragment,
 * such as the dialogs it holds, the filtered list and the last connect time, and each returns true
 * so the click counts as handled.
 */
package ui.multidevices.connect;

import app.dialog.BaseAlertDialogBuilder;
import app.dialog.AlertDialogBuilder;
import app.dispatch4.ResultFilter;
import app.media.TaskDispatcher;
import app.remote.ipc.MultiConnectManager;
import choice.MultiChoiceAdapter;
import feature.FeatureType;
import ui.multidevice.MultiConnectHelper;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneUtils;
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public final class HandheldPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int mode;
    public final DeviceConnectFragment fragment;

    public HandheldPreferenceClickListener(DeviceConnectFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        DeviceConnectFragment fragment = this.fragment;
        switch (mode) {
            case 0: {
                LogUtil.d("MultipleDevicesConnectionFragmentV2", "onCreate onPreferenceClick");
                // A dialog that is still showing is dismissed before the field is replaced, so
                // only one info dialog stays on screen and no shown dialog loses its reference.
                Dialog dialog = fragment.infoDialog;
                if (dialog != null && dialog.isShowing()) {
                    fragment.infoDialog.dismiss();
                }
                androidx.appcompat.app.AlertDialog infoDialog = DeviceConnectFragment.createInfoDialog(fragment.getContext(),
                        fragment.productId, fragment.productType);
                fragment.infoDialog = infoDialog;
                // The factory result is checked before show; when it is null the field is still
                // overwritten with null.
                if (infoDialog != null) {
                    infoDialog.show();
                }
                String productId = fragment.productId;
                String address = fragment.address;
                // The view model is read without a check here, so it must be set before this
                // preference can be clicked; the earphone found by the fragment address gives the
                // device type for the report.
                String deviceType = EarphoneUtils.getDeviceType(fragment.viewModel.getEarphone(address));
                FeatureType noiseReduce = FeatureType.NOISE_REDUCE;
                // The event code differs per action in this package: 69 here, 70 for a direct
                // connect below and 72 for a remove tap.
                app.melody.FunctionTracker.report(69, productId, address, deviceType, "");
                return true;
            }
            case 1: {
                Context context = fragment.getContext();
                // Without a context no dialog can be built, so the click is consumed with no
                // effect.
                if (context != null) {
                    // Both an initialised auto-priority flag and a non-empty handheld list are
                    // required; if either is missing, only a warning is logged.
                    if (fragment.isPriorityAuto == null) {
                        LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                "showSetPriorityDialog mIsPriorityAuto is not init!");
                    } else if (com.oplus.melody.common.util.CollectionUtils.isEmpty(fragment.multiConnectInfoList)) {
                        LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                "showSetPriorityDialog mMultiConnectInfoList is empty!");
                    } else {
                        // filteredList is reused: it is cleared and refilled from
                        // multiConnectInfoList through ResultFilter mode 1, and the dialog rows
                        // are built from this same list, so row i + 1 maps to list element i.
                        ArrayList list = fragment.filteredList;
                        list.clear();
                        list.addAll((java.util.List<?>) fragment.multiConnectInfoList.stream().filter(new ResultFilter(fragment, 1))
                                .collect(Collectors.toList()));
                        Dialog dialog = fragment.priorityDialog;
                        if (dialog != null && dialog.isShowing()) {
                            fragment.priorityDialog.dismiss();
                        }
                        // One extra slot holds the automatic entry at index 0, and handheld names
                        // start at index 1; with two filtered handhelds nameCount is 3.
                        int nameCount = list.size() + 1;
                        CharSequence[] handheldNames = new CharSequence[nameCount];
                        // Row 0 always shows a fixed string resource for the automatic option.
                        handheldNames[0] = fragment.getString(2131887010);
                        int nameIndex = 1;
                        for (int index = 0; index < list.size(); index++) {
                            MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) list.get(index);
                            // A handheld with an empty name is listed by its address instead.
                            handheldNames[nameIndex] = TextUtils.isEmpty(element.getDeviceName()) ? element.getAddress()
                                    : element.getDeviceName();
                            nameIndex++;
                        }
                        if (nameCount == 0) {
                            LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                    "showSetPriorityDialog handheldNames length is 0!");
                        } else {
                            // Marks the automatic entry or the current priority handheld as chosen.
                            boolean[] chooseStates = null;
                            if (fragment.isPriorityAuto != null) {
                                // states has the same length as handheldNames, so a chosen index
                                // lines up with a dialog row.
                                boolean[] states = new boolean[list.size() + 1];
                                LogUtil.d("MultipleDevicesConnectionFragmentV2",
                                        "getHandheldChooseStates mIsPriorityAuto = " + fragment.isPriorityAuto);
                                // In auto mode only row 0 is chosen, whatever the stored priority
                                // address is.
                                if (fragment.isPriorityAuto.get()) {
                                    states[0] = true;
                                    chooseStates = states;
                                } else if (TextUtils.isEmpty(fragment.priorityHandheldAddress)) {
                                    LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                            "getHandheldChooseStates mPriorityHandheldAddress is empty!");
                                } else {
                                    // Addresses are compared case-insensitively, and only the
                                    // first match is marked; a match at list index 1 sets
                                    // states[2], because row 0 is the automatic entry.
                                    for (int index = 0; index < list.size(); index++) {
                                        MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) list.get(index);
                                        if (element != null
                                                && fragment.priorityHandheldAddress.equalsIgnoreCase(element.getAddress())) {
                                            states[index + 1] = true;
                                            chooseStates = states;
                                            break;
                                        }
                                    }
                                    // No handheld matched the stored address; the message and
                                    // address go to TaskDispatcher.appendInfo, and chooseStates
                                    // stays null, so no dialog opens.
                                    if (chooseStates == null) {
                                        StringBuilder builder = new StringBuilder("getHandheldChooseStates return null! ");
                                        TaskDispatcher.appendInfo(fragment.priorityHandheldAddress, builder,
                                                "MultipleDevicesConnectionFragmentV2");
                                    }
                                }
                            } else {
                                LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                        "getHandheldChooseStates mIsPriorityAuto is null!");
                            }
                            // The dialog is built only when exactly one row was marked as chosen
                            // above.
                            if (chooseStates != null && chooseStates.length != 0) {
                                MultiChoiceAdapter multiChoiceAdapter = new MultiChoiceAdapter(fragment.getContext(),
                                        2131493021, handheldNames, null, chooseStates, false);
                                // icons has one slot per row. priorityState 1 gives every row the
                                // same icon, and 2 gives row 0 that icon and each handheld row the
                                // icon from getIconResource. Any other value leaves every slot at
                                // 0.
                                int[] icons = new int[list.size() + 1];
                                int iconMode = fragment.priorityState;
                                if (iconMode == 1) {
                                    Arrays.fill(icons, 2131232179);
                                } else if (iconMode == 2) {
                                    icons[0] = 2131232179;
                                    int index = 0;
                                    while (index < list.size()) {
                                        MultiConnectStateDTO.Element element = (MultiConnectStateDTO.Element) list.get(index);
                                        // index is incremented before use, so list element i fills
                                        // icons[i + 1] and icons[0] stays with the automatic row.
                                        index++;
                                        icons[index] = fragment.getIconResource(element);
                                    }
                                }
                                multiChoiceAdapter.optionIcons = icons;
                                // The shown dialog is kept in priorityDialog so the next click can
                                // dismiss it before building a new one.
                                BaseAlertDialogBuilder builder = new AlertDialogBuilder(context, 2131951959);
                                builder.setTitle(2131887012);
                                builder.setMessage(2131887011);
                                // A selected row goes to PriorityChoiceListener with the fragment;
                                // the negative button only gets a CancelClickListener.
                                builder.setAdapter(multiChoiceAdapter, new PriorityChoiceListener(fragment));
                                builder.setNegativeButton(2131887286, new CancelClickListener());
                                fragment.priorityDialog = builder.show();
                            } else {
                                LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                        "showSetPriorityDialog chooseStates is empty!");
                            }
                        }
                    }
                }
                return true;
            }
            default:
                // Row taps are ignored while the fragment is in edit mode, and a row without a key
                // is also rejected.
                if (fragment.isEditMode) {
                    LogUtil.w("MultipleDevicesConnectionFragmentV2", "onPreferenceClick in Edit mode!");
                } else if (preference.getKey() == null) {
                    LogUtil.e("MultipleDevicesConnectionFragmentV2", "onPreferenceClick getKey is null!");
                } else {
                    // MultiConnectHelper.reset is called first; an entry still left in
                    // connectingRunnableMap afterwards marks a pending connect, and the tap is
                    // dropped.
                    MultiConnectHelper.reset();
                    if (!MultiConnectHelper.connectingRunnableMap.isEmpty()) {
                        LogUtil.e("MultipleDevicesConnectionFragmentV2",
                                "onPreferenceClick mConnectingRunnableMap is not empty!");
                    } else {
                        String key = preference.getKey();
                        // The preference key is the handheld address; it finds the row's element
                        // and is later passed to requestConnect.
                        MultiConnectStateDTO.Element element = fragment.findDeviceElement(key);
                        if (element == null) {
                            LogUtil.e("MultipleDevicesConnectionFragmentV2",
                                    "handleDevicePreferenceClick element is null!" + LogUtil.maskAddress(key));
                        } else {
                            int connectionState = element.getConnectionState();
                            LogUtil.d("MultipleDevicesConnectionFragmentV2", "handleDevicePreferenceClick handheldConnectionState = " + connectionState);
                            // States 1 and 4 are logged as connecting and disconnecting and left
                            // alone. State 2 goes to setDeviceConnection with false and no name.
                            // Any other state takes the connect path below.
                            if (connectionState == 1) {
                                LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                        "handleDevicePreferenceClick handheld is in connecting state!");
                            } else if (connectionState == 4) {
                                LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                        "handleDevicePreferenceClick handheld is in disconnecting state!");
                            } else if (connectionState == 2) {
                                fragment.setDeviceConnection(element, false, null);
                            } else {
                                List<MultiConnectStateDTO.Element> list = fragment.multiConnectInfoList;
                                // canConnectDirectly decides from the switch state and the full
                                // handheld list whether a connect request can be sent now.
                                if (MultiConnectHelper.canConnectDirectly(fragment.multiConnectSwitch.isChecked(), list)) {
                                    LogUtil.d("MultipleDevicesConnectionFragmentV2", new StringBuilder("handleDevicePreferenceClick connectToHandheldDevice direct :").append(key).toString());
                                    MultiConnectManager.getInstance().requestConnect(fragment.address, 1, key, false);
                                    // The row is found by key in the device group, and its summary
                                    // is changed at once so the tap shows feedback before any
                                    // state update arrives.
                                    Preference devicePreference = null;
                                    if (!TextUtils.isEmpty(key)) {
                                        PreferenceGroup deviceGroup = fragment.deviceGroup;
                                        if (deviceGroup != null) {
                                            devicePreference = deviceGroup.findPreference(key);
                                        }
                                    }
                                    if (devicePreference != null) {
                                        devicePreference.setSummary(2131886580);
                                        if (!TextUtils.isEmpty(key)) {
                                            // The element is looked up again by key before
                                            // scheduling; a PreferenceUpdateRunnable in mode 0
                                            // later clears the summary and shows the hint
                                            // preference.
                                            MultiConnectStateDTO.Element connectingElement = fragment.findDeviceElement(key);
                                            if (connectingElement != null) {
                                                MultiConnectHelper.scheduleRunnable(connectingElement,
                                                        new PreferenceUpdateRunnable(fragment, key, 0));
                                            }
                                        }
                                    }
                                    String productId = fragment.productId;
                                    String address = fragment.address;
                                    // Like the info click, this reads the view model without a
                                    // check.
                                    String deviceType = EarphoneUtils.getDeviceType(fragment.viewModel.getEarphone(address));
                                    FeatureType noiseReduce = FeatureType.NOISE_REDUCE;
                                    app.melody.FunctionTracker.report(70, productId, address, deviceType, "");
                                } else if (Math.abs(SystemClock.elapsedRealtime() - fragment.lastConnectTime) < 2500L) {
                                    LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                            "handleDevicePreferenceClick is trying connect!");
                                } else if (fragment.multiConnectSwitch.isChecked()) {
                                    // With the switch on but no direct connect possible, the time
                                    // and the requested key are stored, and setDeviceEnabled is
                                    // called with false for the fragment address.
                                    fragment.lastConnectTime = SystemClock.elapsedRealtime();
                                    fragment.lastConnectKey = key;
                                    MultiConnectManager.getInstance().setDeviceEnabled(fragment.address, false);
                                } else {
                                    // Otherwise the first element flagged as the current device is
                                    // taken; its name, or its address when the name is empty, is
                                    // passed to setDeviceConnection together with the tapped
                                    // element and true.
                                    MultiConnectStateDTO.Element disconnectElement = null;
                                    if (!com.oplus.melody.common.util.CollectionUtils.isEmpty(fragment.multiConnectInfoList)) {
                                        Iterator<MultiConnectStateDTO.Element> iterator = fragment.multiConnectInfoList.iterator();
                                        while (iterator.hasNext()) {
                                            MultiConnectStateDTO.Element candidate = iterator.next();
                                            if (candidate != null && candidate.isCurrentDevice()) {
                                                disconnectElement = candidate;
                                                break;
                                            }
                                        }
                                    }
                                    if (disconnectElement == null) {
                                        LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                                "handleDevicePreferenceClick disconnectElement is empty!");
                                    } else {
                                        String disconnectName;
                                        if (TextUtils.isEmpty(disconnectElement.getDeviceName())) {
                                            disconnectName = disconnectElement.getAddress();
                                        } else {
                                            disconnectName = disconnectElement.getDeviceName();
                                        }
                                        // When both name and address are empty, nothing is
                                        // requested and a warning is logged.
                                        if (TextUtils.isEmpty(disconnectName)) {
                                            LogUtil.w("MultipleDevicesConnectionFragmentV2",
                                                    "handleDevicePreferenceClick disconnectHandheldName is empty!");
                                        } else {
                                            fragment.setDeviceConnection(element, true, disconnectName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
        }
    }
}
