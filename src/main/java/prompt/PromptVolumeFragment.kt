package prompt

import android.os.Bundle
import app.earphone.BaseFragment

/**
 * The prompt volume page of one earphone; PromptVolumeActivity passes its intent's extras as the
 * arguments (the device's address, name and product id, as the other detail pages take them).
 * The app holds no prompt volume of the earphones and has no command that sets one, so the page
 * has no value to show yet.
 */
class PromptVolumeFragment : BaseFragment() {
    var address: String? = null
    var deviceName: String? = null
    var productId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        address = arguments?.getString("device_mac_info")
        deviceName = arguments?.getString("device_name")
        productId = arguments?.getString("product_id")
    }
}
