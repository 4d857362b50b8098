/*
 * Handles three kinds of callback for the sound fragment. The constructor's kind picks the kind,
 * and each call casts its untyped argument and reads or changes fragment fields. Kind 0 finds the
 * category whose items include a media id. Kind 1 reacts to cache-clean events: it clears pending
 * selections, puts the default scene's sound back into the player and resets the timer. Other
 * kinds show or hide the timer text. The fragment's cleanState is kept between kind 1 calls to
 * tell new events from repeats.
 */
package app.sound.main

import android.os.Bundle
import app.async.LiveDataHelper
import app.util.convert.BundleHelper
import app.util.convert.MultiConverter
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.data.ZenModeInfoDO
import com.oplus.melody.model.repository.soundplay.TimerItem
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import soundplay.PlayerController
import soundplay.SoundPlayUtils

// Callbacks used by SoundMainFragment, selected by kind
class SoundMainObserver(private val fragment: SoundMainFragment, private val kind: Int) : (Any?) -> Any? {

    /**
     * Kind 0 returns the matching category or null; the other kinds return Unit.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> { // find the category holding the given media id
            val mediaId = arg as String
            val cats = fragment.categories
            // The result is null when categories is null or no item has the id; the first matching
            // category wins.
            cats?.values?.firstOrNull { it.items?.any { it.soundInfoDO.resId == mediaId } == true }
        }
        1 -> { // onCleanCacheStateChange
            val event = arg as SoundCacheCleanEvent?
            LogUtil.debug("SoundMainFragment", "onCleanCacheStateChange state = $event")
            if (event != null) {
                LogUtil.debug("SoundMainFragment", "onCleanCacheStateChange cleanState: $event, mCleanCacheState: ${fragment.cleanState}")
                // Acts only for a cleanState of 2 whose eventId differs from the stored event, so
                // a repeated event does not restore the playlist twice.
                if ((fragment.cleanState == null || fragment.cleanState!!.eventId != event.eventId) && event.cleanState == 2) {
                    fragment.pendingScene = null
                    fragment.pendingSound = null
                    if (fragment.viewModel != null) {
                        ZenModeRepository.getInstance().onSoundCacheCleared()
                    }
                    // 8 is View.GONE.
                    fragment.cleanProgress?.visibility = 8
                    val defaultSceneV2 = fragment.viewModel?.mZenModeInfo?.defaultSceneV2
                    if (defaultSceneV2 == null) {
                        LogUtil.warn("SoundMainFragment", "restoreDefaultSoundToPlaylist: defaultScene is null")
                    } else {
                        // the scene name carries the resource id after the "|" separator
                        val splitName = defaultSceneV2.name?.split("|")
                        // For example a name "Rain|abc" gives resId "abc". A name without "|"
                        // leaves the playlist unchanged.
                        if (splitName != null && splitName.size >= 2) {
                            // The scene is turned into a ZenModeInfoDO through JSON, and its resId
                            // is set to the trimmed second part of the name.
                            val zmido = JsonUtils.fromJson(ZenModeInfoDO::class.java, JsonUtils.toJson(defaultSceneV2)).also { it.resId = splitName[1].trim() }
                            val file = ZenModeRepository.getSoundFile(zmido)
                            if (!file.exists()) {
                                BundleHelper.logVerbose("restoreDefaultSoundToPlaylist: file not exists, resId=", zmido.resId, "SoundMainFragment")
                            } else {
                                val mediaItemData = SoundPlayUtils.buildMediaItem(file, zmido)
                                PlayerController.getInstance().clearAndSetMediaItems(listOf(mediaItemData))
                                MultiConverter.logInfo("restoreDefaultSoundToPlaylist: success, resId=", zmido.resId, "SoundMainFragment")
                            }
                        }
                    }
                    if (fragment.viewModel != null) {
                        // -1 is the value the timer branch treats as unset, and that branch hides
                        // the timer text.
                        PlayerController.getInstance().updateTimer(-1)
                        val bundle = Bundle()
                        bundle.putInt("set_timer_value", -1)
                        PlayerController.getInstance().sendCustomCommand(bundle, "set_timer_value")
                    }
                }
                // Saved whatever its state, so the next event is compared against this one.
                fragment.cleanState = event
            }
            Unit
        }
        else -> { // timer value changed
            val duration = arg as Int?
            if (duration != null && -1 != duration) {
                val timerView = fragment.timerText
                timerView?.visibility = 0
                // duration is a TimerItem index, not a time; fromIndex turns it into milliseconds.
                val timeMs = TimerItem.fromIndex(duration!!).duration()
                if (fragment.viewModel != null) {
                    val actualMs = LiveDataHelper.mirrorLiveData(PlayerController.getInstance().remainingTime).value as Long?
                    if (actualMs != null && actualMs == timeMs) {
                        fragment.timerText?.text = SoundPlayUtils.formatDuration(timeMs)
                    }
                }
            } else {
                // A null or -1 value hides the timer text.
                fragment.timerText?.visibility = 8
            }
            Unit
        }
    }
}
