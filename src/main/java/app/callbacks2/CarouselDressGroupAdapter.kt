/*
 * Backs a RecyclerView whose first row is a fragment container and whose other rows each show one
 * CarouselDressSelectGroup, as a title plus a nested dress list. A row at position p above zero
 * maps to groups[p - 1]. Each group row gets a CarouselDressAdapter on its first full bind, and
 * the holder keeps it, so later full binds and payload binds only submit the group's dress list.
 * GroupDiffCallback reads the groups field when diffing.
 */
package app.callbacks2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.RecyclerView
import app.core.HelperDispatcher
import app.dispatch4.SpacingItemDecoration
import com.oplus.melody.R
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressSelectFragment.DressCallback
import com.oplus.melody.ui.component.detail.dress.carousel.CarouselDressSelectFragment.SelectCallback

class CarouselDressGroupAdapter(
    val selectCallback: SelectCallback,
    val dressCallback: DressCallback,
    val imageLoader: HelperDispatcher,
    val inflater: LayoutInflater
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole list from outside. Every bind indexes it at position minus one, so it
     * must hold itemCount - 1 entries.
     */
    @JvmField
    var groups: List<CarouselDressSelectGroup> = emptyList()

    // The first item is the fragment container, the groups follow it
    override fun getItemCount(): Int {
        return groups.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Type 0 is used only at position 0, the container, and type 1 everywhere else;
        // onCreateViewHolder rejects any other value.
        return if (position != 0) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContainerViewHolder) {
            // the fragment container has nothing to bind
        } else if (holder is GroupViewHolder) {
            // Shifts by one past the container row, so position 3 binds groups[2].
            val groupData = groups[position - 1]
            val series = groupData.series
            // A series comes first and gives its name, or an empty title when the name is null.
            // Without a series, groupId Integer.MAX_VALUE gets the customize string, 0 gets the
            // default group title, and any other id stays empty.
            val title = if (series != null) {
                series.seriesName ?: ""
            } else if (groupData.groupId == Integer.MAX_VALUE) {
                holder.itemView.getContext().getString(R.string.melody_common_customize)
            } else if (groupData.groupId == 0) {
                holder.itemView.getContext().getString(R.string.melody_ui_group_default_title)
            } else {
                ""
            }
            holder.getTitleView().setText(title)
            
            // Recycled holders keep their adapter, so the nested list is wired up only once per
            // holder.
            if (holder.getDressAdapter() == null) {
                holder.setDressAdapter(CarouselDressAdapter(selectCallback, dressCallback, imageLoader))
                val layoutManager = COUILinearLayoutManager(0)
                val dressList = holder.getDressList()
                dressList.setLayoutManager(layoutManager)
                dressList.setAdapter(holder.getDressAdapter())
                dressList.setItemAnimator(null)
                dressList.setHasFixedSize(true)
                // Keeps a second spacing decoration off a list that already has one.
                if (dressList.getItemDecorationCount() == 0) {
                    dressList.addItemDecoration(SpacingItemDecoration(
                        holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.melody_band_dress_item_margin),
                        holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.melody_band_text_strip_top_padding)
                    ))
                }
            }
            val adapter = holder.getDressAdapter()
            if (adapter != null) {
                adapter.submitList(groupData.dressList)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.melody_ui_item_personal_dress_item_container, parent, false)
                // The layout's root must be a FragmentContainerView, or this cast throws.
                ContainerViewHolder(view as FragmentContainerView)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.melody_ui_item_personal_dress_group_item_carousel, parent, false)
                GroupViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * A non-empty payload on a group row resubmits only the dress list and leaves the title as it
     * was. Empty payloads go through the base class, which falls back to the full two-argument
     * bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is GroupViewHolder) {
            val groupData = groups[position - 1]
            val dressList = groupData.dressList
            val adapter = holder.getDressAdapter()
            if (adapter != null) {
                adapter.submitList(dressList)
            }
        } else {
            // A container row with payloads also gets the full bind, which does nothing for it.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    class ContainerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.group_title)
        private val dressList: COUIRecyclerView = itemView.findViewById(R.id.group_dress_list)
        /**
         * Null until the first full bind, so a payload bind that arrives before then changes
         * nothing.
         */
        private var dressAdapter: CarouselDressAdapter? = null

        fun getTitleView(): TextView = titleView
        fun getDressList(): COUIRecyclerView = dressList
        fun getDressAdapter(): CarouselDressAdapter? = dressAdapter
        fun setDressAdapter(adapter: CarouselDressAdapter) {
            dressAdapter = adapter
        }
    }
}
