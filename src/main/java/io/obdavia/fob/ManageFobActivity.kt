/*
 * Single activity that runs the whole fob flow inside one navigation graph. The static builders
 * pack a SetupStep, a device id and a UtmContent into the intent, and onCreate copies them into
 * FobViewModel and chooses the graph's start screen. From then on, each change of the view model's
 * destination LiveData becomes a NavController action. Every attached BaseFobFragment gets this
 * activity as its navigator and firmware store, so the firmware screens read the firmware and fob
 * from the view model and move through the changelog, install and leave steps on the same
 * NavController. Back goes first to the current screen, then to the back stack, and finishes the
 * activity when nothing is left.
 */
package io.obdavia.fob

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import io.obdavia.App
import io.obdavia.BaseActivity
import io.obdavia.CommunicationHelper
import io.obdavia.CommunicationServiceHost
import io.obdavia.FobFirmwareStore
import io.obdavia.FobScreenCallbacks
import io.obdavia.FobSetupNavigator
import io.obdavia.R
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.data.Firmware
import io.obdavia.fob.FobViewModel.Destination
import io.obdavia.fob.FobViewModel.SetupStep
import io.obdavia.fob.FobViewModel.UtmContent
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Hosts the fob screens: pairing a fob, its list of devices, settings, factory reset and firmware update.
 * The step to start with comes with the intent; the screens then move on through [FobViewModel.navigateTo].
 */
class ManageFobActivity : BaseActivity(), FobSetupNavigator, FobFirmwareStore, CommunicationServiceHost, io.obdavia.TitleHost {

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(ManageFobActivity::class.java, "ui")

        /**
         * The keys are private, so intents for this activity are built only by the factories
         * below, and onCreate reads the same keys back.
         */
        private const val EXTRA_STEP = "fob_step"
        private const val EXTRA_NUKI_ID = "nuki_id"
        private const val EXTRA_UTM_CONTENT = "utm_content"

        /**
         * Shared builder for all factories, with defaults of device id 0, UtmContent.DEFAULT and a
         * slide in from the right; e.g. createSetupIntent(ctx, u) yields step SETUP, id 0, utm u
         * and ENTER_FROM_RIGHT_EXIT_TO_LEFT.
         */
        private fun intent(
            context: Context, step: SetupStep, nukiId: Int = 0, utmContent: UtmContent = UtmContent.DEFAULT,
            transitionAnimation: TransitionAnimation? = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
        ): Intent = Intent(context, ManageFobActivity::class.java)
            .putExtra(EXTRA_STEP, step)
            .putExtra(EXTRA_NUKI_ID, nukiId)
            .putExtra(EXTRA_UTM_CONTENT, utmContent)
            .putExtra(BaseActivity.EXTRA_TRANSITION_ANIMATION, transitionAnimation)

        /** Sets up a new fob. */
        @JvmStatic
        fun createSetupIntent(context: Context, utmContent: UtmContent): Intent =
            intent(context, SetupStep.SETUP, utmContent = utmContent)

        /** Pairs a fob with the device [nukiId]. */
        @JvmStatic
        fun createPairFobIntent(
            context: Context, transitionAnimation: TransitionAnimation?, nukiId: Int, utmContent: UtmContent,
        ): Intent = intent(context, SetupStep.PAIR_FOB_WITH_DEVICE, nukiId, utmContent, transitionAnimation)

        /** Opens the fob flow at [step] for the device [nukiId] (e.g. from its set-up checklist). */
        @JvmStatic
        fun createFobIntent(context: Context, nukiId: Int, step: SetupStep): Intent = intent(context, step, nukiId)

        /** Opens the settings of a paired fob. */
        @JvmStatic
        fun startFobSettings(context: Context, transitionAnimation: TransitionAnimation?) {
            // Carries device id 0, and the FOB_SETTINGS step makes onCreate start the graph at the
            // settings screen.
            context.startActivity(intent(context, SetupStep.FOB_SETTINGS, transitionAnimation = transitionAnimation))
        }
    }

    private val viewModel: FobViewModel by viewModels()
    /**
     * Set in onCreate from the nav host; every use is a safe call, so it does nothing while null.
     */
    private var navController: NavController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_fob)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        showBackButton(true)

        // A missing or wrongly typed extra falls back to SETUP, the same step createSetupIntent
        // sends.
        val step = intent.getSerializableExtra(EXTRA_STEP) as? SetupStep ?: SetupStep.SETUP
        viewModel.step = step
        // Stays 0 when the extra is absent, as with setup and settings intents.
        viewModel.fobId = intent.getIntExtra(EXTRA_NUKI_ID, 0)
        viewModel.utmSource = intent.getSerializableExtra(EXTRA_UTM_CONTENT) as? UtmContent ?: UtmContent.DEFAULT
        // The first title comes from the step; fragments can replace it later through updateTitle.
        supportActionBar?.title = getString(viewModel.stepLabelRes)

        // The fob screens take this activity as the navigator and firmware store of their firmware-update steps.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // The callbacks are registered recursive, so they also reach the fob screens nested in
            // the NavHostFragment's child manager, and the wiring happens on attach, before those
            // screens build their views.
            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                (f as? BaseFobFragment)?.let {
                    it.setNavigator(this@ManageFobActivity)
                    it.setFirmwareStore(this@ManageFobActivity)
                }
            }
        }, true)

        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        navController = host.navController
        // Only on a fresh start, because after recreation the NavController restores its own graph
        // and back stack, and setting the graph again would reset it to the start screen.
        if (savedInstanceState == null) {
            val graph = host.navController.navInflater.inflate(R.xml.nav_manage_fob)
            // FOB_SETTINGS opens straight at settings; every other step, including the SETUP
            // fallback and PAIR_FOB_WITH_DEVICE, starts at the pairing screen.
            graph.setStartDestination(
                if (step == SetupStep.FOB_SETTINGS) R.id.fobSettingsFragment else R.id.fobPairingFragment
            )
            // The intent extras become the start screen's arguments.
            host.navController.setGraph(graph, intent.extras)
        }

        // After recreation LiveData replays the last destination to this new observer, and the
        // current-destination check in navigate keeps that replay from pushing the same screen
        // twice.
        viewModel.destination.observe(this) { navigate(it) }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The primary navigation fragment of the host's child manager is the screen being
                // shown; a screen that is not FobScreenCallbacks goes straight to popping.
                val current = host.childFragmentManager.primaryNavigationFragment as? FobScreenCallbacks
                if (current?.handleBackPressed() == true) return
                // popBackStack returns false when only the start screen is left, and then the
                // activity closes with the reverse slide.
                if (navController?.popBackStack() != true) finishWithTransition()
            }
        })
    }

    /**
     * Maps destinations to fragment ids. INITIAL and PAIRING share the pairing screen, and
     * DEVICE_PAIRING and FOB_NAME_CHANGE share the device pairing screen, which tells the two
     * apart by reading the destination itself.
     */
    private fun navigate(destination: Destination) {
        logger.debug("navigate to $destination")
        val id = when (destination) {
            Destination.INITIAL, Destination.PAIRING -> R.id.fobPairingFragment
            Destination.PAIRING_FAILED -> R.id.fobPairingFailedFragment
            Destination.MAIN -> R.id.mainManageFobFragment
            Destination.DEVICE_PAIRING_LIST -> R.id.fobSelectDevicePairingListFragment
            Destination.DEVICE_PAIRING, Destination.FOB_NAME_CHANGE -> R.id.fobDevicePairingFragment
            Destination.FOB_SETTINGS -> R.id.fobSettingsFragment
            // Not a screen: it pops one entry and returns before the duplicate check below.
            Destination.FOB_NAME_CHANGE_BACK -> {
                navController?.popBackStack()
                return
            }
            Destination.FACTORY_RESET -> R.id.fobFactoryResetFragment
            Destination.FIRMWARE_UPDATE_INITIAL -> R.id.fobFirmwareUpdateInitialFragment
            Destination.FIRMWARE_CHECK -> R.id.fobFirmwareUpdateCheckFragment
            Destination.FIRMWARE_UPDATE_REQUIRED -> R.id.fobUpdateRequiredFragment
        }
        // No navigation happens when the target is already shown. For example, DEVICE_PAIRING
        // arriving while the device pairing screen is current pushes nothing.
        if (navController?.currentDestination?.id != id) {
            navController?.navigate(id)
        }
    }

    /**
     * Both store lookups return the view model's current LiveData values, so they are null until
     * the view model has set them.
     */
    override fun getFirmwareFile(): Firmware? = viewModel.firmware.value

    override fun getDevice(): CommunicationHelper? = viewModel.authorizations.value

    /** The fob screens send their requests through the app's connection to the communication service. */
    override fun getCommunicationEndpoint(): CommunicationServiceEndpoint? = (application as App).communicationEndpoint

    override fun showChangelog() {
        navController?.navigate(R.id.fobFirmwareChangelogFragment)
    }

    override fun closeChangelog(resultCode: Int) {
        // Pops the changelog screen, back to the screen that opened it.
        navController?.popBackStack()
    }

    override fun showInstallStep(step: Int) {
        // Every install step shows the same firmware update screen.
        navController?.navigate(R.id.fobFirmwareUpdateFragment)
    }

    override fun leaveFirmwareUpdate(resultCode: Int) {
        // Pops back to the main fob screen and keeps it. If that screen is not on the back stack,
        // as when the flow started at settings or pairing, the MAIN destination makes navigate
        // push it instead.
        if (navController?.popBackStack(R.id.mainManageFobFragment, false) != true) {
            viewModel.navigateTo(Destination.MAIN)
        }
    }

    override fun updateTitle(title: CharSequence) {
        supportActionBar?.title = title
    }

    fun setToolbarTitle(title: String?) {
        supportActionBar?.title = title
    }

    /**
     * onCreate turns this on, and onOptionsItemSelected routes the up button it shows to back
     * handling.
     */
    fun showBackButton(show: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(show)
        supportActionBar?.setDisplayShowHomeEnabled(show)
    }

    /** Ends the flow, sliding back the way the screen came in. */
    fun finishWithTransition() {
        finish()
        // Called right after finish so the exit uses the left-to-right slide.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up acts exactly like back and runs the same chain: current screen, then back stack, then
        // finish.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
