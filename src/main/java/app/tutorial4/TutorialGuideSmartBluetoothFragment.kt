/*
 * Shows the smart Bluetooth tutorial poster inside a host activity. `onCreate` parses a
 * `FeatureContent` from the JSON string extra "resZipConfig" in the activity's intent, and
 * finishes the activity if the intent or the config is missing. `onViewCreated` installs the
 * toolbar as the action bar with an up button, widens the poster margins on unfolded or large
 * screens, and ties the divider to the scroll view. It then loads the poster image with Glide from
 * a path resolved against the config's `rootPath`. Configuration changes reapply the poster
 * margins, and the home item finishes the activity.
 */
package app.tutorial4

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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import app.earphone.BaseFragment
import app.tutorial.FeatureContent
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.ScrollViewHelper
import com.bumptech.glide.Glide
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar

class TutorialGuideSmartBluetoothFragment : BaseFragment() {
    /**
     * Filled in `onCreate`; it stays null only when the activity is being finished.
     */
    var resConfig: FeatureContent? = null

    /**
     * Null until `onViewCreated` looks it up.
     */
    var posterLayout: LinearLayout? = null

    /**
     * Taken from `view.rootView`, so the divider may lie outside this fragment's own layout.
     */
    lateinit var mDividerLine: View

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs on each configuration change, so the poster layout's margin is reapplied for the
        // new configuration.
        applyHorizontalMargin(posterLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an intent there is no config to read, so the host is finished and setup stops
        // here.
        if (activity?.intent == null) {
            LogUtil.warn("TutorialGuideSmartBluetoothFragment", "onCreate intent is null")
            activity?.finish()
            return
        }
        val intent = activity?.intent
        // A null result is handled just below.
        resConfig =
            JsonUtils.fromJson(
                FeatureContent::class.java,
                IntentUtils.getStringExtra(intent, "resZipConfig")
            )

        if (resConfig == null) {
            LogUtil.warn("TutorialGuideSmartBluetoothFragment", "onCreate zipConfig is null")
            // `finish()` does not stop the lifecycle at once, so `onViewCreated` can still run;
            // the `resConfig?.let` there copes with a null config.
            activity?.finish()
            return
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.melody_ui_fragment_tutorial_guide_smart_bluetooth,
            container,
            false
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Home/up closes the page; the item still goes to `super`, whose result is
                // returned.
                activity?.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val hostActivity = requireActivity()
        // The host must be an `AppCompatActivity` for `setSupportActionBar`, otherwise this cast
        // throws.
        hostActivity as AppCompatActivity
        val toolBar: COUIToolbar = view.findViewById<MelodyCompatToolbar>(R.id.toolbar)
        toolBar.setTitle(hostActivity.getString(R.string.melody_common_translucent_iot_features_name))
        hostActivity.setSupportActionBar(toolBar)
        val actionBar = hostActivity.supportActionBar
        // Without this, the fragment would not receive the home item in `onOptionsItemSelected`.
        setHasOptionsMenu(true)
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
        posterLayout = view.findViewById(R.id.poster_layout)
        // Called before the large-screen branch below changes the margins.
        saveMarginStart(posterLayout)

        // 特定屏幕形态下设置海报布局的左右边距
        if (FoldUtils.isUnfolded(requireActivity()) || FoldUtils.isLargeScreen(requireActivity())) {
            // Start and end margins get the same dimension resource, so the poster is centred with
            // equal insets.
            val params = posterLayout?.layoutParams as ViewGroup.MarginLayoutParams
            params.marginStart = resources.getDimension(2131167551).toInt()
            params.marginEnd = resources.getDimension(2131167551).toInt()
        }
        mDividerLine = view.rootView.findViewById(R.id.divider)

        val scrollView: NestedScrollView = view.findViewById(R.id.nsv)
        val scrollViewHelper = ScrollViewHelper(scrollView)
        // The divider is handed to `ScrollViewHelper` together with the scroll view.
        scrollViewHelper.attachDivider(mDividerLine)
        resConfig?.let {
            val smartBluetoothPosterImage = it.smartBluetoothPosterImage
            // No poster image name, or a path that does not resolve, leaves the `ImageView` as
            // inflated.
            if (smartBluetoothPosterImage != null) {
                val imgFile =
                    MelodyUiUtils.resolveResourcePath(
                        context,
                        resConfig!!.rootPath,
                        smartBluetoothPosterImage
                    )
                if (imgFile != null) {
                    val imageView: ImageView = view.findViewById(R.id.poster_image)
                    // `Glide.with(this)` binds the load to this fragment's lifecycle.
                    Glide.with(this).load(imgFile).into(imageView)
                }
            }
        }

        val featureTitle: TextView = view.findViewById(R.id.feature_title)
        featureTitle.setText(R.string.melody_common_smart_bluetooth_title)
    }


}
