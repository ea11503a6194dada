package io.obdavia.data_migration.viewmodel

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.obdavia.LabelRes
import io.obdavia.TextResource

// Records an error entry and completes normally instead of propagating the failure.
class ErrorCollector(
    val errors: MutableList<TextResource>,
) : (Throwable) -> CompletableSource {
    override fun invoke(it: Throwable): CompletableSource {
        // Every throwable maps to the same label, so the cause is dropped and repeated failures
        // add duplicate entries.
        errors += TextResource(LabelRes.DE)
        return Completable.complete()
    }
}
