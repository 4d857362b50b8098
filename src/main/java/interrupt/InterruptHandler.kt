/*
 * Turns Bluetooth receive events into interrupt records and serves them to LiveData observers and
 * messenger clients. The constructor subscribes to BluetoothRepository's receive data.
 * filterBluetoothData keeps only event 1048691 carrying an InterruptInfo and republishes it as an
 * InterruptInfoDTO in interruptData. Messenger clients subscribe with code 33001 and clear the
 * value with 33002.
 */
package interrupt

import android.os.Message
import app.async.MessengerServerHelper
import androidx.lifecycle.Observer
import app.async.observeForeverOn
import app.async.ThreadUtils
import app.bluetooth.BluetoothRepository
import androidx.lifecycle.LiveData
import app.service.speech.ObservableValue
import com.oplus.melody.btsdk.api.data.InterruptInfo
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO
import com.oplus.melody.model.repository.interrupt.InterruptInfoDTO

/**
 * 打断相关业务处理，主要提供：
 * 1. 打断数据观察，方便外部模块注册遵循打断生命周期处理逻辑
 * 2. 清理打断数据，在打断相关逻辑处理完成后，需调用该接口清理打断数据，避免后续界面创建重复响应打断
 */
class InterruptHandler : InterruptHandlerBase() {

    private val interruptData = ObservableValue<InterruptInfoDTO>()

    /**
     * Observation starts in the constructor and runs on the notify-data serial thread, so
     * filterBluetoothData executes there.
     */
    init {
        BluetoothRepository.getInstance().receiveData.observeForeverOn(
            Observer(::filterBluetoothData), ThreadUtils.notifyDataSerialThread())
    }

    private fun filterBluetoothData(bluetoothData: BluetoothReceiveDTO<*>?) {
        if (bluetoothData == null || bluetoothData.eventId != 1048691
            || bluetoothData.data !is InterruptInfo) {
            return
        }

        val data = bluetoothData.data as InterruptInfo
        val interruptInfo = InterruptInfoDTO(data.address, data.interruptType, data.interruptReason)
        interruptData.updateValue(interruptInfo)
    }

    override fun getInterruptInfo(): LiveData<InterruptInfoDTO> = interruptData

    override fun clearInterruptInfo() {
        // Null is the no-interrupt value described in getInterruptInfo's contract.
        interruptData.updateValue(null)
    }

    /**
     * Returns false for any other code, leaving that message unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // 订阅打断信息
            33001 -> MessengerServerHelper.listen(msg, getInterruptInfo())
            // 清除打断信息
            33002 -> {
                clearInterruptInfo()
                // The reply is sent only after clearing, so the caller sees the cleared state.
                MessengerServerHelper.reply(msg, null)
            }
            else -> {
                return false
            }
        }
        return true
    }
}
