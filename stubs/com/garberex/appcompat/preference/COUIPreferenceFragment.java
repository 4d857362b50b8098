// Stand-in for the phone maker's UI kit (no registry serves it): its preference screen fragment,
// which the kit styles; here it is the plain AndroidX preference fragment.
package com.garberex.appcompat.preference;

import androidx.preference.PreferenceFragmentCompat;

public abstract class COUIPreferenceFragment extends PreferenceFragmentCompat {
}
