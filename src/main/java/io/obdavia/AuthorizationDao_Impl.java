/*
 * Stores Authorization objects in the SQLite table `authorizations` through Room. The constructor
 * builds an insert, a delete and an update adapter on the shared RoomDatabase, and delete, insert
 * and update each pass the object to one of them. The insert and update adapters bind the same 105
 * values by position, so each bind index must match the place of its column in the SQL text;
 * getAll decodes the same columns by name. On the way, booleans become 1/0, the UUID becomes text,
 * the smart lock mode becomes an ordinal, and some nullable values become sentinels. getId finds a
 * row by nuki_id.
 */
package io.obdavia;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Room-style DAO for the `authorizations` table. It reads and writes the columns that an
 * Authorization field stands for (104 of the table's 176, plus the row id `_id`, which is the
 * authorization's rowId); the other columns keep their defaults on insert and their stored values on
 * update. Each write runs in its own transaction.
 * Columns joined to fields whose name or accessors differ from the column's: enable_pairing/button/led
 * (pairingEnabled, buttonEnabled, ledEnabled), battery_critical (criticalBattery, setBatteryCritical),
 * battery_percent (batteryCharge), auto_detect_battery_type (batteryTypeAutoDetect), supported_battery_types
 * (supportedTypes), dst_mode (autoDst), swipe_right_action (rightSwipeAction), swipe_left_action
 * (counter), current_hardware_revision (hardwareRevision, kept as its digits by the column's TEXT
 * affinity and read back as the int), capabilities (retries, the opener's mode: setRetries, getCapabilities),
 * pending_fence (fencesPending),
 * passed_exit_fence_action (geofenceExitAction), scan_zone_scan_timeout (scanTimeout), firmware_available
 * (updateAvailable), firmware_version_available (availableFirmwareVersion), firmware_auto_update_enabled
 * (autoUpdateEnabled), auto_lock_enabled (autoLockEnabled), keypad_configured (keypadPaired, which
 * setKeypadConfigured sets), door_sensor_ajar_timeout (doorAjarDelay), bus_mode_switch (busModeEnabled),
 * random_electrical_strike_delay (randomOpenerDelay), doorbell_suppression_ring/cm/rto (suppressRing,
 * suppressCm, suppressRto), sound_ring/open/rto/cm (ringSound, openingSound, rtoSound, cmSound), local_name
 * (customName, which getLocalNameOrNameIfNull reads).
 */
public final class AuthorizationDao_Impl implements EntityStore {
    /**
     * The database that every adapter, query and transaction in this DAO runs on. The three
     * adapters are built against it in the constructor, so it is set once and never replaced.
     */
    public final RoomDatabase database;

    /**
     * Holds the compiled INSERT for one Authorization and rebinds it on each call. insert() is its
     * only user here, and it always calls it inside a transaction.
     */
    public final EntityInsertionAdapter<Authorization> insertionAdapter;

    /**
     * Deletes by `_id` alone. Its bind reads only rowId, so every other field of the object passed
     * in plays no part in which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<Authorization> deletionAdapter;

    /**
     * Rewrites all 104 mapped columns plus `_id` of the row whose `_id` equals the object's rowId.
     * The lookup key is the same rowId as the one written into `_id`, so the row keeps its key.
     */
    public final EntityDeletionOrUpdateAdapter<Authorization> updateAdapter;

    /** The smart lock mode column holds the mode's ordinal. */
    public final SmartLockModeMapper smartLockModeMapper = new SmartLockModeMapper();

    /**
     * Builds the three adapters once per DAO. In each adapter, the n-th `?` in the query text gets
     * the value bound at index n. Adding or moving a column therefore means changing the insert
     * query, the insert bind, the update query and the update bind in step, and adding a name
     * lookup and a read in getAll. An index out of step does not fail by itself: it silently
     * stores a value in the neighbouring column.
     */
    public AuthorizationDao_Impl(RoomDatabase __db) {
        this.database = __db;
        // OR ABORT means a constraint conflict throws out of the statement. The surrounding
        // transaction in insert() then ends without being marked successful, so nothing of that
        // insert stays.
        this.insertionAdapter = new EntityInsertionAdapter<Authorization>(__db) {
            @Override
            public String createQuery() {
                // A row id of 0 is bound as NULL, so SQLite assigns the next one. The two NOT NULL
                // columns without a default that no field stands for start at 0 (never checked,
                // not paired with a door).
                return "INSERT OR ABORT INTO `authorizations` (`_id`,`nuki_id`,`auth_id`,`uuid`,`name`,`smart_lock_mode`,`shared_key`,`mac`,`favourite`,`auto_unlock`,`consider_devices_nearby`,`fence_state`,`beacon_discovered_action`,`beacon_timeout_action`,`latitude`,`longitude`,`au_min_rssi`,`status`,`status_time`,`is_calibrated`,`initialized`,`time_mismatch`,`trigger`,`sorting_all`,`sorting_favorite`,`led_brightness`,`timezone_offset`,`fob_configured`,`fob_action_one`,`fob_action_two`,`fob_action_three`,`leave_home_duration`,`button_action_single`,`button_action_double`,`battery_type`,`read_key_count`,`read_key`,`firmware_last_check`,`lock_mode`,`advertising_mode`,`last_auto_unlock_beacon_discovered_time`,`last_auto_unlock_time`,`last_auto_unlock_success`,`current_auto_unlock_exit_event_time`,`current_auto_unlock_enter_event_time`,`current_auto_unlock_beacon_discovered_time`,`nuki_state`,`smart_notifications_enabled`,`smart_notifications_forcefully_disabled`,`unlatch_duration`,`immediate_auto_lock_enabled`,`device_type`,`box_id`,`door_sensor_enabled`,`door_sensor_state`,`homekit_status`,`timezone_id`,`product_variant`,`mounting_variant`,`night_mode_enabled`,`night_mode_auto_lock_enabled`,`night_mode_auto_unlock_disabled`,`operating_mode`,`intercom_id`,`short_circuit_duration`,`electric_strike_delay`,`electric_strike_duration`,`rto_timeout`,`doorbell_suppression_duration`,`sound_level`,`buzzer_volume`,`relay_trigger`,`remote_access_trial_valid_until_date`,`remote_access_paywall_active`,`enable_pairing`,`enable_button`,`enable_led`,`battery_critical`,`battery_percent`,`auto_detect_battery_type`,`supported_battery_types`,`dst_mode`,`swipe_right_action`,`pending_fence`,`passed_exit_fence_action`,`scan_zone_scan_timeout`,`firmware_available`,`firmware_version_available`,`firmware_auto_update_enabled`,`auto_lock_enabled`,`keypad_configured`,`door_sensor_ajar_timeout`,`bus_mode_switch`,`random_electrical_strike_delay`,`doorbell_suppression_ring`,`doorbell_suppression_cm`,`doorbell_suppression_rto`,`sound_ring`,`sound_open`,`sound_rto`,`sound_cm`,`local_name`,`swipe_left_action`,`current_hardware_revision`,`capabilities`,`remote_access_last_payment_state_check`,`door_pairing_timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,0,0)";
            }

            // Fills parameters 1 to 105 in the order of the column list. The two trailing columns
            // take literal zeros in the query, so no index here reaches them.
            @Override
            public void bind(SupportSQLiteStatement stmt, Authorization value) {
                // This value goes through nullif(?, 0). A rowId of 0 becomes NULL and SQLite picks
                // the next id, while a nonzero rowId is written as the explicit key. An explicit
                // id that is already taken makes the insert abort.
                stmt.bindLong(1, value.rowId);
                stmt.bindLong(2, value.nukiId);
                stmt.bindLong(3, value.authId);
                // The UUID is stored in its canonical text form, which getAll parses back with
                // UUID.fromString. A null UUID is stored as NULL and read back as null.
                if (value.uuid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.uuid.toString());
                }
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                // The mode is stored as a number from smartLockModeMapper.toOrdinal. getAll
                // decodes it with fromOrdinal on the same mapper, so the two calls must stay each
                // other's inverse, or stored rows change meaning.
                stmt.bindLong(6, smartLockModeMapper.toOrdinal(value.smartLockMode));
                // Column `shared_key` holds the keyData field. The field named sharedKey goes to
                // `read_key` at index 37, and `read_key_count` holds lockStateCode. The same
                // crossing appears in update and getAll.
                if (value.keyData == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, value.keyData);
                }
                if (value.macAddress == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.macAddress);
                }
                // Booleans are written as 1 or 0. For most of them, getAll treats any nonzero
                // value as true, so a stored 1 comes back as true and a 0 as false.
                stmt.bindLong(9, value.favorite ? 1 : 0);
                stmt.bindLong(10, value.autoUnlock ? 1 : 0);
                stmt.bindLong(11, value.considerDevicesNearby ? 1 : 0);
                stmt.bindLong(12, value.geofenceState);
                stmt.bindLong(13, value.beaconFoundAction);
                stmt.bindLong(14, value.beaconTimeoutAction);
                // Latitude and longitude are boxed and may be null. Null is stored as NULL and
                // turns back into null in getAll; any other value is bound as a double.
                if (value.latitude == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.latitude);
                }
                if (value.longitude == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.longitude);
                }
                stmt.bindLong(17, value.autoUnlockMinRssi);
                stmt.bindLong(18, value.status);
                stmt.bindLong(19, value.statusTime);
                stmt.bindLong(20, value.calibrated ? 1 : 0);
                stmt.bindLong(21, value.initialized ? 1 : 0);
                stmt.bindLong(22, value.timeMismatch ? 1 : 0);
                stmt.bindLong(23, value.trigger);
                stmt.bindLong(24, value.sortingAll);
                stmt.bindLong(25, value.sortingFavorite);
                stmt.bindLong(26, value.ledBrightness);
                stmt.bindLong(27, value.timezoneOffset);
                stmt.bindLong(28, value.fobConfigured ? 1 : 0);
                stmt.bindLong(29, value.fobAction1);
                stmt.bindLong(30, value.fobAction2);
                stmt.bindLong(31, value.fobAction3);
                stmt.bindLong(32, value.leaveHomeDuration);
                stmt.bindLong(33, value.buttonActionSingle);
                stmt.bindLong(34, value.buttonActionDouble);
                stmt.bindLong(35, value.batteryType);
                // lockStateCode is written to `read_key_count` as a long. getAll narrows it back
                // to a byte through getShort.
                stmt.bindLong(36, value.lockStateCode);
                // The sharedKey bytes go to the `read_key` blob column. Null stores NULL, which
                // getAll returns as a null array.
                if (value.sharedKey == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindBlob(37, value.sharedKey);
                }
                stmt.bindLong(38, value.lastFirmwareCheckTime);
                stmt.bindLong(39, value.lockMode);
                // NOT NULL DEFAULT 0: an unknown mode is stored as the default.
                stmt.bindLong(40, value.advertisingMode == null ? 0 : value.advertisingMode);
                // These time fields are bound as longs without any change. getAll reads them back
                // with getLong, so they keep their full 64-bit range.
                stmt.bindLong(41, value.lastBeaconDiscoveredTimestamp);
                stmt.bindLong(42, value.autoUnlockTimestamp);
                stmt.bindLong(43, value.autoUnlockLastSuccess ? 1 : 0);
                stmt.bindLong(44, value.currentExitTimestamp);
                stmt.bindLong(45, value.currentEnterTimestamp);
                stmt.bindLong(46, value.currentBeaconDiscoveredTimestamp);
                stmt.bindLong(47, value.nukiState);
                stmt.bindLong(48, value.smartNotificationsEnabled ? 1 : 0);
                stmt.bindLong(49, value.smartNotificationsForceDisabled ? 1 : 0);
                stmt.bindLong(50, value.unlatchDuration);
                // Three states fit into one NOT NULL integer column: null is stored as -1, true as
                // 1, false as 0. getAll maps NULL or any negative value back to null. So null → -1
                // → null, and true → 1 → true: all three states survive a round trip.
                if (value.immediateAutoLockEnabled == null) {
                    stmt.bindLong(51, -1);
                } else {
                    stmt.bindLong(51, value.immediateAutoLockEnabled ? 1 : 0);
                }
                stmt.bindLong(52, value.deviceType);
                stmt.bindLong(53, value.boxId);
                stmt.bindLong(54, value.doorSensorEnabled ? 1 : 0);
                stmt.bindLong(55, value.doorSensorState);
                stmt.bindLong(56, value.homekitState);
                stmt.bindLong(57, value.timezoneId);
                stmt.bindLong(58, value.productVariant);
                stmt.bindLong(59, value.mountingVariant);
                stmt.bindLong(60, value.nightModeEnabled ? 1 : 0);
                stmt.bindLong(61, value.nightModeEnableAutoLock ? 1 : 0);
                stmt.bindLong(62, value.nightModeDisableAutoUnlock ? 1 : 0);
                stmt.bindLong(63, value.operatingMode);
                stmt.bindLong(64, value.intercomId);
                stmt.bindLong(65, value.shortCircuitDuration);
                stmt.bindLong(66, value.electricStrikeDelay);
                stmt.bindLong(67, value.electricStrikeDuration);
                stmt.bindLong(68, value.rtoTimeout);
                // NOT NULL DEFAULT -1: an unknown duration is stored as the default.
                stmt.bindLong(69, value.doorbellSuppressionDuration == null ? -1 : value.doorbellSuppressionDuration);
                stmt.bindLong(70, value.soundLevel);
                stmt.bindLong(71, value.buzzerVolume);
                stmt.bindLong(72, value.relayTrigger);
                // The trial end is written as a long. getAll reads it with getInt, so only values
                // that fit in an int come back unchanged.
                stmt.bindLong(73, value.remoteAccessTrialEnd);
                stmt.bindLong(74, value.remoteAccessPaywallActive ? 1 : 0);
                stmt.bindLong(75, value.pairingEnabled ? 1 : 0);
                stmt.bindLong(76, value.buttonEnabled ? 1 : 0);
                stmt.bindLong(77, value.ledEnabled ? 1 : 0);
                stmt.bindLong(78, value.criticalBattery ? 1 : 0);
                stmt.bindLong(79, value.batteryCharge);
                stmt.bindLong(80, value.batteryTypeAutoDetect ? 1 : 0);
                stmt.bindLong(81, value.supportedTypes);
                stmt.bindLong(82, value.autoDst);
                stmt.bindLong(83, value.rightSwipeAction);
                stmt.bindLong(84, value.fencesPending ? 1 : 0);
                stmt.bindLong(85, value.geofenceExitAction);
                stmt.bindLong(86, value.scanTimeout);
                stmt.bindLong(87, value.updateAvailable ? 1 : 0);
                // The available firmware version is plain text and may be null, which is stored as
                // NULL.
                if (value.availableFirmwareVersion == null) {
                    stmt.bindNull(88);
                } else {
                    stmt.bindString(88, value.availableFirmwareVersion);
                }
                // This DAO only writes 0 or 1 for these two flags. The -1 that getAll treats as
                // "not read yet" is never produced by insert or update.
                stmt.bindLong(89, value.autoUpdateEnabled ? 1 : 0);
                stmt.bindLong(90, value.autoLockEnabled ? 1 : 0);
                stmt.bindLong(91, value.keypadPaired ? 1 : 0);
                stmt.bindLong(92, value.doorAjarDelay);
                stmt.bindLong(93, value.busModeEnabled ? 1 : 0);
                stmt.bindLong(94, value.randomOpenerDelay ? 1 : 0);
                stmt.bindLong(95, value.suppressRing ? 1 : 0);
                stmt.bindLong(96, value.suppressCm ? 1 : 0);
                stmt.bindLong(97, value.suppressRto ? 1 : 0);
                stmt.bindLong(98, value.ringSound);
                stmt.bindLong(99, value.openingSound);
                stmt.bindLong(100, value.rtoSound);
                stmt.bindLong(101, value.cmSound);
                // customName is the only nullable text field that goes to `local_name`. Null is
                // written as NULL and read back as null.
                if (value.customName == null) {
                    stmt.bindNull(102);
                } else {
                    stmt.bindString(102, value.customName);
                }
                // Parameters 103 to 105 follow the last three columns of the list:
                // `swipe_left_action`, `current_hardware_revision` and `capabilities`. They take
                // counter, hardwareRevision and retries in that order.
                stmt.bindLong(103, value.counter);
                stmt.bindLong(104, value.hardwareRevision);
                // retries is the last bound value of the insert. The two remaining columns,
                // `remote_access_last_payment_state_check` and `door_pairing_timestamp`, take the
                // literal zeros in the query.
                stmt.bindLong(105, value.retries);
            }
        };
        // The delete statement has a single placeholder, bound from rowId below.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Authorization>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `authorizations` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Authorization value) {
                // If rowId is 0 or no row has that id, the DELETE matches nothing. The adapter
                // then changes no row and throws nothing, so delete() returns as usual.
                stmt.bindLong(1, value.rowId);
            }
        };
        // The update statement lists the same columns as the insert, except the two that only the
        // insert fills with literal zeros. Those two therefore keep whatever is stored in them.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Authorization>(__db) {
            @Override
            public String createQuery() {
                // SET also assigns `_id`. Because indexes 1 and 106 get the same rowId, the row's
                // key stays as it was.
                return "UPDATE OR ABORT `authorizations` SET `_id` = ?,`nuki_id` = ?,`auth_id` = ?,`uuid` = ?,`name` = ?,`smart_lock_mode` = ?,`shared_key` = ?,`mac` = ?,`favourite` = ?,`auto_unlock` = ?,`consider_devices_nearby` = ?,`fence_state` = ?,`beacon_discovered_action` = ?,`beacon_timeout_action` = ?,`latitude` = ?,`longitude` = ?,`au_min_rssi` = ?,`status` = ?,`status_time` = ?,`is_calibrated` = ?,`initialized` = ?,`time_mismatch` = ?,`trigger` = ?,`sorting_all` = ?,`sorting_favorite` = ?,`led_brightness` = ?,`timezone_offset` = ?,`fob_configured` = ?,`fob_action_one` = ?,`fob_action_two` = ?,`fob_action_three` = ?,`leave_home_duration` = ?,`button_action_single` = ?,`button_action_double` = ?,`battery_type` = ?,`read_key_count` = ?,`read_key` = ?,`firmware_last_check` = ?,`lock_mode` = ?,`advertising_mode` = ?,`last_auto_unlock_beacon_discovered_time` = ?,`last_auto_unlock_time` = ?,`last_auto_unlock_success` = ?,`current_auto_unlock_exit_event_time` = ?,`current_auto_unlock_enter_event_time` = ?,`current_auto_unlock_beacon_discovered_time` = ?,`nuki_state` = ?,`smart_notifications_enabled` = ?,`smart_notifications_forcefully_disabled` = ?,`unlatch_duration` = ?,`immediate_auto_lock_enabled` = ?,`device_type` = ?,`box_id` = ?,`door_sensor_enabled` = ?,`door_sensor_state` = ?,`homekit_status` = ?,`timezone_id` = ?,`product_variant` = ?,`mounting_variant` = ?,`night_mode_enabled` = ?,`night_mode_auto_lock_enabled` = ?,`night_mode_auto_unlock_disabled` = ?,`operating_mode` = ?,`intercom_id` = ?,`short_circuit_duration` = ?,`electric_strike_delay` = ?,`electric_strike_duration` = ?,`rto_timeout` = ?,`doorbell_suppression_duration` = ?,`sound_level` = ?,`buzzer_volume` = ?,`relay_trigger` = ?,`remote_access_trial_valid_until_date` = ?,`remote_access_paywall_active` = ?,`enable_pairing` = ?,`enable_button` = ?,`enable_led` = ?,`battery_critical` = ?,`battery_percent` = ?,`auto_detect_battery_type` = ?,`supported_battery_types` = ?,`dst_mode` = ?,`swipe_right_action` = ?,`pending_fence` = ?,`passed_exit_fence_action` = ?,`scan_zone_scan_timeout` = ?,`firmware_available` = ?,`firmware_version_available` = ?,`firmware_auto_update_enabled` = ?,`auto_lock_enabled` = ?,`keypad_configured` = ?,`door_sensor_ajar_timeout` = ?,`bus_mode_switch` = ?,`random_electrical_strike_delay` = ?,`doorbell_suppression_ring` = ?,`doorbell_suppression_cm` = ?,`doorbell_suppression_rto` = ?,`sound_ring` = ?,`sound_open` = ?,`sound_rto` = ?,`sound_cm` = ?,`local_name` = ?,`swipe_left_action` = ?,`current_hardware_revision` = ?,`capabilities` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Authorization value) {
                // Indexes 1 to 105 repeat the insert bind exactly, sentinels and field-to-column
                // crossings included. Any change to one bind has to be made to the other, or
                // updated rows decode differently from inserted ones.
                stmt.bindLong(1, value.rowId);
                stmt.bindLong(2, value.nukiId);
                stmt.bindLong(3, value.authId);
                if (value.uuid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.uuid.toString());
                }
                if (value.name == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.name);
                }
                stmt.bindLong(6, smartLockModeMapper.toOrdinal(value.smartLockMode));
                if (value.keyData == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindBlob(7, value.keyData);
                }
                if (value.macAddress == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.macAddress);
                }
                stmt.bindLong(9, value.favorite ? 1 : 0);
                stmt.bindLong(10, value.autoUnlock ? 1 : 0);
                stmt.bindLong(11, value.considerDevicesNearby ? 1 : 0);
                stmt.bindLong(12, value.geofenceState);
                stmt.bindLong(13, value.beaconFoundAction);
                stmt.bindLong(14, value.beaconTimeoutAction);
                if (value.latitude == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindDouble(15, value.latitude);
                }
                if (value.longitude == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.longitude);
                }
                stmt.bindLong(17, value.autoUnlockMinRssi);
                stmt.bindLong(18, value.status);
                stmt.bindLong(19, value.statusTime);
                stmt.bindLong(20, value.calibrated ? 1 : 0);
                stmt.bindLong(21, value.initialized ? 1 : 0);
                stmt.bindLong(22, value.timeMismatch ? 1 : 0);
                stmt.bindLong(23, value.trigger);
                stmt.bindLong(24, value.sortingAll);
                stmt.bindLong(25, value.sortingFavorite);
                stmt.bindLong(26, value.ledBrightness);
                stmt.bindLong(27, value.timezoneOffset);
                stmt.bindLong(28, value.fobConfigured ? 1 : 0);
                stmt.bindLong(29, value.fobAction1);
                stmt.bindLong(30, value.fobAction2);
                stmt.bindLong(31, value.fobAction3);
                stmt.bindLong(32, value.leaveHomeDuration);
                stmt.bindLong(33, value.buttonActionSingle);
                stmt.bindLong(34, value.buttonActionDouble);
                stmt.bindLong(35, value.batteryType);
                stmt.bindLong(36, value.lockStateCode);
                if (value.sharedKey == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindBlob(37, value.sharedKey);
                }
                stmt.bindLong(38, value.lastFirmwareCheckTime);
                stmt.bindLong(39, value.lockMode);
                // NOT NULL DEFAULT 0: an unknown mode is stored as the default.
                stmt.bindLong(40, value.advertisingMode == null ? 0 : value.advertisingMode);
                stmt.bindLong(41, value.lastBeaconDiscoveredTimestamp);
                stmt.bindLong(42, value.autoUnlockTimestamp);
                stmt.bindLong(43, value.autoUnlockLastSuccess ? 1 : 0);
                stmt.bindLong(44, value.currentExitTimestamp);
                stmt.bindLong(45, value.currentEnterTimestamp);
                stmt.bindLong(46, value.currentBeaconDiscoveredTimestamp);
                stmt.bindLong(47, value.nukiState);
                stmt.bindLong(48, value.smartNotificationsEnabled ? 1 : 0);
                stmt.bindLong(49, value.smartNotificationsForceDisabled ? 1 : 0);
                stmt.bindLong(50, value.unlatchDuration);
                if (value.immediateAutoLockEnabled == null) {
                    stmt.bindLong(51, -1);
                } else {
                    stmt.bindLong(51, value.immediateAutoLockEnabled ? 1 : 0);
                }
                stmt.bindLong(52, value.deviceType);
                stmt.bindLong(53, value.boxId);
                stmt.bindLong(54, value.doorSensorEnabled ? 1 : 0);
                stmt.bindLong(55, value.doorSensorState);
                stmt.bindLong(56, value.homekitState);
                stmt.bindLong(57, value.timezoneId);
                stmt.bindLong(58, value.productVariant);
                stmt.bindLong(59, value.mountingVariant);
                stmt.bindLong(60, value.nightModeEnabled ? 1 : 0);
                stmt.bindLong(61, value.nightModeEnableAutoLock ? 1 : 0);
                stmt.bindLong(62, value.nightModeDisableAutoUnlock ? 1 : 0);
                stmt.bindLong(63, value.operatingMode);
                stmt.bindLong(64, value.intercomId);
                stmt.bindLong(65, value.shortCircuitDuration);
                stmt.bindLong(66, value.electricStrikeDelay);
                stmt.bindLong(67, value.electricStrikeDuration);
                stmt.bindLong(68, value.rtoTimeout);
                // NOT NULL DEFAULT -1: an unknown duration is stored as the default.
                stmt.bindLong(69, value.doorbellSuppressionDuration == null ? -1 : value.doorbellSuppressionDuration);
                stmt.bindLong(70, value.soundLevel);
                stmt.bindLong(71, value.buzzerVolume);
                stmt.bindLong(72, value.relayTrigger);
                stmt.bindLong(73, value.remoteAccessTrialEnd);
                stmt.bindLong(74, value.remoteAccessPaywallActive ? 1 : 0);
                stmt.bindLong(75, value.pairingEnabled ? 1 : 0);
                stmt.bindLong(76, value.buttonEnabled ? 1 : 0);
                stmt.bindLong(77, value.ledEnabled ? 1 : 0);
                stmt.bindLong(78, value.criticalBattery ? 1 : 0);
                stmt.bindLong(79, value.batteryCharge);
                stmt.bindLong(80, value.batteryTypeAutoDetect ? 1 : 0);
                stmt.bindLong(81, value.supportedTypes);
                stmt.bindLong(82, value.autoDst);
                stmt.bindLong(83, value.rightSwipeAction);
                stmt.bindLong(84, value.fencesPending ? 1 : 0);
                stmt.bindLong(85, value.geofenceExitAction);
                stmt.bindLong(86, value.scanTimeout);
                stmt.bindLong(87, value.updateAvailable ? 1 : 0);
                if (value.availableFirmwareVersion == null) {
                    stmt.bindNull(88);
                } else {
                    stmt.bindString(88, value.availableFirmwareVersion);
                }
                stmt.bindLong(89, value.autoUpdateEnabled ? 1 : 0);
                stmt.bindLong(90, value.autoLockEnabled ? 1 : 0);
                stmt.bindLong(91, value.keypadPaired ? 1 : 0);
                stmt.bindLong(92, value.doorAjarDelay);
                stmt.bindLong(93, value.busModeEnabled ? 1 : 0);
                stmt.bindLong(94, value.randomOpenerDelay ? 1 : 0);
                stmt.bindLong(95, value.suppressRing ? 1 : 0);
                stmt.bindLong(96, value.suppressCm ? 1 : 0);
                stmt.bindLong(97, value.suppressRto ? 1 : 0);
                stmt.bindLong(98, value.ringSound);
                stmt.bindLong(99, value.openingSound);
                stmt.bindLong(100, value.rtoSound);
                stmt.bindLong(101, value.cmSound);
                if (value.customName == null) {
                    stmt.bindNull(102);
                } else {
                    stmt.bindString(102, value.customName);
                }
                stmt.bindLong(103, value.counter);
                stmt.bindLong(104, value.hardwareRevision);
                stmt.bindLong(105, value.retries);
                // This is the WHERE key. A rowId of 0, or an id that no row has, matches nothing,
                // and the update then changes no row without raising an error. insert() does not
                // write its new id back, so an object that was only inserted still has rowId 0
                // unless the caller sets it.
                stmt.bindLong(106, value.rowId);
            }
        };
    }

    /** None provided from outside: the smart lock mode goes through this DAO's own SmartLockModeMapper. */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the delete inside its own transaction. setTransactionSuccessful is reached only if
     * handle did not throw, and endTransaction in finally then commits. If handle throws, the
     * transaction rolls back and the exception reaches the caller.
     */
    @Override
    public void delete(Authorization authorization) {
        // Room's check that this blocking call is not made inside a suspending transaction. The
        // same check runs before every write and every query in this DAO.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deletionAdapter.handle(authorization);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the row id SQLite gave the new row. With rowId 0 this is the new id, and with a
     * nonzero rowId it is that same id. The id is not copied into authorization.rowId, so later
     * update or delete calls on the same object need the caller to set it first.
     */
    @Override
    public long insert(Authorization authorization) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // If this throws, for example because the id is taken, the return below is skipped and
            // the finally block rolls the transaction back.
            long rowId = insertionAdapter.insertAndReturnId(authorization);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Writes every mapped field of the object over the row that has its rowId, inside a
     * transaction that rolls back if the statement throws.
     */
    @Override
    public void update(Authorization authorization) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The number of rows changed is not checked, so an update that matched no row looks
            // the same to the caller as one that did.
            updateAdapter.handle(authorization);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The row id of the device's row (by its nuki id), or 0 when it has none. */
    @Override
    public long getId(Authorization authorization) {
        // Looks up the row by nuki_id, not by rowId. The query object comes from Room's pool with
        // one argument slot and is returned to the pool in the finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT `_id` FROM `authorizations` WHERE `nuki_id` = ?", 1);
        _statement.bindLong(1, authorization.nukiId);
        database.assertNotSuspendingTransaction();
        // The cursor is opened without copying its rows and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // If several rows share the nuki_id, the first one the cursor returns wins. With no
            // match the result is 0. That is the same value the insert turns into "assign a new
            // id", so the result can go straight into rowId before calling insert or update.
            return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
        } finally {
            // Closing the cursor and releasing the statement in finally returns the pooled query
            // even if reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Authorization> getAll() {
        // Reads the whole table with SELECT * and no ORDER BY, so the list comes in whatever order
        // SQLite returns the rows.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM `authorizations`", 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Each column index is resolved once by name before the loop, so the column order of
            // SELECT * does not matter. A missing column throws IllegalArgumentException before
            // any row is read. Columns that are never looked up are simply ignored.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOf0 = CursorUtil.getColumnIndexOrThrow(_cursor, "nuki_id");
            final int _cursorIndexOf1 = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_id");
            final int _cursorIndexOf2 = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOf3 = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOf4 = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_lock_mode");
            final int _cursorIndexOf5 = CursorUtil.getColumnIndexOrThrow(_cursor, "shared_key");
            final int _cursorIndexOf6 = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
            final int _cursorIndexOf7 = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOf8 = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_unlock");
            final int _cursorIndexOf9 = CursorUtil.getColumnIndexOrThrow(_cursor, "consider_devices_nearby");
            final int _cursorIndexOf10 = CursorUtil.getColumnIndexOrThrow(_cursor, "fence_state");
            final int _cursorIndexOf11 = CursorUtil.getColumnIndexOrThrow(_cursor, "beacon_discovered_action");
            final int _cursorIndexOf12 = CursorUtil.getColumnIndexOrThrow(_cursor, "beacon_timeout_action");
            final int _cursorIndexOf13 = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
            final int _cursorIndexOf14 = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
            final int _cursorIndexOf15 = CursorUtil.getColumnIndexOrThrow(_cursor, "au_min_rssi");
            final int _cursorIndexOf16 = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOf17 = CursorUtil.getColumnIndexOrThrow(_cursor, "status_time");
            final int _cursorIndexOf18 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_calibrated");
            final int _cursorIndexOf19 = CursorUtil.getColumnIndexOrThrow(_cursor, "initialized");
            final int _cursorIndexOf20 = CursorUtil.getColumnIndexOrThrow(_cursor, "time_mismatch");
            final int _cursorIndexOf21 = CursorUtil.getColumnIndexOrThrow(_cursor, "trigger");
            final int _cursorIndexOf22 = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_all");
            final int _cursorIndexOf23 = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting_favorite");
            final int _cursorIndexOf24 = CursorUtil.getColumnIndexOrThrow(_cursor, "led_brightness");
            final int _cursorIndexOf25 = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone_offset");
            final int _cursorIndexOf26 = CursorUtil.getColumnIndexOrThrow(_cursor, "fob_configured");
            final int _cursorIndexOf27 = CursorUtil.getColumnIndexOrThrow(_cursor, "fob_action_one");
            final int _cursorIndexOf28 = CursorUtil.getColumnIndexOrThrow(_cursor, "fob_action_two");
            final int _cursorIndexOf29 = CursorUtil.getColumnIndexOrThrow(_cursor, "fob_action_three");
            final int _cursorIndexOf30 = CursorUtil.getColumnIndexOrThrow(_cursor, "leave_home_duration");
            final int _cursorIndexOf31 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_action_single");
            final int _cursorIndexOf32 = CursorUtil.getColumnIndexOrThrow(_cursor, "button_action_double");
            final int _cursorIndexOf33 = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_type");
            // The number in each index name follows the order of the lookups, not the field.
            // _cursorIndexOf34 is `read_key_count`, which feeds lockStateCode, and
            // _cursorIndexOf35 is `read_key`, which feeds sharedKey.
            final int _cursorIndexOf34 = CursorUtil.getColumnIndexOrThrow(_cursor, "read_key_count");
            final int _cursorIndexOf35 = CursorUtil.getColumnIndexOrThrow(_cursor, "read_key");
            final int _cursorIndexOf36 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_last_check");
            final int _cursorIndexOf37 = CursorUtil.getColumnIndexOrThrow(_cursor, "lock_mode");
            final int _cursorIndexOf38 = CursorUtil.getColumnIndexOrThrow(_cursor, "advertising_mode");
            final int _cursorIndexOf39 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_auto_unlock_beacon_discovered_time");
            final int _cursorIndexOf40 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_auto_unlock_time");
            final int _cursorIndexOf41 = CursorUtil.getColumnIndexOrThrow(_cursor, "last_auto_unlock_success");
            final int _cursorIndexOf42 = CursorUtil.getColumnIndexOrThrow(_cursor, "current_auto_unlock_exit_event_time");
            final int _cursorIndexOf43 = CursorUtil.getColumnIndexOrThrow(_cursor, "current_auto_unlock_enter_event_time");
            final int _cursorIndexOf44 = CursorUtil.getColumnIndexOrThrow(_cursor, "current_auto_unlock_beacon_discovered_time");
            final int _cursorIndexOf45 = CursorUtil.getColumnIndexOrThrow(_cursor, "nuki_state");
            final int _cursorIndexOf46 = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_notifications_enabled");
            final int _cursorIndexOf47 = CursorUtil.getColumnIndexOrThrow(_cursor, "smart_notifications_forcefully_disabled");
            final int _cursorIndexOf48 = CursorUtil.getColumnIndexOrThrow(_cursor, "unlatch_duration");
            final int _cursorIndexOf49 = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_auto_lock_enabled");
            final int _cursorIndexOf50 = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
            final int _cursorIndexOf51 = CursorUtil.getColumnIndexOrThrow(_cursor, "box_id");
            final int _cursorIndexOf52 = CursorUtil.getColumnIndexOrThrow(_cursor, "door_sensor_enabled");
            final int _cursorIndexOf53 = CursorUtil.getColumnIndexOrThrow(_cursor, "door_sensor_state");
            final int _cursorIndexOf54 = CursorUtil.getColumnIndexOrThrow(_cursor, "homekit_status");
            final int _cursorIndexOf55 = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone_id");
            final int _cursorIndexOf56 = CursorUtil.getColumnIndexOrThrow(_cursor, "product_variant");
            final int _cursorIndexOf57 = CursorUtil.getColumnIndexOrThrow(_cursor, "mounting_variant");
            final int _cursorIndexOf58 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_mode_enabled");
            final int _cursorIndexOf59 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_mode_auto_lock_enabled");
            final int _cursorIndexOf60 = CursorUtil.getColumnIndexOrThrow(_cursor, "night_mode_auto_unlock_disabled");
            final int _cursorIndexOf61 = CursorUtil.getColumnIndexOrThrow(_cursor, "operating_mode");
            final int _cursorIndexOf62 = CursorUtil.getColumnIndexOrThrow(_cursor, "intercom_id");
            final int _cursorIndexOf63 = CursorUtil.getColumnIndexOrThrow(_cursor, "short_circuit_duration");
            final int _cursorIndexOf64 = CursorUtil.getColumnIndexOrThrow(_cursor, "electric_strike_delay");
            final int _cursorIndexOf65 = CursorUtil.getColumnIndexOrThrow(_cursor, "electric_strike_duration");
            final int _cursorIndexOf66 = CursorUtil.getColumnIndexOrThrow(_cursor, "rto_timeout");
            final int _cursorIndexOf67 = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbell_suppression_duration");
            final int _cursorIndexOf68 = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_level");
            final int _cursorIndexOf69 = CursorUtil.getColumnIndexOrThrow(_cursor, "buzzer_volume");
            final int _cursorIndexOf70 = CursorUtil.getColumnIndexOrThrow(_cursor, "relay_trigger");
            final int _cursorIndexOf71 = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_access_trial_valid_until_date");
            final int _cursorIndexOf72 = CursorUtil.getColumnIndexOrThrow(_cursor, "remote_access_paywall_active");
            final int _cursorIndexOf73 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_pairing");
            final int _cursorIndexOf74 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_button");
            final int _cursorIndexOf75 = CursorUtil.getColumnIndexOrThrow(_cursor, "enable_led");
            final int _cursorIndexOf76 = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_critical");
            final int _cursorIndexOf77 = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_percent");
            final int _cursorIndexOf78 = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_detect_battery_type");
            final int _cursorIndexOf79 = CursorUtil.getColumnIndexOrThrow(_cursor, "supported_battery_types");
            final int _cursorIndexOf80 = CursorUtil.getColumnIndexOrThrow(_cursor, "dst_mode");
            final int _cursorIndexOf81 = CursorUtil.getColumnIndexOrThrow(_cursor, "swipe_right_action");
            final int _cursorIndexOf82 = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_fence");
            final int _cursorIndexOf83 = CursorUtil.getColumnIndexOrThrow(_cursor, "passed_exit_fence_action");
            final int _cursorIndexOf84 = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_zone_scan_timeout");
            final int _cursorIndexOf85 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_available");
            final int _cursorIndexOf86 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_version_available");
            final int _cursorIndexOf87 = CursorUtil.getColumnIndexOrThrow(_cursor, "firmware_auto_update_enabled");
            final int _cursorIndexOf88 = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_lock_enabled");
            final int _cursorIndexOf89 = CursorUtil.getColumnIndexOrThrow(_cursor, "keypad_configured");
            final int _cursorIndexOf90 = CursorUtil.getColumnIndexOrThrow(_cursor, "door_sensor_ajar_timeout");
            final int _cursorIndexOf91 = CursorUtil.getColumnIndexOrThrow(_cursor, "bus_mode_switch");
            final int _cursorIndexOf92 = CursorUtil.getColumnIndexOrThrow(_cursor, "random_electrical_strike_delay");
            final int _cursorIndexOf93 = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbell_suppression_ring");
            final int _cursorIndexOf94 = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbell_suppression_cm");
            final int _cursorIndexOf95 = CursorUtil.getColumnIndexOrThrow(_cursor, "doorbell_suppression_rto");
            final int _cursorIndexOf96 = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_ring");
            final int _cursorIndexOf97 = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_open");
            final int _cursorIndexOf98 = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_rto");
            final int _cursorIndexOf99 = CursorUtil.getColumnIndexOrThrow(_cursor, "sound_cm");
            final int _cursorIndexOf100 = CursorUtil.getColumnIndexOrThrow(_cursor, "local_name");
            final int _cursorIndexOf101 = CursorUtil.getColumnIndexOrThrow(_cursor, "swipe_left_action");
            final int _cursorIndexOf102 = CursorUtil.getColumnIndexOrThrow(_cursor, "current_hardware_revision");
            final int _cursorIndexOf103 = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
            // The list is sized to the row count up front. An empty table gives an empty list,
            // never null.
            final List<Authorization> _result = new ArrayList<Authorization>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Authorization. Any field that is not assigned below, or
                // that is skipped by the -1 checks for the two flags, keeps the value the
                // constructor gives it.
                final Authorization _item = new Authorization();
                // `_id` is read as an int into rowId, so getAll and getId (which reads it with
                // getLong) agree only while ids fit in an int.
                _item.rowId = _cursor.getInt(_cursorIndexOfId);
                _item.nukiId = _cursor.getInt(_cursorIndexOf0);
                _item.authId = _cursor.getInt(_cursorIndexOf1);
                // UUID.fromString throws IllegalArgumentException on text it cannot parse. One bad
                // row therefore ends the whole read with that exception, and the finally block
                // still closes the cursor.
                _item.uuid = _cursor.isNull(_cursorIndexOf2) ? null : UUID.fromString(_cursor.getString(_cursorIndexOf2));
                _item.name = _cursor.isNull(_cursorIndexOf3) ? null : _cursor.getString(_cursorIndexOf3);
                // Decodes the number that toOrdinal stored, through the same mapper instance.
                _item.smartLockMode = smartLockModeMapper.fromOrdinal(_cursor.getInt(_cursorIndexOf4));
                _item.keyData = _cursor.isNull(_cursorIndexOf5) ? null : _cursor.getBlob(_cursorIndexOf5);
                _item.macAddress = _cursor.isNull(_cursorIndexOf6) ? null : _cursor.getString(_cursorIndexOf6);
                // Any nonzero value reads as true. A row holding 2 therefore comes back as true
                // and, after the next write, is stored as 1.
                _item.favorite = _cursor.getInt(_cursorIndexOf7) != 0;
                _item.autoUnlock = _cursor.getInt(_cursorIndexOf8) != 0;
                _item.considerDevicesNearby = _cursor.getInt(_cursorIndexOf9) != 0;
                _item.geofenceState = _cursor.getInt(_cursorIndexOf10);
                _item.beaconFoundAction = _cursor.getInt(_cursorIndexOf11);
                _item.beaconTimeoutAction = _cursor.getInt(_cursorIndexOf12);
                _item.latitude = _cursor.isNull(_cursorIndexOf13) ? null : _cursor.getFloat(_cursorIndexOf13);
                _item.longitude = _cursor.isNull(_cursorIndexOf14) ? null : _cursor.getFloat(_cursorIndexOf14);
                _item.autoUnlockMinRssi = _cursor.getInt(_cursorIndexOf15);
                _item.status = _cursor.getInt(_cursorIndexOf16);
                _item.statusTime = _cursor.getLong(_cursorIndexOf17);
                _item.calibrated = _cursor.getInt(_cursorIndexOf18) != 0;
                _item.initialized = _cursor.getInt(_cursorIndexOf19) != 0;
                _item.timeMismatch = _cursor.getInt(_cursorIndexOf20) != 0;
                _item.trigger = _cursor.getInt(_cursorIndexOf21);
                _item.sortingAll = _cursor.getInt(_cursorIndexOf22);
                _item.sortingFavorite = _cursor.getInt(_cursorIndexOf23);
                // The short value is narrowed to a byte, so only stored values from -128 to 127
                // come back unchanged. A stored 100 reads as 100, while a stored 300 would read as
                // 44 (300 - 256). lockStateCode, advertisingMode, mountingVariant and soundLevel
                // are read the same way.
                _item.ledBrightness = (byte) _cursor.getShort(_cursorIndexOf24);
                _item.timezoneOffset = _cursor.getInt(_cursorIndexOf25);
                _item.fobConfigured = _cursor.getInt(_cursorIndexOf26) != 0;
                _item.fobAction1 = _cursor.getInt(_cursorIndexOf27);
                _item.fobAction2 = _cursor.getInt(_cursorIndexOf28);
                _item.fobAction3 = _cursor.getInt(_cursorIndexOf29);
                _item.leaveHomeDuration = _cursor.getInt(_cursorIndexOf30);
                _item.buttonActionSingle = _cursor.getInt(_cursorIndexOf31);
                _item.buttonActionDouble = _cursor.getInt(_cursorIndexOf32);
                _item.batteryType = _cursor.getInt(_cursorIndexOf33);
                _item.lockStateCode = (byte) _cursor.getShort(_cursorIndexOf34);
                _item.sharedKey = _cursor.isNull(_cursorIndexOf35) ? null : _cursor.getBlob(_cursorIndexOf35);
                _item.lastFirmwareCheckTime = _cursor.getLong(_cursorIndexOf36);
                _item.lockMode = _cursor.getInt(_cursorIndexOf37);
                // Only a NULL column gives null here. Writes in this DAO store 0 for a null mode,
                // so an object saved with a null mode reads back with mode 0.
                _item.advertisingMode = _cursor.isNull(_cursorIndexOf38) ? null : (byte) _cursor.getShort(_cursorIndexOf38);
                _item.lastBeaconDiscoveredTimestamp = _cursor.getLong(_cursorIndexOf39);
                _item.autoUnlockTimestamp = _cursor.getLong(_cursorIndexOf40);
                _item.autoUnlockLastSuccess = _cursor.getInt(_cursorIndexOf41) != 0;
                _item.currentExitTimestamp = _cursor.getLong(_cursorIndexOf42);
                _item.currentEnterTimestamp = _cursor.getLong(_cursorIndexOf43);
                _item.currentBeaconDiscoveredTimestamp = _cursor.getLong(_cursorIndexOf44);
                _item.nukiState = _cursor.getInt(_cursorIndexOf45);
                _item.smartNotificationsEnabled = _cursor.getInt(_cursorIndexOf46) != 0;
                _item.smartNotificationsForceDisabled = _cursor.getInt(_cursorIndexOf47) != 0;
                _item.unlatchDuration = _cursor.getInt(_cursorIndexOf48);
                // Decodes the tri-state written at index 51: NULL or -1 gives null, 0 gives false,
                // and 1, or any other positive value such as 5, gives true.
                _item.immediateAutoLockEnabled = _cursor.isNull(_cursorIndexOf49) || _cursor.getInt(_cursorIndexOf49) < 0 ? null : _cursor.getInt(_cursorIndexOf49) != 0;
                _item.deviceType = _cursor.getInt(_cursorIndexOf50);
                _item.boxId = _cursor.getInt(_cursorIndexOf51);
                _item.doorSensorEnabled = _cursor.getInt(_cursorIndexOf52) != 0;
                _item.doorSensorState = _cursor.getInt(_cursorIndexOf53);
                _item.homekitState = _cursor.getInt(_cursorIndexOf54);
                _item.timezoneId = _cursor.getInt(_cursorIndexOf55);
                _item.productVariant = _cursor.getInt(_cursorIndexOf56);
                _item.mountingVariant = (byte) _cursor.getShort(_cursorIndexOf57);
                _item.nightModeEnabled = _cursor.getInt(_cursorIndexOf58) != 0;
                _item.nightModeEnableAutoLock = _cursor.getInt(_cursorIndexOf59) != 0;
                _item.nightModeDisableAutoUnlock = _cursor.getInt(_cursorIndexOf60) != 0;
                _item.operatingMode = _cursor.getInt(_cursorIndexOf61);
                _item.intercomId = _cursor.getInt(_cursorIndexOf62);
                // These four durations are read with getShort, so they keep their values only
                // within the 16-bit range from -32768 to 32767.
                _item.shortCircuitDuration = _cursor.getShort(_cursorIndexOf63);
                _item.electricStrikeDelay = _cursor.getShort(_cursorIndexOf64);
                _item.electricStrikeDuration = _cursor.getShort(_cursorIndexOf65);
                _item.rtoTimeout = _cursor.getShort(_cursorIndexOf66);
                // Only a NULL column gives null. A null duration written by this DAO is stored as
                // -1 and therefore comes back as -1, not null.
                _item.doorbellSuppressionDuration = _cursor.isNull(_cursorIndexOf67) ? null : _cursor.getShort(_cursorIndexOf67);
                _item.soundLevel = (byte) _cursor.getShort(_cursorIndexOf68);
                _item.buzzerVolume = _cursor.getInt(_cursorIndexOf69);
                _item.relayTrigger = _cursor.getInt(_cursorIndexOf70);
                // Read as an int, like the long it was bound from, so values beyond the int range
                // do not round-trip.
                _item.remoteAccessTrialEnd = _cursor.getInt(_cursorIndexOf71);
                _item.remoteAccessPaywallActive = _cursor.getInt(_cursorIndexOf72) != 0;
                _item.pairingEnabled = _cursor.getInt(_cursorIndexOf73) != 0;
                _item.buttonEnabled = _cursor.getInt(_cursorIndexOf74) != 0;
                _item.ledEnabled = _cursor.getInt(_cursorIndexOf75) != 0;
                _item.criticalBattery = _cursor.getInt(_cursorIndexOf76) != 0;
                _item.batteryCharge = _cursor.getInt(_cursorIndexOf77);
                _item.batteryTypeAutoDetect = _cursor.getInt(_cursorIndexOf78) != 0;
                _item.supportedTypes = _cursor.getInt(_cursorIndexOf79);
                _item.autoDst = _cursor.getInt(_cursorIndexOf80);
                _item.rightSwipeAction = _cursor.getInt(_cursorIndexOf81);
                _item.fencesPending = _cursor.getInt(_cursorIndexOf82) != 0;
                _item.geofenceExitAction = _cursor.getInt(_cursorIndexOf83);
                _item.scanTimeout = _cursor.getInt(_cursorIndexOf84);
                _item.updateAvailable = _cursor.getInt(_cursorIndexOf85) != 0;
                _item.availableFirmwareVersion = _cursor.isNull(_cursorIndexOf86) ? null : _cursor.getString(_cursorIndexOf86);
                // -1 (or NULL) is "not read from the device yet": the field keeps its default.
                if (!_cursor.isNull(_cursorIndexOf87) && _cursor.getInt(_cursorIndexOf87) >= 0) {
                    _item.autoUpdateEnabled = _cursor.getInt(_cursorIndexOf87) != 0;
                }
                // -1 (or NULL) is "not read from the device yet": the field keeps its default.
                if (!_cursor.isNull(_cursorIndexOf88) && _cursor.getInt(_cursorIndexOf88) >= 0) {
                    _item.autoLockEnabled = _cursor.getInt(_cursorIndexOf88) != 0;
                }
                // keypadPaired is a plain boolean, unlike the two flags above: -1 is not treated
                // specially here, so it would read as true.
                _item.keypadPaired = _cursor.getInt(_cursorIndexOf89) != 0;
                _item.doorAjarDelay = _cursor.getInt(_cursorIndexOf90);
                _item.busModeEnabled = _cursor.getInt(_cursorIndexOf91) != 0;
                _item.randomOpenerDelay = _cursor.getInt(_cursorIndexOf92) != 0;
                _item.suppressRing = _cursor.getInt(_cursorIndexOf93) != 0;
                _item.suppressCm = _cursor.getInt(_cursorIndexOf94) != 0;
                _item.suppressRto = _cursor.getInt(_cursorIndexOf95) != 0;
                _item.ringSound = _cursor.getInt(_cursorIndexOf96);
                _item.openingSound = _cursor.getInt(_cursorIndexOf97);
                _item.rtoSound = _cursor.getInt(_cursorIndexOf98);
                _item.cmSound = _cursor.getInt(_cursorIndexOf99);
                _item.customName = _cursor.isNull(_cursorIndexOf100) ? null : _cursor.getString(_cursorIndexOf100);
                // `swipe_left_action` feeds counter, the same crossing as in the binds at index
                // 103.
                _item.counter = _cursor.getInt(_cursorIndexOf101);
                _item.hardwareRevision = _cursor.getInt(_cursorIndexOf102);
                // `capabilities` goes into retries, the last field read. After it, the finished
                // item is added to the list.
                _item.retries = _cursor.getInt(_cursorIndexOf103);
                _result.add(_item);
            }
            // Returns the list while the cursor is still open; the finally block then closes the
            // cursor and releases the query.
            return _result;
        } finally {
            // Runs on both the normal path and the exception path, so a failed decode such as a
            // bad UUID never leaves the cursor or the pooled query behind.
            _cursor.close();
            _statement.release();
        }
    }
}
