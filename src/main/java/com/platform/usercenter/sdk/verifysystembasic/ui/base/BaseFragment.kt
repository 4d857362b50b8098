/*
 * Base fragment that finds a child fragment by tag, returning null when none matches.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    /**
     * 获取子fragment
     */
    fun <T : Fragment> childFragment(tag: String?): Fragment? = childFragmentManager.findFragmentByTag(tag)
}
