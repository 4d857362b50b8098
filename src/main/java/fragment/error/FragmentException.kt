package fragment.error

import androidx.fragment.app.Fragment

/**
 * 针对Fragment的异常基类，持有出错的Fragment
 */
abstract class FragmentException(val fragment: Fragment, msg: String?) : RuntimeException(msg)
