/*
 * Shows the voice-assist tutorial screen. onCreate parses a FeatureContent from the intent's
 * "resZipConfig" extra. onViewCreated combines that config with the device's whitelist config and
 * earphone record to build poster pages for a ViewPager2 and to host one of two child controllers.
 * The mIsV3 flag, set once in onViewCreated from DetailMainRecyclerViewManager.isDetailReady,
 * picks the poster images, the texts and the child fragment. PosterAdapter binds each PosterItem's
 * image and texts through Glide, while PageChangeCallback keeps mPageIndicator in step with the
 * pager.
 */
package tutorial4

import com.oplus.melody.R
import android.content.res.Configuration
import android.content.Context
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import app.earphone.BaseFragment
import app.detail4.DetailMainRecyclerViewManager
import app.model.ModelManager
import app.melody.task.WhitelistRepository
import app.tutorial.FeatureContent
import app.ui.attrs3.MelodyUiUtils
import app.ui.events.ScrollViewHelper
import poster.PosterItem

import com.bumptech.glide.Glide
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistController
import com.oplus.melody.ui.component.detail.voiceassist.VoiceAssistFragment

class TutorialGuideVoiceAssistFragment : BaseFragment() {
    var mAdapter: PosterAdapter? = null
    var mViewPager: ViewPager2? = null
    /**
     * Read by PageChangeCallback on every scroll and selection, so it stays null-safe; it is null
     * until onViewCreated finds it.
     */
    var mPageIndicator: COUIPageIndicator? = null
    /**
     * Null when the extra is missing or cannot be parsed; later path lookups then pass a null root
     * and null image names.
     */
    var mZipConfig: FeatureContent? = null
    /**
     * Chooses between the up-to-two-poster layout hosting VoiceAssistFragment and the
     * up-to-three-poster layout hosting VoiceAssistController.
     */
    var mIsV3 = false

    /**
     * Looked up from the root view, so it may sit outside this fragment's own layout; reading it
     * before onViewCreated assigns it throws.
     */
    lateinit var mDividerLine: View
    var mContentLayout: LinearLayout? = null

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called on every configuration change with the same content layout; mContentLayout is
        // null if the view was never created.
        applyHorizontalMargin(this.mContentLayout)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without a launching intent there is no config to read, so the activity is finished and
        // parsing is skipped.
        if (activity?.intent == null) {
            LogUtil.w("TutorialGuideVoiceAssistFragment", "onCreate intent is null")
            activity?.finish()
            return
        }
        val zipConfigJson = IntentUtils.getStringExtra(activity?.intent, "resZipConfig")
        this.mZipConfig = JsonUtils.fromJson(FeatureContent::class.java, zipConfigJson)
        if (this.mZipConfig == null) {
            LogUtil.w("TutorialGuideVoiceAssistFragment", "onCreate zipConfig is null")
            activity?.finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.melody_detail_fragment_voice_assist, viewGroup, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes the activity only for this item id, then still defers to the superclass so its
        // handling runs too.
        if (item.itemId == 16908332 && activity != null) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The cast requires an AppCompatActivity host, which is needed to reach supportActionBar.
        // setHasOptionsMenu lets this fragment receive onOptionsItemSelected.
        val appCompatActivity: AppCompatActivity = requireActivity() as AppCompatActivity
        setHasOptionsMenu(true)
        val attrs = appCompatActivity.supportActionBar
        if (attrs != null) {
            attrs.setDisplayHomeAsUpEnabled(true)
            attrs.setHomeButtonEnabled(true)
            attrs.title = appCompatActivity.getString(R.string.melody_ui_voice_assist_ai)
        }
        activity?.let {
            // The device address extra keys both lookups. Either lookup may yield null, and the
            // null-safe accesses then pass null values into isDetailReady.
            val deviceMac = IntentUtils.getStringExtra(it.intent, "device_mac_info")
            val loadConfig: WhitelistConfigDTO? = WhitelistRepository.getInstance().loadConfig(deviceMac)
            val findEarphone: EarphoneDTO? = EarphoneRepository2.getInstance().findEarphone(deviceMac)
            this.mIsV3 = DetailMainRecyclerViewManager.isDetailReady(loadConfig?.function, findEarphone?.earCapability)

            mPageIndicator = view.findViewById<COUIPageIndicator>(R.id.melody_detail_indicator)
            // Starts on the first dot; the dot count is set only after the poster list is built.
            mPageIndicator?.setCurrentPosition(0)
            val arrayList = ArrayList<PosterItem>()
            if (this.mIsV3) {
                // Each poster is added only if its path resolves, so this branch yields zero to
                // two items. The first summary prefers the config's text and falls back to the
                // bundled v2 string.
                val file = MelodyUiUtils.resolveResourcePath(requireContext(), this.mZipConfig?.rootPath, mZipConfig?.voiceAssistFirstPosterImageV2)
                if (file != null) {
                    arrayList.add(PosterItem(-1, file, R.string.melody_detail_voice_assist_hint_1, mZipConfig?.voiceAssistViewPagerSummaryV2 ?: getString(R.string.melody_detail_voice_assist_hint_summary_v2)))
                }
                val file2 = MelodyUiUtils.resolveResourcePath(requireContext(), this.mZipConfig?.rootPath, mZipConfig?.voiceAssistSecondPosterImageV2)
                if (file2 != null) {
                    arrayList.add(PosterItem(-1, file2, R.string.melody_detail_voice_assist_hint_2_title_v2, getString(R.string.melody_detail_voice_assist_hint_2_v2)))
                }
            } else {
                // All three paths are resolved first and then added in the order first, second,
                // compat. For example, if only the first and compat images resolve, the list has
                // two items and the compat poster becomes page two.
                val file3 = MelodyUiUtils.resolveResourcePath(requireContext(), this.mZipConfig?.rootPath, mZipConfig?.voiceAssistFirstPosterImage)
                val file4 = MelodyUiUtils.resolveResourcePath(requireContext(), this.mZipConfig?.rootPath, mZipConfig?.voiceAssistSecondPosterImage)
                val file5 = MelodyUiUtils.resolveResourcePath(requireContext(), this.mZipConfig?.rootPath, mZipConfig?.voiceAssistSecondPosterImageCompat)
                if (file3 != null) {
                    arrayList.add(PosterItem(-1, file3, R.string.melody_detail_voice_assist_hint_1, getString(R.string.melody_detail_voice_assist_hint)))
                }
                if (file4 != null) {
                    arrayList.add(PosterItem(-1, file4, R.string.melody_detail_voice_assist_hint_2_title_v2, getString(R.string.melody_detail_voice_assist_hint_2)))
                }
                if (file5 != null) {
                    arrayList.add(PosterItem(-1, file5, R.string.melody_detail_voice_assist_hint_2_title_v2, getString(R.string.melody_detail_voice_assist_hint_2_compat)))
                }
            }
            // The dot count equals the number of posters that resolved, so a missing image removes
            // a dot instead of leaving a blank page.
            mPageIndicator?.setDotsCount(arrayList.size)
            this.mViewPager = view.findViewById<ViewPager2>(R.id.melody_detail_view_pager_guide2)
            val context = requireContext()
            this.mAdapter = PosterAdapter(context, arrayList)
            // With zero or one poster there is nothing to swipe to, so the indicator visibility is
            // changed and swiping is turned off. For example, a v3 device where only the first
            // image resolves gets size 1 and a locked pager.
            if (arrayList.size < 2) {
                mPageIndicator?.setVisibility(8)
                this.mViewPager?.setUserInputEnabled(false)
            }
            this.mViewPager?.let {
                it.setAdapter(this.mAdapter)
                // The callback holds this fragment and reads mPageIndicator, which is already
                // assigned above.
                it.registerOnPageChangeCallback(PageChangeCallback(this))
            }
            // Non-v3 devices get the same indicator and swipe settings whatever the poster count,
            // so their posters cannot be swiped by the user. The model refresh runs only on this
            // path.
            if (!this.mIsV3) {
                ModelManager.getInstance().refresh()
                mPageIndicator?.setVisibility(8)
                this.mViewPager?.setUserInputEnabled(false)
            }
            if (this.mIsV3) {
                // Looking up by tag first reuses a child the fragment manager already holds. A
                // missing or differently typed fragment is swapped for a new instance, and
                // replace() puts it into the voice_assist_controller container.
                var findFragment = getChildFragmentManager().findFragmentByTag("VoiceAssistFragmentV3")
                if (findFragment !is VoiceAssistFragment) {
                    findFragment = VoiceAssistFragment()
                }
                getChildFragmentManager().beginTransaction()
                    .replace(R.id.voice_assist_controller, findFragment, "VoiceAssistFragmentV3").commit()
            } else {
                // Same reuse rule with its own tag and type, so each variant is found only under
                // its own tag.
                var findFragment2 = getChildFragmentManager().findFragmentByTag("VoiceAssistFragment")
                if (findFragment2 !is VoiceAssistController) {
                    findFragment2 = VoiceAssistController()
                }
                getChildFragmentManager().beginTransaction()
                    .replace(R.id.voice_assist_controller, findFragment2, "VoiceAssistFragment").commit()
            }
        }

        mContentLayout = view.findViewById(R.id.content_layout)
        // Runs before the large-screen override below, while the layout still has its inflated
        // margins.
        saveMarginStart(mContentLayout)
        // On large or unfolded screens, both side margins become the sub-page dimension.
        // getDimension returns float pixels, which toInt truncates, for example 24.7 becomes 24.
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfolded(requireActivity())) {
            val layoutParams = mContentLayout?.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.setMarginStart(resources.getDimension(R.dimen.melody_detail_sub_page_content_margin).toInt())
            layoutParams.setMarginEnd(resources.getDimension(R.dimen.melody_detail_sub_page_content_margin).toInt())
        }
        this.mDividerLine =
            view.rootView.findViewById(R.id.divider_shadow_view)
        // ScrollViewHelper is handed the divider found above, which is why mDividerLine must be
        // assigned first.
        val nestedScrollView = view.findViewById(R.id.nested_scroll_view) as NestedScrollView
        val scrollViewHelper = ScrollViewHelper(nestedScrollView)
        scrollViewHelper.attachDivider(mDividerLine)
    }

    /**
     * Shows one page per PosterItem in list order; the list passed in is never modified here.
     */
    inner class PosterAdapter (val context: Context, private val data: ArrayList<PosterItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int { return data.size }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val posterHolder = holder as PosterViewHolder
            // When both a file and a drawable resource (not -1) are set, both loads target the
            // same ImageView, and Glide's later request on that target replaces the earlier one.
            val file = data[position].imageFile
            if (file != null) {
                val diskCacheStrategy = Glide.with(context).load(file)
                diskCacheStrategy.into(posterHolder.image)
            }
            val res = data[position].drawable
            if (res != -1) {
                val diskCacheStrategy2 = Glide.with(context).load(Integer.valueOf(res))
                diskCacheStrategy2.into(posterHolder.image)
            }
            // The hint is always set. The title is set only when its resource id is not -1, and
            // visibility is set on both branches because recycled holders keep the previous page's
            // state.
            posterHolder.hintText.setText(data[position].hint)
            val res2 = data[position].title
            if (res2 != -1) {
                posterHolder.titleText.setVisibility(0)
                posterHolder.titleText.setText(data[position].title)
                return
            }
            posterHolder.titleText.setVisibility(8)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // attachToRoot is false because the pager's RecyclerView adds the item view itself.
            return PosterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.melody_detail_view_pager_item_layout, parent, false))
        }

        /**
         * Finds the three views once per holder, so binding does not repeat the lookups.
         */
        inner class PosterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView
            val hintText : TextView
            val titleText: TextView
            init {
                image = view.findViewById<View>(R.id.image) as ImageView
                hintText = view.findViewById<View>(R.id.hint) as TextView
                titleText = view.findViewById<View>(R.id.title) as TextView
            }
        }
    }

}
