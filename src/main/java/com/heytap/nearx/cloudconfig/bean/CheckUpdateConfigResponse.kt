/*
 * Holds a protobuf response message and converts it to and from the wire format. The message has
 * an optional error code, repeated update items, an optional product id and an optional maximum
 * version. The companion ADAPTER handles sizing, encoding, decoding and redaction, and the Message
 * base routes serialization through it. encodedSize and encode list the fields in the same tag
 * order with unknown bytes last, and decode keeps unrecognised fields so they can be written
 * again.
 */
package com.heytap.nearx.cloudconfig.bean

import com.squareup.wire.FieldEncoding
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.ProtoReader
import com.squareup.wire.ProtoWriter
import com.squareup.wire.WireField

import okio.ByteString

class CheckUpdateConfigResponse(
    @field:WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val error_code: Int? = null,
    @field:WireField(
        tag = 2,
        adapter = "com.heytap.nearx.cloudconfig.bean.UpdateConfigItem#ADAPTER",
        label = WireField.Label.REPEATED
    )
    val item_list: List<UpdateConfigItem> = emptyList(),
    @field:WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val product_id: String? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    val product_max_version: Int? = null,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigResponse, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN
  )
  /**
   * This is hidden from Kotlin, where copy takes its place, and any call that still reaches it
   * throws AssertionError.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  fun copy(
    error_code: Int? = this.error_code,
    item_list: List<UpdateConfigItem> = this.item_list,
    product_id: String? = this.product_id,
    product_max_version: Int? = this.product_max_version,
    unknownFields: ByteString = this.unknownFields
  ): CheckUpdateConfigResponse = CheckUpdateConfigResponse(error_code, item_list, product_id,
      product_max_version, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CheckUpdateConfigResponse) return false
    // Unknown bytes count toward equality but not toward hashCode, so equal objects still hash
    // alike.
    if (unknownFields != other.unknownFields) return false
    if (error_code != other.error_code) return false
    if (item_list != other.item_list) return false
    if (product_id != other.product_id) return false
    if (product_max_version != other.product_max_version) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in the inherited hashCode field, where 0 means not computed yet, so a
    // true result of 0 is recomputed on each call. For an empty response a null error_code gives
    // 0, then 0*37 plus the empty list's 1 gives 1, then 37, then 1369.
    var result = hashCode
    if (result == 0) {
      result = error_code?.hashCode() ?: 0
      result = result * 37 + item_list.hashCode()
      result = result * 37 + (product_id?.hashCode() ?: 0)
      result = result * 37 + (product_max_version?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Only non-null and non-empty fields appear, so an error_code of 0 still prints because it is
    // not null.
    if (error_code != null) result += """error_code=$error_code"""
    if (item_list.isNotEmpty()) result += """item_list=$item_list"""
    if (product_id != null) result += """product_id=$product_id"""
    if (product_max_version != null) result += """product_max_version=$product_max_version"""
    return result.joinToString(prefix = "CheckUpdateConfigResponse{", separator = ", ", postfix =
        "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CheckUpdateConfigResponse> = object : ProtoAdapter<CheckUpdateConfigResponse>(
        FieldEncoding.LENGTH_DELIMITED,
        Companion.javaClass
    ) {
      override fun encodedSize(value: CheckUpdateConfigResponse): Int {
        var size = value.unknownFields.sizes().toLong()
        // A null optional field adds no bytes. An error_code of 0 is non-null, so it is still
        // counted and written, and as an INT32 varint a negative code takes ten bytes.
        size += ProtoAdapter.INT32.encodedSizeWithTag(1, value.error_code)
        size += UpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item_list)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.product_id)
        size += ProtoAdapter.INT32.encodedSizeWithTag(4, value.product_max_version)
        return size.toInt()
      }

      override fun encode(writer: ProtoWriter, value: CheckUpdateConfigResponse) {
        // Fields are written in the order encodedSize counts them, then the unknown bytes, so
        // unrecognised data passes through unchanged.
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.error_code)
        UpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item_list)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.product_id)
        ProtoAdapter.INT32.encodeWithTag(writer, 4, value.product_max_version)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): CheckUpdateConfigResponse {
        var error_code: Int? = null
        val item_list = mutableListOf<UpdateConfigItem>()
        var product_id: String? = null
        var product_max_version: Int? = null
        // forEachTag visits each field record and returns the bytes kept by readUnknownField for
        // any other tag.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A repeated scalar tag overwrites the earlier value so the last one wins, while each
            // tag-2 record appends one item in wire order.
            1 -> error_code = ProtoAdapter.INT32.decode(reader)
            2 -> item_list.add(UpdateConfigItem.ADAPTER.decode(reader))
            3 -> product_id = ProtoAdapter.STRING.decode(reader)
            4 -> product_max_version = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        return CheckUpdateConfigResponse(error_code, item_list, product_id, product_max_version,
            unknownFields)
      }

      // Only items are redacted. error_code, product_id and product_max_version are kept, and
      // unknown fields are reset to ByteString.EMPTY.
      override fun redact(value: CheckUpdateConfigResponse): CheckUpdateConfigResponse =
          value.copy(
            item_list = value.item_list.redactElements(com.heytap.nearx.cloudconfig.bean.UpdateConfigItem.ADAPTER),
            unknownFields = ByteString.EMPTY
          )
    }
  }
}
