/*
 * A protected-static protection level whose parent is the unprotected level.
 */
package io.obdavia

object ProtectedStaticLevel : ProtectionLevel("protected_static", true) {
  override val displayName: String
    get() = "protected/*protected static*/"

  override val parentLevel: ProtectionLevel
    get() = ProtectionLevels.Unprotected
}
