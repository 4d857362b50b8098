/*
 * Resolves a country for the JS bridge without showing a view of its own and publishes it to the
 * parent fragment manager under "COUNTRY_CALLBACK_KEY". onCreate injects the activity-scoped view
 * model, reads the four arguments set by GetSupportCountryExecutor and registers the
 * activity-result launcher. onResume then runs the chosen task once: it either looks the country
 * up by area through DefaultCountryLoader or opens CountryActivity for the user to pick one. Every
 * outcome goes through setFragmentResult, which packs the country, a code (0 on success) and a
 * message into one bundle. isLaunch is saved with the instance state so that a recreated fragment
 * does not start the task again.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.platform.usercenter.basic.core.mvvm.Status
import com.platform.usercenter.country.DefaultCountryLoader
import com.platform.usercenter.country.ui.CountryActivity
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.device.UCDeviceInfoUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.os.UCRuntimeEnvironment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import javax.inject.Inject
import javax.inject.Provider
import org.json.JSONObject

class SelectCountryH5ContainerFragment : Fragment() {

    companion object {
        const val TAG = "SelectCountryH5ContainerFragment"

        /** The country given when none is found; the server's default replaces it once a list has come. */
        private var DEFAULT_COUNTRY = com.platform.usercenter.sdk.verifysystembasic.data.Country(
            DefaultCountryLoader.DEFAULT_COUNTRY.name, DefaultCountryLoader.DEFAULT_COUNTRY.language,
            DefaultCountryLoader.DEFAULT_COUNTRY.mobilePrefix)

        /**
         * Runs as the DefaultCountryLoader callback. A null country falls back to the loader's
         * default, and the bean's fields are copied into the bridge's Country and published with
         * code 0.
         */
        private fun onCountryLoaded(fragment: SelectCountryH5ContainerFragment, country: com.platform.usercenter.country.bean.Country?) {
            var c: com.platform.usercenter.country.bean.Country? =country
            if (c == null) {
                c = DefaultCountryLoader.DEFAULT_COUNTRY
            }
            fragment.setFragmentResult(com.platform.usercenter.sdk.verifysystembasic.data.Country(c!!.name, c.language, c.mobilePrefix))
        }

        /**
         * Publishes only when the returned intent carries a country name, so a cancelled or empty
         * result publishes nothing. The COUNTRY_CODE extra becomes the mobilePrefix.
         */
        private fun handleActivityResult(fragment: SelectCountryH5ContainerFragment, result: ActivityResult) {
            val data = result.data
            if (data?.getStringExtra(CountryActivity.COUNTRY_NAME) != null) {
                val name = data.getStringExtra(CountryActivity.COUNTRY_NAME)
                val language = data.getStringExtra(CountryActivity.COUNTRY_LANGUAGE)
                val prefix = data.getStringExtra(CountryActivity.COUNTRY_CODE)
                fragment.setFragmentResult(com.platform.usercenter.sdk.verifysystembasic.data.Country(name, language, prefix))
            }
        }
    }

    /**
     * Shared with the activity through the activity-scoped provider, and left uninitialized when
     * onCreate returns early.
     */
    private lateinit var mViewModel: VerifySysBasicViewModel
    /**
     * 打开国家码选择列表页
     */
    private var isOpenListPage = false

    /**
     * 根据地区获取prefix
     */
    private var isGetCountryByArea: Boolean = false

    /**
     * 是否启动，防止重复添加
     */
    private var isLaunch = false

    /**
     * Copied from the arguments. isOpenPageInModal also chooses the modal extra and the slide
     * animation used for CountryActivity.
     */
    private var isOpenPageInModal: Boolean = false
    private var jsArea: String? = null

    /**
     * Activity回调
     */
    private var mActivityLauncher: ActivityResultLauncher<Intent>? = null

    @Inject
    @JvmField
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        // If VerifySystemAppInject is not initialized, injection, argument reading and launcher
        // registration are all skipped. onResume can then still run an area lookup, but it cannot
        // open the list page because mActivityLauncher stays null.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i(TAG, "mHastInit = false")
            super.onCreate(savedInstanceState)
            return
        }

        VerifySystemAppInject.getInstance().provideVerifySystemBasicComponentFactory().create().inject(this)
        mViewModel = ViewModelProvider(requireActivity(), mFactoryProvider!!.get()).get(VerifySysBasicViewModel::class.java)
        super.onCreate(savedInstanceState)


        if (savedInstanceState != null) {
            isLaunch = savedInstanceState.getBoolean("IS_LAUNCH_KEY", false)
        }

        if (arguments != null) {
            isOpenListPage = requireArguments().getBoolean("openCountryListPage")
            isGetCountryByArea = requireArguments().getBoolean("getCountryByArea")
            isOpenPageInModal = requireArguments().getBoolean("isLauncherPageInModal")
            jsArea = requireArguments().getString("jsArea")
        }
        /**
         * Activity回调
         */
        mActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            handleActivityResult(this@SelectCountryH5ContainerFragment, result)
        }
    }


    override fun onResume() {
        super.onResume()
        UCLogUtil.i(TAG, "$isGetCountryByArea,$isOpenListPage,$isLaunch")
        // Area lookup wins when both flags are set. With neither flag set, nothing runs and no
        // result is ever published.
        if (!isLaunch) {
            isLaunch = true
            if (isGetCountryByArea) {
                getCountry(jsArea)
            } else if (isOpenListPage) {
                startSelectCountryCodePage()
            }
        }
    }

    /**
     * The "CN" default applies only when the method is called without an argument. onResume passes
     * jsArea as given, so the value may be null or empty. When UCRuntimeEnvironment.sIsExp is
     * true, the device's current region replaces the page's area.
     */
    private fun getCountry(area: String? = "CN") {
        //区域信息
        var curRegion = area
        if (UCRuntimeEnvironment.sIsExp) {
            curRegion = UCDeviceInfoUtil.getCurRegion()
        }
        DefaultCountryLoader.getCountryByArea(curRegion) { country ->
            onCountryLoaded(this, country)
        }
    }


    /**
     * Resolves curRegion against the server country list. Null data returns the current default
     * untouched. If the data has a name, a code and a calling code that are all non-empty, they
     * first replace the shared default for every later call. An empty region, no match, or any
     * exception while reading the list returns that default.
     */
    private fun getCountryByArea(curRegion:String?, data: CountriesInfoResult?): com.platform.usercenter.sdk.verifysystembasic.data.Country {
        if (data == null) {
            return DEFAULT_COUNTRY
        } else if (!TextUtils.isEmpty(data.defaultCountryCallingCode) && !TextUtils.isEmpty(data.defaultCountryCode) && !TextUtils.isEmpty(
                data.defaultCountryName
            )
        ) {
            val country = com.platform.usercenter.sdk.verifysystembasic.data.Country(data.defaultCountryName, data.defaultCountryCode, data.defaultCountryCallingCode)
            DEFAULT_COUNTRY = country
        }

        return if (TextUtils.isEmpty(curRegion)) {
            DEFAULT_COUNTRY
        } else {
            try {
                // countryList must be a map from group keys to arrays of objects with countryCode,
                // countryCallingCode and countryName. Any other shape throws and lands in the
                // catch.
                val map: Map<*, *> = data.countryList as Map<*, *>
                val jsonObject = map.let { JSONObject(it) }
                val it: Iterator<*> = jsonObject.keys()
                while (true) {
                    while (it.hasNext()) {
                        val key = it.next() as String
                        val jsonArray = jsonObject.getJSONArray(key)
                        val l = jsonArray.length()
                        for (i in 0 until l) {
                            val jsonObjectOne = jsonArray.getJSONObject(i)
                            val countrySelectBeanTwo: String = jsonObjectOne.getString("countryCode")
                            // Matching ignores case and the first hit wins: a region of "gb"
                            // matches an entry whose countryCode is "GB" and returns
                            // Country(countryName, "GB", countryCallingCode).
                            if (curRegion.equals(countrySelectBeanTwo, true)) {
                                val callCode: String = jsonObjectOne.getString("countryCallingCode")
                                val countryName: String = jsonObjectOne.getString("countryName")
                                return com.platform.usercenter.sdk.verifysystembasic.data.Country(countryName, countrySelectBeanTwo, callCode)
                            }
                        }
                    }
                    break
                }
                DEFAULT_COUNTRY
            } catch (e: Exception) {
                e.printStackTrace()
                UCLogUtil.e(e)
                DEFAULT_COUNTRY
            }
        }
    }

    private fun getCountryCodeByArea(curRegion: String?) {
        // Observed with the activity as owner, so every SUCCESS or ERROR emission publishes a
        // fresh result. ERROR still resolves a country from whatever data came with it, but it
        // passes the error code and message. Other statuses are ignored.
        mViewModel.queryCountryInfo().observe(requireActivity()) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    UCLogUtil.i(TAG, "invokeSuccess")
                    setFragmentResult(getCountryByArea(curRegion, resource.data))
                }
                Status.ERROR -> {
                    UCLogUtil.i(TAG, "invokeFail")
                    setFragmentResult(getCountryByArea(curRegion, resource.data), resource.code, resource.message)
                }
                else -> {}
            }
        }
    }


    /**
     * Bundle keys must match what GetSupportCountryExecutor reads: the country under
     * "COUNTRY_CALLBACK_KEY", plus "code" and "message". parentFragmentManager throws when the
     * fragment is not attached. That case is only logged, so no result is published.
     */
    private fun setFragmentResult(country: com.platform.usercenter.sdk.verifysystembasic.data.Country?, code: Int = 0, msg: String? = "") {
        val bundle = Bundle().apply {
            putParcelable("COUNTRY_CALLBACK_KEY", country)
            putInt("code", code)
            putString("message", msg)
        }
        try {
            parentFragmentManager.setFragmentResult("COUNTRY_CALLBACK_KEY", bundle)
        } catch (e: Exception) {
            UCLogUtil.e(TAG, "getParentFragmentManager() is null")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("IS_LAUNCH_KEY", isLaunch)
    }

    /**
     * 跳转区号列表页面
     */
    private fun startSelectCountryCodePage() {
        // With no registered launcher nothing is opened, yet the modal transition below still
        // runs.
        mActivityLauncher?.let {
            val intent = Intent(this.requireContext(), CountryActivity::class.java)
            intent.putExtra("EXTRA_OPEN_IN_MODAL", isOpenPageInModal)
            it.launch(intent)
        }
        // Overriding the activity's pending transition right after launch gives the list page a
        // slide-up enter and a slide-down exit when it is shown as a modal.
        if (isOpenPageInModal) {
            requireActivity().overridePendingTransition(R.anim.coui_push_up_enter_activitydialog, R.anim.coui_push_down_exit_activitydialog)
        }
    }

}
