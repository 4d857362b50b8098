/*
 * Describes one row of track_module_ids, pairing a module id with creation and update times as
 * longs that all default to 0.
 */
package com.heytap.nearx.track.internal.storage.data

import sdk.nearx.database.orm.annotation.Column
import sdk.nearx.database.orm.annotation.Table

@Table(tableName = "track_module_ids")
data class ModuleIdData(
    var _id: Long = 0,//表id
    @Column
    var moduleId: Long = 0, //模块id
    @Column
    var createTime: Long = 0, //创建时间
    @Column
    var updateTime: Long = 0 //更新时间
)
