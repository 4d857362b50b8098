package app.melvalio;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;

/**
 * The game EQ switch of one earphone (status 1 is on), as MelvaLioChangeListener 3 reads it.
 */
public final class GameEqualizerState {
    private final boolean enabled;

    public GameEqualizerState(EarphoneDTO earphone) {
        this.enabled = earphone.getGameEqualizerStatus() == 1;
    }

    public boolean gameEqualizerEnabled() {
        return enabled;
    }
}
