/*
 * Shows the spatial audio modes and their samples for one earphone address. onCreate reads the
 * arguments and picks the view model by capability 298, and onCreateView reads that view model to
 * decide between two and three modes, so onCreate must run first. Mode clicks pass through
 * onModeClicked into switchMode and the view model, and the resulting future is handed to
 * MultiCallback 19. Selecting the preview layout plays the sample for spatialType; stopPreview,
 * resetPreview and onPause all end in AudioPreview.reset.
 */
package app.zendedex

import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import app.callback.MultiCallback
import app.dispatch2.DispatchLambda
import app.dispatch3.GameSoundSource
import app.ui.lambda.DispatchingCallback
import app.dispatch4.LazyInitSupplier
import app.melody.task2.TaskDispatchRunnable
import app.mode.ModeItem
import app.tasks.TaskRunnable
import app.tooltips.ToolTipsPopup
import app.ui.attrs3.MelodyUiUtils
import com.heytap.headset.R
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.AudioFocusManager
import com.oplus.melody.common.util.AudioPlayer
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.PreferenceUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.model.repository.earphone.EarphoneUtils
import com.oplus.melody.model.repository.earphone.SetCommandStatusDTO
import com.oplus.melody.ui.component.detail.zendedex.BaseZendeDexVM
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVM
import com.oplus.melody.ui.component.detail.zendedex.HeadSetZendeDexVMV2
import com.oplus.melody.ui.widget.MelodyVideoView
import com.oplus.melody.ui.widget.devicecontrol.DeviceControlWidget
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ForkJoinPool

/**
 * The spatial audio page: a row of modes (off, fixed and, for earphones that report their own
 * spatial type, head tracking), a demo video per mode and an audio sample of the mode. Its
 * arguments are the launching intent's extras, with the resource set as JSON under
 * "resZipConfig". The controls are enabled only while the earphones are connected.
 */
class ZendeDexContentFragment : Fragment() {

    /** Switches the earphones to a mode; null when no command was sent. */
    fun interface ModeSwitcher {
        fun switchMode(mode: ModeItem): CompletableFuture<SetCommandStatusDTO>?
    }

    /** The spatial resources (videos and samples per mode) of the product. */
    class ResourceHolder {
        /**
         * Stays null until onCreate parses "resZipConfig"; updatePreview returns early while it is
         * null.
         */
        internal var resourceSet: SpatialResourceSet? = null
    }

    /** The audio sample being played; reset stops it and gives the audio focus back. */
    inner class AudioPreview {
        /**
         * Stops the player first, then releases focus with the same listener and tag that
         * updatePreview requested it with.
         */
        fun reset() {
            AudioPlayer.Holder.INSTANCE.stop()
            AudioFocusManager.Holder.INSTANCE.abandonAudioFocus(audioFocusListener, TAG)
        }
    }

    @JvmField var address: String = ""
    @JvmField var productId: String? = null
    @JvmField var earbudsId: String? = null
    /**
     * onModeClicked counts only 2 as connected, so with the default 0 every click shows the
     * disconnected toast until a state arrives.
     */
    @JvmField var mConnectState: Int = 0
    @JvmField var mIsDisableByLeaMode: Boolean = false
    @JvmField var mDisconnected: Boolean = false
    @JvmField var mSkipDisconnectToast: Boolean = false
    @JvmField var spatialSwitching: Boolean = false
    @JvmField var skipVideo: Boolean = false
    /**
     * updatePreview maps only 0, 1 and 2 to samples, so the default -1 plays nothing.
     */
    @JvmField var spatialType: Int = -1
    @JvmField var mGameModeMainEnable: Boolean = false
    @JvmField var mLowLatencyDisabled: Boolean = false
    @JvmField var mIsGameTypeSelected: Boolean = false
    @JvmField var mCOUIToolTips: ToolTipsPopup? = null
    lateinit var mControlView: DeviceControlWidget
    lateinit var mActiveVideoView: MelodyVideoView
    lateinit var mAudioPreviewLayout: View

    private lateinit var viewModel: BaseZendeDexVM
    /**
     * Calls switchMode directly, so it skips onModeClicked's already-selected and connection
     * checks.
     */
    @JvmField val modeSwitcher = ModeSwitcher { mode -> switchMode(mode) }
    private val resourceHolder = ResourceHolder()
    private val audioPreview = AudioPreview()
    /**
     * Built on first use; onPause's stopPreview builds it even if no sample was ever played.
     */
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener by lazy {
        LazyInitSupplier(this, 13).invoke() as AudioManager.OnAudioFocusChangeListener
    }

    val deviceAddress: String
        get() = address

    val connectionState: Int
        get() = mConnectState

    val audioPreviewLayout: View
        get() = mAudioPreviewLayout

    fun getResourceHolder(): ResourceHolder = resourceHolder

    fun getAudioPreview(): AudioPreview = audioPreview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // Returning here leaves viewModel unset, which is why onDestroy checks isInitialized
        // before releasing it.
        if (args == null) {
            LogUtil.e(TAG, "onCreate args is null")
            activity?.finish()
            return
        }
        address = args.getString("device_mac_info") ?: ""
        productId = args.getString("product_id")
        earbudsId = productId
        resourceHolder.resourceSet = JsonUtils.fromJson(SpatialResourceSet::class.java, args.getString("resZipConfig"))
        // Earphones that report their own spatial type (capability 298) have the three modes of
        // the second version; the others switch spatial sound on and off.
        val earphone = EarphoneRepository2.getInstance().findEarphone(address)
        // An address that the repository does not know falls back to the two-mode
        // HeadSetZendeDexVM.
        val v2 = earphone != null && EarphoneUtils.hasCapability(298, earphone.earCapability)
        viewModel = ViewModelProvider(this).get(if (v2) HeadSetZendeDexVMV2::class.java else HeadSetZendeDexVM::class.java)
        viewModel.init(requireContext(), address, resourceHolder.resourceSet)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.melody_ui_fragment_zende_dex_content, container, false)
        mActiveVideoView = view.findViewById(R.id.zende_dex_video)
        mControlView = view.findViewById(R.id.zende_dex_control)
        mAudioPreviewLayout = view.findViewById(R.id.zende_dex_audio_preview)
        // The list order gives the mode numbers used elsewhere: closed 0, fixed 1, head tracking
        // 2, the last only with HeadSetZendeDexVMV2.
        val names = mutableListOf(R.string.melody_ui_spatial_audio_mode_closed, R.string.melody_ui_spatial_audio_mode_fixed)
        if (viewModel is HeadSetZendeDexVMV2) {
            names.add(R.string.melody_ui_spatial_audio_mode_head_tracking)
        }
        mControlView.modeList = names.mapIndexed { index, name ->
            ModeItem().apply {
                modeId = index.toString()
                this.name = getString(name)
            }
        }
        mControlView.setOnItemClickListener { _, mode -> onModeClicked(mode) }
        mAudioPreviewLayout.setOnClickListener {
            // Toggles before reading, so the first click selects and plays and the second
            // deselects and stops.
            it.isSelected = !it.isSelected
            if (it.isSelected) updatePreview(spatialType) else stopPreview()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadState(address).observe(viewLifecycleOwner, SpatialTypeObserver(this))
        val connection = DispatchLambda(1, this, ZendeDexContentFragment::class.java,
            "onConnectionOrLeaStateChange", "onConnectionOrLeaStateChange(I)V", 0, 25)
        Transformations.distinctUntilChanged(
            Transformations.map(EarphoneRepository2.getInstance().getEarphoneState(address)) { it?.connectionState ?: 3 }
        ).observe(viewLifecycleOwner) { connection.invoke(it) }
        val gameType = DispatchingCallback(this, 19)
        GameSoundSource.getInstance().observeGameSoundInfo(address).observe(viewLifecycleOwner) { gameType.invoke(it) }
        // The tip on the modes shows once; its dismissal stores that it was shown.
        if (!PreferenceUtils.getSharedPreferences(AppContextHolder.context).getBoolean("spatial_audio_tip_showed", false)) {
            mCOUIToolTips = ToolTipsPopup(requireContext())
            // Posted to the view's queue, so the tip work runs after onViewCreated returns rather
            // than during it.
            view.post(TaskRunnable(this, 23))
        }
    }

    override fun onPause() {
        super.onPause()
        // Deselects the toggle along with stopping the sample, so the next click starts playback
        // instead of stopping it.
        mAudioPreviewLayout.isSelected = false
        stopPreview()
        mActiveVideoView.pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        mCOUIToolTips?.dismiss()
        if (this::viewModel.isInitialized) {
            viewModel.release()
        }
    }

    private fun onModeClicked(mode: ModeItem) {
        // Clicking the current mode sends no command.
        if (mode.isSelected) {
            return
        }
        if (mConnectState != 2) {
            Toast.makeText(requireContext(), R.string.earphones_disconnected_toast, Toast.LENGTH_SHORT).show()
            return
        }
        switchMode(mode)
    }

    fun switchMode(mode: ModeItem): CompletableFuture<SetCommandStatusDTO>? {
        // The mode's position in the list is its index, e.g. head tracking is 2; a mode not in the
        // list gives -1.
        val index = mControlView.modeList.indexOf(mode)
        LogUtil.i(TAG, "switchMode, index: $index")
        // No future means no command was sent, so no completion callback is attached.
        val future = viewModel.switchMode(index, address) ?: return null
        val completion = MultiCallback(this, 19)
        future.whenComplete { status, error -> completion.invoke(status, error) }
        // Returns the original future, not the whenComplete stage, so callers see the command's
        // own result.
        return future
    }

    /** Shows the page's content once a spatial type is known (state 0). */
    fun updateViewState(state: Int) {
        // INVISIBLE rather than GONE keeps the control's space in the layout until a type is
        // known.
        mControlView.visibility = if (state == 0) View.VISIBLE else View.INVISIBLE
    }

    /** Plays the audio sample of the mode (looping) while the preview is selected. */
    fun updatePreview(mode: Int) {
        val set = resourceHolder.resourceSet ?: return
        val res = when (mode) {
            0 -> set.m4aClosed
            // The second-version sample wins when the resource set has one: mode 1 with m4aFixedV2
            // null plays m4aFixed.
            1 -> set.m4aFixedV2 ?: set.m4aFixed
            2 -> set.m4aHeaderV2 ?: set.m4aHeader
            else -> null
        } ?: return
        // A missing file returns here, before audio focus is taken.
        val file = MelodyUiUtils.getResourceFile(AppContextHolder.context, res, set.rootPath) ?: return
        AudioFocusManager.Holder.INSTANCE.requestFocus(audioFocusListener, TAG)
        // The file goes to TaskDispatchRunnable 20 on the common pool, so this work runs off the
        // main thread.
        ForkJoinPool.commonPool().execute(TaskDispatchRunnable(file, 20))
    }

    fun stopPreview() {
        audioPreview.reset()
    }

    fun resetPreview() {
        audioPreview.reset()
    }

    companion object {
        /**
         * Used as the log tag and as the owner tag when requesting and abandoning audio focus.
         */
        private const val TAG = "ZendeDexContentFragment"
    }
}
