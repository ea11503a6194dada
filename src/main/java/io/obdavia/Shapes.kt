package io.obdavia

/**
 * Groups five iY values, each defaulting to a different Aw3.a getter.
 */
public data class Shapes(
    public val extraSmall: iY = Aw3.a.b(),
    public val small: iY = Aw3.a.e(),
    public val medium: iY = Aw3.a.d(),
    public val large: iY = Aw3.a.c(),
    public val extraLarge: iY = Aw3.a.a()
)
