/*
 * Binds dress groups to rows, each with a title, an optional icon and a nested list of dress
 * items. The title is the series name, or, for a group without a series, a string chosen by
 * groupId. Each view holder creates its nested PersonalDressAdapter once and reuses it on later
 * binds. Rows with a visible series get a type 0 ClickHandler, which hands the series and its
 * dresses to seriesListener.
 */
package app.dispatch4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.COUILinearLayoutManager
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.TimelineAdapter
import com.oplus.melody.ui.component.detail.dress.PersonalDressListFragment

class DressSeriesAdapter(
    @JvmField val dressListener: PersonalDressListFragment.DressListener,
    @JvmField val seriesListener: PersonalDressListFragment.SeriesListener,
    @JvmField val dressCallback: TimelineAdapter
) : ListAdapter<PersonalDressGroup, DressSeriesAdapter.SeriesViewHolder>(PersonalDressGroupDiffCallback()) {

    companion object {
        /**
         * Series with these identifyId values show no icon and are not clickable, even though they
         * have a series.
         */
        @JvmField
        val hiddenSeriesIds: Set<String> = setOf("104", "120")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeriesViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493182, parent, false)
        return SeriesViewHolder(view)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int) {
        val item = getItem(position)
        val series = item.series
        val seriesName = if (series != null) {
            series.seriesName ?: ""
        } else {
            // Without a series, groupId 0 and Int.MAX_VALUE each map to a fixed string, and any
            // other id gets an empty title.
            when (item.groupId) {
                0 -> holder.itemView.context.getString(2131887364)
                Int.MAX_VALUE -> holder.itemView.context.getString(2131886716)
                else -> ""
            }
        }
        holder.nameView.text = seriesName

        val seriesId = series?.identifyId ?: ""
        val hasSeries = series != null

        if (hasSeries && !hiddenSeriesIds.contains(seriesId)) {
            holder.iconView.visibility = View.VISIBLE
            holder.itemView.setOnClickListener(ClickHandler(0, item, this))
        } else {
            holder.iconView.visibility = View.GONE
            // The listener is cleared explicitly because recycled holders may still carry one from
            // a clickable row.
            holder.itemView.setOnClickListener(null)
        }

        // The nested adapter, layout manager, decoration and fixed-size setting are set up only on
        // a holder's first bind; later binds just submit the new list.
        val innerAdapter = holder.innerAdapter ?: run {
            val adapter = PersonalDressAdapter(dressListener::invoke, dressCallback)
            holder.innerAdapter = adapter

            val recyclerView = holder.dressList
            recyclerView.layoutManager = COUILinearLayoutManager(0)
            recyclerView.adapter = adapter
            recyclerView.setItemAnimator(null)
            recyclerView.setHasFixedSize(true)

            val spacing = holder.itemView.context.resources.getDimensionPixelOffset(2131167290)
            val padding = holder.itemView.context.resources.getDimensionPixelOffset(2131167291)
            recyclerView.addItemDecoration(SpacingItemDecoration(spacing, padding))

            adapter
        }
        innerAdapter.submitList(item.dressList)
    }

    override fun onBindViewHolder(holder: SeriesViewHolder, position: Int, payloads: List<Any?>) {
        // An empty payload list means a full bind. Any payload only resubmits the dress list and
        // leaves the title, icon and listener unchanged.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        val item = getItem(position)
        val dressList = item.dressList
        holder.innerAdapter?.submitList(dressList)
    }

    inner class SeriesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val nameView: TextView = view.findViewById(2131296829)

        @JvmField
        val iconView: ImageView = view.findViewById(2131296828)

        @JvmField
        val dressList: COUIRecyclerView = view.findViewById(2131296827)

        @JvmField
        var innerAdapter: PersonalDressAdapter? = null
    }
}
