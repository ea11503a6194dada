/*
 * Gives every Context a warningDataStore property backed by one preferences DataStore whose file
 * name is WARNING_DATA_STORE, shared by all callers.
 */
package io.obdavia

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.warningDataStore: DataStore<Preferences> by preferencesDataStore(
  name = WARNING_DATA_STORE
)

private const val WARNING_DATA_STORE = "warning_preferences"
