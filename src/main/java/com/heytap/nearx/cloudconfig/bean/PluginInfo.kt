/*
 * A Wire protobuf message carrying plugin metadata: name, md5, size (as uint64, tag 3) and path,
 * all optional. It also keeps any fields whose tags it does not recognise. ADAPTER encodes each
 * known field by tag and then writes the saved unknown bytes. When decoding, it collects
 * unrecognised tags back into unknownFields, so those fields survive a decode-encode round trip.
 * There is no builder, so copy is how modified instances are made.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

class PluginInfo(

    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val pluginName: String? = null,

    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val md5: String? = null,

    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    val size: Long? = null,

    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val path: String? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<PluginInfo, Nothing>(ADAPTER, unknownFields) {
    /**
     * The builder type is Nothing, so no builder can exist; use copy instead.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    fun copy(
        pluginName: String? = this.pluginName,
        md5: String? = this.md5,
        size: Long? = this.size,
        path: String? = this.path,
        unknownFields: ByteString = this.unknownFields
    ): PluginInfo = PluginInfo(pluginName, md5, size, path, unknownFields)

    /**
     * Unknown fields take part in equality, so two messages with the same four values but
     * different unknown data are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is PluginInfo) return false
        if (unknownFields != other.unknownFields) return false
        if (pluginName != other.pluginName) return false
        if (md5 != other.md5) return false
        if (size != other.size) return false
        if (path != other.path) return false
        return true
    }

    override fun hashCode(): Int {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // All fields are val, so the cache stays valid. If the real hash is 0, as when all four
        // fields are null, it is simply recomputed on every call.
        var result = hashCode
        if (result == 0) {
            result = pluginName?.hashCode() ?: 0
            result = result * 37 + (md5?.hashCode() ?: 0)
            result = result * 37 + (size?.hashCode() ?: 0)
            result = result * 37 + (path?.hashCode() ?: 0)
            hashCode = result
        }
        return result
    }

    /**
     * Null fields are left out. For example, a name of "a" and a size of 5 give
     * "PluginInfo{pluginName=a, size=5}".
     */
    override fun toString(): String {
        val result = mutableListOf<String>()
        if (pluginName != null) result += """pluginName=${pluginName}"""
        if (md5 != null) result += """md5=${md5}"""
        if (size != null) result += """size=${size}"""
        if (path != null) result += """path=${path}"""
        return result.joinToString(prefix = "PluginInfo{", separator = ", ", postfix = "}")
    }

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<PluginInfo> = object : ProtoAdapter<PluginInfo>(
            FieldEncoding.LENGTH_DELIMITED,
            javaClass
        ) {
            // This must match the bytes written by encode. Wire counts a null field as 0 bytes,
            // and the unknown fields add their raw length.
            override fun encodedSize(value: PluginInfo): Int {
                var size = 0
                size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.pluginName)
                size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
                size += ProtoAdapter.UINT64.encodedSizeWithTag(3, value.size)
                size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.path)
                size += value.unknownFields.sizes()
                return size
            }

            override fun encode(writer: ProtoWriter, value: PluginInfo) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.pluginName)
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5)
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.size)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.path)
                // Unknown fields are appended raw after the known ones, just as they were captured
                // during decode.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): PluginInfo {
                var pluginName: String? = null
                var md5: String? = null
                var size: Long? = null
                var path: String? = null
                // forEachTag reads to the end of the message and returns the fields passed to
                // readUnknownField as a ByteString. If a known tag repeats, the last value wins.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> pluginName = ProtoAdapter.STRING.decode(reader)
                        2 -> md5 = ProtoAdapter.STRING.decode(reader)
                        3 -> size = ProtoAdapter.UINT64.decode(reader)
                        4 -> path = ProtoAdapter.STRING.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return PluginInfo(
                    pluginName = pluginName,
                    md5 = md5,
                    size = size,
                    path = path,
                    unknownFields = unknownFields
                )
            }

            // Only unknownFields are dropped. No field is marked as redacted, so all four values
            // are kept.
            override fun redact(value: PluginInfo): PluginInfo = value.copy(
                unknownFields = ByteString.EMPTY
            )
        }
    }
}
