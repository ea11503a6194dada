package io.obdavia

import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Pairs an SQL string with a step that applies its values to a SqlStatement.
 */
interface StatementWriter {
    val sql: String

    fun bind(statement: SupportSQLiteStatement)
}
