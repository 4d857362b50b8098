package app.dispatch4

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.async.ThreadUtils
import app.channelswitch.SwitchCallback
import app.core.TimelineAdapter
import com.bumptech.glide.Glide
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository
import com.oplus.melody.ui.component.detail.dress.PersonalDressActivity
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel
import com.oplus.melody.ui.component.detail.dress.PersonalSeriesVO

/**
 * The page of one dress series (the dress list's series header opens it): its banner, name and
 * summary (two lines until expanded, DispatchClickListener 2) and its dresses, fetched for the
 * series (SwitchCallback 6); a dress opens its own page (applyDressItem, DressCallbackAdapter 0).
 * The series comes as JSON in the argument "series".
 */
class DressDetailFragment : Fragment() {
    /** The arrow beside "More": it points up while the summary is expanded. */
    class ExpandIndicator(context: Context) : AppCompatImageView(context) {
        fun setExpanded(expanded: Boolean) {
            rotation = if (expanded) 180f else 0f
        }
    }

    lateinit var mErrorLayout: View
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: ListAdapter<DressItem, *>
    lateinit var mBannerIv: ImageView
    lateinit var mSummaryTv: TextView
    lateinit var mExpandContainer: View
    lateinit var mExpandIndicator: ExpandIndicator
    lateinit var mExpandTv: TextView
    lateinit var mTitleTv: TextView
    /** Banner width by height. */
    @JvmField
    var mBannerRatio = 2f
    @JvmField
    var mBannerHeight = 0
    var bannerRatio: Float
        get() = mBannerRatio
        set(value) {
            mBannerRatio = value
        }
    var bannerHeight: Int
        get() = mBannerHeight
        set(value) {
            mBannerHeight = value
        }
    /** The action bar's height, read on the first scroll; the title's top in the page. */
    @JvmField
    var actionBarHeight = 0
    @JvmField
    var titleOffset = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        mBannerIv = ImageView(context)
        content.addView(mBannerIv, LinearLayout.LayoutParams(-1, -2))
        mTitleTv = TextView(context)
        content.addView(mTitleTv)
        mSummaryTv = TextView(context)
        mSummaryTv.maxLines = 2
        mSummaryTv.ellipsize = TextUtils.TruncateAt.END
        content.addView(mSummaryTv)
        val expand = LinearLayout(context)
        mExpandTv = TextView(context)
        expand.addView(mExpandTv)
        mExpandIndicator = ExpandIndicator(context)
        expand.addView(mExpandIndicator)
        expand.setOnClickListener(app.dispatch2.DispatchClickListener(this, 2))
        mExpandContainer = expand
        content.addView(expand)
        mErrorLayout = TextView(context).apply { visibility = View.GONE }
        content.addView(mErrorLayout)
        mRecyclerView = RecyclerView(context)
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        content.addView(mRecyclerView)
        val scroll = android.widget.ScrollView(context)
        scroll.addView(content)
        scroll.setOnScrollChangeListener(ScrollProgressListener(this))
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val series = JsonUtils.fromJson(PersonalSeriesVO::class.java, requireArguments().getString("series"))
        mTitleTv.text = series.seriesName
        mSummaryTv.text = series.summary
        if (!TextUtils.isEmpty(series.bannerImgUrl)) {
            Glide.with(this).load(series.bannerImgUrl).into(mBannerIv)
        }
        mBannerIv.post(LayoutRunnable(this, 0))
        mSummaryTv.post(LayoutRunnable(this, 1))
        mTitleTv.post { titleOffset = mTitleTv.top }
        val onClick = DressCallbackAdapter(2, this, DressDetailFragment::class.java, "applyDressItem", "applyDressItem(Lapp/dispatch4/DressItem;I)V", 0, 0)
        mAdapter = PersonalDressAdapter({ item, position -> onClick.invoke(item, position) }, TimelineAdapter(null))
        mRecyclerView.adapter = mAdapter
        val model: PersonalDressViewModel = (requireActivity() as PersonalDressActivity).viewModel
        val showList = SwitchCallback(this, 6)
        PersonalDressRepository.getInstance().fetchDress(false, model.productId, model.colorId, series.id)
            .thenApply { dto -> dto?.personalDressData.orEmpty().map { PersonalDressViewModel.toDressVO(it) } }
            .whenCompleteAsync({ list, error ->
                if (isAdded) {
                    if (list != null) showList.invoke(list) else mErrorLayout.visibility = View.VISIBLE
                }
            }, ThreadUtils.ThreadHolder.mainExecutor)
    }

    /** A dress of the series was clicked: its page opens, where it is applied. */
    fun applyDressItem(item: DressItem) {
        (requireActivity() as PersonalDressActivity).showDress(item)
    }

    /** The series name moves into the toolbar as the page scrolls past it (0 to 1). */
    fun updateTitleProgress(progress: Float) {
        mTitleTv.alpha = 1f - progress
    }
}
