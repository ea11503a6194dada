/*
 * Builds a name resolver from a protobuf string-table description. It passes along the strings,
 * the set of name indices, and the records expanded by StringTableRecords. An empty index list
 * becomes an empty set.
 */
package io.obdavia

internal class RecordStringTable(
    private val typeRecords: MetadataProtoBuf.StringTableTypes, strings: Array<String>
) : NameResolverBase(strings, recordTypeSet(typeRecords), StringTableRecords.expand(typeRecords.recordList)) {

    companion object {
        private fun recordTypeSet(types: MetadataProtoBuf.StringTableTypes): Set<Int> {
            val recordTypes = types.nameIndexList
            return if (recordTypes.isEmpty()) {
                emptySet()
            } else {
                recordTypes.toSet()
            }
        }
    }
}
