package app.fragment2

import com.oplus.melody.R
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.earphone.BaseActivity
import app.headset.support.GeneralHelper

/**
 * 使用Activity作为Fragment的容器, 展示指定的Fragment对象
 */
open class FragmentHostActivity : BaseActivity() {

    /**
     * 展示指定属性的Fragment
     *
     * @param className Fragment类名
     * @param tag       Fragment的TAG
     * @param bundle    设置Bundle到指定的Fragment
     */
    fun showFragment(className: String, tag: String, bundle: Bundle) {
        val supportFragmentManager: FragmentManager = supportFragmentManager
        //从FragmentManager中获取指定TAG的Fragment
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(tag)
        //如果Fragment已存在，则继续使用； 否则利用FragmentFactory新建对应的Fragment
        if (fragment == null) {
            // Only runs when no fragment has this tag, so an existing one is reused. className
            // must be a fully qualified Fragment class name.
            fragment = (supportFragmentManager.getFragmentFactory()).instantiate(getClassLoader(), className)
        }
        // Arguments are replaced even on a reused fragment.
        fragment!!.arguments = bundle
        val fragmentManager = supportFragmentManager
        GeneralHelper.addFragment(fragmentManager, R.id.fragmentLayout, fragment, tag).commitAllowingStateLoss()
    }

}
