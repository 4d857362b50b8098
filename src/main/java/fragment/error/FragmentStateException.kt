/*
 * Concrete fragment exception extending FragmentException directly, bypassing
 * FragmentRuntimeException.
 */
package fragment.error

import androidx.fragment.app.Fragment

class FragmentStateException(fragment: Fragment, msg: String?) :
    FragmentException(fragment, msg)
