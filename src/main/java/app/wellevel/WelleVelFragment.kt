package app.wellevel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.dispatch2.DispatchLambda
import app.ui.lambda.DispatchingCallback
import com.oplus.melody.R
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.UserInteractionInfo
import com.oplus.melody.ui.component.control.guide.WelleVelViewModel
import interrupt.InterruptHandlerBase
import kotlin.jvm.internal.FunctionReferenceImpl
import ui.control.guide.WelleVelPageStatus
import ui.control.guide.WelleVelSoundStatus

/**
 * The control guide (tag "WelleVelFragment", arguments = the intent's extras device_mac_info,
 * product_id, device_name, product_color, route_from, route_value2, route_value3). Each page asks
 * for one interaction on the earphone; while the guide runs (guide mode on the earphone, set by
 * startGuide), each interaction the earphone reports is checked against the current page and
 * handed to the page status (WelleVelPageStatus: marks the page, moves on, finishes with
 * WelleVelFinishTask 0) and to the guide sound (WelleVelSoundStatus). The pages come from the
 * view model's guide data (DispatchLambda 22).
 */
class WelleVelFragment : Fragment() {
    lateinit var mWelleVelVM: WelleVelViewModel
    lateinit var mWelleVelSoundStatus: WelleVelSoundStatus
    lateinit var mGuidePageStatus: WelleVelPageStatus
    lateinit var mViewPager: ViewPager2
    lateinit var mPageAdapter: PageAdapter
    lateinit var mPageIndicator: TextView

    @JvmField var mActivity: FragmentActivity? = null
    @JvmField var mDialog: Dialog? = null
    @JvmField var mIsGuideMode = false
    @JvmField var mIsBackPressed = false
    @JvmField var mDeviceMac: String? = null
    @JvmField var mAddress: String? = null
    @JvmField var mProductId: String? = null
    @JvmField var mDeviceName: String? = null
    @JvmField var mProductColor: String? = null
    @JvmField var mRouteFrom: String? = null
    @JvmField var mRouteValue2 = false
    @JvmField var mRouteValue3 = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.melody_ui_fragment_welle_vel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mActivity = requireActivity()
        val args = arguments ?: Bundle()
        mDeviceMac = args.getString("device_mac_info")
        mAddress = mDeviceMac
        mProductId = args.getString("product_id")
        mDeviceName = args.getString("device_name")
        mProductColor = args.getString("product_color")
        mRouteFrom = args.getString("route_from")
        mRouteValue2 = args.getBoolean("route_value2")
        mRouteValue3 = args.getBoolean("route_value3")

        // Shared with the activity, which loads the guide for the device.
        mWelleVelVM = ViewModelProvider(requireActivity())[WelleVelViewModel::class.java]
        mWelleVelVM.earphoneAddress = mDeviceMac
        mWelleVelVM.loadGuide(mProductId, mProductColor?.toIntOrNull() ?: 0)
        mPageIndicator = view.findViewById(R.id.page_indicator)
        mViewPager = view.findViewById(R.id.guide_pager)
        // Pages change only when the earphone reports the right interaction.
        mViewPager.isUserInputEnabled = false
        mPageAdapter = PageAdapter()
        mViewPager.adapter = mPageAdapter
        mViewPager.registerOnPageChangeCallback(EarphonePageListener(this))
        mGuidePageStatus = WelleVelPageStatus(mWelleVelVM, mViewPager)
        mGuidePageStatus.onFinished = WelleVelFinishTask(this, 0)
        mWelleVelSoundStatus = WelleVelSoundStatus(mWelleVelVM)
        view.viewTreeObserver.addOnWindowFocusChangeListener(WindowFocusListener(this))
        // The earphones' interrupt of the guide stops and resets it (DispatchingCallback 9).
        val onInterrupt = DispatchingCallback(this, 9)
        InterruptHandlerBase.lazyInstance.getInterruptInfo().observe(viewLifecycleOwner) { onInterrupt.invoke(it) }

        val onGuideData = DispatchLambda(1, this, WelleVelFragment::class.java, "onGuideDataChanged",
            "onGuideDataChanged(Lapp/wellevel/GuidePageData;)V", 0, 22)
        mWelleVelVM.connectStateData.observe(viewLifecycleOwner) { onGuideData.invoke(it) }
        // Registers onCommandInvoked for the earphone's interaction events.
        WelleVelTask(this, 0).run()
    }

    /** An interaction reported by the earphone: success when it is the one the current page asks for. */
    fun onCommandInvoked(info: UserInteractionInfo?) {
        if (info == null || !mIsGuideMode) {
            return
        }
        val page = mWelleVelVM.guideMode
        val matches = info.action == mGuidePageStatus.action && info.button == mGuidePageStatus.button &&
            (mGuidePageStatus.earType < 0 || info.deviceType == mGuidePageStatus.earType)
        LogUtil.d("WelleVelFragment", "onCommandInvoked page:$page matches:$matches")
        val status = CommandStatus(page, info.action, if (matches) 0 else 1)
        mGuidePageStatus.onStatusChanged(status)
        mWelleVelSoundStatus.onStatusChanged(status)
    }

    /** Puts the earphone in guide mode, so that it reports the interactions instead of running them. */
    fun startGuide() {
        val address = mDeviceMac ?: return
        mIsGuideMode = true
        mWelleVelVM.setGuideVisible(true)
        mWelleVelVM.setWelleVelMode2(address, true)
    }

    /** Leaves guide mode and pauses the guide sound. */
    fun stopGuide() {
        val address = mDeviceMac ?: return
        mIsGuideMode = false
        mWelleVelVM.setGuideVisible(false)
        mWelleVelVM.setWelleVelMode2(address, false)
        mWelleVelSoundStatus.handleAction(0)
    }

    /** Back from the background (or a closed dialog): the guide runs again. */
    fun resumeGuide() {
        if (!mIsGuideMode && !mIsBackPressed) {
            startGuide()
        }
    }

    /** Back to the first page, every page not done. */
    fun resetGuide() {
        mWelleVelVM.guideMode = 0
        for (page in mPageAdapter.pages) {
            page.status = 0
        }
        mPageAdapter.notifyDataSetChanged()
        mViewPager.setCurrentItem(0, false)
    }

    override fun onResume() {
        super.onResume()
        resumeGuide()
    }

    override fun onPause() {
        super.onPause()
        if (mIsGuideMode) {
            stopGuide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::mWelleVelSoundStatus.isInitialized) {
            WelleVelTask(this, 1).run()
        }
    }

    /** The guide's pages: title, intro and hint; status 1 done, 2 failed. */
    class PageAdapter : RecyclerView.Adapter<PageAdapter.PageHolder>() {
        @JvmField var mData: List<ControlGuidePage> = emptyList()
        @JvmField var mRootPath: String? = null
        val pages: List<ControlGuidePage> get() = mData

        class PageHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.guide_title)
            val intro: TextView = view.findViewById(R.id.guide_intro)
            val hint: TextView = view.findViewById(R.id.guide_hint)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder =
            PageHolder(LayoutInflater.from(parent.context).inflate(R.layout.melody_ui_item_welle_vel_page, parent, false))

        override fun getItemCount(): Int = mData.size

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val page = mData[position]
            holder.title.text = page.title
            holder.intro.text = page.intro
            holder.hint.text = page.guideHint
            // A failed try shows the hint; a done page shows it as selected.
            holder.hint.visibility = if (page.status == 2) View.VISIBLE else View.GONE
            holder.itemView.isSelected = page.status == 1
        }
    }

    /** onCommandInvoked as a function reference (WelleVelTask 0). */
    class OnCommandInvokedReference(arity: Int, receiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
        FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? {
            (boundReceiver as WelleVelFragment).onCommandInvoked(p1 as UserInteractionInfo?)
            return Unit
        }
    }

    /** Hands each event to the function. */
    class EventObserver(private val function: (Any?) -> Any?) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function(value)
        }
    }
}
