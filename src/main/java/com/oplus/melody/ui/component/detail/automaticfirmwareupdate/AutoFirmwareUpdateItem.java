/*
 * Drives the automatic firmware update row from two sources: the firmware info that
 * FirmwareUpgradeManager publishes for the address, and the earphone state from
 * EarphoneRepository2. Changes from either end in refreshItem. It looks the earphone up again,
 * enables the row only while connected and picks one of three summaries. A tap checks the
 * earphone's auto-OTA switch. If it is on, the tap routes straight to the upgrade page. If not,
 * the tap shows one dialog held in the dialog field, and both of its buttons lead to the page. The
 * dismiss listener clears that field again.
 */
package com.oplus.melody.ui.component.detail.automaticfirmwareupdate;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.preference.Preference;

import app.async.ThreadUtils;
import app.callbacks.FirmwareUpgradeManager;
import app.firmwareupgrade.ItemCallbacks;
import app.firmwareupgrade.ItemTaskRunnable;
import app.melody.status.EarphoneStatus;
import app.quaverex.EventSource;

import com.garberex.appcompat.preference.COUIJumpPreference;
import com.heytap.headset.R;
import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.firmware.FirmwareDTO;
import com.oplus.melody.ui.component.detail.DetailMainViewModel;

/**
 * The automatic firmware update row of the detail list: its summary says whether updates install
 * by themselves, or which new version waits; a tap opens the firmware upgrade page, or, while the
 * automatic updates are off, first asks whether to turn them on (the earphone's auto-OTA switch).
 */
public class AutoFirmwareUpdateItem extends COUIJumpPreference {
    public static final String ITEM_NAME = "AutoFirmwareUpdateItem";
    private static final String TAG = "AutoFirmwareUpdateItem";
    public final DetailMainViewModel viewModel;
    public final String address;
    /** The newer firmware version that the server offers, or null. */
    public String newVersion;
    public AlertDialog dialog;

    public AutoFirmwareUpdateItem(Context context, DetailMainViewModel viewModel, LifecycleOwner lifecycleOwner) {
        super(context);
        this.viewModel = viewModel;
        // The address is read once here, and every later lookup and route uses this copy.
        this.address = viewModel.getAddress();
        setKey(ITEM_NAME);
        setTitle(R.string.melody_ui_automatic_firmware_update);
        setOnPreferenceClickListener(preference -> handlePreferenceClick(this, preference));
        // Both observers live only as long as lifecycleOwner. The firmware info only updates
        // newVersion before refreshing.
        FirmwareUpgradeManager.getInstance().fetchFirmwareInfo(address).observe(lifecycleOwner, dto -> onFirmwareChanged(this, dto));
        // The observed earphone value is not used: refreshItem fetches the earphone again through
        // the view model.
        EarphoneRepository2.getInstance().getEarphoneState(address).observe(lifecycleOwner, earphone -> refreshItem(this));
        // Registers this row under ITEM_NAME for a feature check on the address, with
        // ItemCallbacks wrapping the item as the receiver.
        EventSource.Holder.INSTANCE.checkFeature(address, ITEM_NAME, new ItemCallbacks(this));
    }

    public static void onFirmwareChanged(AutoFirmwareUpdateItem item, FirmwareDTO firmware) {
        // A null firmware clears newVersion, so the summary falls back to the auto-update texts.
        item.newVersion = firmware != null ? firmware.getSoftwareVersion() : null;
        refreshItem(item);
    }

    public void onEarphoneDataChanged(EarphoneStatus status) {
        refreshItem(this);
    }

    /** A summary text arrives from any thread: it is shown on the main thread. */
    public static void onTextChanged(AutoFirmwareUpdateItem item, String text) {
        ThreadUtils.ThreadHolder.mainHandler.post(new ItemTaskRunnable(item, text, 0));
    }

    public static void runTextTask(AutoFirmwareUpdateItem item, String text) {
        item.setSummary(text);
    }

    /** Shows the installed version (text) as the summary. */
    public static void runAlternateTextTask(AutoFirmwareUpdateItem item, String text) {
        // A null or empty version clears the summary instead of formatting the text with nothing
        // in it.
        item.setSummary(TextUtils.isEmpty(text) ? null : item.getContext().getString(R.string.firmware_current_version, text));
    }

    private static boolean isAutoUpdateOn(AutoFirmwareUpdateItem item) {
        EarphoneDTO earphone = item.viewModel.getEarphone(item.address);
        // A missing earphone counts as off, and only the value 1 counts as on.
        return earphone != null && earphone.getAutoOTASwitch() == 1;
    }

    public static void refreshItem(AutoFirmwareUpdateItem item) {
        EarphoneDTO earphone = item.viewModel.getEarphone(item.address);
        // Connection state 2 is connected. A missing earphone disables the row.
        item.setEnabled(earphone != null && earphone.getConnectionState() == 2);
        Context context = item.getContext();
        // A pending version wins over the switch. With a new version offered, the hint shows even
        // while auto updates are on. Without one, on shows up-to-date and off shows the dialog's
        // message text.
        if (!TextUtils.isEmpty(item.newVersion)) {
            // runTextTask is called directly, not posted, so refreshItem sets the summary on
            // whatever thread calls it.
            runTextTask(item, context.getString(R.string.discovery_firmware_update_hint, item.newVersion));
        } else if (isAutoUpdateOn(item)) {
            runTextTask(item, context.getString(R.string.firmware_up_to_date));
        } else {
            runTextTask(item, context.getString(R.string.melody_ui_firmware_upgrade_auto_mode_dialog_message));
        }
    }

    public static boolean handlePreferenceClick(AutoFirmwareUpdateItem item, Preference preference) {
        // Returning true marks the click as handled in each branch.
        if (isAutoUpdateOn(item)) {
            handleClick(item);
            return true;
        }
        // A tap while the dialog is already showing is swallowed, so a row opens at most one
        // dialog at a time.
        if (item.dialog != null && item.dialog.isShowing()) {
            return true;
        }
        // Both buttons share one handler and are told apart by which. The dismiss listener clears
        // the field however the dialog closes.
        item.dialog = new AlertDialog.Builder(item.getContext())
                .setMessage(R.string.melody_ui_firmware_upgrade_auto_mode_dialog_message)
                .setPositiveButton(R.string.melody_ui_firmware_upgrade_auto_mode_dialog_turn_on,
                        (dialogInterface, which) -> onAutoUpdateDialogClick(item, item.address, dialogInterface, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialogInterface, which) -> onAutoUpdateDialogClick(item, item.address, dialogInterface, which))
                .setOnDismissListener(dialogInterface -> onDialogDismissed(item, dialogInterface))
                .show();
        return true;
    }

    /** Turn on (positive button): the automatic updates go on; then the upgrade page opens. */
    public static void onAutoUpdateDialogClick(AutoFirmwareUpdateItem item, String address, DialogInterface dialogInterface, int which) {
        // Cancel still opens the upgrade page: only the positive button sends the switch change
        // before the page opens.
        dialogInterface.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onSwitchChanged(item, address, true);
        }
        handleClick(item);
    }

    public static void onSwitchChanged(AutoFirmwareUpdateItem item, String address, boolean checked) {
        LogUtil.d(TAG, "onSwitchChanged " + checked);
        // Sends 1 for on and 0 for off for this address, then refreshes the row from the earphone
        // that the view model returns at that moment.
        EarphoneRepository2.getInstance().notifyChange(checked ? 1 : 0, address);
        refreshItem(item);
    }

    /** Opens the firmware upgrade page of the device. */
    public static void handleClick(AutoFirmwareUpdateItem item) {
        // The route carries the device's address, name, product, colour and the source page as
        // extras.
        item.viewModel.route("/ui/firmware_upgrade").navigate(item.getContext());
    }

    public static void onDialogDismissed(AutoFirmwareUpdateItem item, DialogInterface dialogInterface) {
        // The field is cleared only if it still holds the dialog being dismissed, so a newer
        // dialog stays tracked.
        if (item.dialog == dialogInterface) {
            item.dialog = null;
        }
    }

    public static void onDialogClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    public static void onEarphoneResult(AutoFirmwareUpdateItem item, EarphoneDTO earphone, Throwable error) {
        // On error the row is left as it was, and only a warning is logged.
        if (error != null) {
            LogUtil.w(TAG, "onEarphoneResult " + error);
            return;
        }
        refreshItem(item);
    }

    public static void handleEvent(AutoFirmwareUpdateItem item) {
        refreshItem(item);
    }

    /** The LE audio link holds the function back (held): the row is hidden meanwhile. */
    public static void handleFilterChanged(AutoFirmwareUpdateItem item, boolean held) {
        item.setVisible(!held);
    }
}
