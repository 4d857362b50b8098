/*
 * Holds a config's id, its type and a mutable version, both numbers defaulting to zero.
 */
package com.heytap.nearx.cloudconfig.bean

data class ConfigData(val configId: String, val configType: Int = 0, var configVersion: Int = 0)
