/*
 * Shows a device's name, box serial and MAC address as summaries of three preferences. onCreate
 * reads the name and address from the arguments, looks up the serial through DetailMainViewModel
 * and observes the connection state. onCreatePreferences finds the preferences, and onViewCreated
 * sets up the toolbar and fills in the summaries.
 */
package app.melody.dispatch2

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import app.channelswitch.SwitchCallback
import app.earphone.BaseActivity
import app.earphone.PreferenceListFragment
import app.fragment.LiveDataObserver
import com.garberex.appcompat.preference.COUIPreference
import com.oplus.melody.R
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import kotlin.jvm.internal.FunctionAdapter

class DeviceInfoFragment : PreferenceListFragment() {
    var viewModel: DetailMainViewModel? = null
    var namePreference: COUIPreference? = null
    var macPreference: COUIPreference? = null
    var snPreference: COUIPreference? = null
    /**
     * Stays null unless getEarphone finds a device; it then holds that device's serial, or "NA"
     * when the serial is empty.
     */
    var boxSn: String? = null
    var deviceName: String? = null
    var macAddress: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Without arguments every field stays null, no observer is set up, and all three summaries
        // end up empty.
        val arguments: Bundle = arguments ?: return
        macAddress = arguments.getString("device_mac_info")
        deviceName = arguments.getString("device_name")
        // checkBluetoothAddress accepts only the uppercase form, such as "00:11:22:AA:BB:CC", so a
        // lowercase or null address stops here, as does an empty name.
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress) || TextUtils.isEmpty(deviceName)) {
            LogUtil.warn("DeviceInfoFragment", "addr is not match or productName is null, return")
            return
        }
        // The fragment's store and default factory, under the default key, so this is the
        // instance that any plain get() in this fragment shares.
        val detailMainViewModel = ViewModelProvider(this).get(DetailMainViewModel::class.java)
        this.viewModel = detailMainViewModel
        val earphone = detailMainViewModel.getEarphone(macAddress!!)
        if (earphone != null) {
            boxSn = earphone.getBoxSn()
            if (TextUtils.isEmpty(earphone.getBoxSn())) {
                boxSn = "NA"
            }
        }
        // Observes with this fragment as lifecycle owner; each value goes through FunctionObserver
        // to SwitchCallback(this, 1).
        this.viewModel?.observeConnectionState(macAddress!!)
            ?.observe(this, FunctionObserver(SwitchCallback(this, 1)))
        // Needed for onOptionsItemSelected to receive the home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        var view = super.onCreateView(layoutInflater, viewGroup, bundle)
        val recyclerView = this.listView
        recyclerView?.setNestedScrollingEnabled(true)
        return view
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Home finishes the hosting activity, but the item is still passed to super and its result
        // returned.
        if (menuItem.itemId == android.R.id.home) {
            LogUtil.debug("DeviceInfoFragment", "onOptionsItemSelected home")
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // This is app.earphone's BaseActivity; with any other host the toolbar and action bar are
        // left alone.
        val baseActivity: BaseActivity? = getActivity() as? BaseActivity
        if (baseActivity != null) {
            baseActivity.setSupportActionBar(view.findViewById<Toolbar>(R.id.toolbar))
            val actionBar = baseActivity.supportActionBar
            if (actionBar != null) {
                actionBar.show()
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setTitle(R.string.melody_common_uikit_empty)
            }
        }
        LogUtil.debug("DeviceInfoFragment", "initData, addr: " + LogUtil.maskAddress(macAddress) + ", name: " +
            LogUtil.maskName(deviceName) + ", sn: " + LogUtil.maskSerial(boxSn))
        val namePreference: COUIPreference? = this.namePreference
        namePreference?.setSummary(deviceName)
        val snPreference: COUIPreference? = this.snPreference
        snPreference?.setSummary(boxSn)
        val macPreference: COUIPreference? = this.macPreference
        macPreference?.setSummary(macAddress)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.melody_common_earphone_device_info)
        // Keys must match the XML resource: a missing key gives null and an unset summary, while
        // another preference type fails the cast.
        this.namePreference = findPreference<Preference>("pref_device_name_key") as COUIPreference?
        this.snPreference = findPreference<Preference>("pref_device_sn_key") as COUIPreference?
        this.macPreference = findPreference<Preference>("pref_device_mac_key") as COUIPreference?
    }

    /**
     * Equality and hash come from the wrapped callback, so two wrappers around equal callbacks
     * compare equal.
     */
    class FunctionObserver(val callback: SwitchCallback) : LiveDataObserver<Any?>, FunctionAdapter {
        override fun equals(obj: Any?): Boolean {
            return if (obj !is LiveDataObserver<*> || obj !is FunctionAdapter) false else getFunctionDelegate() == (obj as FunctionAdapter).getFunctionDelegate()
        }

        override fun getFunctionDelegate(): Function<*> = this.callback

        override fun hashCode(): Int = getFunctionDelegate().hashCode()

        override fun onChanged(t: Any?) {
            this.callback.invoke(t)
        }
    }
}
