/*
 * Builds a MoreSettingViewModel from the device's MAC address, product ID, color ID and name,
 * whatever modelClass is requested.
 */
package app.ui.lambda

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.oplus.melody.ui.component.detail.moresetting.MoreSettingViewModel

class MoreSettingViewModelFactory(
    val macAddress: String,
    val productId: String,
    val colorId: String,
    val deviceName: String,
) : ViewModelProvider.Factory {

    /**
     * The cast to T is unchecked, so a request for another class fails only where the caller uses
     * the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val deviceName2 = deviceName
        val macAddress2 = macAddress
        val productId2 = productId
        return MoreSettingViewModel(
            macAddress2,
            productId2,
            colorId,
            deviceName2
        ) as T
    }
}
