/*
 * Shows a guide screen with a brand picker, backed by a KeepAliveGuideViewModel. onCreateView
 * wires the picker's click listener and the guideInfo and brandNames observers, sets the current
 * brand from the device, copies the full brand list into the view model and publishes a
 * brand-to-display-name map to brandNames. onDestroy dismisses the brand bottom sheet if it is
 * showing.
 */
package keepalive.guide

import com.oplus.melody.R
import android.os.Build
import android.os.Bundle
import java.util.Locale
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.channelswitch.CallbackDispatcher
import app.dispatch4.SwitchLambda
import app.earphone.BaseFragment
import app.melody.SecurityCheck
import app.melody.dispatch.ClickListener
import com.garberex.appcompat.panel.COUIListBottomSheetDialog
import com.heytap.headset.component.keepaliveguide.KeepAliveGuideViewModel
import com.oplus.melody.ui.widget.MelodyJumpPreference
import kotlin.jvm.internal.FunctionAdapter

/**
 * 后台保活引导主界面
 */
class KeepAliveGuideFragment : BaseFragment() {

    lateinit var viewModel: KeepAliveGuideViewModel
    lateinit var brandSelectPref: MelodyJumpPreference
    lateinit var brandSelectLayout: LinearLayoutCompat
    var brandSheetDialog: COUIListBottomSheetDialog? = null
    @JvmField
    val brandMap = LinkedHashMap<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = requireActivity()
        // Scoped to the activity, so other fragments of that activity get the same view model
        // instance.
        viewModel = ViewModelProvider(
            activity.viewModelStore,
            activity.defaultViewModelProviderFactory
        )[KeepAliveGuideViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.melody_ui_fragment_keep_alive_guide, container, false)
        // Without a context the bare layout is returned and none of the lateinit views or
        // observers are set up.
        val context = getContext() ?: return view
        
        brandSelectPref = view.findViewById(R.id.fragment_keep_alive_guide_brand_select)
        brandSelectPref.setBackgroundType(0)
        brandSelectPref.setOnClickListener(ClickListener(4, this, context))
        brandSelectLayout = view.findViewById(R.id.fragment_keep_alive_guide_brand_select_layout)

        viewModel.guideInfo.observe(viewLifecycleOwner, FunctionObserver(SwitchLambda(21, this, context)::invoke))
        viewModel.brandNames.observe(viewLifecycleOwner, FunctionObserver(CallbackDispatcher(this, 28)::invoke))

        // Lowercased with the root locale so the brand string does not depend on the user's
        // language; a null brand becomes other.
        val deviceBrand = Build.BRAND?.lowercase(Locale.ROOT) ?: "other"
        viewModel.currentBrand = deviceBrand
        viewModel.refresh()
        
        val availableBrands = viewModel.brandList
        // Cleared before adding so repeated onCreateView calls do not duplicate entries.
        availableBrands.clear()
        availableBrands.addAll(viewModel.allBrands)
        viewModel.refresh()
        
        if (availableBrands.isNotEmpty()) {
            val brandsToDisplay = LinkedHashMap<String?, String>()
            // Entries missing a brand or a name are skipped; a repeated brand keeps its first
            // position in the map but takes the last name.
            for (brandConfig in availableBrands) {
                if (!brandConfig.brand.isNullOrEmpty() && !brandConfig.brandName.isNullOrEmpty()) {
                    brandsToDisplay[brandConfig.brand] = brandConfig.brandName!!
                }
            }
            // Assigning the value notifies the brandNames observer registered above; an empty
            // brand list leaves brandNames unchanged.
            viewModel.brandNames.value = brandsToDisplay
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (brandSheetDialog?.isShowing == true) {
            brandSheetDialog?.dismiss()
        }
    }

    /**
     * 实现了[Observer]和[FunctionAdapter]转发接口的数据观察者代理类
     */
    private class FunctionObserver(private val delegate: (Any?) -> Unit) : Observer<Any?>,
            FunctionAdapter {
        override fun onChanged(value: Any?) {
            delegate.invoke(value)
        }

        /**
         * Equal to any observer that also exposes an equal function delegate, with hashCode taken
         * from the same delegate, so two wrappers of one function compare equal.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else {
                false
            }
        }

        override fun getFunctionDelegate(): Function<*> = delegate

        override fun hashCode(): Int = getFunctionDelegate().hashCode()
    }
}
