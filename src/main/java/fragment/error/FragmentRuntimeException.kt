/*
 * Abstract layer between FragmentException and concrete fragment errors, adding nothing.
 */
package fragment.error

import androidx.fragment.app.Fragment

abstract class FragmentRuntimeException(fragment: Fragment, msg: String?) :
    FragmentException(fragment, msg)
