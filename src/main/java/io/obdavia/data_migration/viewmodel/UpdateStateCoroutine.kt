package io.obdavia.data_migration.viewmodel

import io.obdavia.BlockFlow

/**
 * Emits the update to the blocks' update flow; if blocks is null, nothing is emitted.
 */
suspend fun updateStateCoroutine(blocks: BlockFlow?, update: BlockFlow.BlockUpdate) {
    blocks?.updateFlow?.emit(update)
}
