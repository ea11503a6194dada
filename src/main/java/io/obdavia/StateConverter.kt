/*
 * Declares one operation turning any BaseState into a ConvertResult.
 */
package io.obdavia

interface StateConverter {

  fun convert(s: BaseState): ConvertResult
}
