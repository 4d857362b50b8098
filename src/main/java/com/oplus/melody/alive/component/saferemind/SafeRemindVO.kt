package com.oplus.melody.alive.component.saferemind

import com.oplus.melody.model.repository.earphone.EarphoneDTO

/**
 * One earphone's state as SafeRemindManager reads it. A data class, so that an update equal to the
 * last one of the same address can be skipped.
 *
 * - connected: the connection state is 2 (connected), as EarphoneUtils reads it.
 * - leftEarStatus/rightEarStatus: the ears' EarStatusDTO values (0 when there is no ear status).
 * - bothConnected: connected with a battery level reported for both ears.
 * - needDangerNotification: nothing in the tree reports a danger state, so it is false.
 */
data class SafeRemindVO(
    val address: String?,
    val deviceName: String?,
    val connected: Boolean,
    val leftEarStatus: Int,
    val rightEarStatus: Int,
    val leftEarBatteryLevel: Int,
    val rightEarBatteryLevel: Int,
    val needDangerNotification: Boolean,
    val bothConnected: Boolean,
) {
    constructor(dto: EarphoneDTO) : this(
        dto.macAddress,
        dto.name,
        dto.connectionState == 2,
        dto.earStatus?.leftStatus ?: 0,
        dto.earStatus?.rightStatus ?: 0,
        dto.leftBattery,
        dto.rightBattery,
        false,
        dto.connectionState == 2 && dto.leftBattery > 0 && dto.rightBattery > 0,
    )
}
