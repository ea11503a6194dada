/*
 * Declares storage operations for PairedNuki mappings, addressed by a wearable id string, an
 * integer nukiId, or both.
 */
package io.obdavia

interface WarningDao {
    fun deleteByWearableId(wearableId: String)

    fun deleteByNukiId(nukiId: Int)

    fun insertAndGetId(wearableDeviceMapping: PairedNuki): Long

    fun update(wearableId: String, nukiId: Int)

    fun insert(wearableDeviceMapping: PairedNuki)

    fun findByIds(wearableId: String, nukiId: Int): PairedNuki?

    fun getAll(): List<PairedNuki>
}
