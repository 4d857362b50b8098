package com.oplus.melody.model.repository.hearingenhance;

import androidx.lifecycle.Observer;

import com.oplus.melody.common.util.LogUtil;
import com.oplus.melody.model.db.HearingEnhancementEntity;

import java.util.Iterator;
import java.util.List;

public final class HearingEnhancementEntityObserver implements Observer {

    public final HearingEnhancementRepositoryServerImpl repository;

    public HearingEnhancementEntityObserver(HearingEnhancementRepositoryServerImpl hearingEnhancementRepository) {
        this.repository = hearingEnhancementRepository;
    }

    @Override
    public final void onChanged(Object obj) {
        HearingEnhancementRepositoryServerImpl hearingEnhancementRepository = repository;
        // A null value would throw at the size call below, and every element is cast to
        // HearingEnhancementEntity.
        List list = (List) obj;
        LogUtil.debug("HearingEnhancementRepository", "HearingEnhancementRepository, entities.size: " + list.size());
        // Update the cached entry for each entity, keyed by its uid
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            HearingEnhancementEntity hearingEnhancementEntity = (HearingEnhancementEntity) it.next();
            // Uids absent from this list keep their old map entries, since nothing here removes
            // any. Duplicate uids each replace the entry, in list order.
            hearingEnhancementRepository.entityMap.put(hearingEnhancementEntity.getUid(), hearingEnhancementEntity);
        }
        LogUtil.debug("HearingEnhancementRepository", "HearingEnhancementRepository, mEntityMap.size: " + hearingEnhancementRepository.entityMap.size());
    }
}
