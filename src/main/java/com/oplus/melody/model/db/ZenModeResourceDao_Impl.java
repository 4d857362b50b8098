/*
 * Room-style implementation of ZenModeResourceDao. Each method passes the database and a callback
 * to com.google.gson.internal.b_2.K and casts the Object it returns. Writes pass the flags false
 * and true, and the single query passes true and false. The adapters built in the constructor are
 * public, so callbacks given this DAO can reach them.
 */
package com.oplus.melody.model.db;

import app.dispatch4.SwitchLambda;

import java.util.List;

public final class ZenModeResourceDao_Impl extends ZenModeResourceDao {
    public final DaoDeleteAdapter __deleteAdapterOfZenModeEntity;
    public final InsertEntityAdapter __insertAdapterOfZenModeEntity;
    public final MelodyDatabase_Impl __melodyDatabase;
    public final DaoUpdateAdapter __updateAdapterOfZenModeEntity;

    public ZenModeResourceDao_Impl(MelodyDatabase_Impl melodyDatabase) {
        this.__melodyDatabase = melodyDatabase;
        this.__insertAdapterOfZenModeEntity = new InsertEntityAdapter(1);
        this.__updateAdapterOfZenModeEntity = new DaoUpdateAdapter(6);
        this.__deleteAdapterOfZenModeEntity = new DaoDeleteAdapter(6);
    }

    @Override
    public int delete(List<ZenModeEntity> list) {
        // Delete and update share ZenModeResourceWriteCallable and differ only in its last
        // argument: 1 here, 0 in update.
        return (Integer) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new ZenModeResourceWriteCallable(this, list, 1));
    }

    @Override
    public List<ZenModeEntity> findResources(String type, String packageName) {
        return (List) com.google.gson.internal.b_2.K(this.__melodyDatabase, true, false, new FindResourcesCallable(type, packageName, 3));
    }

    @Override
    public long[] insert(List<ZenModeEntity> list) {
        // The insert goes through a SwitchLambda with mode 20, carrying this DAO and the list.
        return (long[]) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new SwitchLambda(20, this, list));
    }

    @Override
    public int update(List<ZenModeEntity> list) {
        return (Integer) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new ZenModeResourceWriteCallable(this, list, 0));
    }
}
