/*
 * Finds the Kotlin class descriptor for a Java class. Source classes with a qualified name come
 * from the resolver cache. Nested classes are looked up by name in their resolved outer class.
 * Anything else goes through the package fragments of its parent package.
 */
package io.obdavia

import org.jetbrains.kotlin.incremental.components.NoLookupLocation

internal class ClassResolver(
  val packageFragmentProvider: PackageFragmentProvider,
  val javaResolverCache: JavaResolverCache,
) {
  fun resolveClassDescriptor(javaClass: JavaClass): ClassDescriptor? {
    val fqn = javaClass.fqName
    if (fqn != null && javaClass.binaryKind == SourceBinaryKind.SOURCE) {
      return javaResolverCache.findClass(fqn)
    }

    // Recursion on the outer class resolves a chain of nested classes from the outermost inward; a
    // non-class classifier yields null.
    val outerClass = javaClass.outerClass
    if (outerClass != null) {
      val outerClassDescriptor = resolveClassDescriptor(outerClass)
      val contributedClassifier =
        outerClassDescriptor
          ?.defaultType
          ?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER)
      return contributedClassifier as? ClassDescriptor
    }

    if (fqn == null) {
      return null
    }
    // Only the first fragment found for the parent package is consulted.
    return packageFragmentProvider
      .getPackageFragments(fqn.parent())
      .firstOrNull()
      ?.resolveClass(javaClass)
  }
}
