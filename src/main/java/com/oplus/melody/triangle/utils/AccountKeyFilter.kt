package com.oplus.melody.triangle.utils

/**
 * Matches an earphone's advertised account-key filter against the account keys bound to the
 * current account. How the earphones build the filter from their keys is not in the tree, so no
 * filter can be read: each call fails with IllegalArgumentException, which the triangle
 * repository logs and counts as no match (a bound device is then found by its key alone).
 */
object AccountKeyFilter {
    /** The position in [keys] of the key that [filter] was built from, or an exception. */
    @JvmStatic
    fun indexOfMatch(keys: List<ByteArray?>, filter: ByteArray?): Int {
        throw IllegalArgumentException("account key filter format unknown: ${keys.size} keys, ${filter?.size ?: 0} filter bytes")
    }
}
