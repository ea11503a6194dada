/*
 * Declares the app's Room database: abstract accessors that Room implements, AutoMigrationSpec
 * hooks that run extra SQL right after Room's generated auto-migration steps, and a companion that
 * builds one shared instance. That instance is built on the first read of database, with the
 * hand-written migrations registered and a destructive fallback for old versions 1 to 15, and
 * every caller then uses it.
 */
package io.obdavia.db

import io.obdavia.*
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import androidx.sqlite.db.SupportSQLiteDatabase

// The last step MainDb registers (80 to 81); it stands here because it lands with MainDb.
typealias Migration65 = AuthorizationsMigration80To81

/**
 * Room generates the concrete subclass and implements each abstract val below; pick an accessor by
 * its declared type, not by its property name.
 */
abstract class MainDb : RoomDatabase() {

    abstract val authorizationDao: NukiWebAccountDao

    abstract val deviceDao: NukiWebMappingDao

    abstract val checklistDao: EntityStore

    abstract val logDao: KeypadDao

    abstract val settingsDao: MigrationUserStore

    abstract val migrationUserDao: ChecklistDao

    abstract val profileDao: WarningDao

    abstract val configDao: SettingsDao

    abstract val deviceBackupDao: BackupRepository

    /**
     * IF NOT EXISTS makes this a no-op when DeviceBackup is already present, and the nukiId
     * primary key allows one backup row per id.
     */
    class DeviceBackupTableMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `DeviceBackup` (`nukiId` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, `backupData` TEXT NOT NULL, PRIMARY KEY(`nukiId`))"
            )
        }
    }
    /**
     * The DEFAULT lets rows already stored meet NOT NULL, and any exception from the ALTER, such
     * as SQLite rejecting a column that already exists, is dropped so the migration still
     * completes.
     */
    class DeviceBackupNameMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            try {
                db.execSQL("ALTER TABLE DeviceBackup ADD COLUMN deviceName TEXT NOT NULL DEFAULT ''")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Room checks each table against its entity schema after migrating, so these names, types and
     * nullability must match the MigrationUser entity; only the date, weekday and time columns may
     * be null.
     */
    class MigrationUserTableMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `MigrationUser` (" +
                    "`id` INTEGER NOT NULL, " +
                    "`name` TEXT NOT NULL, " +
                    "`isReInvited` INTEGER NOT NULL, " +
                    "`nukiId` INTEGER NOT NULL, " +
                    " `remoteAllowed` INTEGER NOT NULL, " +
                    " `enabled` INTEGER NOT NULL, " +
                    "`fromDate` INTEGER, `untilDate` INTEGER, `weekDays` INTEGER," +
                    " `fromTime` TEXT, `untilTime` TEXT, " +
                    "PRIMARY KEY(`id`))"
            )
        }
    }

    /**
     * Only rows holding exactly -1 change; other values, NULL included, are left alone.
     */
    class AuthorizationMqttStatusMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            db.execSQL("UPDATE authorizations SET mqtt_status = NULL WHERE mqtt_status = -1")
        }
    }

    /**
     * Rows of any other type are kept.
     */
    class ChecklistItemCleanupMigration : AutoMigrationSpec {
        override fun onPostMigrate(db: SupportSQLiteDatabase) {
            super.onPostMigrate(db)
            db.execSQL("DELETE from ChecklistItem WHERE type = 9")
        }
    }

    /**
     * These override nothing, so only Room's generated steps run for them.
     */
    class VersionBumpMigrationOne : AutoMigrationSpec
    class VersionBumpMigrationTwo : AutoMigrationSpec
    class VersionBumpMigrationThree : AutoMigrationSpec

    companion object {
        /**
         * Only the synchronized getter below assigns this.
         */
        private var instance: MainDb? = null

        // Builds the database lazily on first access
        @JvmStatic
        val database: MainDb
            @Synchronized get() {
                // The getter is synchronized, so only one database is built even when several
                // threads reach this at once on first use.
                if (instance == null) {
                    // The file name picks the on-disk database, so changing it opens a new empty
                    // file. allowMainThreadQueries turns off Room's main-thread check. Room picks
                    // migrations by their start and end versions, not list order, and with no path
                    // from an installed version 1 to 15 it drops and recreates the tables instead
                    // of throwing.
                    instance = Room.databaseBuilder(
                        AppContext.getContext(),
                        MainDb::class.java,
                        "nuki.db"
                    )
                        .allowMainThreadQueries()
                        .addMigrations(
                            Migration1(), Migration2(), Migration3(), Migration4(), Migration5(),

                            Migration6(), Migration7(), Migration8(), Migration9(), Migration10(),
                            Migration11(), Migration12(), Migration13(), Migration14(), Migration15(),

                            Migration16(), Migration17(), Migration18(), Migration19(), Migration20(),
                            Migration21(), Migration22(), Migration23(), Migration24(), Migration25(),

                            Migration26(), Migration27(), Migration28(), Migration29(), Migration30(),
                            Migration31(), Migration32(), Migration33(), Migration34(), Migration35(),

                            Migration36(), Migration37(), Migration38(), Migration39(), Migration40(),
                            Migration41(), Migration42(), Migration43(), Migration44(), Migration45(),

                            Migration46(), Migration47(), Migration48(), Migration49(), Migration50(),
                            Migration51(), Migration52(), Migration53(), Migration54(), Migration55(),

                            Migration56(), Migration57(), Migration58(), Migration59(), Migration60(),
                            Migration61(), Migration62(), Migration63(), Migration64(), Migration65(),
                            MIGRATION_96_97
                        )
                        .fallbackToDestructiveMigrationFrom(
                            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
                            11, 12, 13, 14, 15
                        )
                        .build()
                }
                // Non-null here, because the branch above assigns instance when missing and
                // nothing in this class resets it.
                return instance!!
            }
    }
}
