/*
 * Holds one process-wide ConfigBuilder, built with 0, with lezHost and lezKey assigned at
 * creation.
 */
package app.shared

import app.config.ConfigBuilder

object SharedHolder {

    /**
     * 公共对象
     */
    @JvmField
    val sharedInstance: ConfigBuilder = ConfigBuilder(0).apply {
        lezHost = ""
        lezKey = ""
    }
}
