/*
 * Sends key events through KeyEventRouter and serves a LifecycleRegistry as the activity's
 * lifecycle. preDispatch gets first refusal on both key and shortcut events, and only plain key
 * events then go on to the router, with the activity as host.
 */
package app.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import app.fragment.Lifecycle2
import app.fragment.LifecycleOwner
import app.fragment.LifecycleRegistry
import app.fragment.LifecycleReporter
import app.keyevent.KeyEventRouter

open class BaseActivity : Activity(), LifecycleOwner, KeyEventRouter.Host {
    init {
        // the instance is not kept
        androidx.collection.h<Any, Any>()
    }

    /**
     * Built during construction with this activity as owner; getLifecycle always returns this same
     * object.
     */
    val lifecycleRegistry = LifecycleRegistry(this)

    /**
     * Final, so subclasses cannot change it; it returns Activity's own dispatch result and skips
     * the routing override below.
     */
    final override fun superDispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        // A true result from preDispatch consumes the event before the router or the framework
        // sees it.
        if (KeyEventRouter.preDispatch(decorView, event)) return true
        return KeyEventRouter.dispatch(this, decorView, this, event)
    }

    final override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val decorView = window.decorView
        if (KeyEventRouter.preDispatch(decorView, event)) return true
        return super.dispatchKeyShortcutEvent(event)
    }

    override fun getLifecycle(): Lifecycle2 {
        return this.lifecycleRegistry
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LifecycleReporter.Installer.register(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        lifecycleRegistry.markSaved()
        super.onSaveInstanceState(outState)
    }
}
