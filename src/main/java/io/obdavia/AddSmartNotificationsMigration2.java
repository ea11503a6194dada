/*
 * Room migration from schema version 23 to 24 that adds an integer column
 * smart_notifications_enabled, defaulting to 0, to the authorizations table.
 */
package io.obdavia;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.migration.Migration;

public class AddSmartNotificationsMigration2 extends Migration {
  public AddSmartNotificationsMigration2() {
    super(23, 24);
  }

  @Override
  public void migrate(SupportSQLiteDatabase database) {
    database.execSQL("ALTER TABLE authorizations ADD smart_notifications_enabled INTEGER DEFAULT(0)");
  }
}
