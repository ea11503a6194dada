/*
 * An abstract base that holds a responseType. The contravariant T is not used by any of its
 * members.
 */
package io.obdavia

abstract class TypedResponse<in T>(
    val responseType: ResponseType,
) : WhatsNewMarker {
}
