/*
 * Lists multi-connection devices in a RecyclerView through ListAdapter, which diffs submitted
 * lists on the address for item identity and on full equality for content changes. Each row is
 * bound from one Element: its title, a type icon, a wave animation or state icon, a title color
 * and a click listener built from the adapter and the item. Every branch of the binding sets the
 * visibility of both the wave animation and the state icon, so a recycled row does not keep
 * another device's indicator.
 */
package app.ui.multiconnection

import com.oplus.melody.R
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.session.X_2
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.melody.dispatch.ClickListener
import theme.ContextThemeUtil
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.oplus.melody.model.repository.multidevicesconnect.MultiConnectStateDTO
import com.oplus.melody.ui.component.detail.multiconnection.MultiDevicesManagerItem

class MultiDevicesAdapter(
    context: Context
) : ListAdapter<MultiConnectStateDTO.Element, RecyclerView.ViewHolder>(object :
    DiffUtil.ItemCallback<MultiConnectStateDTO.Element>() {

        /**
         * Rows with the same address count as the same device, so a name or state change updates
         * the row in place instead of removing and inserting it.
         */
        override fun areItemsTheSame(
            oldItem: MultiConnectStateDTO.Element,
            newItem: MultiConnectStateDTO.Element
        ): Boolean {
            return oldItem.address == newItem.address
        }

        override fun areContentsTheSame(
            oldItem: MultiConnectStateDTO.Element,
            newItem: MultiConnectStateDTO.Element
        ): Boolean {
            return oldItem == newItem
        }
    }) {
    val context = context
    // Created on the first onCreateViewHolder from the adapter's context and reused for every
    // later row.
    val inflaterLazy =
        lazy { LayoutInflater.from(context) }
    var listener: MultiDevicesManagerItem.Listener? = null
    inner class DeviceViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val titleView: TextView = itemView.findViewById(R.id.multi_device_item_name)

        val iconView: ImageView = itemView.findViewById(R.id.multi_device_item_icon)

        val stateIconView: ImageView = itemView.findViewById(R.id.multi_device_item_active)

        val animationView: LottieAnimationView = itemView.findViewById(R.id.audio_wave)

        /**
         * Matches the layer named blue line and everything beneath it, the target of the
         * stroke-color callback set in onBindViewHolder.
         */
        val keyPath: KeyPath = KeyPath(*arrayOf<String?>("blue line", "**"))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DeviceViewHolder)
        val multiConnectStateDTO: MultiConnectStateDTO.Element? = getItem(position)
        val context: Context = this.context
        // A null item leaves the recycled row exactly as it was last bound.
        multiConnectStateDTO?.let { item ->
            val string: String? = if (item.connectionState == 1) {
                context.getString(R.string.melody_ui_connected)
            } else if (TextUtils.isEmpty(item.deviceName)) {
                item.address
            } else {
                item.deviceName
            }
            holder.titleView.text = string
            val deviceType: Int = item.deviceType
            // Type 1 gives earbuds, 2 headset, 3 watch, 4 neckband; any other value, including 0
            // or a negative one, gives the headphone icon.
            val iconResId: Int = if (deviceType != 1) {
                if (deviceType != 2) {
                    if (deviceType != 3) {
                        if (deviceType != 4) {
                            R.drawable.melody_ui_ic_device_headphone
                        } else R.drawable.melody_ui_ic_device_neckband
                    } else R.drawable.melody_ui_ic_device_watch
                } else R.drawable.melody_ui_ic_device_headset
            } else R.drawable.melody_ui_ic_device_earbuds

            holder.iconView.setImageDrawable(AppCompatResources.getDrawable(context, iconResId))
            // Selected only in state 2, the same state in which the branch below may show the wave
            // or the state icon.
            holder.iconView.setSelected(item.connectionState == 2)
            val lottieProperty: Int = LottieProperty.STROKE_COLOR
            val lottieAnimationView: LottieAnimationView = holder.animationView
            val keyPath: KeyPath = holder.keyPath
            // Both calls target the same key path and stroke-color property; the second installs
            // the callback built from this adapter.
            lottieAnimationView.addValueCallback(keyPath, lottieProperty, null as LottieValueCallback<Int>?)
            lottieAnimationView.addValueCallback(keyPath, lottieProperty,
                X_2(this, 15)
            )

            val connectionState = item.connectionState
            val imageView = holder.stateIconView
            // In state 2, audio activity wins over main-device status: an active device plays the
            // wave, a main but idle device shows the static icon with the animation stopped and
            // rewound to 0, and any other shows neither.
            if (connectionState == 2) {
                val isAudioActive: Boolean = item.isAudioActive
                val isMainAudioDevice: Boolean = item.isMainAudioDevice

                if (isAudioActive) {
                    holder.animationView.visibility = View.VISIBLE
                    holder.animationView.playAnimation()
                    imageView.visibility = View.GONE
                } else if (isMainAudioDevice) {
                    holder.animationView.visibility = View.GONE
                    holder.animationView.cancelAnimation()
                    holder.animationView.progress = 0f
                    imageView.visibility = View.VISIBLE
                } else {
                    holder.animationView.visibility = View.GONE
                    imageView.visibility = View.GONE
                }

                holder.titleView.setTextColor(
                    ContextThemeUtil.getThemeColor(
                        context,
                        R.attr.couiColorPrimaryText,
                        0
                    )
                )
            } else {

                // Outside state 2 the animation view is hidden but not cancelled.
                holder.animationView.visibility = View.GONE
                holder.titleView.setTextColor(
                    ContextThemeUtil.getThemeColor(
                        context,
                        R.attr.couiColorSecondText,
                        0
                    )
                )
                imageView.visibility = View.GONE
            }

            // Rebuilt on every bind so a click carries the item this row currently shows.
            holder.itemView.setOnClickListener(
                ClickListener(6, this, item)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false so that RecyclerView, not the inflater, adds the row to the
        // parent.
        val view = inflaterLazy.value.inflate(
            R.layout.melody_tips_main_card_multi_device_item,
            parent,
            false
        ) as View?
        return DeviceViewHolder(view!!)
    }
}
