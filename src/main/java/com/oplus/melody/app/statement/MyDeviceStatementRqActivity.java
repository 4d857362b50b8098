/*
 * Launches the statement screen once, on first creation, and turns its answer into a connection
 * state through the registered launcher, clearing the scanning flag on both the result path and
 * the launch-failure path before finishing.
 */
package com.oplus.melody.app.statement;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.autoswitch.AccountKeyManager;
import app.earphone.BaseActivity;

import com.oplus.melody.common.util.LogUtil;

/**
 * The "/app/my_device_statement_rq" page (DiscoveryActionManager.routeMyDeviceStatement): asks the
 * my-devices app for its user statement and stores the answer as DetailMainFragment does (100
 * accepted, 101 refused), then clears the requesting flag and finishes.
 */
public class MyDeviceStatementRqActivity extends BaseActivity {
    private static final String TAG = "MyDeviceStatementRqActivity";

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires; onStatementResult receives the answer.
     */
    public final ActivityResultLauncher<Intent> statementLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onStatementResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the launch already happened and its result still comes to the launcher, so
        // launching again is skipped.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.oplus.mydevices.action.USER_STATEMENT");
        intent.setPackage("com.heytap.mydevices");
        try {
            statementLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(TAG, "onCreate", e);
            AccountKeyManager.Companion.getInstance().setScanning(false);
            finish();
        }
    }

    private void onStatementResult(ActivityResult result) {
        AccountKeyManager.Companion.getInstance().setScanning(false);
        LogUtil.d(TAG, "onActivityResult getResultCode = " + result.getResultCode());
        // Only RESULT_OK gives 100; a cancel or any other code gives 101.
        AccountKeyManager.Companion.getInstance().setConnectionState(result.getResultCode() == RESULT_OK ? 100 : 101, true);
        finish();
    }
}
