/*
 * Maps values in a zen mode future chain back to the ZenModeInfoDO it was built with. Case 0
 * discards the incoming file and returns that info. Any other caseId merges the info with a stored
 * ZenModeEntity, as the per-item step of ZenModeSyncFunction does with caseId 1.
 */
package com.oplus.melody.model.repository.zenmode;

import com.oplus.melody.model.db.ZenModeEntity;
import com.oplus.melody.model.net.data.ZenModeInfoDO;

import java.io.File;
import java.util.function.Function;

public final class ZenModeEntityConverter implements Function {
    public final int caseId;
    public final ZenModeInfoDO info;

    public ZenModeEntityConverter(ZenModeInfoDO zenModeInfoDO, int caseId) {
        this.caseId = caseId;
        this.info = zenModeInfoDO;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.caseId) {
            case 0: {
                File file = (File) obj;
                return this.info;
            }
            default: {
                ZenModeEntity zenModeEntity = (ZenModeEntity) obj;
                return ZenModeEntity.covertToZenModeInformationEntity(this.info, zenModeEntity);
            }
        }
    }
}
