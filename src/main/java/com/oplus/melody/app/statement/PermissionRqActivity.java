/*
 * Builds the list of missing permissions from the requested kinds in onCreate, asks the system for
 * all of them in one request, and settles the outcome in onRequestPermissionsResult: finish with
 * RESULT_OK, offer the settings dialog, or finish with no result set. permList is shared by the
 * two steps; granted entries are removed from it as answers arrive.
 */
package com.oplus.melody.app.statement;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import app.bluetooth.BluetoothRepository;
import app.callbacks2.ClickDispatcher;
import app.earphone.BaseActivity;

import com.oplus.melody.R;
import com.oplus.melody.common.util.IntentUtils;
import com.oplus.melody.common.util.LogUtil;

import java.util.ArrayList;

/**
 * Asks for the runtime permissions of the kinds listed under "key_permissions" (in the
 * "route_value" bundle or in the extras): "type_notifications", "type_bluetooth". Finishes with
 * RESULT_OK once all are granted; when the system will not ask again, offers the app's settings.
 */
public class PermissionRqActivity extends BaseActivity {
    private static final String TAG = "PermissionRqActivity";
    private static final int REQUEST_CODE = 1001;
    /** The permissions still missing, as Android names them. */
    public final ArrayList<String> permList = new ArrayList<>();
    public AlertDialog settingsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A route_value bundle, when present, wins: its list is used and the extras'
        // key_permissions is not read, even when the bundle holds no such list.
        Bundle routeValue = intent == null ? null : IntentUtils.getParcelableExtra(intent, "route_value", Bundle.class);
        ArrayList<String> types = routeValue != null ? routeValue.getStringArrayList("key_permissions")
                : intent == null ? null : intent.getStringArrayListExtra("key_permissions");
        if (types != null) {
            for (String type : types) {
                addMissing(type);
            }
        }
        LogUtil.d(TAG, "onCreate types=" + types + " missing=" + this.permList);
        // Nothing missing (all granted already, only unknown kinds, or no list at all) finishes at
        // once with RESULT_OK without asking.
        if (this.permList.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // The system answers through onRequestPermissionsResult with REQUEST_CODE.
        requestPermissions(this.permList.toArray(new String[0]), REQUEST_CODE);
    }

    private void addMissing(String type) {
        if ("type_notifications".equals(type)) {
            // POST_NOTIFICATIONS is a runtime permission from API 33 and the Bluetooth pair from
            // API 31; on older versions nothing is added, so those kinds count as granted.
            if (Build.VERSION.SDK_INT >= 33) {
                addIfMissing("android.permission.POST_NOTIFICATIONS");
            }
        } else if ("type_bluetooth".equals(type)) {
            if (Build.VERSION.SDK_INT >= 31) {
                addIfMissing("android.permission.BLUETOOTH_CONNECT");
                addIfMissing("android.permission.BLUETOOTH_SCAN");
            }
        }
    }

    private void addIfMissing(String permission) {
        // The contains check keeps duplicates out: "type_bluetooth" listed twice still adds each
        // Bluetooth permission once.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !this.permList.contains(permission)) {
            this.permList.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean allGranted = true;
        boolean deniedForGood = false;
        // Bounded by both arrays, so an empty answer from an interrupted request runs no
        // iteration: allGranted stays true but permList is unchanged and non-empty, so the
        // activity finishes with no result set.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                this.permList.remove(permissions[i]);
                if (permissions[i].startsWith("android.permission.BLUETOOTH")) {
                    BluetoothRepository.getInstance().setBluetoothPermission(true);
                }
            } else {
                allGranted = false;
                // A denied permission for which no rationale should be shown is treated as one the
                // system will no longer ask for.
                if (!shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForGood = true;
                }
            }
        }
        // Example: CONNECT granted and SCAN denied with a rationale still allowed leaves
        // allGranted true only for CONNECT's step, so allGranted ends false and deniedForGood
        // false, and the activity finishes without RESULT_OK.
        if (allGranted && this.permList.isEmpty()) {
            setResult(RESULT_OK);
            finish();
        } else if (deniedForGood) {
            showSettingsDialog();
        } else {
            finish();
        }
    }

    private void showSettingsDialog() {
        this.settingsDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.melody_ui_basic_permission_dialog_title)
                .setPositiveButton(R.string.permission_go_to_settings, new ClickDispatcher(new SettingsDialogCallback(this), 13))
                .setNegativeButton(R.string.melody_ui_common_cancel, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish())
                .show();
    }

    /** The settings dialog's owner, for the button that opens the app's settings (ClickDispatcher 13). */
    public static final class SettingsDialogCallback {
        public final PermissionRqActivity outer;

        public SettingsDialogCallback(PermissionRqActivity outer) {
            this.outer = outer;
        }
    }
}
