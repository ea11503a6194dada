/*
 * Pairs a nullability qualifier with its applicability types; definitelyNotNull defaults to true
 * exactly when that nullability is NOT_NULL.
 */
package io.obdavia

data class JavaDefaultQualifiers(val nullabilityQualifier: NullabilityQualifier, val qualifierApplicabilityTypes: Collection<ApplicabilityType>,  val definitelyNotNull: Boolean = (nullabilityQualifier.nullability == Nullability.NOT_NULL))
