package app.ui.voiceassist;

import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Function;

import app.melody.callback.DispatchingFunction;

/**
 * Lets a one-argument function (held as Object, cast per mode) act as a Function that returns a CompletionStage. Mode 0 requires a
 * VoiceCommandStatusHandler and other modes a DispatchingFunction. The result cast fails if the
 * delegate returns anything else.
 */
public final class CompletionStageAdapter implements Function {
    public final Object delegate;
    public final int mode;

    public CompletionStageAdapter(Object functionCallback, int mode) {
        this.mode = mode;
        this.delegate = functionCallback;
    }

    @Override
    public final Object apply(Object input) {
        Object functionCallback = this.delegate;
        switch (this.mode) {
            case 0:
                List<Integer> list = VoiceCommandFragment.ID_LIST;
                return (CompletionStage) ((VoiceCommandStatusHandler) functionCallback).invoke(input);
            default:
                List<Integer> list2 = VoiceCommandFragment.ID_LIST;
                return (CompletionStage) ((DispatchingFunction) functionCallback).invoke(input);
        }
    }
}
