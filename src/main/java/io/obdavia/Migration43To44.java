/*
 * Upgrades a Room-managed SQLite database from schema version 43 to 44 by rebuilding the
 * authorizations and keypads tables. Room hands migrate the open database, and migrate runs the
 * authorizations rebuild before the keypads rebuild. Each rebuild keeps the same four-step order:
 * rename the live table to a name ending in _old, create a fresh table under the original name
 * with the complete new column list, copy rows over with INSERT ... SELECT, then drop the renamed
 * table. The helpers share nothing but the database handle, and each needs the old table to still
 * hold every column its SELECT names.
 */
package io.obdavia;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room Migration whose whole effect lies in the SQL statements it issues; it keeps no fields, so
 * one instance can be passed to the database builder and reused. SQLite's ALTER TABLE cannot
 * change the type, constraints or default of an existing column, so the column definitions here
 * take effect by building replacement tables and copying the data rather than by altering columns
 * in place. Any edit to the created schema has to match what Room expects for version 44, or
 * Room's schema check after the migration rejects the database.
 */
public class Migration43To44 extends Migration {

    /**
     * Takes no arguments because the version range is fixed; a caller only constructs it and hands
     * it to Room.
     */
    public Migration43To44(){
        // Declares the start and end versions, 43 and 44, so Room picks this migration only when
        // the stored database is at version 43 and the target is 44. A database at 42 needs
        // another migration ending at 43 to run first, giving the chain 42 to 43 to 44.
        super(43, 44);
    }

    /**
     * Entry point Room calls during the upgrade; it delegates to the two table rebuilds in a fixed
     * order and returns nothing, so a normal return means every statement ran. Any SQL error, such
     * as a source column missing from an old table or a violated NOT NULL or UNIQUE constraint,
     * comes out of execSQL as an exception and stops the method at that statement, so later
     * statements, including the drops, never run.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db){
        // Rebuilds authorizations first. The copy in that helper fills initialized with the
        // literal 1 instead of the old value, so a row stored with initialized = 0 before the
        // upgrade reads 1 afterwards. The column auto_lock_duration is created but not named in
        // the copy, so each copied row receives its declared default of -1. None of the statements
        // in that helper refer to keypads.
        migrateAuthorizations(db);
        // Rebuilds keypads second. Its statements touch only keypads and keypads_old, so its
        // result does not depend on the authorizations rebuild, though a failure above means this
        // line is never reached. The new table adds UNIQUE (keypad_id): if two old rows, say _id 3
        // and _id 7, both hold keypad_id 12, the copy fails on the second and the exception stops
        // the method before keypads_old is dropped.
        migrateKeypads(db);
    }

    /**
     * Replaces authorizations with a table holding the full version 44 column list. The rename
     * comes first so the new table can take the name authorizations, and the drop comes last so
     * the old rows stay readable until the copy finishes. The copy names its target columns, so
     * the created column order does not matter, but the SELECT list must match the INSERT list
     * position by position; adding a column to one list at a different spot shifts every later
     * value into the wrong column. Old rows holding NULL in a NOT NULL column such as name fail
     * the insert, since an explicit NULL does not take the default.
     */
    public final void migrateAuthorizations(SupportSQLiteDatabase db){
        // Rename the old database table
        db.execSQL("ALTER TABLE authorizations RENAME TO authorizations_old");

        // Create a new table
        db.execSQL(
                "CREATE TABLE authorizations ("
                        + "  _id                                                  INTEGER PRIMARY KEY NOT NULL,"
                        + "  device_type                                          INTEGER NOT NULL,"
                        + "  nuki_id                                              INTEGER NOT NULL,"
                        + "  auth_id                                              INTEGER NOT NULL,"
                        + "  uuid                                                 TEXT,"
                        + "  name                                                 TEXT NOT NULL,"
                        + "  local_name                                           TEXT NOT NULL,"
                        + "  shared_key                                           BLOB NOT NULL,"
                        + "  mac                                                  TEXT,"
                        + "  socket_supported                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  retry_register                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  remote_allowed                                       INTEGER DEFAULT(1) NOT NULL,"
                        + "  socket_timed_out                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  favourite                                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  auto_unlock                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  auto_unlatch                                         INTEGER DEFAULT(0) NOT NULL,"
                        + "  warn_unlocked_exit                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  fence_state                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  scan_zone_radius                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  scan_zone_scan_timeout                               INTEGER DEFAULT(0) NOT NULL,"
                        + "  au_min_rssi                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  passed_enter_fence_action                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  passed_exit_fence_action                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  beacon_discovered_action                             INTEGER DEFAULT(-1) NOT NULL,"
                        + "  beacon_timeout_action                                INTEGER DEFAULT(0) NOT NULL,"
                        + "  enable_pairing                                       INTEGER DEFAULT(1) NOT NULL,"
                        + "  is_calibrated                                        INTEGER DEFAULT(1) NOT NULL,"
                        + "  latitude                                             REAL DEFAULT(0),"
                        + "  longitude                                            REAL DEFAULT(0),"
                        + "  status                                               INTEGER DEFAULT(-1) NOT NULL,"
                        + "  status_time                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  initialized                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  time_mismatch                                        INTEGER DEFAULT(0) NOT NULL,"
                        + "  battery_critical                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  battery_report_time                                  INTEGER DEFAULT(0) NOT NULL,"
                        + "  trigger                                              INTEGER DEFAULT(-1) NOT NULL,"
                        + "  pending_fence                                        INTEGER DEFAULT(1) NOT NULL,"
                        + "  auto_unlock_action                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  swipe_left_action                                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  swipe_right_action                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  admin_pin                                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  admin_pin_stored                                     INTEGER DEFAULT(1) NOT NULL,"
                        + "  sorting_all                                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  sorting_favorite                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  enable_button                                        INTEGER DEFAULT(1) NOT NULL,"
                        + "  enable_led                                           INTEGER DEFAULT(1) NOT NULL,"
                        + "  led_brightness                                       INTEGER DEFAULT(5) NOT NULL,"
                        + "  timezone_offset                                      INTEGER DEFAULT(0) NOT NULL,"
                        + "  dst_mode                                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  timezone_id                                          INTEGER DEFAULT(-1) NOT NULL,"
                        + "  fob_configured                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  fob_action_one                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  fob_action_two                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  fob_action_three                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  lock_mode                                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  advertising_mode                                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  leave_home_duration                                  INTEGER DEFAULT(-1) NOT NULL,"
                        + "  button_action_single                                 INTEGER DEFAULT(-1) NOT NULL,"
                        + "  button_action_double                                 INTEGER DEFAULT(-1) NOT NULL,"
                        + "  detached_cylinder                                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  battery_type                                         INTEGER DEFAULT(-1) NOT NULL,"
                        + "  auto_detect_battery_type                             INTEGER DEFAULT(1) NOT NULL,"
                        + "  current_config_count                                 INTEGER DEFAULT(-1) NOT NULL,"
                        + "  newest_config_count                                  INTEGER DEFAULT(-1) NOT NULL,"
                        + "  firmware_available                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  firmware_version_available                           TEXT DEFAULT(''),"
                        + "  firmware_size                                        INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_firmware                                     TEXT,"
                        + "  firmware_last_check                                  INTEGER DEFAULT(0) NOT NULL,"
                        + "  last_auto_unlock_exit_event_time                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  last_auto_unlock_enter_event_time                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  last_auto_unlock_beacon_discovered_time              INTEGER DEFAULT(0) NOT NULL,"
                        + "  last_auto_unlock_time                                INTEGER DEFAULT(0) NOT NULL,"
                        + "  last_auto_unlock_success                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_exit_event_time                  INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_enter_event_time                 INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_beacon_discovered_time           INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_time                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_success                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_scanning                         INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_auto_unlock_device_found                     INTEGER DEFAULT(0) NOT NULL,"
                        + "  advanced_calibration_total_degrees                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  advanced_calibration_unlocked_offset                 INTEGER DEFAULT(0) NOT NULL,"
                        + "  advanced_calibration_locked_offset                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  advanced_calibration_single_locked_offset            INTEGER DEFAULT(0) NOT NULL,"
                        + "  advanced_calibration_unlocked_to_locked_offset       INTEGER DEFAULT(0) NOT NULL,"
                        + "  read_config_last_check                               INTEGER DEFAULT(0) NOT NULL,"
                        + "  tuning_guide_display_time                            INTEGER DEFAULT(-1) NOT NULL,"
                        + "  smart_notifications_enabled                          INTEGER DEFAULT(0) NOT NULL,"
                        + "  smart_notifications_forcefully_disabled              INTEGER DEFAULT(0) NOT NULL,"
                        + "  unlatch_duration                                     INTEGER DEFAULT(-1) NOT NULL,"
                        + "  auto_lock_duration                                   INTEGER DEFAULT(-1) NOT NULL,"
                        + "  nuki_state                                           INTEGER DEFAULT(-1) NOT NULL,"
                        + "  box_token                                            TEXT,"
                        + "  box_id                                               INTEGER DEFAULT(0) NOT NULL,"
                        + "  box_admin_disabled                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  keypad_configured                                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  current_hardware_revision                            TEXT,"
                        + "  door_sensor_enabled                                  INTEGER DEFAULT(0) NOT NULL,"
                        + "  door_sensor_ajar_timeout                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  door_sensor_state                                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  homekit_status                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  capabilities                                         INTEGER DEFAULT(-1) NOT NULL,"
                        + "  operating_mode                                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  intercom_id                                          INTEGER DEFAULT(-1) NOT NULL,"
                        + "  bus_mode_switch                                      INTEGER DEFAULT(0) NOT NULL,"
                        + "  short_circuit_duration                               INTEGER DEFAULT(-1) NOT NULL,"
                        + "  electric_strike_delay                                INTEGER DEFAULT(-1) NOT NULL,"
                        + "  random_electrical_strike_delay                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  electric_strike_duration                             INTEGER DEFAULT(-1) NOT NULL,"
                        + "  disable_rto_after_ring                               INTEGER DEFAULT(0) NOT NULL,"
                        + "  rto_timeout                                          INTEGER DEFAULT(-1) NOT NULL,"
                        + "  doorbell_suppression_ring                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  doorbell_suppression_rto                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  doorbell_suppression_cm                              INTEGER DEFAULT(0) NOT NULL,"
                        + "  doorbell_suppression_duration                        INTEGER DEFAULT(-1) NOT NULL,"
                        + "  push_action_lock                                     INTEGER DEFAULT(1) NOT NULL,"
                        + "  push_action_unlock                                   INTEGER DEFAULT(1) NOT NULL,"
                        + "  push_action_unlatch                                  INTEGER DEFAULT(1) NOT NULL,"
                        + "  push_action_leave_home                               INTEGER DEFAULT(1) NOT NULL,"
                        + "  push_action_open                                     INTEGER DEFAULT(1) NOT NULL,"
                        + "  push_actions_enabled                                 INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_ring                                           INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_open                                           INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_rto                                            INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_cm                                             INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_confirmation                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  sound_level                                          INTEGER DEFAULT(5) NOT NULL,"
                        + "  auto_unlock_disabled_on_device                       INTEGER DEFAULT(0) NOT NULL,"
                        + "  night_mode_enabled                                   INTEGER DEFAULT(0) NOT NULL,"
                        + "  night_mode_active                                    INTEGER DEFAULT(0) NOT NULL,"
                        + "  night_mode_start_time                                INTEGER DEFAULT(-1) NOT NULL,"
                        + "  night_mode_end_time                                  INTEGER DEFAULT(-1) NOT NULL,"
                        + "  night_mode_auto_lock_enabled                         INTEGER DEFAULT(0) NOT NULL,"
                        + "  night_mode_auto_unlock_disabled                      INTEGER DEFAULT(0) NOT NULL,"
                        + "  night_mode_immediate_lock_on_start                   INTEGER DEFAULT(-1)"
                        + ")"
        );

        // Copy the old data, marking every row as initialized
        db.execSQL(
                "INSERT INTO authorizations(_id, nuki_id, auth_id, uuid, name, local_name, shared_key, mac, socket_supported, retry_register, favourite, auto_unlock, auto_unlatch, warn_unlocked_exit, fence_state, scan_zone_scan_timeout, au_min_rssi, passed_enter_fence_action, passed_exit_fence_action, beacon_discovered_action, beacon_timeout_action, enable_pairing, is_calibrated, latitude, longitude, status, status_time, initialized, time_mismatch, battery_critical, battery_report_time, `trigger`, scan_zone_radius, pending_fence, auto_unlock_action, swipe_left_action, swipe_right_action, admin_pin, admin_pin_stored, sorting_all, sorting_favorite, enable_button, enable_led, led_brightness, timezone_offset, dst_mode, fob_configured, fob_action_one, fob_action_two, fob_action_three, leave_home_duration, button_action_single, button_action_double, detached_cylinder, battery_type, auto_detect_battery_type, current_config_count, newest_config_count, remote_allowed, socket_timed_out, firmware_available, firmware_version_available, firmware_size, current_firmware, firmware_last_check, lock_mode, advertising_mode, last_auto_unlock_exit_event_time, last_auto_unlock_enter_event_time, last_auto_unlock_beacon_discovered_time, last_auto_unlock_time, last_auto_unlock_success, current_auto_unlock_exit_event_time, current_auto_unlock_enter_event_time, current_auto_unlock_beacon_discovered_time, current_auto_unlock_time, current_auto_unlock_success, current_auto_unlock_scanning, current_auto_unlock_device_found, advanced_calibration_total_degrees, advanced_calibration_unlocked_offset, advanced_calibration_locked_offset, advanced_calibration_single_locked_offset, advanced_calibration_unlocked_to_locked_offset, read_config_last_check, tuning_guide_display_time, smart_notifications_enabled, smart_notifications_forcefully_disabled, unlatch_duration, nuki_state, device_type, box_token, box_id, box_admin_disabled, keypad_configured, current_hardware_revision, door_sensor_enabled, door_sensor_ajar_timeout, door_sensor_state, homekit_status, capabilities, operating_mode, intercom_id, bus_mode_switch, short_circuit_duration, electric_strike_delay, electric_strike_duration, random_electrical_strike_delay, disable_rto_after_ring, rto_timeout, doorbell_suppression_ring, doorbell_suppression_rto, doorbell_suppression_cm, doorbell_suppression_duration, push_action_lock, push_action_unlock, push_action_unlatch, push_action_leave_home, push_action_open, push_actions_enabled, sound_ring, sound_open, sound_rto, sound_cm, sound_confirmation, sound_level, timezone_id, auto_unlock_disabled_on_device, night_mode_active, night_mode_enabled, night_mode_start_time, night_mode_end_time, night_mode_auto_lock_enabled, night_mode_auto_unlock_disabled, night_mode_immediate_lock_on_start) "
                        + "SELECT _id, nuki_id, auth_id, uuid, name, local_name, shared_key, mac, socket_supported, retry_register, favourite, auto_unlock, auto_unlatch, warn_unlocked_exit, fence_state, scan_zone_scan_timeout, au_min_rssi, passed_enter_fence_action, passed_exit_fence_action, beacon_discovered_action, beacon_timeout_action, enable_pairing, is_calibrated, latitude, longitude, status, status_time, 1, time_mismatch, battery_critical, battery_report_time, `trigger`, scan_zone_radius, pending_fence, auto_unlock_action, swipe_left_action, swipe_right_action, admin_pin, admin_pin_stored, sorting_all, sorting_favorite, enable_button, enable_led, led_brightness, timezone_offset, dst_mode, fob_configured, fob_action_one, fob_action_two, fob_action_three, leave_home_duration, button_action_single, button_action_double, detached_cylinder, battery_type, auto_detect_battery_type, current_config_count, newest_config_count, remote_allowed, socket_timed_out, firmware_available, firmware_version_available, firmware_size, current_firmware, firmware_last_check, lock_mode, advertising_mode, last_auto_unlock_exit_event_time, last_auto_unlock_enter_event_time, last_auto_unlock_beacon_discovered_time, last_auto_unlock_time, last_auto_unlock_success, current_auto_unlock_exit_event_time, current_auto_unlock_enter_event_time, current_auto_unlock_beacon_discovered_time, current_auto_unlock_time, current_auto_unlock_success, current_auto_unlock_scanning, current_auto_unlock_device_found, advanced_calibration_total_degrees, advanced_calibration_unlocked_offset, advanced_calibration_locked_offset, advanced_calibration_single_locked_offset, advanced_calibration_unlocked_to_locked_offset, read_config_last_check, tuning_guide_display_time, smart_notifications_enabled, smart_notifications_forcefully_disabled, unlatch_duration, nuki_state, device_type, box_token, box_id, box_admin_disabled, keypad_configured, current_hardware_revision, door_sensor_enabled, door_sensor_ajar_timeout, door_sensor_state, homekit_status, capabilities, operating_mode, intercom_id, bus_mode_switch, short_circuit_duration, electric_strike_delay, electric_strike_duration, random_electrical_strike_delay, disable_rto_after_ring, rto_timeout, doorbell_suppression_ring, doorbell_suppression_rto, doorbell_suppression_cm, doorbell_suppression_duration, push_action_lock, push_action_unlock, push_action_unlatch, push_action_leave_home, push_action_open, push_actions_enabled, sound_ring, sound_open, sound_rto, sound_cm, sound_confirmation, sound_level, timezone_id, auto_unlock_disabled_on_device, night_mode_active, night_mode_enabled, night_mode_start_time, night_mode_end_time, night_mode_auto_lock_enabled, night_mode_auto_unlock_disabled, night_mode_immediate_lock_on_start FROM authorizations_old"
        );

        // Drop the old table
        db.execSQL("DROP TABLE authorizations_old");
    }

    /**
     * Replaces keypads with a three-column table: _id as the integer primary key, keypad_id
     * required and unique, and maintenance_pin required with default 0. Rows keep their _id values
     * because the copy selects _id instead of letting SQLite assign new ones. Any other columns
     * the old table had are not copied and are lost when keypads_old is dropped. Old rows need
     * non-null keypad_id and maintenance_pin, since an explicit NULL in a NOT NULL column fails
     * rather than taking the default.
     */
    public final void migrateKeypads(SupportSQLiteDatabase db){
        // Rename the old database table
        db.execSQL("ALTER TABLE keypads RENAME TO keypads_old");

        // Create a new table
        db.execSQL(
                "CREATE TABLE keypads ("
                        + "  _id                 INTEGER PRIMARY KEY NOT NULL,"
                        + "  keypad_id           INTEGER NOT NULL,"
                        + "  maintenance_pin     INTEGER DEFAULT(0) NOT NULL,"
                        + "  UNIQUE (keypad_id)"
                        + ")"
        );

        // Copy the old data into the new table
        db.execSQL("INSERT INTO keypads(_id, keypad_id, maintenance_pin) " +
                        "SELECT _id, keypad_id, maintenance_pin FROM keypads_old"
        );

        // Drop the old table
        db.execSQL("DROP TABLE keypads_old");
    }

}
