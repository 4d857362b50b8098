package com.platform.usercenter.uws.view.observer;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * An observer of a web screen's lifecycle.
 */
public abstract class UwsBaseObserver implements DefaultLifecycleObserver {
}
