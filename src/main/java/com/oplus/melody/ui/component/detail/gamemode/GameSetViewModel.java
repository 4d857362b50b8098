package com.oplus.melody.ui.component.detail.gamemode;

import app.dispatch3.GameSoundSource;

import com.oplus.melody.model.repository.earphone.EarphoneDTO;
import com.oplus.melody.model.repository.earphone.EarphoneRepository2;
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO;
import com.oplus.melody.ui.base.BaseViewModel;

import java.util.concurrent.CompletableFuture;

/**
 * The game settings page's view model: the earphone it reports on and the game sound commands.
 */
public class GameSetViewModel extends BaseViewModel {
    /** Feature id of the game sound switch (StatusConsumer's status 39). */
    private static final int FEATURE_GAME_SOUND = 39;

    /** The earphone at the address, for the reports; null when it is unknown. */
    public EarphoneDTO getProductInfo(String address) {
        return EarphoneRepository2.getInstance().findEarphone(address);
    }

    /** Picks the game sound type (the page's single-choice list). */
    public CompletableFuture<SetCommandStatusDTO> setGameSoundType(int type, String address) {
        return GameSoundSource.getInstance().setGameSoundTypeEnable(address, type, true);
    }

    /**
     * Turns the earphone's game sound on (state 1) or off (state 0): its switch, feature 39, whose
     * status the page shows (GameSoundEarphoneState).
     */
    public CompletableFuture<SetCommandStatusDTO> setGameSoundState(int state, String address) {
        return EarphoneRepository2.getInstance().setGameModeStatus(address, FEATURE_GAME_SOUND, state != 0, false);
    }
}
