/*
 * A COUIPreference that uses the coui_preference layout and binds through the parent's
 * onBindViewHolder.
 */
package com.oplus.melody.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.garberex.appcompat.preference.COUIPreference
import com.heytap.headset.R

class MelodyPreference(context: Context, attributeSet: AttributeSet?) :
    COUIPreference(context, attributeSet, 0, 0) {

    init {
        // Set in init so the layout is in place before any view holder is bound.
        layoutResource = R.layout.coui_preference
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val summary = holder.findViewById(android.R.id.summary) as TextView
    }
}
