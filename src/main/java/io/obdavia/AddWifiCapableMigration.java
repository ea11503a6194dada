/*
 * Room migration from schema version 59 to 60 that adds a wifi_capable integer column to
 * authorizations, set to 0 for rows that already exist.
 */
package io.obdavia;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AddWifiCapableMigration extends Migration {

    public AddWifiCapableMigration() {
        super(59, 60);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE authorizations ADD wifi_capable INTEGER NOT NULL DEFAULT(0)");
    }
}
