/*
 * Lists, by position, the Room upgrade steps MainDb registers. Steps that have a class of their
 * own are named by type aliases. Each remaining step is a class that refuses its upgrade by
 * throwing. Each step N covers the upgrade from version N + 15 to N + 16, so the list holds one
 * entry per step up to Migration64 (79 to 80).
 */
package io.obdavia.db

import io.obdavia.AddAuthorizationColumnsMigration
import io.obdavia.AddFenceStateMigration
import io.obdavia.AddNukiStateMigration
import io.obdavia.AddRecallStateMigration
import io.obdavia.AddSmartNotificationsMigration
import io.obdavia.AddSmartNotificationsMigration2
import io.obdavia.AddWifiCapableMigration
import io.obdavia.DropIdIndexMigration
import io.obdavia.KeypadTableMigration
import io.obdavia.Migration29To30
import io.obdavia.Migration35To36
import io.obdavia.Migration43To44
import io.obdavia.Migration51To52
import io.obdavia.Migration57To58
import io.obdavia.NightModeMigration
import io.obdavia.WarningsTableMigration
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

// The steps MainDb registers by position: versions 1 to 15 fall back to a new database, so
// MigrationN is the step from version N + 15 to N + 16. These are the steps whose class exists.
typealias Migration3 = AddNukiStateMigration
/**
 * Migration8 is the step from 23 to 24 and Migration9 from 24 to 25; the aliases only rename the
 * classes, so the classes' own start and end versions decide where Room applies them.
 */
typealias Migration8 = AddSmartNotificationsMigration2
typealias Migration9 = AddSmartNotificationsMigration
typealias Migration11 = WarningsTableMigration
typealias Migration14 = Migration29To30
typealias Migration17 = AddFenceStateMigration
typealias Migration18 = KeypadTableMigration
typealias Migration20 = Migration35To36
typealias Migration26 = NightModeMigration
typealias Migration28 = Migration43To44
typealias Migration30 = DropIdIndexMigration
typealias Migration36 = Migration51To52
typealias Migration42 = Migration57To58
typealias Migration44 = AddWifiCapableMigration
typealias Migration46 = AddAuthorizationColumnsMigration
/**
 * Migration60 covers 75 to 76, so the chain around it runs Migration59 (74 to 75), this step, then
 * Migration61 (76 to 77).
 */
typealias Migration60 = AddRecallStateMigration

/**
 * A step of the chain whose statements this tree doesn't hold: the upgrade from its start version
 * fails as Room fails a missing step, instead of leaving a schema that doesn't match.
 */
open class MissingStepMigration(startVersion: Int) : Migration(startVersion, startVersion + 1) {
    /**
     * Always throws, so Room's upgrade stops at this step and the database is left at its start
     * version. For Migration4 the start is 19 and the end 20, and the message reads "A migration
     * from 19 to 20 was required but not found.".
     */
    override fun migrate(db: SupportSQLiteDatabase) {
        throw IllegalStateException("A migration from $startVersion to $endVersion was required but not found.")
    }
}

/**
 * Each argument is N + 15 for MigrationN, e.g. Migration1 starts at 16 and ends at 17. Changing
 * one moves the step to another version pair.
 */
class Migration1 : MissingStepMigration(16)
class Migration2 : MissingStepMigration(17)
class Migration4 : MissingStepMigration(19)
class Migration5 : MissingStepMigration(20)
class Migration6 : MissingStepMigration(21)
class Migration7 : MissingStepMigration(22)
class Migration10 : MissingStepMigration(25)
class Migration12 : MissingStepMigration(27)
class Migration13 : MissingStepMigration(28)
class Migration15 : MissingStepMigration(30)
class Migration16 : MissingStepMigration(31)
class Migration19 : MissingStepMigration(34)
class Migration21 : MissingStepMigration(36)
class Migration22 : MissingStepMigration(37)
class Migration23 : MissingStepMigration(38)
class Migration24 : MissingStepMigration(39)
class Migration25 : MissingStepMigration(40)
class Migration27 : MissingStepMigration(42)
class Migration29 : MissingStepMigration(44)
class Migration31 : MissingStepMigration(46)
class Migration32 : MissingStepMigration(47)
class Migration33 : MissingStepMigration(48)
class Migration34 : MissingStepMigration(49)
class Migration35 : MissingStepMigration(50)
class Migration37 : MissingStepMigration(52)
class Migration38 : MissingStepMigration(53)
class Migration39 : MissingStepMigration(54)
class Migration40 : MissingStepMigration(55)
class Migration41 : MissingStepMigration(56)
class Migration43 : MissingStepMigration(58)
class Migration45 : MissingStepMigration(60)
class Migration47 : MissingStepMigration(62)
class Migration48 : MissingStepMigration(63)
class Migration49 : MissingStepMigration(64)
class Migration50 : MissingStepMigration(65)
class Migration51 : MissingStepMigration(66)
class Migration52 : MissingStepMigration(67)
class Migration53 : MissingStepMigration(68)
class Migration54 : MissingStepMigration(69)
class Migration55 : MissingStepMigration(70)
class Migration56 : MissingStepMigration(71)
class Migration57 : MissingStepMigration(72)
class Migration58 : MissingStepMigration(73)
class Migration59 : MissingStepMigration(74)
class Migration61 : MissingStepMigration(76)
class Migration62 : MissingStepMigration(77)
class Migration63 : MissingStepMigration(78)
class Migration64 : MissingStepMigration(79)
