/*
 * Concrete Room database behind FencingDB: it hands out DAO instances, empties the tables and
 * builds the open helper that creates, migrates and validates the schema at version 6.
 * RoomOpenHelper calls the delegate's createAllTables and onCreate for a new file, or runs
 * migrations for an older one. It then checks the result with onValidateSchema and the stored
 * identity hash before onOpen records the connection. FenceState, FenceStateEvent and ar_state are
 * each named in creation, dropping, clearing, invalidation tracking and validation, so a table
 * change has to be made in all of those places.
 */
package io.obdavia.fencing_v2.data;

import io.obdavia.ArStateDao;
import io.obdavia.ArStateDaoImpl;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import io.obdavia.FenceStateDao;
import io.obdavia.FenceStateDataAccess;
import io.obdavia.FenceStateDataAccessImpl;
import io.obdavia.ItemStore;
import androidx.room.migration.Migration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FencingDB_Impl extends FencingDB { 
	 
	/**
	 * Volatile, so a DAO assigned inside the synchronized block is seen fully built by threads
	 * that read the field without locking.
	 */
	public volatile ArStateDao arStateDao; 
	 
	public volatile FenceStateDataAccess fenceStateDao; 
	 
	public volatile ItemStore fenceStateEventDao; 
	 
	/**
	 * Double-checked locking: the unlocked read serves the common case, and the second check under
	 * the lock stops two threads that both saw null from creating two instances.
	 */
	@Override 
	public FenceStateDataAccess fenceStateDao() { 
		if (fenceStateDao != null) { 
			return fenceStateDao; 
		} else { 
			synchronized(this) { 
				if(fenceStateDao == null) { 
					fenceStateDao = new FenceStateDataAccessImpl(this); 
				} 
				return fenceStateDao; 
			} 
		} 
	} 
	 
	/**
	 * Same lazy pattern; the ItemStore returned here is backed by FenceStateDao.
	 */
	@Override 
	public ItemStore fenceStateEventDao() { 
		if (fenceStateEventDao != null) { 
			return fenceStateEventDao; 
		} else { 
			synchronized(this) { 
				if(fenceStateEventDao == null) { 
					fenceStateEventDao = new FenceStateDao(this); 
				} 
				return fenceStateEventDao; 
			} 
		} 
	} 
	 
	@Override 
	public ArStateDao arStateDao() { 
		if (arStateDao != null) { 
			return arStateDao; 
		} else { 
			synchronized(this) { 
				if(arStateDao == null) { 
					arStateDao = new ArStateDaoImpl(this); 
				} 
				return arStateDao; 
			} 
		} 
	} 
	 
	@Override
	public void clearAllTables() {
		// Empties every table in one transaction, then checkpoints and vacuums the file.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// The three deletes commit together or not at all; endTransaction in the finally block
			// rolls back if any execSQL throws before setTransactionSuccessful.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `FenceState`");
			_db.execSQL("DELETE FROM `FenceStateEvent`");
			_db.execSQL("DELETE FROM `ar_state`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The full checkpoint writes the write-ahead log back into the main file after the
			// deletes, and it runs even when the transaction failed.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite rejects VACUUM inside a transaction, so it is skipped while a caller's outer
			// transaction is still open.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override 
	public InvalidationTracker createInvalidationTracker() { 
		// Both maps are empty because no table here has a shadow table or is read through a view,
		// so only the three named tables are watched for changes.
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0); 
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0); 
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "FenceState","FenceStateEvent","ar_state"); 
	} 
	 
	@Override 
	public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration context) { 
		// The 6 here is the schema version that migrations must reach. Of the two hash strings
		// passed at the end, the first is the identity hash that createAllTables also writes into
		// room_master_table.
		final RoomOpenHelper _openHelper = new RoomOpenHelper(context, new RoomOpenHelper.Delegate(6) { 
			@Override 
			public void createAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("CREATE TABLE IF NOT EXISTS `FenceState` (`nuki_id` INTEGER NOT NULL, `current_fence_state` INTEGER NOT NULL DEFAULT 0, `fence_update_time` INTEGER NOT NULL DEFAULT 0, `current_ar_state` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`nuki_id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `FenceStateEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuki_id` INTEGER NOT NULL, `prevFenceState` INTEGER NOT NULL, `newFenceState` INTEGER NOT NULL, `event_trigger` INTEGER NOT NULL, `event_location_lat` REAL NOT NULL, `event_location_lon` REAL NOT NULL, `event_location_acc` REAL NOT NULL, `event_timestamp` INTEGER NOT NULL)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `ar_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `current_ar_event` INTEGER NOT NULL DEFAULT 0, `current_ar_transition` INTEGER NOT NULL DEFAULT 0, `currently_moving` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Stores the identity hash that later opens compare with the expected one; on a
				// mismatch, Room refuses the file.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df3e211798ef05dd54e6800af4199a83')");
			} 
			 
			@Override 
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `FenceState`");
				_db.execSQL("DROP TABLE IF EXISTS `FenceStateEvent`");
				_db.execSQL("DROP TABLE IF EXISTS `ar_state`");
				// Callbacks are told only after the tables are dropped, so they see an empty
				// schema; mCallbacks is null when none were registered.
				if (FencingDB_Impl.this.mCallbacks != null) {
					int _size = FencingDB_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			} 
			 
			@Override 
			public void onCreate(SupportSQLiteDatabase _db) {
				if (FencingDB_Impl.this.mCallbacks != null) {
					int _size = FencingDB_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
					}
				}
			} 
			 
			@Override 
			public void onOpen(SupportSQLiteDatabase _db) {
				// The connection and invalidation tracker are set up before user callbacks run, so
				// a callback that queries or observes tables already goes through a live tracker.
				FencingDB_Impl.this.mDatabase = _db;
				FencingDB_Impl.this.internalInitInvalidationTracker(_db);
				if (FencingDB_Impl.this.mCallbacks != null) {
					int _size = FencingDB_Impl.this.mCallbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
					}
				}
			} 
			 
			@Override 
			public void onPreMigrate(SupportSQLiteDatabase _db) {
			} 
			 
			@Override 
			public void onPostMigrate(SupportSQLiteDatabase _db) {
				// Removes triggers Room would use to keep FTS tables in sync after a migration.
				DBUtil.dropFtsSyncTriggers(_db);
			} 
			 
			@Override 
			public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				// Each expected column gives its name, SQL type, NOT NULL flag, position in the
				// primary key (1 for the key column, 0 otherwise), default value as SQL text and
				// origin. Each table is compared with TableInfo.read of the actual file, and the
				// first mismatch returns false with both descriptions.
				final HashMap<String, Column> _columnsFenceState = new HashMap<String, Column>(4);
				_columnsFenceState.put("nuki_id", new Column("nuki_id", "INTEGER", true, 1, null, 1));
				_columnsFenceState.put("current_fence_state", new Column("current_fence_state", "INTEGER", true, 0, "0", 1));
				_columnsFenceState.put("fence_update_time", new Column("fence_update_time", "INTEGER", true, 0, "0", 1));
				_columnsFenceState.put("current_ar_state", new Column("current_ar_state", "INTEGER", true, 0, "0", 1));
				final HashSet<ForeignKey> _foreignKeysFenceState = new HashSet<ForeignKey>(0);
				final HashSet<Index> _indicesFenceState = new HashSet<Index>(0);
				final TableInfo _infoFenceState = new TableInfo("FenceState", _columnsFenceState, _foreignKeysFenceState, _indicesFenceState);
				final TableInfo _existingFenceState = TableInfo.read(_db, "FenceState");
				// Example: a version-2 file that skipped migration2To3 has no current_ar_state
				// column. The read TableInfo lacks it, equals fails, and this result reports
				// expected versus found, so Room stops the open with that message.
				if (! _infoFenceState.equals(_existingFenceState)) {
					return new ValidationResult(false, "FenceState(io.obdavia.fencing_v2.data.FenceState).\n"
							+ " Expected:\n" + _infoFenceState + "\n"
							+ " Found:\n" + _existingFenceState);
				}
				// FenceStateEvent columns carry no default value, matching the DDL in
				// createAllTables.
				final HashMap<String, Column> _columnsFenceStateEvent = new HashMap<String, Column>(9);
				_columnsFenceStateEvent.put("id", new Column("id", "INTEGER", true, 1, null, 1));
				_columnsFenceStateEvent.put("nuki_id", new Column("nuki_id", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("prevFenceState", new Column("prevFenceState", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("newFenceState", new Column("newFenceState", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_trigger", new Column("event_trigger", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_lat", new Column("event_location_lat", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_lon", new Column("event_location_lon", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_acc", new Column("event_location_acc", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_timestamp", new Column("event_timestamp", "INTEGER", true, 0, null, 1));
				final HashSet<ForeignKey> _foreignKeysFenceStateEvent = new HashSet<ForeignKey>(0);
				final HashSet<Index> _indicesFenceStateEvent = new HashSet<Index>(0);
				final TableInfo _infoFenceStateEvent = new TableInfo("FenceStateEvent", _columnsFenceStateEvent, _foreignKeysFenceStateEvent, _indicesFenceStateEvent);
				final TableInfo _existingFenceStateEvent = TableInfo.read(_db, "FenceStateEvent");
				if (! _infoFenceStateEvent.equals(_existingFenceStateEvent)) {
					return new ValidationResult(false, "FenceStateEvent(io.obdavia.fencing_v2.data.FenceStateEvent).\n"
							+ " Expected:\n" + _infoFenceStateEvent + "\n"
							+ " Found:\n" + _existingFenceStateEvent);
				}
				// These expected defaults of "0" match the ones migration5To6 adds to ar_state.
				final HashMap<String, Column> _columnsArState = new HashMap<String, Column>(5);
				_columnsArState.put("id", new Column("id", "INTEGER", true, 1, null, 1));
				_columnsArState.put("current_ar_event", new Column("current_ar_event", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("current_ar_transition", new Column("current_ar_transition", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("currently_moving", new Column("currently_moving", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("timestamp", new Column("timestamp", "INTEGER", true, 0, "0", 1));
				final HashSet<ForeignKey> _foreignKeysArState = new HashSet<ForeignKey>(0);
				final HashSet<Index> _indicesArState = new HashSet<Index>(0);
				final TableInfo _infoArState = new TableInfo("ar_state", _columnsArState, _foreignKeysArState, _indicesArState);
				final TableInfo _existingArState = TableInfo.read(_db, "ar_state");
				if (! _infoArState.equals(_existingArState)) {
					return new ValidationResult(false, "ar_state(io.obdavia.fencing_v2.data.ActivityRecognitionState).\n"
							+ " Expected:\n" + _infoArState + "\n"
							+ " Found:\n" + _existingArState);
				}
				// Reached only when all three tables match.
				return new ValidationResult(true, null);
			} 
		}, "df3e211798ef05dd54e6800af4199a83", "d956478c8eb6e4161e9701f01cbd8e92"); 
		// The file name and factory come from the configuration the caller built, and
		// RoomOpenHelper is installed as the SQLite callback so it drives create, upgrade and
		// open.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context.context)
				.name(context.name)
				.callback(_openHelper)
				.build(); 
		return context.sqliteOpenHelperFactory.create(_sqliteConfig); 
	} 
	 
	@Override 
	public List<Migration> getAutoMigrations( 
			Map<Class<? extends AutoMigrationSpec>, 
			AutoMigrationSpec> autoMigrationSpecs) { 
		// No automatic migrations exist; every version step is one of the manual Migration
		// objects.
		return Arrays.asList( 
				); 
	} 
	 
	@Override 
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() { 
		final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>(); 
		return _autoMigrationSpecs; 
	} 
	 
	/**
	 * Maps each DAO interface to the converter classes its implementation needs, so Room can check
	 * that every required converter was supplied to the builder.
	 */
	@Override 
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() { 
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>(); 
		_typeConvertersMap.put(ItemStore.class, FenceStateDao.getRequiredConverters()); 
		_typeConvertersMap.put(ArStateDao.class, ArStateDaoImpl.getRequiredConverters()); 
		_typeConvertersMap.put(FenceStateDataAccess.class, FenceStateDataAccessImpl.getRequiredConverters()); 
		return _typeConvertersMap; 
	} 
}
