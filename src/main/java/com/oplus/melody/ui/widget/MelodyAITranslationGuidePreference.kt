/*
 * Provides a preference that shows a swipeable guide pager with a row of indicator dots. Each bind
 * rebuilds one dot per entry in colors, installs a fresh GuideAdapter on the pager and registers a
 * page callback that swaps the selected and unselected dot drawables. The adapter picks each
 * page's image by position and its hint text by singlePinch. Both colors and singlePinch are read
 * only during a bind, so changes to them show after the next bind.
 */
package com.oplus.melody.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garberex.appcompat.preference.COUIPreference
import com.heytap.headset.R
import com.oplus.melody.common.util.LogUtil

class MelodyAITranslationGuidePreference : COUIPreference {
    var viewPager: ViewPager2? = null
    var indicatorContainer: LinearLayout? = null
    /**
     * Copied into the adapter at bind time, so changing it later needs a rebind to change the
     * hints.
     */
    var singlePinch = false
    /**
     * Only its size is used: it sets both the page count and the dot count, and the xor pairing in
     * the page callback needs exactly two entries.
     */
    var colors = arrayOf(-7829368, Color.BLACK)
    private lateinit var mContext: Context
    /**
     * Kept so the next bind can unregister it before adding a new one.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    class GuideAdapter(val colors: Array<Int>, val singlePinch: Boolean) :
        RecyclerView.Adapter<GuideAdapter.GuideViewHolder>() {
        class GuideViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.ai_translation_img)
            val hint: TextView = view.findViewById(R.id.ai_translation_hint)
        }

        override fun getItemCount(): Int {
            return colors.size
        }

        /**
         * Position 0 gets the face-to-face image and hint and every other position gets the
         * real-time ones; singlePinch picks the pinch or double-click wording for either.
         */
        override fun onBindViewHolder(holder: GuideViewHolder, position: Int) {
            if (position == 0) {
                holder.image.setImageResource(R.drawable.melody_ui_ai_translation_face_to_face_img)
                if (singlePinch) {
                    holder.hint.setText(R.string.melody_ui_ai_translation_face_to_face_desc_single_pinch)
                } else {
                    holder.hint.setText(R.string.melody_ui_ai_translation_face_to_face_desc_double_click)
                }
            } else {
                holder.image.setImageResource(R.drawable.melody_ui_ai_translation_real_time_img)
                if (singlePinch) {
                    holder.hint.setText(R.string.melody_ui_ai_translation_real_time_desc_single_pinch)
                } else {
                    holder.hint.setText(R.string.melody_ui_ai_translation_real_time_desc_double_click)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuideViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.melody_ui_ai_translation_guide_item, parent, false)
            return GuideViewHolder(view)
        }
    }

    constructor(context: Context): super(context) {
        mContext = context
    }

    constructor(context: Context, set: AttributeSet?): super(context, set) {
        mContext = context
    }

    constructor(context: Context, set: AttributeSet?, i: Int): super(context, set, i) {
        mContext = context
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val left = holder.findViewById(R.id.container_indicator) as LinearLayout
        indicatorContainer = left
        // Clears dots from any earlier bind so they are not added twice.
        left.removeAllViews()
        val length = colors.size
        var i = 0
        while (i < length) {
            val view = ImageView(mContext)
            // Only the first dot starts selected, matching page 0.
            view.setBackgroundResource(getDotDrawable(i == 0))
            val linearLayoutParams = LinearLayout.LayoutParams(-2, -2)
            linearLayoutParams.marginEnd = (60.0f / mContext.resources.displayMetrics.density).toInt()
            view.layoutParams = linearLayoutParams
            indicatorContainer?.addView(view)
            i++
        }
        val findViewById = holder.findViewById(R.id.ai_translation_container_vp2) as ViewPager2
        viewPager = findViewById
        // A new adapter on each bind picks up the current colors and singlePinch values.
        val guideAdapter = GuideAdapter(this.colors, this.singlePinch)
        val currentPager = viewPager
        if (currentPager != null) {
            currentPager.setAdapter(guideAdapter)
            // Removes the callback from the previous bind, so rebinding the same pager keeps one
            // active callback.
            pageChangeCallback?.let { currentPager.unregisterOnPageChangeCallback(it) }
            currentPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(i: Int) {
                    LogUtil.d("MelodyAITranslationGuidePreference", "selected page: $i")
                    // For example, selecting page 1 marks dot 1 selected and dot 0 unselected.
                    indicatorContainer?.getChildAt(i)?.setBackgroundResource(getDotDrawable(true))
                    // There are two pages, so i xor 1 is the page that is not selected
                    indicatorContainer?.getChildAt(i xor 1)
                        ?.setBackgroundResource(getDotDrawable(false))
                }
            }.also { pageChangeCallback = it })
        }
    }

    /**
     * In either layout direction, selected maps to the selected dot (the dots and the pages both
     * follow the direction).
     */
    fun getDotDrawable(selected: Boolean): Int {
        // Used both for the first dot setup and by the page callback.
        return if (selected) R.drawable.melody_ui_ai_translation_guide_vp_selected_dot else R.drawable.melody_ui_ai_translation_guide_vp_unselected_dot
    }
}
