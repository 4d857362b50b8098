/*
 * Kotlin function callback that copies game mode state into one of two fragment flags and logs the
 * change, with kind selecting the flag.
 */
package app.zendedex;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.gamemode.GameModeEarphoneState;
import app.gamemode.GameModeInfo;
import app.headset.support.GeneralHelper;

import kotlin.Unit;

public final class StateChangeCallback implements Function1 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ ZendeDexContentFragment owner;

    public StateChangeCallback(ZendeDexContentFragment zendeDexContentFragment, int kind) {
        this.kind = kind;
        this.owner = zendeDexContentFragment;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                GameModeEarphoneState gameModeEarphoneState = (GameModeEarphoneState) obj;
                // For kind 0, a null state throws from the parameter check; otherwise
                // mGameModeMainEnable mirrors gameModeMainEnabled.
                Intrinsics.checkNotNullParameter(gameModeEarphoneState, "gameModeMainVO");
                boolean gameModeMainEnabled = gameModeEarphoneState.gameModeMainEnabled();
                this.owner.mGameModeMainEnable = gameModeMainEnabled;
                GeneralHelper.logBoolean("mGameModeMainEnable changed:", "ZendeDexContentFragment", gameModeMainEnabled);
                // Unit.INSTANCE is the value a Function1 returns when the callback yields nothing.
                return Unit.INSTANCE;
            default:
                // For any other kind, low latency counts as disabled for every status except 1, so
                // status 0 or 2 sets true and status 1 sets false.
                boolean lowLatencyDisabled = ((GameModeInfo) obj).getStatus() != 1;
                this.owner.mLowLatencyDisabled = lowLatencyDisabled;
                GeneralHelper.logBoolean("mLowLatencyDisabled changed:", "ZendeDexContentFragment", lowLatencyDisabled);
                return Unit.INSTANCE;
        }
    }
}
