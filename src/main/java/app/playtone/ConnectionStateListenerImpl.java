/*
 * Turns connection-state reports that arrive while CheckConnectedState is waiting into messages
 * for the outer machine, and drops them once the machine is idle. It reads the outer
 * earCapabilityReady flag but never changes the outer fields.
 */
package app.playtone;

import app.async.ThreadUtils;
import app.earphone.model.FindDeviceFailureTask;
import app.earphone.model.FindDeviceFragment;
import app.earphone.model.ResultCallback;

import com.oplus.melody.common.util.LogUtil;

public final class ConnectionStateListenerImpl implements ResultCallback {
    public final PlayToneStateMachine.CheckConnectedState checkConnectedState;

    public ConnectionStateListenerImpl(PlayToneStateMachine.CheckConnectedState checkConnectedState) {
        this.checkConnectedState = checkConnectedState;
    }

    @Override
    public void onResult(int state) {
        LogUtil.d("PlayToneStateMachine", "CheckConnectedState onConnectionStateChange state is " + state
                + ", isEarCapabilityReady = " + checkConnectedState.outer.earCapabilityReady);
        // State 2 with capability ready posts message 3 after 150 ms, which CheckConnectedState
        // turns into the move to CheckInEarState. Without capability, only message 101 is posted,
        // so the connecting notice stays up until the capability listener fires.
        if (state == 2) {
            if (checkConnectedState.outer.earCapabilityReady) {
                if (!checkConnectedState.outer.isIdle()) {
                    checkConnectedState.outer.sendMessageDelayed(3, 150);
                }
            } else {
                if (!checkConnectedState.outer.isIdle()) {
                    checkConnectedState.outer.sendMessage(101);
                }
            }
        } else if (state == 1) {
            if (!checkConnectedState.outer.isIdle()) {
                checkConnectedState.outer.sendMessage(101);
            }
        } else {
            //未连接等其他状态
            if (!checkConnectedState.outer.isIdle()) {
                // Any state other than 1 or 2 sends the machine to Idle and reports a failure with
                // code 0 on the main thread.
                checkConnectedState.outer.sendMessage(1);
                FindDeviceFragment.FindDeviceHandler mCallback = checkConnectedState.outer.callback;
                if (mCallback != null) {
                    ThreadUtils.runOnMainThread(new FindDeviceFailureTask(mCallback, 0));
                }
            }
        }
    }
}
