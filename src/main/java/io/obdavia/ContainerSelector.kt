/*
 * Immutable value pairing a container type, child count and two optional alignments, both null by
 * default.
 */
package io.obdavia

internal data class ContainerSelector(
    val type: ContainerType,
    val numChildren: Int,
    val horizontalAlignment: Alignment.Horizontal? = null,
    val verticalAlignment: Alignment.Vertical? = null
)
