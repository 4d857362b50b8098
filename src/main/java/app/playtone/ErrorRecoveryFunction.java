/*
 * Function over a Throwable that handles failed on/off requests, with the branch chosen by kind
 * and the requested boolean kept in value. Every kind casts the argument to Throwable before the
 * switch runs, so any other argument type throws ClassCastException. Kind 0 reports a failed
 * find-mode change to EnterFindModeState, kinds 1 to 3 hand the failure to each item's static
 * onSetEnabledFailed and return its result, and every other kind reverts the incoming-call control
 * switch and logs the error.
 */
package app.playtone;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.collectlogs.CollectLogsItem;
import com.oplus.melody.ui.component.detail.freedialog.FreeDialogItem;
import com.oplus.melody.ui.component.detail.longpower.LongPowerItem;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;

import java.util.concurrent.CancellationException;
import java.util.function.Function;

public final class ErrorRecoveryFunction implements Function {
    public final int kind;
    public final Object target;
    /**
     * The on/off value that was requested, used in the log text and in deciding how to revert.
     */
    public final boolean value;

    public ErrorRecoveryFunction(Object obj, boolean z10, int i10) {
        this.kind = i10;
        this.target = obj;
        this.value = z10;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        Throwable th = (Throwable) obj;
        switch (i) {
            case 0:
                PlayToneStateMachine.EnterFindModeState findModeState = (PlayToneStateMachine.EnterFindModeState) this.target;
                boolean booleanValue = this.value;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("EnterFindModeState setFindMode isEnter = ");
                sb2.append(booleanValue);
                LogUtil.log(5, "PlayToneStateMachine", sb2.toString(), th.getCause());
                // Reports failure and passes whether the cause was a CancellationException, so
                // that the state can tell a cancelled request from a real error.
                findModeState.onEnterFindModeResult(false, th.getCause() instanceof CancellationException);
                return null;
            case 1:
                return FreeDialogItem.onSetEnabledFailed((FreeDialogItem) this.target, this.value, th);
            case 2:
                return LongPowerItem.onSetEnabledFailed((LongPowerItem) this.target, this.value, th);
            case 3:
                return CollectLogsItem.onSetEnabledFailed((CollectLogsItem) this.target, this.value, th);
            default:
                VoiceAssistController voiceAssistController = (VoiceAssistController) this.target;
                boolean booleanValue5 = this.value;
                // Sets the switch to the opposite of the requested value; for example, a failed
                // request to enable it (true) leaves it unchecked.
                voiceAssistController.incomingCallControlPreference.setChecked(!booleanValue5);
                LogUtil.error("VoiceAssistFragment", "setIncomingCallControlEnable failed, enable: " + booleanValue5, th);
                return null;
        }
    }
}
