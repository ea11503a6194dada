/*
 * Roots a sealed, serializable text value hierarchy that has no members of its own.
 */
package io.obdavia

import java.io.Serializable

sealed class TextValue : Serializable
