/*
 * Implements SpineHistoryDataDao by handing each call to com.google.gson.internal.b_2.K with the
 * database. The two reads pass the flags true, false and a query callback. The insert passes
 * false, true and a SwitchLambda carrying this DAO and the list. Results come back as Object and
 * are cast to the declared types.
 */
package com.oplus.melody.model.db;

import app.dispatch4.SwitchLambda;

import java.util.List;

public final class SpineHistoryDataDao_Impl extends SpineHistoryDataDao {
    public final MelodyDatabase_Impl __melodyDatabase;
    public final DaoInsertAdapter __preparedStmtOfInsert;

    public SpineHistoryDataDao_Impl(MelodyDatabase_Impl melodyDatabase) {
        this.__melodyDatabase = melodyDatabase;
        this.__preparedStmtOfInsert = new DaoInsertAdapter(7);
    }

    @Override
    public SpineHistoryEntity getLatest() {
        return (SpineHistoryEntity) com.google.gson.internal.b_2.K(this.__melodyDatabase, true, false, new QueryCallable(4));
    }

    @Override
    public List<SpineHistoryEntity> getHistoryPage(int start, int limit) {
        return (List) com.google.gson.internal.b_2.K(this.__melodyDatabase, true, false, new HistoryPageCallable(start, limit));
    }

    @Override
    public long[] insert(List<SpineHistoryEntity> list) {
        return (long[]) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new SwitchLambda(19, this, list));
    }
}
