/*
 * Shows a FirmwareUpgradeFragment in the detail container of a toolbar layout and passes it the
 * intent extras that started the activity. onCreate adds the fragment only when no fragment with
 * its tag exists. onStart can add it again, before the activity becomes visible, when the upgrade
 * state, the upgrade type and the connection state call for it. Both paths go through
 * showUpgradeFragment, and the tag string there must match the one used in both lookups.
 */
package com.oplus.melody.ui.component.detail.automaticfirmwareupdate

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import app.zaldario.SettingsCallback
import app.earphone.BaseActivity
import app.firmwareupgrade.FirmwareUpgradeFragment
import app.headset.support.GeneralHelper
import app.model.ModelManager
import com.oplus.melody.R
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.widget.MelodyCompatToolbar

class FirmwareUpgradeActivity : BaseActivity() {
    init {
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { SettingsCallback(this, 16).g(it) }
    }

    fun showUpgradeFragment() {
        val fragmentFactory = supportFragmentManager.fragmentFactory
        val fragment = fragmentFactory.instantiate(classLoader, FirmwareUpgradeFragment::class.java.name)
        // The fragment's arguments are the activity's own extras, so it sees whatever the launcher
        // put in the intent.
        fragment.arguments = intent.extras
        val fragmentManager = supportFragmentManager
        // commitAllowingStateLoss lets this commit run even after state has been saved, such as
        // when called from onStart, but such a transaction can be dropped if the activity is then
        // destroyed and restored.
        GeneralHelper.addFragment(fragmentManager, R.id.detail_container, fragment, "FirmwareUpgradeFragment").commitAllowingStateLoss()
    }

    /** The user agreed to the upgrade (the activity result of SettingsCallback 16): show its page. */
    fun startUpgrade() {
        showUpgradeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.melody_ui_firmware_update_detail)
        applyTopMargin(R.id.scroll_view, true)
        setSupportActionBar(findViewById<MelodyCompatToolbar>(R.id.toolbar))
        val modelManager = ModelManager.getInstance()
        modelManager.isSupported()
        // After recreation the fragment manager restores the earlier fragment, so this check stops
        // a second copy from being added.
        if (supportFragmentManager.findFragmentByTag("FirmwareUpgradeFragment") == null) {
            showUpgradeFragment()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        val fragment = supportFragmentManager.findFragmentByTag("FirmwareUpgradeFragment")
        if (fragment != null) {
            val upgradeFragment = fragment as FirmwareUpgradeFragment
            val address = upgradeFragment.mAddress
            if (address != null) {
                val state = upgradeFragment.mState
                // Reload the upgrade page in state 2 or 3 once the earphone is connected again
                if ((state == 3 || state == 2) &&
                    (upgradeFragment.mViewModel == null || FirmwareUpgradeViewModel.getUpgradeType(address) != 0)
                ) {
                    // With state 3 and a view model present, this is reached only when the upgrade
                    // type is non-zero, so a type of 0 skips the reload.
                    val earphone: EarphoneDTO? = EarphoneRepository2.getInstance().findEarphone(address)
                    if (earphone != null && earphone.connectionState == 2) {
                        showUpgradeFragment()
                    }
                }
            }
        }
        super.onStart()
    }

    companion object {
        @JvmField
        val STABLE = 0
    }
}
