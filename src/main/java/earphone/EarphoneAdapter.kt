/*
 * Shows earphone products in a RecyclerView, with the last list position drawn as a footer row
 * instead of a product. getItemViewType picks the row type for each position. onCreateViewHolder
 * inflates the product or footer layout for that type. onBindViewHolder fills only product rows,
 * setting the name, a Glide-loaded image and a brand logo. The DiffUtil callback passed to
 * ListAdapter decides how each newly submitted list is compared with the old one.
 */
package earphone

import com.heytap.headset.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.oplus.melody.common.util.WhitelistUtils
import com.bumptech.glide.Glide

class EarphoneAdapter(private val context: Context) :
    ListAdapter<EarphoneProduct, RecyclerView.ViewHolder>(
        object : DiffUtil.ItemCallback<EarphoneProduct>() {
            /**
             * Two entries count as the same item only when the data class equality holds, which
             * compares all five fields.
             */
            override fun areItemsTheSame(
                oldItem: EarphoneProduct,
                newItem: EarphoneProduct
            ): Boolean {
                return oldItem == newItem
            }

            /**
             * Contents count as equal when the productIds match, including when both are null.
             */
            override fun areContentsTheSame(
                oldItem: EarphoneProduct,
                newItem: EarphoneProduct
            ): Boolean {
                return oldItem.productId == newItem.productId
            }
        }
    ) {
    // Created once from the constructor context and reused for every inflated row.
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            // Rows are inflated against the parent but not attached, since RecyclerView attaches
            // them itself.
            ProductViewHolder(
                layoutInflater.inflate(
                    R.layout.layout_earphone_common_product_item_connection,
                    parent,
                    false
                )
            )
        } else {
            // Any other view type is rendered as the footer
            FooterViewHolder(
                layoutInflater.inflate(
                    R.layout.layout_earphone_common_product_footer_connection,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows get no binding, and the cast below relies on onCreateViewHolder having built
        // a ProductViewHolder for TYPE_ITEM.
        if (getItemViewType(position) == TYPE_ITEM) {
            val productViewHolder = holder as ProductViewHolder
            val product = getItem(position)
            productViewHolder.titleText.text = product.productName
            // The placeholder shows until Glide loads imageUrl. "N" needs an exact, case-sensitive
            // match, and the last branch covers any type that neither check accepts.
            if ("N" == product.earphoneType) {
                Glide.with(context).load(product.imageUrl).placeholder(R.drawable.bg_earphone_n_card)
                    .into(productViewHolder.productImage)
            } else if (WhitelistUtils.isTypeT(product.earphoneType)) {
                Glide.with(context).load(product.imageUrl).placeholder(R.drawable.bg_earphone_t_card)
                    .into(productViewHolder.productImage)
            } else {
                Glide.with(context).load(product.imageUrl).placeholder(R.drawable.bg_earphone_t1_card)
                    .into(productViewHolder.productImage)
            }
            // Brand matching ignores case, so "oppo" also matches. Any other brand sets no logo
            // here.
            if ("OPPO".equals(product.brandName, ignoreCase = true)) {
                productViewHolder.brandLogo.setImageResource(R.drawable.brand_logo_oppo)
            } else if ("OnePlus".equals(product.brandName, ignoreCase = true)) {
                productViewHolder.brandLogo.setImageResource(R.drawable.brand_logo_oneplus)
            }
            productViewHolder.rootLayout.setOnClickListener(NoOpClickListener())
        }
    }

    // The last position is the footer, all others are product items
    override fun getItemViewType(position: Int): Int {
        // With four products, positions 0 to 2 are items and position 3 is drawn as the footer in
        // place of the fourth product.
        return if (position < super.getItemCount() - 1) TYPE_ITEM else TYPE_FOOTER
    }

    // Looks up its four views once when created, so binding does not repeat findViewById.
    private inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView = view.findViewById(R.id.product_image_connection)
        val titleText: TextView = view.findViewById(R.id.product_name_connection)
        val brandLogo: ImageView = view.findViewById(R.id.brand_logo_connection)
        val rootLayout: RelativeLayout = view.findViewById(R.id.main_product_item_connection)
    }

    private inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // Any value other than TYPE_ITEM is inflated as a footer, so TYPE_FOOTER only has to differ
    // from TYPE_ITEM.
    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_FOOTER = 2
    }
}
