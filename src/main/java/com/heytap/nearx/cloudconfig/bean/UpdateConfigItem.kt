/*
 * Wire protobuf message for one check-update entry: five optional fields with tags 1 to 5, plus
 * unknownFields, which keeps the bytes of tags this class does not know so they survive a decode
 * and re-encode. ADAPTER does the wire work: encodedSize and encode handle the fields in tag
 * order, and decode rebuilds an item from tags in any order. toString leaves unknownFields out.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField
import okio.ByteString

/**
 * One config of the check-update answer: its code, type, the version on the server, where to
 * download it, and whether the download waits for Wi-Fi (1).
 */
class UpdateConfigItem(
    @field:WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val config_code: String? = null,
    @field:WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val type: Int? = null,
    @field:WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val version: Int? = null,
    @field:WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    val url: String? = null,
    @field:WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    val download_under_wifi: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<UpdateConfigItem, Nothing>(ADAPTER, unknownFields) {
    /**
     * There is no builder (its type is Nothing), so calling this always throws; copy is the way to
     * change a field.
     */
    override fun newBuilder(): Nothing = throw AssertionError()

    /**
     * Each argument defaults to the current value, so naming only the changed fields builds a new
     * item; redact relies on this.
     */
    fun copy(
        config_code: String? = this.config_code,
        type: Int? = this.type,
        version: Int? = this.version,
        url: String? = this.url,
        download_under_wifi: Int? = this.download_under_wifi,
        unknownFields: ByteString = this.unknownFields
    ): UpdateConfigItem = UpdateConfigItem(config_code, type, version, url, download_under_wifi, unknownFields)

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is UpdateConfigItem) return false
        // unknownFields counts too: two items with the same five fields but different unknown
        // bytes are not equal.
        return unknownFields == other.unknownFields && config_code == other.config_code
                && type == other.type && version == other.version && url == other.url
                && download_under_wifi == other.download_under_wifi
    }

    override fun hashCode(): Int {
        // super.hashCode is Message's cached hash, where 0 means not yet computed; the result is
        // stored so later calls skip the work. unknownFields is left out, which still gives equal
        // items equal hashes.
        var result = super.hashCode
        if (result == 0) {
            result = config_code?.hashCode() ?: 0
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // With only type = 1 set: 0, then 1, 37, 1369, 50653.
            result = result * 37 + (type?.hashCode() ?: 0)
            result = result * 37 + (version?.hashCode() ?: 0)
            result = result * 37 + (url?.hashCode() ?: 0)
            result = result * 37 + (download_under_wifi?.hashCode() ?: 0)
            super.hashCode = result
        }
        return result
    }

    override fun toString(): String =
        "UpdateConfigItem{config_code=$config_code, type=$type, version=$version, url=$url, download_under_wifi=$download_under_wifi}"

    companion object {
        @JvmField
        val ADAPTER: ProtoAdapter<UpdateConfigItem> = object : ProtoAdapter<UpdateConfigItem>(
            FieldEncoding.LENGTH_DELIMITED,
            UpdateConfigItem::class.java
        ) {
            // Must match exactly what encode writes, since Wire uses it for length prefixes. A
            // null field adds 0 bytes because Wire skips null values.
            override fun encodedSize(value: UpdateConfigItem): Int =
                ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_code) +
                        ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) +
                        ProtoAdapter.INT32.encodedSizeWithTag(3, value.version) +
                        ProtoAdapter.STRING.encodedSizeWithTag(4, value.url) +
                        ProtoAdapter.INT32.encodedSizeWithTag(5, value.download_under_wifi) +
                        value.unknownFields.sizes()

            override fun encode(writer: ProtoWriter, value: UpdateConfigItem) {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_code)
                ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type)
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.version)
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.url)
                ProtoAdapter.INT32.encodeWithTag(writer, 5, value.download_under_wifi)
                // Unknown fields are written after the known ones, so an item decoded from a newer
                // message re-encodes without losing them.
                writer.writeBytes(value.unknownFields)
            }

            override fun decode(reader: ProtoReader): UpdateConfigItem {
                var config_code: String? = null
                var type: Int? = null
                var version: Int? = null
                var url: String? = null
                var download_under_wifi: Int? = null
                // forEachTag reads until the message ends and returns the collected unknown
                // fields. If a tag appears twice, the later value overwrites the earlier one.
                val unknownFields = reader.forEachTag { tag ->
                    when (tag) {
                        1 -> config_code = ProtoAdapter.STRING.decode(reader)
                        2 -> type = ProtoAdapter.INT32.decode(reader)
                        3 -> version = ProtoAdapter.INT32.decode(reader)
                        4 -> url = ProtoAdapter.STRING.decode(reader)
                        5 -> download_under_wifi = ProtoAdapter.INT32.decode(reader)
                        else -> reader.readUnknownField(tag)
                    }
                }
                return UpdateConfigItem(config_code, type, version, url, download_under_wifi, unknownFields)
            }

            // Only unknownFields is dropped; all five known fields are kept as they are.
            override fun redact(value: UpdateConfigItem): UpdateConfigItem = value.copy(unknownFields = ByteString.EMPTY)
        }
    }
}
