/*
 * Holds one collected data record: type, timestamp, content type and content.
 */
package app.datacollect

import com.oplus.melody.common.data.ObjectCopier

data class DataCollectItem(
    val dataType: Int,
    val time: Long,
    val dataContentType: Int,
    val dataContent: String
) : ObjectCopier()
