/*
 * Immutable row for one codec choice, holding its code, texts and selection flag.
 */
package app.headset.codec

data class CodecItem(
    val codec: Int,
    val title: String,
    val summary: String,
    val description: String,
    val selected: Boolean
)
