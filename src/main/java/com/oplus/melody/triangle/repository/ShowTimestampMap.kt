/*
 * Maps each device address to the elapsedRealtime at which a connect capsule was last shown, kept
 * to five entries by evicting the oldest insertion. The other overrides just forward to
 * LinkedHashMap.
 */
package com.oplus.melody.triangle.repository

import java.util.LinkedHashMap

class ShowTimestampMap : LinkedHashMap<String, Long>() {

    override fun containsKey(key: String) = super.containsKey(key)

    override fun containsValue(value: Long) = super.containsValue(value)

    override fun get(key: String) = super.get(key)

    override fun getOrDefault(key: String, defaultValue: Long) =
        super.getOrDefault(key, defaultValue)

    override fun remove(key: String) = super.remove(key)

    override fun remove(key: String, value: Long) = super.remove(key, value)

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Long>): Boolean {
        return size > 5
    }
}
