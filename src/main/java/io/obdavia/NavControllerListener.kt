package io.obdavia

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration

/**
 * Keeps the activity's action bar in step with the navigation graph: the destination's label becomes
 * the title, and the up arrow shows on every destination that the configuration does not name as a
 * top-level one.
 */
class NavControllerListener(
    private val activity: AppCompatActivity,
    private val configuration: AppBarConfiguration,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val actionBar = activity.supportActionBar ?: return
        destination.label?.let { actionBar.title = it }
        actionBar.setDisplayHomeAsUpEnabled(!configuration.isTopLevelDestination(destination))
    }
}
