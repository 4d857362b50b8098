/*
 * murmur3Hash feeds the text's UTF-8 bytes to murmur3 with seed 0 and reduces the unsigned result
 * modulo 100001.
 */
package com.oplus.nearx.track.internal.utils

/** MurMur3 (32 bit, seed 0) of a text, folded to a sample number in 0..100000. */
object CdoMurmur3Hash {
    fun murmur3Hash(text: String): Int {
        val hash = murmur3(text.toByteArray(Charsets.UTF_8), 0)
        // Masking to the unsigned 32-bit value keeps the remainder non-negative: a hash of -1
        // becomes 4294967295, which gives 24346.
        return ((hash.toLong() and 0xffffffffL) % 100001L).toInt()
    }

    private fun murmur3(data: ByteArray, seed: Int): Int {
        val c1 = -0x3361d2af
        val c2 = 0x1b873593
        var h1 = seed
        val blocks = data.size / 4
        // Each whole 4-byte block is read little-endian. Int multiplication wraps on overflow, and
        // the mixing relies on that.
        for (i in 0 until blocks) {
            var k1 = (data[i * 4].toInt() and 0xff) or ((data[i * 4 + 1].toInt() and 0xff) shl 8) or
                ((data[i * 4 + 2].toInt() and 0xff) shl 16) or ((data[i * 4 + 3].toInt() and 0xff) shl 24)
            k1 *= c1
            k1 = Integer.rotateLeft(k1, 15)
            k1 *= c2
            h1 = h1 xor k1
            h1 = Integer.rotateLeft(h1, 13)
            h1 = h1 * 5 + -0x19ab949c
        }
        var k1 = 0
        val tail = blocks * 4
        // Kotlin's when does not fall through, so each branch XORs in every remaining byte itself.
        // A 6-byte text has one block and a 2-byte tail.
        when (data.size and 3) {
            3 -> {
                k1 = k1 xor ((data[tail + 2].toInt() and 0xff) shl 16)
                k1 = k1 xor ((data[tail + 1].toInt() and 0xff) shl 8)
                k1 = k1 xor (data[tail].toInt() and 0xff)
            }
            2 -> {
                k1 = k1 xor ((data[tail + 1].toInt() and 0xff) shl 8)
                k1 = k1 xor (data[tail].toInt() and 0xff)
            }
            1 -> k1 = k1 xor (data[tail].toInt() and 0xff)
        }
        if (data.size and 3 != 0) {
            k1 *= c1
            k1 = Integer.rotateLeft(k1, 15)
            k1 *= c2
            h1 = h1 xor k1
        }
        h1 = h1 xor data.size
        // ushr shifts in zeros, so the sign bit does not spread through the final mix.
        h1 = h1 xor (h1 ushr 16)
        h1 *= -0x7a143595
        h1 = h1 xor (h1 ushr 13)
        h1 *= -0x3d4d51cb
        h1 = h1 xor (h1 ushr 16)
        return h1
    }
}
