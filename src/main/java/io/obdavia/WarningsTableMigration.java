/*
 * Room migration from schema version 26 to 27 that adds a warnings table with one row per (type,
 * nuki_id) pair, where nuki_id and read default to 0.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class WarningsTableMigration extends Migration {

	public WarningsTableMigration() {
		super(26, 27);
	}

	@Override
	public void migrate(SupportSQLiteDatabase db) {
		db.execSQL("CREATE TABLE warnings (" +
						"  type        TEXT NOT NULL," +
						"  nuki_id     INTEGER NOT NULL DEFAULT(0)," +
						"  added_time  INTEGER NOT NULL," +
						"  read        INTEGER NOT NULL DEFAULT(0)," +
						"  PRIMARY KEY (type, nuki_id)" +
						")"
		);
	}
}
