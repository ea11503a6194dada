/*
 * Room migration from schema 51 to 52. It adds two non-null integer columns, businessSortOrder and
 * wasSkipped, to ChecklistItem, and existing rows get 0 in both.
 */
package io.obdavia;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration51To52 extends Migration {
    public Migration51To52() {
        super(51, 52);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `ChecklistItem` ADD `businessSortOrder` " + "INTEGER NOT NULL DEFAULT(0)");
        database.execSQL("ALTER TABLE `ChecklistItem` ADD `wasSkipped` " + "INTEGER NOT NULL DEFAULT(0)");
    }
}
