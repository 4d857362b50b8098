/*
 * Holds the Koin qualifiers naming a Cyvenor scope and its classic and BLE connections, plus one
 * Koin module built in the object's initializer by applying a Configurer to a fresh Module.
 */
package app.cyvenor

import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import app.wellevel.Configurer

object CyvenorConstants {

    @JvmField
    val scopeKey: Qualifier = named("CyvenorScope")
    @JvmField
    val classicKey: Qualifier = named("CyvenorClassicConnection")
    @JvmField
    val bleKey: Qualifier = named("CyvenorBleConnection")
    @JvmField
    val config: Module

    init {
        val configurer = Configurer(3)
        val builder = Module(false)
        configurer.invoke(builder)
        config = builder
    }
}
