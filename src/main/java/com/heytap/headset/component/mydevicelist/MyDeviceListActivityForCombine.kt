package com.heytap.headset.component.mydevicelist

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.async.ThreadUtils
import app.fragment2.FragmentHostActivity
import app.tasks.EarphoneInfo
import app.ui.lambda.DispatchingCallback
import com.oplus.melody.R
import com.oplus.melody.common.util.LogUtil

/**
 * The list of the user's earphones. It waits for the stored devices (loading), shows the list
 * fragment once there is one (DispatchingCallback 4), or says there are none after a while.
 */
open class MyDeviceListActivityForCombine : FragmentHostActivity() {
    /** How many devices the last list had. */
    @JvmField
    var mDeviceCount = 0

    /** Shows the empty page when no device arrived in time. */
    @JvmField
    val mTimeoutRunnable = Runnable {
        if (mDeviceCount == 0) {
            setPageState(PAGE_EMPTY)
        }
    }

    private lateinit var viewModel: MyDeviceListViewModel

    override fun getLayoutResId(): Int = R.layout.melody_ui_activity_device_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageState(PAGE_LOADING)
        viewModel = ViewModelProvider(this).get(MyDeviceListViewModel::class.java)
        val onDevices = DispatchingCallback(this, 4)
        viewModel.getDeviceItems(this).observe(this, Observer<Map<String, EarphoneInfo>> { onDevices.invoke(it) })
        ThreadUtils.ThreadHolder.mainHandler.postDelayed(mTimeoutRunnable, EMPTY_TIMEOUT_MS)
    }

    override fun onDestroy() {
        ThreadUtils.ThreadHolder.mainHandler.removeCallbacks(mTimeoutRunnable)
        super.onDestroy()
    }

    /** 0 loading, 1 the device list, 2 no device. */
    fun setPageState(state: Int) {
        LogUtil.d(LOG_TAG, "setPageState $state")
        findViewById<View>(R.id.device_list_loading)?.visibility = if (state == PAGE_LOADING) View.VISIBLE else View.GONE
        findViewById<View>(R.id.fragmentLayout)?.visibility = if (state == PAGE_LIST) View.VISIBLE else View.GONE
        findViewById<View>(R.id.device_list_empty)?.visibility = if (state == PAGE_EMPTY) View.VISIBLE else View.GONE
    }

    /** Shows the fragment of the class (once), with the extras as its arguments. */
    fun showFragment(extras: Bundle?, className: String) {
        if (supportFragmentManager.findFragmentByTag(className) != null) {
            return
        }
        showFragment(className, className, extras ?: Bundle())
    }

    companion object {
        private const val LOG_TAG = "MyDeviceListActivityForCombine"
        const val PAGE_LOADING = 0
        const val PAGE_LIST = 1
        const val PAGE_EMPTY = 2
        private const val EMPTY_TIMEOUT_MS = 3000L
    }
}
