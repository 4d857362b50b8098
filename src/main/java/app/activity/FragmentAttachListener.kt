/*
 * Callbacks reporting a p_2 being attached and detached.
 */
package app.activity

interface FragmentAttachListener {
    fun onFragmentAttached(listener: androidx.fragment.app.p_2)

    fun onFragmentDetached(listener: androidx.fragment.app.p_2)
}
