package io.obdavia.fencing_v2.data;

import io.obdavia.ArStateDao;
import io.obdavia.ArStateDaoImpl;
import androidx.room.util.DBUtil;
import io.obdavia.DatabaseConfiguration;
import io.obdavia.DatabaseContext;
import io.obdavia.DatabaseEntity;
import io.obdavia.FenceStateDao;
import io.obdavia.FenceStateDataAccess;
import io.obdavia.FenceStateDataAccessImpl;
import io.obdavia.ItemStore;
import androidx.room.migration.Migration;
import io.obdavia.RoomOpenHelperConfig;
import io.obdavia.SchemaOpenHelper;
import io.obdavia.SchemaOpenHelper.SchemaValidationResult;
import io.obdavia.SqliteDatabase;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import io.obdavia.TableInfo;
import io.obdavia.TableInfo.TableColumn;
import io.obdavia.TableInfo.TableForeignKey;
import io.obdavia.TableInfo.TableIndex;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Each DAO is built lazily once per database instance using double-checked locking.
 */
public final class FencingDB_Impl extends FencingDB { 
	 
	/**
	 * volatile makes a DAO assigned inside the synchronized block visible to threads reading it on
	 * the unlocked fast path.
	 */
	public volatile ArStateDao arStateDao; 
	 
	public volatile FenceStateDataAccess fenceStateDao; 
	 
	public volatile ItemStore fenceStateEventDao; 
	 
	@Override 
	public FenceStateDataAccess fenceStateDao() { 
		if (fenceStateDao != null) { 
			return fenceStateDao; 
		} else { 
			synchronized(this) { 
				// Checked again under the lock so two threads racing past the first check still
				// create only one instance.
				if(fenceStateDao == null) { 
					fenceStateDao = new FenceStateDataAccessImpl(this); 
				} 
				return fenceStateDao; 
			} 
		} 
	} 
	 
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
	public RoomOpenHelperConfig createInvalidationTracker() { 
		final HashMap<String, String> _shadowTablesMap = new HashMap<>(0); 
		final HashMap<String, Set<String>> _viewTables = new HashMap<>(0); 
		// Tables whose writes this tracker observes; no shadow tables or views are involved.
		return new RoomOpenHelperConfig(this, _shadowTablesMap, _viewTables, "FenceState","FenceStateEvent","ar_state"); 
	} 
	 
	@Override 
	public DatabaseConfiguration createOpenHelper(DatabaseContext context) { 
		// 6 is the schema version; a stored database at a lower version runs the registered
		// migrations up to it.
		final SchemaOpenHelper _openHelper = new SchemaOpenHelper(context, new SchemaOpenHelper.SchemaCallback(6) { 
			@Override 
			public void createAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("CREATE TABLE IF NOT EXISTS `FenceState` (`nuki_id` INTEGER NOT NULL, `current_fence_state` INTEGER NOT NULL DEFAULT 0, `fence_update_time` INTEGER NOT NULL DEFAULT 0, `current_ar_state` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`nuki_id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `FenceStateEvent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuki_id` INTEGER NOT NULL, `prevFenceState` INTEGER NOT NULL, `newFenceState` INTEGER NOT NULL, `event_trigger` INTEGER NOT NULL, `event_location_lat` REAL NOT NULL, `event_location_lon` REAL NOT NULL, `event_location_acc` REAL NOT NULL, `event_timestamp` INTEGER NOT NULL)");
				// Here ar_state.id is AUTOINCREMENT, unlike the plain primary key that migrations
				// 3→4 and 5→6 create; the column check below expects the same type, not-null, key
				// position and default for both layouts.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `ar_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `current_ar_event` INTEGER NOT NULL DEFAULT 0, `current_ar_transition` INTEGER NOT NULL DEFAULT 0, `currently_moving` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Row 42 stores the schema identity hash that is compared on later opens; INSERT
				// OR REPLACE keeps exactly one such row.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'df3e211798ef05dd54e6800af4199a83')");
			} 
			 
			@Override 
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `FenceState`");
				_db.execSQL("DROP TABLE IF EXISTS `FenceStateEvent`");
				_db.execSQL("DROP TABLE IF EXISTS `ar_state`");
				if (FencingDB_Impl.this.callbacks != null) {
					int _size = FencingDB_Impl.this.callbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.callbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			} 
			 
			@Override 
			public void onCreate(SupportSQLiteDatabase _db) {
				if (FencingDB_Impl.this.callbacks != null) {
					int _size = FencingDB_Impl.this.callbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.callbacks.get(_i).onCreate(_db);
					}
				}
			} 
			 
			@Override 
			public void onOpen(SupportSQLiteDatabase _db) {
				// The opened handle is stored and init runs before user callbacks, so those
				// callbacks see a ready database.
				FencingDB_Impl.this.database = _db;
				FencingDB_Impl.this.init(_db);
				if (FencingDB_Impl.this.callbacks != null) {
					int _size = FencingDB_Impl.this.callbacks.size();
					for (int _i = 0; _i < _size; _i++) {
						FencingDB_Impl.this.callbacks.get(_i).onOpen(_db);
					}
				}
			} 
			 
			@Override 
			public void onPreMigrate(SupportSQLiteDatabase _db) {
			} 
			 
			@Override 
			public void onPostMigrate(SupportSQLiteDatabase _db) {
				// Runs after any migration to remove full-text sync triggers.
				DBUtil.dropFtsSyncTriggers(_db);
			} 
			 
			@Override 
			public SchemaValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				final HashMap<String, TableColumn> _columnsFenceState = new HashMap<String, TableColumn>(4);
				// Arguments: name, type, not-null, primary-key position (1 = first key column, 0 =
				// not a key), default value as SQL text or null, and creation source.
				_columnsFenceState.put("nuki_id", new TableColumn("nuki_id", "INTEGER", true, 1, null, 1));
				_columnsFenceState.put("current_fence_state", new TableColumn("current_fence_state", "INTEGER", true, 0, "0", 1));
				_columnsFenceState.put("fence_update_time", new TableColumn("fence_update_time", "INTEGER", true, 0, "0", 1));
				_columnsFenceState.put("current_ar_state", new TableColumn("current_ar_state", "INTEGER", true, 0, "0", 1));
				final HashSet<TableForeignKey> _foreignKeysFenceState = new HashSet<TableForeignKey>(0);
				final HashSet<TableIndex> _indicesFenceState = new HashSet<TableIndex>(0);
				final TableInfo _infoFenceState = new TableInfo("FenceState", _columnsFenceState, _foreignKeysFenceState, _indicesFenceState);
				final TableInfo _existingFenceState = TableInfo.read(_db, "FenceState");
				if (! _infoFenceState.equals(_existingFenceState)) {
					return new SchemaValidationResult(false, "FenceState(io.obdavia.fencing_v2.data.FenceState).\n"
							+ " Expected:\n" + _infoFenceState + "\n"
							+ " Found:\n" + _existingFenceState);
				}
				final HashMap<String, TableColumn> _columnsFenceStateEvent = new HashMap<String, TableColumn>(9);
				_columnsFenceStateEvent.put("id", new TableColumn("id", "INTEGER", true, 1, null, 1));
				_columnsFenceStateEvent.put("nuki_id", new TableColumn("nuki_id", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("prevFenceState", new TableColumn("prevFenceState", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("newFenceState", new TableColumn("newFenceState", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_trigger", new TableColumn("event_trigger", "INTEGER", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_lat", new TableColumn("event_location_lat", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_lon", new TableColumn("event_location_lon", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_location_acc", new TableColumn("event_location_acc", "REAL", true, 0, null, 1));
				_columnsFenceStateEvent.put("event_timestamp", new TableColumn("event_timestamp", "INTEGER", true, 0, null, 1));
				final HashSet<TableForeignKey> _foreignKeysFenceStateEvent = new HashSet<TableForeignKey>(0);
				final HashSet<TableIndex> _indicesFenceStateEvent = new HashSet<TableIndex>(0);
				final TableInfo _infoFenceStateEvent = new TableInfo("FenceStateEvent", _columnsFenceStateEvent, _foreignKeysFenceStateEvent, _indicesFenceStateEvent);
				final TableInfo _existingFenceStateEvent = TableInfo.read(_db, "FenceStateEvent");
				if (! _infoFenceStateEvent.equals(_existingFenceStateEvent)) {
					return new SchemaValidationResult(false, "FenceStateEvent(io.obdavia.fencing_v2.data.FenceStateEvent).\n"
							+ " Expected:\n" + _infoFenceStateEvent + "\n"
							+ " Found:\n" + _existingFenceStateEvent);
				}
				final HashMap<String, TableColumn> _columnsArState = new HashMap<String, TableColumn>(5);
				_columnsArState.put("id", new TableColumn("id", "INTEGER", true, 1, null, 1));
				_columnsArState.put("current_ar_event", new TableColumn("current_ar_event", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("current_ar_transition", new TableColumn("current_ar_transition", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("currently_moving", new TableColumn("currently_moving", "INTEGER", true, 0, "0", 1));
				_columnsArState.put("timestamp", new TableColumn("timestamp", "INTEGER", true, 0, "0", 1));
				final HashSet<TableForeignKey> _foreignKeysArState = new HashSet<TableForeignKey>(0);
				final HashSet<TableIndex> _indicesArState = new HashSet<TableIndex>(0);
				final TableInfo _infoArState = new TableInfo("ar_state", _columnsArState, _foreignKeysArState, _indicesArState);
				final TableInfo _existingArState = TableInfo.read(_db, "ar_state");
				if (! _infoArState.equals(_existingArState)) {
					return new SchemaValidationResult(false, "ar_state(io.obdavia.fencing_v2.data.ActivityRecognitionState).\n"
							+ " Expected:\n" + _infoArState + "\n"
							+ " Found:\n" + _existingArState);
				}
				return new SchemaValidationResult(true, null);
			} 
		}, "df3e211798ef05dd54e6800af4199a83", "d956478c8eb6e4161e9701f01cbd8e92"); 
		final DatabaseConfiguration.Configuration _sqliteConfig = DatabaseConfiguration.Configuration.builder(context.context)
				.name(context.name)
				.callback(_openHelper)
				.build(); 
		return context.openHelperFactory.create(_sqliteConfig); 
	} 
	 
	@Override 
	public List<Migration> getAutoMigrations( 
			Map<Class<? extends DatabaseEntity>, 
			DatabaseEntity> autoMigrationSpecs) { 
		// Empty: every version step goes through the hand-written migrations.
		return Arrays.asList( 
				); 
	} 
	 
	@Override 
	public Set<Class<? extends DatabaseEntity>> getRequiredAutoMigrationSpecs() { 
		final HashSet<Class<? extends DatabaseEntity>> _autoMigrationSpecs = new HashSet<Class<? extends DatabaseEntity>>(); 
		return _autoMigrationSpecs; 
	} 
	 
	@Override 
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() { 
		// Maps each DAO interface to the converters its implementation needs, so the framework can
		// check they were supplied.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>(); 
		_typeConvertersMap.put(ItemStore.class, FenceStateDao.getRequiredConverters()); 
		_typeConvertersMap.put(ArStateDao.class, ArStateDaoImpl.getRequiredConverters()); 
		_typeConvertersMap.put(FenceStateDataAccess.class, FenceStateDataAccessImpl.getRequiredConverters()); 
		return _typeConvertersMap; 
	} 
}
