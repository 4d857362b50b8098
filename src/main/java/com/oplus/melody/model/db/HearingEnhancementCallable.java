/*
 * Runs one write of the held entity for the connection given to invoke and returns its result.
 * Kind 0 goes through the dao's insertAdapter, kind 1 through insertOrUpdate, and any other kind
 * through updateAdapter.
 */
package com.oplus.melody.model.db;

public final class HearingEnhancementCallable implements Ca.k_2 {
    public final HearingEnhancementDao_Impl dao;
    public final HearingEnhancementEntity entity;
    public final int kind;

    public HearingEnhancementCallable(HearingEnhancementDao_Impl dao, HearingEnhancementEntity entity, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.entity = entity;
    }

    @Override // Ca.k_2
    public final Object invoke(Object connection) {
        switch (this.kind) {
            case 0:
                return this.dao.insertAdapter.g((w1.b_2) connection, this.entity);
            case 1:
                // This path is not given the connection.
                return HearingEnhancementDao_Impl.insertOrUpdate(this.dao, this.entity);
            default:
                return this.dao.updateAdapter.g((w1.b_2) connection, this.entity);
        }
    }
}
