/*
 * Stores and reads MigrationUser rows through a RoomDatabase. The constructor builds one insertion
 * adapter and two shared statements, which the write methods reuse. Each read acquires its own
 * query, binds the arguments, maps cursor rows into MigrationUser objects, and closes the cursor
 * and releases the query in finally. Dates are stored as long timestamps through DateConverter,
 * times as strings through TimeOfDayConverter, and booleans as 0 or 1. Each query and write method
 * first asserts that it is not inside a suspending transaction, and each write runs in its own
 * transaction.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class WearableDeviceDao_Impl implements MigrationUserStore {
  /**
   * Database that every statement and query runs against; it also supplies the transactions used
   * by the write methods.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor; its bind method maps each MigrationUser property to one of the
   * eleven placeholders of the INSERT OR REPLACE.
   */
  public final EntityInsertionAdapter<MigrationUser> __insertionAdapterOfMigrationUser;

  /**
   * One statement shared across deleteMigrationUsers calls; each use is bracketed by acquire and
   * release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteMigrationUsers;

  public final SharedSQLiteStatement __preparedStmtOfMarkMigrationUserAsReInvited;

  public WearableDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter and both statements are created once per DAO, so their SQL stays fixed for the
    // DAO's lifetime.
    this.__insertionAdapterOfMigrationUser = new EntityInsertionAdapter<MigrationUser>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that clashes on a key or unique constraint instead of
        // failing, and nullif(?, 0) binds NULL in place of an id of 0.
        return "INSERT OR REPLACE INTO `MigrationUser` (`id`,`name`,`isReInvited`,`nukiId`,`remoteAllowed`,`enabled`,`fromDate`,`untilDate`,`weekDays`,`fromTime`,`untilTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MigrationUser value) {
        // Bind indexes 1 to 11 follow the column order of the INSERT, so reordering the columns
        // there means renumbering every bind here.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final int _tmp;
        // Booleans are bound as 1 for true and 0 for false.
        _tmp = value.isReInvited() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        stmt.bindLong(4, value.getNukiId());
        final int _tmp_1;
        _tmp_1 = value.isRemoteAllowed() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isEnabled() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        // A null timestamp from DateConverter is bound as SQL NULL, because passing it to
        // bindLong, which takes a primitive long, would fail on unboxing.
        final Long _tmp_3 = DateConverter.INSTANCE.toTimestamp(value.getFromDate());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final Long _tmp_4 = DateConverter.INSTANCE.toTimestamp(value.getUntilDate());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        // A null weekDays is bound as SQL NULL; any other value is bound as an integer.
        if (value.getWeekDays() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getWeekDays());
        }
        // Times are stored as strings from TimeOfDayConverter, and a null string becomes SQL NULL.
        final String _tmp_5 = TimeOfDayConverter.INSTANCE.timeToString(value.getFromTime());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = TimeOfDayConverter.INSTANCE.timeToString(value.getUntilTime());
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
      }
    };
    this.__preparedStmtOfDeleteMigrationUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one nukiId, whether or not it has been re-invited.
        final String _query = "DELETE FROM migrationUser WHERE nukiId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkMigrationUserAsReInvited = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets isReInvited to 1 for the one user that matches both nukiId and id.
        final String _query = "UPDATE migrationUser SET isReInvited = 1 WHERE nukiId = ? AND id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because DateConverter and TimeOfDayConverter are used directly through
   * their INSTANCE objects rather than listed as required converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<MigrationUser> getMigrationUsers(final int nukiId) {
    // Only rows with isReInvited = 0 are returned. For example, a nukiId with three users, one of
    // them re-invited, yields two.
    final String _sql = "SELECT * FROM migrationUser WHERE nukiId = ? AND isReInvited = 0";
    // The acquired query must be released, which the finally block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nukiId);
    // Fails fast when called while a suspending transaction is active, because this method blocks
    // while it reads the cursor.
    __db.assertNotSuspendingTransaction();
    // The cursor is requested without copying and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // instead of silently reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsReInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "isReInvited");
      final int _cursorIndexOfNukiId = CursorUtil.getColumnIndexOrThrow(_cursor, "nukiId");
      final int _cursorIndexOfRemoteAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAllowed");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDate");
      final int _cursorIndexOfUntilDate = CursorUtil.getColumnIndexOrThrow(_cursor, "untilDate");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "untilTime");
      // The list is sized to the row count, so an empty result returns an empty list and never
      // null.
      final List<MigrationUser> _result = new ArrayList<MigrationUser>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MigrationUser _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsReInvited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReInvited);
        // Any nonzero stored integer reads back as true.
        _tmpIsReInvited = _tmp != 0;
        final int _tmpNukiId;
        _tmpNukiId = _cursor.getInt(_cursorIndexOfNukiId);
        final boolean _tmpRemoteAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoteAllowed);
        _tmpRemoteAllowed = _tmp_1 != 0;
        final boolean _tmpEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_2 != 0;
        final Long _tmp_3;
        // Reading NULL with getLong is implementation-defined, so NULL is checked first and passed
        // to the converter as a null Long.
        if (_cursor.isNull(_cursorIndexOfFromDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFromDate);
        }
        final Date _tmpFromDate;
        _tmpFromDate = DateConverter.INSTANCE.fromTimestamp(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUntilDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfUntilDate);
        }
        final Date _tmpUntilDate;
        _tmpUntilDate = DateConverter.INSTANCE.fromTimestamp(_tmp_4);
        final Byte _tmpWeekDays;
        if (_cursor.isNull(_cursorIndexOfWeekDays)) {
          _tmpWeekDays = null;
        } else {
          // weekDays is read as a short and narrowed to a byte, so stored values above 127 wrap to
          // negative: for example, 200 becomes -56.
          _tmpWeekDays = ((byte) (_cursor.getShort(_cursorIndexOfWeekDays)));
        }
        final kotlin.Pair<Byte, Byte> _tmpFromTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfFromTime);
        }
        // stringToTime receives null for a NULL column, and its result is used directly as the
        // pair.
        _tmpFromTime = TimeOfDayConverter.INSTANCE.stringToTime(_tmp_5);
        final kotlin.Pair<Byte, Byte> _tmpUntilTime;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUntilTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfUntilTime);
        }
        _tmpUntilTime = TimeOfDayConverter.INSTANCE.stringToTime(_tmp_6);
        // Constructor arguments follow the same column order as the INSERT.
        _item = new MigrationUser(_tmpId,_tmpName,_tmpIsReInvited,_tmpNukiId,_tmpRemoteAllowed,_tmpEnabled,_tmpFromDate,_tmpUntilDate,_tmpWeekDays,_tmpFromTime,_tmpUntilTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on normal return and on exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MigrationUser getMigrationUser(final int nukiId, final int id) {
    // Only the first matching row is mapped, and no match gives null.
    final String _sql = "SELECT * FROM migrationUser WHERE nukiId = ? AND id = ?";
    // Two placeholders: nukiId is bound at index 1 and id at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, nukiId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsReInvited = CursorUtil.getColumnIndexOrThrow(_cursor, "isReInvited");
      final int _cursorIndexOfNukiId = CursorUtil.getColumnIndexOrThrow(_cursor, "nukiId");
      final int _cursorIndexOfRemoteAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteAllowed");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfFromDate = CursorUtil.getColumnIndexOrThrow(_cursor, "fromDate");
      final int _cursorIndexOfUntilDate = CursorUtil.getColumnIndexOrThrow(_cursor, "untilDate");
      final int _cursorIndexOfWeekDays = CursorUtil.getColumnIndexOrThrow(_cursor, "weekDays");
      final int _cursorIndexOfFromTime = CursorUtil.getColumnIndexOrThrow(_cursor, "fromTime");
      final int _cursorIndexOfUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "untilTime");
      final MigrationUser _result;
      // moveToFirst returns false on an empty result, which leads to null rather than an
      // exception.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final boolean _tmpIsReInvited;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsReInvited);
        _tmpIsReInvited = _tmp != 0;
        final int _tmpNukiId;
        _tmpNukiId = _cursor.getInt(_cursorIndexOfNukiId);
        final boolean _tmpRemoteAllowed;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRemoteAllowed);
        _tmpRemoteAllowed = _tmp_1 != 0;
        final boolean _tmpEnabled;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEnabled);
        _tmpEnabled = _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFromDate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfFromDate);
        }
        final Date _tmpFromDate;
        _tmpFromDate = DateConverter.INSTANCE.fromTimestamp(_tmp_3);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfUntilDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfUntilDate);
        }
        final Date _tmpUntilDate;
        _tmpUntilDate = DateConverter.INSTANCE.fromTimestamp(_tmp_4);
        final Byte _tmpWeekDays;
        if (_cursor.isNull(_cursorIndexOfWeekDays)) {
          _tmpWeekDays = null;
        } else {
          // This uses the same short-to-byte narrowing as the list query.
          _tmpWeekDays = ((byte) (_cursor.getShort(_cursorIndexOfWeekDays)));
        }
        final kotlin.Pair<Byte, Byte> _tmpFromTime;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfFromTime)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfFromTime);
        }
        _tmpFromTime = TimeOfDayConverter.INSTANCE.stringToTime(_tmp_5);
        final kotlin.Pair<Byte, Byte> _tmpUntilTime;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfUntilTime)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfUntilTime);
        }
        _tmpUntilTime = TimeOfDayConverter.INSTANCE.stringToTime(_tmp_6);
        _result = new MigrationUser(_tmpId,_tmpName,_tmpIsReInvited,_tmpNukiId,_tmpRemoteAllowed,_tmpEnabled,_tmpFromDate,_tmpUntilDate,_tmpWeekDays,_tmpFromTime,_tmpUntilTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a single DELETE for all of a nukiId's rows inside its own transaction.
   */
  @Override
  public void deleteMigrationUsers(final int nukiId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement, and release in finally returns it so the next call
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMigrationUsers.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, nukiId);
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      // The affected-row count is ignored, so a nukiId with no rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMigrationUsers.release(_stmt);
    }
  }

  /**
   * Inserts all the given users in one transaction, so a failure partway through rolls back the
   * whole batch; an empty call writes nothing.
   */
  @Override
  public void saveMigrationUsers(final MigrationUser... migrationUsers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each user goes through INSERT OR REPLACE, so a clashing stored row is replaced, including
      // its isReInvited, with the object's values.
      __insertionAdapterOfMigrationUser.insert(migrationUsers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
