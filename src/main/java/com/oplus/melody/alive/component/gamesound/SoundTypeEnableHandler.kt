package com.oplus.melody.alive.component.gamesound

import com.oplus.melody.common.util.LogUtils
import com.oplus.melody.model.repository.earphone.CommandResult

/**
 * Stateless result callback that only logs setCommandStatus, so one shared instance serves every
 * call.
 */
internal class SoundTypeEnableHandler : (CommandResult) -> Unit {
    override fun invoke(result: CommandResult) {
        if (LogUtils.isLoggable()) {
            LogUtils.d("GameSoundManager", "setGameSoundTypeEnable: result=" + result.setCommandStatus)
        }
    }

    companion object {
        val instance = SoundTypeEnableHandler()
    }
}
