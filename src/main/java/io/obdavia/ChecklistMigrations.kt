/*
 * Room migration from schema 96 to 97: creates the checklists and checklist_items tables, indexes
 * items by checklistId, then drops the ChecklistItem table without copying its rows.
 */
@file:JvmName("ChecklistMigrations")

package io.obdavia

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_96_97: Migration = object : Migration(96, 97) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `checklists` (\n    `checklistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n    `nukiId` INTEGER NOT NULL,\n    `type` TEXT NOT NULL\n)")
        // ON DELETE CASCADE removes a checklist's items when its checklist row is deleted, if
        // SQLite foreign keys are enabled.
        db.execSQL("CREATE TABLE IF NOT EXISTS `checklist_items` (\n    `checklistId` INTEGER NOT NULL, \n    `itemId` TEXT NOT NULL, \n    `status` TEXT NOT NULL, \n    PRIMARY KEY(`checklistId`, `itemId`), \n    FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`checklistId`) ON UPDATE NO ACTION ON DELETE CASCADE\n)")
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_checklist_items_checklistId` ON `checklist_items` (`checklistId`)")
        db.execSQL("DROP TABLE IF EXISTS `ChecklistItem`")
    }
}
