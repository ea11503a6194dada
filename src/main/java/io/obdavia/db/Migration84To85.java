/*
 * Upgrades the Room schema from version 84 to 85 by creating the DeviceBackup table, then running
 * the paired spec's post-migrate hook.
 */
package io.obdavia.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration84To85 extends Migration {
    public final AutoMigrationSpec nextStep = new MainDb.DeviceBackupTableMigration();

    public Migration84To85() {
        super(84, 85);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // nukiId is the primary key, so the table holds at most one backup row per nukiId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceBackup` (`nukiId` INTEGER NOT NULL, `deviceName` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `backupData` TEXT NOT NULL, PRIMARY KEY(`nukiId`))");
        nextStep.onPostMigrate(db);
    }
}
