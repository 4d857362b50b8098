package app.ui.voiceassist;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment;

import java.util.function.Function;

import app.async.ThreadUtils;

/**
 * A switch command that failed with an error: the switch goes back on the main thread (mode 0
 * incoming call control, any other mode voice wake), as PreferenceUpdateTask does.
 */
public final class VoiceAssistErrorHandler implements Function<Throwable, Void> {
    public final int mode;
    public final VoiceAssistFragment fragment;
    public final boolean enabled;

    public VoiceAssistErrorHandler(int mode, VoiceAssistFragment fragment, boolean enabled) {
        this.mode = mode;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public Void apply(Throwable throwable) {
        LogUtil.w("VoiceAssistFragmentV3", "switch command failed, mode " + mode + ", enable " + enabled + ": " + throwable);
        ThreadUtils.ThreadHolder.mainHandler.post(new PreferenceUpdateTask(mode, fragment, enabled));
        return null;
    }
}
