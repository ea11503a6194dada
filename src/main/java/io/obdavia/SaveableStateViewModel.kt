/*
 * Gives a back-stack entry a stable UUID kept in its SavedStateHandle. When the ViewModel is
 * cleared, it drops the Compose saved state stored under that UUID in the referenced
 * SaveableStateHolder.
 */
package io.obdavia

import androidx.compose.runtime.saveable.SaveableStateHolder

import androidx.lifecycle.SavedStateHandle
import java.lang.ref.WeakReference
import java.util.UUID

internal class SaveableStateViewModel(handle: SavedStateHandle) : BaseViewModel() {

    private val saveableStateKey: String = "SaveableStateHolder_BackStackEntryKey"
    val backStackEntryId: UUID

    lateinit var saveableStateHolderRef: WeakReference<SaveableStateHolder>

    /**
     * Reuses the UUID already in the handle after recreation. Only the first creation makes and
     * stores a new one, so the id stays fixed for the entry.
     */
    init {
        val id = handle.get<UUID>(saveableStateKey) ?: UUID.randomUUID().also {
            handle.set(saveableStateKey, it)
        }
        backStackEntryId = id
    }

    /**
     * saveableStateHolderRef must be assigned before clearing, or reading it throws. If the holder
     * has already been collected, only the reference is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        saveableStateHolderRef.get()?.removeState(backStackEntryId)
        saveableStateHolderRef.clear()
    }
}
