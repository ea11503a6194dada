/*
 * Room migration from schema version 33 to 34 that creates a keypads table and adds two columns to
 * authorizations.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class KeypadTableMigration extends Migration {
    public KeypadTableMigration() {
        super(33, 34);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // keypad_id is unique, so a second row with the same keypad id fails to insert instead of
        // creating a duplicate.
        db.execSQL("CREATE TABLE keypads (" +
                "  _id                 INTEGER PRIMARY KEY NOT NULL," +
                "  keypad_id           INTEGER NOT NULL," +
                "  maintenance_pin     INTEGER DEFAULT(0)," +
                "  UNIQUE (keypad_id))");

        // Existing authorization rows get keypad_configured 0 from the default, while
        // current_hardware_revision stays null.
        db.execSQL("ALTER TABLE authorizations ADD keypad_configured INTEGER DEFAULT(0)");
        db.execSQL("ALTER TABLE authorizations ADD current_hardware_revision TEXT");
    }
}
