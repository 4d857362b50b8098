/*
 * Snapshots an EarphoneDTO when built: its address, game mode main status equal to 1 as enabled,
 * and connection state equal to 2 as connected; only the two flags have getters.
 */
package app.gamemode

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.repository.earphone.EarphoneDTO

/**
 * 耳机游戏模式状态，缓存游戏模式主开关状态、蓝牙连接状态、耳机设备地址
 */
public class GameModeEarphoneState(earphone: EarphoneDTO) : ObjectCopier() {
    private var address: String? = earphone.getMacAddress()
    private var enable: Boolean = earphone.getGameModeMainStatus() == 1
    private var connected: Boolean = earphone.getConnectionState() == 2

    public fun gameModeMainEnabled(): Boolean {
        return this.enable
    }

    public fun isConnected(): Boolean {
        return this.connected
    }
}
