/*
 * Holds a single Configurer, built with 0, as a static field.
 */
package app.config

import app.wellevel.Configurer

object ConfigHolder {

    @JvmField
    val config: Configurer = Configurer(0).apply {
    }
}
