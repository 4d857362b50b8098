/*
 * Supplies a Bundle to a state registry, reading source according to the kind fixed at
 * construction. Kind 0 saves a SavedStateHolder, kind 1 uses a fragment activity and returns an
 * empty Bundle, and any other kind asks a FragmentManager. If source does not match its kind, the
 * cast throws ClassCastException.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import state.StateRegistry;

public final class BundleSupplier implements StateRegistry.StateProvider {
  public final int kind;
  public final Object source;

  public BundleSupplier(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Bundle createBundle() {
    Object operation = this.source;
    switch (kind) {
      case 0:
        SavedStateHolder holder = (SavedStateHolder) operation;

        return SavedStateHolder.saveState(holder);
      case 1:
        androidx.fragment.app.h activity = (androidx.fragment.app.h) operation;
        int initMarker = androidx.fragment.app.h.F;
        // The loop has an empty body and repeats until h.v returns false for activity.u(); only
        // after that is ON_STOP sent.
        while (androidx.fragment.app.h.v(activity.u())) {}
        activity.B_3.handleEvent(Lifecycle2.LifecycleEvent.ON_STOP);
        return new Bundle();
      default:
        return ((FragmentManager) operation).Y();
    }
  }
}
