/*
 * Describes one row of the track_module_config table, holding a module's upload address, channel
 * and property strings as Column-marked fields.
 */
package com.heytap.nearx.track.internal.storage.data

import sdk.nearx.database.orm.annotation.Column
import sdk.nearx.database.orm.annotation.Table

@Table(tableName = "track_module_config")
data class ModuleConfig(
    var _id: Long = 0,//表id
    @Column
    var moduleId: Long = -1,//模块id
    @Column
    var url: String = "",//上传地址
    @Column
    var channel: String = "",//渠道号
    @Column
    var headProperty: String = "",//头部基础属性
    @Column
    var eventProperty:String = ""//事件动态属性
)
