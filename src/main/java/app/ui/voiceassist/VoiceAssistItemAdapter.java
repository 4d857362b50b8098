/*
 * Forwards one callback value to a static handler on the held voice assist item and returns that
 * handler's result, with the mode choosing both the handler and the cast.
 */
package app.ui.voiceassist;

import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

import functions.FunctionCallback;
import app.melody.status.EarphoneStatus;

public final class VoiceAssistItemAdapter implements FunctionCallback {
    public final VoiceAssistItem item;
    public final int mode;

    public VoiceAssistItemAdapter(VoiceAssistItem voiceAssistItem, int mode) {
        this.mode = mode;
        this.item = voiceAssistItem;
    }

    @Override
    public final Object invoke(Object value) {
        // Mode 0 expects an EarphoneStatus and any other mode a String; a value of the wrong type
        // throws ClassCastException.
        switch (mode) {
            case 0:
                return VoiceAssistItem.onEarphoneStatus(this.item, (EarphoneStatus) value);
            default:
                return VoiceAssistItem.onValueChanged(this.item, (String) value);
        }
    }
}
