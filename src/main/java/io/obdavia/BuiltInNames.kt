package io.obdavia

import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Name of the `getFirst` method.
 */
val first: Name = Name.identifier("getFirst")

/**
 * Name of the `getLast` method.
 */
val last: Name = Name.identifier("getLast")
