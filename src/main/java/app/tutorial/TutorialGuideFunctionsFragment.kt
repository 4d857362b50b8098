/*
 * Shows a preference screen for one earphone's functions, driven by the intent that opened it.
 * onCreate reads the address, product id, device name, colour id and a non-empty function list,
 * and finishes the activity if any is missing. It then pushes these values into an activity-scoped
 * view model and starts a background task whose result is handled on the main executor.
 * onViewCreated installs the toolbar with an up button and widens the margins on large screens.
 * onCreatePreferences inflates the XML and keeps references to its two categories.
 */
package app.tutorial

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import app.earphone.BaseActivity
import app.earphone.PreferenceListFragment
import app.callback.ConsumerDispatch
import app.callback.MultiCallback
import app.async.ThreadUtils
import app.melody.task.TaskSupplier
import com.garberex.appcompat.preference.COUIPreferenceCategory
import com.garberex.appcompat.toolbar.COUIToolbar
import com.heytap.headset.R
import com.oplus.melody.common.util.FoldUtils
import com.oplus.melody.common.util.IntentUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.ui.component.tutorialguide.TutorialGuideFunctionsViewModel
import java.util.concurrent.CompletableFuture

class TutorialGuideFunctionsFragment : PreferenceListFragment() {

    /**
     * These lateinit fields are assigned only after the matching extra passes its check; reading
     * one after onCreate has finished the activity early throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAddress: String
    lateinit var mProductId: String
    lateinit var mDeviceName: String
    lateinit var mColorId: String
    var routeFrom: String? = null

    var viewModel: TutorialGuideFunctionsViewModel? = null

    lateinit var mFunctionList: ArrayList<String>
    var functionAdapter: FeatureContent? = null
    var containerCategory: COUIPreferenceCategory? = null
    var buttonCategory: COUIPreferenceCategory? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.d(TAG, "onCreate")
        // With no host activity there is no intent to read, so setup is skipped entirely.
        val activity = activity ?: return
        val address = IntentUtils.getStringExtra(activity.intent, "device_mac_info")
        if (address.isNullOrEmpty()) {
            LogUtil.w(TAG, "onCreate address is null!")
            activity.finish()
            return
        }
        this.mAddress = address
        val productId = IntentUtils.getStringExtra(activity.intent, "product_id")
        // Unlike the other checks, this one has no return; the rest of setup sits in the else
        // block, so it is skipped all the same.
        if (productId.isNullOrEmpty()) {
            LogUtil.w(TAG, "onCreate productId is null!")
            activity.finish()
        } else {
            this.mProductId = productId
            val deviceName = IntentUtils.getStringExtra(activity.intent, "device_name")
            if (deviceName.isNullOrEmpty()) {
                LogUtil.w(TAG, "onCreate deviceName is null!")
                activity.finish()
                return
            }
            this.mDeviceName = deviceName
            val colorId = IntentUtils.getStringExtra(activity.intent, "product_color")
            if (colorId.isNullOrEmpty()) {
                LogUtil.w(TAG, "onCreate colorId is null!")
                activity.finish()
                return
            }
            this.mColorId = colorId
            this.mFunctionList =
                IntentUtils.getStringArrayListExtra(activity.intent, "route_value") ?: arrayListOf<String>()
            if (mFunctionList.isNullOrEmpty()) {
                LogUtil.w(TAG, "onCreate functionList is null!")
                activity.finish()
                return
            }
            // This extra is optional: it is not checked and may stay null.
            this.routeFrom = IntentUtils.getStringExtra(getActivity()?.intent, "route_from")
            // Scoping the view model to the activity means every fragment of that activity shares
            // one instance, and it survives configuration changes.
            this.viewModel =
                ViewModelProvider(activity)[TutorialGuideFunctionsViewModel::class.java].apply {
                    this.address = mAddress
                    this.productId = mProductId
                    this.deviceName = mDeviceName
                    // The equaliser and spatial audio rows read the whitelist entry by this name.
                    this.productName = mDeviceName
                    this.colorId = mColorId
                    this.functionList = mFunctionList
                }
            // supplyAsync without an executor runs TaskSupplier(this, 3) on the common ForkJoin
            // pool. Its value or exception is then passed through ConsumerDispatch to
            // MultiCallback(this, 6) on the main executor, so the follow-up runs on the main
            // thread.
            CompletableFuture.supplyAsync(TaskSupplier(this, 3))
                .whenCompleteAsync(
                    ConsumerDispatch(MultiCallback(this, 6), 18),
                    ThreadUtils.ThreadHolder.mainExecutor
                )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the whole activity instead of popping back inside it.
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? BaseActivity)?.apply {
            setSupportActionBar(view.findViewById<COUIToolbar>(R.id.toolbar))
            supportActionBar?.apply {
                show()
                setDisplayHomeAsUpEnabled(true)
                setTitle(getString(R.string.melody_ui_earphone_functions))
            }
        }
        listView?.itemAnimator = null
        // The wider page margin is applied to both sides of the list container only on large or
        // unfolded screens; otherwise the layout's own margins stay as they are.
        if (FoldUtils.isLargeScreen(requireActivity()) || FoldUtils.isUnfolded(requireActivity())) {
            (view.findViewById<FrameLayout>(android.R.id.list_container).layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = resources.getDimension(R.dimen.melody_common_uikit_page_margin_with_large_screen).toInt()
                marginEnd = resources.getDimension(R.dimen.melody_common_uikit_page_margin_with_large_screen).toInt()
            }
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        LogUtil.d(TAG, "onCreatePreferences")
        // The keys looked up below must exist in this XML; findPreference returns null for a
        // missing key, which is why both fields are nullable.
        addPreferencesFromResource(R.xml.oplus_tutorial_guide_functions_category)
        containerCategory =
            findPreference<COUIPreferenceCategory>("container_category")
        buttonCategory = findPreference<COUIPreferenceCategory>("button_category")
    }

    companion object {
        private const val TAG = "TutorialGuideFunctionsPreferenceFragment"
    }
}
