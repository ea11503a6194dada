/*
 * Stores activity-recognition states in the ar_state table and reads them back as a Flowable that
 * runs its query again whenever that table changes. The constructor builds one insertion adapter,
 * and insert() reuses it inside its own transaction. Each call to observeStates() acquires one
 * pooled query, and every emission runs the callable against it, turning rows into ARState objects
 * with the newest first. The query goes back to the pool only when the callable is finalized, so
 * it stays usable for as long as the Flowable can query again.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-style DAO for the ar_state table that FencingDB_Impl builds: the stored activity-recognition
 * states, newest first, observed as the table changes; and storing a new one.
 */
public final class FenceStateDataAccessImpl implements FenceStateDataAccess {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ARState> insertionAdapter;

    public FenceStateDataAccessImpl(RoomDatabase db) {
        this.database = db;
        // The id is left out, so SQLite gives each stored state the next row id.
        this.insertionAdapter = new EntityInsertionAdapter<ARState>(db) {
            @Override
            public String createQuery() {
                // The four placeholders are filled by position in bind(), so their order here must
                // match bindLong indexes 1 to 4.
                return "INSERT INTO `ar_state` (`current_ar_event`,`current_ar_transition`,`currently_moving`,`timestamp`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ARState state) {
                // bindLong indexes start at 1 and follow the column order written in
                // createQuery().
                statement.bindLong(1, state.getCurrentARState());
                statement.bindLong(2, state.getCurrentARTransition());
                statement.bindLong(3, state.getCurrentlyMoving());
                statement.bindLong(4, state.getTimestamp());
            }
        };
    }

    @Override
    public void insert(ARState state) {
        // Fails at once when called inside a suspending transaction, instead of blocking inside
        // it.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(state);
            // Without this mark, endTransaction rolls the insert back, so an insert that throws
            // stores nothing.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * No type converters are listed, because every column is read and bound as a plain int or
     * long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flowable<List<ARState>> observeStates() {
        // Zero bound arguments; ordering by timestamp descending puts the newest state first, so
        // timestamps 100 and 200 come out as [200, 100].
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ar_state ORDER BY timestamp DESC", 0);
        // false runs the query outside a transaction; the table-name array tells Room which
        // table's changes trigger a new emission.
        return RxRoom.createFlowable(database, false, new String[]{"ar_state"}, new Callable<List<ARState>>() {
            @Override
            public List<ARState> call() throws Exception {
                // The cursor is used directly rather than copied, and the finally block closes it
                // even when a column lookup throws.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are looked up by name on each run, so a reordered SELECT * still
                    // maps correctly; a missing column throws instead of reading the wrong one.
                    int eventIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_ar_event");
                    int transitionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_ar_transition");
                    int movingIndex = CursorUtil.getColumnIndexOrThrow(cursor, "currently_moving");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    // The list is sized to the row count; an empty table yields an empty list, not
                    // null.
                    List<ARState> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        list.add(new ARState(cursor.getInt(eventIndex), cursor.getInt(transitionIndex),
                                cursor.getInt(movingIndex), cursor.getLong(timestampIndex)));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }

            // The query returns to Room's pool only once this callable is garbage collected, so
            // repeated emissions can keep running the same query until then.
            @Override
            protected void finalize() {
                query.release();
            }
        });
    }
}
