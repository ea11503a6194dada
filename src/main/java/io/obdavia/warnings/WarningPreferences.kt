/*
 * Stores a rating-warning state for each of three tiers in a Preferences DataStore, one Long key
 * per tier. Each repository object writes by removing its key for NOT_SCHEDULED and otherwise
 * storing the enum constant's value. Each one reads a missing key as NOT_SCHEDULED, -1 as
 * CONSUMED, and any other number as SCHEDULED, after copying that number into SCHEDULED.value.
 * That field belongs to one enum constant, so all three repositories share it.
 */
package io.obdavia.warnings

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import io.obdavia.AppContext
import io.obdavia.warningDataStore
import kotlinx.coroutines.flow.first

object WarningPreferences {

  /**
   * The stored number is either a scheduled date or -1 for consumed; an absent key means not
   * scheduled.
   */
  val nextSlGoRatingDate = longPreferencesKey("next_sl_go_rating_date")
  val nextSlProRatingDate = longPreferencesKey("next_sl_pro_rating_date")
  val nextSlUltraRatingDate = longPreferencesKey("next_sl_ultra_rating_date")


  // For SCHEDULED, value holds the date read from the store
  enum class WarningState(var value: Long) {
    NOT_SCHEDULED(0), CONSUMED(-1), SCHEDULED(1)
  }

  /**
   * This is resolved when WarningPreferences is first initialized, so AppContext must be ready
   * before any repository is used.
   */
  private val dataStore = AppContext.getContext().warningDataStore

  sealed interface WarningRepository {
    suspend fun setSLRateWarningState(warningState: WarningState)
    suspend fun getSLRatingState(): WarningState
  }

  object GoRepository : WarningRepository {

    /**
     * NOT_SCHEDULED removes the key; otherwise this stores warningState.value, so passing
     * SCHEDULED writes whatever date was last assigned to that shared field.
     */
    override suspend fun setSLRateWarningState(warningState: WarningState) {
      dataStore.edit { preferences ->
        if (warningState == WarningState.NOT_SCHEDULED) preferences.remove(nextSlGoRatingDate)
        else preferences[nextSlGoRatingDate] = warningState.value
      }
    }

    override suspend fun getSLRatingState(): WarningState {
      // first() takes a single snapshot of the store instead of subscribing to later changes.
      val value = dataStore.data.first()?.get(nextSlGoRatingDate) ?: return WarningState.NOT_SCHEDULED
      // For example, a stored -1 gives CONSUMED, and a stored 500 sets SCHEDULED.value to 500 and
      // returns SCHEDULED.
      return if (value == WarningState.CONSUMED.value) WarningState.CONSUMED else {
        WarningState.SCHEDULED.value = value
        WarningState.SCHEDULED
      }
    }

  }

  object ProRepository : WarningRepository {

    /**
     * This uses the same write rule as GoRepository, applied to the Pro key.
     */
    override suspend fun setSLRateWarningState(warningState: WarningState) {
      dataStore.edit { preferences ->
        if (warningState == WarningState.NOT_SCHEDULED) preferences.remove(nextSlProRatingDate)
        else preferences[nextSlProRatingDate] = warningState.value
      }
    }

    override suspend fun getSLRatingState(): WarningState {
      val value = dataStore.data.first()?.get(nextSlProRatingDate) ?: return WarningState.NOT_SCHEDULED
      return if (value == WarningState.CONSUMED.value) WarningState.CONSUMED else {
        WarningState.SCHEDULED.value = value
        WarningState.SCHEDULED
      }
    }

  }

  object UltraRepository : WarningRepository {

    override suspend fun setSLRateWarningState(warningState: WarningState) {
      dataStore.edit { preferences ->
        if (warningState == WarningState.NOT_SCHEDULED) preferences.remove(nextSlUltraRatingDate)
        else preferences[nextSlUltraRatingDate] = warningState.value
      }
    }

    /**
     * This follows the same read mapping as GoRepository, applied to the Ultra key.
     */
    override suspend fun getSLRatingState(): WarningState {
      val value = dataStore.data.first()?.get(nextSlUltraRatingDate) ?: return WarningState.NOT_SCHEDULED
      return if (value == WarningState.CONSUMED.value) WarningState.CONSUMED else {
        WarningState.SCHEDULED.value = value
        WarningState.SCHEDULED
      }
    }

  }

}
