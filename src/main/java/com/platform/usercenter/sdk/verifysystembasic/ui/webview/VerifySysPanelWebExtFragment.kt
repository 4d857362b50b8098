/*
 * Shows the basic web fragment inside a panel with its drag handle and button bar hidden. It adds
 * "key_is_panel" to its own arguments bundle and passes that same bundle to the child, which turns
 * on panel navigation there. The back key, on release, is routed to the child's checkWebBack. The
 * child is added to the back stack as the first entry, so a single entry means the child's
 * backStack finishes the activity.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.view.KeyEvent
import android.view.View

import com.garberex.appcompat.panel.COUIPanelFragment
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil

class VerifySysPanelWebExtFragment : COUIPanelFragment() {

    override fun initView(root: View) {
        super.initView(root)
        draggableLinearLayout.setBackgroundColor(resources.getColor(R.color.ac_panel_global_bg))
        draggableLinearLayout.getDragView().setVisibility(View.GONE)
        draggableLinearLayout.getBtnBarLayout().setVisibility(View.GONE)
        val diffFragment = VerifySysBasicWebExtFragment()
        val bundle = requireArguments()
        bundle.putBoolean("key_is_panel", true)
        diffFragment.setArguments(bundle)
        // 返回键抬起时交给网页处理
        setDialogOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event != null) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        diffFragment.checkWebBack()
                    }
                }
            }
            // Returning false leaves the key event unconsumed for the dialog.
            false
        }
        val bsFm = getChildFragmentManager()
        val trans = bsFm.beginTransaction()
        try {
            trans.replace(contentResId, diffFragment, null)
            trans.addToBackStack(null)
            trans.commitAllowingStateLoss()
        } catch (e: Exception) {
            UCLogUtil.e("VerifySysBasicWebExtFragment", e.message)
        }
    }
}
