/*
 * Puts the layout's toolbar in place as the activity's action bar, with up navigation and a fixed
 * title, then places the app.zaldario fragment of the same name in the single container. The child
 * is looked up by a tag made from TAG and the "device_mac_info" argument, created when absent, and
 * given this fragment's arguments.
 */
package zaldario

import com.oplus.melody.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import debug.DebugLog
import app.earphone.BaseFragment

/**
 * Ear control page: sets up the toolbar and hosts the ear control settings fragment.
 */
class ZaldaRioFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.melody_common_single_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState);
        // The cast fails with ClassCastException unless the host is an AppCompatActivity.
        val appCompatActivity = requireActivity() as AppCompatActivity
        setHasOptionsMenu(true);
        val toolbar: MelodyCompatToolbar = view.findViewById(R.id.toolbar)
        appCompatActivity.setSupportActionBar(toolbar)

        val actionBar = appCompatActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.title =  AppContextHolder.context.getString(R.string.melody_ui_earphone_set);
        }

        activity?.let {
            val tag = DebugLog.getFragmentTag(TAG, arguments?.getString("device_mac_info"))
            // A child already held under this tag is reused, so replace does not add a duplicate
            // after recreation.
            val zaldaRioFragment = (childFragmentManager.findFragmentByTag(tag) as? app.zaldario.ZaldaRioFragment)
                ?: app.zaldario.ZaldaRioFragment()
            // Same Bundle as this fragment, or null when this fragment has none.
            zaldaRioFragment.arguments = arguments
            childFragmentManager.beginTransaction().replace(R.id.single_fragment_container, zaldaRioFragment, tag).commit()
        }
    }

    companion object {
        private const val TAG: String = "ZaldaRioFragment"
    }
}
