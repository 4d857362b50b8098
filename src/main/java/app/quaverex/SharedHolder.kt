package app.quaverex

import app.setup.ConfigInitializer
import config.ConfigBuilder

// 定义单例类
public object SharedHolder {
    /**
     * Created once, on first access, and filled in by ConfigInitializer before use.
     */
    @JvmField
    val sharedInstance: ConfigBuilder = ConfigBuilder(0).also { ConfigInitializer(16).invoke(it) }
}
