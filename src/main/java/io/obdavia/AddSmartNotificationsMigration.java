/*
 * Upgrades the Room database from schema version 24 to 25 by adding an integer column, defaulting
 * to 0, to the authorizations table.
 */
package io.obdavia;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class AddSmartNotificationsMigration extends Migration {

    public AddSmartNotificationsMigration() {
        super(24, 25);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL(
                "ALTER TABLE authorizations ADD smart_notifications_forcefully_disabled INTEGER DEFAULT(0)"
        );
    }
}
