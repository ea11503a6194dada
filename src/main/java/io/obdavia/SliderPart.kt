/*
 * Names a slider's two parts, thumb and track, for use inside this file only.
 */
package io.obdavia

private enum class SliderPart { THUMB, TRACK }
