/*
 * Room migration from schema 29 to 30 adding four columns to authorizations; the three integer
 * columns default to 0 and the text token stays null on existing rows.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class Migration29To30 extends Migration {
	public Migration29To30() {
		super(29, 30);
	}

	@Override
	public void migrate(SupportSQLiteDatabase db) {
		db.execSQL("ALTER TABLE authorizations ADD device_type INTEGER DEFAULT(0)");
		db.execSQL("ALTER TABLE authorizations ADD box_token TEXT");
		db.execSQL("ALTER TABLE authorizations ADD box_id INTEGER DEFAULT(0)");
		db.execSQL("ALTER TABLE authorizations ADD box_admin_disabled INTEGER DEFAULT(0)");
	}
}
