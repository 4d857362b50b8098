/*
 * Stores upload statistics for one span from startTime to endTime as a track_account_data row, and
 * implements TrackRecord so it can also be handled as a report record.
 */
package com.heytap.nearx.track.internal.storage.data

import sdk.nearx.database.orm.annotation.Column
import sdk.nearx.database.orm.annotation.Table
import sdk.nearx.track.report.ReportField
import sdk.nearx.track.report.TrackRecord

@Table(tableName = "track_account_data")
data class TrackAccountData(
    var _id: Long = 0,//表id
    @ReportField @Column var startTime: Long = 0,
    @ReportField @Column var endTime: Long = 0,
    @ReportField @Column var postCount: Long = 0, //每次上传个数
    @ReportField @Column var successRequestCount: Long = 0,
    @ReportField @Column var failRequestCount: Long = 0,
    @ReportField @Column var failRequestReason: String = ""
) : TrackRecord
