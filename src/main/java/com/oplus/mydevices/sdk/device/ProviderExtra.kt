/*
 * Describes a provider call: a required method plus a nullable uri, authority and extra; toString
 * prints all four unmasked.
 */
package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

@Keep
data class ProviderExtra(
    val uri: String?,
    val authority: String?,
    val method: String,
    val extra: String?
) {
    override fun toString(): String {
        return "ProviderExtra(uri=$uri, authority=$authority, method=$method, extra=$extra)"
    }
}
