/*
 * Mutable holder for a codec code and a hi-res flag, defaulting to 0 and false.
 */
package app.headset.codec

data class CodecStatus(
    var codec: Int = 0,
    var hiResOpened: Boolean = false
)
