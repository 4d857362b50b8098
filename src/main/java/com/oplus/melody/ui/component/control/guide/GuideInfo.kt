/*
 * Builds a bottom-sheet panel in code: an ear picture above a ViewPager2 of guide steps. initView
 * builds the views once and then watches the activity's WelleVelViewModel for ear resources. Each
 * result is stored, and a chosen file path is decoded into the picture. Fragment arguments supply
 * the address, product id and entrance mode. Step buttons run each StepInfo's listener through
 * StepAdapter, and the closing step records the guide as seen before calling the callback.
 */
package com.oplus.melody.ui.component.control.guide

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.panel.COUIPanelFragment
import com.oplus.melody.R
import app.melody.PrivacyPreferences
import wellevel.EarResInfo

/**
 * The control guide's panel (in GuideShowHelper's bottom sheet): a pager of steps over the
 * earphone's ear picture. The last step ends the guide (GuideCallBack.onFinishClick); the
 * multi-connect entrance asks to connect instead (onConnectClick).
 */
class GuideInfo : COUIPanelFragment() {

    enum class EntranceMode { INTRO_CONTROL_GUIDE, TUTORIAL_GUIDE, INTRO_TRIANGLE_AND_CONTROL_GUIDE, INTRO_OPEN_MULTI_CONNECT }

    interface GuideCallBack {
        fun onConnectClick()
        fun onFinishClick()
    }

    fun interface StepListener {
        fun onClicked()
    }

    /** One page of the guide: its text and what its button does. */
    class StepInfo(@JvmField val title: CharSequence, @JvmField val listener: StepListener?)

    /** The earphone the guide is shown for. */
    class DeviceItem(val address: String?)

    /**
     * May be null. The listeners use ?. for it, so a click still records the guide as seen even
     * when no callback is set.
     */
    var callback: GuideCallBack? = null

    @JvmField
    var viewPager: ViewPager2? = null

    @JvmField
    var adapter: StepAdapter? = null

    /**
     * Throws until setupViews has created the pager.
     */
    val mViewPager: ViewPager2
        get() = viewPager ?: throw UninitializedPropertyAccessException("mViewPager")

    private var earImage: ImageView? = null
    private var earResInfo: EarResInfo? = null

    fun getAddress(): String? = arguments?.getString("device_mac_info")

    fun getProductId(): String? = arguments?.getString("product_id")

    /**
     * Compares route_value with the enum names exactly, so case matters. A missing argument or an
     * unknown name falls back to INTRO_CONTROL_GUIDE.
     */
    fun getEntranceMode(): EntranceMode {
        val name = arguments?.getString("route_value")
        return EntranceMode.values().firstOrNull { it.name == name } ?: EntranceMode.INTRO_CONTROL_GUIDE
    }

    override fun initView(rootView: View) {
        // Builds the views before registering the observer, so any delivered ear resource has an
        // image view to fill.
        setupViews()
        // Scoped to the activity, so the panel shares this instance with other screens of the same
        // activity.
        val viewModel = ViewModelProvider(requireActivity()).get(WelleVelViewModel::class.java)
        viewModel.earResData.observe(viewLifecycleOwner) { onEarResChanged(it) }
    }

    /** Builds the picture and the step pager in the panel's content, once. */
    fun setupViews() {
        // viewPager is assigned only after everything is built, so this guard makes any later call
        // a no-op.
        if (viewPager != null) {
            return
        }
        // If the content view is not a ViewGroup, nothing is built and viewPager stays null, so
        // mViewPager would then throw.
        val content = contentView as? ViewGroup ?: return
        val context = requireContext()
        val page = LinearLayout(context)
        page.orientation = LinearLayout.VERTICAL
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // The height goes through dp(): at density 2.75, 200 becomes 550 px.
        page.addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)))
        val pager = ViewPager2(context)
        page.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)))
        content.addView(page)
        val stepAdapter = StepAdapter()
        pager.adapter = stepAdapter
        stepAdapter.submitList(buildSteps())
        earImage = image
        viewPager = pager
        adapter = stepAdapter
        // Shows an ear resource that arrived before the views existed.
        earResInfo?.let { refreshEarResource() }
    }

    private fun buildSteps(): List<StepInfo> {
        val steps = ArrayList<StepInfo>()
        // The multi-connect entrance gets a single connect step. Every other mode gets two steps:
        // control, then finish.
        if (getEntranceMode() == EntranceMode.INTRO_OPEN_MULTI_CONNECT) {
            steps.add(StepInfo(getString(R.string.melody_ui_guide_multi_connect_step), StepListener { setGuideShown(); callback?.onConnectClick() }))
        } else {
            // Moves the pager to page 1, the finish step.
            steps.add(StepInfo(getString(R.string.melody_ui_guide_control_step), StepListener { mViewPager.currentItem = 1 }))
            steps.add(StepInfo(getString(R.string.melody_ui_guide_finish_step), StepListener { setGuideShown(); callback?.onFinishClick() }))
        }
        return steps
    }

    /** The guide was gone through: GuideShowHelper.GuideCheck shows it no more for this earphone. */
    private fun setGuideShown() {
        // The flag is stored under the device address. Without an address nothing is stored.
        getAddress()?.let { PrivacyPreferences.setHashedFlag(it, true) }
    }

    // Observer callback for ear resource updates; refreshes once a right-ear or detail resource path is set.
    private fun onEarResChanged(earResInfo: EarResInfo) {
        // The resource is kept even when both paths are empty, so setupViews can still use it
        // later.
        this.earResInfo = earResInfo
        // TextUtils.isEmpty treats null as empty, so a resource with neither path skips the refresh.
        if (!TextUtils.isEmpty(earResInfo.mRightEarResPath) || !TextUtils.isEmpty(earResInfo.mDetailResPath)) {
            refreshEarResource()
        }
    }

    /** Shows the right ear's picture, or the detail picture when there is no ear picture. */
    private fun refreshEarResource() {
        val info = earResInfo ?: return
        // The right-ear path wins whenever it is non-empty. Otherwise the detail path is used,
        // even if it is null or empty.
        val path = if (!TextUtils.isEmpty(info.mRightEarResPath)) info.mRightEarResPath else info.mDetailResPath
        val bitmap = if (path != null) BitmapFactory.decodeFile(path) else null
        // BitmapFactory.decodeFile returns null when the file can't be decoded, and the current
        // picture then stays.
        if (bitmap != null) {
            earImage?.setImageBitmap(bitmap)
        }
    }

    /**
     * The result is truncated to an Int: 120 at density 1.5 gives 180 px, and 3 at 1.33 gives 3.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    class StepAdapter : ListAdapter<StepInfo, StepHolder>(object : DiffUtil.ItemCallback<StepInfo>() {
        // Items match only by identity. Contents match on title alone, so a step with the same
        // title but a new listener is not rebound.
        override fun areItemsTheSame(oldItem: StepInfo, newItem: StepInfo) = oldItem === newItem
        override fun areContentsTheSame(oldItem: StepInfo, newItem: StepInfo) = oldItem.title == newItem.title
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepHolder {
            val context = parent.context
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val text = TextView(context)
            text.gravity = Gravity.CENTER
            layout.addView(text)
            val button = Button(context)
            button.setText(R.string.melody_common_ok)
            layout.addView(button)
            return StepHolder(layout, text, button)
        }

        override fun onBindViewHolder(holder: StepHolder, position: Int) {
            val step = getItem(position)
            holder.text.text = step.title
            // Set on every bind because holders are reused. A step with a null listener leaves the
            // button doing nothing.
            holder.button.setOnClickListener { step.listener?.onClicked() }
        }
    }

    class StepHolder(view: View, @JvmField val text: TextView, @JvmField val button: Button) : RecyclerView.ViewHolder(view)
}
