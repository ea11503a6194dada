package io.obdavia;

/**
 * Final class with nothing declared; it holds no state.
 */
public final class VacantMarker {
}
