/*
 * Answers package lookups by scanning a fixed collection of fragments linearly, comparing each
 * fragment's g() with the requested name.
 */
package io.obdavia

class PackageFragmentProviderImpl(
    private val packageFragments: Collection<tR2>
) : yR2 {
    /**
     * True when the collection is empty or no fragment's g() equals fqName.
     */
    override fun a(fqName: T71): Boolean =
        packageFragments.isEmpty() || packageFragments.none { it.g() == fqName }

    /**
     * Appends matches to the caller's collection instead of returning a new one.
     */
    override fun b(fqName: T71, packageFragments: MutableCollection<tR2>) {
        this.packageFragments.forEach {
            if (it.g() == fqName) packageFragments.add(it)
        }
    }

    @Nj0
    override fun c(fqName: T71): List<tR2> =
        packageFragments.filter { it.g() == fqName }

    /**
     * Result holds the g() of each fragment whose d() is false and whose e() equals fqName, with
     * duplicates kept.
     */
    override fun q(
        fqName: T71,
        nameFilter: (Du2) -> Boolean
    ): Collection<T71> =
        packageFragments.asSequence().map { it.g() }
            .filter { !it.d() && it.e() == fqName }.toList()
}
