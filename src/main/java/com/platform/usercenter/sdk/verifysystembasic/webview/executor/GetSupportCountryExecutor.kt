/*
 * Answers the JS call getCountryCallingCode by handing the work to a headless
 * SelectCountryH5ContainerFragment and relaying its fragment result back to the page. handleJsApi
 * copies four request flags into the fragment's arguments, replaces any earlier instance kept
 * under the shared tag, and listens on the activity's fragment manager for the
 * "COUNTRY_CALLBACK_KEY" result. A non-zero code in that result fails the call with its code and
 * message, code 0 is sent as country JSON, and the helper fragment is then removed.
 */
package com.platform.usercenter.sdk.verifysystembasic.webview.executor

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.heytap.webpro.jsapi.BaseJsApiExecutor
import com.heytap.webpro.jsapi.JsApiCallback
import com.heytap.webpro.jsapi.JsApiContext
import com.heytap.webpro.jsapi.JsApiRequest
import com.heytap.webpro.score.JsApiScore
import com.platform.usercenter.sdk.verifysystembasic.data.Country
import com.platform.usercenter.tools.log.UCLogUtil
import org.json.JSONException
import org.json.JSONObject
import annotation.JsApiMethod

@JsApiScore(permissionType = 3, score = 60)
@JsApiMethod(method = "getCountryCallingCode", product = "verify_sys")
class GetSupportCountryExecutor: BaseJsApiExecutor() {

    companion object {
        /**
         * Same string as the fragment's own TAG; it names the helper fragment in the activity's
         * fragment manager so a leftover instance can be found and removed.
         */
        const val TAG = "SelectCountryH5ContainerFragment"
    }

    /**
     * Sends name, language and mobilePrefix as a JSON success, and a JSON error becomes a plain
     * failure. A null country sends nothing.
     */
    private fun setCountryJSCallback(country: Country?, callback: JsApiCallback) {
        if (country != null) {
            val responseJson = JSONObject()
            try {
                responseJson.put("name", country.name)
                responseJson.put("language", country.language)
                responseJson.put("mobilePrefix", country.mobilePrefix)
                invokeSuccess(callback, responseJson)
            } catch (e: JSONException) {
                invokeFailed(callback)
            }
        }
    }

    override fun handleJsApi(
        iUwsFragmentInterface: JsApiContext,
        apiArguments: JsApiRequest,
        callback: JsApiCallback
    ) {
        UCLogUtil.i(TAG, "GetSupportCountryExecutor done setResult ")
        val jsonObject = apiArguments.params
        // Missing keys read as false or an empty string, and all four values go unchanged into the
        // fragment's arguments.
        val isOpenListPage = jsonObject.optBoolean("openCountryListPage")
        val isGetCountryByArea = jsonObject.optBoolean("getCountryByArea")
        val isOpenPageInModal = jsonObject.optBoolean("isLauncherPageInModal")
        val jsArea = jsonObject.optString("jsArea")

        val fragmentManager = iUwsFragmentInterface.getActivity().getSupportFragmentManager()
        val existingFragment = fragmentManager.findFragmentByTag(TAG)
        val fragmentTransaction: androidx.fragment.app.FragmentTransaction
        // Removing an earlier instance in the same transaction as the add keeps only one helper
        // fragment under TAG.
        if (existingFragment != null) {
            fragmentTransaction = fragmentManager.beginTransaction()
            fragmentTransaction.remove(existingFragment)
        } else {
            fragmentTransaction = fragmentManager.beginTransaction()
        }

        val args = Bundle().apply {
            putBoolean("openCountryListPage", isOpenListPage)
            putBoolean("getCountryByArea", isGetCountryByArea)
            putBoolean("isLauncherPageInModal", isOpenPageInModal)
            putString("jsArea", jsArea)
        }


        val newFragment: Fragment = SelectCountryH5ContainerFragment().apply {
            arguments = args
        }

        // Container id 0 adds the fragment without a view. commitAllowingStateLoss still commits
        // after the activity has saved its state, but then the change is not restored.
        fragmentTransaction.add(0, newFragment, TAG)
        fragmentTransaction.commitAllowingStateLoss()

        // Registering again under the same key replaces the previous listener. With the activity
        // as lifecycle owner, a result is delivered only while the activity is at least started.
        fragmentManager.setFragmentResultListener("COUNTRY_CALLBACK_KEY", iUwsFragmentInterface.getActivity()) { _, result ->
            val country: Country? = result.getParcelable("COUNTRY_CALLBACK_KEY")
            val code = result.getInt("code")
            val msg = result.getString("message")
            if (code != 0) {
                invokeFailed(callback, code, msg)
            } else {
                setCountryJSCallback(country, callback)
            }
            // Once the call is answered, the helper fragment is taken out so the next call starts
            // with a fresh one.
            val fragment = fragmentManager.findFragmentByTag(TAG)!!
            if (fragment.isAdded) {
                val removeTransaction = fragmentManager.beginTransaction()
                removeTransaction.remove(fragment)
                removeTransaction.commitAllowingStateLoss()
            }
        }

    }
}
