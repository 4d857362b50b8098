/*
 * Lazy value producer tied to a SectionFileIndex. Mode 0 reads the version of the index's file
 * through VersionUtil, and any other mode returns how many entries its section list holds.
 */
package app.file.sections;

import com.oplus.melody.common.util.SectionInfoList;
import com.oplus.melody.common.util.VersionUtil;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SectionCountFunction implements Function0 {
    public final int mode;
    public final SectionFileIndex owner;

    @Override
    public final Object invoke() {
        SectionFileIndex index = this.owner;
        switch (this.mode) {
            case 0:
                // Reads the owner's file field directly instead of going through a getter.
                return VersionUtil.getVersion(index.file);
            default:
                List<SectionInfoList.SectionInfo> sections = index.getSectionInfoList().getSectionList();
                // A null section list counts as zero sections rather than throwing, e.g. null
                // gives 0 and a three-entry list gives 3.
                return sections != null ? sections.size() : 0;
        }
    }

    public SectionCountFunction(SectionFileIndex sectionFileIndex, int mode) {
        this.mode = mode;
        this.owner = sectionFileIndex;
    }
}
