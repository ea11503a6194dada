/*
 * Wraps one Alignment2 value as an element a SettingsBuilder accepts.
 */
package io.obdavia

class AlignmentHolder(val alignment: Alignment2) : SettingsBuilder.Element
