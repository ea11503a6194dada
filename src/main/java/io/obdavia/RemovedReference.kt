/*
 * Marks a ReferenceHolder as removed; it prints as Removed[ref].
 */
package io.obdavia

internal class RemovedReference(val ref: ReferenceHolder) {

  override fun toString() = "Removed[$ref]"
}
