package com.oplus.mydevices.sdk

/** Shows the outcome of a card action (delete, connect...) that the card service asked for. */
interface ResultCallback {
    /** code 0 is success; title is the text to show. */
    fun showResult(code: Int, title: String?)
}
