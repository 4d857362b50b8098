/*
 * Turns an earphone's reported codec codes into display rows. The init block first puts the codes
 * into a fixed priority order with reOrderList. It then maps each code to a CodecItem that carries
 * its name and marks the row matching the earphone's current codec as selected. Only the LDAC row
 * reads string resources, and its summary depends on a capability flag.
 */
package app.headset.codec

import com.heytap.headset.R
import com.oplus.melody.common.data.ObjectCopier
import com.oplus.melody.common.util.AppContextHolder
import com.oplus.melody.model.repository.earphone.EarphoneDTO
import com.oplus.melody.model.repository.earphone.EarphoneUtils

class CodecListData(earphone: EarphoneDTO) : ObjectCopier() {
    private val selectedCodec = earphone.codecType
    /**
     * This capability check picks which of two summary strings the LDAC row shows.
     */
    private val mSupportOneBringTwo = EarphoneUtils.isSupportCapability(61185, earphone.earCapability)
    val codecList: List<CodecItem>
    init {
        val orderedList = reOrderList(earphone.codecList)
        codecList = orderedList.mapNotNull { codecType ->
            when (codecType) {
                // Rows other than LDAC have empty summary and description, and selected is true
                // only when the code equals the earphone's codecType.
                1 -> CodecItem(codecType, "SBC", "", "", codecType==selectedCodec)
                2 -> CodecItem(codecType, "AAC", "", "", codecType==selectedCodec)
                3 -> {
                    val ctx = AppContextHolder.context
                    val tips = if (!mSupportOneBringTwo) {
                        ctx.getString(R.string.melody_ui_codec_item_title_high_quality_disabled)
                    } else {
                        ctx.getString(R.string.melody_ui_codec_item_title_high_quality_enabled)
                    }
                    val desc = ctx.getString(R.string.melody_ui_codec_item_description_high_quality_enabled_no_switch, "LDAC")
                    CodecItem(codecType, "LDAC", tips, desc, codecType==selectedCodec)
                }
                4 -> CodecItem(codecType, "APTX", "", "", codecType==selectedCodec)
                5 -> CodecItem(codecType, "APTX_HD", "", "", codecType==selectedCodec)
                6 -> CodecItem(codecType, "APTX_ADAPTIVE", "", "", codecType==selectedCodec)
                7 -> CodecItem(codecType, "LHDC", "", "", codecType==selectedCodec)
                // Codes 7 and 8 both give a row titled LHDC, so two LHDC rows appear when both are
                // reported.
                8 -> CodecItem(codecType, "LHDC", "", "", codecType==selectedCodec)
                else -> null
            }
        }
    }

    // Keeps only the codecs the earphone reports, in a fixed display order
    private fun reOrderList(codecList: List<Int>?): List<Int> {
        // A reported list of [1, 3, 2, 2, 9] gives [3, 2, 1], because 9 is dropped and the
        // duplicate collapses. A null list gives an empty result.
        return listOf(8, 7, 3, 6, 5, 4, 2, 1)
            .filter { codecList?.contains(it) == true }
    }
}
