/*
 * Shows the battery state of the device chosen in the detail view model, pushing each earphone
 * state update into a status info view. Call observeData once the view model has a device address.
 * It wraps the repository stream and registers an observer tied to the lifecycle owner.
 * onEarphoneChanged picks the fitting view from statusInfoViews and chooses which battery fields
 * to pass, based on the device type and current device.
 */
package app.battery3

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.async.LiveDataHelper
import com.oplus.melody.R
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneRepository2
import com.oplus.melody.ui.component.detail.DetailMainViewModel
import com.oplus.melody.ui.widget.MelodyStatusInfoView
import com.oplus.melody.ui.widget.MelodyStatusInfoViews
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.FunctionAdapter

/**
 * The non-null view properties reject a missing id, so the given view must contain both the status
 * info container and the battery text view.
 */
public class NameAndBatteryInfoItem(
    val lifecycleOwner: LifecycleOwner,
    @JvmField val viewModel: DetailMainViewModel,
    view: View
) {

    @JvmField
    val statusInfoViews: MelodyStatusInfoViews = view.findViewById(R.id.status_info_views)
    @JvmField
    var pendingFuture: CompletableFuture<Boolean>? = null
    val batteryView: TextView = view.findViewById(R.id.trendy_battery_view)
    /**
     * The device name view. None of the detail layouts has one, so it stays null and
     * DetailResultConsumer's null check skips the alias name.
     */
    @JvmField
    var nameText: TextView? = null

    /**
     * Returns without observing when the address is null or empty, so the views keep their current
     * state. Because the observer is bound to lifecycleOwner, updates arrive only while that owner
     * is active.
     */
    public fun observeData() {
        if (TextUtils.isEmpty(viewModel.deviceAddress)) {
            LogUtil.warn("NameAndBatteryInfoItem", "observeData address is empty!")
            return
        }
        val address = viewModel.deviceAddress
        val earphoneDto = LiveDataHelper.mapOnMain(
            EarphoneRepository2.getInstance().getEarphoneState(address),
            androidx.arch.core.util.Function<EarphoneDTO, EarphoneDTO> { it }
        )
        val liveDataMirror = LiveDataHelper.mirrorLiveData(earphoneDto)
        liveDataMirror.observe(lifecycleOwner, BatteryInfoObserver { dto: EarphoneDTO? -> onEarphoneChanged(dto) })
    }

    /**
     * A null state hides the container and any matched view. A non-null state shows the container,
     * even when no fitting view is found and nothing else changes.
     */
    private fun onEarphoneChanged(earphoneDto: EarphoneDTO?) {
        LogUtil.debug("NameAndBatteryInfoItem", "observeData earphoneDTO:$earphoneDto earbudsBatteryView:${statusInfoViews}")
        val batteryView: MelodyStatusInfoView? = statusInfoViews.findFitView(earphoneDto)
        if (earphoneDto == null) {
            batteryView?.setVisibility(View.GONE)
            statusInfoViews.setVisibility(View.GONE)
            return
        }
        statusInfoViews.setVisibility(View.VISIBLE)
        if (batteryView == null) {
            return
        }
        // The earphones report each part's level and charging; they report no quick or fast
        // charging, so those flags stay off.
        var quickCharge = false
        val devType = earphoneDto.getDevType()
        val curDevice = earphoneDto.getCurDevice()
        val batIdLeft = earphoneDto.leftBattery
        val chargeLeft = earphoneDto.isLeftCharging
        val batIdRight = earphoneDto.rightBattery
        val chargeRight = earphoneDto.isRightCharging
        val batIdBox = earphoneDto.boxBattery
        val chargeBox = earphoneDto.isBoxCharging
        // Types 1, 7, 8, 16 and 17 always take the full left, right and box call below, whatever
        // curDevice is. For other types, 32 or 64 with curDevice 1 shows only the left values, and
        // any type with curDevice 0 shows all three parts. Anything else hides the view. For
        // example, devType 64 with curDevice 0 reaches the three-part branch.
        if (!(1 == devType || 8 == devType || 17 == devType || 16 == devType || 7 == devType)) {
            if ((64 == devType || 32 == devType) && curDevice == 1) {
                batteryView.setBatteryInfo(devType, batIdLeft, chargeLeft)
                batteryView.visibility = View.VISIBLE
                return
            } else if (curDevice == 0) {
                batteryView.setBatteryInfo(devType, batIdLeft, chargeLeft, batIdRight, chargeRight, batIdBox, chargeBox)
                batteryView.visibility = View.VISIBLE
                return
            } else {
                batteryView.visibility = View.GONE
                return
            }
        }
        var isSupportCommFastCharge = false
        LogUtil.debug(
            "NameAndBatteryInfoItem",
            "observeData isSupportFastCharge:$isSupportCommFastCharge " +
                    "isQuickCharge:$quickCharge"
        )
        // Both flags start false, so the else branch runs and setBatteryInfo gets false for all
        // three trailing flag arguments.
        if (quickCharge) {
            quickCharge = false
            isSupportCommFastCharge = true
        } else {
            quickCharge = isSupportCommFastCharge
            isSupportCommFastCharge = false
        }
        batteryView.setBatteryInfo(
            devType, batIdLeft, chargeLeft, batIdRight, chargeRight,
            batIdBox, chargeBox, isSupportCommFastCharge, false, quickCharge
        )
        batteryView.visibility = View.VISIBLE
    }

    /**
     * Adapts a Kotlin function to a LiveData observer. Equality and hash code come from the
     * wrapped function, so two wrappers around the same function compare equal.
     */
    private class BatteryInfoObserver(private val function: (EarphoneDTO?) -> Unit) :
        Observer<EarphoneDTO?>,
        FunctionAdapter {

        override fun onChanged(value: EarphoneDTO?) {
            function(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            return if (other != null && other is Observer<*> && other is FunctionAdapter) {
                functionDelegate == other.functionDelegate
            } else false
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }

}
