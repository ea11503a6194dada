/*
 * Room migration from schema version 32 to 33 that adds an integer fence_state column to the
 * authorizations table, with existing rows set to 0.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class AddFenceStateMigration extends Migration {
    public AddFenceStateMigration() {
        super(32, 33);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE authorizations ADD fence_state INTEGER DEFAULT(0)");
    }
}
