/*
 * Hosts the knob state screens in a navigation graph for one device chosen by id. onCreate looks
 * up the stored authorization and adds a lift-up flag when the device has a timed authorization.
 * It then hands all intent extras to the graph as start arguments. Fragments call back into the
 * activity for toolbar titles, security PIN dialogs and the communication endpoint.
 */
package io.obdavia.ui.activity.general

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import io.obdavia.App
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import io.obdavia.BaseActivity
import io.obdavia.CommunicationServiceHost
import io.obdavia.NavGraphIds
import androidx.navigation.Navigation
import io.obdavia.SelectKnobStateBinding
import io.obdavia.TextChangeListener
import io.obdavia.ViewIds
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.BaseSettingsFragment

class SelectKnobStateActivity : BaseActivity(), TextChangeListener, BaseSettingsFragment.SettingsCallback, CommunicationServiceHost {

    /**
     * Set in onCreate; reading it before then throws.
     */
    lateinit var binding: SelectKnobStateBinding

    override fun onTextChanged2(title: CharSequence?) {
        // Ignored while there is no action bar, such as before the toolbar is installed.
        val actionBar = supportActionBar ?: return
        actionBar.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectKnobStateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra falls back to 0, and the lookup is asserted non-null, so an id with no
        // stored authorization throws here.
        val nukiId = intent.getIntExtra("nuki_id", 0)
        val authorization = AuthorizationStore.getById(nukiId)!!
        when (val timedAuth = Authorization2.create(authorization)) {
            is Authorization2.TimedAuthorization -> {
                // Put on the intent before the graph is set, so it travels with the other extras.
                // Other variants get no flag at all.
                intent.putExtra("liftup_supported", timedAuth.liftUpSupported())
            }
            else -> {}
        }
        val navController = Navigation.findNavController(this, ViewIds.navHostFragment)
        // All intent extras, including the flag above, become the start destination's arguments.
        navController.setGraph(navController.navInflater.inflate(NavGraphIds.selectKnobState), intent.extras)
        // The title starts empty; fragments fill it later through onTextChanged2.
        setTitle("")
        setSupportActionBar(findViewById(ViewIds.toolbar))
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /** The app's endpoint, lent to the knob state screen. */
    override fun getCommunicationEndpoint(): CommunicationServiceEndpoint? = (application as App).communicationEndpoint

    override fun askSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) {
        // False asks for the current PIN, while askNewSecurityPin passes true.
        showSecurityPinDialog(nuki, requestCodeResult, requestId, false)
    }

    override fun askNewSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) {
        showSecurityPinDialog(nuki, requestCodeResult, requestId, true)
    }

    // The dialog answers the screen the nav host shows, through the nav host's own manager.
    private fun showSecurityPinDialog(nuki: Authorization, requestCode: Int, requestId: Int, askForNewPin: Boolean) {
        // Without the nav host there is no fragment to receive the answer, so no dialog is shown.
        val navHost = supportFragmentManager.findFragmentById(ViewIds.navHostFragment) ?: return
        val dialog = AskSecurityPinDialogFragment.newInstance(nuki, requestId, askForNewPin)
        // The fragment currently shown gets the result under the caller's request code.
        dialog.setTargetFragment(navHost.childFragmentManager.primaryNavigationFragment, requestCode)
        dialog.show(navHost.childFragmentManager, "askSecurityPin")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun createIntent(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: BaseActivity.TransitionAnimation?
        ) = Intent(context, SelectKnobStateActivity::class.java).apply {
            // Key names must match the reads in onCreate. Every extra also reaches the graph as an
            // argument.
            putExtra("nuki_id", nukiId)
            putExtra("security_pin", securityPin)
            putExtra("transition_animation", transitionAnimation)
        }

        /**
         * Unlike createIntent, this takes a non-null animation.
         */
        fun start(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            transitionAnimation: BaseActivity.TransitionAnimation
        ) {
            context.startActivity(
                createIntent(context, nukiId, securityPin, transitionAnimation)
            )
        }
    }
}
