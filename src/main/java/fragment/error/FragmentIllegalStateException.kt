/*
 * Concrete fragment runtime exception; its fragment property keeps the offending fragment.
 */
package fragment.error

import androidx.fragment.app.Fragment

class FragmentIllegalStateException(fragment: Fragment, msg: String?) :
    FragmentRuntimeException(fragment, msg)
