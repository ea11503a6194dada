/*
 * Holds the special class ids as a set that keeps their listed order, plus one more id, and checks
 * whether a class carries the metadata annotation.
 */
package io.obdavia

object SpecialClassIds {
    val specialClassIdSet: Set<LocaleCode> = listOf(
        StandardNames.SPECIAL_NAME_1,
        StandardNames.SPECIAL_NAME_2,
        StandardNames.SPECIAL_NAME_3,
        StandardNames.SPECIAL_NAME_4,
        StandardNames.SPECIAL_NAME_5,
        StandardNames.SPECIAL_NAME_6
    ).mapTo(LinkedHashSet<LocaleCode>()) { LocaleCode.topLevel(it) }

    val specialClassId: LocaleCode = LocaleCode.topLevel(StandardNames.SPECIAL_CLASS_NAME)

    /**
     * Passes an AnnotationFinder sharing this holder to readData; the holder becomes true only if
     * beginRead sees the metadata class id, and it is read after readData returns.
     */
    fun hasMetadataAnnotation(klass: StorageCallbacks): Boolean {
        val found = BooleanHolder()
        klass.readData(AnnotationFinder(found), null)
        return found.value
    }
}
