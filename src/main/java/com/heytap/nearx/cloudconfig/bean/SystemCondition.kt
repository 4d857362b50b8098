/*
 * Holds eleven nullable protobuf fields (strings and int32s under tags 1 to 11), plus the bytes of
 * any tags it does not recognise, as an immutable Wire message. The ADAPTER companion does the
 * wire work. decode reads tags into locals and builds an instance. encode writes each present
 * field by tag and then appends the kept unknown bytes, and encodedSize must add up exactly what
 * encode writes. equals and toString cover every field and hashCode covers every declared field.
 * copy is the way to derive a changed instance, since newBuilder always throws.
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
 * A null field is absent: it is not encoded and not printed. unknownFields carries bytes of tags
 * outside 1 to 11 that came in through decode.
 */
class SystemCondition(
  @field:WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val package_name: String? = null,
  @field:WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32")
  val version_code: Int? = null,
  @field:WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val build_number: String? = null,
  @field:WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val channel_id: String? = null,
  @field:WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val platform_brand: String? = null,
  @field:WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val platform_os_version: String? = null,
  @field:WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32")
  val platform_android_version: Int? = null,
  @field:WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val model: String? = null,
  @field:WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING")
  val region_code: String? = null,
  @field:WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32")
  val adg_model: Int? = null,
  @field:WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT32")
  val preview: Int? = null,
  unknownFields: ByteString = ByteString.EMPTY
) : Message<SystemCondition, Void>(ADAPTER, unknownFields) {
  // Every parameter defaults to the current value, so copy(model = "x") changes only model and
  // keeps the unknown bytes unless they are passed explicitly.
  fun copy(
    package_name: String? = this.package_name,
    version_code: Int? = this.version_code,
    build_number: String? = this.build_number,
    channel_id: String? = this.channel_id,
    platform_brand: String? = this.platform_brand,
    platform_os_version: String? = this.platform_os_version,
    platform_android_version: Int? = this.platform_android_version,
    model: String? = this.model,
    region_code: String? = this.region_code,
    adg_model: Int? = this.adg_model,
    preview: Int? = this.preview,
    unknownFields: ByteString = this.unknownFields
  ): SystemCondition = SystemCondition(package_name, version_code, build_number, channel_id,
      platform_brand, platform_os_version, platform_android_version, model, region_code, adg_model,
      preview, unknownFields)

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is SystemCondition) return false
    // unknownFields is compared too, so two messages with the same declared fields but different
    // retained bytes are not equal.
    return unknownFields == other.unknownFields
        && package_name == other.package_name
        && version_code == other.version_code
        && build_number == other.build_number
        && channel_id == other.channel_id
        && platform_brand == other.platform_brand
        && platform_os_version == other.platform_os_version
        && platform_android_version == other.platform_android_version
        && model == other.model
        && region_code == other.region_code
        && adg_model == other.adg_model
        && preview == other.preview
  }

  override fun hashCode(): Int {
    // The inherited hashCode field caches the result, and 0 means not yet computed. A message
    // whose hash really comes out as 0 is recomputed on every call. Caching is sound because every
    // property is a val.
    var result = hashCode
    if (result == 0) {
      result = package_name?.hashCode() ?: 0
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, wrapping on
      // Int overflow. With only version_code = 5 set, result is 5 after this line and 5 times 37
      // to the ninth power after the last step. unknownFields does not feed the hash, which keeps
      // equal objects hashing equally.
      result = result * 37 + (version_code?.hashCode() ?: 0)
      result = result * 37 + (build_number?.hashCode() ?: 0)
      result = result * 37 + (channel_id?.hashCode() ?: 0)
      result = result * 37 + (platform_brand?.hashCode() ?: 0)
      result = result * 37 + (platform_os_version?.hashCode() ?: 0)
      result = result * 37 + (platform_android_version?.hashCode() ?: 0)
      result = result * 37 + (model?.hashCode() ?: 0)
      result = result * 37 + (region_code?.hashCode() ?: 0)
      result = result * 37 + (adg_model?.hashCode() ?: 0)
      result = result * 37 + (preview?.hashCode() ?: 0)
      hashCode = result
    }
    return result
  }

  override fun toString(): String {
    // Only non-null fields are listed. package_name "a" with preview 1 prints
    // SystemCondition{package_name=a, preview=1}, and an all-null message prints
    // SystemCondition{}.
    val result = mutableListOf<String>()
    if (package_name != null)
      result += """package_name=${package_name}"""
    if (version_code != null)
      result += """version_code=${version_code}"""
    if (build_number != null)
      result += """build_number=${build_number}"""
    if (channel_id != null)
      result += """channel_id=${channel_id}"""
    if (platform_brand != null)
      result += """platform_brand=${platform_brand}"""
    if (platform_os_version != null)
      result += """platform_os_version=${platform_os_version}"""
    if (platform_android_version != null)
      result += """platform_android_version=${platform_android_version}"""
    if (model != null)
      result += """model=${model}"""
    if (region_code != null)
      result += """region_code=${region_code}"""
    if (adg_model != null)
      result += """adg_model=${adg_model}"""
    if (preview != null)
      result += """preview=${preview}"""
    return result.joinToString(prefix = "SystemCondition{", separator = ", ", postfix = "}")
  }

  // Calling this always throws AssertionError, so changed instances come from copy instead.
  override fun newBuilder(): Nothing = throw AssertionError()

  companion object {
    // @JvmField exposes the adapter as a static field for Java callers.
    @JvmField
    val ADAPTER: ProtoAdapter<SystemCondition> = object : ProtoAdapter<SystemCondition>(
      FieldEncoding.LENGTH_DELIMITED, 
      SystemCondition.javaClass
    ) {
      override fun encodedSize(value: SystemCondition): Int {
        // Starts from unknownFields.sizes() so the retained bytes written at the end of encode are
        // counted. A null field adds 0. package_name "ab" adds 4 bytes: one key byte, one length
        // byte and two data bytes. version_code 5 adds 2 bytes, while a negative int32 takes a
        // ten-byte varint.
        var size = value.unknownFields.sizes()
        size += ProtoAdapter.STRING.encodedSizeWithTag(1, value.package_name)
        size += ProtoAdapter.INT32.encodedSizeWithTag(2, value.version_code)
        size += ProtoAdapter.STRING.encodedSizeWithTag(3, value.build_number)
        size += ProtoAdapter.STRING.encodedSizeWithTag(4, value.channel_id)
        size += ProtoAdapter.STRING.encodedSizeWithTag(5, value.platform_brand)
        size += ProtoAdapter.STRING.encodedSizeWithTag(6, value.platform_os_version)
        size += ProtoAdapter.INT32.encodedSizeWithTag(7, value.platform_android_version)
        size += ProtoAdapter.STRING.encodedSizeWithTag(8, value.model)
        size += ProtoAdapter.STRING.encodedSizeWithTag(9, value.region_code)
        size += ProtoAdapter.INT32.encodedSizeWithTag(10, value.adg_model)
        size += ProtoAdapter.INT32.encodedSizeWithTag(11, value.preview)
        
        return size
      }

      override fun encode(writer: ProtoWriter, value: SystemCondition) {
        // Fields go out in ascending tag order and nulls write nothing. The unknown bytes are
        // appended after all known fields, so a decode and encode round trip keeps them but may
        // move them.
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.package_name)
        ProtoAdapter.INT32.encodeWithTag(writer, 2, value.version_code)
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.build_number)
        ProtoAdapter.STRING.encodeWithTag(writer, 4, value.channel_id)
        ProtoAdapter.STRING.encodeWithTag(writer, 5, value.platform_brand)
        ProtoAdapter.STRING.encodeWithTag(writer, 6, value.platform_os_version)
        ProtoAdapter.INT32.encodeWithTag(writer, 7, value.platform_android_version)
        ProtoAdapter.STRING.encodeWithTag(writer, 8, value.model)
        ProtoAdapter.STRING.encodeWithTag(writer, 9, value.region_code)
        ProtoAdapter.INT32.encodeWithTag(writer, 10, value.adg_model)
        ProtoAdapter.INT32.encodeWithTag(writer, 11, value.preview)
        writer.writeBytes(value.unknownFields)
      }

      override fun decode(reader: ProtoReader): SystemCondition {
        var package_name: String? = null
        var version_code: Int? = null
        var build_number: String? = null
        var channel_id: String? = null
        var platform_brand: String? = null
        var platform_os_version: String? = null
        var platform_android_version: Int? = null
        var model: String? = null
        var region_code: String? = null
        var adg_model: Int? = null
        var preview: Int? = null
        // forEachTag reads until the end of the message. Any tag not listed is handed to
        // readUnknownField, and the collected bytes are returned as unknownFields.
        val unknownFields = reader.forEachTag { tag ->
          when (tag) {
            // A tag that repeats simply overwrites its local, so the last value read wins.
            1 -> package_name = ProtoAdapter.STRING.decode(reader)
            2 -> version_code = ProtoAdapter.INT32.decode(reader)
            3 -> build_number = ProtoAdapter.STRING.decode(reader)
            4 -> channel_id = ProtoAdapter.STRING.decode(reader)
            5 -> platform_brand = ProtoAdapter.STRING.decode(reader)
            6 -> platform_os_version = ProtoAdapter.STRING.decode(reader)
            7 -> platform_android_version = ProtoAdapter.INT32.decode(reader)
            8 -> model = ProtoAdapter.STRING.decode(reader)
            9 -> region_code = ProtoAdapter.STRING.decode(reader)
            10 -> adg_model = ProtoAdapter.INT32.decode(reader)
            11 -> preview = ProtoAdapter.INT32.decode(reader)
            else -> reader.readUnknownField(tag)
          }
        }
        // Tags absent from the input leave their locals null, so those fields stay absent in the
        // result.
        return SystemCondition(
          package_name = package_name,
          version_code = version_code,
          build_number = build_number,
          channel_id = channel_id,
          platform_brand = platform_brand,
          platform_os_version = platform_os_version,
          platform_android_version = platform_android_version,
          model = model,
          region_code = region_code,
          adg_model = adg_model,
          preview = preview,
          unknownFields = unknownFields
        )
      }

      // No declared field is stripped, so redaction only drops the unknown bytes and keeps every
      // known value.
      override fun redact(value: SystemCondition): SystemCondition = value.copy(
        unknownFields = ByteString.EMPTY
      )
    }
  }
}
