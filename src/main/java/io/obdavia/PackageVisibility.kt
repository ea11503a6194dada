/*
 * Singleton package-level visibility, displayed as public with a package marker and normalized to
 * protected.
 */
package io.obdavia

object PackageVisibility : Visibility("package", false) {
    override val displayName: String
        get() = "public/*package*/"
    override fun normalize(): Visibility {
        return Visibilities.Protected
    }

    /**
     * Equal only to itself; ranks above any private visibility and below every other one.
     */
    override fun compareTo(visibility: Visibility): Int? {
        return if (this === visibility) {
            0
        } else if (Visibilities.isPrivate(visibility)) 1 else -1
    }


}
