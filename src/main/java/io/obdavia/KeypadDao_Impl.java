/*
 * Reads and writes rows of the `keypads` table through Room. The constructor builds three
 * adapters, one each for insert, delete and update, and each holds its own SQL and binding. Each
 * write method wraps a single adapter call in a transaction that commits only if that call returns
 * without throwing. getAll returns an RxJava Single that maps the `_id`, `keypad_id` and
 * `maintenance_pin` columns of each row onto a Coordinates3D's x, y and z.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-style DAO for the `keypads` table (a row is a Coordinates3D: x the row id, y the keypad id,
 * z the maintenance pin). Each write runs in its own transaction.
 */
public final class KeypadDao_Impl implements KeypadDao {
    /**
     * The database that every adapter and query is bound to; the write methods also open and end
     * their transactions on it.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<Coordinates3D> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Coordinates3D> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<Coordinates3D> updateAdapter;

    public KeypadDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Coordinates3D>(__db) {
            @Override
            public String createQuery() {
                // A row id of 0 is bound as NULL, so SQLite assigns the next one.
                return "INSERT OR ABORT INTO `keypads` (`_id`,`keypad_id`,`maintenance_pin`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Coordinates3D value) {
                // Bind order follows the placeholders: x, y and z go to `_id`, `keypad_id` and
                // `maintenance_pin`. With OR ABORT, a constraint violation throws and the
                // surrounding transaction rolls back.
                stmt.bindLong(1, value.getX());
                stmt.bindLong(2, value.getY());
                stmt.bindLong(3, value.getZ());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Coordinates3D>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `keypads` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Coordinates3D value) {
                // Only x is bound, so a delete matches on the row id alone. An object whose x
                // matches no row deletes nothing.
                stmt.bindLong(1, value.getX());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Coordinates3D>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `keypads` SET `_id` = ?,`keypad_id` = ?,`maintenance_pin` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Coordinates3D value) {
                stmt.bindLong(1, value.getX());
                stmt.bindLong(2, value.getY());
                stmt.bindLong(3, value.getZ());
                // x is bound twice, as the new `_id` and in the WHERE clause, so the row keeps its
                // id. If x matches no row, nothing changes.
                stmt.bindLong(4, value.getX());
            }
        };
    }

    /**
     * Every column is an int, so no type converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(Coordinates3D keypads) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(keypads);
            // This line runs only if the insert didn't throw; endTransaction in the finally block
            // then commits, and otherwise it rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Single<List<Coordinates3D>> getAll() {
        final String _sql = "SELECT * FROM keypads";
        // The second argument is 0 because the query has no bind parameters.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The query runs when the Single is subscribed to, and the statement is released after.
        return RxRoom.createSingle(() -> {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
                // getColumnIndexOrThrow throws if a column is absent, so a schema mismatch
                // surfaces here rather than as a read at index -1.
                final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
                final int _cursorIndexOfKeypadId = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad_id");
                final int _cursorIndexOfMaintenancePin = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenance_pin");
                // Sized to the row count; an empty table yields an empty list, not null.
                final List<Coordinates3D> _result = new ArrayList<Coordinates3D>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Coordinates3D _item = new Coordinates3D();
                    _item.setX(_cursor.getInt(_cursorIndexOfId));
                    _item.setY(_cursor.getInt(_cursorIndexOfKeypadId));
                    _item.setZ(_cursor.getInt(_cursorIndexOfMaintenancePin));
                    _result.add(_item);
                }
                return _result;
            } finally {
                // Both happen in finally, so the cursor and the pooled statement are freed even if
                // the mapping throws.
                _cursor.close();
                _statement.release();
            }
        });
    }

    @Override
    public void delete(Coordinates3D smartlocks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle binds the row id and executes the DELETE inside the same commit-or-rollback
            // pattern as insert.
            deletionAdapter.handle(smartlocks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Coordinates3D smartlocks) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Same transaction pattern; a constraint violation under OR ABORT throws and rolls
            // back.
            updateAdapter.handle(smartlocks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
