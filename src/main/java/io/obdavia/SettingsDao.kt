package io.obdavia

/**
 * The warnings stored per device (table of Warning rows).
 */
interface SettingsDao {
    fun deleteByNukiId(nukiId: Int)

    fun deleteByTypeAndNukiId(offsetType: String, nukiId: Int)

    fun insert(warnings: Warning)

    fun update(warnings: Warning)

    fun getAll(): List<Warning>
}
