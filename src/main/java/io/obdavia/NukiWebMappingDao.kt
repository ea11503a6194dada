/*
 * Access to stored NukiWebAccountMapping records: list all, insert, and delete by nukiId or by id.
 */
package io.obdavia

interface NukiWebMappingDao {

    val all: List<NukiWebAccountMapping>

    fun deleteByNukiId(nukiId: Int)

    fun insert(nukiWebAccountMapping: NukiWebAccountMapping?): Long

    fun removeById(id: Int)
}
