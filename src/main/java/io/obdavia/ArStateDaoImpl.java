/*
 * Implements ArStateDao by hand over a Room database, in the style Room generates. observeStates
 * gives a per-device query whose Flowable runs again whenever the FenceStateEvent table is
 * invalidated. deleteAll reuses one shared compiled statement inside a transaction. Both methods
 * work on the database passed to the constructor, and no type converters are needed because every
 * column maps to a primitive.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the FenceStateEvent table that FencingDB_Impl builds: the recorded fence state
 * changes of a device, newest first, observed as the table changes; and deleting them all.
 */
public final class ArStateDaoImpl implements ArStateDao {
    public final RoomDatabase database;
    /**
     * The statement is compiled once and lent out through acquire and release, so repeated
     * deleteAll calls reuse it whenever it is free.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public ArStateDaoImpl(RoomDatabase db) {
        this.database = db;
        this.deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM FenceStateEvent";
            }
        };
    }

    /**
     * The list is empty because every column read below is a long, an int or a double.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flowable<List<FenceStateEvent>> observeStates(int nukiId) {
        // The query comes from Room's pool with one bind slot. The Callable holds it for the
        // Flowable's lifetime, and it goes back to the pool only when that Callable is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FenceStateEvent WHERE nuki_id = ? ORDER BY event_timestamp DESC", 1);
        query.bindLong(1, nukiId);
        // false means the read runs outside a transaction. The table array makes Room run call()
        // again on each invalidation of FenceStateEvent, so each emission is a fresh full list;
        // for example, after deleteAll a subscriber receives an empty list.
        return RxRoom.createFlowable(database, false, new String[]{"FenceStateEvent"}, new Callable<List<FenceStateEvent>>() {
            @Override
            public List<FenceStateEvent> call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // The indexes are resolved once per run, so a missing column throws here
                    // instead of reading the wrong data.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nukiIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nuki_id");
                    int prevIndex = CursorUtil.getColumnIndexOrThrow(cursor, "prevFenceState");
                    int newIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newFenceState");
                    int triggerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_trigger");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_location_lat");
                    int lonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_location_lon");
                    int accIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_location_acc");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_timestamp");
                    // The list is presized to the row count, and a device with no rows yields an
                    // empty list, never null.
                    List<FenceStateEvent> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        FenceStateEvent event = new FenceStateEvent();
                        event.id = cursor.getLong(idIndex);
                        event.nukiId = cursor.getInt(nukiIdIndex);
                        event.prevFenceState = cursor.getInt(prevIndex);
                        event.newFenceState = cursor.getInt(newIndex);
                        event.eventTrigger = cursor.getInt(triggerIndex);
                        event.eventLocationLat = cursor.getDouble(latIndex);
                        event.eventLocationLon = cursor.getDouble(lonIndex);
                        event.eventLocationAcc = cursor.getDouble(accIndex);
                        event.eventTimestamp = cursor.getLong(timestampIndex);
                        list.add(event);
                    }
                    return list;
                } finally {
                    // The cursor is closed in finally, so it is freed even if a column read
                    // throws.
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                query.release();
            }
        });
    }

    @Override
    public int deleteAll() {
        // This throws if the calling thread holds a suspending transaction, since the blocking
        // transaction below would otherwise be mixed with it.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The count is the number of deleted rows, zero for an empty table. Without
            // setTransactionSuccessful, endTransaction rolls the delete back.
            int count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            // The statement is released only after the transaction ends, and then the next caller
            // can reuse it.
            deleteAllStatement.release(statement);
        }
    }
}
