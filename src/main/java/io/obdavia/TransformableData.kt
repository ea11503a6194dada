/*
 * Contract exposing values as a Flow plus a suspending transform that returns the resulting value.
 */
package io.obdavia

import kotlinx.coroutines.flow.Flow

interface TransformableData<T> {
    val data: Flow<T>

    suspend fun transformData(transform: suspend (T) -> T): T
}
