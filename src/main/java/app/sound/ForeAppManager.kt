/*
 * Tracks the foreground app and tells each registered listener when a package it watches enters or
 * leaves the foreground. Each call to dispatchForegroundApp compares the foreground package with
 * currentPackage, notifies the listeners, then records the new package. While any listener is
 * registered, each dispatch reposts exitCheckTask on the main handler for one second later.
 * addListener runs a dispatch at once.
 */
package app.sound

import app.async.ThreadUtils
import app.dispatch.DispatchTask2
import app.util.convert.BundleHelper
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.PermissionUtils
import java.util.concurrent.ConcurrentHashMap

class ForeAppManager {
    val listeners = ConcurrentHashMap<AppListener, List<String>>()
    var currentPackage = ""
    val exitCheckTask = DispatchTask2(this, 28)

    interface AppListener {
        fun onAppEnter(packageName: String)
        fun onAppExit(packageName: String)
    }

    object SingletonHolder {
        val instance = ForeAppManager()
    }

    fun dispatchForegroundApp() {
        var nextPackage: String? = null
        PermissionUtils.getForegroundComponent()?.let {
            nextPackage = it.packageName
        }
        val listenerPackages = listeners
        if (nextPackage != null && nextPackage != currentPackage) {
            for ((listener, packages) in listenerPackages) {
                // When a listener watches both the new and the old package, only onAppEnter fires.
                // For example, a listener watching [a, b] sees a move from a to b as enter(b) and
                // never gets exit(a).
                when {
                    packages.contains(nextPackage) -> {
                        listener.onAppEnter(nextPackage!!)
                    }
                    packages.contains(currentPackage) -> {
                        listener.onAppExit(currentPackage)
                    }
                }
            }
            currentPackage = nextPackage!!
        }
        // Keep polling the foreground app while any listener is registered
        if (listenerPackages.size > 0) {
            val handler = ThreadUtils.ThreadHolder.mainHandler
            // Removing the task before posting it keeps at most one check pending.
            handler.removeCallbacks(exitCheckTask)
            handler.postDelayed(exitCheckTask, 1000)
        } else {
            LogUtil.debug("ForeAppManager", "exit check")
        }
    }

    fun addListener(listener: AppListener, pkgList: List<String>) {
        // A repeated add is ignored, and the listener keeps its first package list.
        if (!listeners.containsKey(listener)) {
            BundleHelper.logDebug(
                listener.hashCode(),
                listeners.size,
                "startListener ",
                " size:",
                "ForeAppManager"
            )
            listeners[listener] = pkgList
            dispatchForegroundApp()
        }
    }

    fun removeListener(listener: AppListener) {
        if (listeners.containsKey(listener)) {
            BundleHelper.logDebug(
                listener.hashCode(),
                listeners.size,
                "stopListener ",
                " size:",
                "ForeAppManager"
            )
            // This does not cancel an exitCheckTask that is already posted.
            listeners.remove(listener)
        }
    }
}
