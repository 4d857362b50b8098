package com.oplus.melody.ui.component.control.guide

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garberex.appcompat.panel.COUIPanelFragment
import androidx.lifecycle.ViewModelProvider
import com.heytap.headset.R
import wellevel.EarResInfo

/**
 * The control guide panel of the detail screen's bottom sheet: the earphone's picture (the right
 * ear resource of the guide), the guide's name (its entrance mode, argument "route_value") and the
 * connect and finish buttons, which the callback hears.
 */
class GuideInfo : COUIPanelFragment() {

    /** Which guide the panel opens with. */
    enum class EntranceMode {
        INTRO_CONTROL_GUIDE,
        TUTORIAL_GUIDE,
        INTRO_TRIANGLE_AND_CONTROL_GUIDE,
        INTRO_OPEN_MULTI_CONNECT
    }

    interface GuideCallBack {
        fun onConnectClick()
        fun onFinishClick()
    }

    var callback: GuideCallBack? = null
    private var earImage: ImageView? = null
    private var viewModel: WelleVelViewModel? = null

    override fun initView(rootView: View) {
        val context = requireContext()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val image = ImageView(context)
        earImage = image
        root.addView(image)
        val title = TextView(context)
        title.text = arguments?.getString("route_value") ?: ""
        root.addView(title)
        val connect = Button(context)
        connect.setText(R.string.click_connect)
        connect.setOnClickListener { callback?.onConnectClick() }
        root.addView(connect)
        val finish = Button(context)
        finish.setText(R.string.melody_ui_ear_detection_complete)
        finish.setOnClickListener { callback?.onFinishClick() }
        root.addView(finish)
        (contentView as ViewGroup).addView(root)
        val model = ViewModelProvider(requireActivity()).get(WelleVelViewModel::class.java)
        viewModel = model
        model.earResData.observe(viewLifecycleOwner) { onEarResChanged(it) }
    }

    // Observer callback for ear resource updates; refreshes once a right-ear resource path is set.
    private fun onEarResChanged(earResInfo: EarResInfo) {
        // TextUtils.isEmpty treats null as empty, so a missing right-ear path skips the refresh.
        if (!TextUtils.isEmpty(earResInfo.mRightEarResPath)) {
            refreshEarResource()
        }
    }

    /** Shows the right ear's picture of the current ear resource. */
    private fun refreshEarResource() {
        val path = viewModel?.earResData?.value?.mRightEarResPath ?: return
        earImage?.setImageBitmap(BitmapFactory.decodeFile(path))
    }
}
