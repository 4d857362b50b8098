/*
 * Holds a protobuf request message and converts it to and from the wire format. The message has
 * repeated config items, an optional product id, an optional system condition and a
 * string-to-string parameter map. The companion ADAPTER does the sizing, encoding, decoding and
 * redaction, and the Message base routes its serialization through it. encodedSize and encode walk
 * the fields in the same tag order, 1 to 4, with unknown bytes last, so the two must change
 * together.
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
 * custom_params has no default, so every construction must pass a map, even an empty one, while
 * copy reuses the current map.
 */
class CheckUpdateConfigRequest(
    @field:WireField(
        tag = 1,
        adapter = "com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem#ADAPTER",
        label = WireField.Label.REPEATED
    )
    val item_list: List<CheckUpdateConfigItem> = emptyList(),
    @field:WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val product_id: String? = null,
    @field:WireField(
        tag = 3,
        adapter = "com.heytap.nearx.cloudconfig.bean.SystemCondition#ADAPTER"
    )
    val system_condition: SystemCondition? = null,
    @field:WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING",
        keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    val custom_params: Map<String, String>,
    unknownFields: ByteString = ByteString.EMPTY
) : Message<CheckUpdateConfigRequest, Nothing>(ADAPTER, unknownFields) {
  @Deprecated(
      message = "Shouldn't be used in Kotlin",
      level = DeprecationLevel.HIDDEN
  )
  /**
   * This is hidden from Kotlin callers, who use copy instead, and any call that still reaches it
   * throws AssertionError.
   */
  override fun newBuilder(): Nothing = throw AssertionError()

  fun copy(
    item_list: List<CheckUpdateConfigItem> = this.item_list,
    product_id: String? = this.product_id,
    system_condition: SystemCondition? = this.system_condition,
    custom_params: Map<String, String> = this.custom_params,
    unknownFields: ByteString = this.unknownFields
  ): CheckUpdateConfigRequest = CheckUpdateConfigRequest(item_list, product_id, system_condition,
      custom_params, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is CheckUpdateConfigRequest) return false
    // Preserved unknown bytes count toward equality, so two requests with the same fields but
    // different unknown data are unequal.
    if (unknownFields != other.unknownFields) return false
    if (item_list != other.item_list) return false
    if (product_id != other.product_id) return false
    if (system_condition != other.system_condition) return false
    if (custom_params != other.custom_params) return false
    return true
  }

  override fun hashCode(): Int {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, and
    // unknownFields are left out. For an empty request the empty list gives 1, then 37, then 1369,
    // and 1369*37 plus the empty map's 0 gives 50653.
    var result = hashCode
    if (result == 0) {
      result = item_list.hashCode()
      result = result * 37 + (product_id?.hashCode() ?: 0)
      result = result * 37 + (system_condition?.hashCode() ?: 0)
      result = result * 37 + custom_params.hashCode()
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    val result = mutableListOf<String>()
    // Empty lists, null fields and empty maps are skipped, so a request with only product_id set
    // to p prints CheckUpdateConfigRequest{product_id=p}.
    if (item_list.isNotEmpty()) result += """item_list=$item_list"""
    if (product_id != null) result += """product_id=$product_id"""
    if (system_condition != null) result += """system_condition=$system_condition"""
    if (custom_params.isNotEmpty()) result += """custom_params=$custom_params"""
    return result.joinToString(prefix = "CheckUpdateConfigRequest{", separator = ", ", postfix =
        "}")
  }

  companion object {
    @JvmField
    val ADAPTER: ProtoAdapter<CheckUpdateConfigRequest> = object : ProtoAdapter<CheckUpdateConfigRequest>(
        FieldEncoding.LENGTH_DELIMITED,
        Companion.javaClass
    ) {
      // The adapter is built once and reused, and each map entry goes on the wire as its own tag-4
      // record.
      private val custom_paramsAdapter: ProtoAdapter<Map<String, String>> =
          ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING)

      override fun encodedSize(value: CheckUpdateConfigRequest): Int {
        // The size is summed as a Long and narrowed with toInt at the end, and null fields or an
        // empty list or map add nothing.
        var size = value.unknownFields.sizes().toLong()
        size += CheckUpdateConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.item_list)
        size += ProtoAdapter.STRING.encodedSizeWithTag(2, value.product_id)
        size += SystemCondition.ADAPTER.encodedSizeWithTag(3, value.system_condition)
        size += custom_paramsAdapter.encodedSizeWithTag(4, value.custom_params)
        return size.toInt()
      }

      override fun encode(writer: ProtoWriter, value: CheckUpdateConfigRequest) {
        CheckUpdateConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.item_list)
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.product_id)
        SystemCondition.ADAPTER.encodeWithTag(writer, 3, value.system_condition)
        custom_paramsAdapter.encodeWithTag(writer, 4, value.custom_params)
        // Unknown bytes go last, so fields this class does not know survive a decode and
        // re-encode.
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): CheckUpdateConfigRequest {
        val item_list = mutableListOf<CheckUpdateConfigItem>()
        var product_id: String? = null
        var system_condition: SystemCondition? = null
        val custom_params = mutableMapOf<String, String>()
        // forEachTag visits each field record and returns the bytes collected by readUnknownField
        // for unrecognised tags.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            1 -> item_list.add(CheckUpdateConfigItem.ADAPTER.decode(reader))
            // A repeated tag 2 or 3 replaces the earlier value, so the last occurrence wins, while
            // each tag-1 record appends one item in wire order.
            2 -> product_id = ProtoAdapter.STRING.decode(reader)
            3 -> system_condition = SystemCondition.ADAPTER.decode(reader)
            // Each tag-4 record decodes to a one-entry map, and a key seen again overwrites its
            // earlier value.
            4 -> custom_params.putAll(custom_paramsAdapter.decode(reader))
            else -> reader.readUnknownField(tag)
          }
        }
        return CheckUpdateConfigRequest(item_list, product_id, system_condition, custom_params,
            unknownFields)
      }

      // Items and the condition are redacted through their own adapters. product_id and
      // custom_params are kept as they are, and unknown fields are reset to ByteString.EMPTY.
      override fun redact(value: CheckUpdateConfigRequest): CheckUpdateConfigRequest = value.copy(
        item_list = value.item_list.redactElements(com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem.ADAPTER),
        system_condition = value.system_condition?.let(com.heytap.nearx.cloudconfig.bean.SystemCondition.ADAPTER::redact),
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
