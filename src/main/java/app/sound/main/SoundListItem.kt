/*
 * Holds one sound with the player and download flags that submitItems derives for it and bindItem
 * reads.
 */
package app.sound.main

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.net.data.ZenModeInfoDO

data class SoundListItem(
    val soundInfoDO: ZenModeInfoDO,
    val isCurrentPlayMusic: Boolean,
    val playing: Boolean,
    val downloaded: Boolean,
    val downloadProgress: Int // -1表示未在下载，0-99表示下载中progress，>=100表示下载完成
) : ObjectCopier()
