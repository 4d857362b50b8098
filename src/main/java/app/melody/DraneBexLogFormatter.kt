/*
 * Turns HeadsetTipCleanDTO objects and lists of them into log text. listToString wraps the
 * dtoToString output for each element in brackets, joined by commas. Each DTO becomes braces
 * holding its address, enable flag and time.
 */
package app.melody

import com.oplus.melody.common.util.LogUtil
import com.oplus.melody.model.repository.headsettip.HeadsetTipCleanDTO
import java.text.SimpleDateFormat
import java.util.Locale

object DraneBexLogFormatter {

    /**
     * SimpleDateFormat keeps mutable state, so every format call goes through synchronized on this
     * shared instance.
     */
    val dateFormat = SimpleDateFormat("(yyyy-MM-dd HH:mm:ss.SSS)", Locale.US)

    @JvmStatic
    fun listToString(list: List<HeadsetTipCleanDTO?>?): String {
        // A null list gives "null" and an empty list gives "[]".
        if (list == null) return "null"
        val builder = StringBuilder()
        builder.append("[")
        val size = list.size
        for (index in 0 until size) {
            val dto = list[index]
            builder.append(dtoToString(dto))
            // This adds commas only between elements, so two entries give "[{...},{...}]" with no
            // trailing comma.
            if (index < list.size - 1) {
                builder.append(",")
            }
        }
        return builder.append("]").toString()
    }

    @JvmStatic
    fun dtoToString(dto: HeadsetTipCleanDTO?): String {
        // Null elements print as "null" inside the list.
        if (dto == null) return "null"
        val sb = StringBuilder()
        sb.append("{")
        sb.append("\"address\":")
        // Fields are separated by spaces, not commas.
        sb.append(LogUtil.formatAddress(dto.mAddress)).append(" ")
        sb.append("\"enable\":").append(dto.mEnable).append(" ")
        sb.append("\"time\":").append(synchronized(dateFormat) { dateFormat.format(dto.mTime) })
        sb.append("}")
        return sb.toString()
    }
    
}
