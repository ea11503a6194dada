/*
 * Implements ChecklistDao with Room over two tables, checklists and checklist_items, linked by
 * checklistId. Each suspending method wraps its work in a Callable for CoroutinesRoom.execute:
 * writes pass true and wrap their statement in a transaction, and reads get a CancellationSignal
 * so a cancelled coroutine can stop the query. Writes reuse the two insertion adapters and three
 * shared statements built once in the constructor. Reads acquire a pooled RoomSQLiteQuery per call
 * and release it once the cursor is closed. The shared converters turn enum values into stored
 * text and back on both paths.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChecklistDao2 implements ChecklistDao {

    /**
     * Turns ChecklistType, AnalyticsEvent2 item ids and ChecklistItemStatus into the text stored
     * in the tables and back; the same instance serves binding and reading, so text written here
     * is read back through the inverse converter.
     */
    public final ChecklistConverters converters = new ChecklistConverters();

    public final RoomDatabase database;

    public final EntityInsertionAdapter<Checklist> checklistInsertAdapter;

    public final EntityInsertionAdapter<ChecklistItemEntity> itemInsertAdapter;

    public final SharedSQLiteStatement updateStatusStatement;

    public final SharedSQLiteStatement deleteByChecklistIdStatement;

    public final SharedSQLiteStatement deleteByNukiIdStatement;

    public ChecklistDao2(final RoomDatabase __db) {
        this.database = __db;
        this.checklistInsertAdapter = new EntityInsertionAdapter<Checklist>(__db) {

            @Override

            public String createQuery() {
                // nullif(?, 0) sends a checklistId of 0 as NULL instead of 0, so a Checklist whose
                // id is still 0 is not stored under key 0; OR REPLACE makes a row that clashes
                // with an existing unique key replace it rather than fail.
                return "INSERT OR REPLACE INTO `checklists` (`checklistId`,`nukiId`,`type`) VALUES (nullif(?, 0),?,?)";
            }

            @Override

            public void bind(final SupportSQLiteStatement statement, final Checklist entity) {
                // Parameter positions 1 to 3 follow the column list in createQuery; the id is
                // bound as it is and turned into NULL by the SQL when it is 0.
                statement.bindLong(1, entity.getChecklistId());
                statement.bindLong(2, entity.getNukiId());
                final String _tmp = converters.fromChecklistType(entity.getType());
                // A type the converter maps to null is stored as an explicit SQL NULL instead of
                // going through bindString.
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
            }
        };
        this.itemInsertAdapter = new EntityInsertionAdapter<ChecklistItemEntity>(__db) {

            @Override

            public String createQuery() {
                // Unlike the checklist insert, checklistId is bound unchanged here, 0 included; OR
                // REPLACE lets a row that clashes with an existing unique key replace it, so
                // re-inserting an item can overwrite its earlier status.
                return "INSERT OR REPLACE INTO `checklist_items` (`checklistId`,`itemId`,`status`) VALUES (?,?,?)";
            }

            @Override

            public void bind(final SupportSQLiteStatement statement, final ChecklistItemEntity entity) {
                statement.bindLong(1, entity.getChecklistId());
                // Item id and status go through converters the same way, and a null result from
                // either is bound as SQL NULL.
                final String _tmp = converters.fromItemId(entity.getItemId());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                final String _tmp_1 = converters.fromItemStatus(entity.getStatus());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp_1);
                }
            }
        };
        this.updateStatusStatement = new SharedSQLiteStatement(__db) {

            @Override

            public String createQuery() {
                // Placeholders are status, then checklistId, then itemId; updateItemStatus binds
                // in exactly that order, so the two must change together.
                return "UPDATE checklist_items SET status = ? WHERE checklistId = ? AND itemId = ?";
            }
        };
        this.deleteByChecklistIdStatement = new SharedSQLiteStatement(__db) {

            @Override

            public String createQuery() {
                // Only the checklists table is named here; deleteByChecklistId binds the id to its
                // single placeholder.
                return "DELETE FROM checklists WHERE checklistId = ?";
            }
        };
        this.deleteByNukiIdStatement = new SharedSQLiteStatement(__db) {

            @Override

            public String createQuery() {
                // Deletes every checklist whose nukiId matches, not just the first one.
                return "DELETE FROM checklists WHERE nukiId = ?";
            }
        };
    }

    /**
     * Room asks for the converters a caller must supply; none are needed because converters is
     * created inside this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    /**
     * Inserts all items in one transaction: if any insert throws, setTransactionSuccessful is
     * skipped, endTransaction rolls back, and none of the list is kept. An empty list commits an
     * empty transaction.
     */
    @Override
    public Object insertItems(final List<ChecklistItemEntity> items,
            final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    itemInsertAdapter.insert(items);
                    // Must be reached before endTransaction runs, or the finally block discards
                    // the inserts.
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Yields null both when no checklist has this nukiId and when the stored checklistId is NULL;
     * with several matching rows, LIMIT 1 returns only one of them, with no ORDER BY to pick
     * which.
     */
    @Override
    public Object getChecklistIdByNukiId(final int nukiId, final Continuation<? super Integer> $completion) {
        final String _sql = "SELECT checklistId FROM checklists WHERE nukiId = ? LIMIT 1";
        // Pooled query with one argument slot; the finally below returns it to the pool, so each
        // acquired query serves one call only.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nukiId);
        // Handed to CoroutinesRoom.execute so cancelling the calling coroutine can abort the
        // running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object countOpenItemsByNukiId(final int nukiId, final Continuation<? super Integer> $completion) {
        // Counts items across every checklist of the nukiId whose status text is 'OPEN'; the
        // literal has to equal what converters.fromItemStatus writes for that status, or nothing
        // is counted.
        final String _sql = "\n"
                + "        SELECT COUNT(checklist_items.itemId) \n"
                + "        FROM checklist_items \n"
                + "        INNER JOIN checklists ON checklists.checklistId = checklist_items.checklistId \n"
                + "        WHERE checklists.nukiId = ? AND checklist_items.status = 'OPEN'\n"
                + "    ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nukiId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT returns one row even when nothing matches, giving 0; the else branch
                    // is only a fallback that also yields 0.
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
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
     * Changes the status of one existing item and inserts nothing: if no row has this checklistId
     * and itemId, the update affects zero rows and still completes normally.
     */
    @Override
    public Object updateItemStatus(final int checklistId, final AnalyticsEvent2 itemId,
            final ChecklistItemStatus status, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is acquired and bound before the transaction starts;
                // binding follows the placeholder order status, checklistId, itemId.
                final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
                final String _tmp = converters.fromItemStatus(status);
                if (_tmp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindString(1, _tmp);
                }
                int _argIndex = 2;
                _stmt.bindLong(_argIndex, checklistId);
                _argIndex = 3;
                final String _tmp_1 = converters.fromItemId(itemId);
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, _tmp_1);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // Released after endTransaction, whether the update succeeded or failed, so
                    // the next call can acquire the shared statement again.
                    updateStatusStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object countOpenItemsByChecklistId(final int checklistId, final Continuation<? super Integer> $completion) {
        // Same 'OPEN' count as countOpenItemsByNukiId but for one checklist, with no join; gives 0
        // when the checklist has no open items or does not exist.
        final String _sql = "SELECT COUNT(*) FROM checklist_items WHERE checklistId = ? AND status = 'OPEN'";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, checklistId);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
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
     * Removes the checklist with this id in its own transaction; an id with no row deletes nothing
     * and still completes.
     */
    @Override
    public Object deleteByChecklistId(final int checklistId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByChecklistIdStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, checklistId);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByChecklistIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Removes all checklists of the nukiId, which may be several, in one statement and
     * transaction.
     */
    @Override
    public Object deleteByNukiId(final int nukiId, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = deleteByNukiIdStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, nukiId);
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByNukiIdStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * SQL EXISTS gives 1 or 0, read back as true or false. If the converter maps the type to null,
     * the comparison type = NULL is never true in SQL, so the answer is false even for rows whose
     * type is NULL.
     */
    @Override
    public Object existsByNukiIdAndType(final int nukiId, final ChecklistType type,
            final Continuation<? super Boolean> $completion) {
        final String _sql = "SELECT EXISTS(SELECT 1 FROM checklists WHERE nukiId = ? AND type = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nukiId);
        _argIndex = 2;
        final String _tmp = converters.fromChecklistType(type);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final Boolean _result;
                    if (_cursor.moveToFirst()) {
                        final int _tmp_1 = _cursor.getInt(0);
                        _result = _tmp_1 != 0;
                    } else {
                        _result = false;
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
     * Returns a Flow that re-runs the Callable whenever checklists or checklist_items change,
     * emitting the first checklist for nukiId with its items, or null when there is none. Both
     * reads run in one transaction, so the checklist and its items come from the same state.
     */
    @Override
    public Flow<ChecklistWithItems> getChecklistWithItems(final int nukiId) {
        final String _sql = "SELECT * FROM checklists WHERE nukiId = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nukiId);
        return CoroutinesRoom.createFlow(database, true, new String[] {"checklist_items","checklists"}, new Callable<ChecklistWithItems>() {
            @Override
            public ChecklistWithItems call() throws Exception {
                database.beginTransaction();
                try {
                    final ChecklistWithItems _result;
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfChecklistId = CursorUtil.getColumnIndexOrThrow(_cursor, "checklistId");
                        final int _cursorIndexOfNukiId = CursorUtil.getColumnIndexOrThrow(_cursor, "nukiId");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        // First pass: one empty item list per checklistId in the result; with
                        // LIMIT 1 there is at most one key.
                        final LongSparseArray<ArrayList<ChecklistItemEntity>> _collectionItems = new LongSparseArray<ArrayList<ChecklistItemEntity>>();
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfChecklistId);
                            ArrayList<ChecklistItemEntity> _tmpRelation = _collectionItems.get(_tmpKey);
                            if (_tmpRelation == null) {
                                _tmpRelation = new ArrayList<ChecklistItemEntity>();
                                _collectionItems.put(_tmpKey, _tmpRelation);
                            }
                        }
                        // Rewinds to before the first row, because the first pass has already
                        // consumed the cursor and moveToFirst below must read the same row again.
                        _cursor.moveToPosition(-1);
                        // Fills each list in _collectionItems with the matching item rows.
                        __fetchRelationshipchecklistItemsAsChecklistItem(_collectionItems);
                        final ChecklistWithItems _item;
                        if (_cursor.moveToFirst()) {
                            final int _tmpChecklistId;
                            _tmpChecklistId = _cursor.getInt(_cursorIndexOfChecklistId);
                            final int _tmpNukiId;
                            _tmpNukiId = _cursor.getInt(_cursorIndexOfNukiId);
                            final ChecklistType _tmpType;
                            final String _tmp = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                            _tmpType = converters.toChecklistType(_tmp);
                            final Checklist _tmpChecklist = new Checklist(_tmpChecklistId,_tmpNukiId,_tmpType);
                            final ArrayList<ChecklistItemEntity> _tmpItemsCollection = _collectionItems.get(_cursor.getLong(_cursorIndexOfChecklistId));
                            // A checklist without items gets an empty list rather than null.
                            final ArrayList<ChecklistItemEntity> _tmpItems = (_tmpItemsCollection == null ? new ArrayList<ChecklistItemEntity>() : _tmpItemsCollection);
                            _item = new ChecklistWithItems(_tmpChecklist,_tmpItems);
                        } else {
                            _item = null;
                        }
                        _result = _item;
                        database.setTransactionSuccessful();
                    } finally {
                        _cursor.close();
                    }
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }

            // The query is released only when this Callable is finalized, not after each run,
            // because the Flow reruns the same bound statement on every table change.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Adds to each list in _map the checklist_items rows whose checklistId equals that list's key,
     * querying at most 999 keys at a time through recursive calls. Rows are only added and never
     * cleared, so the lists should start empty.
     */
    public final void __fetchRelationshipchecklistItemsAsChecklistItem(
            final LongSparseArray<ArrayList<ChecklistItemEntity>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // SQLite limits bound variables, so large key sets are queried in chunks of 999
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<ChecklistItemEntity>> _tmpInnerMap = new LongSparseArray<ArrayList<ChecklistItemEntity>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                // Each chunk map holds the same list objects as _map, so filling a chunk fills
                // _map.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // When a chunk reaches 999 keys it is queried and a fresh map is started; for 2100
                // keys the calls get 999, 999 and, below, the remaining 102.
                if (_tmpIndex == 999) {
                    __fetchRelationshipchecklistItemsAsChecklistItem(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<ChecklistItemEntity>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                __fetchRelationshipchecklistItemsAsChecklistItem(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `checklistId`,`itemId`,`status` FROM `checklist_items` WHERE `checklistId` IN (");
        final int _inputSize = _map.size();
        // Adds one ? per key, so three keys give IN (?,?,?); the loop below binds the keys in the
        // same order, starting at position 1.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "checklistId");
            // Without a checklistId column no row can be matched to a list, so every list keeps
            // what it had.
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                final ArrayList<ChecklistItemEntity> _tmpRelation = _map.get(_tmpKey);
                // Rows whose key is not in the map are skipped.
                if (_tmpRelation != null) {
                    final ChecklistItemEntity _item_1;
                    final int _tmpChecklistId;
                    // Columns are read by position 0, 1 and 2, matching the order in the SELECT
                    // built above.
                    _tmpChecklistId = _cursor.getInt(0);
                    final AnalyticsEvent2 _tmpItemId;
                    final String _tmp = _cursor.isNull(1) ? null : _cursor.getString(1);
                    _tmpItemId = converters.toItemId(_tmp);
                    final ChecklistItemStatus _tmpStatus;
                    final String _tmp_1 = _cursor.isNull(2) ? null : _cursor.getString(2);
                    _tmpStatus = converters.toItemStatus(_tmp_1);
                    _item_1 = new ChecklistItemEntity(_tmpChecklistId,_tmpItemId,_tmpStatus);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Inserts or replaces one checklist in a transaction and yields the row id SQLite reports for
     * the written row.
     */
    @Override
    public Object insertChecklist(final Checklist checklist, final Continuation<? super Long> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    final long _result = checklistInsertAdapter.insertAndReturnId(checklist);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }
}
