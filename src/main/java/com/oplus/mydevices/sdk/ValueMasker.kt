package com.oplus.mydevices.sdk

/** Masks values for logs: only the first and last character of a value show. */
object ValueMasker {
    @JvmStatic
    fun mask(value: String?): String {
        if (value.isNullOrEmpty()) {
            return ""
        }
        if (value.length <= 2) {
            return "*".repeat(value.length)
        }
        return value.first() + "*".repeat(value.length - 2) + value.last()
    }
}
