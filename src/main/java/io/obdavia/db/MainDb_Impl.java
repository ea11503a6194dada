/*
 * Defines MainDb's SQLite schema and the hooks that create, drop, open, migrate and check it, and
 * hands out one cached DAO object per DAO type. createOpenHelper wraps a RoomOpenHelper delegate
 * at schema version 97 in the configured SupportSQLiteOpenHelper factory. The delegate builds all
 * ten tables on first creation and turns on foreign keys at every open. After migrations it
 * compares each live table against an expected TableInfo. The create, drop, validate, clear and
 * invalidation code each list the same ten tables, and the converter map and the getters cover the
 * same nine DAO types, so adding an entity or DAO means editing each of these places together.
 */
package io.obdavia.db;

import io.obdavia.AuthorizationDao_Impl;
import io.obdavia.AuthorizationMigration83To84;
import io.obdavia.BackupDao_Impl;
import io.obdavia.BackupRepository;
import io.obdavia.ChecklistDao;
import io.obdavia.ChecklistDao2;
import androidx.room.util.DBUtil;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import io.obdavia.EntityStore;
import io.obdavia.KeypadDao;
import io.obdavia.KeypadDao_Impl;
import androidx.room.migration.Migration;
import io.obdavia.Migration89To90;
import io.obdavia.MigrationUserStore;
import io.obdavia.NukiWebAccountDao;
import io.obdavia.NukiWebAccountInfoDao;
import io.obdavia.NukiWebMappingDao;
import io.obdavia.NukiWebMappingDao_Impl;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import io.obdavia.SettingsDao;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import io.obdavia.WarningDao;
import io.obdavia.WarningDao_Impl;
import io.obdavia.WarningDao_Impl2;
import io.obdavia.WearableDeviceDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements MainDb's abstract DAO accessors and the RoomDatabase hooks. The concrete class
 * returned by each accessor is chosen in its getter body, not by the accessor's name, so check the
 * body before relying on a getter. All getters lock on this instance, so a caller that
 * synchronizes on the database object blocks first-time DAO creation while it holds that lock.
 */
@SuppressWarnings("all")
public final class MainDb_Impl extends MainDb {
    /**
     * Cached EntityStore, built as an AuthorizationDao_Impl by getChecklistDao. It stays null
     * until that first call and is never reset. It is volatile so the unlocked read in the getter
     * sees a fully constructed object published by another thread.
     */
    public volatile EntityStore _authorizationDao;

    /**
     * Cached KeypadDao, built as a KeypadDao_Impl by getLogDao; null until first requested.
     */
    public volatile KeypadDao _keypadDao;

    /**
     * Cached SettingsDao, built as a WarningDao_Impl by getConfigDao; the converter map registers
     * the same class for SettingsDao.
     */
    public volatile SettingsDao _settingsDao;

    /**
     * Cached WarningDao, built as a WarningDao_Impl2 by getProfileDao; null until first requested.
     */
    public volatile WarningDao _warningDao;

    /**
     * Cached NukiWebMappingDao, built as a NukiWebMappingDao_Impl by getDeviceDao.
     */
    public volatile NukiWebMappingDao _nukiWebMappingDao;

    /**
     * Cached NukiWebAccountDao, built as a NukiWebAccountInfoDao by getAuthorizationDao.
     */
    public volatile NukiWebAccountDao _nukiWebAccountDao;

    /**
     * Cached BackupRepository, built as a BackupDao_Impl by getDeviceBackupDao.
     */
    public volatile BackupRepository _backupRepositoryImpl;

    /**
     * Cached MigrationUserStore, built as a WearableDeviceDao_Impl by getSettingsDao; the
     * converter map pairs the same two types.
     */
    public volatile MigrationUserStore _migrationUserStore;

    /**
     * Cached ChecklistDao, built as a ChecklistDao2 by getMigrationUserDao.
     */
    public volatile ChecklistDao _checklistDao;

    /**
     * Called by the base class with the builder's configuration. It returns the helper through
     * which every connection to this database is opened. All schema work in the delegate below
     * runs through this helper, so the delegate's hooks run only when a connection is actually
     * opened, not when this method returns.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The number passed to the delegate is the schema version. On open, RoomOpenHelper
        // compares the file's stored version with it: a new file gets createAllTables, and an
        // older one runs migrations up to 97. The first hash string after the delegate must equal
        // the one createAllTables writes into room_master_table. A file whose stored hash matches
        // neither it nor the second, legacy hash is rejected at open rather than read with a
        // mismatched schema.
        final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(97) {
            // Runs for a brand-new database file, and again after dropAllTables when a destructive
            // fallback rebuilds the schema. Every statement uses IF NOT EXISTS, so a rerun skips
            // tables that are already present instead of failing on them.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only nuki_id, auth_id, name, shared_key, device_type,
                // remote_access_last_payment_state_check and door_pairing_timestamp are NOT NULL
                // without a default, apart from the autoincrement _id, so every insert must supply
                // those seven. Other NOT NULL columns fall back to their defaults when an insert
                // omits them. For example, an insert giving only the required columns stores
                // battery_percent -1, led_brightness 5, pending_fence 1 and security_pin as an
                // empty string. AUTOINCREMENT keeps _id values from being reused after rows are
                // deleted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `authorizations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuki_id` INTEGER NOT NULL, `auth_id` INTEGER NOT NULL, `uuid` TEXT, `name` TEXT NOT NULL, `smart_lock_mode` INTEGER NOT NULL DEFAULT 0, `local_name` TEXT, `shared_key` BLOB NOT NULL, `mac` TEXT, `remote_channel` INTEGER NOT NULL DEFAULT 0, `favourite` INTEGER NOT NULL DEFAULT 0, `auto_unlock` INTEGER NOT NULL DEFAULT 0, `consider_devices_nearby` INTEGER NOT NULL DEFAULT 0, `knob_state` INTEGER NOT NULL DEFAULT 0, `warn_unlocked_exit` INTEGER NOT NULL DEFAULT 0, `fence_state` INTEGER NOT NULL DEFAULT 0, `passed_enter_fence_action` INTEGER NOT NULL DEFAULT 0, `passed_exit_fence_action` INTEGER NOT NULL DEFAULT 0, `beacon_discovered_action` INTEGER NOT NULL DEFAULT -1, `beacon_timeout_action` INTEGER NOT NULL DEFAULT 0, `latitude` REAL DEFAULT 0, `longitude` REAL DEFAULT 0, `scan_zone_radius` INTEGER NOT NULL DEFAULT 0, `scan_zone_scan_timeout` INTEGER NOT NULL DEFAULT 0, `au_min_rssi` INTEGER NOT NULL DEFAULT 0, `pending_fence` INTEGER NOT NULL DEFAULT 1, `lock_after_auto_unlock_enabled` INTEGER NOT NULL DEFAULT 0, `swipe_left_action` INTEGER NOT NULL DEFAULT 0, `swipe_right_action` INTEGER NOT NULL DEFAULT 0, `status` INTEGER NOT NULL DEFAULT -1, `status_time` INTEGER NOT NULL DEFAULT 0, `is_calibrated` INTEGER NOT NULL DEFAULT 1, `initialized` INTEGER NOT NULL DEFAULT 0, `time_mismatch` INTEGER NOT NULL DEFAULT 0, `battery_critical` INTEGER NOT NULL DEFAULT 0, `battery_percent` INTEGER NOT NULL DEFAULT -1, `battery_report_time` INTEGER NOT NULL DEFAULT 0, `keypad_battery_critical` INTEGER NOT NULL DEFAULT 0, `keypad_battery_report_time` INTEGER NOT NULL DEFAULT 0, `trigger` INTEGER NOT NULL DEFAULT -1, `security_pin` TEXT NOT NULL DEFAULT '', `admin_pin_stored` INTEGER NOT NULL DEFAULT 1, `sorting_all` INTEGER NOT NULL DEFAULT 0, `sorting_favorite` INTEGER NOT NULL DEFAULT 0, `enable_pairing` INTEGER NOT NULL DEFAULT 1, `enable_button` INTEGER NOT NULL DEFAULT 1, `enable_led` INTEGER NOT NULL DEFAULT 1, `led_brightness` INTEGER NOT NULL DEFAULT 5, `timezone_offset` INTEGER NOT NULL DEFAULT 0, `timezone_offset_set` INTEGER NOT NULL DEFAULT 0, `dst_mode` INTEGER NOT NULL DEFAULT 0, `fob_configured` INTEGER NOT NULL DEFAULT 0, `fob_action_one` INTEGER NOT NULL DEFAULT 0, `fob_action_two` INTEGER NOT NULL DEFAULT 0, `fob_action_three` INTEGER NOT NULL DEFAULT 0, `leave_home_duration` INTEGER NOT NULL DEFAULT -1, `button_action_single` INTEGER NOT NULL DEFAULT -1, `button_action_double` INTEGER NOT NULL DEFAULT -1, `detached_cylinder` INTEGER NOT NULL DEFAULT 0, `battery_type` INTEGER NOT NULL DEFAULT -1, `auto_detect_battery_type` INTEGER NOT NULL DEFAULT 1, `current_config_count` INTEGER NOT NULL DEFAULT -1, `newest_config_count` INTEGER NOT NULL DEFAULT -1, `read_key_count` INTEGER NOT NULL DEFAULT -1, `read_key` BLOB, `remote_allowed` INTEGER NOT NULL DEFAULT 1, `current_firmware` TEXT, `firmware_last_check` INTEGER NOT NULL DEFAULT 0, `firmware_last_update` TEXT, `read_config_last_check` INTEGER NOT NULL DEFAULT 0, `firmware_available` INTEGER NOT NULL DEFAULT 0, `firmware_version_available` TEXT DEFAULT '', `firmware_size` INTEGER NOT NULL DEFAULT 0, `firmware_auto_update_enabled` INTEGER DEFAULT -1, `slow_speed_during_night_mode` INTEGER DEFAULT -1, `speed_mode` INTEGER, `lock_mode` INTEGER NOT NULL DEFAULT 0, `advertising_mode` INTEGER NOT NULL DEFAULT 0, `last_auto_unlock_exit_event_time` INTEGER NOT NULL DEFAULT 0, `last_auto_unlock_enter_event_time` INTEGER NOT NULL DEFAULT 0, `last_auto_unlock_beacon_discovered_time` INTEGER NOT NULL DEFAULT 0, `last_auto_unlock_time` INTEGER NOT NULL DEFAULT 0, `last_auto_unlock_success` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_exit_event_time` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_enter_event_time` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_beacon_discovered_time` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_time` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_success` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_scanning` INTEGER NOT NULL DEFAULT 0, `current_auto_unlock_device_found` INTEGER NOT NULL DEFAULT 0, `nuki_state` INTEGER NOT NULL DEFAULT -1, `advanced_calibration_total_degrees` INTEGER NOT NULL DEFAULT 0, `advanced_calibration_unlocked_offset` INTEGER NOT NULL DEFAULT 0, `advanced_calibration_locked_offset` INTEGER NOT NULL DEFAULT 0, `advanced_calibration_single_locked_offset` INTEGER NOT NULL DEFAULT 0, `advanced_calibration_unlocked_to_locked_offset` INTEGER NOT NULL DEFAULT 0, `tuning_guide_display_time` INTEGER NOT NULL DEFAULT -1, `smart_notifications_enabled` INTEGER NOT NULL DEFAULT 0, `smart_notifications_forcefully_disabled` INTEGER NOT NULL DEFAULT 0, `unlatch_duration` INTEGER NOT NULL DEFAULT -1, `auto_lock_duration` INTEGER NOT NULL DEFAULT -1, `auto_lock_enabled` INTEGER DEFAULT -1, `immediate_auto_lock_enabled` INTEGER DEFAULT -1, `device_type` INTEGER NOT NULL, `box_token` TEXT, `box_id` INTEGER NOT NULL DEFAULT 0, `box_admin_disabled` INTEGER NOT NULL DEFAULT 0, `keypad_configured` INTEGER NOT NULL DEFAULT 0, `paired_keypad_product_variant` INTEGER, `current_hardware_revision` TEXT, `door_sensor_enabled` INTEGER NOT NULL DEFAULT 0, `door_sensor_ajar_timeout` INTEGER NOT NULL DEFAULT 0, `door_sensor_ajar_logging_enabled` INTEGER DEFAULT -1, `door_sensor_mismatch_logging_enabled` INTEGER DEFAULT -1, `door_sensor_state` INTEGER NOT NULL DEFAULT 0, `door_sensor_battery_report_time` INTEGER NOT NULL DEFAULT 0, `door_sensor_battery_critical` INTEGER NOT NULL DEFAULT 0, `homekit_status` INTEGER NOT NULL DEFAULT 0, `timezone_id` INTEGER NOT NULL DEFAULT -1, `wifi_capable` INTEGER NOT NULL DEFAULT 0, `thread_capable` INTEGER NOT NULL DEFAULT 0, `matter_status` INTEGER DEFAULT 0, `product_variant` INTEGER NOT NULL DEFAULT 0, `region` INTEGER NOT NULL DEFAULT 0, `mounting_variant` INTEGER NOT NULL DEFAULT 0, `push_action_lock` INTEGER NOT NULL DEFAULT 1, `push_action_unlock` INTEGER NOT NULL DEFAULT 1, `push_action_unlatch` INTEGER NOT NULL DEFAULT 1, `push_action_leave_home` INTEGER NOT NULL DEFAULT 1, `push_action_open` INTEGER NOT NULL DEFAULT 1, `push_actions_enabled` INTEGER NOT NULL DEFAULT 0, `night_mode_active` INTEGER NOT NULL DEFAULT 0, `auto_unlock_disabled_on_device` INTEGER NOT NULL DEFAULT 0, `night_mode_enabled` INTEGER NOT NULL DEFAULT 0, `night_mode_start_time` INTEGER NOT NULL DEFAULT -1, `night_mode_end_time` INTEGER NOT NULL DEFAULT -1, `night_mode_auto_lock_enabled` INTEGER NOT NULL DEFAULT 0, `night_mode_auto_unlock_disabled` INTEGER NOT NULL DEFAULT 0, `night_mode_immediate_lock_on_start` INTEGER DEFAULT -1, `mqtt_status` INTEGER, `capabilities` INTEGER NOT NULL DEFAULT -1, `operating_mode` INTEGER NOT NULL DEFAULT 0, `intercom_id` INTEGER NOT NULL DEFAULT -1, `bus_mode_switch` INTEGER NOT NULL DEFAULT 0, `short_circuit_duration` INTEGER NOT NULL DEFAULT -1, `electric_strike_delay` INTEGER NOT NULL DEFAULT -1, `random_electrical_strike_delay` INTEGER NOT NULL DEFAULT 0, `electric_strike_duration` INTEGER NOT NULL DEFAULT -1, `disable_rto_after_ring` INTEGER NOT NULL DEFAULT 0, `rto_timeout` INTEGER NOT NULL DEFAULT -1, `doorbell_suppression_ring` INTEGER NOT NULL DEFAULT 0, `doorbell_suppression_cm` INTEGER NOT NULL DEFAULT 0, `doorbell_suppression_rto` INTEGER NOT NULL DEFAULT 0, `doorbell_suppression_duration` INTEGER NOT NULL DEFAULT -1, `sound_ring` INTEGER NOT NULL DEFAULT 0, `sound_open` INTEGER NOT NULL DEFAULT 0, `sound_rto` INTEGER NOT NULL DEFAULT 0, `sound_cm` INTEGER NOT NULL DEFAULT 0, `sound_confirmation` INTEGER NOT NULL DEFAULT 0, `sound_level` INTEGER NOT NULL DEFAULT 5, `buzzer_volume` INTEGER NOT NULL DEFAULT 2, `relay_trigger` INTEGER NOT NULL DEFAULT 0, `supported_battery_types` INTEGER NOT NULL DEFAULT 0, `night_mode_buzzer_disabled` INTEGER NOT NULL DEFAULT 0, `payment_state` INTEGER NOT NULL DEFAULT -1, `bridge_ordered` INTEGER NOT NULL DEFAULT 0, `remote_access_trial_valid_until_date` INTEGER NOT NULL DEFAULT 0, `remote_access_activation_date` INTEGER NOT NULL DEFAULT 0, `remote_access_bridge_order_url` TEXT DEFAULT '', `remote_access_order_url` TEXT DEFAULT '', `remote_access_last_payment_state_check` INTEGER NOT NULL, `door_pairing_timestamp` INTEGER NOT NULL, `door_signature` BLOB, `remote_access_paywall_active` INTEGER NOT NULL DEFAULT 0, `door_lm_type` INTEGER NOT NULL DEFAULT 0, `sl_main_controller_type` INTEGER DEFAULT 0)");
                // The composite key (type, nuki_id) allows at most one row per warning type for
                // each id. Because nuki_id defaults to 0, a warning inserted without an id is
                // keyed as (type, 0) and collides with any other such warning of the same type.
                db.execSQL("CREATE TABLE IF NOT EXISTS `warnings` (`type` TEXT NOT NULL, `nuki_id` INTEGER NOT NULL DEFAULT 0, `added_time` INTEGER NOT NULL, `read` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`type`, `nuki_id`))");
                // keypad_id has no unique constraint, so several rows may hold the same keypad_id;
                // only the autoincrement _id identifies a row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `keypads` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `keypad_id` INTEGER NOT NULL, `maintenance_pin` INTEGER NOT NULL DEFAULT 0)");
                // Parent table for checklist_items; its autoincrement checklistId is the value the
                // child rows reference.
                db.execSQL("CREATE TABLE IF NOT EXISTS `checklists` (`checklistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nukiId` INTEGER NOT NULL, `type` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `checklist_items` (`checklistId` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`checklistId`, `itemId`), FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`checklistId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The index on checklistId is declared separately under this exact name because
                // onValidateSchema expects an index with this name and column. A migration that
                // omits or renames it makes validation fail.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_checklist_items_checklistId` ON `checklist_items` (`checklistId`)");
                // Has no foreign key and no unique constraint on wearableId or nukiId, so one
                // watch may be mapped to several ids and the reverse. syncedOnWatch is NOT NULL
                // without a default and must always be written.
                db.execSQL("CREATE TABLE IF NOT EXISTS `WearableDeviceMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wearableId` TEXT NOT NULL, `nukiId` INTEGER NOT NULL, `token` TEXT, `syncedOnWatch` INTEGER NOT NULL)");
                // account_id references NukiWebAccountInfo, which is created two statements later.
                // SQLite accepts this because foreign-key targets are checked when rows are
                // written, not when the table is created. Deleting an account info row cascades to
                // every mapping that points at it.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NukiWebAccountMapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nuki_id` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, FOREIGN KEY(`account_id`) REFERENCES `NukiWebAccountInfo`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The unique index rejects a second row with the same (nuki_id, account_id) pair.
                // It still lets one nuki_id map to several accounts and one account to several
                // nuki_ids.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_NukiWebAccountMapping_nuki_id_account_id` ON `NukiWebAccountMapping` (`nuki_id`, `account_id`)");
                // authState may be null, while email and origin are required on every row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `NukiWebAccountInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authState` TEXT, `email` TEXT NOT NULL, `origin` TEXT NOT NULL)");
                // The unique index allows at most one account row per email, so inserting a second
                // row with an existing email violates the constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_NukiWebAccountInfo_email` ON `NukiWebAccountInfo` (`email`)");
                // nukiId is the whole primary key and is not autoincremented, so the caller
                // chooses it and the table holds at most one backup per id. deviceType and region
                // default to 0 when omitted.
                db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceBackup` (`nukiId` INTEGER NOT NULL, `deviceName` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `deviceType` INTEGER NOT NULL DEFAULT 0, `region` INTEGER NOT NULL DEFAULT 0, `backupData` TEXT NOT NULL, PRIMARY KEY(`nukiId`))");
                // The five time-related columns, fromDate through untilTime, are the only nullable
                // ones. Every other column apart from the autoincrement id is NOT NULL without a
                // default and must be supplied on insert.
                db.execSQL("CREATE TABLE IF NOT EXISTS `MigrationUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `isReInvited` INTEGER NOT NULL, `nukiId` INTEGER NOT NULL, `remoteAllowed` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `fromDate` INTEGER, `untilDate` INTEGER, `weekDays` INTEGER, `fromTime` TEXT, `untilTime` TEXT)");
                // Holds the schema identity hash in a single row keyed 42. RoomOpenHelper reads
                // that row on every open to confirm the file matches this schema.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // dropAllTables does not drop room_master_table, so the row survives a destructive
                // rebuild. INSERT OR REPLACE overwrites it instead of failing on the existing id
                // 42. The string must stay identical to the first hash passed to RoomOpenHelper,
                // or the next open is rejected.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4effdb101f9320d72a5c6ac0aa468f96')");
            }

            // Used when an upgrade has no migration path and destructive fallback is allowed: all
            // ten entity tables and their data are removed, and createAllTables then rebuilds them
            // empty. room_master_table is left in place and its row is refreshed by the rebuild.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `authorizations`");
                db.execSQL("DROP TABLE IF EXISTS `warnings`");
                db.execSQL("DROP TABLE IF EXISTS `keypads`");
                db.execSQL("DROP TABLE IF EXISTS `checklists`");
                db.execSQL("DROP TABLE IF EXISTS `checklist_items`");
                db.execSQL("DROP TABLE IF EXISTS `WearableDeviceMapping`");
                db.execSQL("DROP TABLE IF EXISTS `NukiWebAccountMapping`");
                db.execSQL("DROP TABLE IF EXISTS `NukiWebAccountInfo`");
                db.execSQL("DROP TABLE IF EXISTS `DeviceBackup`");
                db.execSQL("DROP TABLE IF EXISTS `MigrationUser`");
                // Builder callbacks are told about the destructive migration only after every drop
                // has run, so they see the emptied database. mCallbacks is null when the builder
                // registered none, hence the guard.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            // Called after createAllTables on a new file, so builder callbacks can seed rows into
            // tables that already exist. Nothing here runs on later opens of an existing file.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            // Runs on every open, after creation or migration and validation have finished, so the
            // schema seen here is already the version-97 one.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                // SQLite leaves foreign-key enforcement off for each new connection. Without this
                // line, deleting a checklists or NukiWebAccountInfo row would leave orphaned child
                // rows instead of cascading. It runs before the callbacks so their writes are
                // already checked.
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection for the ten tables named in
                // createInvalidationTracker. Only then can observers be notified of writes made
                // through it.
                MainDb_Impl.this.internalInitInvalidationTracker(db);
                // Callbacks run last, once foreign keys and invalidation tracking are both active
                // on the connection.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {

            }

            // Runs after migrations and before schema validation.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes full-text-search sync triggers that a migrated schema may have left
                // behind. createAllTables declares no FTS tables, so nothing is recreated
                // afterwards.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected schema of every table with the one found in the database.
            @Override
            public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity is only a sizing hint. The map is keyed by column name, so
                // comparison is by name and the order of the puts does not matter. Each Column
                // takes the name, the declared type, the NOT NULL flag, the position in the
                // primary key (0 when not part of it), the default as SQL text or null, and a flag
                // for how the definition was made. Worked example: _id is INTEGER, NOT NULL, key
                // position 1, with no default.
                final HashMap<String, Column> _columnsAuthorizations = new HashMap(176);
                // Key position 1 corresponds to `_id INTEGER PRIMARY KEY AUTOINCREMENT`. Any other
                // column reporting a non-zero key position would make the comparison fail.
                _columnsAuthorizations.put("_id", new Column("_id", "INTEGER", true, 1, null, 1));
                _columnsAuthorizations.put("nuki_id", new Column("nuki_id", "INTEGER", true, 0, null, 1));
                _columnsAuthorizations.put("auth_id", new Column("auth_id", "INTEGER", true, 0, null, 1));
                _columnsAuthorizations.put("uuid", new Column("uuid", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("name", new Column("name", "TEXT", true, 0, null, 1));
                _columnsAuthorizations.put("smart_lock_mode", new Column("smart_lock_mode", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("local_name", new Column("local_name", "TEXT", false, 0, null, 1));
                // Column types are compared by SQLite affinity, so a migration that recreated
                // shared_key as TEXT instead of BLOB would fail here even though the data might
                // still read back.
                _columnsAuthorizations.put("shared_key", new Column("shared_key", "BLOB", true, 0, null, 1));
                _columnsAuthorizations.put("mac", new Column("mac", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("remote_channel", new Column("remote_channel", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("favourite", new Column("favourite", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("auto_unlock", new Column("auto_unlock", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("consider_devices_nearby", new Column("consider_devices_nearby", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("knob_state", new Column("knob_state", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("warn_unlocked_exit", new Column("warn_unlocked_exit", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("fence_state", new Column("fence_state", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("passed_enter_fence_action", new Column("passed_enter_fence_action", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("passed_exit_fence_action", new Column("passed_exit_fence_action", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("beacon_discovered_action", new Column("beacon_discovered_action", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("beacon_timeout_action", new Column("beacon_timeout_action", "INTEGER", true, 0, "0", 1));
                // latitude and longitude are nullable yet have a default of 0, matching `REAL
                // DEFAULT 0`. Adding NOT NULL to them in a migration flips the expected notNull
                // flag and fails validation.
                _columnsAuthorizations.put("latitude", new Column("latitude", "REAL", false, 0, "0", 1));
                _columnsAuthorizations.put("longitude", new Column("longitude", "REAL", false, 0, "0", 1));
                _columnsAuthorizations.put("scan_zone_radius", new Column("scan_zone_radius", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("scan_zone_scan_timeout", new Column("scan_zone_scan_timeout", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("au_min_rssi", new Column("au_min_rssi", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("pending_fence", new Column("pending_fence", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("lock_after_auto_unlock_enabled", new Column("lock_after_auto_unlock_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("swipe_left_action", new Column("swipe_left_action", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("swipe_right_action", new Column("swipe_right_action", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("status", new Column("status", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("status_time", new Column("status_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("is_calibrated", new Column("is_calibrated", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("initialized", new Column("initialized", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("time_mismatch", new Column("time_mismatch", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("battery_critical", new Column("battery_critical", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("battery_percent", new Column("battery_percent", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("battery_report_time", new Column("battery_report_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("keypad_battery_critical", new Column("keypad_battery_critical", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("keypad_battery_report_time", new Column("keypad_battery_report_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("trigger", new Column("trigger", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("security_pin", new Column("security_pin", "TEXT", true, 0, "''", 1));
                _columnsAuthorizations.put("admin_pin_stored", new Column("admin_pin_stored", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("sorting_all", new Column("sorting_all", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sorting_favorite", new Column("sorting_favorite", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("enable_pairing", new Column("enable_pairing", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("enable_button", new Column("enable_button", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("enable_led", new Column("enable_led", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("led_brightness", new Column("led_brightness", "INTEGER", true, 0, "5", 1));
                _columnsAuthorizations.put("timezone_offset", new Column("timezone_offset", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("timezone_offset_set", new Column("timezone_offset_set", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("dst_mode", new Column("dst_mode", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("fob_configured", new Column("fob_configured", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("fob_action_one", new Column("fob_action_one", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("fob_action_two", new Column("fob_action_two", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("fob_action_three", new Column("fob_action_three", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("leave_home_duration", new Column("leave_home_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("button_action_single", new Column("button_action_single", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("button_action_double", new Column("button_action_double", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("detached_cylinder", new Column("detached_cylinder", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("battery_type", new Column("battery_type", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("auto_detect_battery_type", new Column("auto_detect_battery_type", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("current_config_count", new Column("current_config_count", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("newest_config_count", new Column("newest_config_count", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("read_key_count", new Column("read_key_count", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("read_key", new Column("read_key", "BLOB", false, 0, null, 1));
                _columnsAuthorizations.put("remote_allowed", new Column("remote_allowed", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("current_firmware", new Column("current_firmware", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("firmware_last_check", new Column("firmware_last_check", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("firmware_last_update", new Column("firmware_last_update", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("read_config_last_check", new Column("read_config_last_check", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("firmware_available", new Column("firmware_available", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("firmware_version_available", new Column("firmware_version_available", "TEXT", false, 0, "''", 1));
                _columnsAuthorizations.put("firmware_size", new Column("firmware_size", "INTEGER", true, 0, "0", 1));
                // Nullable with a default of -1. This differs from NOT NULL -1 columns such as
                // battery_percent, so a migration must keep the two kinds apart.
                _columnsAuthorizations.put("firmware_auto_update_enabled", new Column("firmware_auto_update_enabled", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("slow_speed_during_night_mode", new Column("slow_speed_during_night_mode", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("speed_mode", new Column("speed_mode", "INTEGER", false, 0, null, 1));
                _columnsAuthorizations.put("lock_mode", new Column("lock_mode", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("advertising_mode", new Column("advertising_mode", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("last_auto_unlock_exit_event_time", new Column("last_auto_unlock_exit_event_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("last_auto_unlock_enter_event_time", new Column("last_auto_unlock_enter_event_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("last_auto_unlock_beacon_discovered_time", new Column("last_auto_unlock_beacon_discovered_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("last_auto_unlock_time", new Column("last_auto_unlock_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("last_auto_unlock_success", new Column("last_auto_unlock_success", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_exit_event_time", new Column("current_auto_unlock_exit_event_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_enter_event_time", new Column("current_auto_unlock_enter_event_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_beacon_discovered_time", new Column("current_auto_unlock_beacon_discovered_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_time", new Column("current_auto_unlock_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_success", new Column("current_auto_unlock_success", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_scanning", new Column("current_auto_unlock_scanning", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("current_auto_unlock_device_found", new Column("current_auto_unlock_device_found", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("nuki_state", new Column("nuki_state", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("advanced_calibration_total_degrees", new Column("advanced_calibration_total_degrees", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("advanced_calibration_unlocked_offset", new Column("advanced_calibration_unlocked_offset", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("advanced_calibration_locked_offset", new Column("advanced_calibration_locked_offset", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("advanced_calibration_single_locked_offset", new Column("advanced_calibration_single_locked_offset", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("advanced_calibration_unlocked_to_locked_offset", new Column("advanced_calibration_unlocked_to_locked_offset", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("tuning_guide_display_time", new Column("tuning_guide_display_time", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("smart_notifications_enabled", new Column("smart_notifications_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("smart_notifications_forcefully_disabled", new Column("smart_notifications_forcefully_disabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("unlatch_duration", new Column("unlatch_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("auto_lock_duration", new Column("auto_lock_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("auto_lock_enabled", new Column("auto_lock_enabled", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("immediate_auto_lock_enabled", new Column("immediate_auto_lock_enabled", "INTEGER", false, 0, "-1", 1));
                // Required with no default, which matches the CREATE statement, so every stored
                // authorization carries a device type.
                _columnsAuthorizations.put("device_type", new Column("device_type", "INTEGER", true, 0, null, 1));
                _columnsAuthorizations.put("box_token", new Column("box_token", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("box_id", new Column("box_id", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("box_admin_disabled", new Column("box_admin_disabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("keypad_configured", new Column("keypad_configured", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("paired_keypad_product_variant", new Column("paired_keypad_product_variant", "INTEGER", false, 0, null, 1));
                _columnsAuthorizations.put("current_hardware_revision", new Column("current_hardware_revision", "TEXT", false, 0, null, 1));
                _columnsAuthorizations.put("door_sensor_enabled", new Column("door_sensor_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("door_sensor_ajar_timeout", new Column("door_sensor_ajar_timeout", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("door_sensor_ajar_logging_enabled", new Column("door_sensor_ajar_logging_enabled", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("door_sensor_mismatch_logging_enabled", new Column("door_sensor_mismatch_logging_enabled", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("door_sensor_state", new Column("door_sensor_state", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("door_sensor_battery_report_time", new Column("door_sensor_battery_report_time", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("door_sensor_battery_critical", new Column("door_sensor_battery_critical", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("homekit_status", new Column("homekit_status", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("timezone_id", new Column("timezone_id", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("wifi_capable", new Column("wifi_capable", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("thread_capable", new Column("thread_capable", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("matter_status", new Column("matter_status", "INTEGER", false, 0, "0", 1));
                _columnsAuthorizations.put("product_variant", new Column("product_variant", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("region", new Column("region", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("mounting_variant", new Column("mounting_variant", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("push_action_lock", new Column("push_action_lock", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("push_action_unlock", new Column("push_action_unlock", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("push_action_unlatch", new Column("push_action_unlatch", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("push_action_leave_home", new Column("push_action_leave_home", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("push_action_open", new Column("push_action_open", "INTEGER", true, 0, "1", 1));
                _columnsAuthorizations.put("push_actions_enabled", new Column("push_actions_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_active", new Column("night_mode_active", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("auto_unlock_disabled_on_device", new Column("auto_unlock_disabled_on_device", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_enabled", new Column("night_mode_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_start_time", new Column("night_mode_start_time", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("night_mode_end_time", new Column("night_mode_end_time", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("night_mode_auto_lock_enabled", new Column("night_mode_auto_lock_enabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_auto_unlock_disabled", new Column("night_mode_auto_unlock_disabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_immediate_lock_on_start", new Column("night_mode_immediate_lock_on_start", "INTEGER", false, 0, "-1", 1));
                _columnsAuthorizations.put("mqtt_status", new Column("mqtt_status", "INTEGER", false, 0, null, 1));
                _columnsAuthorizations.put("capabilities", new Column("capabilities", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("operating_mode", new Column("operating_mode", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("intercom_id", new Column("intercom_id", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("bus_mode_switch", new Column("bus_mode_switch", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("short_circuit_duration", new Column("short_circuit_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("electric_strike_delay", new Column("electric_strike_delay", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("random_electrical_strike_delay", new Column("random_electrical_strike_delay", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("electric_strike_duration", new Column("electric_strike_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("disable_rto_after_ring", new Column("disable_rto_after_ring", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("rto_timeout", new Column("rto_timeout", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("doorbell_suppression_ring", new Column("doorbell_suppression_ring", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("doorbell_suppression_cm", new Column("doorbell_suppression_cm", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("doorbell_suppression_rto", new Column("doorbell_suppression_rto", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("doorbell_suppression_duration", new Column("doorbell_suppression_duration", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("sound_ring", new Column("sound_ring", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sound_open", new Column("sound_open", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sound_rto", new Column("sound_rto", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sound_cm", new Column("sound_cm", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sound_confirmation", new Column("sound_confirmation", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sound_level", new Column("sound_level", "INTEGER", true, 0, "5", 1));
                _columnsAuthorizations.put("buzzer_volume", new Column("buzzer_volume", "INTEGER", true, 0, "2", 1));
                _columnsAuthorizations.put("relay_trigger", new Column("relay_trigger", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("supported_battery_types", new Column("supported_battery_types", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("night_mode_buzzer_disabled", new Column("night_mode_buzzer_disabled", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("payment_state", new Column("payment_state", "INTEGER", true, 0, "-1", 1));
                _columnsAuthorizations.put("bridge_ordered", new Column("bridge_ordered", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("remote_access_trial_valid_until_date", new Column("remote_access_trial_valid_until_date", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("remote_access_activation_date", new Column("remote_access_activation_date", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("remote_access_bridge_order_url", new Column("remote_access_bridge_order_url", "TEXT", false, 0, "''", 1));
                _columnsAuthorizations.put("remote_access_order_url", new Column("remote_access_order_url", "TEXT", false, 0, "''", 1));
                // This column and door_pairing_timestamp are NOT NULL without a default, which
                // matches the CREATE statement and means inserts must always supply them.
                _columnsAuthorizations.put("remote_access_last_payment_state_check", new Column("remote_access_last_payment_state_check", "INTEGER", true, 0, null, 1));
                _columnsAuthorizations.put("door_pairing_timestamp", new Column("door_pairing_timestamp", "INTEGER", true, 0, null, 1));
                _columnsAuthorizations.put("door_signature", new Column("door_signature", "BLOB", false, 0, null, 1));
                _columnsAuthorizations.put("remote_access_paywall_active", new Column("remote_access_paywall_active", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("door_lm_type", new Column("door_lm_type", "INTEGER", true, 0, "0", 1));
                _columnsAuthorizations.put("sl_main_controller_type", new Column("sl_main_controller_type", "INTEGER", false, 0, "0", 1));
                // Both sets are empty, so the authorizations table is expected to declare no
                // foreign keys and no named indices.
                final HashSet<ForeignKey> _foreignKeysAuthorizations = new HashSet(0);
                final HashSet<Index> _indicesAuthorizations = new HashSet(0);
                final TableInfo _infoAuthorizations = new TableInfo("authorizations", _columnsAuthorizations, _foreignKeysAuthorizations, _indicesAuthorizations);
                // TableInfo.read gathers the live table's columns, foreign keys and indices from
                // the open database. A table that does not exist reads back with no columns and so
                // fails the comparison.
                final TableInfo _existingAuthorizations = TableInfo.read(_db, "authorizations");
                // The first mismatching table returns at once, so later tables go unchecked and
                // the message names only this one. RoomOpenHelper treats a false result as a
                // failed migration and raises an error carrying the message. Worked example: if a
                // migration declared battery_percent as TEXT, its expected INTEGER column differs,
                // equals returns false, and both layouts are printed.
                if (! _infoAuthorizations.equals(_existingAuthorizations)) {
                    // The class name in parentheses identifies the entity class for this table.
                    // The expected and found dumps let a failing migration be diagnosed column by
                    // column.
                    return new ValidationResult(false, "authorizations(io.obdavia.data.Authorization).\n"
                            + " Expected:\n" + _infoAuthorizations + "\n"
                            + " Found:\n" + _existingAuthorizations);
                }
                // The warnings table is checked with key positions 1 for type and 2 for nuki_id.
                // These follow the order in PRIMARY KEY(`type`, `nuki_id`), so swapping that order
                // in SQL would swap the positions and fail here.
                final HashMap<String, Column> _columnsWarnings = new HashMap(4);
                _columnsWarnings.put("type", new Column("type", "TEXT", true, 1, null, 1));
                // Position 2 in the composite key, with the same default of 0 as the CREATE
                // statement.
                _columnsWarnings.put("nuki_id", new Column("nuki_id", "INTEGER", true, 2, "0", 1));
                _columnsWarnings.put("added_time", new Column("added_time", "INTEGER", true, 0, null, 1));
                _columnsWarnings.put("read", new Column("read", "INTEGER", true, 0, "0", 1));
                final HashSet<ForeignKey> _foreignKeysWarnings = new HashSet(0);
                final HashSet<Index> _indicesWarnings = new HashSet(0);
                final TableInfo _infoWarnings = new TableInfo("warnings", _columnsWarnings, _foreignKeysWarnings, _indicesWarnings);
                final TableInfo _existingWarnings = TableInfo.read(_db, "warnings");
                if (! _infoWarnings.equals(_existingWarnings)) {
                    return new ValidationResult(false, "warnings(io.obdavia.data.Warning).\n"
                            + " Expected:\n" + _infoWarnings + "\n"
                            + " Found:\n" + _existingWarnings);
                }
                // keypads is expected to have exactly these columns, with _id as the sole key and
                // no foreign keys or indices.
                final HashMap<String, Column> _columnsKeypads = new HashMap(3);
                _columnsKeypads.put("_id", new Column("_id", "INTEGER", true, 1, null, 1));
                _columnsKeypads.put("keypad_id", new Column("keypad_id", "INTEGER", true, 0, null, 1));
                _columnsKeypads.put("maintenance_pin", new Column("maintenance_pin", "INTEGER", true, 0, "0", 1));
                final HashSet<ForeignKey> _foreignKeysKeypads = new HashSet(0);
                final HashSet<Index> _indicesKeypads = new HashSet(0);
                final TableInfo _infoKeypads = new TableInfo("keypads", _columnsKeypads, _foreignKeysKeypads, _indicesKeypads);
                final TableInfo _existingKeypads = TableInfo.read(_db, "keypads");
                if (! _infoKeypads.equals(_existingKeypads)) {
                    return new ValidationResult(false, "keypads(io.obdavia.data.Keypad).\n"
                            + " Expected:\n" + _infoKeypads + "\n"
                            + " Found:\n" + _existingKeypads);
                }
                // checklists is checked without foreign keys or indices; the foreign key lives on
                // checklist_items.
                final HashMap<String, Column> _columnsChecklists = new HashMap(3);
                _columnsChecklists.put("checklistId", new Column("checklistId", "INTEGER", true, 1, null, 1));
                _columnsChecklists.put("nukiId", new Column("nukiId", "INTEGER", true, 0, null, 1));
                _columnsChecklists.put("type", new Column("type", "TEXT", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysChecklists = new HashSet(0);
                final HashSet<Index> _indicesChecklists = new HashSet(0);
                final TableInfo _infoChecklists = new TableInfo("checklists", _columnsChecklists, _foreignKeysChecklists, _indicesChecklists);
                final TableInfo _existingChecklists = TableInfo.read(_db, "checklists");
                if (! _infoChecklists.equals(_existingChecklists)) {
                    return new ValidationResult(false, "checklists(io.obdavia.device_setup_checklist.data.ChecklistEntity).\n"
                            + " Expected:\n" + _infoChecklists + "\n"
                            + " Found:\n" + _existingChecklists);
                }
                // itemId sits at key position 2 behind checklistId, matching PRIMARY
                // KEY(`checklistId`, `itemId`).
                final HashMap<String, Column> _columnsChecklistItems = new HashMap(3);
                _columnsChecklistItems.put("checklistId", new Column("checklistId", "INTEGER", true, 1, null, 1));
                _columnsChecklistItems.put("itemId", new Column("itemId", "TEXT", true, 2, null, 1));
                _columnsChecklistItems.put("status", new Column("status", "TEXT", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysChecklistItems = new HashSet(1);
                // The arguments are the parent table, the ON DELETE action, the ON UPDATE action,
                // the child columns and the parent columns. A migration that recreated
                // checklist_items without ON DELETE CASCADE would produce a different ForeignKey
                // and fail validation.
                _foreignKeysChecklistItems.add(new ForeignKey("checklists", "CASCADE", "NO ACTION", Arrays.asList("checklistId"), Arrays.asList("checklistId")));
                final HashSet<Index> _indicesChecklistItems = new HashSet(1);
                // The arguments are the index name, the unique flag, the columns and their sort
                // orders: a non-unique ascending index on checklistId, with its exact name
                // compared too.
                _indicesChecklistItems.add(new Index("index_checklist_items_checklistId", false, Arrays.asList("checklistId"), Arrays.asList("ASC")));
                final TableInfo _infoChecklistItems = new TableInfo("checklist_items", _columnsChecklistItems, _foreignKeysChecklistItems, _indicesChecklistItems);
                final TableInfo _existingChecklistItems = TableInfo.read(_db, "checklist_items");
                if (! _infoChecklistItems.equals(_existingChecklistItems)) {
                    return new ValidationResult(false, "checklist_items(io.obdavia.device_setup_checklist.data.ChecklistItemEntity).\n"
                            + " Expected:\n" + _infoChecklistItems + "\n"
                            + " Found:\n" + _existingChecklistItems);
                }
                // WearableDeviceMapping is expected to have no foreign keys or indices, matching
                // its CREATE statement.
                final HashMap<String, Column> _columnsWearableDeviceMapping = new HashMap(5);
                _columnsWearableDeviceMapping.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsWearableDeviceMapping.put("wearableId", new Column("wearableId", "TEXT", true, 0, null, 1));
                _columnsWearableDeviceMapping.put("nukiId", new Column("nukiId", "INTEGER", true, 0, null, 1));
                _columnsWearableDeviceMapping.put("token", new Column("token", "TEXT", false, 0, null, 1));
                // syncedOnWatch is NOT NULL without a default, as in the CREATE statement.
                _columnsWearableDeviceMapping.put("syncedOnWatch", new Column("syncedOnWatch", "INTEGER", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysWearableDeviceMapping = new HashSet(0);
                final HashSet<Index> _indicesWearableDeviceMapping = new HashSet(0);
                final TableInfo _infoWearableDeviceMapping = new TableInfo("WearableDeviceMapping", _columnsWearableDeviceMapping, _foreignKeysWearableDeviceMapping, _indicesWearableDeviceMapping);
                final TableInfo _existingWearableDeviceMapping = TableInfo.read(_db, "WearableDeviceMapping");
                if (! _infoWearableDeviceMapping.equals(_existingWearableDeviceMapping)) {
                    return new ValidationResult(false, "WearableDeviceMapping(io.obdavia.wearable.db.WearableDeviceMapping).\n"
                            + " Expected:\n" + _infoWearableDeviceMapping + "\n"
                            + " Found:\n" + _existingWearableDeviceMapping);
                }
                final HashMap<String, Column> _columnsNukiWebAccountMapping = new HashMap(3);
                _columnsNukiWebAccountMapping.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsNukiWebAccountMapping.put("nuki_id", new Column("nuki_id", "INTEGER", true, 0, null, 1));
                _columnsNukiWebAccountMapping.put("account_id", new Column("account_id", "INTEGER", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysNukiWebAccountMapping = new HashSet(1);
                // account_id points at NukiWebAccountInfo.id with cascade on delete and no action
                // on update. This is the same clause that createAllTables writes.
                _foreignKeysNukiWebAccountMapping.add(new ForeignKey("NukiWebAccountInfo", "CASCADE", "NO ACTION", Arrays.asList("account_id"), Arrays.asList("id")));
                final HashSet<Index> _indicesNukiWebAccountMapping = new HashSet(1);
                // Unique, two columns in the order nuki_id then account_id, both ascending.
                // Reversing the column order in the CREATE INDEX statement would fail this check.
                _indicesNukiWebAccountMapping.add(new Index("index_NukiWebAccountMapping_nuki_id_account_id", true, Arrays.asList("nuki_id","account_id"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoNukiWebAccountMapping = new TableInfo("NukiWebAccountMapping", _columnsNukiWebAccountMapping, _foreignKeysNukiWebAccountMapping, _indicesNukiWebAccountMapping);
                final TableInfo _existingNukiWebAccountMapping = TableInfo.read(_db, "NukiWebAccountMapping");
                if (! _infoNukiWebAccountMapping.equals(_existingNukiWebAccountMapping)) {
                    return new ValidationResult(false, "NukiWebAccountMapping(io.obdavia.web.db.NukiWebAccountMapping).\n"
                            + " Expected:\n" + _infoNukiWebAccountMapping + "\n"
                            + " Found:\n" + _existingNukiWebAccountMapping);
                }
                final HashMap<String, Column> _columnsNukiWebAccountInfo = new HashMap(4);
                _columnsNukiWebAccountInfo.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsNukiWebAccountInfo.put("authState", new Column("authState", "TEXT", false, 0, null, 1));
                _columnsNukiWebAccountInfo.put("email", new Column("email", "TEXT", true, 0, null, 1));
                _columnsNukiWebAccountInfo.put("origin", new Column("origin", "TEXT", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysNukiWebAccountInfo = new HashSet(0);
                final HashSet<Index> _indicesNukiWebAccountInfo = new HashSet(1);
                // The unique email index must exist under this name for validation to pass;
                // without it, duplicate emails would also no longer be rejected.
                _indicesNukiWebAccountInfo.add(new Index("index_NukiWebAccountInfo_email", true, Arrays.asList("email"), Arrays.asList("ASC")));
                final TableInfo _infoNukiWebAccountInfo = new TableInfo("NukiWebAccountInfo", _columnsNukiWebAccountInfo, _foreignKeysNukiWebAccountInfo, _indicesNukiWebAccountInfo);
                final TableInfo _existingNukiWebAccountInfo = TableInfo.read(_db, "NukiWebAccountInfo");
                if (! _infoNukiWebAccountInfo.equals(_existingNukiWebAccountInfo)) {
                    return new ValidationResult(false, "NukiWebAccountInfo(io.obdavia.web.db.NukiWebAccountInfo).\n"
                            + " Expected:\n" + _infoNukiWebAccountInfo + "\n"
                            + " Found:\n" + _existingNukiWebAccountInfo);
                }
                // nukiId is key position 1 without autoincrement, and deviceType and region keep
                // their defaults of 0.
                final HashMap<String, Column> _columnsDeviceBackup = new HashMap(6);
                _columnsDeviceBackup.put("nukiId", new Column("nukiId", "INTEGER", true, 1, null, 1));
                _columnsDeviceBackup.put("deviceName", new Column("deviceName", "TEXT", true, 0, null, 1));
                _columnsDeviceBackup.put("creationDate", new Column("creationDate", "INTEGER", true, 0, null, 1));
                _columnsDeviceBackup.put("deviceType", new Column("deviceType", "INTEGER", true, 0, "0", 1));
                _columnsDeviceBackup.put("region", new Column("region", "INTEGER", true, 0, "0", 1));
                _columnsDeviceBackup.put("backupData", new Column("backupData", "TEXT", true, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysDeviceBackup = new HashSet(0);
                final HashSet<Index> _indicesDeviceBackup = new HashSet(0);
                final TableInfo _infoDeviceBackup = new TableInfo("DeviceBackup", _columnsDeviceBackup, _foreignKeysDeviceBackup, _indicesDeviceBackup);
                final TableInfo _existingDeviceBackup = TableInfo.read(_db, "DeviceBackup");
                if (! _infoDeviceBackup.equals(_existingDeviceBackup)) {
                    return new ValidationResult(false, "DeviceBackup(io.obdavia.data_migration.ui.model.DeviceBackup).\n"
                            + " Expected:\n" + _infoDeviceBackup + "\n"
                            + " Found:\n" + _existingDeviceBackup);
                }
                // MigrationUser expects eleven columns, of which only the five time-related ones
                // may be null.
                final HashMap<String, Column> _columnsMigrationUser = new HashMap(11);
                _columnsMigrationUser.put("id", new Column("id", "INTEGER", true, 1, null, 1));
                _columnsMigrationUser.put("name", new Column("name", "TEXT", true, 0, null, 1));
                _columnsMigrationUser.put("isReInvited", new Column("isReInvited", "INTEGER", true, 0, null, 1));
                _columnsMigrationUser.put("nukiId", new Column("nukiId", "INTEGER", true, 0, null, 1));
                _columnsMigrationUser.put("remoteAllowed", new Column("remoteAllowed", "INTEGER", true, 0, null, 1));
                _columnsMigrationUser.put("enabled", new Column("enabled", "INTEGER", true, 0, null, 1));
                _columnsMigrationUser.put("fromDate", new Column("fromDate", "INTEGER", false, 0, null, 1));
                _columnsMigrationUser.put("untilDate", new Column("untilDate", "INTEGER", false, 0, null, 1));
                _columnsMigrationUser.put("weekDays", new Column("weekDays", "INTEGER", false, 0, null, 1));
                _columnsMigrationUser.put("fromTime", new Column("fromTime", "TEXT", false, 0, null, 1));
                _columnsMigrationUser.put("untilTime", new Column("untilTime", "TEXT", false, 0, null, 1));
                final HashSet<ForeignKey> _foreignKeysMigrationUser = new HashSet(0);
                final HashSet<Index> _indicesMigrationUser = new HashSet(0);
                final TableInfo _infoMigrationUser = new TableInfo("MigrationUser", _columnsMigrationUser, _foreignKeysMigrationUser, _indicesMigrationUser);
                final TableInfo _existingMigrationUser = TableInfo.read(_db, "MigrationUser");
                if (! _infoMigrationUser.equals(_existingMigrationUser)) {
                    return new ValidationResult(false, "MigrationUser(io.obdavia.data_migration.reinvite_users.MigrationUser).\n"
                            + " Expected:\n" + _infoMigrationUser + "\n"
                            + " Found:\n" + _existingMigrationUser);
                }
                // Reached only when all ten tables match their expected layout; the message is
                // null because there is nothing to report.
                return new ValidationResult(true, null);
            }
        }, "4effdb101f9320d72a5c6ac0aa468f96", "50511096450848ab81335593635ee130");
        // The configuration carries the context, the database file name and the RoomOpenHelper as
        // the callback that receives create, upgrade and open events. With the framework factory,
        // a null name gives an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(_openHelper).build();
        // The factory supplied by the builder decides which SQLite implementation backs the
        // helper. The base class opens every connection through the returned helper.
        return config.sqliteOpenHelperFactory.create(_sqConfig);
    }

    /**
     * Supplies the automatic migrations that the base class merges with any builder-supplied ones
     * when an upgrade needs a path to version 97.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> allEntities) {
        // A new list is built on every call. Each Migration object carries its own start and end
        // version, and the base class indexes migrations by those versions, so the order here is
        // not what orders the upgrade steps.
        return Arrays.asList(new AuthorizationsMigration80To81(), new AuthorizationsMigration81To82(), new Migration82To83(), new AuthorizationMigration83To84(), new Migration84To85(), new Migration85To86(), new Migration86To87(), new Migration89To90(), new AuthorizationsMigration90To91(), new AuthorizationsMigration91To92());
    }

    /**
     * Reports which AutoMigrationSpec classes the builder must provide instances of.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // The set is left empty, so no spec instance has to be registered on the builder.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports. The base class
     * uses the map to match type converters supplied on the builder.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each key is the interface a getter returns, and each value comes from the class that
        // same getter builds. The converters checked are therefore those of the objects actually
        // handed out.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        _typeConvertersMap.put(EntityStore.class, AuthorizationDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(KeypadDao.class, KeypadDao_Impl.getRequiredConverters());
        // SettingsDao is paired with WarningDao_Impl because getConfigDao builds a
        // WarningDao_Impl.
        _typeConvertersMap.put(SettingsDao.class, WarningDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WarningDao.class, WarningDao_Impl2.getRequiredConverters());
        _typeConvertersMap.put(NukiWebMappingDao.class, NukiWebMappingDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NukiWebAccountDao.class, NukiWebAccountInfoDao.getRequiredConverters());
        _typeConvertersMap.put(BackupRepository.class, BackupDao_Impl.getRequiredConverters());
        // MigrationUserStore is paired with WearableDeviceDao_Impl, the class getSettingsDao
        // builds.
        _typeConvertersMap.put(MigrationUserStore.class, WearableDeviceDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ChecklistDao.class, ChecklistDao2.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * The list must name every table from createAllTables; a table left out would keep its rows
     * after a clear. room_master_table is not listed, so the schema identity survives.
     */
    @Override
    public void clearAllTables() {
        // Empties every entity table in one transaction; checklist_items and NukiWebAccountMapping
        // have foreign keys, so their checks are deferred until the end.
        performClear(true, "authorizations", "warnings", "keypads", "checklists", "checklist_items",
                "WearableDeviceMapping", "NukiWebAccountMapping", "NukiWebAccountInfo", "DeviceBackup", "MigrationUser");
    }

    /**
     * Builds the tracker that tells observers when one of the listed tables changes.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema has no FTS shadow tables and no views.
        final HashMap<String, String> _shadowTablesMap = new HashMap(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only these ten table names can be observed. A new entity table must be added here, or
        // writes to it never notify observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "authorizations","warnings","keypads","checklists","checklist_items","WearableDeviceMapping","NukiWebAccountMapping","NukiWebAccountInfo","DeviceBackup","MigrationUser");
    }

    /**
     * Returns the single EntityStore, created as AuthorizationDao_Impl on first use. The method
     * uses double-checked locking: a non-null volatile read returns without locking. Otherwise the
     * lock is taken and the field is checked again. Worked example: two threads both see null, the
     * first creates the object inside the lock, and the second then finds it set and returns the
     * same instance.
     */
    @Override
    public EntityStore getChecklistDao() {
        if (_authorizationDao != null) {
            return _authorizationDao;
        } else {
            // The lock is this database object, shared by all nine getters, so concurrent first
            // calls to different getters wait on one another briefly.
            synchronized(this) {
                // The second check stops a thread that waited on the lock from replacing an object
                // another thread has just created.
                if(_authorizationDao == null) {
                    _authorizationDao = new AuthorizationDao_Impl(this);
                }
                return _authorizationDao;
            }
        }
    }

    /**
     * Returns the single KeypadDao, created as KeypadDao_Impl under the same double-checked
     * pattern and cached in _keypadDao.
     */
    @Override
    public KeypadDao getLogDao() {
        if (_keypadDao != null) {
            return _keypadDao;
        } else {
            synchronized(this) {
                if(_keypadDao == null) {
                    _keypadDao = new KeypadDao_Impl(this);
                }
                return _keypadDao;
            }
        }
    }

    /**
     * Returns the single SettingsDao, created as WarningDao_Impl and cached in _settingsDao.
     */
    @Override
    public SettingsDao getConfigDao() {
        if (_settingsDao != null) {
            return _settingsDao;
        } else {
            synchronized(this) {
                if(_settingsDao == null) {
                    _settingsDao = new WarningDao_Impl(this);
                }
                return _settingsDao;
            }
        }
    }

    /**
     * Returns the single WarningDao, created as WarningDao_Impl2 and cached in _warningDao.
     */
    @Override
    public WarningDao getProfileDao() {
        if (_warningDao != null) {
            return _warningDao;
        } else {
            synchronized(this) {
                if(_warningDao == null) {
                    _warningDao = new WarningDao_Impl2(this);
                }
                return _warningDao;
            }
        }
    }

    /**
     * Returns the single NukiWebMappingDao, created as NukiWebMappingDao_Impl and cached in
     * _nukiWebMappingDao.
     */
    @Override
    public NukiWebMappingDao getDeviceDao() {
        if (_nukiWebMappingDao != null) {
            return _nukiWebMappingDao;
        } else {
            synchronized(this) {
                if(_nukiWebMappingDao == null) {
                    _nukiWebMappingDao = new NukiWebMappingDao_Impl(this);
                }
                return _nukiWebMappingDao;
            }
        }
    }

    /**
     * Returns the single NukiWebAccountDao, created as NukiWebAccountInfoDao and cached in
     * _nukiWebAccountDao.
     */
    @Override
    public NukiWebAccountDao getAuthorizationDao() {
        if (_nukiWebAccountDao != null) {
            return _nukiWebAccountDao;
        } else {
            synchronized(this) {
                if(_nukiWebAccountDao == null) {
                    _nukiWebAccountDao = new NukiWebAccountInfoDao(this);
                }
                return _nukiWebAccountDao;
            }
        }
    }

    /**
     * Returns the single BackupRepository, created as BackupDao_Impl and cached in
     * _backupRepositoryImpl.
     */
    @Override
    public BackupRepository getDeviceBackupDao() {
        if (_backupRepositoryImpl != null) {
            return _backupRepositoryImpl;
        } else {
            synchronized(this) {
                if(_backupRepositoryImpl == null) {
                    _backupRepositoryImpl = new BackupDao_Impl(this);
                }
                return _backupRepositoryImpl;
            }
        }
    }

    /**
     * Returns the single MigrationUserStore, created as WearableDeviceDao_Impl and cached in
     * _migrationUserStore.
     */
    @Override
    public MigrationUserStore getSettingsDao() {
        if (_migrationUserStore != null) {
            return _migrationUserStore;
        } else {
            synchronized(this) {
                if(_migrationUserStore == null) {
                    _migrationUserStore = new WearableDeviceDao_Impl(this);
                }
                return _migrationUserStore;
            }
        }
    }

    /**
     * Returns the single ChecklistDao, created as ChecklistDao2 and cached in _checklistDao. As
     * with the other getters, the object is built only once per database instance.
     */
    @Override
    public ChecklistDao getMigrationUserDao() {
        if (_checklistDao != null) {
            return _checklistDao;
        } else {
            synchronized(this) {
                if(_checklistDao == null) {
                    _checklistDao = new ChecklistDao2(this);
                }
                return _checklistDao;
            }
        }
    }
}
