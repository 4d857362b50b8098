/*
 * Logs the setCommandStatus of a result when logging is enabled; as a function object, its single
 * shared instance can serve as a completion callback.
 */
package com.oplus.melody.alive.component.gamesound

import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO

internal class SoundTypeEnableHandler : (SetCommandStatusDTO) -> Unit {
    override fun invoke(result: SetCommandStatusDTO) {
        if (LogUtil.isLoggable()) {
            LogUtil.d("GameSoundManager", "setGameSoundTypeEnable: result=" + result.setCommandStatus)
        }
    }

    companion object {
        val instance = SoundTypeEnableHandler()
    }
}
