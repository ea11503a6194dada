@file:JvmName("ChecklistMigrations")

package io.obdavia

/**
 * Replaces the single ChecklistItem table with a checklists table and a checklist_items table
 * keyed by checklist and item; ChecklistItem rows are not copied.
 */
val MIGRATION_96_97: DatabaseMigration = object : DatabaseMigration(96, 97) {
    override fun migrate(db: SqliteDatabase) {
        db.execSql("CREATE TABLE IF NOT EXISTS `checklists` (\n    `checklistId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, \n    `nukiId` INTEGER NOT NULL,\n    `type` TEXT NOT NULL\n)")
        // Deleting a checklist also deletes its items through ON DELETE CASCADE.
        db.execSql("CREATE TABLE IF NOT EXISTS `checklist_items` (\n    `checklistId` INTEGER NOT NULL, \n    `itemId` TEXT NOT NULL, \n    `status` TEXT NOT NULL, \n    PRIMARY KEY(`checklistId`, `itemId`), \n    FOREIGN KEY(`checklistId`) REFERENCES `checklists`(`checklistId`) ON UPDATE NO ACTION ON DELETE CASCADE\n)")
        db.execSql("CREATE INDEX IF NOT EXISTS `index_checklist_items_checklistId` ON `checklist_items` (`checklistId`)")
        // Dropped last, after the new tables exist; IF EXISTS keeps the step from failing when the
        // table is absent.
        db.execSql("DROP TABLE IF EXISTS `ChecklistItem`")
    }
}
