/*
 * Sets each bound row's minimum height to the manage-entry dimension. When MelodyUiUtils reports
 * card type 3 or 4, it also invalidates the row's outline so its outline is recomputed after
 * binding.
 */
package com.oplus.melody.ui.component.detail.dress.carousel

import android.content.Context
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.preference.COUIButtonPreference
import com.oplus.melody.R
import app.ui.attrs3.MelodyUiUtils

class CarouselDressButtonPreference(context: Context) : COUIButtonPreference(context) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.itemView.minimumHeight = context
            .resources
            .getDimensionPixelSize(R.dimen.melody_ui_preference_manage_entry_height)
        // Card types other than 3 and 4 keep their current outline.
        when (MelodyUiUtils.getPreferenceCardType(this)) {
            3,
            4 -> holder.itemView.invalidateOutline()
            else -> return
        }
    }
}
