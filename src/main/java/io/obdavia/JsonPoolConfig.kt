/*
 * Reads the pool size from a system property; a missing or unparsable value gives 2,097,152.
 */
package io.obdavia

internal object JsonPoolConfig {

    val poolSize = runCatching {
        System.getProperty(PROPERTY_KEY)
            .toIntOrNull()
    }.getOrNull() ?: DEFAULT_POOL_SIZE

    private const val PROPERTY_KEY = "kotlinx.serialization.json.pool.size"
    private const val DEFAULT_POOL_SIZE = 2 * 1024 * 1024
}
