/*
 * Lazy value producer tied to a SectionFileIndex. Mode 0 returns the protocol version from the
 * index's section list, and any other mode returns the MD5 digest of the index's file.
 */
package app.file.sections;

import com.oplus.melody.common.util.FileCopyUtils;
import com.oplus.melody.common.util.SectionInfoList;

import kotlin.jvm.functions.Function0;

public final class ProtocolDigestFunction implements Function0 {
    public final int mode;
    public final SectionFileIndex owner;

    @Override
    public final Object invoke() {
        SectionFileIndex index = this.owner;
        switch (this.mode) {
            case 0:
                return index.getSectionInfoList().getProtocolVersion();
            default:
                byte[] digest = FileCopyUtils.digest(index.getFile(), "MD5");
                // A null digest becomes an empty array, so this branch never returns null.
                return digest == null ? new byte[0] : digest;
        }
    }

    public ProtocolDigestFunction(SectionFileIndex sectionFileIndex, int mode) {
        this.mode = mode;
        this.owner = sectionFileIndex;
    }
}
