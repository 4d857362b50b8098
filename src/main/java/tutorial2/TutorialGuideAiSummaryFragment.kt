/*
 * Shows the AI summary tutorial screen. onCreate checks the launching intent's resZipConfig JSON,
 * and onViewCreated sets up an action bar with an up button and hosts an AISummaryFragment in
 * R.id.container. contentLayout's start margin is saved once the view exists, widened on large or
 * unfolded screens, and passed to applyHorizontalMargin again on configuration changes. A
 * ScrollViewHelper links the bottom divider to the NestedScrollView.
 */
package tutorial2

import com.oplus.melody.R
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import app.device2.AISummaryFragment
import app.earphone.BaseFragment
import app.tutorial.FeatureContent
import app.ui.events.ScrollViewHelper
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil

class TutorialGuideAiSummaryFragment : BaseFragment() {
    @JvmField
    var contentLayout: LinearLayout? = null

    lateinit var mDividerLine: View

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // contentLayout stays null until onViewCreated, so a configuration change before that
        // passes null here.
        applyHorizontalMargin(contentLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an intent there is no resZipConfig to read, so the host activity is finished and
        // onCreate stops.
        if (activity?.intent == null) {
            LogUtil.warn("TutorialGuideAISummaryFragment", "onCreate intent is null")
            activity?.finish()
            return
        }
        // A null result, from a missing extra or JSON that does not parse into FeatureContent,
        // finishes the activity below.
        val contentConfig =
            JsonUtils.fromJson(FeatureContent::class.java, IntentUtils.getStringExtra(
                activity?.intent, "resZipConfig"))
        if (contentConfig == null) {
            LogUtil.warn("TutorialGuideAISummaryFragment", "onCreate zipConfig is null")
            activity?.finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.melody_ui_ai_summary_fragment, container, false)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the home (up) item finishes the activity; the super call still runs, and its result
        // is returned for every item.
        if (menuItem.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.title = activity.getString(R.string.melody_ui_common_ai_summary)
        }
        // Turns on options-menu callbacks so that onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true)

        this.activity?.let {
            // A child found under this tag, such as one the FragmentManager restored after
            // recreation, is reused. Otherwise a new AISummaryFragment is created.
            var fragment = childFragmentManager.findFragmentByTag(
                "AISummaryFragment")
            if (fragment !is AISummaryFragment) {
                fragment = AISummaryFragment()
            }
            childFragmentManager.beginTransaction().replace(R.id.container, fragment,
                "AISummaryFragment").commit()
        }
        contentLayout = view.findViewById(R.id.dynamic_text_content)
        // saveMarginStart runs before the large-screen margins below are written.
        saveMarginStart(contentLayout)
        // On large or unfolded screens both horizontal margins become
        // melody_common_control_large_margin, truncated by toInt (24.5 becomes 24).
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfolded(requireActivity())) {
            val marginParams = contentLayout?.layoutParams as ViewGroup.MarginLayoutParams
            marginParams.marginStart = resources.getDimension(R.dimen.melody_common_control_large_margin)
                .toInt()
            marginParams.marginEnd = resources.getDimension(R.dimen.melody_common_control_large_margin)
                .toInt()
        }

        // The divider is looked up from view.rootView, not view, so it may sit outside this
        // fragment's own layout.
        mDividerLine = view.rootView.findViewById(R.id.viewBottomDividerLine)
        val scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        val scrollViewHelper = ScrollViewHelper(scrollView)
        scrollViewHelper.attachDivider(mDividerLine)
    }
}
