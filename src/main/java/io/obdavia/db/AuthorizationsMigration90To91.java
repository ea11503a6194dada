/*
 * Rebuilds the `authorizations` table while a Room database upgrades from schema 90 to 91, using
 * SQLite's create, copy, drop and rename sequence instead of altering columns in place. The
 * constructor fixes the version pair and builds the auto-migration spec object. The migrate method
 * then creates `_new_authorizations` with the full version 91 column set and copies every row
 * across with explicit column lists. It drops the old table, renames the new one into place, and
 * finally passes the database to the spec's post-migrate hook. The four SQL steps depend on the
 * table names each earlier step leaves behind, so their order is fixed, and the hook runs only
 * once the table has its final name.
 */
package io.obdavia.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks this hand-written Migration by its start and end versions when a version 90 database
 * has to reach 91, and it runs the SQL in migrate exactly as written. After the migrations finish,
 * Room checks the resulting tables against the schema it expects for version 91. The column names,
 * types, nullability and defaults in the CREATE statement below therefore have to match that
 * schema, or Room throws when it opens the database.
 */
public class AuthorizationsMigration90To91 extends Migration {

    /**
     * Holds the auto-migration spec whose onPostMigrate is the last call in migrate. Being final,
     * it is assigned once in the constructor and never replaced, so every call to migrate on one
     * instance passes the database to the same spec object. It is public, so code holding this
     * migration can also reach that spec.
     */
    public final AutoMigrationSpec callback;

    /**
     * Takes no arguments: the version pair and the spec are both fixed here. Each instance
     * therefore describes the same 90 to 91 step and carries its own newly created spec object.
     */
    public AuthorizationsMigration90To91() {
        // Passes 90 as the start and 91 as the end version. Migration exposes them as startVersion
        // and endVersion, and Room uses them to build the upgrade path. A database at version 90,
        // opened by code expecting 91, runs this step directly. A database at 89 can use it only
        // after some migration has brought it to 90.
        super(90, 91);
        // A final field has to be assigned in the constructor, and migrate dereferences this one
        // without a check at its last step. Creating the spec here means it exists before Room can
        // call migrate.
        callback = new MainDb.VersionBumpMigrationTwo();
    }

    /**
     * Room calls this with the open database being upgraded. Each execSQL call runs exactly one
     * statement, and there are four, in the order create, copy, drop, rename, followed by the
     * hook. The method returns nothing and signals failure only by letting an exception from
     * execSQL escape. When that happens, the steps after the failing one never run, and Room does
     * not record the upgrade as finished.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Creates the replacement table in the version 91 layout under a temporary name, so the
        // old table stays readable for the copy that follows. Because of IF NOT EXISTS, this
        // statement does nothing if a `_new_authorizations` table is already present, and the copy
        // then writes into that table with whatever columns it has. Columns such as `name`,
        // `shared_key`, `device_type`, `remote_access_last_payment_state_check` and
        // `door_pairing_timestamp` are NOT NULL without a default, so an old row holding NULL in
        // any of them makes the copy fail with a constraint error.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS `_new_authorizations` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        " `nuki_id` INTEGER NOT NULL," +
                        " `auth_id` INTEGER NOT NULL," +
                        " `uuid` TEXT," +
                        " `name` TEXT NOT NULL," +
                        " `smart_lock_mode` INTEGER NOT NULL DEFAULT 0," +
                        " `local_name` TEXT," +
                        " `shared_key` BLOB NOT NULL," +
                        " `mac` TEXT," +
                        " `socket_supported` INTEGER NOT NULL DEFAULT 0," +
                        " `retry_register` INTEGER NOT NULL DEFAULT 0," +
                        " `favourite` INTEGER NOT NULL DEFAULT 0," +
                        " `auto_unlock` INTEGER NOT NULL DEFAULT 0," +
                        " `consider_devices_nearby` INTEGER NOT NULL DEFAULT 0," +
                        " `knob_state` INTEGER NOT NULL DEFAULT 0," +
                        " `warn_unlocked_exit` INTEGER NOT NULL DEFAULT 0," +
                        " `fence_state` INTEGER NOT NULL DEFAULT 0," +
                        " `passed_enter_fence_action` INTEGER NOT NULL DEFAULT 0," +
                        " `passed_exit_fence_action` INTEGER NOT NULL DEFAULT 0," +
                        " `beacon_discovered_action` INTEGER NOT NULL DEFAULT -1," +
                        " `beacon_timeout_action` INTEGER NOT NULL DEFAULT 0," +
                        " `latitude` REAL DEFAULT 0," +
                        " `longitude` REAL DEFAULT 0," +
                        " `scan_zone_radius` INTEGER NOT NULL DEFAULT 0," +
                        " `scan_zone_scan_timeout` INTEGER NOT NULL DEFAULT 0," +
                        " `au_min_rssi` INTEGER NOT NULL DEFAULT 0," +
                        " `pending_fence` INTEGER NOT NULL DEFAULT 1," +
                        " `auto_unlock_action` INTEGER NOT NULL DEFAULT 0," +
                        " `swipe_left_action` INTEGER NOT NULL DEFAULT 0," +
                        " `swipe_right_action` INTEGER NOT NULL DEFAULT 0," +
                        " `status` INTEGER NOT NULL DEFAULT -1," +
                        " `status_time` INTEGER NOT NULL DEFAULT 0," +
                        " `is_calibrated` INTEGER NOT NULL DEFAULT 1," +
                        " `initialized` INTEGER NOT NULL DEFAULT 0," +
                        " `time_mismatch` INTEGER NOT NULL DEFAULT 0," +
                        " `battery_critical` INTEGER NOT NULL DEFAULT 0," +
                        " `battery_percent` INTEGER NOT NULL DEFAULT -1," +
                        " `battery_report_time` INTEGER NOT NULL DEFAULT 0," +
                        " `keypad_battery_critical` INTEGER NOT NULL DEFAULT 0," +
                        " `keypad_battery_report_time` INTEGER NOT NULL DEFAULT 0," +
                        " `trigger` INTEGER NOT NULL DEFAULT -1," +
                        " `security_pin` TEXT NOT NULL DEFAULT ''," +
                        " `admin_pin_stored` INTEGER NOT NULL DEFAULT 1," +
                        " `sorting_all` INTEGER NOT NULL DEFAULT 0," +
                        " `sorting_favorite` INTEGER NOT NULL DEFAULT 0," +
                        " `enable_pairing` INTEGER NOT NULL DEFAULT 1," +
                        " `enable_button` INTEGER NOT NULL DEFAULT 1," +
                        " `enable_led` INTEGER NOT NULL DEFAULT 1," +
                        " `led_brightness` INTEGER NOT NULL DEFAULT 5," +
                        " `timezone_offset` INTEGER NOT NULL DEFAULT 0," +
                        " `timezone_offset_set` INTEGER NOT NULL DEFAULT 0," +
                        " `dst_mode` INTEGER NOT NULL DEFAULT 0," +
                        " `fob_configured` INTEGER NOT NULL DEFAULT 0," +
                        " `fob_action_one` INTEGER NOT NULL DEFAULT 0," +
                        " `fob_action_two` INTEGER NOT NULL DEFAULT 0," +
                        " `fob_action_three` INTEGER NOT NULL DEFAULT 0," +
                        " `leave_home_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `button_action_single` INTEGER NOT NULL DEFAULT -1," +
                        " `button_action_double` INTEGER NOT NULL DEFAULT -1," +
                        " `detached_cylinder` INTEGER NOT NULL DEFAULT 0," +
                        " `battery_type` INTEGER NOT NULL DEFAULT -1," +
                        " `auto_detect_battery_type` INTEGER NOT NULL DEFAULT 1," +
                        " `current_config_count` INTEGER NOT NULL DEFAULT -1," +
                        " `newest_config_count` INTEGER NOT NULL DEFAULT -1," +
                        " `remote_allowed` INTEGER NOT NULL DEFAULT 1," +
                        " `current_firmware` TEXT," +
                        " `firmware_last_check` INTEGER NOT NULL DEFAULT 0," +
                        " `firmware_last_update` TEXT," +
                        " `read_config_last_check` INTEGER NOT NULL DEFAULT 0," +
                        " `firmware_available` INTEGER NOT NULL DEFAULT 0," +
                        " `firmware_version_available` TEXT DEFAULT ''," +
                        " `firmware_size` INTEGER NOT NULL DEFAULT 0," +
                        " `firmware_auto_update_enabled` INTEGER DEFAULT -1," +
                        " `slow_speed_during_night_mode` INTEGER DEFAULT -1," +
                        " `speed_mode` INTEGER," +
                        " `socket_timed_out` INTEGER NOT NULL DEFAULT 0," +
                        " `lock_mode` INTEGER NOT NULL DEFAULT 0," +
                        " `advertising_mode` INTEGER NOT NULL DEFAULT 0," +
                        " `last_auto_unlock_exit_event_time` INTEGER NOT NULL DEFAULT 0," +
                        " `last_auto_unlock_enter_event_time` INTEGER NOT NULL DEFAULT 0," +
                        " `last_auto_unlock_beacon_discovered_time` INTEGER NOT NULL DEFAULT 0," +
                        " `last_auto_unlock_time` INTEGER NOT NULL DEFAULT 0," +
                        " `last_auto_unlock_success` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_exit_event_time` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_enter_event_time` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_beacon_discovered_time` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_time` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_success` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_scanning` INTEGER NOT NULL DEFAULT 0," +
                        " `current_auto_unlock_device_found` INTEGER NOT NULL DEFAULT 0," +
                        " `nuki_state` INTEGER NOT NULL DEFAULT -1," +
                        " `advanced_calibration_total_degrees` INTEGER NOT NULL DEFAULT 0," +
                        " `advanced_calibration_unlocked_offset` INTEGER NOT NULL DEFAULT 0," +
                        " `advanced_calibration_locked_offset` INTEGER NOT NULL DEFAULT 0," +
                        " `advanced_calibration_single_locked_offset` INTEGER NOT NULL DEFAULT 0," +
                        " `advanced_calibration_unlocked_to_locked_offset` INTEGER NOT NULL DEFAULT 0," +
                        " `tuning_guide_display_time` INTEGER NOT NULL DEFAULT -1," +
                        " `smart_notifications_enabled` INTEGER NOT NULL DEFAULT 0," +
                        " `smart_notifications_forcefully_disabled` INTEGER NOT NULL DEFAULT 0," +
                        " `unlatch_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `auto_lock_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `auto_lock_enabled` INTEGER DEFAULT -1," +
                        " `immediate_auto_lock_enabled` INTEGER DEFAULT -1," +
                        " `device_type` INTEGER NOT NULL," +
                        " `box_token` TEXT," +
                        " `box_id` INTEGER NOT NULL DEFAULT 0," +
                        " `box_admin_disabled` INTEGER NOT NULL DEFAULT 0," +
                        " `keypad_configured` INTEGER NOT NULL DEFAULT 0," +
                        " `paired_keypad_product_variant` INTEGER," +
                        " `current_hardware_revision` TEXT," +
                        " `door_sensor_enabled` INTEGER NOT NULL DEFAULT 0," +
                        " `door_sensor_ajar_timeout` INTEGER NOT NULL DEFAULT 0," +
                        " `door_sensor_ajar_logging_enabled` INTEGER DEFAULT -1," +
                        " `door_sensor_mismatch_logging_enabled` INTEGER DEFAULT -1," +
                        " `door_sensor_state` INTEGER NOT NULL DEFAULT 0," +
                        " `door_sensor_battery_report_time` INTEGER NOT NULL DEFAULT 0," +
                        " `door_sensor_battery_critical` INTEGER NOT NULL DEFAULT 0," +
                        " `homekit_status` INTEGER NOT NULL DEFAULT 0," +
                        " `timezone_id` INTEGER NOT NULL DEFAULT -1," +
                        " `wifi_capable` INTEGER NOT NULL DEFAULT 0," +
                        " `thread_capable` INTEGER NOT NULL DEFAULT 0," +
                        " `matter_status` INTEGER DEFAULT 0," +
                        " `product_variant` INTEGER NOT NULL DEFAULT 0," +
                        " `region` INTEGER NOT NULL DEFAULT 0," +
                        " `mounting_variant` INTEGER NOT NULL DEFAULT 0," +
                        " `push_action_lock` INTEGER NOT NULL DEFAULT 1," +
                        " `push_action_unlock` INTEGER NOT NULL DEFAULT 1," +
                        " `push_action_unlatch` INTEGER NOT NULL DEFAULT 1," +
                        " `push_action_leave_home` INTEGER NOT NULL DEFAULT 1," +
                        " `push_action_open` INTEGER NOT NULL DEFAULT 1," +
                        " `push_actions_enabled` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_active` INTEGER NOT NULL DEFAULT 0," +
                        " `auto_unlock_disabled_on_device` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_enabled` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_start_time` INTEGER NOT NULL DEFAULT -1," +
                        " `night_mode_end_time` INTEGER NOT NULL DEFAULT -1," +
                        " `night_mode_auto_lock_enabled` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_auto_unlock_disabled` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_immediate_lock_on_start` INTEGER DEFAULT -1," +
                        " `mqtt_status` INTEGER," +
                        " `capabilities` INTEGER NOT NULL DEFAULT -1," +
                        " `operating_mode` INTEGER NOT NULL DEFAULT 0," +
                        " `intercom_id` INTEGER NOT NULL DEFAULT -1," +
                        " `bus_mode_switch` INTEGER NOT NULL DEFAULT 0," +
                        " `short_circuit_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `electric_strike_delay` INTEGER NOT NULL DEFAULT -1," +
                        " `random_electrical_strike_delay` INTEGER NOT NULL DEFAULT 0," +
                        " `electric_strike_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `disable_rto_after_ring` INTEGER NOT NULL DEFAULT 0," +
                        " `rto_timeout` INTEGER NOT NULL DEFAULT -1," +
                        " `doorbell_suppression_ring` INTEGER NOT NULL DEFAULT 0," +
                        " `doorbell_suppression_cm` INTEGER NOT NULL DEFAULT 0," +
                        " `doorbell_suppression_rto` INTEGER NOT NULL DEFAULT 0," +
                        " `doorbell_suppression_duration` INTEGER NOT NULL DEFAULT -1," +
                        " `sound_ring` INTEGER NOT NULL DEFAULT 0," +
                        " `sound_open` INTEGER NOT NULL DEFAULT 0," +
                        " `sound_rto` INTEGER NOT NULL DEFAULT 0," +
                        " `sound_cm` INTEGER NOT NULL DEFAULT 0," +
                        " `sound_confirmation` INTEGER NOT NULL DEFAULT 0," +
                        " `sound_level` INTEGER NOT NULL DEFAULT 5," +
                        " `buzzer_volume` INTEGER NOT NULL DEFAULT 2," +
                        " `relay_trigger` INTEGER NOT NULL DEFAULT 0," +
                        " `supported_battery_types` INTEGER NOT NULL DEFAULT 0," +
                        " `night_mode_buzzer_disabled` INTEGER NOT NULL DEFAULT 0," +
                        " `payment_state` INTEGER NOT NULL DEFAULT -1," +
                        " `bridge_ordered` INTEGER NOT NULL DEFAULT 0," +
                        " `remote_access_trial_valid_until_date` INTEGER NOT NULL DEFAULT 0," +
                        " `remote_access_activation_date` INTEGER NOT NULL DEFAULT 0," +
                        " `remote_access_bridge_order_url` TEXT DEFAULT ''," +
                        " `remote_access_order_url` TEXT DEFAULT ''," +
                        " `remote_access_last_payment_state_check` INTEGER NOT NULL," +
                        " `door_pairing_timestamp` INTEGER NOT NULL," +
                        " `door_signature` BLOB," +
                        " `remote_access_paywall_active` INTEGER NOT NULL DEFAULT 0," +
                        " `door_lm_type` INTEGER NOT NULL DEFAULT 0," +
                        " `sl_main_controller_type` INTEGER DEFAULT 0)"
        );
        // The old `keypad_2_configured` column is carried over into `paired_keypad_product_variant`
        database.execSQL(
                "INSERT INTO `_new_authorizations` " +
                        "(`_id`,`nuki_id`,`auth_id`,`uuid`,`name`,`smart_lock_mode`,`local_name`,`shared_key`,`mac`," +
                        "`socket_supported`,`retry_register`,`favourite`,`auto_unlock`,`consider_devices_nearby`," +
                        "`knob_state`,`warn_unlocked_exit`,`fence_state`,`passed_enter_fence_action`," +
                        "`passed_exit_fence_action`,`beacon_discovered_action`,`beacon_timeout_action`,`latitude`," +
                        "`longitude`,`scan_zone_radius`,`scan_zone_scan_timeout`,`au_min_rssi`,`pending_fence`," +
                        "`auto_unlock_action`,`swipe_left_action`,`swipe_right_action`,`status`,`status_time`," +
                        "`is_calibrated`,`initialized`,`time_mismatch`,`battery_critical`,`battery_percent`," +
                        "`battery_report_time`,`keypad_battery_critical`,`keypad_battery_report_time`,`trigger`," +
                        "`security_pin`,`admin_pin_stored`,`sorting_all`,`sorting_favorite`,`enable_pairing`," +
                        "`enable_button`,`enable_led`,`led_brightness`,`timezone_offset`,`timezone_offset_set`," +
                        "`dst_mode`,`fob_configured`,`fob_action_one`,`fob_action_two`,`fob_action_three`," +
                        "`leave_home_duration`,`button_action_single`,`button_action_double`,`detached_cylinder`," +
                        "`battery_type`,`auto_detect_battery_type`,`current_config_count`,`newest_config_count`," +
                        "`remote_allowed`,`current_firmware`,`firmware_last_check`,`firmware_last_update`," +
                        "`read_config_last_check`,`firmware_available`,`firmware_version_available`,`firmware_size`," +
                        "`firmware_auto_update_enabled`,`slow_speed_during_night_mode`,`speed_mode`,`socket_timed_out`," +
                        "`lock_mode`,`advertising_mode`,`last_auto_unlock_exit_event_time`," +
                        "`last_auto_unlock_enter_event_time`,`last_auto_unlock_beacon_discovered_time`," +
                        "`last_auto_unlock_time`,`last_auto_unlock_success`,`current_auto_unlock_exit_event_time`," +
                        "`current_auto_unlock_enter_event_time`,`current_auto_unlock_beacon_discovered_time`," +
                        "`current_auto_unlock_time`,`current_auto_unlock_success`,`current_auto_unlock_scanning`," +
                        "`current_auto_unlock_device_found`,`nuki_state`,`advanced_calibration_total_degrees`," +
                        "`advanced_calibration_unlocked_offset`,`advanced_calibration_locked_offset`," +
                        "`advanced_calibration_single_locked_offset`,`advanced_calibration_unlocked_to_locked_offset`," +
                        "`tuning_guide_display_time`,`smart_notifications_enabled`,`smart_notifications_forcefully_disabled`," +
                        "`unlatch_duration`,`auto_lock_duration`,`auto_lock_enabled`,`immediate_auto_lock_enabled`," +
                        "`device_type`,`box_token`,`box_id`,`box_admin_disabled`,`keypad_configured`," +
                        "`paired_keypad_product_variant`,`current_hardware_revision`,`door_sensor_enabled`," +
                        "`door_sensor_ajar_timeout`,`door_sensor_ajar_logging_enabled`," +
                        "`door_sensor_mismatch_logging_enabled`,`door_sensor_state`,`door_sensor_battery_report_time`," +
                        "`door_sensor_battery_critical`,`homekit_status`,`timezone_id`,`wifi_capable`,`thread_capable`," +
                        "`matter_status`,`product_variant`,`region`,`mounting_variant`,`push_action_lock`," +
                        "`push_action_unlock`,`push_action_unlatch`,`push_action_leave_home`,`push_action_open`," +
                        "`push_actions_enabled`,`night_mode_active`,`auto_unlock_disabled_on_device`," +
                        "`night_mode_enabled`,`night_mode_start_time`,`night_mode_end_time`," +
                        "`night_mode_auto_lock_enabled`,`night_mode_auto_unlock_disabled`," +
                        "`night_mode_immediate_lock_on_start`,`mqtt_status`,`capabilities`,`operating_mode`," +
                        "`intercom_id`,`bus_mode_switch`,`short_circuit_duration`,`electric_strike_delay`," +
                        "`random_electrical_strike_delay`,`electric_strike_duration`,`disable_rto_after_ring`," +
                        "`rto_timeout`,`doorbell_suppression_ring`,`doorbell_suppression_cm`,`doorbell_suppression_rto`," +
                        "`doorbell_suppression_duration`,`sound_ring`,`sound_open`,`sound_rto`,`sound_cm`," +
                        "`sound_confirmation`,`sound_level`,`buzzer_volume`,`relay_trigger`,`supported_battery_types`," +
                        "`night_mode_buzzer_disabled`,`payment_state`,`bridge_ordered`," +
                        "`remote_access_trial_valid_until_date`,`remote_access_activation_date`," +
                        "`remote_access_bridge_order_url`,`remote_access_order_url`," +
                        "`remote_access_last_payment_state_check`,`door_pairing_timestamp`,`door_signature`," +
                        "`remote_access_paywall_active`,`door_lm_type`,`sl_main_controller_type`) " +
                        "SELECT " +
                        "`_id`,`nuki_id`,`auth_id`,`uuid`,`name`,`smart_lock_mode`,`local_name`,`shared_key`,`mac`," +
                        "`socket_supported`,`retry_register`,`favourite`,`auto_unlock`,`consider_devices_nearby`," +
                        "`knob_state`,`warn_unlocked_exit`,`fence_state`,`passed_enter_fence_action`," +
                        "`passed_exit_fence_action`,`beacon_discovered_action`,`beacon_timeout_action`,`latitude`," +
                        "`longitude`,`scan_zone_radius`,`scan_zone_scan_timeout`,`au_min_rssi`,`pending_fence`," +
                        "`auto_unlock_action`,`swipe_left_action`,`swipe_right_action`,`status`,`status_time`," +
                        "`is_calibrated`,`initialized`,`time_mismatch`,`battery_critical`,`battery_percent`," +
                        "`battery_report_time`,`keypad_battery_critical`,`keypad_battery_report_time`,`trigger`," +
                        "`security_pin`,`admin_pin_stored`,`sorting_all`,`sorting_favorite`,`enable_pairing`," +
                        "`enable_button`,`enable_led`,`led_brightness`,`timezone_offset`,`timezone_offset_set`," +
                        "`dst_mode`,`fob_configured`,`fob_action_one`,`fob_action_two`,`fob_action_three`," +
                        "`leave_home_duration`,`button_action_single`,`button_action_double`,`detached_cylinder`," +
                        "`battery_type`,`auto_detect_battery_type`,`current_config_count`,`newest_config_count`," +
                        "`remote_allowed`,`current_firmware`,`firmware_last_check`,`firmware_last_update`," +
                        "`read_config_last_check`,`firmware_available`,`firmware_version_available`,`firmware_size`," +
                        "`firmware_auto_update_enabled`,`slow_speed_during_night_mode`,`speed_mode`,`socket_timed_out`," +
                        "`lock_mode`,`advertising_mode`,`last_auto_unlock_exit_event_time`," +
                        "`last_auto_unlock_enter_event_time`,`last_auto_unlock_beacon_discovered_time`," +
                        "`last_auto_unlock_time`,`last_auto_unlock_success`,`current_auto_unlock_exit_event_time`," +
                        "`current_auto_unlock_enter_event_time`,`current_auto_unlock_beacon_discovered_time`," +
                        "`current_auto_unlock_time`,`current_auto_unlock_success`,`current_auto_unlock_scanning`," +
                        "`current_auto_unlock_device_found`,`nuki_state`,`advanced_calibration_total_degrees`," +
                        "`advanced_calibration_unlocked_offset`,`advanced_calibration_locked_offset`," +
                        "`advanced_calibration_single_locked_offset`,`advanced_calibration_unlocked_to_locked_offset`," +
                        "`tuning_guide_display_time`,`smart_notifications_enabled`,`smart_notifications_forcefully_disabled`," +
                        "`unlatch_duration`,`auto_lock_duration`,`auto_lock_enabled`,`immediate_auto_lock_enabled`," +
                        "`device_type`,`box_token`,`box_id`,`box_admin_disabled`,`keypad_configured`," +
                        "`keypad_2_configured`,`current_hardware_revision`,`door_sensor_enabled`," +
                        "`door_sensor_ajar_timeout`,`door_sensor_ajar_logging_enabled`," +
                        "`door_sensor_mismatch_logging_enabled`,`door_sensor_state`,`door_sensor_battery_report_time`," +
                        "`door_sensor_battery_critical`,`homekit_status`,`timezone_id`,`wifi_capable`,`thread_capable`," +
                        "`matter_status`,`product_variant`,`region`,`mounting_variant`,`push_action_lock`," +
                        "`push_action_unlock`,`push_action_unlatch`,`push_action_leave_home`,`push_action_open`," +
                        "`push_actions_enabled`,`night_mode_active`,`auto_unlock_disabled_on_device`," +
                        "`night_mode_enabled`,`night_mode_start_time`,`night_mode_end_time`," +
                        "`night_mode_auto_lock_enabled`,`night_mode_auto_unlock_disabled`," +
                        "`night_mode_immediate_lock_on_start`,`mqtt_status`,`capabilities`,`operating_mode`," +
                        "`intercom_id`,`bus_mode_switch`,`short_circuit_duration`,`electric_strike_delay`," +
                        "`random_electrical_strike_delay`,`electric_strike_duration`,`disable_rto_after_ring`," +
                        "`rto_timeout`,`doorbell_suppression_ring`,`doorbell_suppression_cm`,`doorbell_suppression_rto`," +
                        "`doorbell_suppression_duration`,`sound_ring`,`sound_open`,`sound_rto`,`sound_cm`," +
                        "`sound_confirmation`,`sound_level`,`buzzer_volume`,`relay_trigger`,`supported_battery_types`," +
                        "`night_mode_buzzer_disabled`,`payment_state`,`bridge_ordered`," +
                        "`remote_access_trial_valid_until_date`,`remote_access_activation_date`," +
                        "`remote_access_bridge_order_url`,`remote_access_order_url`," +
                        "`remote_access_last_payment_state_check`,`door_pairing_timestamp`,`door_signature`," +
                        "`remote_access_paywall_active`,`door_lm_type`,`sl_main_controller_type` FROM `authorizations`"
        );
        // Drops the old table only after the copy has read every row from it, since dropping it
        // earlier would discard the data. The drop also has to come before the rename, because
        // SQLite will not rename a table to a name that is already in use. The copy pairs its
        // INSERT and SELECT column lists by position, so the two lists must stay in the same
        // order. It also carries `_id` explicitly, so each row keeps its primary key value across
        // the swap.
        database.execSQL("DROP TABLE `authorizations`");
        // Gives the rebuilt table the name the rest of the database uses. Declared defaults apply
        // only to columns an INSERT leaves out, and the copy names these columns, so old values
        // come across as they were, NULL included. For example, an old row with NULL `latitude`
        // keeps NULL rather than 0. An old `keypad_2_configured` value of 1 becomes
        // `paired_keypad_product_variant` 1, and a NULL there stays NULL because the new column
        // allows it.
        database.execSQL("ALTER TABLE `_new_authorizations` RENAME TO `authorizations`");
        // Hands the same database handle to the spec's post-migrate hook after the rename, so
        // whatever it does sees `authorizations` in its version 91 shape under its final name.
        // Calling it any earlier would expose either the old table or the temporary one. As the
        // last statement, it runs only when all four SQL steps above have succeeded, since an
        // exception from any of them leaves migrate before reaching it.
        callback.onPostMigrate(database);
    }
}
