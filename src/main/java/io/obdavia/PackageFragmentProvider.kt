/*
 * Looks up class descriptors by package name or class id, and reports whether a package exists.
 */
package io.obdavia

interface PackageFragmentProvider {
    fun getPackageFragments(fqName: FqName): Collection<ClassDescriptor>
    fun doesPackageExist(fqName: FqName, classDecoder: DeviceType): Boolean

    fun getClassDescriptor(classId: LocaleCode): ClassDescriptor?
}
