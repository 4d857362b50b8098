package app.ui.voiceassist;

import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistItem;

import java.util.List;
import java.util.function.BiConsumer;

import app.dispatch2.LambdaDispatcher;

/**
 * Adapts a two-argument function to BiConsumer. The mode picks the cast, so the delegate must be a
 * VoiceAssistResultHandler for modes 0 and 1 and a LambdaDispatcher otherwise.
 */
public final class ConsumerAdapter implements BiConsumer {
    public final kotlin.Function<?> delegate;
    public final int mode;

    public ConsumerAdapter(kotlin.Function<?> binaryAction, int mode) {
        this.mode = mode;
        this.delegate = binaryAction;
    }

    @Override
    public final void accept(Object first, Object second) {
        kotlin.Function<?> binaryAction = this.delegate;
        // Whatever the delegate returns is dropped, since accept returns void.
        switch (this.mode) {
            case 0:
                ((VoiceAssistResultHandler) binaryAction).invoke(first, second);
                break;
            case 1:
                ((VoiceAssistResultHandler) binaryAction).invoke(first, second);
                break;
            case 2:
                VoiceAssistItem.invokeCallback((LambdaDispatcher) binaryAction, first, second);
                break;
            default:
                List<Integer> list = VoiceCommandFragment.ID_LIST;
                ((LambdaDispatcher) binaryAction).invoke(first, second);
                break;
        }
    }
}
