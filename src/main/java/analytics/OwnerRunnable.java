package analytics;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController;

/**
 * A task that runs one step for an owner (a screen or controller) with one value, on the thread
 * that its caller hands it to. The kind picks the step:
 * <ul>
 * <li>12: the account-bond state of the name and battery item (Boolean), logged;</li>
 * <li>14: setting voice wake to the value failed: the switch goes back to the other state;</li>
 * <li>16: the multi-conversation switch of the voice assistant page was set to the value, logged;</li>
 * <li>17: the voice command state of the voice command page changed, logged;</li>
 * <li>any other kind: the value, logged under the owner's class.</li>
 * </ul>
 */
public final class OwnerRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public OwnerRunnable(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    /** A task of the receiver of the owner for the received intent (the value), logged. */
    public OwnerRunnable(Object receiver, Object owner, Object value) {
        this(-1, owner, value);
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 12:
                LogUtil.i("NameAndBatteryInfoItem", "updateAccountStatus isInAccountBondDeviceList: " + this.value);
                return;
            case 14: {
                VoiceAssistController controller = (VoiceAssistController) this.owner;
                if (controller.switchView != null) {
                    controller.switchView.setChecked(!Boolean.TRUE.equals(this.value));
                }
                return;
            }
            case 16:
                LogUtil.i("VoiceAssistFragmentV3", "voiceMultiConversation set: " + this.value);
                return;
            case 17:
                LogUtil.i("VoiceCommandFragment", "onVoiceCommandStatusChanged: " + this.value);
                return;
            default:
                LogUtil.i(this.owner.getClass().getSimpleName(), "run: " + this.value);
        }
    }
}
