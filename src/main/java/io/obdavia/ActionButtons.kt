package io.obdavia

/**
 * The actions offered for a device: the main ones (top) and, below them, the further ones (bottom).
 */
data class ActionButtons(val top: List<ActionButtonModel>, val bottom: List<ActionButtonModel> = emptyList())
