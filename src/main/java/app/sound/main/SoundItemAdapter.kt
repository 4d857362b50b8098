/*
 * Feeds one row of sound tiles, drawing each sound's name, artwork and a play, pause, download or
 * progress indicator from the shared player and the sound repository. submitItems and refresh turn
 * the row's items into display copies with derived playing and download flags. They pass those
 * copies to an AsyncListDiffer, which diffs on a serial background executor and notifies this
 * adapter. Player, cache-clean and download-state LiveData observers call refresh or
 * handleDownloadStateChange, which keeps one repository download listener per downloading resId in
 * this row. Listener callbacks record progress in downloadProgress and post redraws to the main
 * executor.
 */
package app.sound.main

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import com.oplus.melody.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.net.data.ZenModeInfoDO
import com.oplus.melody.model.repository.zenmode.SoundCacheCleanEvent
import com.oplus.melody.model.repository.zenmode.ZenModeListener
import com.oplus.melody.model.repository.zenmode.ZenModeRepository
import com.oplus.melody.ui.component.detail.zenmode.scene.recyclerview.CircularProgressView
import com.oplus.melody.ui.widget.MelodyLottieAnimationView
import app.async.LiveDataHelper
import app.async.ThreadUtils
import app.task3.MultiTask
import app.backpress.LifecycleCallback
import app.melody.actions.PlayState
import app.melody.dispatch.ClickListener
import app.recycler.BindingListAdapter
import app.recycler.BindingListAdapter.ItemViewHolder
import app.service.speech.NetworkStateObserver
import app.ui2.MaskTransformation
import soundplay.PlayerController
import soundplay.SoundPlayUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Binding reads only the derived flags in each SoundListItem; those flags are recomputed from
 * player and download state in submitItems, not kept in the views.
 */
@SuppressLint("NotifyDataSetChanged")
internal class SoundItemAdapter(
    @JvmField val fragmentRef: WeakReference<Fragment>,
    private val viewLifecycleOwner: LifecycleOwner,
    /** The earphone's address, passed on to the playing page. */
    @JvmField val address: String?,
    @JvmField val productId: String?,
    /** The category this row shows; its items become the playlist when a sound is opened. */
    @JvmField val category: SoundCategory?,
    @JvmField val stateSource: SoundMainObserver?
) :
    BindingListAdapter<SoundListItem>(emptyList()) {
    /**
     * Runs diffs on a single serial executor and sends the resulting inserts, moves and changes to
     * this adapter.
     */
    private val differ: AsyncListDiffer<SoundListItem>
    /**
     * Last play state passed to updatePlayState, compared with the next one together with
     * currentResId to decide whether a refresh is needed.
     */
    private var playState = PlayState.IDLE
    /**
     * The row's items, replaced when submitItems runs with update true and then cleared and
     * refilled in place with the derived copies; refresh re-derives from it, and
     * handleDownloadStateChange only tracks resIds found in it.
     */
    @JvmField var sourceItems: MutableList<SoundListItem>? = null
    /**
     * Set once any item matches the current media id and never set back to false here, so its flip
     * triggers at most one refresh.
     */
    private var hasCurrentItem = false
    private var currentResId: String? = null
    private var cacheCleanState: SoundCacheCleanEvent? = null

    /**
     * Last reported percent per resId, written by download listener callbacks and read by
     * submitItems; a missing key becomes -1, meaning not downloading.
     */
    @JvmField
    val downloadProgress = ConcurrentHashMap<String, Int>()

    /**
     * Finds the category that holds a media id, so a click can tell whether the playing sound is
     * in this row's category. Null means unknown, and the playlist is rebuilt.
     */
    @JvmField
    var categoryLookup: Function1<String, SoundCategory?>? = null
    /**
     * Last map from the repository, kept so that listener callbacks and submitItems can re-run
     * handleDownloadStateChange with it.
     */
    private var downloadStateMap: Map<String, Boolean>? = null
    /**
     * One repository listener per resId this adapter observes; its keys decide which listeners are
     * added or removed.
     */
    private val downloadCallbacks = ConcurrentHashMap<String, ZenModeListener>()

    init {
        setHasStableIds(true)
        val diffCallback = SoundItemDiffCallback()
        differ = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(diffCallback)
                .setBackgroundThreadExecutor(ThreadUtils.ThreadHolder.getSerialToken())
                .build()
        )

        // All observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
        // destroyed.
        // A new play state or a new current item redraws the rows whose playing flags change.
        LiveDataHelper.mirrorLiveData(PlayerController.getInstance().playState).observe(
            viewLifecycleOwner,
            Observer { state ->
                val mediaId = PlayerController.getInstance().mediaItems.value?.mediaId ?: ""
                // The other LiveData is read directly so either observer passes both the newest
                // state and the newest media id; an absent media id becomes an empty string.
                updatePlayState(state ?: PlayState.IDLE, mediaId)
            }
        )
        LiveDataHelper.mirrorLiveData(PlayerController.getInstance().mediaItems).observe(
            viewLifecycleOwner,
            Observer { mediaItem ->
                val state = PlayerController.getInstance().playState.value ?: PlayState.IDLE
                updatePlayState(state, mediaItem?.mediaId ?: "")
            }
        )
        // distinctUntilChanged drops repeated equal cache-clean states. A cleaned cache changes
        // which sounds count as downloaded, so the rows are re-derived.
        Transformations.distinctUntilChanged(ZenModeRepository.getInstance().getSoundCleanCacheState()).observe(
            viewLifecycleOwner,
            Observer { state ->
                cacheCleanState = state
                refresh()
            }
        )
        // The download map decides which sounds of this row get a progress listener.
        ZenModeRepository.getInstance().getDownloadStateMap().observe(viewLifecycleOwner, Observer { stateMap ->
            handleDownloadStateChange(stateMap)
        })
        viewLifecycleOwner.lifecycle.addObserver(LifecycleCallback(this, 1))
    }

    /**
     * Refreshes only when something the rows show can change: the first time an item of this row
     * becomes current, or when the state or media id differs from the last call. For example
     * PLAYING then PAUSED on the same id refreshes once; a repeated PAUSED on that id does not.
     */
    fun updatePlayState(playState: PlayState, mediaId: String) {

        val oldHasCurrent = hasCurrentItem
        val currentItem = items?.find { it.soundInfoDO.resId == mediaId }
        if (currentItem != null) {
            hasCurrentItem = true
        }

        if (oldHasCurrent != hasCurrentItem) {
            refresh()
        } else if (this.playState != playState || currentResId != mediaId) {
            refresh()
        }
        // Stored after the comparison; refresh reads the player directly, so this order does not
        // change what the rows show.
        this.playState = playState
        currentResId = mediaId

    }

    /**
     * Hashes the resId so a row keeps its id when the list order changes; a missing item or resId
     * falls back to the position.
     */
    override fun getItemId(position: Int): Long {
        return items?.elementAtOrNull(position)?.soundInfoDO?.resId?.hashCode()?.toLong()
            ?: position.toLong()
    }

    override fun getLayoutId(): Int {
        return R.layout.melody_common_sound_list_item
    }

    override fun bindItem(holder: ItemViewHolder, item: SoundListItem?, position: Int) {
        if (item == null) {
            return
        }
        holder.findView<TextView>(R.id.sound_name_tv)?.setText(item.soundInfoDO.getName())
        val imageView = holder.findView<ImageView>(R.id.sound_icon_iv)
        val glideUrl = item.soundInfoDO.imgUrl
        // The url is kept in a view tag so a rebind with the same url, such as a progress update,
        // does not restart the image load; a recycled view holding another url loads again.
        if (glideUrl != imageView?.getTag(R.id.common_sound_item_img_view)) {
            imageView?.setTag(R.id.common_sound_item_img_view, glideUrl)
            imageView?.context?.let { context ->
                val cornerRadius =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        18.0f,
                        context.resources.displayMetrics
                    )
                        .toInt()
                // Transforms run in order: crop to the view's shape, apply the mask colour, then
                // round the corners; a failed load shows the error placeholder.
                Glide.with(context).load(glideUrl).placeholder(R.drawable.default_placeholder1)
                    .error(R.drawable.default_placeholder)
                    .apply(
                        RequestOptions().transform(
                            *arrayOf(
                                CenterCrop(),
                                MaskTransformation(R.color.sound_item_mask),
                                RoundedCorners(cornerRadius)
                            )
                        )
                    )
                    .into(imageView)
            }
        }
        val itemView = holder.rootView
        // A new listener is set on every bind so it carries this bind's item.
        itemView?.setOnClickListener(ClickListener(7, this, item))

        val soundItemState: SoundItemState
        // Playing wins over download state; a downloaded sound shows PAUSED only when it is the
        // player's current item, else no indicator. Example: not downloaded with progress 30 gives
        // DOWNLOADING, with -1 gives UN_DOWNLOAD.
        if (item.playing) {
            soundItemState = SoundItemState.PLAYING
        } else if (item.downloaded) {
            soundItemState = if (item.isCurrentPlayMusic) {
                SoundItemState.PAUSED
            } else {
                SoundItemState.NONE
            }
        } else if (item.downloadProgress < 0) { // 需要下载
            soundItemState = SoundItemState.UN_DOWNLOAD
        } else {
            soundItemState = SoundItemState.DOWNLOADING
        }
        LogUtil.d("SoundItemAdapter", "convert soundItemState = $soundItemState")

        // The click listener reads the state name back from this tag.
        itemView?.setTag(R.id.melody_ui_sound_item_state_id, soundItemState.name)


        val circularProgressView =
            holder.findView<CircularProgressView>(R.id.sound_item_circular_progress_view)
        val lottieView = holder.findView<MelodyLottieAnimationView>(R.id.sound_item_playing)
        val playIconView = holder.findView<ImageView>(R.id.sound_item_pause)

        // A recycled view may still show a previous state, so all three indicators are hidden
        // before the one for this state is shown.
        circularProgressView.setVisibility(View.GONE)
        lottieView.setVisibility(View.GONE)
        playIconView.setVisibility(View.GONE)
        when (soundItemState) {
            SoundItemState.PLAYING -> {
                lottieView.setVisibility(View.VISIBLE)
                lottieView.playAnimation()
                // Every bind of a playing row reports the playing sound's resId to the repository.
                ZenModeRepository.getInstance().onSoundPlaying(item.soundInfoDO.resId, "SoundItemAdapter")
            }

            SoundItemState.PAUSED -> {
                lottieView.setVisibility(View.VISIBLE)
                lottieView.pauseAnimation()
            }

            SoundItemState.DOWNLOADING -> {
                circularProgressView.setVisibility(View.VISIBLE)
                circularProgressView.setProgress(item.downloadProgress)
            }

            // Downloaded but not current: no indicator.
            SoundItemState.NONE -> {}
            SoundItemState.UN_DOWNLOAD -> {
                playIconView.setVisibility(View.VISIBLE)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun handleDownloadStateChange(stateMap: Map<String, Boolean>?) {
        LogUtil.d("SoundItemAdapter", "handleDownloadStateChange stateMap=$stateMap")
        this.downloadStateMap = stateMap

        if (stateMap == null) {
            // Keys are copied first so removing entries does not disturb the iteration.
            val iterator = downloadCallbacks.keys.toList().iterator()
            while (iterator.hasNext()) {
                val resId = iterator.next()
                ZenModeRepository.getInstance().removeDownloadListener(resId)
                downloadCallbacks.remove(resId)
                downloadProgress.remove(resId)
            }
            return
        }

        // Removals are collected first and applied after the loop over the live key set.
        val removeKeys = ArrayList<String>()
        for (key in downloadCallbacks.keys) {
            if (!stateMap.containsKey(key)) {
                removeKeys.add(key)
            }
        }
        for (key in removeKeys) {
            ZenModeRepository.getInstance().removeDownloadListener(key)
            downloadCallbacks.remove(key)
            downloadProgress.remove(key)
        }

        for ((resId, isDownloading) in stateMap.entries) {
            val item = sourceItems?.find { resId == it.soundInfoDO.resId }
            // Sounds not in this row are skipped, so each adapter only listens for its own items.
            if (item == null) continue
            val alreadyObserving = downloadCallbacks.containsKey(resId)
            if (isDownloading) {
                if (!alreadyObserving) {
                    // Callbacks never touch the rows directly; every redraw is posted to the main
                    // executor.
                    val listener = object : ZenModeListener() {
                        override fun onStart(s: String) {
                            LogUtil.e("SoundItemAdapter", "onFinish resId=$resId")
                            // Re-applies the latest stored map, not one captured when the listener
                            // was made.
                            ThreadUtils.ThreadHolder.getMainExecutor().execute {
                                cacheCleanState = null
                                handleDownloadStateChange(downloadStateMap)
                            }
                        }

                        // The finished sound joins the live playlist when its category is playing (MultiTask 7).
                        override fun onComplete(key: String, result: String) {
                            ThreadUtils.ThreadHolder.getMainExecutor().execute(MultiTask(7, this@SoundItemAdapter, resId))
                        }

                        override fun onStatus(percent: Int, s: String) {
                            // Checked through the weak reference, so a detached or collected
                            // fragment drops the update.
                            val fragment = fragmentRef.get()
                            if (fragment != null && fragment.isAdded()) {
                                LogUtil.e("SoundItemAdapter", "onPercent ALIVE percent=$percent")
                                downloadProgress[resId] = percent
                                ThreadUtils.ThreadHolder.getMainExecutor().execute {
                                    // refresh re-derives flags from the new percent, e.g. 100
                                    // marks the sound downloaded; the full notify also rebinds
                                    // rows whose derived item did not change.
                                    refresh()
                                    notifyDataSetChanged()
                                }
                            } else {
                                LogUtil.e("SoundItemAdapter", "onPercent percent=$percent")
                            }
                        }

                        override fun onError(s: String, code: Int, msg: String) {
                            LogUtil.e(
                                "SoundItemAdapter",
                                "onError resId=$resId, code=$code, msg=$msg"
                            )
                            val fragment = fragmentRef.get()
                            if (fragment != null && fragment.isAdded()) {
                                // The toast tells a lost network apart from other failures.
                                if (NetworkStateObserver.isNetworkAvailable()) {
                                    AppContextHolder.showToast(
                                        AppContextHolder.context,
                                        AppContextHolder.context
                                            .getString(R.string.melody_ui_detail_download_fail_tips)
                                    )
                                } else {
                                    AppContextHolder.showToast(
                                        AppContextHolder.context,
                                        AppContextHolder.context
                                            .getString(R.string.melody_ui_detail_no_internet_tips)
                                    )
                                }
                                // Removing the percent returns the row to -1, so it shows
                                // UN_DOWNLOAD again unless the sound file exists.
                                downloadProgress.remove(resId)
                                ThreadUtils.ThreadHolder.getMainExecutor().execute {
                                    refresh()
                                    notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    ZenModeRepository.getInstance().addDownloadListener(listener, resId)
                    downloadCallbacks[resId] = listener
                }
            } else {
                // Stops listening but keeps any recorded percent, so the row keeps its last
                // progress while the key stays in the map.
                if (alreadyObserving) {
                    ZenModeRepository.getInstance().removeDownloadListener(resId)
                    downloadCallbacks.remove(resId)
                }
            }
        }
    }


    @Suppress("UNCHECKED_CAST")
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(update: Boolean, list: MutableList<SoundListItem>?) {
        if (update) {
            sourceItems = list
        }
        // The mapping runs before sourceItems is cleared below, which matters when list is
        // sourceItems itself, as in refresh.
        val newList: List<SoundListItem>? = list?.map { item ->
            val currentMediaId =
                LiveDataHelper.mirrorLiveData(PlayerController.getInstance().mediaItems).value?.mediaId
            val currentPlayState =
                LiveDataHelper.mirrorLiveData(PlayerController.getInstance().playState).value
            val resId = item.soundInfoDO.resId
            // A recorded percent of 100 or more means downloaded without checking the file;
            // anything else, including -1, falls back to whether the sound file exists. Example:
            // 42 with no file gives a DOWNLOADING row at 42.
            val downloadProgress = downloadProgress[resId] ?: -1
            val downloaded = if (downloadProgress >= 100) {
                true
            } else {
                ZenModeRepository.getSoundFile(item.soundInfoDO).exists()
            }
            // Current means the player's media id is this resId and the player is not IDLE;
            // playing also needs PLAYING, so a PAUSED current sound is current but not playing.
            val isCurrentPlayMusic =
                item.soundInfoDO.resId == currentMediaId && currentPlayState != PlayState.IDLE
            val playing =
                isCurrentPlayMusic && currentPlayState == PlayState.PLAYING
            item.copy(
                soundInfoDO = item.soundInfoDO,
                isCurrentPlayMusic = isCurrentPlayMusic,
                playing = playing,
                downloaded = downloaded,
                downloadProgress = downloadProgress
            )
        }
        // items is read by getItemId and updatePlayState straight away, while the differ applies
        // row changes after its background diff.
        items = newList

        // sourceItems is refilled in place with the derived copies, so the next refresh starts
        // from them.
        sourceItems?.let {
            it.clear()
        }
        if (!newList.isNullOrEmpty()) {
            sourceItems?.addAll(newList)
        }

        differ.submitList(newList)
        if (update) {
            // Re-run with the stored map so sounds that just joined this row get their listeners.
            handleDownloadStateChange(downloadStateMap)
        }
    }

    fun refresh() {
        // Re-derives the rows from sourceItems without replacing it or re-matching listeners.
        submitItems(false, sourceItems)
    }

    companion object {
        /**
         * Switches the player to the sound's item in the current playlist (its media id is the
         * resId) and starts playing. A sound that is not in the playlist, or no controller, leaves
         * the player as it is.
         */
        @JvmStatic
        fun play(soundInfoDO: ZenModeInfoDO) {
            val controller = PlayerController.getInstance().controller ?: return
            val mediaId = soundInfoDO.resId
            // The first playlist item with this media id is played from its default position.
            for (index in 0 until controller.mediaItemCount) {
                if (controller.getMediaItemAt(index).mediaId == mediaId) {
                    controller.seekToDefaultPosition(index)
                    controller.play()
                    return
                }
            }
            LogUtil.w("SoundItemAdapter", "play: $mediaId is not in the playlist")
        }
    }
}
