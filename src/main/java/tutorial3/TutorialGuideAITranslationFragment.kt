/*
 * Hosts the AI translation tutorial page inside a BaseFragment. onCreate finishes the activity
 * unless its intent carries a resZipConfig extra that parses as FeatureContent JSON. onViewCreated
 * sets up the action bar, places an AITranslationFragment in tutorial_container, adjusts the
 * content margins for fold and flip screens and links the title bar divider to the scroll view.
 * Configuration changes reapply the horizontal margin, and the menu item handled in
 * onOptionsItemSelected closes the activity.
 */
package tutorial3

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import app.earphone.BaseFragment
import app.tutorial.FeatureContent
import app.ui.events.ScrollViewHelper
import com.heytap.headset.R
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import translation.AITranslationFragment

class TutorialGuideAITranslationFragment : BaseFragment() {

    var contentLayout: LinearLayout? = null
    lateinit var mDividerLine: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity?.intent == null) {
            LogUtil.i("TutorialGuideAITranslationFragment", "onCreate intent is null")
            activity?.finish()
        } else if (JsonUtils.fromJson(
                FeatureContent::class.java,
                IntentUtils.getStringExtra(
                    activity?.intent,
                    "resZipConfig"
                )
            ) == null
        ) {
            LogUtil.i("TutorialGuideAITranslationFragment", "onCreate zipConfig is null")
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.melody_ui_fragment_tutorial_ai_translation_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity = requireActivity() as AppCompatActivity
        // Without this call the fragment receives no onOptionsItemSelected callbacks.
        setHasOptionsMenu(true)
        val actionBar = appCompatActivity.supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
            it.setTitle(appCompatActivity.getString(R.string.melody_ui_ai_translation_device_param))
        }
        if (activity != null) {
            // After recreation the child fragment manager may already hold the fragment under this
            // tag, so it is reused; replace then installs it under the same tag so later lookups
            // find it.
            var fragment = childFragmentManager.findFragmentByTag("AITranslationFragment")
            if (fragment !is AITranslationFragment) {
                fragment = AITranslationFragment()
            }
            childFragmentManager.beginTransaction().replace(R.id.tutorial_container,
                fragment,
                "AITranslationFragment"
            ).commit()
        }
        contentLayout = view.findViewById(R.id.layout_content)
        saveMarginStart(contentLayout)
        // On fold and flip screens, a fixed side margin overrides the margin that
        // saveMarginStart kept.
        if (FoldUtils.isFoldScreen(requireActivity()) || FoldUtils.isFlipScreen(requireActivity())) {
            val layoutParams = contentLayout?.layoutParams as ViewGroup.MarginLayoutParams
            // The dimension is read as a float and truncated by toInt, then applied to both sides.
            val material3DefaultMarginSide =
                resources.getDimension(R.dimen.melody_ui_qui_middle_margin_start_end).toInt()
            layoutParams.marginEnd = material3DefaultMarginSide
            layoutParams.marginStart = material3DefaultMarginSide
        }
        // Looked up from the root view because the divider sits in the title bar outside this
        // fragment's layout; as a lateinit field it throws if read before this line runs.
        mDividerLine = view.rootView.findViewById(R.id.titlebar_divider)
        ScrollViewHelper((view.findViewById(R.id.scrollable) as NestedScrollView)).attachDivider(mDividerLine)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the margin to the same contentLayout so orientation or size changes keep the
        // side spacing consistent.
        applyHorizontalMargin(this.contentLayout)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishing the activity does not stop the call to the superclass, whose result is still
        // returned.
        if (item.getItemId() == 16908332) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
