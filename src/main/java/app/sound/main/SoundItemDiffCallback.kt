package app.sound.main

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

internal class SoundItemDiffCallback : DiffUtil.ItemCallback<SoundItem2>() {
    override fun areItemsTheSame(soundItem1: SoundItem2, soundItem2: SoundItem2): Boolean {
        // Rows are the same item when their resIds match. TextUtils.equals treats two null resIds
        // as equal.
        return TextUtils.equals(soundItem1.soundInfoDO.resId, soundItem2.soundInfoDO.resId)
    }

    /**
     * Every field must match, so any change in play, download or progress rebinds the row.
     */
    override fun areContentsTheSame(soundItem1: SoundItem2, soundItem2: SoundItem2): Boolean {
        return soundItem1.playing == soundItem2.playing &&
                soundItem1.isCurrentPlayMusic == soundItem2.isCurrentPlayMusic &&
                soundItem1.downloaded == soundItem2.downloaded &&
                soundItem1.downloadProgress == soundItem2.downloadProgress &&
                soundItem1.soundInfoDO == soundItem2.soundInfoDO
    }
}
