/*
 * An open subclass of BaseEntity that adds no members of its own.
 */
package io.obdavia

open class LegacyHolder : BaseEntity()
