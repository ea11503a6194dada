/*
 * Carries an EmptyKeyEventHandler as a Compose Interaction value.
 */
package io.obdavia

import androidx.compose.foundation.interaction.Interaction

class StartWrapper2(val start: EmptyKeyEventHandler) : Interaction
