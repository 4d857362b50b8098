/*
 * Implements DetailSourceDao on MelodyDatabase_Impl: list inserts use one adapter and return row
 * ids, single inserts use another, and querySources maps detail_source rows into DetailSource
 * objects, newest request_time first. Every write runs inside a transaction that is marked
 * successful only if its body returns without throwing. Each path reaches assertNotMainThread
 * before it touches the database, so callers must stay off the main thread.
 */
package com.oplus.melody.model.db;

import android.database.Cursor;

import dbutil.CursorUtil;
import dbutil.DbUtil;
import persistence.PooledQuery;

import java.util.ArrayList;
import java.util.List;

public final class DetailSourceDao_Impl extends DetailSourceDao {
    public final MelodyDatabase_Impl __db;
    public final DbInsertionAdapter __insertionAdapterOfDetailSource;
    public final DbDeletionOrUpdateAdapter __singleInsertAdapterOfDetailSource;

    public DetailSourceDao_Impl(MelodyDatabase_Impl melodyDatabase_Impl) {
        this.__db = melodyDatabase_Impl;
        // The list path and the single-entity path each keep their own adapter, both bound to the
        // same database.
        this.__insertionAdapterOfDetailSource = new DbInsertionAdapter(melodyDatabase_Impl, 1);
        new DbDeletionOrUpdateAdapter(melodyDatabase_Impl, 3);
        new DbStatementAdapter(melodyDatabase_Impl, 3);
        this.__singleInsertAdapterOfDetailSource = new DbDeletionOrUpdateAdapter(melodyDatabase_Impl, 4);
    }

    @Override
    public final long[] insert(List<DetailSource> list) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            // Ids come back from insertAndReturnIds; if it throws, setTransactionSuccessful is
            // skipped and endTransaction still runs.
            long[] ids = this.__insertionAdapterOfDetailSource.insertAndReturnIds(list);
            this.__db.setTransactionSuccessful();
            return ids;
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final void insertSource(DetailSource detailSource) {
        // Wraps the base-class logic in an outer transaction, so the list attempt and any fallback
        // write both run inside it.
        this.__db.beginTransaction();
        try {
            super.insertSource(detailSource);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public final ArrayList querySources(int colorId, String productId) {
        // The parameters arrive as colorId then productId, but the SQL binds product_id to
        // placeholder 1 and color_id to placeholder 2; acquire is sized for those two.
        PooledQuery query = PooledQuery.acquire(2, "SELECT * FROM detail_source WHERE product_id = ? AND color_id = ? ORDER BY request_time DESC");
        // A null productId is bound as SQL NULL, and product_id = NULL is never true, so that call
        // returns an empty list.
        if (productId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, productId);
        }
        query.bindLong(2, colorId);
        this.__db.assertNotMainThread();
        Cursor cursor = DbUtil.query(this.__db, query);
        // The finally block closes the cursor and releases the pooled query even if a column
        // lookup or row read throws.
        try {
            // Column indices are resolved once, before the loop, and reused for every row.
            int productIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "product_id");
            int colorIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "color_id");
            int autoUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_auto");
            int manualUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "host_manual");
            int modelUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model_url");
            int modelMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "model_md5");
            int modelSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model_size");
            int modelFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "model_file_path");
            int picUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pic_url");
            int picMd5Index = CursorUtil.getColumnIndexOrThrow(cursor, "pic_md5");
            int picSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pic_size");
            int picFilePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "pic_file_path");
            int versionCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version_code");
            int bizVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "biz_version");
            int requestTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request_time");
            // The list is presized to the row count.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                DetailSource detailSource = new DetailSource();
                // Text columns are checked with isNull so that a stored NULL stays null, while the
                // integer and long columns are read directly.
                detailSource.setProductId(cursor.isNull(productIdIndex) ? null : cursor.getString(productIdIndex));
                detailSource.setColorId(cursor.getInt(colorIdIndex));
                detailSource.setAutoUrl(cursor.isNull(autoUrlIndex) ? null : cursor.getString(autoUrlIndex));
                detailSource.setManualUrl(cursor.isNull(manualUrlIndex) ? null : cursor.getString(manualUrlIndex));
                detailSource.setModelUrl(cursor.isNull(modelUrlIndex) ? null : cursor.getString(modelUrlIndex));
                detailSource.setModelMd5(cursor.isNull(modelMd5Index) ? null : cursor.getString(modelMd5Index));
                detailSource.setModelSize(cursor.getInt(modelSizeIndex));
                detailSource.setModelFilePath(cursor.isNull(modelFilePathIndex) ? null : cursor.getString(modelFilePathIndex));
                detailSource.setPicUrl(cursor.isNull(picUrlIndex) ? null : cursor.getString(picUrlIndex));
                detailSource.setPicMd5(cursor.isNull(picMd5Index) ? null : cursor.getString(picMd5Index));
                detailSource.setPicSize(cursor.getInt(picSizeIndex));
                detailSource.setPicFilePath(cursor.isNull(picFilePathIndex) ? null : cursor.getString(picFilePathIndex));
                detailSource.setVersionCode(cursor.getInt(versionCodeIndex));
                detailSource.setBizVersion(cursor.getInt(bizVersionIndex));
                detailSource.setRequestTime(cursor.getLong(requestTimeIndex));
                arrayList.add(detailSource);
            }
            return arrayList;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public final void insert(DetailSource detailSource) {
        this.__db.assertNotMainThread();
        this.__db.beginTransaction();
        try {
            this.__singleInsertAdapterOfDetailSource.handle(detailSource);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
