/*
 * Inflates a plain layout and turns the host activity's action bar into an up button that finishes
 * the activity, with a sound-effect title.
 */
package app.zaldario

import com.oplus.melody.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

class BackNavFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.navigation_icon_layout, container, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up finishes the whole activity instead of popping a fragment.
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)
        // The host must be an AppCompatActivity with a support action bar; otherwise the cast or
        // the !! throws.
        val activity = getActivity() as AppCompatActivity?
        val actionBar = activity!!.supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeButtonEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.zzz_navigation_icon)
        actionBar.setTitle(R.string.melody_common_quick_setting_sound_effect)
    }
}
