package com.oplus.melody.alive.component.ixmelia

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.oplus.melody.btsdk.multidevice.DeviceInfoManager
import com.oplus.melody.ui.base.BaseViewModel
import ixmelia.GameEqualizerVO

/**
 * The game equalizer's view of the earphones: GameEqualizerManager follows their connection
 * events through it.
 */
class GameEqualizerViewModel: BaseViewModel() {

    /** One GameEqualizerVO (address, connected, game EQ capability) per device update. */
    fun getGameEqualizerLiveData(context: Context): LiveData<GameEqualizerVO> =
        Transformations.map(DeviceInfoManager.getInstance().getDeviceUpdates()) { GameEqualizerVO(it) }
}
