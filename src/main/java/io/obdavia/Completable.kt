/*
 * Creates ResultDeferred holders and completes one from a boxed result, passing on its exception
 * if present and otherwise its value.
 */
package io.obdavia

import kotlinx.coroutines.ParentJob

fun <T> createCompletable(parent: ParentJob? = null): ValueCallback2<T> =
    ResultDeferred(parent)

fun <T> ValueCallback2<T>.completeWith(result: BooleanBoxing): Boolean =
    result.exceptionOf()?.let { offerError(it) } ?: offerValue(result.getOrNull() as T)
