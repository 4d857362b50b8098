/*
 * Observes device snapshots and, for each one, asks EventSource for that device's "gameMode" with
 * a DispatchAdapter bound to the snapshot and the manager. Equality and hash come from a reference
 * to the manager's onGameSoundChanged, so two adapters over the same manager compare equal.
 */
package app.sound

import app.channelswitch.DispatchAdapter
import app.fragment.LiveDataObserver
import app.quaverex.EventSource
import app.quaverex.FeatureKeys
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl

class GameSoundChangedAdapter(val manager: GameSoundManager) : LiveDataObserver<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = FunctionReferenceImpl(
        1,
        manager,
        GameSoundManager::class.java,
        "onGameSoundChanged",
        "onGameSoundChanged(Lcom/oplus/melody/alive/component/gamesound/GameSoundVO;)V",
        0
    )

    override fun equals(other: Any?): Boolean {
        return other is LiveDataObserver<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }
    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(value: Any?) {
        // Throws if the value is null or is not a DeviceSnapshot.
        val device = value as DeviceSnapshot
        val address = device.address
        val extra = FeatureKeys.FeatureKey.GOLD_HEARING
        EventSource.Holder.instance.query(
            address,
            "gameMode",
            DispatchAdapter(7, device, manager)
        )
    }
}
