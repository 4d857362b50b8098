/*
 * Gives lazy, cached access to the section data of one file: the file is parsed on first use, and
 * row count, section count and length are each derived once.
 */
package app.file.sections

import com.oplus.melody.common.util.SectionInfoList
import java.io.File

class SectionFileIndex(val index: Int, val file: File) {

    val sectionInfoList: SectionInfoList by lazy { SectionFileReader.readSectionInfoList(file) }

    val rowCount: Int by lazy {
        // Rows are counted in the first section only; with no sections this is 0.
        sectionInfoList.sectionList?.firstOrNull()?.row?.listList?.size ?: 0
    }

    val sectionCount: Int by lazy {
        sectionInfoList.sectionList?.size ?: 0
    }

    val fileLength: Long by lazy { file.length() }

    fun getSection(index: Int): SectionInfoList.SectionInfo? {
        if (index >= 0 && index < sectionCount) {
            val list = sectionInfoList.sectionList
            if (list != null) {
                return list[index]
            }
        }
        return null
    }

    // Recomputed on every access, not cached.
    val totalCompressedSize: Int
        get() = sectionInfoList.sectionList?.sumOf { it.sizeCompress } ?: 0
}
