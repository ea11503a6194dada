package io.obdavia

/**
 * A function type taking seven parameters and returning [R].
 */
internal interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, out R> : GenericMarker<R>
