/*
 * Holds one SecureRandom instance, created on first access and shared by all callers.
 */
package util.uuid

import java.security.SecureRandom

object SecureRandomHolder {

    val SECURE_RANDOM: SecureRandom = SecureRandom()
}
