/*
 * Stateless helpers for noise reduction modes. They map a mode type to a title string, find the
 * mode type behind a protocol index in a two-level mode list, and test whether a mode or its
 * direct children have a given type. One helper stores a chosen mode in the background. The
 * lookups search only one level of childrenMode.
 */
package app.noisereduction2

import com.oplus.melody.common.util.CollectionUtils
import android.content.Context
import app.devicecard.DeviceTask
import app.playtone.CallbackFunction
import com.oplus.melody.R
import com.oplus.melody.common.data.WhitelistConfigDTO
import com.oplus.melody.model.db.DbOperationFunction
import com.oplus.melody.model.repository.zenmode.ZenModeResultFunction
import java.util.concurrent.CompletableFuture

public object NoiseReductionUtils {

    /**
     * Only types 7, 4, 8 and 3 have a title; any other type, a null type or a null context gives
     * null.
     */
    public fun getModeTitle(context: Context?, type: Int?): String? {
        if (context == null) {
            return null
        }
        if (type != null && type == 7) {
            return context.getString(R.string.melody_ui_mode_noise_reduction_intelligent)
        }
        if (type != null && type == 4) {
            return context.getString(R.string.melody_ui_land_mode)
        }
        if (type != null && type == 8) {
            return context.getString(R.string.melody_ui_mode_noise_reduction_special)
        }
        if (type != null && type == 3) {
            return context.getString(R.string.melody_ui_high_mode)
        }
        return null
    }

    /**
     * Returns 1 for index -1, a null or empty list, or an index that is not found. A parent's own
     * index is checked before its children. For example, index 5 in [P: index 0, child C with
     * index 5 and type 4] returns 4.
     */
    public fun getModeTypeByIndex(index: Int, list: List<WhitelistConfigDTO.NoiseReductionMode?>?): Int {
        if (index == -1) {
            return 1
        }
        if (list != null && !CollectionUtils.isEmpty(list)) {
            for (mode in list) {
                if (mode == null) {
                    continue
                }
                if (mode.protocolIndex == index) {
                    return mode.modeType
                }
                for (child in mode.childrenMode ?: emptyList<WhitelistConfigDTO.NoiseReductionMode>()) {
                    if (child.protocolIndex == index) {
                        return child.modeType
                    }
                }
            }
            return 1
        }
        return 1
    }

    /**
     * Matches the mode itself or any direct child; grandchildren are not searched.
     */
    public fun containsModeType(mode: WhitelistConfigDTO.NoiseReductionMode?, modeType: Int): Boolean {
        if (mode == null) {
            return false
        }
        if (mode.modeType == modeType) {
            return true
        }
        val children = mode.childrenMode ?: emptyList<WhitelistConfigDTO.NoiseReductionMode>()
        for (child in children) {
            if (child.modeType == modeType) {
                return true
            }
        }
        return false
    }

    /**
     * Does nothing without an address. Otherwise DeviceTask runs on the common ForkJoinPool, its
     * result passes through CallbackFunction wrapping DbOperationFunction with mode and property,
     * and a failure goes to ZenModeResultFunction. The future is not returned, so callers cannot
     * wait for the outcome.
     */
    public fun saveNoiseReductionMode(mode: Int, address: String?, property: String?) {
        if (address == null) {
            return
        }
        CompletableFuture
            .supplyAsync(DeviceTask(address, 2))
            .thenApply(CallbackFunction(
                DbOperationFunction(mode, property, 1),
                23
            ))
            .exceptionally { ZenModeResultFunction(13).apply(it) }
    }
}
