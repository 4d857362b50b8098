/*
 * Lazily takes the value produced by ServiceFactory2(10) and reports whether it equals a fixed hex
 * string.
 */
package app.melody

import app.provider.ServiceFactory2

object FirmwareRepository {
    private val expectedHash by lazy(ServiceFactory2(10))

    fun isHashVerified(): Boolean =
        expectedHash as String? == "69337578b2468a8815434bc98272b81498d69662c0ac3e51496fef7fff66efe2"
}
