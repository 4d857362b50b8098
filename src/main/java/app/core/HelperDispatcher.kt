package app.core

import K.K_2
import K.a0_2
import K.s_2
import Ra.m_2
import Sa.i_2
import android.content.Context
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegateImpl
import androidx.appcompat.widget.ViewUtils
import app.hearing.HearingEnhancementPrepareDetectFragmentV2
import app.hearing.ValueCallback
import app.melody.FastClickUtils
import bluetooth.multidevice.FeatureSupportCache
import app.protocol.packet.PacketFactory
import app.ui.attrs3.MelodyUiUtils
import com.google.gson.internal.j_2
import com.google.gson.internal.p_2
import com.oplus.melody.btsdk.multidevice.HeadsetCoreService
import com.oplus.melody.common.util.LogUtil
import app.bluetooth.log.BtLog
import app.detail4.EarphoneMapper
import java.util.concurrent.TimeUnit
import w3.c_2

/**
 * One class serves several callback roles. The constructor and kind decide what target holds, and
 * each method casts target to the type it expects, so a call on the wrong kind throws
 * ClassCastException.
 */
class HelperDispatcher: ValueCallback, s_2, c_2, j_2 {

    val kind: Int

    var target: Any?

    constructor(kind: Int, marker: Byte): this(null, kind)

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * The kind argument is not stored; it is passed on with the timeout, and this instance always
     * gets kind 7.
     */
    constructor(kind: Int, timeout: Long , unit: TimeUnit) :this(null, 7) {
        target = hb.h(gb.d_2.h, kind, timeout, unit)
    }

    /**
     * Kind 8 starts from an IntArray of size zeros, indexed by table id.
     */
    constructor(size: Int) :this(null, 8) {
        target = m_2(IntArray(size))
    }

    /**
     * Returns the first stored value for this view and name. Returns NaN when the view, the name
     * or a non-empty array is missing.
     */
    fun getAnimatedValue(view: View?, s: String?): Float {
        val valuesByView = target as HashMap<View?, HashMap<String?, FloatArray>?>
        if (valuesByView.containsKey(view)) {
            val map: HashMap<String?, FloatArray>? = valuesByView[view]
            if (map != null && map.containsKey(s)) {
                val values: FloatArray? = map[s]
                if (values != null && values.size > 0) {
                    return values[0]
                }
            }
        }
        return Float.NaN
    }

    /**
     * An empty set returns without touching the state. Otherwise it rebuilds the array with 1
     * added at each listed id and repeats until stateFlow.e accepts it against the value just
     * read. For example, [0,2,1] with ids {1,5} gives [0,3,1]; ids outside the range are ignored.
     */
    fun incrementTableCounts(tableIds: Set<Int>) {
        if (!tableIds.isEmpty()) {
            var stateFlow: m_2<Any?>
            var expected: Any?
            var counts: IntArray
            do {
                stateFlow = target as m_2<Any?>
                expected = i_2.a
                var state: Any? = m_2.k.get(stateFlow)
                if (state === expected) {
                    state = null
                }
                val previous = state as IntArray
                val length = previous.size
                counts = IntArray(length)
                for (i in 0 until length) {
                    counts[i] = if (tableIds.contains(i)) previous[i] + 1 else previous[i]
                }
                if (state != null) {
                    expected = state
                }
            } while (!stateFlow.e(expected, counts))
        }
    }

    /**
     * Sets the margins of delegate.B_3 from the insets and sizes delegate.J to the top margin.
     * When J covers the top, it returns insets with the top set to 0.
     */
    override fun onApplyWindowInsets(v: View, insets: a0_2): a0_2 {
        var result = insets
        val fitTop = insets.d()
        val delegate = target as AppCompatDelegateImpl
        var newTop = insets.d()
        var statusBarVisible = false
        if (delegate.B_3 != null && delegate.B_3.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val mlp = delegate.B_3.getLayoutParams() as ViewGroup.MarginLayoutParams
            var updateMarginsNow = false
            // Margins follow the insets only while B_3 is shown; a hidden one just has its top
            // margin reset to 0.
            if (delegate.B_3.isShown()) {
                if (delegate.j0 == null) {
                    delegate.j0 = Rect()
                    delegate.k0 = Rect()
                }
                val baseInset: Rect = delegate.j0
                val overlayInset = delegate.k0
                baseInset.set(
                    insets.b(), insets.d(),
                    insets.c(),
                    insets.a()
                )
                ViewUtils.computeFitSystemWindows(delegate.H, baseInset, overlayInset)
                val computedTop = baseInset.top
                val computedLeft = baseInset.left
                val computedRight = baseInset.right
                val rootInsets: a0_2? =
                    K_2.e_2.a(delegate.H)
                val leftInset = if (rootInsets == null) 0 else rootInsets.b()
                val rightInset = if (rootInsets == null) 0 else rootInsets.c()
                // Margins are written only when they change, so setLayoutParams and the relayout
                // it triggers run only when needed.
                if (mlp.topMargin != computedTop || mlp.leftMargin != computedLeft || mlp.rightMargin != computedRight) {
                    updateMarginsNow = true
                    mlp.topMargin = computedTop
                    mlp.leftMargin = computedLeft
                    mlp.rightMargin = computedRight
                }
                val context: Context = delegate.q
                // J is created once, the first time a positive top inset appears, and is reused
                // after that. It starts GONE and is made visible further down.
                if (computedTop > 0 && delegate.J == null) {
                    delegate.J = View(context)
                    delegate.J.setVisibility(View.GONE)
                    val lp: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        mlp.topMargin,
                        Gravity.TOP or Gravity.LEFT
                    )
                    lp.leftMargin = leftInset
                    lp.rightMargin = rightInset
                    delegate.H.addView(delegate.J, ViewGroup.LayoutParams.MATCH_PARENT, lp)
                } else if (delegate.J != null) {
                    val lp: ViewGroup.MarginLayoutParams =
                        delegate.J.getLayoutParams() as ViewGroup.MarginLayoutParams
                    if (lp.height != mlp.topMargin || lp.leftMargin != leftInset || lp.rightMargin != rightInset) {
                        lp.height = mlp.topMargin
                        lp.leftMargin = leftInset
                        lp.rightMargin = rightInset
                        delegate.J.setLayoutParams(lp)
                    }
                }
                statusBarVisible =
                    delegate.J != null
                // The color is chosen only while J is not yet visible, based on whether the light
                // status bar flag is set.
                if (statusBarVisible && delegate.J.getVisibility() != View.VISIBLE) {
                    delegate.J.setBackgroundColor(
                        if ((delegate.J.getWindowSystemUiVisibility() and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0) C.a_2.b_2.a(
                            context,
                            2131099777
                        ) else C.a_2.b_2.a(
                            context,
                            2131099776
                        )
                    )
                }
                // When J is present and delegate.O is false, the top inset is set to 0, so
                // children do not pad for it a second time.
                if (!delegate.O && statusBarVisible) {
                    newTop = 0
                }
            } else if (mlp.topMargin != 0) {
                updateMarginsNow = true
                mlp.topMargin = 0
            }
            if (updateMarginsNow) {
                delegate.B_3.setLayoutParams(mlp)
            }
        }
        if (delegate.J != null) {
            delegate.J.setVisibility(if (statusBarVisible) View.VISIBLE else View.GONE)
        }
        // New insets are built only when the top changed. The builder class depends on the API
        // level: 30 and above, 29, or older.
        if (fitTop != newTop) {
            val left: Int = insets.b()
            val right: Int = insets.c()
            val bottom: Int = insets.a()
            val builder: a0_2.e_2
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder = a0_2.d_2(insets)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder = a0_2.c_2(insets)
            } else {
                builder = a0_2.b_2(insets)
            }
            builder.g(E.d_2.b(left, newTop, right, bottom))
            result = builder.b()
        }
        val platformInsets = result.f()
        if (platformInsets != null) {
            val compatInsets = K_2.c_2.b(v, platformInsets)
            if (!compatInsets.equals(platformInsets)) {
                return a0_2.g(v, compatInsets)
            }
        }
        return result
    }

    /**
     * Returns for a null or empty address, or when feature 1029 is unsupported for that address.
     * Status is sent as one byte, so only its low 8 bits survive; for example, 257 is sent as 1.
     */
    fun switchCompactnessDetection(status: Int, address: String?) {
        if (TextUtils.isEmpty(address)) {
            BtLog.logDebug("SetManager", "switchCompactnessDetectionStatus: address is empty...")
            return
        }
        val commandManager = (target as HeadsetCoreService).setCommandManager
        if (!(commandManager.featureSupport as FeatureSupportCache).isFeatureSupported(1029, address)) {
            EarphoneMapper.logHexWith(
                1029,
                StringBuilder("switchCompactnessDetectionStatus UNSUPPORTED cmd=0x"),
                "SetCommandManager",
                address
            )
            return
        }
        val byteArray = byteArrayOf(status.toByte())
        val packet = (commandManager.packetFactory as PacketFactory).createPacket(address, 1029, byteArray)
        (commandManager.coreService as HeadsetCoreService).sendPacket(address, packet)
    }

    /**
     * Kind 4 requires a non-null connector context, because the !! throws otherwise. Every other
     * kind returns that context, which may be null.
     */
    override fun a(): Any? {
        when (kind) {
            4 ->
            {
                val connector = (target as HelperDispatcher).target as DeviceConnector
                val context = connector.context as Context?
                ("UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] ").plus("AppUpdateListenerRegistry")
                IntentFilter("com.google.android.play.core.install.ACTION_INSTALL_STATUS")
                val instance = com.google.android.play.core.appupdate.d_2()
                HashSet<Any?>()
                context!!.applicationContext
                return instance
            }
            else -> return (target as DeviceConnector).context as Context?
        }
    }

    override fun onCallback(o: Any?) {
        val view: TextView? = o as TextView?
        val fragment = target as HearingEnhancementPrepareDetectFragmentV2
        LogUtil.debug(
            "HearingEnhancementPrepareDetectFragmentV2",
            "initStartLinkText.onCallback, address: " + fragment.deviceInfo.address + ", deviceName: " + fragment.deviceInfo
                .deviceName + ", productId: " + fragment.deviceInfo.productId + ", colorId: " + fragment.deviceInfo.colorId,
            null
        )
        // Fast repeated taps are dropped, so the fit detection page opens only once.
        if (FastClickUtils.isFastDoubleClick(0)) {
            LogUtil.warn("HearingEnhancementPrepareDetectFragmentV2", "click too frequently, return")
            return
        }
        val privacyRouteBuilder = MelodyUiUtils.getInstance()
            .getPrivacyRouteBuilder("/ui/fit_detection")
        privacyRouteBuilder.putExtra("device_mac_info", fragment.deviceInfo.address)
        privacyRouteBuilder.putExtra("device_name", fragment.deviceInfo.deviceName)
        privacyRouteBuilder.putExtra("product_id", fragment.deviceInfo.productId)
        privacyRouteBuilder.putExtra("product_color", fragment.deviceInfo.colorId.toString())
        privacyRouteBuilder.startFrom(view)
    }

    /**
     * Creates an instance of the Class held in target. Any failure is rethrown as a
     * RuntimeException that names the type and how to register a creator.
     */
    override fun o(): Any? {
        val type = target as Class<*>
        return try {
            p_2.a.a(type)
        } catch (e: Exception) {
            throw RuntimeException(
                ("Unable to create instance of " + type
                        + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."),
                e
            )
        }
    }
}
