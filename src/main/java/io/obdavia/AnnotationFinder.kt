/*
 * Sets the shared holder to true when a read session reports the metadata annotation's class id;
 * every beginRead returns null, and nothing here sets the holder back to false.
 */
package io.obdavia

class AnnotationFinder(private val found: BooleanHolder) : StorageCallbacks.ReadSession {
    override fun beginRead(
        classId: LocaleCode,
        source: SourceElement
    ): StorageCallbacks.ConnectionWriter? {
        if (classId == MetadataAnnotations.instance.getClassId()) {
            found.value = true
        }
        return null
    }

    override fun finish() {
    }
}
