/*
 * Runs a shared Room update or delete statement for one entity: a subclass binds the entity's
 * values, and insertAndCount returns the number of rows affected.
 */
package io.obdavia

import androidx.sqlite.db.SupportSQLiteStatement

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

abstract class UpdateAdapter<T>(database: RoomDatabase) : SharedSQLiteStatement(database) {
    abstract fun bind(statement: SupportSQLiteStatement, entity: T)

    fun insertAndCount(entity: T): Int {
        return acquire().let { statement ->
            try {
                bind(statement, entity)
                with(statement) {
                    executeUpdateDelete()
                }
            } finally {
                // Runs even if bind or execution throws, so the shared statement can be acquired
                // again.
                release(statement)
            }
        }
    }
}
