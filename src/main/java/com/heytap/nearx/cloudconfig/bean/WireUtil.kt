package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader

/**
 * Reads the current message, passing every field tag to [tagHandler] until the message ends.
 */
internal inline fun ProtoReader.forEachTag(tagHandler: (tag: Int) -> Any) {
    val token = beginMessage()
    while (true) {
        val tag = nextTag()
        // nextTag returns -1 once this message's bytes are used up, which ends the loop.
        if (tag == -1) break
        tagHandler.invoke(tag)

    }
    // Hands back the token from beginMessage so the reader resumes the enclosing message.
    endMessage(token)
}

/**
 * Unknown fields are ignored.
 */
internal fun ProtoReader.readUnknownField(tag: Int) {
}

fun <T> List<T>.redactElements(adapter: ProtoAdapter<T>): List<T> =
    map { adapter.redact(it) }

/**
 * Returns a copy of this [Map], with all the values redacted using
 * [redact][ProtoAdapter.redact].
 *
 * The keys are not redacted.
 */
fun <K, V> Map<K, V>.redactElements(adapter: ProtoAdapter<V>): Map<K, V> =
    this.entries.map { it.key to adapter.redact(it.value) }.toMap()
