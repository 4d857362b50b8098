/*
 * Declares the contract of a cloud config client: update checks, config and product version
 * lookups, condition maps, service creation, files and change notifications.
 */
package com.heytap.nearx.cloudconfig.api

interface ICloudConfig {

    fun destroy()

    fun checkUpdate(): Boolean

    fun configCodeVersion(configCode: String): Pair<String, Int>

    fun productVersion(): Pair<String, Int>

    fun conditions(): MutableMap<String, String>

    fun <T> create(service: Class<T>): T

    fun fileService(): FileService

    fun notifyProductUpdated(version: Int)

    fun notifyConditionDimenChanged(dimen: Int)
}
