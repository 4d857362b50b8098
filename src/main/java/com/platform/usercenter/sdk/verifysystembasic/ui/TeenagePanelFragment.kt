/*
 * Panel shown inside a COUI bottom sheet that hosts TeenageFragment. newFragment stores the URL;
 * initView hides the drag handle and toolbar, inflates the teenage main layout into the panel's
 * content view and places a TeenageFragment for that URL in its container; onShow tints the
 * sheet's panel background from the theme.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.platform.usercenter.sdk.verifysystembasic.R as ResourceIds
import theme.ThemeColorUtil

class TeenagePanelFragment : COUIPanelFragment() {

    companion object {
        const val KEY_URL = "KEY_URL"

        fun newFragment(url: String): TeenagePanelFragment {
            val fragment = TeenagePanelFragment()
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(rootView: View?) {
        super.initView(rootView)
        hideDragView()
        rootView?.setBackgroundColor(resources.getColor(ResourceIds.color.verify_sys_bg_white))
        getToolbar().visibility = View.GONE

        // A missing URL argument becomes an empty string, which TeenageFragment.newFragment then
        // stores as its "url".
        var url = arguments?.getString(KEY_URL)
        if (url == null) {
            url = ""
        }

        val teenageMainView = LayoutInflater.from(activity).inflate(
            ResourceIds.layout.verify_sys_fragment_teenage_main, null, false)
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The child fragment manager ties TeenageFragment to this panel; commit only schedules the
        // replace, and the layout holding panel_layout_container is added to the content view in
        // this same call.
        transaction.replace(ResourceIds.id.panel_layout_container, TeenageFragment.newFragment(url), null)
        transaction.commit()
        val viewGroup = if (getContentView() is ViewGroup) { getContentView() as ViewGroup } else {null}
        if (viewGroup != null) {
            viewGroup.addView(teenageMainView)
        }
    }

    override fun onShow(isShow: Boolean?) {
        // isShow must not be null, since the !! throws a NullPointerException otherwise.
        super.onShow(isShow!!)
        // The tint is applied only when this panel's parent is a COUIBottomSheetDialogFragment
        // with a non-null bottomSheetDialog.
        val dialogFragment = parentFragment?.let {
            if (it is COUIBottomSheetDialogFragment) it else null
        }
        dialogFragment?.bottomSheetDialog?.let {
            val ctx = it.context
            it.setPanelBackgroundTintColor(
                ThemeColorUtil.getAttrColor(
                    ResourceIds.attr.couiColorSurfaceWithCard, ctx
                )
            )
        }
    }
}
