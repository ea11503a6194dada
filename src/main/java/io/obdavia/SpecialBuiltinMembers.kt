/*
 * Maps Kotlin built-in properties such as Enum.ordinal, Collection.size and Map.keys to the JVM
 * member names they correspond to. Every other table is derived from this one map, including a
 * reverse lookup from a JVM name to the Kotlin property names behind it.
 */
package io.obdavia

import io.obdavia.StandardBuiltIns.BuiltInNames
import org.jetbrains.kotlin.name.FqName
import org.jetbrains.kotlin.name.Name

object SpecialBuiltinMembers {
    val specialPropertyMap: Map<FqName, Name> = mapOf(
        childSafe(BuiltInNames.ENUM, "name") to StandardBuiltIns.NAME,
        childSafe(BuiltInNames.ENUM, "ordinal") to Name.identifier("ordinal"),
        child(BuiltInNames.COLLECTION, "size") to Name.identifier("size"),
        child(BuiltInNames.MAP, "size") to Name.identifier("size"),
        childSafe(BuiltInNames.CHAR_SEQUENCE, "length") to Name.identifier("length"),
        child(BuiltInNames.MAP, "keys") to Name.identifier("keySet"),
        child(BuiltInNames.MAP, "values") to Name.identifier("values"),
                child(BuiltInNames.MAP, "entries") to Name.identifier("entrySet")
    )

    /**
     * Groups by JVM name. For example, keySet gives [keys], and size gives [size] only once
     * because distinct drops the duplicate that comes from Collection and Map.
     */
    private val specialMethodAliases: Map<Name, List<Name>> = specialPropertyMap.entries
            .map{(k,v)-> v to k.shortName()}
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.distinct() }

    private val specialNameSet: Set<FqName> = specialPropertyMap.entries.mapTo(
        LinkedHashSet<FqName>(), {(k,v)->
            KotlinToJavaClassMap.mapKotlinToJava(k.parent().toUnsafe())!!.asFqName().child(v) }
    )

    val specialKeys: Set<FqName> = specialPropertyMap.keys
    
    val specialKeyNames: Set<Name> = specialKeys
            .map { it.shortName() }
            .toSet()

    /**
     * Returns an empty list, not null, for a name that has no alias.
     */
    fun getAlternativeNames(name1: Name): List<Name> =
            specialMethodAliases[name1] ?: emptyList()
}
