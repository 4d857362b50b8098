/*
 * Immutable 128-bit identifier stored as two signed longs, with value equality, unsigned ordering
 * and a 36-character hyphenated text form; NIL has both halves zero.
 */
package util.uuid

import com.google.android.play.core.appupdate.c_2
import java.io.Serializable

class Uuid(val mostSignificantBits: Long, val leastSignificantBits: Long) :
    Comparable<Uuid>,
    Serializable {

    // both halves are compared as unsigned values
    override fun compareTo(other: Uuid): Int {
        // xor with Long.MIN_VALUE flips the sign bit: -1 becomes Long.MAX_VALUE and 1 turns
        // negative, so -1 sorts after 1. The low half decides only on equal high halves.
        return if (this.mostSignificantBits == other.mostSignificantBits) {
            java.lang.Long.compare(
                this.leastSignificantBits xor Long.MIN_VALUE,
                other.leastSignificantBits xor Long.MIN_VALUE
            )
        } else java.lang.Long.compare(
            this.mostSignificantBits xor Long.MIN_VALUE,
            other.mostSignificantBits xor Long.MIN_VALUE
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Uuid) {
            return false
        }
        return this.mostSignificantBits == other.mostSignificantBits && this.leastSignificantBits == other.leastSignificantBits
    }

    override fun hashCode(): Int {
        return (this.mostSignificantBits xor this.leastSignificantBits).hashCode()
    }

    override fun toString(): String {
        // Hyphens at 8, 13, 18 and 23 leave groups of 8, 4, 4, 4 and 12 for the c_2.q calls; the
        // bytes are read as US-ASCII.
        val bytes = ByteArray(36)
        c_2.q(this.mostSignificantBits, bytes, 0, 0, 4)
        bytes[8] = '-'.code.toByte()
        c_2.q(this.mostSignificantBits, bytes, 9, 4, 6)
        bytes[13] = '-'.code.toByte()
        c_2.q(this.mostSignificantBits, bytes, 14, 6, 8)
        bytes[18] = '-'.code.toByte()
        c_2.q(this.leastSignificantBits, bytes, 19, 0, 2)
        bytes[23] = '-'.code.toByte()
        c_2.q(this.leastSignificantBits, bytes, 24, 2, 8)
        return String(bytes, Charsets.US_ASCII)
    }

    companion object {
        val NIL: Uuid = Uuid(0, 0)
    }
}
