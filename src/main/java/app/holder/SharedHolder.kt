/*
 * Creates one Koin module the first time this object is touched, hands it to SwitchFunction(10) to
 * configure, and exposes the result as a static field.
 */
package app.holder

import org.koin.core.module.Module
import app.dispatch4.SwitchFunction

object SharedHolder {
    @JvmField
    val sharedInstance: Module = run {
        val configure = SwitchFunction(10)
        val builder = Module()
        configure.invoke(builder)
        builder
    }
}
