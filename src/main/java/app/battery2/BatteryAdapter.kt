/*
 * Binds BatteryItem entries into RecyclerView rows. Each row shows a bud or case icon chosen by
 * status, and a battery gauge only while the item is connected. Both lateinit fields must be set
 * before the RecyclerView asks for a count or a row, or an UninitializedPropertyAccessException is
 * thrown.
 */
package app.battery2

import com.heytap.headset.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.iotui.BatteryItemView

class BatteryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read directly on each count and bind, and nothing here notifies the adapter, so callers must
     * signal changes themselves.
     */
    lateinit var batteryItems: ArrayList<BatteryItem>

    inner class BatteryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val batteryView: BatteryItemView = view.findViewById(R.id.battery_view)
        val icon: AppCompatImageView = view.findViewById(R.id.icon)
    }

    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatteryViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.battery_item, parent, false)
        return BatteryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return batteryItems.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds only because onCreateViewHolder returns a BatteryViewHolder for every
        // view type.
        val batteryHolder = holder as BatteryViewHolder
        val item = batteryItems[position]

        batteryHolder.batteryView.apply {
            // Hidden first so a recycled row never keeps a stale gauge.
            visibility = View.GONE
        }

        batteryHolder.icon.apply {
            visibility = View.VISIBLE
            // An unknown status, e.g. 0, ends in the else branch, which hides the icon again.
            when (item.status) {
                BatteryItem.LEFT_EAR -> setImageResource(R.drawable.left_bud)
                BatteryItem.RIGHT_EAR -> setImageResource(R.drawable.right_bud)
                BatteryItem.CASE_EAR -> setImageResource(R.drawable.earbuds_case)
                else -> visibility = View.GONE
            }
        }

        if (item.connected) {
            batteryHolder.batteryView.apply {
                visibility = View.VISIBLE
                setIsCharging(item.charging)
                setPower(item.power)
            }
        } else {
            batteryHolder.batteryView.apply {
                visibility = View.GONE
            }
        }
    }

}
