package app.cyvenor

import helpers.createNamedObject
import modules.ConfigBuilder
import scope.ScopeKey
import app.wellevel.Configurer

object CyvenorConstants {

    @JvmField
    val scopeKey: ScopeKey = createNamedObject("CyvenorScope")
    @JvmField
    val classicKey: ScopeKey = createNamedObject("CyvenorClassicConnection")
    @JvmField
    val bleKey: ScopeKey = createNamedObject("CyvenorBleConnection")
    @JvmField
    val config: ConfigBuilder

    /**
     * Configurer(3) runs on the builder before it is assigned, so config is never published
     * unconfigured.
     */
    init {
        val configurer = Configurer(3)
        val builder = ConfigBuilder(0)
        configurer.invoke(builder)
        config = builder
    }
}
