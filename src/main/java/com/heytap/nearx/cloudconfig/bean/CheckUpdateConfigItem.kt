/*
 * Models one protobuf message that pairs a config code (tag 1, string) with a version (tag 2,
 * int32), both optional, and keeps any unrecognized tags as raw bytes. The companion ADAPTER does
 * the serializing. Decode walks the tags into locals and then builds an immutable instance; encode
 * writes tag 1, tag 2 and then the kept unknown bytes, so fields from a newer schema survive a
 * decode-encode round trip. Equality, hashing and copy all cover the same three values, and redact
 * reuses copy to drop only the unknown bytes.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField

import okio.ByteString

class CheckUpdateConfigItem(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val config_code: String? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    /**
     * The builder type is Nothing, so there is no builder to return; build instances with the
     * constructor or with copy.
     */
    override fun newBuilder(): Nothing {
        throw AssertionError()
    }

    fun copy(
        config_code: String? = this.config_code,
        version: Int? = this.version,
        unknownFields: ByteString = this.unknownFields
    ): CheckUpdateConfigItem {
        return CheckUpdateConfigItem(config_code, version, unknownFields)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is CheckUpdateConfigItem) return false
        return unknownFields == other.unknownFields
                && config_code == other.config_code
                && version == other.version
    }

    override fun hashCode(): Int {
        // The hash is cached in the Message base field, and 0 means not yet computed, so a hash
        // that really is 0 gets recomputed on every call. For example, config_code "a" (hash 97)
        // and version 2 give 97 * 37 + 2 = 3591.
        var result = super.hashCode
        if (result == 0) {
            result = config_code?.hashCode() ?: 0
            result = result * 37 + (version?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String {
        val result = mutableListOf<String>()
        // Null fields are left out, so a message with neither field set prints
        // CheckUpdateConfigItem{}.
        if (config_code != null) result += """config_code=$config_code"""
        if (version != null) result += """version=$version"""
        return result.joinToString(prefix = "CheckUpdateConfigItem{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<CheckUpdateConfigItem> = object : ProtoAdapter<CheckUpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            CheckUpdateConfigItem.javaClass
        ) {
            override fun encodedSize(value: CheckUpdateConfigItem): Int = ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
                    ProtoAdapter.INT32.encodedSizeWithTag(2, value.version) +
                    value.unknownFields.sizes()

            override fun encode(writer: ProtoWriter, value: CheckUpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version)
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): CheckUpdateConfigItem {
                var config_code: String? = null
                var version: Int? = null
                // forEachTag returns the bytes of every tag passed to readUnknownField, and if a
                // known tag repeats, the last value read wins.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> config_code = ProtoAdapter.STRING.decode(reader)
                        2 -> version = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return CheckUpdateConfigItem(
                    config_code = config_code,
                    version = version,
                    unknownFields = unknownFields
                )
            }

            // Both known fields stay as they are; only the unknown bytes are cleared.
            override fun redact(value: CheckUpdateConfigItem): CheckUpdateConfigItem = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
