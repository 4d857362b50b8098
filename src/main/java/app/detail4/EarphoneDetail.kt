/*
 * Holds four earphone fields copied from an EarphoneDTO at construction and never reassigned.
 * Equality covers all four fields, so two snapshots of an unchanged earphone compare equal.
 */
package app.detail4

import com.oplus.melody.model.repository.earphone.EarphoneDTO

class EarphoneDetail(earphone: EarphoneDTO) {
    @JvmField val macAddress: String
    @JvmField val name: String?
    @JvmField val productId: String?
    @JvmField val colorId: Int

    init {
        this.macAddress = earphone.macAddress
        this.productId = earphone.productId
        this.colorId = earphone.colorId
        this.name = earphone.name
    }

    /**
     * Equality requires the same type and matching macAddress, productId, colorId and name, and
     * two null productIds or names count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EarphoneDetail) {
            return false
        }
        if (this.macAddress != other.macAddress) {
            return false
        }
        if (this.productId != other.productId) {
            return false
        }
        if (this.colorId != other.colorId) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with multiplier 31, and a null productId or name
        // contributes 0 because Kotlin's nullable hashCode returns 0 for null.
        var result = macAddress.hashCode()
        result = 31 * result + productId.hashCode()
        result = 31 * result + colorId
        return 31 * result + (name?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val sb = StringBuilder("DetailEarphoneVO(macAddress=")
        sb.append(macAddress).append(", productId=").append(productId).append(", colorId=")
            .append(colorId).append(", name=").append(name).append(")")
        return sb.toString()
    }
}
