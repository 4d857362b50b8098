/*
 * Lazily supplies one of two values for the playing-screen fragment, with mode choosing the
 * branch: mode 0 returns the fragment's provideLazyValue(true), and any other mode returns a
 * display-dependent pixel size wrapped in a Double.
 */
package app.soundplaying;

import android.util.TypedValue;

import kotlin.jvm.functions.Function0;

public final class FragmentSupplier implements Function0 {
    public final int mode;
    public final SoundPlayingFragment fragment;

    public FragmentSupplier(SoundPlayingFragment soundPlayingFragment, int mode) {
        this.mode = mode;
        this.fragment = soundPlayingFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return this.fragment.provideLazyValue(true);
            default:
                // 33dp converted to pixels
                return Double.valueOf(Math.ceil((int) TypedValue.applyDimension(1, 33.0f, this.fragment.requireContext().getResources().getDisplayMetrics())));
        }
    }
}
