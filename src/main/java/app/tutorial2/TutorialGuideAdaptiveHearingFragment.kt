/*
 * Shows the adaptive hearing tutorial page. onCreate parses a FeatureContent from the intent extra
 * resZipConfig as JSON and finishes the activity if the intent or the parsed config is missing.
 * onViewCreated then sets up the toolbar with an up button, widens side margins on large or
 * unfolded screens, links the scroll view to the divider line, loads the poster image with Glide
 * and sets the description text. zipConfig and contentLayout carry state between these callbacks,
 * and onConfigurationChanged reapplies the horizontal margin to contentLayout.
 */
package app.tutorial2

import com.oplus.melody.R
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import app.earphone.BaseFragment
import app.ui.attrs3.MelodyUiUtils
import app.tutorial.FeatureContent
import app.ui.events.ScrollViewHelper
import com.bumptech.glide.Glide
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import java.io.File

// 自适应听力教程引导页
public class TutorialGuideAdaptiveHearingFragment : BaseFragment() {

    /**
     * Null until onCreate parses it, and still null when parsing fails; onViewCreated then skips
     * the poster through its null check.
     */
    @JvmField
    var zipConfig: FeatureContent? = null

    /**
     * Assigned in onViewCreated and read again in onConfigurationChanged, so it is null before the
     * view exists.
     */
    @JvmField
    var contentLayout: LinearLayout? = null

    /**
     * Found through the root view, so the lookup covers the whole window hierarchy, not only this
     * fragment's layout.
     */
    lateinit var mDividerLine: View


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an intent there is no config to read, so the host activity is closed at once.
        if (activity?.getIntent() == null) {
            LogUtil.w("TutorialGuideAdaptiveHearingFragment", "onCreate intent is null")
            activity?.finish()
            return
        }
        zipConfig =
            JsonUtils.fromJson(
                FeatureContent::class.java,
                IntentUtils.getStringExtra(
                    activity?.getIntent(),
                    "resZipConfig",
                ),
            )
        // onCreate just ends after asking the activity to finish; no further setup depends on it
        // here.
        if (zipConfig == null) {
            LogUtil.w("TutorialGuideAdaptiveHearingFragment", "onCreate zipConfig is null")
            activity?.finish()
        }
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyHorizontalMargin(contentLayout)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.melody_ui_tutorial_adaptive_hearing_fragment, container, false)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the activity, and the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appCompatActivity: AppCompatActivity = requireActivity() as AppCompatActivity
        // 初始化toolbar
        val toolbar = view.findViewById<MelodyCompatToolbar>(R.id.toolbar)
        toolbar.setTitle(appCompatActivity.getString(R.string.melody_ui_tutorial_adaptive_hearing_title))
        appCompatActivity.setSupportActionBar(toolbar)
        val actionBar: ActionBar? = appCompatActivity.getSupportActionBar()
        // Needed so the fragment receives menu callbacks, including the home item handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
        }

        // 内容区域
        contentLayout = view.findViewById(R.id.content_layout)
        // Runs before the override below, so the saved start margin is the one from the layout.
        saveMarginStart(contentLayout)
        // On large or unfolded screens both side margins become melody_ui_page_margin_large_2x,
        // truncated to int, so 48.6 px becomes 48.
        if (
            FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfolded(requireActivity())
        ) {
            val layoutParams =
                contentLayout?.getLayoutParams() as ViewGroup.MarginLayoutParams
            layoutParams.setMarginStart(
                (getResources().getDimension(R.dimen.melody_ui_page_margin_large_2x)).toInt(),
            )
            layoutParams.setMarginEnd(
                (getResources().getDimension(R.dimen.melody_ui_page_margin_large_2x)).toInt(),
            )
        }

        // 分隔线
        mDividerLine = view.getRootView().findViewById<View>(R.id.divider_line)
        // 滚动容器
        val nestedScrollView = view.findViewById<NestedScrollView?>(R.id.nested_scroll_view)
        // The !! throws if the layout has no nested_scroll_view.
        ScrollViewHelper(nestedScrollView!!).attachDivider(mDividerLine)

        zipConfig?.let {
            val adaptiveHearingPosterImage = it.adaptiveHearingPosterImage
            // 引导页图片
            if (adaptiveHearingPosterImage != null) {
                // The poster name is resolved against the config's rootPath; if no file is found,
                // the ImageView keeps its layout content.
                val resourcePath: File? = MelodyUiUtils.resolveResourcePath(getContext(), zipConfig?.rootPath, adaptiveHearingPosterImage)
                if (resourcePath != null) {
                    Glide.with(this).load(resourcePath).into(view.findViewById<ImageView>(R.id.image_view))
                }
            }
        }

        val textDesView = view.findViewById<TextView>(R.id.textDesView)
        // The description always comes from a fixed string resource, not from the config.
        textDesView.setText(R.string.melody_ui_tutorial_adaptive_hearing_info)
    }
}
