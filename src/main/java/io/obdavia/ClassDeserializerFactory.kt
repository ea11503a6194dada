/*
 * Builds a ClassAnnotationLoader from the given module, class lookups and storage, then
 * initializes it with the metadata version before returning it, so callers receive it already
 * initialized.
 */
package io.obdavia

fun createClassDeserializer(
    module: TreeNode,
    notFoundClasses: MissingClasses,
    storageManager: StorageProvider,
    kotlinClassFinder: BinaryClassFinder,
    jvmMetadataVersion: MetadataVersionInfo
): ClassAnnotationLoader {
    val deserializer = ClassAnnotationLoader(
        module = module,
        notFoundClasses = notFoundClasses,
        storageManager = storageManager,
        kotlinClassFinder = kotlinClassFinder
    )

    deserializer.initialize(jvmMetadataVersion)
    return deserializer
}
