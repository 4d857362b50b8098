/*
 * Shows dress items as cards in a RecyclerView. A full bind sizes the card and fills the title,
 * badge, topic and tone selectors, tag icons and cover. The cover comes from an image url through
 * Glide or, for theme "1", from a file the view model supplies asynchronously. A bind with
 * payloads refreshes only the badge and the selectors' selected state, and clicks resolve the
 * holder's position at click time before going through DelegatingClickListener.
 */
package app.dispatch4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.melody.dispatch.FunctionDispatcher
import com.bumptech.glide.Glide
import com.oplus.melody.R
import com.oplus.melody.ui.component.detail.dress.PersonalDressViewModel
import app.core.TimelineAdapter
import app.dispatch.DispatchTask2

/**
 * Items are diffed with TopicDiffCallback. The two-argument onBindViewHolder below handles
 * partial updates that arrive with a payload.
 */
class PersonalDressAdapter(onItemClick: (DressItem, Int) -> Unit, val viewModelHolder: TimelineAdapter?) :
    ListAdapter<DressItem, RecyclerView.ViewHolder>(TopicDiffCallback()) {

    /**
     * Click callback taken from the constructor and exposed as a plain Java field.
     */
    @JvmField
    val listener: (DressItem, Int) -> Unit = onItemClick

    /**
     * Looks up each card's views once when the holder is created; the inflater, built from the
     * card's context, is reused for tag icons on every bind.
     */
    inner class DressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val inflater: LayoutInflater = LayoutInflater.from(view.context)
        val cardView: CardView = view.findViewById(2131296484)
        val defaultCover: ImageView = view.findViewById(R.id.dress_cover_default)
        val cover: ImageView = view.findViewById(R.id.dress_cover)
        val titleView: TextView = view.findViewById(R.id.dress_title)
        val badgeView: TextView = view.findViewById(R.id.dress_badge)
        val topicSelector: View = view.findViewById(R.id.selector_dress)
        val toneSelector: View = view.findViewById(R.id.selector_tone)
        val tagContainer: LinearLayout = view.findViewById(R.id.tag_container)
        val spacing1: TextView = view.findViewById(R.id.v_mask)
        val spacing2: TextView = view.findViewById(R.id.v_mask2)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView = holder as DressViewHolder
        val item: DressItem = getItem(position)
        // Every bind resets the card to a fixed width from resources, with wrap-content height.
        val width = holderView.itemView.context.resources.getDimensionPixelOffset(R.dimen.melody_ui_personal_dress_card_width)
        val layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        holderView.itemView.layoutParams = layoutParams
        holderView.titleView.text = item.title
        // One badge covers both cases: it appears when the item is the current topic or the
        // current tone.
        val badgeVisibility = if (item.isCurrentTopic || item.isCurrentTone) View.VISIBLE else View.GONE
        holderView.badgeView.visibility = badgeVisibility
        // The topic selector is shown only when supportPop is set, but its background and selected
        // state are updated either way.
        val topicVisibility = if (item.supportPop) View.VISIBLE else View.GONE
        holderView.topicSelector.visibility = topicVisibility
        val topicBg = if (item.isCurrentTopic) R.drawable.melody_ui_bg_personal_dress_selected else R.drawable.melody_ui_bg_personal_dress_unselected
        holderView.topicSelector.setBackgroundResource(topicBg)
        holderView.topicSelector.isSelected = item.isCurrentTopic
        val toneVisibility = if (item.supportTone) View.VISIBLE else View.GONE
        holderView.toneSelector.visibility = toneVisibility
        val toneBg = if (item.isCurrentTone) R.drawable.melody_ui_bg_personal_dress_selected else R.drawable.melody_ui_bg_personal_dress_unselected
        holderView.toneSelector.setBackgroundResource(toneBg)
        holderView.toneSelector.isSelected = item.isCurrentTone
        // Recycled holders still carry the previous item's tag icons, so they are cleared before
        // new ones are added.
        holderView.tagContainer.removeAllViews()
        // Null tags leave the container empty; otherwise one icon is inflated per url and loaded
        // through Glide.
        item.tags?.forEach { url ->
            val iconView = holderView.inflater.inflate(R.layout.melody_ui_personal_dress_card_tag_icon, holderView.tagContainer, false) as ImageView
            Glide.with(holderView.itemView.context).load(url).into(iconView)
            holderView.tagContainer.addView(iconView)
        }
        // Posted so that the task runs after this bind returns, once the new icons are attached.
        holderView.tagContainer.post(DispatchTask2(holderView, 3))
        val isDefaultTheme = item.themeId == "1"
        // The default theme ("1") shows the cover provided by the view model instead of an image url
        if (isDefaultTheme && viewModelHolder != null) {
            holderView.cover.visibility = View.GONE
            holderView.defaultCover.visibility = View.VISIBLE
            val future = (viewModelHolder.data as PersonalDressViewModel).requestDefaultCover()
            // The load is posted to the view so it runs on the UI thread, whichever thread
            // completes the cover future.
            future.thenAccept { file -> holderView.defaultCover.post { Glide.with(holderView.itemView.context).load(file).into(holderView.defaultCover) } }
        } else {
            val imageUrl = item.imgUrl
            // A non-default theme with no url hides both cover views.
            if (imageUrl.isNullOrEmpty()) {
                holderView.cover.visibility = View.GONE
                holderView.defaultCover.visibility = View.GONE
            } else {
                Glide.with(holderView.itemView.context).load(item.imgUrl).into(holderView.cover)
                holderView.cover.visibility = View.VISIBLE
                holderView.defaultCover.visibility = View.GONE
            }
        }
        // The listener looks up the holder's current position and item when the card is clicked.
        holderView.itemView.setOnClickListener { v ->
            val currentPosition = holderView.adapterPosition
            // A click is dropped when the position is NO_POSITION. Reading the item here keeps
            // clicks correct after moves that did not rebind the card.
            if (currentPosition != RecyclerView.NO_POSITION) {
                DelegatingClickListener(this@PersonalDressAdapter, getItem(currentPosition), currentPosition, 0).onClick(v)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated against parent to get its layout params but not attached; RecyclerView attaches
        // it.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.melody_ui_personal_dress_item_card, parent, false)
        return DressViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val holderView = holder as DressViewHolder
        // With no payloads, the superclass falls back to the two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Any non-empty payload takes this path, whatever it contains. The title, tags, cover
            // and selector visibility keep their values from the last full bind.
            val item: DressItem = getItem(position)
            val badgeVisibility = if (item.isCurrentTopic || item.isCurrentTone) View.VISIBLE else View.GONE
            holderView.badgeView.visibility = badgeVisibility
            val topicBg = if (item.isCurrentTopic) R.drawable.melody_ui_bg_personal_dress_selected else R.drawable.melody_ui_bg_personal_dress_unselected
            holderView.topicSelector.setBackgroundResource(topicBg)
            holderView.topicSelector.isSelected = item.isCurrentTopic
            val toneBg = if (item.isCurrentTone) R.drawable.melody_ui_bg_personal_dress_selected else R.drawable.melody_ui_bg_personal_dress_unselected
            holderView.toneSelector.setBackgroundResource(toneBg)
            holderView.toneSelector.isSelected = item.isCurrentTone
        }
    }

}
