/*
 * Ignores its receiver and returns the one DefaultSpec value for every SpecProvider.
 */
package io.obdavia

fun SpecProvider.defaultSpec(): Spec = DefaultSpec
