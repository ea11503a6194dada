/*
 * Immutable record holding an int key, a nullable object key and three ints.
 */
package io.obdavia

class LookupEntry(
    val key: Int,
    val objectKey: Any?,
    val location: Int,
    val nodes: Int,
    val index: Int
)
