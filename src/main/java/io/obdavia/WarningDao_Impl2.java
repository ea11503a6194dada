/*
 * Runs the pairing-table statements on a RoomDatabase. The writes use statement objects built once
 * in the constructor, while the two reads acquire a pooled query on each call and map rows with
 * read. Each write opens a transaction and marks it successful only after its statement ran, then
 * ends it in finally, so a failed statement is rolled back. Shared statements are acquired per
 * call and released in that same finally, so the next call can reuse them.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style DAO for the `WearableDeviceMapping` table: the devices paired with a watch
 * ({@link PairedNuki} rows). An id of 0 lets the database assign one on insert.
 */
public final class WarningDao_Impl2 implements WarningDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<PairedNuki> __insertionAdapterOfPairedNuki;

    /**
     * Each shared statement is compiled once and handed out by acquire. Every call binds its
     * arguments afresh and releases the statement afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByWearableId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByNukiId;

    public final SharedSQLiteStatement __preparedStmtOfUpdate;

    public WarningDao_Impl2(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPairedNuki = new EntityInsertionAdapter<PairedNuki>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row that clashes on a key, and nullif(?, 0) turns
                // an id of 0 into NULL. A PairedNuki with id 0 gets an id chosen by the database,
                // while one with id 7 replaces stored row 7.
                return "INSERT OR REPLACE INTO `WearableDeviceMapping` (`id`,`wearableId`,`nukiId`,`token`,`syncedOnWatch`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PairedNuki value) {
                statement.bindLong(1, value.getId());
                statement.bindString(2, value.getWearableId());
                statement.bindLong(3, value.getNukiId());
                // token is the one column written as NULL when absent, which matches the isNull
                // check in read.
                if (value.getToken() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getToken());
                }
                // The flag is stored as 1 or 0, and read turns any non-zero value back into true.
                statement.bindLong(5, value.getSyncedOnWatch() ? 1 : 0);
            }
        };
        this.__preparedStmtOfDeleteByWearableId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM WearableDeviceMapping WHERE wearableId = ?";
            }
        };
        this.__preparedStmtOfDeleteByNukiId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM WearableDeviceMapping WHERE nukiId = ?";
            }
        };
        // The watch confirmed the device list that holds this device (PairingStore.setPaired).
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE WearableDeviceMapping SET syncedOnWatch = 1 WHERE wearableId = ? AND nukiId = ?";
            }
        };
    }

    @Override
    public void deleteByWearableId(final String wearableId) {
        // Room throws here when the caller is inside a suspending transaction, so these blocking
        // calls must stay outside coroutine transactions.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWearableId.acquire();
        _stmt.bindString(1, wearableId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction rolls the delete back unless setTransactionSuccessful was reached.
            // The statement is released even when executing it threw.
            __db.endTransaction();
            __preparedStmtOfDeleteByWearableId.release(_stmt);
        }
    }

    @Override
    public void deleteByNukiId(final int nukiId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNukiId.acquire();
        _stmt.bindLong(1, nukiId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByNukiId.release(_stmt);
        }
    }

    @Override
    public long insertAndGetId(final PairedNuki wearableDeviceMapping) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the row id of the inserted row, so for an id of 0 the caller
            // learns the id the database chose.
            final long _result = __insertionAdapterOfPairedNuki.insertAndReturnId(wearableDeviceMapping);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final String wearableId, final int nukiId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        _stmt.bindString(1, wearableId);
        _stmt.bindLong(2, nukiId);
        __db.beginTransaction();
        try {
            // If no row holds this wearable and device pair, nothing changes and no result tells
            // the caller so.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public void insert(final PairedNuki wearableDeviceMapping) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPairedNuki.insert(wearableDeviceMapping);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public PairedNuki findByIds(final String wearableId, final int nukiId) {
        // The 2 is the number of bound arguments. LIMIT 1 keeps only the first matching row, and
        // null is returned when there is none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WearableDeviceMapping WHERE wearableId = ? AND nukiId = ? LIMIT 1", 2);
        _statement.bindString(1, wearableId);
        _statement.bindLong(2, nukiId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<PairedNuki> getAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WearableDeviceMapping", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is sized from the row count, so an empty table yields an empty list, not
            // null.
            final List<PairedNuki> _result = new ArrayList<PairedNuki>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(read(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Column indices are looked up by name on each call, so the column order of SELECT * does not
     * matter, but a missing column throws IllegalArgumentException. getAll repeats this lookup for
     * every row.
     */
    private static PairedNuki read(Cursor cursor) {
        final int _token = CursorUtil.getColumnIndexOrThrow(cursor, "token");
        return new PairedNuki(
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "wearableId")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "nukiId")),
                cursor.isNull(_token) ? null : cursor.getString(_token),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "syncedOnWatch")) != 0);
    }

    /**
     * No type converters are needed, since every column maps to an int, a String or a boolean
     * stored as an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
