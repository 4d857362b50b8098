/*
 * Exposes a player, its content position and a listener setter; isLive defaults to false.
 */
package playback;

import app.util.convert.Player;

public interface PlayerHost {
    long getContentPosition();

    Player getPlayer();

    default boolean isLive() {
        return false;
    }

    void setListener(Player listener);
}
