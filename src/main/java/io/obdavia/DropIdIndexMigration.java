/*
 * Room migration from schema version 45 to 46 that drops a single index, only if it exists.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class DropIdIndexMigration extends Migration {

	public DropIdIndexMigration() {
		super(45, 46);
	}

	@Override
	public void migrate(SupportSQLiteDatabase database) {
		database.execSQL("DROP INDEX IF EXISTS nuki_id;");
	}

}
