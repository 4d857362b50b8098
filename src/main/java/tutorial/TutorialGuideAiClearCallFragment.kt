/*
 * Shows one tutorial page: a toolbar with up navigation, a poster from a resource zip and a title.
 * `onCreate` parses the intent extra "resZipConfig" from JSON into `zipConfig`, and finishes the
 * activity when the intent or the parsed config is missing. `onViewCreated` wires the toolbar as
 * the action bar and applies fold-phone margins. It then links the divider to the scroll view and
 * loads the poster only when both the config and its image path exist. `onConfigurationChanged`
 * reapplies the content margin through the base class.
 */
package tutorial

import com.oplus.melody.R
import android.content.Intent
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
import app.tutorial.FeatureContent
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.ScrollViewHelper
import com.bumptech.glide.Glide
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import java.io.File

class TutorialGuideAiClearCallFragment : BaseFragment() {
   private var mContentLayout: LinearLayout? = null
   private lateinit var mDividerLine: View
   /**
    * Null when the extra is missing or doesn't parse. The activity is then finished, but view
    * setup can still run, so `onViewCreated` checks it again.
    */
   private var zipConfig: FeatureContent? = null
   override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      // `mContentLayout` is null until `onViewCreated` runs, and it is passed as is.
      applyHorizontalMargin(mContentLayout)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      if (this.activity?.intent == null) {
         LogUtil.warn(TAG, "onCreate intent is null")
         // `finish()` doesn't stop this fragment's lifecycle at once. `onCreateView` and
         // `onViewCreated` may still run afterwards.
         this.activity?.finish()
      } else {
         val intent: Intent? = this.activity?.intent
         this.zipConfig = JsonUtils.fromJson(
            FeatureContent::class.java, IntentUtils.getStringExtra(intent, "resZipConfig")
         )
         if (this.zipConfig == null) {
            LogUtil.warn(TAG, "onCreate zipConfig is null")
            this.activity?.finish()
         }
      }
   }

   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
      return inflater.inflate(R.layout.melody_ui_layout_tutorial_guide_ai_clear_call, container, false)
   }

   override fun onOptionsItemSelected(item: MenuItem): Boolean {
      // The up arrow closes the activity. The item still goes to `super`, and that result is
      // returned.
      if (item.itemId == android.R.id.home) {
         this.activity?.finish()
      }

      return super.onOptionsItemSelected(item)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      val compatActivity: AppCompatActivity = requireActivity() as AppCompatActivity
      val toolbar: MelodyCompatToolbar = view.findViewById(R.id.toolbar)
      toolbar.setTitle(compatActivity.getString(R.string.melody_ui_guide_ai_clear_call_title))
      compatActivity.setSupportActionBar(toolbar)
      val actionBar: ActionBar? = compatActivity.supportActionBar
      // Without this, the fragment's `onOptionsItemSelected` would not receive the home item.
      this.setHasOptionsMenu(true)
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(true)
         actionBar.setHomeButtonEnabled(true)
      }

      mContentLayout = view.findViewById(R.id.melody_ui_base_tutorial_guide_layout)
      // Called before the fold branch, so it sees the layout's own start margin and not the fold
      // padding.
      saveMarginStart(mContentLayout)
      if (FoldUtils.isFoldPhone(requireActivity()) || FoldUtils.isFlipPhone(requireActivity())) {
         val params: ViewGroup.MarginLayoutParams = mContentLayout?.layoutParams as ViewGroup.MarginLayoutParams
         // On fold and flip phones, both margins become the fold padding dimension, truncated from
         // float pixels to int.
         params.setMarginStart(resources.getDimension(R.dimen.melody_ui_card_fold_padding).toInt())
         params.setMarginEnd(resources.getDimension(R.dimen.melody_ui_card_fold_padding).toInt())
      }

      // Looked up from the root view, so the divider can sit outside this fragment's own layout.
      mDividerLine = view.rootView.findViewById(R.id.melody_common_divider_line)
      val scrollView: NestedScrollView = view.findViewById(R.id.melody_ui_base_tutorial_guide_scroll_view)
      val scrollViewHelper = ScrollViewHelper(scrollView)
      scrollViewHelper.attachDivider(mDividerLine)
      if (this.zipConfig != null) {
         val posterImage: String? = this.zipConfig!!.aiClearCallPosterImageV2
         if (posterImage != null) {
            // The image name is resolved against the zip's `rootPath`. When no file results, the
            // poster view keeps whatever the layout gives it.
            val posterFile: File? = MelodyUiUtils.resolveResourcePath(this.context, this.zipConfig!!.rootPath, posterImage)
            if (posterFile != null) {
               Glide.with(this).load(posterFile).into(view.findViewById<ImageView>(R.id.melody_ui_tutorial_guide_poster_iv))
            }
         }
      }

      val titleView: TextView = view.findViewById(R.id.melody_ui_tutorial_guide_title_tv)
      titleView.setText(2131887136)
   }

   companion object {
      private const val TAG = "TutorialGuideAIClearCallFragment"
   }
}
