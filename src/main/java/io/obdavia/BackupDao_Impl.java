/*
 * Saves and reads device backups in the DeviceBackup table. saveBackups writes rows through the
 * insertion adapter inside one transaction. getBackup reads one row on the calling thread, and
 * getAllBackups reads every row as a suspending call. Both readers turn rows into DeviceBackup
 * objects with read. The database handed to the constructor is the one that all three methods
 * share.
 */
package io.obdavia;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Room-style DAO for the `DeviceBackup` table: one backup per device (nukiId is the key), a new
 * backup of a device replacing its old one.
 */
public final class BackupDao_Impl implements BackupRepository {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<DeviceBackup> __insertionAdapterOfDeviceBackup;

    public BackupDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter builds and caches the insert statement, binding one DeviceBackup per
        // execution.
        this.__insertionAdapterOfDeviceBackup = new EntityInsertionAdapter<DeviceBackup>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, saving a backup whose nukiId is already stored overwrites that
                // row instead of failing.
                return "INSERT OR REPLACE INTO `DeviceBackup` (`nukiId`,`deviceName`,`creationDate`,`deviceType`,`region`,`backupData`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DeviceBackup value) {
                // Bind positions 1 to 6 follow the column order in the query above, so a new
                // column must be added to both in the same place.
                statement.bindLong(1, value.getNukiId());
                statement.bindString(2, value.getDeviceName());
                statement.bindLong(3, value.getCreationDate());
                statement.bindLong(4, value.getDeviceType());
                statement.bindLong(5, value.getRegion());
                statement.bindString(6, value.getBackupData());
            }
        };
    }

    @Override
    public void saveBackups(final DeviceBackup... backups) {
        // Room rejects this blocking call if it runs inside a suspending transaction on the same
        // thread.
        __db.assertNotSuspendingTransaction();
        // All the varargs backups are written in one transaction, so either all of them are stored
        // or none are.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDeviceBackup.insert(backups);
            __db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful being reached, for example after an insert throws,
            // ending the transaction rolls back every row.
            __db.endTransaction();
        }
    }

    @Override
    public DeviceBackup getBackup(final int nukiId) {
        // The 1 is the number of bind arguments the query holds.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceBackup WHERE nukiId = ?", 1);
        _statement.bindLong(1, nukiId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The first matching row is returned, or null when the device has no backup.
            return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
            _cursor.close();
            // The statement goes back to Room's pool, so it must not be used after this.
            _statement.release();
        }
    }

    @Override
    public Object getAllBackups(final Continuation<? super List<DeviceBackup>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DeviceBackup", 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The query runs off the caller's thread, outside a transaction (false), and the signal
        // lets a cancelled coroutine stop it.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DeviceBackup>>() {
            @Override
            public List<DeviceBackup> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // The list is sized to the row count, so it never needs to grow.
                    final List<DeviceBackup> _result = new ArrayList<DeviceBackup>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(read(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Columns are found by name and a missing column throws. The region is narrowed to a byte, so
     * a stored 300 reads back as 44.
     */
    private static DeviceBackup read(Cursor cursor) {
        return new DeviceBackup(
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "nukiId")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "deviceName")),
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "creationDate")),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "deviceType")),
                (byte) cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "region")),
                cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "backupData")));
    }

    public static List<Class<?>> getRequiredConverters() {
        // The table uses no type converters.
        return Collections.emptyList();
    }
}
