/*
 * Implements SettingsDao over the warnings table with Room, mapping each Warning's type, nukiId,
 * addedTime and read flag to the columns type, nuki_id, added_time and read. Rows are matched by
 * the pair of type and nuki_id. Every write first runs Room's assertNotSuspendingTransaction
 * check, then runs in its own transaction and commits only when the statement finishes without
 * throwing; the delete statements are shared, compiled ones that each call acquires and releases.
 * getAll reads every row into new Warning objects.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WarningDao_Impl implements SettingsDao {
    public final RoomDatabase database;

    /**
     * INSERT OR IGNORE makes a row that breaks a uniqueness constraint be skipped silently instead
     * of raising an error.
     */
    public final EntityInsertionAdapter<Warning> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Warning> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<Warning> updateAdapter;

    public final SharedSQLiteStatement deleteByTypeAndNukiIdStatement;

    public final SharedSQLiteStatement deleteByNukiIdStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    public WarningDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Warning>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `warnings` (`type`,`nuki_id`,`added_time`,`read`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Warning value) {
                // A null type is bound as SQL NULL; since NULL = NULL is never true in SQL, such a
                // row cannot later be matched by the type and nuki_id WHERE clauses.
                if (value.getType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getType());
                }
                stmt.bindLong(2, value.getNukiId());
                stmt.bindLong(3, value.getAddedTime());
                // The boolean is stored as 1 for true and 0 for false.
                final int _tmp = value.isRead() ? 1 : 0;
                stmt.bindLong(4, _tmp);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Warning>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `warnings` WHERE `type` = ? AND `nuki_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Warning value) {
                if (value.getType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getType());
                }
                stmt.bindLong(2, value.getNukiId());
            }
        };
        // Parameters 1 to 4 take the new values and 5 and 6 the key, both from the same Warning,
        // so this update cannot change a row's type or nuki_id; OR REPLACE resolves a constraint
        // conflict by deleting the conflicting row.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Warning>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `warnings` SET `type` = ?,`nuki_id` = ?,`added_time` = ?,`read` = ? WHERE `type` = ? AND `nuki_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Warning value) {
                if (value.getType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getType());
                }
                stmt.bindLong(2, value.getNukiId());
                stmt.bindLong(3, value.getAddedTime());
                final int _tmp = value.isRead() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                if (value.getType() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getType());
                }
                stmt.bindLong(6, value.getNukiId());
            }
        };
        // Shared statements are compiled once and reused; acquire hands out the statement and
        // release returns it.
        this.deleteByTypeAndNukiIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM warnings WHERE type = ? AND nuki_id = ?";
                return _query;
            }
        };
        this.deleteByNukiIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM warnings WHERE nuki_id = ?";
                return _query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM warnings";
                return _query;
            }
        };
    }

    /**
     * No type converters are needed for these columns, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void deleteByNukiId(int nukiId) {
        // Room's check throws when a suspending transaction is open on another thread.
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByNukiIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nukiId);
        // endTransaction in finally rolls back unless setTransactionSuccessful was reached, and
        // the statement is released even when the delete throws.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByNukiIdStatement.release(_stmt);
        }
    }

    @Override
    public void deleteByTypeAndNukiId(String offsetType, int nukiId) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteByTypeAndNukiIdStatement.acquire();
        int _argIndex = 1;
        // A null type binds NULL, which matches no row, so nothing is deleted.
        if (offsetType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, offsetType);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, nukiId);
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByTypeAndNukiIdStatement.release(_stmt);
        }
    }

    @Override
    public void insert(Warning warnings) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(warnings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void update(Warning warnings) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // An update whose key matches no row changes nothing and raises no error.
            updateAdapter.handle(warnings);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<Warning> getAll() {
        final String _sql = "SELECT * FROM warnings";
        // The query has no arguments, so it is acquired with 0 bind slots and released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indices are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfNukiId = CursorUtil.getColumnIndexOrThrow(_cursor, "nuki_id");
            final int _cursorIndexOfAddedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "added_time");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            // Sized to the row count; an empty table gives an empty list.
            final List<Warning> _result = new ArrayList<Warning>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Warning _item;
                _item = new Warning();
                final String _tmpType;
                if (_cursor.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _cursor.getString(_cursorIndexOfType);
                }
                _item.setType(_tmpType);
                final int _tmpNukiId;
                _tmpNukiId = _cursor.getInt(_cursorIndexOfNukiId);
                _item.setNukiId(_tmpNukiId);
                final long _tmpAddedTime;
                _tmpAddedTime = _cursor.getLong(_cursorIndexOfAddedTime);
                _item.setAddedTime(_tmpAddedTime);
                final boolean _tmpIsRead;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsRead);
                // Any non-zero value counts as read, not only 1.
                _tmpIsRead = _tmp != 0;
                _item.setRead(_tmpIsRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

}
