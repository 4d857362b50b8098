package com.oplus.melody.model.net

/** Gives the earphone server's base URL and the key part that goes with it. */
interface UrlKeyProvider {
    fun getUrlAndKey(): Pair<String, String>
}
