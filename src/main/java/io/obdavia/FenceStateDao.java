/*
 * Room data-access code for the FenceState table, whose rows hold an id, a fence state, an update
 * time and an AR state. Writes run synchronously on the calling thread, each inside its own
 * transaction: insert-or-replace, AR-state update, delete by id and delete all. Each write reuses
 * a pooled statement that is acquired, executed and released. Reads come back as RxJava Singles
 * built by RxRoom, so their SQL runs only when the Single is subscribed. getItem and getSelection
 * signal a missing result with EmptyResultSetException rather than emitting null.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FenceStateDao implements ItemStore {
    /**
     * The database every statement and query runs against. The read callables reach it through the
     * static getDatabase accessor.
     */
    public final RoomDatabase database;
    public final EntityInsertionAdapter<FenceState> insertionAdapter;
    /**
     * Pooled statements: each caller acquires one, binds its placeholders and executes it. It must
     * release the statement in a finally block so the next call can reuse it.
     */
    public final SharedSQLiteStatement updateArStateStatement;
    public final SharedSQLiteStatement deleteByIdStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public FenceStateDao(RoomDatabase db) {
        database = db;
        insertionAdapter = new EntityInsertionAdapter<FenceState>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes add overwrite a row that clashes on a unique key instead of
                // failing. The column order here fixes bind indexes 1 to 4 below.
                return "INSERT OR REPLACE INTO `FenceState` (`nuki_id`,`current_fence_state`,`fence_update_time`,`current_ar_state`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FenceState fenceState) {
                statement.bindLong(1, fenceState.getNukiId());
                statement.bindLong(2, fenceState.getCurrentFenceState());
                statement.bindLong(3, fenceState.getFenceUpdateTime());
                statement.bindLong(4, fenceState.getCurrentArState());
            }
        };
        updateArStateStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE FenceState SET current_ar_state = ? WHERE nuki_id = ?";
            }
        };
        deleteByIdStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // The id is bound as a number and compared with LIKE, which has no wildcards here.
                // For id 12, only a nuki_id of 12 matches.
                return "DELETE FROM FenceState WHERE nuki_id LIKE ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM FenceState";
            }
        };
    }

    public static RoomDatabase getDatabase(FenceStateDao dao) {
        return dao.database;
    }

    /**
     * No type converters are needed, because every column is bound and read as a plain int or
     * long.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public int deleteAll() {
        // Room rejects this blocking call inside a suspending transaction. Without
        // setTransactionSuccessful before endTransaction, the delete would be rolled back.
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
        return count;
    }

    @Override
    public Single<List<FenceState>> getItems() {
        // Returns only rows whose current_ar_state is exactly 1. An empty table yields an empty
        // list, not an error.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FenceState WHERE current_ar_state = 1", 0);
        return RxRoom.createSingle(new Callable<List<FenceState>>() {
            @Override
            public List<FenceState> call() throws Exception {
                // The finally block closes the cursor even if a column lookup throws because a
                // column is missing.
                Cursor cursor = DBUtil.query(FenceStateDao.getDatabase(FenceStateDao.this), query, false, null);
                List<FenceState> list;
                try {
                    int nukiIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nuki_id");
                    int fenceStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_fence_state");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fence_update_time");
                    int arStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_ar_state");
                    list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        FenceState fenceState = new FenceState();
                        fenceState.setNukiId(cursor.getInt(nukiIdIndex));
                        fenceState.setCurrentFenceState(cursor.getInt(fenceStateIndex));
                        fenceState.setFenceUpdateTime(cursor.getLong(updateTimeIndex));
                        fenceState.setCurrentArState(cursor.getInt(arStateIndex));
                        list.add(fenceState);
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // Returns the pooled query to Room's pool only when this callable is
            // garbage-collected, so the Single can be subscribed several times before that.
            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void move(int id, int state) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateArStateStatement.acquire();
        // The new AR state fills the first placeholder and the id fills the second, matching the
        // SET then WHERE order of the SQL. An id with no row updates nothing and raises no error.
        statement.bindLong(1, state);
        statement.bindLong(2, id);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateArStateStatement.release(statement);
        }
    }

    /**
     * Runs the delete-by-id statement. It removes rows whose nuki_id matches id and returns how
     * many were removed, or 0 when none match.
     */
    @Override
    public int getItemId(int id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        database.beginTransaction();
        int count;
        try {
            count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(statement);
        }
        return count;
    }

    @Override
    public Single<FenceState> getItem(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FenceState WHERE nuki_id = ?", 1);
        // The id is bound once, when the Single is built, so every subscription looks up the same
        // id.
        query.bindLong(1, id);
        return RxRoom.createSingle(new Callable<FenceState>() {
            @Override
            public FenceState call() throws Exception {
                RoomDatabase db = FenceStateDao.getDatabase(FenceStateDao.this);
                RoomSQLiteQuery pooledQuery = query;
                FenceState fenceState = null;
                Cursor cursor = DBUtil.query(db, pooledQuery, false, null);
                try {
                    int nukiIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "nuki_id");
                    int fenceStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_fence_state");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fence_update_time");
                    int arStateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "current_ar_state");
                    if (cursor.moveToFirst()) {
                        fenceState = new FenceState();
                        fenceState.setNukiId(cursor.getInt(nukiIdIndex));
                        fenceState.setCurrentFenceState(cursor.getInt(fenceStateIndex));
                        fenceState.setFenceUpdateTime(cursor.getLong(updateTimeIndex));
                        fenceState.setCurrentArState(cursor.getInt(arStateIndex));
                    }
                    // With no matching row, fenceState stays null and the Single errors with
                    // EmptyResultSetException instead of emitting null.
                    if (fenceState == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return fenceState;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Single<Integer> getSelection() {
        // Counts rows whose current_fence_state is anything but 0. For example, three rows with
        // states 0, 2 and 1 give 2.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FenceState WHERE current_fence_state NOT LIKE 0", 0);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                RoomDatabase db = FenceStateDao.getDatabase(FenceStateDao.this);
                RoomSQLiteQuery pooledQuery = query;
                Integer count = null;
                Cursor cursor = DBUtil.query(db, pooledQuery, false, null);
                try {
                    // COUNT(*) without GROUP BY always yields one row, so the exception below
                    // fires only for an empty cursor or a null value.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        count = cursor.getInt(0);
                    }
                    if (count == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
                    }
                } finally {
                    cursor.close();
                }
                return count;
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public void add(FenceState fenceState) {
        database.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
        // never reached and endTransaction rolls the transaction back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(fenceState);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
