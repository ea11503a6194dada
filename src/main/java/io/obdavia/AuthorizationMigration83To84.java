/*
 * Room migration from schema version 83 to 84 that adds three integer columns to the
 * authorizations table. Each is NOT NULL with default 0, so existing rows get a value.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class AuthorizationMigration83To84 extends Migration {
    public AuthorizationMigration83To84() {
        super(83, 84);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `authorizations` ADD COLUMN `product_variant` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `authorizations` ADD COLUMN `region` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `authorizations` ADD COLUMN `mounting_variant` INTEGER NOT NULL DEFAULT 0");
    }
}
