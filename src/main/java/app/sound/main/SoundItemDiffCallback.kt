/*
 * Tells the list differ that two rows are the same sound when their resIds match, two nulls
 * included, and that a row needs rebinding on any change in playing, current, downloaded, progress
 * or sound data.
 */
package app.sound.main

import android.text.TextUtils
import androidx.recyclerview.widget.DiffUtil

internal class SoundItemDiffCallback : DiffUtil.ItemCallback<SoundListItem>() {
    override fun areItemsTheSame(soundItem1: SoundListItem, soundItem2: SoundListItem): Boolean {
        return TextUtils.equals(soundItem1.soundInfoDO.resId, soundItem2.soundInfoDO.resId)
    }

    override fun areContentsTheSame(soundItem1: SoundListItem, soundItem2: SoundListItem): Boolean {
        return soundItem1.playing == soundItem2.playing &&
                soundItem1.isCurrentPlayMusic == soundItem2.isCurrentPlayMusic &&
                soundItem1.downloaded == soundItem2.downloaded &&
                soundItem1.downloadProgress == soundItem2.downloadProgress &&
                soundItem1.soundInfoDO == soundItem2.soundInfoDO
    }
}
