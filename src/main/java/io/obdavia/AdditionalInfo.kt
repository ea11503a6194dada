/*
 * Bundles a list of warning text resources with an optional settings timer.
 */
package io.obdavia

import java.util.ArrayList

data class AdditionalInfo(val warningsList:ArrayList<TextResource>, val timer:SettingsTimer?)
