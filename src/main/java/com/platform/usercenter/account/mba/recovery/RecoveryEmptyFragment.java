/*
 * Ties a broadcast receiver for the action "com.usercenter.action.receiver.recovery" to this
 * fragment's lifetime. onCreate builds a RecoveryBroadcastReceiver and registers it on the host
 * activity, and onDestroy unregisters that same instance from the activity.
 */
package com.platform.usercenter.account.mba.recovery;

import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.platform.usercenter.account.mba.ReceiverRegistry;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.os.Version;

public class RecoveryEmptyFragment extends Fragment {
    private static final String TAG = "RecoveryEmptyFragment";
    private RecoveryBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UCLogUtil.i(TAG, "onCreate");
        receiver = new RecoveryBroadcastReceiver();
        // When Version.hasT() is true, registration goes through ReceiverRegistry; otherwise the
        // activity registers the receiver directly.
        if (Version.hasT()) {
            ReceiverRegistry.registerReceiver(getActivity(), receiver, new IntentFilter("com.usercenter.action.receiver.recovery"));
        } else {
            getActivity().registerReceiver(receiver, new IntentFilter("com.usercenter.action.receiver.recovery"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs the exact instance stored in onCreate, so the field must not be replaced
        // between the two callbacks.
        getActivity().unregisterReceiver(receiver);
    }
}
