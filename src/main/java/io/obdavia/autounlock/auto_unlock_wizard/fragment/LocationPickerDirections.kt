/*
 * Packs a device id, an admin PIN and a save flag into a navigation request that opens the
 * location picker, reached through the companion factory.
 */
package io.obdavia.autounlock.auto_unlock_wizard.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import io.obdavia.NavigationIds

class LocationPickerDirections {
  data class ActionShowLocationPicker(
    val nukiId: Int = 0,
    val adminPin: Int = 0,
    val allowSave: Boolean = false
  ) : NavDirections {
    override val actionId: Int = NavigationIds.actionShowLocationPicker

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, under keys the receiving screen must read back by
        // the same names.
        val result = Bundle()
        result.putInt("nukiId", this.nukiId)
        result.putInt("adminPin", this.adminPin)
        result.putBoolean("allowSave", this.allowSave)
        return result
      }
  }

  companion object {
    fun actionShowLocationPicker(
      nukiId: Int,
      adminPin: Int,
      allowSave: Boolean
    ): NavDirections = ActionShowLocationPicker(nukiId, adminPin, allowSave)
  }
}
