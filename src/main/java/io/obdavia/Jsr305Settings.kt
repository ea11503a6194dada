/*
 * Holds a global xd3 level, an optional migration level and per-key levels, and derives text
 * labels and an all-ignored flag from them.
 */
package io.obdavia

public data class Jsr305Settings(
    val globalLevel: xd3,
    val migrationLevel: xd3? = null,
    val userDefinedLevelForSpecificAnnotation: Map<T71, xd3> = emptyMap()
) {
    public val descriptions: Lazy<Array<String>> =
        lazy {
            buildList {
                add(globalLevel.description)
                migrationLevel?.let {
                    add("under-migration:${it.description}")
                }
                userDefinedLevelForSpecificAnnotation.entries.forEach { add("@${it.key}:${it.value.description}") }
            }.toTypedArray()
        }

    /**
     * A null migrationLevel makes this false, because it must also equal IGNORE.
     */
    public val ignoreAll: Boolean =
        globalLevel == xd3.IGNORE && migrationLevel == xd3.IGNORE && userDefinedLevelForSpecificAnnotation.isEmpty()

}
