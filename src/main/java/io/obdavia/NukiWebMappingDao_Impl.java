/*
 * Stores rows that map a Nuki ID to an account ID in the NukiWebAccountMapping table through Room.
 * The constructor prepares one insertion adapter, one update adapter and two reusable delete
 * statements, all bound to the same database; the DAO methods borrow these, bind arguments and run
 * them. Each write runs inside its own transaction, and each of the four DAO methods first asserts
 * it is not on the main thread, so callers must use a background thread.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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

public final class NukiWebMappingDao_Impl implements NukiWebMappingDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<NukiWebAccountMapping> __insertionAdapterOfNukiWebAccountMapping;

    public final EntityDeletionOrUpdateAdapter<NukiWebAccountMapping> __updateAdapterOfNukiWebAccountMapping;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByNukiId;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByIdStatement;

    public NukiWebMappingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNukiWebAccountMapping = new EntityInsertionAdapter<NukiWebAccountMapping>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0; OR REPLACE makes an insert that
                // violates a uniqueness constraint replace the existing row instead of failing.
                return "INSERT OR REPLACE INTO `NukiWebAccountMapping` (`id`,`nuki_id`,`account_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NukiWebAccountMapping value) {
                // Bind indexes are 1-based and follow the column list above: id, nuki_id,
                // account_id.
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getNukiId());
                statement.bindLong(3, value.getAccountId());
            }
        };
        this.__updateAdapterOfNukiWebAccountMapping = new EntityDeletionOrUpdateAdapter<NukiWebAccountMapping>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement; the row is matched in
                // WHERE by its current id.
                return "UPDATE OR ABORT `NukiWebAccountMapping` SET `id` = ?,`nuki_id` = ?,`account_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, NukiWebAccountMapping value) {
                statement.bindLong(1, value.getId());
                statement.bindLong(2, value.getNukiId());
                statement.bindLong(3, value.getAccountId());
                // The fourth placeholder is the WHERE id, bound to the same value as the first, so
                // an update never moves a row to a different id.
                statement.bindLong(4, value.getId());
            }
        };
        // SharedSQLiteStatement lets the compiled delete be reused across calls; every acquire
        // below is matched by a release in finally.
        this.__preparedStmtOfDeleteByNukiId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "Delete from nukiwebaccountmapping where nuki_id=?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "Delete from nukiwebaccountmapping where id=?";
                return query;
            }
        };
    }

    @Override
    public void deleteByNukiId(final int nukiId) {
        // Fails fast on the main thread, before any statement is acquired.
        __db.assertNotMainThread();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNukiId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, nukiId);
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back;
        // the statement is released either way so later calls can reuse it.
        __db.beginTransaction();
        try {
            // Zero matching rows is not an error; the returned row count is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByNukiId.release(_stmt);
        }
    }

    @Override
    public long insert(final NukiWebAccountMapping mapping) {
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // insertAndReturnId gives the row ID of the stored row; setTransactionSuccessful runs
            // before the return so the finally block commits rather than rolls back.
            final long _result = __insertionAdapterOfNukiWebAccountMapping.insertAndReturnId(mapping);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void removeById(final int id) {
        __db.assertNotMainThread();
        // Same acquire, bind, transaction and release pattern as deleteByNukiId, but matched on
        // the id column.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByIdStatement.release(_stmt);
        }
    }

    @Override
    public List<NukiWebAccountMapping> getAll() {
        final String _sql = "Select * from nukiwebaccountmapping";
        // The query has no placeholders, hence an argument count of 0; the pooled query object is
        // released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotMainThread();
        // Reads run outside any transaction, unlike the writes above.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are resolved by name once; getColumnIndexOrThrow throws if a column
            // is absent instead of returning -1.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfNukiId = CursorUtil.getColumnIndexOrThrow(_cursor, "nuki_id");
            final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_id");
            // Presized to the row count; an empty table yields an empty list, not null.
            final List<NukiWebAccountMapping> _result = new ArrayList<NukiWebAccountMapping>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final int _id = _cursor.getInt(_cursorIndexOfId);
                final int _nukiId = _cursor.getInt(_cursorIndexOfNukiId);
                final int _accountId = _cursor.getInt(_cursorIndexOfAccountId);
                // Each row becomes one mapping built from its id, nuki_id and account_id values in
                // that constructor order.
                _result.add(new NukiWebAccountMapping(_id, _nukiId, _accountId));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns an empty list because the three columns are bound and read as plain numbers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
