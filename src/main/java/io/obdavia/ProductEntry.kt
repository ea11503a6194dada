package io.obdavia

/**
 * A product a service ticket can be about: the label shown for it, its name, and the resource id
 * of its product entry (-1 when it was built from strings only).
 */
class ProductEntry(
    private val label: String,
    val name: String,
    val id: Int,
) {
    fun label(): String = label
}
