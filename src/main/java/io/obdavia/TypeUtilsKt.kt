/*
 * Extension that resolves a reflective Type to its raw Class through RawTypes.
 */
package io.obdavia

import java.lang.reflect.Type

fun Type.toRawClass(): Class<*> = RawTypes.getRawType(this)
