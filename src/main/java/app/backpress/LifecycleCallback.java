/*
 * Routes each lifecycle event to a target cast according to kind; kinds other than 1 ignore every
 * event.
 */
package app.backpress;

import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycle;
import app.sound.main.SoundItemAdapter;

import com.oplus.melody.common.util.LogUtil;


/**
 * A lifecycle observer of the project's screens; kind 1 is the sound list's adapter, which
 * refreshes on resume and drops its download listener on destroy.
 */
public final class LifecycleCallback implements LifecycleEventObserver {
    public final int kind;
    public final Object target;

    /**
     * kind and target are a matched pair: with kind 1, a target that isn't a SoundItemAdapter
     * throws ClassCastException on the first event received.
     */
    public LifecycleCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event lifecycleEvent) {
        switch (this.kind) {
            case 1:
                SoundItemAdapter adapter = (SoundItemAdapter) this.target;
                // Only ON_RESUME and ON_DESTROY act; every other event reaches the default branch
                // and is dropped. A null event would throw NullPointerException at this enum
                // switch.
                switch (lifecycleEvent) {
                    case ON_RESUME:
                        LogUtil.d("SoundItemAdapter", "fragment ON_RESUME");
                        adapter.refresh();
                        break;
                    case ON_DESTROY:
                        LogUtil.d("SoundItemAdapter", "fragment ON_DESTROY");
                        adapter.handleDownloadStateChange(null);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
