/*
 * Holds fifteen named text styles. Each is made by calling copy on the value T24.a() returns,
 * replacing font family, weight, size, letter spacing and line height with values from W14.a
 * getters. Kotlin builds the styles once, on first access to the object, and every caller then
 * shares them.
 */
package io.obdavia

object TextStyles {
    /**
     * Each style takes five consecutive W14.a getters in a fixed pattern: here a for family, b for
     * line height, c for size, d for spacing and e for weight.
     */
    val headlineLarge = T24.a().copy(
        fontFamily = W14.a.a(),
        fontWeight = W14.a.e(),
        fontSize = W14.a.c(),
        letterSpacing = W14.a.d(),
        lineHeight = W14.a.b()
    )

    /**
     * The next style moves on five getters, f through j, keeping the same positions.
     */
    val headlineMedium = T24.a().copy(
        fontFamily = W14.a.f(),
        fontWeight = W14.a.j(),
        fontSize = W14.a.h(),
        letterSpacing = W14.a.i(),
        lineHeight = W14.a.g()
    )

    val headlineSmall = T24.a().copy(
        fontFamily = W14.a.k(),
        fontWeight = W14.a.o(),
        fontSize = W14.a.m(),
        letterSpacing = W14.a.n(),
        lineHeight = W14.a.l()
    )

    val titleLarge = T24.a().copy(
        fontFamily = W14.a.p(),
        fontWeight = W14.a.t(),
        fontSize = W14.a.r(),
        letterSpacing = W14.a.s(),
        lineHeight = W14.a.q()
    )

    val titleMedium = T24.a().copy(
        fontFamily = W14.a.u(),
        fontWeight = W14.a.y(),
        fontSize = W14.a.w(),
        letterSpacing = W14.a.x(),
        lineHeight = W14.a.v()
    )

    /**
     * From here the getters continue with capitals: z, then A through D.
     */
    val titleSmall = T24.a().copy(
        fontFamily = W14.a.z(),
        fontWeight = W14.a.D(),
        fontSize = W14.a.B(),
        letterSpacing = W14.a.C(),
        lineHeight = W14.a.A()
    )

    val bodyLarge = T24.a().copy(
        fontFamily = W14.a.E(),
        fontWeight = W14.a.I(),
        fontSize = W14.a.G(),
        letterSpacing = W14.a.H(),
        lineHeight = W14.a.F()
    )

    val bodyMedium = T24.a().copy(
        fontFamily = W14.a.J(),
        fontWeight = W14.a.N(),
        fontSize = W14.a.L(),
        letterSpacing = W14.a.M(),
        lineHeight = W14.a.K()
    )

    val bodySmall = T24.a().copy(
        fontFamily = W14.a.O(),
        fontWeight = W14.a.S(),
        fontSize = W14.a.Q(),
        letterSpacing = W14.a.R(),
        lineHeight = W14.a.P()
    )

    val labelLarge = T24.a().copy(
        fontFamily = W14.a.T(),
        fontWeight = W14.a.X(),
        fontSize = W14.a.V(),
        letterSpacing = W14.a.W(),
        lineHeight = W14.a.U()
    )

    /**
     * The names then shift to suffixed forms: Y and Z, then a0 through c0.
     */
    val labelMedium = T24.a().copy(
        fontFamily = W14.a.Y(),
        fontWeight = W14.a.c0(),
        fontSize = W14.a.a0(),
        letterSpacing = W14.a.b0(),
        lineHeight = W14.a.Z()
    )

    val labelSmall = T24.a().copy(
        fontFamily = W14.a.d0(),
        fontWeight = W14.a.h0(),
        fontSize = W14.a.f0(),
        letterSpacing = W14.a.g0(),
        lineHeight = W14.a.e0()
    )

    val caption = T24.a().copy(
        fontFamily = W14.a.i0(),
        fontWeight = W14.a.m0(),
        fontSize = W14.a.k0(),
        letterSpacing = W14.a.l0(),
        lineHeight = W14.a.j0()
    )

    val overline = T24.a().copy(
        fontFamily = W14.a.n0(),
        fontWeight = W14.a.r0(),
        fontSize = W14.a.p0(),
        letterSpacing = W14.a.q0(),
        lineHeight = W14.a.o0()
    )

    /**
     * The last style uses s0 through w0.
     */
    val subtitle = T24.a().copy(
        fontFamily = W14.a.s0(),
        fontWeight = W14.a.w0(),
        fontSize = W14.a.u0(),
        letterSpacing = W14.a.v0(),
        lineHeight = W14.a.t0()
    )
}
