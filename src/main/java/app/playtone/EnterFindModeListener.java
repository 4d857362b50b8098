/*
 * Reacts to ear status updates while the play-tone state machine is in EnterFindModeState. A null
 * status, or a status with no earbud in ear, does nothing. When at least one earbud is in ear and
 * a callback exists, a FindDeviceCallTask is posted to the main thread, together with whether the
 * machine's connectState equals 2. Unlike CheckInEarListener, this listener neither sends state
 * machine messages nor removes any.
 */
package app.playtone;

import app.async.ThreadUtils;
import app.earphone.model.EarStatusCallback;
import app.earphone.model.FindDeviceCallTask;
import app.headset.support.GeneralHelper;

import com.oplus.melody.model.repository.earphone.EarStatusDTO;

/**
 * Enter find mode in the state of {@link PlayToneStateMachine.EnterFindModeState}.
 */
public final class EnterFindModeListener implements EarStatusCallback {
    public final PlayToneStateMachine.EnterFindModeState state;

    public EnterFindModeListener(PlayToneStateMachine.EnterFindModeState enterFindModeState) {
        this.state = enterFindModeState;
    }

    @Override // app.earphone.model.EarStatusCallback
    public final void onEarStatusChanged(EarStatusDTO earStatusDTO) {
        PlayToneStateMachine.EnterFindModeState enterFindModeState = this.state;
        PlayToneStateMachine playToneStateMachine = enterFindModeState.stateMachine;
        if (earStatusDTO == null) {
            return;
        }
        boolean leastOneInEar = earStatusDTO.leastOneInEar();
        GeneralHelper.logBoolean("EnterFindModeState onStatusInfoChanged isInEar = ", "PlayToneStateMachine", leastOneInEar);
        if (leastOneInEar) {
            if (playToneStateMachine.callback != null) {
                // Only a connectState of exactly 2 counts as connected; for example, a state of 1
                // passes false to the task.
                boolean isConnected = true;
                if (playToneStateMachine.connectState != 2) {
                    isConnected = false;
                }
                ThreadUtils.runOnMainThread(new FindDeviceCallTask(playToneStateMachine.callback, isConnected, 1));
            }
        }
    }
}
