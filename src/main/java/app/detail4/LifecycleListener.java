/*
 * Lifecycle callback: onDestroy must be implemented, onHiddenChanged defaults to nothing.
 */
package app.detail4;

public interface LifecycleListener {
    public default void onHiddenChanged(boolean z10) {
    }

    public void onDestroy();
}
