/*
 * Room migration from schema version 41 to 42 that adds an integer column to authorizations;
 * existing rows receive -1 through the column default.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class NightModeMigration extends Migration {
    public NightModeMigration() {
        super(41, 42);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE authorizations ADD night_mode_immediate_lock_on_start INTEGER DEFAULT(-1)");
    }
}
