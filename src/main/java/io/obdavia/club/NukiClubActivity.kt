/*
 * Hosts the club screens in a navigation host and uses a one-byte origin code from the intent to
 * decide how the toolbar, back and up presses and the final result behave. onCreate reads the
 * origin first, and every later decision compares against that stored byte. Fragments in the flow
 * call hideToolbar and finishClubFlow on this activity. onBackPressed works with
 * NukiClubRegisterFragment through its gotBack flag, so a single back press is not handled twice.
 */
package io.obdavia.club

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.LayoutIds
import io.obdavia.NavGraphIds
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.navigation.Navigation
import io.obdavia.NukiClubBaseActivity
import io.obdavia.ResourceIds9
import io.obdavia.club.fragment.NukiClubRegisterFragment
import io.obdavia.club.fragment.RegisterNavigation
import io.obdavia.main.MainActivity
import androidx.appcompat.widget.Toolbar

class NukiClubActivity : NukiClubBaseActivity() {
    // Where the club flow was started from, read from the "nuki_club_register_origin" extra
    private var origin: Byte = 0
    private lateinit var toolbar: Toolbar

    /**
     * True for origins 1, 2, 3 and 5; origins 0, 4 and 6 give false.
     */
    val hasFlowOrigin: Boolean
        get() = isOriginOnboarding || isOriginOne || isOriginThree || isOriginFive

    fun hideToolbar() {
        toolbar.visibility = View.GONE
    }

    val isOriginSettings: Boolean
        get() = origin == 6.toByte()

    val isOriginOnboarding: Boolean
        get() = origin == 2.toByte()

    val isOriginFive: Boolean
        get() = origin == 5.toByte()

    val isOriginOne: Boolean
        get() = origin == 1.toByte()

    val isOriginThree: Boolean
        get() = origin == 3.toByte()

    /**
     * With markAsDone, one JOIN_NUKI_CLUB event is tracked per stored authorization, and none if
     * the store is empty. Origin 0 opens MainActivity without setting a result, origin 4 returns
     * 301, and all others return RESULT_OK.
     */
    fun finishClubFlow(markAsDone: Boolean, wasSkipped: Boolean = false) {
        if (markAsDone) {
            for (auth in AuthorizationStore.getAll(false)) {
                Analytics.track(auth.nukiId, AnalyticsEvent2.JOIN_NUKI_CLUB, wasSkipped)
            }
        }
        // Origin 0 is also the default when the extra is absent, so a launch without createIntent
        // ends in MainActivity here.
        if (origin == 0.toByte()) {
            this.startActivity(MainActivity.createIntent(this, null, true))
        } else if (origin == 4.toByte()) {
            this.setResult(301)
        } else {
            this.setResult(RESULT_OK)
        }
        this.finish()
    }

    override fun setupToolbar(toolbar: Toolbar) {
        this.setSupportActionBar(toolbar)
        val actionBar = this.supportActionBar
        // For origin 6 the action bar is still set, but it shows no up arrow and is not linked to
        // the NavController, so destination changes do not update it.
        if (actionBar != null && origin != 6.toByte()) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        val navigationController = Navigation.findNavController(this, ResourceIds9.nav_host_fragment)
        if (origin != 6.toByte()) {
            NavigationUI.setupActionBarWithNavController(
                this, navigationController,
                AppBarConfiguration.Builder().build()
            )
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val nudged = Navigation.findNavController(this, ResourceIds9.nav_host_fragment).navigateUp()
        // navigateUp returns false at the graph's start destination, so an up press there leaves
        // the flow with result 301.
        if (!nudged) {
            this.setResult(301)
            this.finish()
        }
        return nudged
    }

    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(ResourceIds9.nav_host_fragment)
        val children = navHostFragment?.childFragmentManager?.fragments
        // If the register fragment's web view has just gone back for this same press, the press is
        // consumed here and the flag is cleared, so the next press is handled normally.
        if (children != null) {
            for (fragment in children) {
                if (fragment is NukiClubRegisterFragment) {
                    // The web view already went back for this key press
                    if (fragment.gotBack) {
                        fragment.gotBack = false
                        return
                    }
                }
            }
        }
        // Origins other than 1 and 3 leave with result 301 through the default back handling. For
        // origins 1 and 3, back never closes the activity; it opens the help destination only
        // while a register fragment is present. Example: origin 1 on the overview screen has no
        // register fragment among the children, so the press is ignored.
        if (!isOriginThree && !isOriginOne) {
            this.setResult(301)
            super.onBackPressed()
        } else if (children != null) {
            for (fragment in children) {
                if (fragment is NukiClubRegisterFragment) {
                    Navigation.findNavController(this, ResourceIds9.nav_host_fragment).navigate((RegisterNavigation.helpAction))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The origin must be read before the toolbar setup below, because setupToolbar and the
        // origin properties all compare against it.
        this.origin = this.intent.getByteExtra("nuki_club_register_origin", 0.toByte())
        this.setContentView(LayoutIds.activity_nuki_club)
        val toolbar = findViewById<Toolbar>(ResourceIds9.toolbar)
        this.toolbar = toolbar
        if (isOriginThree || isOriginOne || isOriginOnboarding) {
            this.hideToolbar()
        } else {
            this.setupToolbar(toolbar)
        }
        // Origin 4 inflates the club graph again with a different start destination and swaps it
        // in, so the flow begins at club_start_destination.
        if (origin == 4.toByte()) {
            val targetGraph = NavGraphIds.nuki_club_graph
            val navigationController = Navigation.findNavController(this, ResourceIds9.nav_host_fragment)
            val graph = navigationController.navInflater.inflate(targetGraph)
            graph.setStartDestination(ResourceIds9.club_start_destination)
            navigationController.graph = graph
        }
    }

    companion object {
        /**
         * Opens the club screens for [origin] (the caller's origin code, read as
         * "nuki_club_register_origin"), sliding in with [transitionAnimation] when given.
         */
        fun createIntent(context: Context, origin: Byte, transitionAnimation: BaseActivity.TransitionAnimation?): Intent =
            Intent(context, NukiClubActivity::class.java).apply {
                putExtra("nuki_club_register_origin", origin)
                transitionAnimation?.let { putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, it) }
            }
    }
}
