package com.heytap.nearx.track.internal.storage.data

import lib.sdk.database.orm.annotation.Column
import lib.sdk.database.orm.annotation.Table
import lib.sdk.track.core.storage.data.bean.NetEventBean

/**
 * @Description:事件数据,对应 track_core_all_net 表
 */
@Table(tableName = "track_core_all_net")
internal data class TrackCoreAllNetBean(
    //数据库ID
    override var _id: Long = 0,
    //事件类型
    @Column
    override var eventType: String = "",
    //事件id
    @Column
    override var eventId: String = "",
    //事件时间
    @Column
    override var eventTime: Long = 0,
    //事件数量
    @Column
    override var eventCount: Long = 0,
    // app版本号
    @Column
    override var appVersion: String = "",
    @Column
    override var access: String = "",
    //排序字段id
    @Column
    override var sequenceId: String = "",
    // 上传次数
    @Column
    override var uploadTryCount: Long = 0,
    //事件会话id
    @Column
    override var sessionId: String = "",
    //事件具体信息
    @Column
    override var eventInfo: String = "",
    //事件扩展字段
    @Column
    override var eventExtField: String = ""
) : NetEventBean
