/*
 * Callback pair reporting creation and destruction, each passing a q_2.
 */
package app.activity

interface FragmentViewListener {
    fun onFragmentCreated(listener: androidx.fragment.app.q_2)

    fun onFragmentDestroyed(listener: androidx.fragment.app.q_2)
}
