package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

/**
 * Adds the device activation date and the care and protect warning display time to authorizations.
 */
public class AddAuthorizationColumnsMigration extends Migration {
    public AddAuthorizationColumnsMigration() {
        super(61, 62);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Schema 61 to 62. Existing rows get 0 in both new NOT NULL columns.
        database.execSQL("ALTER TABLE authorizations ADD device_activation_date INTEGER NOT NULL DEFAULT(0)");
        database.execSQL("ALTER TABLE authorizations ADD care_and_protect_warning_display_time INTEGER NOT NULL DEFAULT(0)");
    }
}
