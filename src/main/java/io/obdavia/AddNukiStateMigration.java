/*
 * Room migration from schema version 18 to 19 that adds a nuki_state integer column to
 * authorizations, with existing rows defaulting to -1.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class AddNukiStateMigration extends Migration {
    public AddNukiStateMigration() {
        super(18, 19);
    }

    @Override
    public void migrate(SupportSQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("ALTER TABLE authorizations ADD nuki_state INTEGER DEFAULT(-1)");
    }
}
