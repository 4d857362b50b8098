package app.zendedex;

import Ca.k_2;
import Da.l_2;

import app.gamemode.GameModeEarphoneState;
import app.gamemode.GameModeInfo;
import app.headset.support.GeneralHelper;

import lazy.w_2;

/**
 * kind picks the payload: 0 expects a GameModeEarphoneState, any other value a GameModeInfo. A
 * mismatched payload fails the cast.
 */
public final class StateChangeCallback implements k_2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ZendeDexContentFragment owner;

    public StateChangeCallback(ZendeDexContentFragment zendeDexContentFragment, int kind) {
        this.kind = kind;
        this.owner = zendeDexContentFragment;
    }

    @Override // Ca.k_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                GameModeEarphoneState gameModeEarphoneState = (GameModeEarphoneState) obj;
                l_2.f(gameModeEarphoneState, "gameModeMainVO");
                boolean gameModeMainEnabled = gameModeEarphoneState.gameModeMainEnabled();
                this.owner.mGameModeMainEnable = gameModeMainEnabled;
                GeneralHelper.logBoolean("mGameModeMainEnable changed:", "ZendeDexContentFragment", gameModeMainEnabled);
                return w_2.a;
            default:
                // Only status 1 counts as low latency on; any other status, including unknown
                // ones, marks it disabled.
                boolean lowLatencyDisabled = ((GameModeInfo) obj).getStatus() != 1;
                this.owner.mLowLatencyDisabled = lowLatencyDisabled;
                GeneralHelper.logBoolean("mLowLatencyDisabled changed:", "ZendeDexContentFragment", lowLatencyDisabled);
                return w_2.a;
        }
    }
}
