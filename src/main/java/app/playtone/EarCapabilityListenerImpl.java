/*
 * Waits in CheckConnectedState for the earphone capability to become ready; then, if the outer
 * connectState is already 2 and the machine is not idle, it posts message 3 after 150 ms so the
 * connected check runs again, while a false isReady is ignored.
 */
package app.playtone;

import com.oplus.melody.common.util.LogUtil;

public final class EarCapabilityListenerImpl implements PlayToneStateMachine.EarCapabilityListener {
    public final PlayToneStateMachine.CheckConnectedState checkConnectedState;

    public EarCapabilityListenerImpl(PlayToneStateMachine.CheckConnectedState checkConnectedState) {
        this.checkConnectedState = checkConnectedState;
    }

    @Override
    public void onEarCapabilityChange(boolean isReady) {
        LogUtil.d("PlayToneStateMachine", "CheckConnectedState onEarCapabilityChange isReady is " + isReady
                + ", connectionState = " + checkConnectedState.outer.connectState);
        if (isReady) {
            if (checkConnectedState.outer.connectState == 2) {
                if (!checkConnectedState.outer.isIdle()) {
                    checkConnectedState.outer.sendMessageDelayed(3, 150);
                }
            }
        }
    }
}
