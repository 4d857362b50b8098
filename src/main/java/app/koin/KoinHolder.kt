package app.koin

import android.annotation.SuppressLint
import app.dispatch4.SwitchFunction
import zb.a_2

object KoinHolder {
    @SuppressLint("WrongConstant")
    @JvmField
    val koinApp: a_2 = a_2(0).also { SwitchFunction(11).invoke(it) }
}
