/*
 * Runs the tracking SDK's event store through the DAO that a statically initialised tracker uses,
 * and separately checks an ObjectDatabase transaction. The first test inserts one event, then
 * reads it by status, moves it to status 1 and removes it, asserting the count after each step.
 * Its steps depend on order: the status-0 read must come before the update, and removal is given
 * the rows as read back so they carry the ids the store assigned. The second test writes inside
 * runInTransaction on its own database file and queries after the transaction has ended.
 */
package com.oplus.nearx.track.internal.storage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.heytap.headset.AppStart;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.EventNetType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.storage.db.app.track.dao.TrackEventDaoProviderImpl;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.ITrackEvent;
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet;

import app.storage.DatabaseConfig;
import app.storage.ObjectDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tracking SDK's event store (TrackEventProvider, "<package>.Track.TrackEventProvider"), as a
 * started tracker reaches it: through the DAO that TrackApi.init makes, which calls the provider.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackEventStoreTest {
    /**
     * The app id the DAO is built for; the test uses no other id.
     */
    private static final long APP_ID = 20001L;

    @Test
    public void storedEventIsReadMarkedAndRemovedThroughTheProvider() throws Exception {
        AppStart.home();
        Application app = RuntimeEnvironment.getApplication();
        // Static init with region "CN" runs before the DAO is made, so the DAO's provider calls
        // reach an initialised tracker.
        TrackApi.staticInit(app, new TrackApi.StaticConfig.Builder("CN").build());
        TrackEventDaoProviderImpl dao = new TrackEventDaoProviderImpl(APP_ID, app);
        int biz = DataType.BIZ.value();
        // The event is built with id 0L, and the later id > 0 check shows that the store gave the
        // row its own id.
        TrackEventAllNet event = new TrackEventAllNet(0L, "{\"event_id\":\"melody_function\"}", 1700000000000L,
                EventNetType.NET_TYPE_ALL_NET.value(), false, UploadType.TIMING.value(), 0, biz, 0);

        // insertEvent answers the number of rows written, so a one-element list gives 1.
        assertEquals(1, dao.insertEvent(Collections.singletonList(event)));
        assertEquals(1, dao.queryEventCount(biz, TrackEventAllNet.class));
        // The fourth argument is the status: this status-0 read finds the new row, and after the
        // update below only a status-1 read does.
        List<ITrackEvent> stored = dao.queryEvent(0L, 10, biz, 0, TrackEventAllNet.class);
        assertNotNull(stored);
        assertEquals(1, stored.size());
        ITrackEvent row = stored.get(0);
        // A positive id proves that the row came back from the store and is not the inserted
        // object with its 0 id.
        assertTrue(row.get_id() > 0);
        assertEquals("{\"event_id\":\"melody_function\"}", row.getData());
        assertEquals(1700000000000L, row.getEventTime());

        // Marked as being uploaded: no longer among the waiting events.
        dao.updateEventCacheStatus(Collections.singletonList(row.get_id()), 1, biz, TrackEventAllNet.class);
        // With no row left at status 0, queryEvent answers null and not an empty list, which is
        // why the check is for null.
        assertEquals(null, dao.queryEvent(0L, 10, biz, 0, TrackEventAllNet.class));
        assertEquals(1, dao.queryEvent(0L, 10, biz, 1, TrackEventAllNet.class).size());

        // Removal takes the rows as read, with their store ids, and answers how many rows were
        // deleted.
        assertEquals(1, dao.removeEvent(stored));
        assertEquals(0, dao.queryEventCount(biz, TrackEventAllNet.class));
    }

    @Test
    public void aTransactionsWritesAreKeptAfterItEnds() {
        Application app = RuntimeEnvironment.getApplication();
        // A separate database file, version 1, with the event class as its only table, so this
        // test does not share rows with the tracker's store.
        ObjectDatabase database = new ObjectDatabase(app,
                new DatabaseConfig("transaction_test.db", 1, new Class<?>[] {TrackEventAllNet.class}, null));
        TrackEventAllNet event = new TrackEventAllNet(0L, "{\"event_id\":\"in_transaction\"}", 1700000000000L,
                EventNetType.NET_TYPE_ALL_NET.value(), false, UploadType.TIMING.value(), 0, DataType.BIZ.value(), 0);

        // The lambda answers true when insertAll gives a non-null result; the query below runs
        // only after runInTransaction has returned.
        database.runInTransaction(ops -> ops.insertAll(Collections.singletonList(event)) != null);

        // A null first argument reads every row of the class, so exactly one row shows that the
        // write made inside the transaction was kept.
        ArrayList<?> rows = database.query(null, TrackEventAllNet.class);
        assertNotNull(rows);
        assertEquals(1, rows.size());
        assertEquals("{\"event_id\":\"in_transaction\"}", ((ITrackEvent) rows.get(0)).getData());
    }
}
