/*
 * Upgrades the Room schema from version 85 to 86 by adding two integer columns to DeviceBackup,
 * then running the paired spec's post-migrate hook.
 */
package io.obdavia.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration85To86 extends Migration {
    public final AutoMigrationSpec nextStep = new MainDb.DeviceBackupNameMigration();

    public Migration85To86() {
        super(85, 86);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite needs a default to add a NOT NULL column, so existing rows get 0 in both new
        // columns.
        db.execSQL("ALTER TABLE `DeviceBackup` ADD COLUMN `deviceType` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `DeviceBackup` ADD COLUMN `region` INTEGER NOT NULL DEFAULT 0");
        nextStep.onPostMigrate(db);
    }
}
