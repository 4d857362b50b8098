package app.playtone;

import android.app.Dialog;
import android.os.Handler;

import app.async.ThreadUtils;
import app.earphone.model.EarStatusCallback;
import app.earphone.model.FindDeviceTimeoutTask;
import app.headset.support.GeneralHelper;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.repository.earphone.EarStatusDTO;

/**
 * Check if the earphone is in-ear in the state of {@link PlayToneStateMachine.CheckInEarState}.
 */
public final class CheckInEarListener implements EarStatusCallback {
    public final PlayToneStateMachine.CheckInEarState state;

    /**
     * Listens for ear status updates while the play-tone state machine is in CheckInEarState and
     * moves it forward depending on whether an earbud is worn. A null status is ignored. While the
     * statement dialog is open the update is dropped before anything else runs, so pending message
     * 102 is also left in place. Otherwise a worn earbud posts the find-device timeout task to the
     * main thread, no worn earbud sends message 4 to the state machine, and message 102 is then
     * removed from the machine's handler.
     */
    public CheckInEarListener(PlayToneStateMachine.CheckInEarState checkInEarState) {
        this.state = checkInEarState;
    }

    @Override // app.earphone.model.EarStatusCallback
    public final void onEarStatusChanged(EarStatusDTO earStatusDTO) {
        PlayToneStateMachine.CheckInEarState checkInEarState = this.state;
        if (earStatusDTO == null) {
            return;
        }
        PlayToneStateMachine playToneStateMachine = checkInEarState.stateMachine;
        // The check is skipped when there is no callback, so the ear status is still handled
        // without any fragment present.
        if (playToneStateMachine.callback != null) {
            Dialog statementDiaglog = playToneStateMachine.callback.fragment.statementDialog;
            if ((statementDiaglog != null && statementDiaglog.isShowing())) {
                LogUtil.info("PlayToneStateMachine", "CheckInEarState onStatusInfoChanged inEarConfirmDiaglog is showing!");
                return;
            }
        }
        boolean leastOneInEar = earStatusDTO.leastOneInEar();
        GeneralHelper.logBoolean("CheckInEarState onStatusInfoChanged isInEar = ", "PlayToneStateMachine", leastOneInEar);
        if (leastOneInEar) {
            // With at least one earbud in ear but no callback, nothing is posted, yet message 102
            // is still removed further down.
            if (playToneStateMachine.callback != null) {
                ThreadUtils.runOnMainThread(new FindDeviceTimeoutTask(playToneStateMachine.callback, 4));
            }
        } else {
            playToneStateMachine.sendMessage(4);
        }
        // A null handler ends the method without an error, and message 102 then stays pending.
        Handler handler = playToneStateMachine.getHandler();
        if (handler == null) {
            return;
        }
        handler.removeMessages(102);
    }
}
