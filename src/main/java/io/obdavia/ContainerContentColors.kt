package io.obdavia

/**
 * Holds the enabled and disabled container and content colors as Long values. Equality and hashing
 * cover all four, so separately built instances with the same colors compare equal.
 */
class ContainerContentColors(
    val containerColor: Long,
    val contentColor: Long,
    val disabledContainerColor: Long,
    val disabledContentColor: Long
) {

    fun containerColorFor(enabled: Boolean) : Long{
        // A disabled state always picks the disabled container color, never the enabled one.
        return if (enabled) containerColor else disabledContainerColor
    }

    fun contentColorFor(enabled: Boolean) : Long {
        return if (enabled) contentColor else disabledContentColor
    }


    /**
     * Creates a copy of this `ContainerContentColors` with the specified container, content, disabled container, and disabled content colors.
     * A color value of 16L marks an unspecified color.
     *
     * @param containerColor The new container color. If unspecified, the current value is retained.
     * @param contentColor The new content color. If unspecified, the current value is retained.
     * @param disabledContainerColor The new disabled container color. If unspecified, the current value is retained.
     * @param disabledContentColor The new disabled content color. If unspecified, the current value is retained.
     * @return A `ContainerContentColors` instance with the updated colors.
     */
    fun withColors(
        containerColor: Long = this.containerColor,
        contentColor: Long = this.contentColor,
        disabledContainerColor: Long = this.disabledContainerColor,
        disabledContentColor: Long = this.disabledContentColor
    ) = ContainerContentColors(
        containerColor = containerColor.takeIf { it != 16L } ?: this.containerColor,
        contentColor = contentColor.takeIf { it != 16L } ?: this.contentColor,
        disabledContainerColor = disabledContainerColor.takeIf { it != 16L } ?: this.disabledContainerColor,
        disabledContentColor = disabledContentColor.takeIf { it != 16L } ?: this.disabledContentColor
    )

    /**
     * Compares all four colors by value. hashCode mixes the same four fields, so the two stay
     * consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContainerContentColors) return false

        if (containerColor != other.containerColor) return false
        if (contentColor != other.contentColor) return false
        if (disabledContainerColor != other.disabledContainerColor) return false
        if (disabledContentColor != other.disabledContentColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 before adding, so the same colors in different slots give
        // different hashes.
        var result = containerColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledContainerColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        return result
    }
}
