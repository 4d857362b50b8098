package com.oplus.melody.model.db;

import java.util.List;

public abstract class SpineHistoryDataDao extends BaseEntityDao<SpineHistoryEntity> {
    /**
     * start and limit are forwarded unchanged to HistoryPageCallable by the implementation.
     */
    public abstract List<SpineHistoryEntity> getHistoryPage(int start, int limit);

    public abstract SpineHistoryEntity getLatest();
}
