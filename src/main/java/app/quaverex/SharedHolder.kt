package app.quaverex

import app.dispatch4.SwitchFunction
import org.koin.core.module.Module

// 定义单例类
public object SharedHolder {
    /**
     * Created once, on first access, and filled in by SwitchFunction (the Bluetooth device
     * repository) before use.
     */
    @JvmField
    val sharedInstance: Module = Module().also { SwitchFunction(16).invoke(it) }
}
