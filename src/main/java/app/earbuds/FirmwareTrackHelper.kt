package app.earbuds

import android.text.TextUtils
import app.dispatch.DispatchRunnable
import functions.FunctionCallback
import app.track.TrackEvent
import app.track2.TrackUtils
import app.util.convert.BundleHelper
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.common.util.WhitelistUtils
import fragment.callbacks.ReportLogger
import java.util.concurrent.ForkJoinPool

/**
 * 固件相关数据统计的封装类
 */
object FirmwareTrackHelper {

    /**
     * 判断是否支持数据统计
     * @param cmd 指令，wakeup/mds/factory_reset 始终支持统计
     * @param dto 白名单配置，为空时始终支持统计
     */
    fun supportTrack(cmd: String?, dto: WhitelistConfigDTO?): Boolean {
        // Whitelist gating applies only with a config and the pall flavor; otherwise tracking is
        // always allowed.
        if (dto != null && "pall".equals(LogUtil.flavorProduct)) {
            if (LogUtil.isLoggable()) {
                val firmwareTrack = dto.getFunction()?.getFirmwareTrack()
                ReportLogger.appendAndLog(StringBuilder("supportTrack, cmd: ").append(cmd).append(", firmwareTrack: ").append(firmwareTrack)
                        .append(", name: "), dto.getName(), "FirmwareTrackHelper", null)
            }
            // These commands are tracked whatever the firmware-track flag says.
            if (TextUtils.equals("wakeup", cmd) || TextUtils.equals("mds", cmd)
                    || TextUtils.equals("factory_reset", cmd)) {
                return true
            }
            // A missing function or firmware-track value is checked as 0.
            return WhitelistUtils.isFlagEnabled(dto.getFunction()?.getFirmwareTrack() ?: 0, false)
        }
        return true
    }

    fun reportAsync(eventName: String, callback: FunctionCallback<*, *>) {
        val event = TrackEvent(eventName, "10610002")
        // Reporting runs on the common ForkJoinPool, so the caller never waits and the report may
        // finish after this returns.
        ForkJoinPool.commonPool().execute(DispatchRunnable(25, callback, event))
    }

    /**
     * 固件连接设备的数据统计
     */
    fun trackFirmwareConnectDevices(earbudsId: String?, earbudsMac: String?, deviceName: String?, model: Int, bleState: Int, currentBin: String?, newestBin: String?, whitelistConfig: WhitelistConfigDTO?) {
        // An empty id or invalid address stops here and nothing is reported.
        if (TextUtils.isEmpty(earbudsId) || !TrackUtils.isValidAddress(earbudsId, earbudsMac)) {
            BundleHelper.logWarning("trackFirmwareConnectDevices, someone is null, earbudsId: ", earbudsId, "FirmwareTrackHelper")
            return
        }
        // A null cmd matches none of the always-tracked commands, so the whitelist flag decides.
        if (!supportTrack(null, whitelistConfig)) {
            BundleHelper.logWarning("trackFirmwareConnectDevices, supportTrack: false, return, earbudsId: ", earbudsId, "FirmwareTrackHelper")
            return
        }
        reportAsync("firmware_connect_devices", DeviceConnectReport(currentBin, newestBin, model, bleState, earbudsId, earbudsMac, deviceName))
    }

    /**
     * 固件触摸点击的数据统计
     */
    fun trackFirmwareTouchClick(model: Int, function: Int, manual: Int, whitelistId: Int, earbudsId: String?, earbudsMac: String?, deviceName: String?) {
        if (TextUtils.isEmpty(earbudsId) || !TrackUtils.isValidAddress(earbudsId, earbudsMac)) {
            BundleHelper.logWarning("trackFirmwareTouchClick, someone is null, earbudsId: ", earbudsId, "FirmwareTrackHelper")
            return
        }
        // Touch clicks skip supportTrack and are reported whenever the id and address pass.
        reportAsync("firmware_touch_click", ClickReport(model, function, whitelistId, manual, earbudsId, earbudsMac, deviceName))
    }
}
