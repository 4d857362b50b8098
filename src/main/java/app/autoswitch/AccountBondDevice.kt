/*
 * Holds one account-bound device: its identifiers, name, MAC, product and color ids, plus two
 * media URIs that stay mutable while every other field is fixed.
 */
package app.autoswitch

import com.oplus.melody.common.data.ObjectCopier

data class AccountBondDevice(
    val ssoid: String?,
    val accountKey: String?,
    val mDeviceId: String?,
    val deviceName: String?,
    val mac: String?,
    val productId: String?,
    val colorId: String?,
    val serverDeviceId: String?,
    var boxImageUri: String?,
    var capsuleVideoUri: String?
): ObjectCopier()
