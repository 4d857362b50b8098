/*
 * Narrows LifecycleOwner so that getLifecycle returns a ConfigRequest; the interface is marked
 * deprecated.
 */
package app.fragment;

@Deprecated
public interface LegacyLifecycleOwner extends LifecycleOwner {
  @Override
  ConfigRequest getLifecycle();
}
