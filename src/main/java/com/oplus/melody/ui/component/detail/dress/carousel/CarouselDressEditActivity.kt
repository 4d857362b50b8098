/*
 * Hosts the carousel dress edit screen. It reads device and product details from the launching
 * intent into a CarouselDressEditViewModel, passes that model to
 * CarouselDressEditViewModel.initialize, and places CarouselDressEditFragment in the content
 * container. When a device address is given, it watches that earphone's connection state and
 * closes once the state is anything other than 2. The model's error state switches between the
 * error layout and the content plus footer. The order in onCreate matters, because the model
 * fields are filled before initialize runs and before the fragment is added.
 */
package com.oplus.melody.ui.component.detail.dress.carousel

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import app.earphone.BaseActivity
import com.oplus.melody.R
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.WhitelistUtils
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.widget.MelodyCompatButton
import com.oplus.melody.ui.widget.MelodyCompatToolbar
import com.oplus.melody.ui.widget.MelodyErrorLayout
import app.async.LiveDataHelper
import app.melody.task.WhitelistRepository

class CarouselDressEditActivity :
    BaseActivity(),
    MenuProvider {

    /**
     * This is assigned in onCreate, and each use is null-guarded.
     */
    var viewModel: CarouselDressEditViewModel? = null
    private var errorLayout: MelodyErrorLayout? = null
    private var contentLayout: View? = null
    private var footerLayout: View? = null

    override fun isPersonalDressPage(): Boolean {
        return true
    }

    /**
     * Exactly one of the error layout and the content/footer pair is visible after each call.
     */
    private fun setContentVisible(visible: Boolean) {
        if (visible) {
            errorLayout?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
            footerLayout?.visibility = View.VISIBLE
        } else {
            errorLayout?.visibility = View.VISIBLE
            contentLayout?.visibility = View.GONE
            footerLayout?.visibility = View.GONE
        }
    }

    /**
     * Only the up item is handled. It goes through the back dispatcher so that registered back
     * callbacks still run. Returning false lets other handlers see other items.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return false
    }

    /**
     * No items are added, because the provider exists only to receive the up action.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.melody_ui_activity_carousel_dress_edit)
        applyTopMargin(R.id.divider, true)

        with(findViewById<MelodyCompatToolbar>(R.id.melody_common_toolbar)) {
            setSupportActionBar(this)
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setTitle(R.string.melody_ui_headset_dress_manage_title)
        // Passing the activity as lifecycle owner removes the provider when the activity is
        // destroyed.
        addMenuProvider(this, this)
        errorLayout = findViewById(R.id.error_content)
        contentLayout = findViewById(R.id.content)
        footerLayout = findViewById(R.id.footer)
        // If viewModel is null, the click does nothing.
        findViewById<MelodyCompatButton>(R.id.add)?.setOnClickListener {
            viewModel?.addCarouselDress(this)
        }

        // This mirrors the default key that viewModels() uses. The same instance is therefore
        // returned from viewModelStore after a configuration change.
        val factory = defaultViewModelProviderFactory
        val provider = ViewModelProvider(viewModelStore, factory, defaultViewModelCreationExtras)
        val modelClass = CarouselDressEditViewModel::class
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        viewModel = provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass.java]

        // Missing extras become empty strings, so later checks use isEmpty rather than null.
        val deviceMacInfo = IntentUtils.getStringExtra(intent, "device_mac_info") ?: ""
        val productId = IntentUtils.getStringExtra(intent, "product_id") ?: ""
        val deviceName = IntentUtils.getStringExtra(intent, "device_name") ?: ""
        // A missing color becomes -1.
        val color =
            IntentUtils.getStringExtra(intent, "product_color")?.toInt() ?: -1
        // A missing or non-numeric id, for example "abc", becomes -1 through toIntOrNull.
        val carouselDressId =
            IntentUtils.getStringExtra(intent, "carousel_dress_id")
                ?.toIntOrNull()
                ?: -1
        // Only fill the model on first creation, not when it survived a configuration change
        if (viewModel?.productId.isNullOrEmpty()) {
            viewModel?.apply {
                this.deviceMacInfo = deviceMacInfo
                this.productId = productId
                this.deviceName = deviceName
                this.productColor = color
                this.carouselDressId = carouselDressId
            }
        }
        // With no address, no connection observer is attached, so the screen does not close on
        // device state.
        if (!TextUtils.isEmpty(deviceMacInfo)) {
            // The whitelisted and non-whitelisted branches attach the same connection observer.
            if (WhitelistUtils.isWhitelisted(WhitelistRepository.getInstance().findConfig(
                    productId, deviceName))
            ) {
                if (viewModel != null) {
                    // Each earphone state is mapped to its connectionState and passed through
                    // LiveDataHelper.mirror. It is observed with this activity as lifecycle owner.
                    LiveDataHelper.mirror(
                        LiveDataHelper.map(
                            EarphoneRepository2.getInstance().getEarphoneState(deviceMacInfo)
                        ) { earphone -> earphone.connectionState }
                    ).observe(this, ::onConnectionStateChange)
                }
            } else if (viewModel != null) {
                LiveDataHelper.mirror(
                    LiveDataHelper.map(
                        EarphoneRepository2.getInstance().getEarphoneState(deviceMacInfo)
                    ) { earphone -> earphone.connectionState }
                ).observe(this, ::onConnectionStateChange)
            }
        }
        // An error state of 0 shows the content. Any other value, for example 1, shows the error
        // layout.
        viewModel?.errorState?.observe(this, ::dealErrorState)
        // This runs after the intent values are copied in, so initialize sees them.
        viewModel?.let { CarouselDressEditViewModel.initialize(it) }
        // On recreation, the fragment manager restores the existing fragment, so the fragment is
        // added only on first creation.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.content, CarouselDressEditFragment()).commit()
    }

    private fun onConnectionStateChange(connectionState: Int) {
        // 2: connected
        if (connectionState != 2) {
            // Any state other than 2 closes the editor at once.
            finish()
        }
    }

    private fun dealErrorState(errorState: Int) {
        setContentVisible(errorState == 0)
    }
}
