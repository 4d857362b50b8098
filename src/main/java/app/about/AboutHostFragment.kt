/*
 * Hosts the About screen. It inflates a layout with its own toolbar and a container, sets that
 * toolbar as the activity's action bar, and places an AboutFragment in the container with this
 * fragment's arguments passed on. The child's tag is built from the device MAC, so an existing
 * child with that tag is reused instead of being created again.
 */
package app.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.earphone.BaseFragment
import app.util.DebugLog
import com.heytap.headset.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.ui.widget.MelodyCompatToolbar

class AboutHostFragment : BaseFragment() {
    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?,
    ): View? {
        return layoutInflater.inflate(R.layout.melody_ui_settings_about_layout, viewGroup, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Both casts throw if the host is not an AppCompatActivity or the toolbar view has another
        // type.
        val requireActivity = requireActivity() as AppCompatActivity
        setHasOptionsMenu(true)
        val toolbar = view.findViewById<View>(
            R.id.toolbar)
        requireActivity.setSupportActionBar(toolbar as MelodyCompatToolbar)
        val actionBar = requireActivity.supportActionBar
        actionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setTitle(AppContextHolder.context.getString(R.string.melody_ui_actionbar_settings_about))
        }
        if (this.activity != null) {
            val fragmentTag = DebugLog.createTag("AboutFragment",
                arguments?.getString("device_mac_info"))
            // Any other fragment found under this tag is replaced by a new AboutFragment.
            var fragment = childFragmentManager.findFragmentByTag(fragmentTag)
            if (fragment !is AboutFragment) {
                fragment = AboutFragment()
            }
            fragment.arguments = arguments
            val fragmentManager = childFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // replace removes whatever the container held before, so only one About child stays in
            // the container.
            transaction.replace(R.id.fragment_container, fragment, fragmentTag)
            transaction.commit()
        }
    }
}
