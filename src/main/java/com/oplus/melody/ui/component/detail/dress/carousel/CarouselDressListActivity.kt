/*
 * Shows a carousel dress list screen for one earphone and closes it once that earphone is no
 * longer connected. onCreate sets up the toolbar and views, then copies the intent extras into a
 * CarouselDressListViewModel held by the activity. When a MAC address is given, the earphone's
 * connection state is observed, and onConnectionStateChange finishes the page on any non-connected
 * value. The view model's connectionLiveData is also observed, and each value is forwarded to a
 * SwitchCallback. onMenuItemSelected handles one menu id by routing it to the back dispatcher.
 */
package com.oplus.melody.ui.component.detail.dress.carousel

import android.bluetooth.BluetoothProfile
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.core.view.WindowCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.async.LiveDataHelper
import app.channelswitch.SwitchCallback
import app.dispatch2.DispatchClickListener
import app.earphone.BaseActivity
import app.melody.task.WhitelistRepository
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.R
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.widget.MelodyCompatButton
import com.oplus.melody.ui.widget.MelodyCompatToolbar

class CarouselDressListActivity : BaseActivity(), MenuProvider {
    /**
     * Views are looked up once in onCreate and may be null if the layout lacks those ids.
     */
    var bottomView: View? = null
    var loadingView: View? = null
    /**
     * Comes from the activity's own ViewModelStore, so the same instance survives configuration
     * changes within this activity.
     */
    var viewModel: CarouselDressListViewModel? = null
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.melody_ui_activity_carousel_dress_list_layout)
        applyTopMargin(R.id.container, true)
        setSupportActionBar(findViewById<MelodyCompatToolbar>(R.id.toolbar))
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar.setTitle(2131886561)
        }
        // Passing false lets the content draw behind the system bars instead of being inset by
        // them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        bottomView = findViewById(R.id.dress_bottom_view)
        loadingView = findViewById(R.id.loading)
        (findViewById(R.id.btn_listen) as MelodyCompatButton?)?.setOnClickListener(DispatchClickListener(this, 4))
        val viewModel: CarouselDressListViewModel? = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        ).get(CarouselDressListViewModel::class.java)
        this.viewModel = viewModel
        var macAddress: String? = IntentUtils.getStringExtra(intent, "device_mac_info")
        // A missing MAC address becomes an empty string, which later skips the connection-state
        // observation entirely.
        macAddress = macAddress ?: ""
        val productId = IntentUtils.getStringExtra(intent, "product_id") ?: ""
        val deviceNameExtra = IntentUtils.getStringExtra(intent, "device_name")
        val deviceName: String = deviceNameExtra ?: ""
        val productColorExtra = IntentUtils.getStringExtra(intent, "product_color")
        // Stays -1 when the extra is absent. A present value is parsed as a decimal integer, so
        // "3" gives 3, while a non-numeric string makes parseInt throw.
        var productColor = -1
        if (productColorExtra != null) {
            productColor = Integer.parseInt(productColorExtra)
        }
        // These fields are filled in before any observer is registered below.
        viewModel?.macAddress = macAddress
        viewModel?.productId = productId
        viewModel?.deviceName = deviceName
        viewModel?.productColor = productColor
        if (!TextUtils.isEmpty(macAddress)) {
            // The whitelist config is looked up by product id and device name.
            val valid = WhitelistUtils.isValid(WhitelistRepository.getInstance().findConfig(productId, deviceName))
            if (valid) {
                if (viewModel != null) {
                    // Each earphone state emitted for this address is reduced to its
                    // connectionState int before it reaches onConnectionStateChange.
                    val livedata = LiveDataHelper.mirrorLiveData(
                        LiveDataHelper.mapOnMain(
                            EarphoneRepository2.getInstance().getEarphoneState(
                                macAddress
                            )
                        ) { earphone -> earphone.connectionState }
                    )
                    val owner: LifecycleOwner = this
                    // Observing with the activity as owner ties the subscription to this
                    // activity's lifecycle.
                    livedata.observe(owner, ::onConnectionStateChange)
                }
            } else if (viewModel != null) {
                val livedata = LiveDataHelper.mirrorLiveData(
                    LiveDataHelper.mapOnMain(
                        EarphoneRepository2.getInstance().getEarphoneState(
                            macAddress
                        )
                    ) { earphone -> earphone.connectionState }
                )
                val owner2: LifecycleOwner = this
                livedata.observe(owner2, ::onConnectionStateChange)
            }
        }
        // Only observed when the view model exists, and each emitted value is handed to the
        // callback unchanged.
        val livedata = viewModel?.connectionLiveData
        if (livedata != null) {
            val loadedCallback = SwitchCallback(this, 12)
            livedata.observe(this) { loaded -> loadedCallback.invoke(loaded) }
        }
    }

    // Leaves the page once the earphone is no longer connected.
    private fun onConnectionStateChange(state: Int) {
        // Every state other than connected finishes the page, including intermediate ones such as
        // connecting or disconnecting.
        if (state != BluetoothProfile.STATE_CONNECTED) {
            finish()
        }
    }

    /**
     * No items are inflated, so this provider adds nothing to the menu.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Other ids return false so that other handlers can still process them.
        if (menuItem.itemId != 16908332) return false
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun isPersonalDressPage(): Boolean {
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
