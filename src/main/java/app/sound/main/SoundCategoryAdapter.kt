/*
 * Shows sound categories as rows, each holding a title and a nested list driven by its own
 * SoundItemAdapter. The category list is held in an AsyncListDiffer, which diffs on a background
 * executor using SoundCategoryDiffCallback and posts the changes to this adapter. Each nested
 * adapter receives the fragment reference, lifecycle owner, address, product id and observer that
 * this adapter was built with.
 */
package app.sound.main

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import app.async.ThreadUtils
import androidx.lifecycle.LifecycleOwner
import app.recycler.BindingListAdapter
import com.oplus.melody.common.util.LogUtil
import java.lang.ref.WeakReference

class SoundCategoryAdapter(
    val fragmentRef: WeakReference<Fragment>,
    val lifecycleHost: LifecycleOwner,
    val address: String,
    val productId: String,
    val observer: SoundMainObserver
) : BindingListAdapter<SoundCategory>(emptyList<SoundCategory>()) {
    @JvmField val differ: AsyncListDiffer<SoundCategory>

    override fun getLayoutId(): Int {
        return 2131493288
    }

    /**
     * The title is set even after the fragment is gone, but the nested list is set up only while
     * the fragment still has a context; otherwise the inner list is left as it was.
     */
    override fun bindItem(holder: BindingListAdapter.ItemViewHolder?, item: SoundCategory?, position: Int) {
        var recyclerView: COUIRecyclerView? = null
        val tvName = if (holder != null) holder.findView(2131296495) as TextView? else null
        tvName?.text = item?.name
        if (fragmentRef.get()?.context == null) {
            LogUtil.v("SoundCategoryAdapter", "convert context is null!")
        } else {
            if (holder != null) {
                recyclerView = holder.findView(2131296496) as COUIRecyclerView?
            }
            if (recyclerView != null) {
                val layoutManager = COUILinearLayoutManager(0)
                recyclerView.setLayoutManager(layoutManager)
                recyclerView.setItemAnimator(null)
                recyclerView.setHasFixedSize(true)
            }
            // A new item adapter is built and attached on every bind, replacing whatever adapter
            // the recycled row held before.
            val itemAdapter = SoundItemAdapter(
                this.fragmentRef,
                this.lifecycleHost,
                this.address,
                this.productId,
                item,
                this.observer
            )
            // The playing sound's category is looked up among the categories this adapter shows.
            itemAdapter.categoryLookup = { mediaId ->
                differ.currentList.firstOrNull { category ->
                    category.items?.any { it.soundInfoDO.resId == mediaId } == true
                }
            }
            recyclerView?.adapter = itemAdapter
            // A category with null items leaves the new adapter without any submitted items.
            if (item != null && item.items != null) {
                itemAdapter.submitItems(true, item.items.toMutableList())
            }
        }
    }

    init {
        // Stable ids are requested in init, before any observer is attached, because RecyclerView
        // rejects this change once the adapter has observers.
        setHasStableIds(true)
        val diffItemCallback = SoundCategoryDiffCallback()
        val diffUtilExecutor = ThreadUtils.Holder.backgroundExecutor
        // without a configured executor the config falls back to the shared diff pool
        val asyncDifferConfig = AsyncDifferConfig.Builder(diffItemCallback)
            .setBackgroundThreadExecutor(diffUtilExecutor)
            .build()
        this.differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            asyncDifferConfig
        )
    }
}
