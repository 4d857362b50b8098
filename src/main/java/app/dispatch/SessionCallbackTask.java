/*
 * Reports a decoder stats object to the player's analytics from a Runnable. Kind 0 reports video
 * as enabled; every other kind reports it as disabled. The player is reached through the owning
 * dispatcher's listener, so that listener must be non-null when the task runs.
 */
package app.dispatch;

import playback.DecoderStats;
import playback.PlayerCore;

public final class SessionCallbackTask implements Runnable {
    public final EventDispatcher owner;
    public final DecoderStats session;
    public final int kind;

    public SessionCallbackTask(EventDispatcher owner, DecoderStats session, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                // Fails with NullPointerException if the dispatcher was built without a listener.
                PlayerCore player = owner.listener.this$0;
                player.analytics.onVideoEnabled(session);
            }
            default -> {
                // taking the lock makes pending updates to the stats visible
                synchronized (session) {}
                // The stats object goes to onVideoDisabled only after its monitor has been taken
                // and released.
                PlayerCore player = owner.listener.this$0;
                player.analytics.onVideoDisabled(session);
            }
        }
    }
}
