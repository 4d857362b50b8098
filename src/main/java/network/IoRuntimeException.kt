package network

import java.io.IOException

/**
 * Wraps an [IOException] with an unchecked exception.
 *
 * The wrapping exception instance is not final and can be changed by other calls.
 */
class IoRuntimeException(
    val firstException: IOException,
) : RuntimeException(firstException) {

    /**
     * Starts equal to the cause; firstException keeps the original even after this is reassigned.
     */
    var exception: IOException = firstException
}
