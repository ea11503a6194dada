/*
 * Room migration from schema version 75 to 76 that adds a non-null recall_state integer column to
 * authorizations, filling existing rows with -1.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class AddRecallStateMigration extends Migration {
    public AddRecallStateMigration() {
        super(75, 76);
    }

    @Override
    public void migrate(SupportSQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL("ALTER TABLE authorizations ADD recall_state INTEGER DEFAULT(-1) NOT NULL");
    }
}
