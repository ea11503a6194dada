/*
 * Gathers the package fragments for a qualified name. An optimized provider uses its own
 * collection and emptiness checks, and any other provider falls back to fragmentsOf.
 */
package io.obdavia

internal fun FragmentProvider.collectPackageFragments(fqName: QualifiedName, packageFragments: MutableCollection<PackageFragment>) {
    when (this) {
        is OptimizedFragmentProvider -> collectFragments(fqName, packageFragments)
        else -> packageFragments.addAll(fragmentsOf(fqName))
    }
}

/**
 * For a provider that is not optimized, this builds the whole fragment list just to test whether
 * it is empty.
 */
public fun FragmentProvider.isPackageEmpty(fqName: QualifiedName): Boolean =
    when (this) {
        is OptimizedFragmentProvider -> isEmpty(fqName)
        else -> getPackageFragments(fqName).isEmpty()
    }

public fun FragmentProvider.getPackageFragments(fqName: QualifiedName): List<PackageFragment> =
    ArrayList<PackageFragment>().also { result -> collectPackageFragments(fqName, result) }
