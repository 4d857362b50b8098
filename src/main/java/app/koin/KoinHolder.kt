/*
 * Holds one shared Koin Module, created once and passed to SwitchFunction(11) before it is stored.
 */
package app.koin

import android.annotation.SuppressLint
import app.dispatch4.SwitchFunction
import org.koin.core.module.Module

object KoinHolder {
    @SuppressLint("WrongConstant")
    @JvmField
    val koinApp: Module = Module().also { SwitchFunction(11).invoke(it) }
}
