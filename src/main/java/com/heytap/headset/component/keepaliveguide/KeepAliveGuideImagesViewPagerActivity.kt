/*
 * Reads the guide item from the route_value JSON and closes at once if it has no root path or no
 * pictures; otherwise it gives the pager an ImageAdapter over the gallery, opens on the
 * route_value2 index and sets the indicator. ImageAdapter inflates one full-size ImageView per
 * page through an inflater it creates on first use, and has Glide load each picture from its path
 * resolved against the root path. Each page's holder gets a click listener when it is created.
 */
package com.heytap.headset.component.keepaliveguide

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import androidx.media3.session.X_2
import app.dispatch2.DispatchClickListener
import app.dispatch4.LazyInitSupplier
import app.earphone.BaseActivity
import app.ui.attrs3.MelodyUiUtils
import com.bumptech.glide.Glide
import com.oplus.melody.R
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import settings.guide.HelpConfig

/**
 * The keep-alive guide's pictures one per page, opened on the tapped one (route
 * /heymelody_app/keep_alive_guide/image; route_value: the guide item as JSON, route_value2: the
 * picture's index). The indicator shows "page/count"; a tap on a picture closes the page.
 */
class KeepAliveGuideImagesViewPagerActivity : BaseActivity() {
    @JvmField
    var guideItem: HelpConfig.SettingItem? = null
    lateinit var viewPager: ViewPager2
    lateinit var pageIndicator: TextView

    override fun getLayoutResId(): Int = R.layout.melody_ui_activity_keep_alive_images

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing route_value extra leaves item null, which the check below turns into finish().
        val item = IntentUtils.getStringExtra(intent, "route_value")?.let {
            JsonUtils.fromJson(HelpConfig.SettingItem::class.java, it)
        }
        val gallery = item?.gallery
        // This check runs before any view lookup, so on this path viewPager and pageIndicator stay
        // uninitialized and must not be read afterwards.
        if (item == null || item.rootPath == null || gallery.isNullOrEmpty()) {
            LogUtil.w(LOG_TAG, "no pictures to show")
            finish()
            return
        }
        guideItem = item
        viewPager = findViewById(R.id.keep_alive_images_pager)
        pageIndicator = findViewById(R.id.keep_alive_images_indicator)
        // rootPath was checked non-null above, and gallery is non-empty here.
        viewPager.adapter = ImageAdapter(this, item.rootPath!!, gallery)
        viewPager.setPageTransformer(X_2(this, 0))
        // A missing or non-numeric index gives 0. With 3 pictures and route_value2 "7",
        // coerceIn(0, 2) gives 2 and the indicator reads "3/3". The range is valid because the
        // gallery has at least one picture.
        val index = IntentUtils.getStringExtra(intent, "route_value2")?.toIntOrNull() ?: 0
        // false jumps straight to the page, without the scroll animation.
        viewPager.setCurrentItem(index.coerceIn(0, gallery.size - 1), false)
        pageIndicator.text = "${viewPager.currentItem + 1}/${gallery.size}"
    }

    /** The activity's context, from which the pages' inflater is taken when first needed. */
    class PagerContext(@JvmField val context: Context)

    /** One picture per page; the adapter knows its activity (getOuter). */
    class ImageAdapter(
        private val outer: KeepAliveGuideImagesViewPagerActivity,
        private val rootPath: String,
        private val images: List<HelpConfig.GalleryImage>,
    ) : RecyclerView.Adapter<ImagePagerHolder>() {
        /**
         * The inflater is created on the first onCreateViewHolder, not when the adapter is built.
         */
        private val inflater = lazy { LazyInitSupplier(PagerContext(outer), 6).invoke() as LayoutInflater }

        fun getOuter(): KeepAliveGuideImagesViewPagerActivity = outer

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePagerHolder {
            // The layout's root must be an ImageView because of this cast; attachToRoot is false
            // because RecyclerView attaches the view itself.
            val view = inflater.value.inflate(R.layout.view_gallery_item, parent, false) as ImageView
            // ViewPager2 throws unless every page is match_parent in both directions.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return ImagePagerHolder(view, this)
        }

        override fun onBindViewHolder(holder: ImagePagerHolder, position: Int) {
            // A picture with no image name, or whose path resolves to null, is left without a
            // load.
            val file = images[position].image?.let { MelodyUiUtils.resolveResourcePath(outer, rootPath, it) }
            if (file != null) {
                // Glide.with(outer) ties the request to the activity's lifecycle.
                Glide.with(outer).load(file).into(holder.itemView as ImageView)
            }
        }

        override fun getItemCount(): Int = images.size
    }

    /** A page; a tap closes the activity (DispatchClickListener 16). */
    class ImagePagerHolder(view: ImageView, @JvmField val owner: ImageAdapter?) : RecyclerView.ViewHolder(view) {
        init {
            view.setOnClickListener(DispatchClickListener(this, 16))
        }
    }

    companion object {
        private const val LOG_TAG = "KeepAliveGuideImages"
    }
}
