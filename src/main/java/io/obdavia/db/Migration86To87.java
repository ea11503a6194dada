/*
 * Upgrades the Room schema from version 86 to 87 by creating the MigrationUser table, then running
 * the paired spec's post-migrate hook.
 */
package io.obdavia.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration86To87 extends Migration {
    public final AutoMigrationSpec nextStep = new MainDb.MigrationUserTableMigration();

    public Migration86To87() {
        super(86, 87);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite assigns id through AUTOINCREMENT; the date, week-day and time columns may be
        // null, while every other column must be set on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `MigrationUser` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `isReInvited` INTEGER NOT NULL, `nukiId` INTEGER NOT NULL, `remoteAllowed` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `fromDate` INTEGER, `untilDate` INTEGER, `weekDays` INTEGER, `fromTime` TEXT, `untilTime` TEXT)");
        nextStep.onPostMigrate(db);
    }
}
