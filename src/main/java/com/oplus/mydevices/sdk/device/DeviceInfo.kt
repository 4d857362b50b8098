package com.oplus.mydevices.sdk.device

import androidx.annotation.Keep

/**
 * One device card: the device, its connection, batteries and use state, the media shown on the
 * card and what tapping it opens. The fields follow the order in which the card's provider
 * stores them; a card is kept as its JSON.
 */
@Keep
data class DeviceInfo(
    val deviceId: String,
    val macAddress: String,
    val modelId: String,
    var name: String,
    val deviceType: DeviceType,
    var deviceSecondaryType: Int?,
    var connection: Connection?,
    val batteryInfoList: ArrayList<BatteryInfo>,
    var useState: UseState,
    var isTop: Boolean,
    var sortIndex: Int,
    var extraInfo: String?,
    var feature: Int,
    var bindTime: Long,
    var sourceType: Int,
    var iconUrl: String,
    var videoUrl: String,
    var unreadCount: Int,
    var updateTime: Long,
    var shadowDeviceList: List<*>?,
    var productLinks: List<*>?,
    var linkageVersion: Int,
    var autoSwitch: Boolean,
    var mConnectState: ConnectState,
    var groupId: String?,
    var groupName: String?,
    var position: Int,
    var imageUri: String?,
    var deepLink: String?,
    var deviceStatus: Int,
    var createTime: Long,
    var supportFota: Boolean,
    var supportMultiConnect: Boolean,
    var relatedDeviceId: String?,
    var supportRelatedDevice: Boolean,
    var actionMenus: ArrayList<ActionMenu>?,
    var batteryValues: ArrayList<Int>?,
) {
    /** A card of the older form, without the secondary type and the group name. */
    constructor(
        deviceId: String, macAddress: String, modelId: String, name: String, deviceType: DeviceType,
        connection: Connection?, batteryInfoList: ArrayList<BatteryInfo>, useState: UseState,
        isTop: Boolean, sortIndex: Int, extraInfo: String?, feature: Int, bindTime: Long,
        sourceType: Int, iconUrl: String, videoUrl: String, unreadCount: Int, updateTime: Long,
        shadowDeviceList: List<*>?, productLinks: List<*>?, linkageVersion: Int, autoSwitch: Boolean,
        mConnectState: ConnectState, groupId: String?, position: Int, imageUri: String?,
        deepLink: String?, deviceStatus: Int, createTime: Long, supportFota: Boolean,
        supportMultiConnect: Boolean, relatedDeviceId: String?, supportRelatedDevice: Boolean,
        actionMenus: ArrayList<ActionMenu>?, batteryValues: ArrayList<Int>?,
    ) : this(
        deviceId, macAddress, modelId, name, deviceType, null, connection, batteryInfoList, useState,
        isTop, sortIndex, extraInfo, feature, bindTime, sourceType, iconUrl, videoUrl, unreadCount,
        updateTime, shadowDeviceList, productLinks, linkageVersion, autoSwitch, mConnectState, groupId,
        null, position, imageUri, deepLink, deviceStatus, createTime, supportFota, supportMultiConnect,
        relatedDeviceId, supportRelatedDevice, actionMenus, batteryValues,
    )

    /** The drawable shown when the card has no image. */
    var mDeviceIcon: Int = 0

    /** The authority of the provider that serves this card. */
    var mAuthority: String? = null

    /** The shortcuts shown on the card. */
    var shortcuts: List<ShortcutMenu>? = null

    /** The switches shown on the card. */
    var switchMenuList: List<SwitchMenu>? = null
}
