/*
 * Room migration from schema 35 to 36 that adds the integer columns homekit_status and timezone_id
 * to authorizations, both defaulting to 0 for existing rows.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class Migration35To36 extends Migration {
   public Migration35To36() {
      super(35, 36);
   }

   @Override
   public void migrate(SupportSQLiteDatabase db) {
      db.execSQL("ALTER TABLE authorizations ADD homekit_status INTEGER DEFAULT(0)");
      db.execSQL("ALTER TABLE authorizations ADD timezone_id INTEGER DEFAULT(0)");
   }
}
