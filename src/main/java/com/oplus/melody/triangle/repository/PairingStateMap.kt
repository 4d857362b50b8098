/*
 * Maps each device address to the last pairing state seen while scanning, in insertion order and
 * capped at five entries, so inserting a sixth evicts the oldest. The other overrides only forward
 * to LinkedHashMap.
 */
package com.oplus.melody.triangle.repository

import java.util.LinkedHashMap

class PairingStateMap : LinkedHashMap<String, Int>() {

    override fun containsKey(key: String) = super.containsKey(key)

    override fun containsValue(value: Int) = super.containsValue(value)

    override fun get(key: String) = super.get(key)

    override fun getOrDefault(key: String, defaultValue: Int) =
        super.getOrDefault(key, defaultValue)

    override fun remove(key: String) = super.remove(key)

    override fun remove(key: String, value: Int) = super.remove(key, value)

    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Int>): Boolean {
        return size > 5
    }
}
