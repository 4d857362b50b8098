package app.fragment2

import com.oplus.melody.R
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.earphone.BaseActivity

/**
 * 使用Activity作为Fragment的容器, 展示指定的Fragment对象
 */
open class FragmentHostActivity : BaseActivity() {

    /**
     * The class name of the fragment that the page opens with; null opens none. A route to a
     * fragment (Router) names it in the intent.
     */
    open fun getFragmentName(): String? = intent?.getStringExtra(EXTRA_FRAGMENT_NAME)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the fragment manager has brought the fragment back itself.
        val name = getFragmentName()
        if (savedInstanceState == null && name != null) {
            showFragment(name)
        }
    }

    /** The fragment shown in the page's container, the last one shown. */
    fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentLayout)

    /**
     * Shows the fragment of the class in place of the current one, with the page's extras as its
     * arguments, and returns it once it is added.
     */
    fun showFragment(className: String): Fragment {
        val current = getCurrentFragment()
        if (current != null && current.tag == className) {
            return current
        }
        if (current != null) {
            supportFragmentManager.beginTransaction().remove(current).commitAllowingStateLoss()
        }
        showFragment(className, className, intent?.extras ?: Bundle())
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.findFragmentByTag(className)!!
    }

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
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentLayout, fragment, tag).commitAllowingStateLoss()
        }
    }

    companion object {
        /** The intent extra with the class name of the fragment to show. */
        const val EXTRA_FRAGMENT_NAME = "fragment_name"
    }
}
