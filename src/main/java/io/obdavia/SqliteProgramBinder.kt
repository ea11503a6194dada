/*
 * Adapts a platform SQLiteProgram to BindableProgram by forwarding each bind call and close
 * unchanged; parameter indices follow SQLite's rule of starting at 1. The class is open, so
 * subclasses can override any forwarding method.
 */
package io.obdavia

import android.database.sqlite.SQLiteProgram

open class SqliteProgramBinder(
    private val delegate: SQLiteProgram,
) : BindableProgram {

    override fun bindBlob(index: Int, value: ByteArray) = delegate.bindBlob(index, value)

    override fun bindDouble(index: Int, value: Double) = delegate.bindDouble(index, value)

    override fun bindLong(index: Int, value: Long) = delegate.bindLong(index, value)

    override fun bindNull(index: Int) = delegate.bindNull(index)

    override fun bindString(index: Int, value: String) = delegate.bindString(index, value)

    override fun close() = delegate.close()

}
