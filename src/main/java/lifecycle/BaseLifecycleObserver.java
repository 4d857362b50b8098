package lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;

/** A lifecycle observer whose subclasses override only the events they need. */
public abstract class BaseLifecycleObserver implements DefaultLifecycleObserver {
}
