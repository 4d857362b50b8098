/*
 * Receives the capsule video URI for one account-bound device. A non-empty URI is stored on the
 * shared device, and a copy goes out through the same boxUriChangedDevice LiveData that box images
 * use.
 */
package com.oplus.melody.triangle.repository

import app.autoswitch.AccountBondDevice
import android.text.TextUtils
import com.oplus.melody.common.util.LogUtil

class CapsuleVideoCallback(
    private val device: AccountBondDevice,
    private val repository: TriangleMyDeviceRepositoryServerImpl
) : Function1<String?, Unit> {

    override fun invoke(uriStr: String?) {
        LogUtil.debug("TriangleMyDeviceRepository", "requestBoxRes uriStr = $uriStr")
        if (!TextUtils.isEmpty(uriStr)) {
            device.capsuleVideoUri = uriStr
            repository.boxUriChangedDevice.setValue(device.copy())
        }
    }
}
