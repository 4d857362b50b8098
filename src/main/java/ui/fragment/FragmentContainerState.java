/*
 * Holds a final a_2 owner, a Fragment and a FrameLayout, all set once in the constructor; it
 * extends FragmentManager.k_2 but overrides nothing.
 */
package ui.fragment;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentContainerState extends FragmentManager.k_2 {
    public final a_2 owner;
    public final Fragment fragment;
    public final FrameLayout container;

    public FragmentContainerState(a_2 adapter, Fragment fragment, FrameLayout frameLayout) {
        this.owner = adapter;
        this.fragment = fragment;
        this.container = frameLayout;
    }
}
