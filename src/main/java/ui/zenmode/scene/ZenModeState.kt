/*
 * Snapshot of a zen mode entry: its info data plus active, playing and downloaded flags and
 * download progress.
 */
package ui.zenmode.scene

import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.model.net.data.ZenModeInfoDO

data class ZenModeState(
    val data: ZenModeInfoDO,
    val active: Boolean,
    val playing: Boolean,
    val downloaded: Boolean,
    val downloadProgress: Int
) : ObjectCopier()
