/*
 * Room migration from schema version 89 to 90: existing authorizations rows get
 * slow_speed_during_night_mode set to -1 and speed_mode left NULL.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class Migration89To90 extends Migration
{
	public Migration89To90()
	{
		super(89, 90);
	}
	
	@Override
	public void migrate(SupportSQLiteDatabase database)
	{
		// add the speed columns to the authorizations table
		database.execSQL("ALTER TABLE `authorizations` ADD COLUMN `slow_speed_during_night_mode` INTEGER DEFAULT -1");
		database.execSQL("ALTER TABLE `authorizations` ADD COLUMN `speed_mode` INTEGER DEFAULT NULL");
	}
}
