/*
 * Registers a NavControllerListener, built from the activity and the app bar configuration, so it
 * runs on every destination change of the controller.
 */
package io.obdavia

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration

object NavigationSetup {
    @JvmStatic
    fun bindNavigation(activity: AppCompatActivity, navController: NavController, configuration: AppBarConfiguration) {
        navController.addOnDestinationChangedListener(NavControllerListener(activity, configuration))
    }
}
