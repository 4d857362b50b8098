/*
 * Watches Bluetooth events for type-1 tip notices per headset address. When the last recorded
 * tip-clean completion for that address is more than 14 days old, it publishes an enabled
 * HeadsetTipCleanDTO in an observable list. completeTipClean disables that entry and stores the
 * completion time as per-address JSON in preferences; loadTimes reads that record, migrating it
 * from an older key. Both paths copy the current list, find the entry by address and publish the
 * copy. handleMessage exposes the list and the completion call to messenger clients.
 */
package app.tip

import android.os.Message
import androidx.lifecycle.LiveData
import app.async.LiveDataHelper
import app.async.MessengerServerHelper
import app.async.ThreadUtils
import app.bluetooth.BluetoothRepository
import app.melody.DraneBexLogFormatter
import app.service.speech.ObservableValue
import com.oplus.melody.btsdk.api.data.HeadsetTipInfo
import com.oplus.melody.common.helper.MelodyAlivePreferencesHelper
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.common.util.JsonUtils
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.PreferenceUtils
import com.oplus.melody.model.bluetooth.BluetoothReceiveDTO
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO

class TipRepositoryServerImpl : TipRepositoryServer() {
    /**
     * Each change publishes a new ArrayList copy, which holds the same entry objects as before.
     */
    private val tipCleanData = ObservableValue<ArrayList<HeadsetTipCleanDTO>>()
    fun filterBluetoothData(dto: BluetoothReceiveDTO<*>?) {
        // Only event 1048675 is handled here, and the cast below to HeadsetTipInfo depends on this
        // check.
        if (dto != null && dto.eventId == 1048675) {
            val tipInfo = dto.data as HeadsetTipInfo
            LogUtil.debug(TAG, "handTip address:" + LogUtil.maskAddress(tipInfo.address) + " type:" + tipInfo.type)
            if (tipInfo.type == 1) {
                var timesArray =
                    loadTimes(tipInfo.address)
                val curTime = System.currentTimeMillis()
                // Normalises the stored record to exactly one timestamp: the newest old value is
                // kept, or 0 when nothing was stored. For example, [t1, t2, t3] becomes [t3] and
                // null becomes [0].
                if (timesArray == null || timesArray.size != 1) {
                    //只保留最近一次的时间，并写回
                    val newTimesArray = arrayOf(0L)
                    if (timesArray != null) {
                        var oldIndex = timesArray.size - 1
                        var newIndex = newTimesArray.size - 1
                        while (newIndex >= 0 && oldIndex >= 0) {
                            newTimesArray[newIndex] = timesArray[oldIndex]
                            newIndex--
                            oldIndex--
                        }
                    }
                    // Persists the normalised array so later reads get the one-element record.
                    val key: String = MelodyAlivePreferencesHelper.getKey(10, tipInfo.address)
                    MelodyAlivePreferencesHelper.getPreferences()
                        .edit().putString(key, JsonUtils.toJson(newTimesArray)).apply()
                    timesArray = newTimesArray
                }
                // With a stored 0 the gap equals the current epoch time, so a headset with no
                // recorded completion passes the threshold.
                var currentGap = Math.abs(curTime - timesArray[0])
                // 1,209,600,000 ms is 14 days since the last recorded completion.
                if (currentGap > 1209600000L) {
                    val currentList = tipCleanData.getValue()
                    val tipCleanDTOList: ArrayList<HeadsetTipCleanDTO> = ArrayList()
                    if (currentList != null) {
                        tipCleanDTOList.addAll(currentList)
                    }
                    var tipCleanDTO: HeadsetTipCleanDTO? = null
                    // Reuses an existing entry for this address, so repeated events refresh it
                    // instead of adding a duplicate.
                    for (dtoInner in tipCleanDTOList) {
                        if (dtoInner.getAddress() == tipInfo.address) {
                            tipCleanDTO = dtoInner
                            break
                        }
                    }
                    if (tipCleanDTO == null) {
                        tipCleanDTO = HeadsetTipCleanDTO()
                        tipCleanDTOList.add(tipCleanDTO)
                    }
                    tipCleanDTO.mAddress = tipInfo.address
                    tipCleanDTO.mEnable = true
                    tipCleanDTO.mTime = curTime
                    tipCleanData.updateValue(tipCleanDTOList)
                }
                // This is a debug-only trace; the shared dateFormat is formatted only while
                // holding its own monitor, as in completeTipClean.
                if (LogUtil.isDebug()) {
                    val afterMaskAddress = LogUtil.maskAddress(tipInfo.address)
                    val currentTime = synchronized(DraneBexLogFormatter.dateFormat) { DraneBexLogFormatter.dateFormat.format(curTime) }
                    val timesArrayBefore = synchronized(DraneBexLogFormatter.dateFormat) { timesArray.joinToString(", ") { DraneBexLogFormatter.dateFormat.format(it) } }
                    val tipCleanDataString = DraneBexLogFormatter.listToString(tipCleanData.getValue())
                    LogUtil.debug(TAG, "handTipClean address:$afterMaskAddress currentTime:$currentTime currentGap:${currentGap} timesArray:[$timesArrayBefore] \n tipCleanData:$tipCleanDataString")
                }
            }
        }
    }

    /**
     * Runs after tipCleanData is initialised, because Kotlin runs initialisers in declaration
     * order. The forever-observer sends every Bluetooth event to filterBluetoothData on the thread
     * chosen by the token and is not removed in this class.
     */
    init {
        val handleBluetoothDataLiveData =
            BluetoothRepository.getInstance().liveData
        val threadToken = ThreadUtils.notifyDataSerialThread()
        LiveDataHelper.observeForeverOn(handleBluetoothDataLiveData, ::filterBluetoothData, threadToken)
    }
    override fun getTipCleanData(): LiveData<ArrayList<HeadsetTipCleanDTO>> {
        return tipCleanData
    }
    /**
     * Beyond logging, nothing happens unless an enabled entry exists for the address, so a
     * repeated call does not shift the time record again.
     */
    override fun completeTipClean(address: String) {
        val currentList = tipCleanData.getValue()
        val tipCleanDTOList: ArrayList<HeadsetTipCleanDTO> = ArrayList()
        if (currentList != null) {
            tipCleanDTOList.addAll(currentList)
        }
        var tipCleanDTO: HeadsetTipCleanDTO? = null
        for (dto in tipCleanDTOList) {
            if (dto.getAddress() == address) {
                tipCleanDTO = dto
                break
            }
        }
        val curTime = System.currentTimeMillis()
        val afterMaskAddress = LogUtil.maskAddress(address)
        val currentTime = synchronized(DraneBexLogFormatter.dateFormat) { DraneBexLogFormatter.dateFormat.format(curTime) }
        val tipCleanDataString = DraneBexLogFormatter.dtoToString(tipCleanDTO)
        LogUtil.debug(TAG, "completeTipClean $afterMaskAddress currentTime:$currentTime tipCleanDto:$tipCleanDataString")
        if (tipCleanDTO != null && tipCleanDTO.mEnable) {
            tipCleanDTO.setEnable(false)
            tipCleanData.updateValue(tipCleanDTOList)

            //更新时间列表
            val timesArray =
                loadTimes(address)
            if (timesArray != null) {
                // Shifts times left and stores now as the newest: [t1] becomes [now] and [t1, t2]
                // becomes [t2, now].
                for (i in 1 until timesArray.size) {
                    timesArray[i - 1] = timesArray[i]
                }
                timesArray[timesArray.size - 1] = curTime
                val key: String = MelodyAlivePreferencesHelper.getKey(
                    10, address
                )
                MelodyAlivePreferencesHelper.getPreferences()
                    .edit().putString(key, JsonUtils.toJson(timesArray)).apply()
            } else {
                LogUtil.error(TAG, "completeTipClean timesArray error")
            }
        }
    }

    /**
     * Returns true only for the two message codes handled here.
     */
    override fun handleMessage(msg: Message): Boolean {
        val data = msg.getData()
        when (msg.what) {
            // Registers the sender as a listener of tipCleanData through MessengerServerHelper.
            27001 -> {
                MessengerServerHelper.listenWithCallback(
                    msg,
                    tipCleanData,
                    null
                )
                return true
            }
            27002 -> {
                // A missing macAddress is passed as an empty string; the reply after completion
                // carries no payload.
                completeTipClean(
                    data.getString("macAddress") ?: ""
                )
                MessengerServerHelper.reply(msg, null)
                return true
            }
            else -> {
                return false
            }
        }
    }

    companion object {
        private const val TAG = "TipRepositoryServerImpl"
        //读取TIP时间记录，旧的偏好设置中存在时迁移过来
        fun loadTimes(address: String): Array<Long>? {
            val preferences = MelodyAlivePreferencesHelper.getPreferences()
            val key = MelodyAlivePreferencesHelper.getKey(
                10, address
            )
            var responseString = preferences.getString(key, "")
            // Migration runs only when the new key is empty; the old entry is removed after
            // copying, so it moves once.
            if (responseString.isNullOrEmpty()) {
                val context = AppContextHolder.context
                val oldKey = address + "_tip_1_times"
                if (PreferenceUtils.contains(context, oldKey)) {
                    responseString = PreferenceUtils.getString(context, oldKey, "")
                    PreferenceUtils.removeByKey(context, oldKey)
                    preferences.edit()
                        .putString(key, responseString)
                        .apply()
                }
            }
            // Callers treat a null result as no record, and filterBluetoothData then starts from
            // [0].
            return JsonUtils.fromJson(responseString, Array<Long>::class.java)
        }
    }
}
