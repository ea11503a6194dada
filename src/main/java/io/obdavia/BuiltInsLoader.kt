/*
 * Defines a factory for package providers and finds its implementation at runtime through Java's
 * ServiceLoader. The first implementation found is kept as a lazily created shared instance.
 */
package io.obdavia

import java.util.ServiceLoader

interface BuiltInsLoader {
    fun createPackageProvider(
        storageManager: StorageCoordinator,
        module: TreeNode2,
        hints: Iterable<BuiltInsHint>,
        platformDependentDeclarationFilter: DeclarationFilter,
        additionalClassPartsProvider: ClassPartsSource,
        isFallback: Boolean
    ): PackageProvider

    companion object {
        /**
         * PUBLICATION mode lets racing threads each run the lookup, and all of them then see the
         * first stored result. If no implementation is registered, reading the value throws
         * IllegalStateException, and the next access runs the lookup again.
         */
        val instance by lazy(LazyThreadSafetyMode.PUBLICATION) {
            ServiceLoader.load(
                BuiltInsLoader::class.java, BuiltInsLoader::class.java.classLoader
            ).firstOrNull()
                ?: throw IllegalStateException(
                    "No BuiltInsLoader implementation was found. " +
                            "Please ensure that the META-INF/services/ is not stripped from your application " +
                            "and that the Java virtual machine is not running under a security manager"
                )
        }
    }
}
