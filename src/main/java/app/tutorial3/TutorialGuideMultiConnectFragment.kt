/*
 * Shows the multi-connect tutorial screen: it reads a FeatureContent config from the host
 * activity's intent, then sets up a toolbar with an up button, adjusts margins on large or
 * unfolded screens, loads a poster image with Glide and sets the description text. onCreate must
 * run before onViewCreated, which reads zipConfig; a missing intent or a null config finishes the
 * activity. After the views are set up, ValueSupplier(2) runs asynchronously and its outcome
 * reaches a MultiCompletionCallback, bound to this fragment and view, on the main thread. A
 * configuration change reapplies the container's horizontal margin.
 */
package app.tutorial3

import com.oplus.melody.R
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.async.ThreadUtils
import app.channelswitch.DispatchConsumer
import app.dispatch4.MultiCompletionCallback
import app.earphone.BaseFragment
import ixmelia.ValueSupplier
import app.tutorial.FeatureContent
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.ScrollViewHelper
import com.bumptech.glide.Glide
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import java.util.concurrent.CompletableFuture

class TutorialGuideMultiConnectFragment : BaseFragment() {

    private lateinit var mDividerLine: View
    /**
     * Null until onCreate parses the "resZipConfig" extra; if parsing gives null the activity is
     * finished.
     */
    private var zipConfig: FeatureContent? = null
    private var constraintLayout: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = activity?.intent
        if (intent == null) {
            LogUtil.e("TutorialGuideMultiConnectFragment", "onCreate intent is null")
            activity?.finish()
        } else {
            this.zipConfig = JsonUtils.fromJson(
                FeatureContent::class.java,
                IntentUtils.getStringExtra(activity?.intent, "resZipConfig")
            )
            if (this.zipConfig != null) {
                // Read only when the config parsed; false when the "route_value" extra is absent.
                omsSupported = IntentUtils.getBooleanExtra(activity?.intent, "route_value", false)
            } else {
                LogUtil.e("TutorialGuideMultiConnectFragment", "onCreate zipConfig is null")
                activity?.finish()
            }
        }
    }

    /**
     * Set in onCreate and stays false when the intent or config is missing.
     */
    @JvmField var omsSupported = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131493312, container, false)
        // The view is returned unchanged unless the screen is large or unfolded; only then is the
        // text view's top margin replaced, with the pixel value truncated by toInt.
        if (!FoldUtils.isLargeScreen(requireActivity()) && !FoldUtils.isUnfoldedScreen(requireActivity())) {
            return view
        }
        // Large or unfolded screens take the top margin from resources
        val layoutParams = view.findViewById<TextView>(2131297421).layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = resources.getDimension(2131167456).toInt()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow finishes the host activity, and the event still goes to super, whose result
        // is returned.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireActivity throws if the fragment is detached, and the cast requires an
        // AppCompatActivity host for setSupportActionBar.
        val activity = requireActivity() as AppCompatActivity
        val toolbar = view.findViewById<MelodyCompatToolbar>(R.id.toolbar)
        toolbar.title = activity.getString(R.string.melody_ui_quick_earphone)
        activity.setSupportActionBar(toolbar)
        val supportActionBar = activity.supportActionBar
        // Lets the home press reach onOptionsItemSelected.
        setHasOptionsMenu(true)
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
            supportActionBar.setHomeButtonEnabled(true)
        }
        constraintLayout = view.findViewById<ConstraintLayout?>(R.id.container)
        // The container goes to saveMarginStart before its margins change below, and
        // onConfigurationChanged later passes the same container to applyHorizontalMargin.
        saveMarginStart(constraintLayout)
        // On large or unfolded screens both start and end margins get the regular horizontal
        // padding dimension.
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfoldedScreen(
                requireActivity())
        ) {
            (constraintLayout?.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = resources.getDimension(R.dimen.melody_ui_pcs_preference_horizontal_padding_regular).toInt()
                marginEnd = resources.getDimension(R.dimen.melody_ui_pcs_preference_horizontal_padding_regular).toInt()
            }
        }

        // Searched from the root view, so the divider is found even outside this fragment's own
        // layout.
        mDividerLine = view.rootView.findViewById(R.id.melody_common_tabbar_divider)
        // The non-null assertion throws if the layout has no scrollView.
        val nestedScrollView = view.findViewById<NestedScrollView>(R.id.scrollView)!!
        ScrollViewHelper(nestedScrollView).attachDivider(mDividerLine)
        //加载图片
        val multiConnectPosterImage = zipConfig?.multiConnectPosterImage
        // No image is loaded when the config has no poster or the path does not resolve; zipConfig
        // is non-null here because its poster was just read from it.
        if (multiConnectPosterImage != null) {
            var file = MelodyUiUtils.resolveResourcePath(context, zipConfig!!.rootPath, multiConnectPosterImage)
            if (file != null) {
                Glide.with(this).load(file).into(view.findViewById<ImageView>(R.id.img_multi_connect))
            }
        }
        //加载文字
        view.findViewById<TextView>(R.id.multi_connect_desc).setText(R.string.melody_tutorial_multi_connect_guide_desc)
        // supplyAsync runs ValueSupplier(2) on the common fork-join pool, and whenCompleteAsync
        // passes the result or exception to DispatchConsumer on the main executor.
        val future =
            CompletableFuture.supplyAsync(ValueSupplier(2))
        val multiCompletionCallback =
            MultiCompletionCallback(5, this, view)
        val completionConsumer = DispatchConsumer(multiCompletionCallback, 29)
        future.whenCompleteAsync(completionConsumer, ThreadUtils.getMainExecutor())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Runs on changes such as rotation; constraintLayout is still null if the view was never
        // created.
        applyHorizontalMargin(constraintLayout)
    }
}
