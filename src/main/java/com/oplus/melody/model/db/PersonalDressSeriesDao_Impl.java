/*
 * Room-style implementation of PersonalDressSeriesDao. Each write passes the database, the flags
 * false and true, and a callback carrying this DAO, the entity or list and a small mode number to
 * com.google.gson.internal.b_2.K. It then casts the Object returned to the declared type. The
 * adapters are public fields, so callbacks holding this DAO can reach them. observeSeries instead
 * builds LiveData from the database's invalidation tracker for the persnoal_dress_series table, so
 * observers get a fresh result after that table changes.
 */
package com.oplus.melody.model.db;

import functions.DispatchFunction;
import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

public final class PersonalDressSeriesDao_Impl extends PersonalDressSeriesDao {
    public static final int DEFAULT_FLAG = 0;
    public final MelodyDatabase_Impl __melodyDatabase;
    public final DaoInsertAdapter __insertAdapterOfPersonalDressSeriesEntity;
    public final DaoDeleteAdapter __deleteAdapterOfPersonalDressSeriesEntity;
    public final DaoUpdateAdapter __updateAdapterOfPersonalDressSeriesEntity;
    public final DaoDeleteAdapter __singleDeleteAdapterOfPersonalDressSeriesEntity;

    public PersonalDressSeriesDao_Impl(MelodyDatabase_Impl melodyDatabase) {
        this.__melodyDatabase = melodyDatabase;
        this.__insertAdapterOfPersonalDressSeriesEntity = new DaoInsertAdapter(5);
        this.__deleteAdapterOfPersonalDressSeriesEntity = new DaoDeleteAdapter(4);
        this.__updateAdapterOfPersonalDressSeriesEntity = new DaoUpdateAdapter(5);
        this.__singleDeleteAdapterOfPersonalDressSeriesEntity = new DaoDeleteAdapter(5);
    }

    @Override
    public int delete(PersonalDressSeriesEntity personalDressSeriesEntity) {
        // Unboxing the Integer into the int return type throws NullPointerException if the call
        // returns null.
        return (Integer) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new DispatchFunction(14, this, personalDressSeriesEntity));
    }

    @Override
    public long[] insert(List<PersonalDressSeriesEntity> list) {
        // The list is cast to ArrayList, so callers must pass one or get a ClassCastException.
        return (long[]) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new PersonalDressWriteCallable(this, (ArrayList) list, 1));
    }

    @Override
    public int update(List<PersonalDressSeriesEntity> list) {
        // Same ArrayList requirement as insert. Update uses a DispatchFunction with mode 15, while
        // the single-entity delete uses mode 14.
        return (Integer) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new DispatchFunction(15, this, (ArrayList) list));
    }

    @Override
    public int delete(List<PersonalDressSeriesEntity> list) {
        // Shares PersonalDressWriteCallable with insert; the last argument is 0 here and 1 there.
        return (Integer) com.google.gson.internal.b_2.K(this.__melodyDatabase, false, true, new PersonalDressWriteCallable(this, (ArrayList) list, 0));
    }

    @Override
    public LiveData<List<PersonalDressSeriesEntity>> observeSeries() {
        // Room runs the query in QueryCallable only while the LiveData is observed, and runs it
        // again on each invalidation of the named table.
        return this.__melodyDatabase.getInvalidationTracker().createLiveData(new String[]{"persnoal_dress_series"}, new QueryCallable(1));
    }
}
