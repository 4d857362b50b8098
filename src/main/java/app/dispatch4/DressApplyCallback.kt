/*
 * Reacts to one SPP connection attempt for one dress. While connecting, it swaps the apply and
 * in-use buttons for a progress indicator at 0%. On success for the fragment's current address, it
 * starts the chain applyDress, then PreviewDressFunction, then DressResultConsumer, and stores the
 * resulting future on the view model in place of any earlier one.
 */
package app.dispatch4

import app.async.postValue

import android.text.TextUtils
import android.view.View
import app.channelswitch.DispatchFunction
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.personaldress.PersonalDressDTO
import com.oplus.melody.model.repository.personaldress.PersonalDressRepository
import app.quaverex.RenmeZoConnectSppManager

/**
 * Connection callback used before applying a personal dress: on a successful
 * connection to the current device the dress is applied, otherwise the progress is hidden.
 */
class DressApplyCallback(
    private val fragment: PersonalDressDetailFragment,
    private val data: PersonalDressDTO.PersonalDressData
) : RenmeZoConnectSppManager.ConnectCallback {

    override fun onConnecting() {
        fragment.mApplyProgress.visibility = View.VISIBLE
        fragment.mApplyBtn.visibility = View.GONE
        fragment.mInUseBtn.visibility = View.GONE
        fragment.mApplyProgress.progress = 0
        fragment.mApplyProgress.setText("0%")
    }

    override fun onResult(result: Int, addr: String?) {
        LogUtil.e("PersonalDressDetailFragment", "m_spp_le.directConnectSpp.onConnectResult, addr: $addr, status: $result", null)
        val currentAddr = fragment.mViewModel.address
        // TextUtils.equals treats two nulls as equal; success also requires status 0.
        if (TextUtils.equals(addr, currentAddr) && result == 0) {
            // Evaluated before the apply request is issued, and handed to PreviewDressFunction for
            // the step that runs after applyDress completes.
            val isDressApplied = PersonalDressDetailFragment.checkDressApplied(fragment)
            postValue(fragment.mViewModel.applyState, 0)
            val personalDressRepository = PersonalDressRepository.getInstance()
            val applyFuture = personalDressRepository.applyDress(
                data,
                fragment.mViewModel.productId,
                fragment.mViewModel.resourceId,
                ProgressListener(fragment.mViewModel, 10)
            ).thenCompose(PreviewDressFunction(fragment.mViewModel, data, isDressApplied)::invoke)
                .thenAccept(DressResultConsumer(DispatchFunction(1, fragment.mViewModel, data), 1))

            // An apply already in flight is cancelled with interruption, so only the newest future
            // stays on the view model and is tracked by the fragment.
            val existingFuture = fragment.mViewModel.applyFuture
            if (existingFuture != null) {
                existingFuture.cancel(true)
            }

            val applyFuture2 = applyFuture
            fragment.mViewModel.applyFuture = applyFuture2
            fragment.trackConnection(applyFuture2)
        } else {

            // Any non-zero status or a different address ends here, which restores the UI without
            // starting an apply.
            fragment.hideProgress()

            // These failure statuses also show a message to the user
            if (result == 8 || result == 9 || result == 18) {
                val context = AppContextHolder.context
                com.oplus.melody.common.util.ToastUtil.show(context, context.getString(2131887945))
            }
        }
    }
}
