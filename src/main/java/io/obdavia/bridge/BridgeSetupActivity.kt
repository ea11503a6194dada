/*
 * Runs the bridge set-up and factory-reset flow. The static builders put an origin code, a UTM
 * origin, a nuki id, a transition animation or a factory-reset flag into the intent as extras.
 * onCreate copies these into BridgeViewModel and then picks the navigation graph's start
 * destination and toolbar title from them. BluetoothLocationHelper reports Bluetooth and location
 * changes through callbacks that write into the view model. The view model's visibility state
 * decides whether the data-privacy menu item is shown, and finishSetup picks how the screen closes
 * from the stored origin.
 */
package io.obdavia.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import io.obdavia.ActivityBridgeSetupBinding
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.BaseActivity
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.App
import io.obdavia.BluetoothLocationHelper
import io.obdavia.CommunicationServiceHost
import io.obdavia.DataPrivacyDialog
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.bridge.BridgeViewModel.BridgeUtmOrigin
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.main.MainActivity
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BridgeSetupActivity : BaseActivity(), TextChangeListener, BluetoothLocationHelper.Callback, CommunicationServiceHost {

    /**
     * Stays null until onCreate inflates the layout, so getBinding() throws if it is called
     * earlier.
     */
    private var binding: ActivityBridgeSetupBinding? = null
    /**
     * Scoped to this activity by viewModels(), so the values copied from the intent survive
     * configuration changes.
     */
    val viewModel: BridgeViewModel by viewModels()
    /**
     * Starts true, so the data-privacy item shows until the visibility LiveData first emits.
     */
    private var optionsMenuVisible = true
    /**
     * Created in onCreate; the null-safe calls below do nothing before that.
     */
    private var bridgeOptionsMenu: BluetoothLocationHelper? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context, utmOrigin: BridgeUtmOrigin): Intent {
            return Intent(context, BridgeSetupActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(
                    "transition_animation",
                    TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                )
                putExtra("bridge_utm_origin", utmOrigin)
            }
        }

        /**
         * Sets nuki_id to 0 instead of leaving the -1 default, and sets no UTM origin, so onCreate
         * uses DEFAULT.
         */
        fun newFactoryResetIntent(context: Context?) =
            Intent(context, BridgeSetupActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra("factory_reset", true)
                putExtra("nuki_id", 0)
            }

        @JvmStatic
        fun newIntentWithAnimation(
            context: Context?,
            origin: Byte,
            utmOrigin: BridgeUtmOrigin,
            transitionAnimation: TransitionAnimation?
        ): Intent {
            return Intent(context, BridgeSetupActivity::class.java).apply {
                putExtra("bridge_origin", origin)
                putExtra("bridge_utm_origin", utmOrigin)
                putExtra("transition_animation", transitionAnimation)
            }
        }

        @JvmStatic
        fun newIntentWithNukiId(
            context: Context?,
            origin: Byte,
            nukiId: Int,
            transitionAnimation: TransitionAnimation?,
            utmOrigin: BridgeUtmOrigin? = BridgeUtmOrigin.DEFAULT
        ): Intent {
            return Intent(context, BridgeSetupActivity::class.java).apply {
                putExtra("bridge_origin", origin)
                putExtra("nuki_id", nukiId)
                putExtra("transition_animation", transitionAnimation)
                putExtra("bridge_utm_origin", utmOrigin)
            }
        }

        private val LOG: Logger = TaggedLogger.getLogger(BridgeSetupActivity::class.java, "ui")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityBridgeSetupBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        setSupportActionBar(getBinding().bridgeSetupToolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // Missing extras give origin 0, nuki id -1 and no factory reset.
        viewModel.bridgeOrigin = intent.getByteExtra("bridge_origin", 0)
        // On API 33 and above the typed lookup is used; older versions cast instead. Either way a
        // missing or wrongly typed value becomes DEFAULT.
        viewModel.setUtmOrigin(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("bridge_utm_origin", BridgeUtmOrigin::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("bridge_utm_origin") as? BridgeUtmOrigin
            } ?: BridgeUtmOrigin.DEFAULT)
        viewModel.nukiId = intent.getIntExtra("nuki_id", -1)

        viewModel.isFactoryReset = intent.getBooleanExtra("factory_reset", false)
        // Each emission stores the flag and calls invalidateOptionsMenu, so onPrepareOptionsMenu
        // runs again. A null value counts as visible.
        viewModel.getVisibilityState().observe(this) {
            optionsMenuVisible = it ?: true
            invalidateOptionsMenu()
        }

        // This activity is both the host and the callback. Activity and permission results are
        // forwarded to the helper below.
        bridgeOptionsMenu = BluetoothLocationHelper(this, this)

        // Must run after the extras are copied, because the start destination and the title read
        // isFactoryReset and bridgeOrigin.
        setupNavGraph()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bridge_data_privacy, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow acts like the back button.
                onBackPressed()
                true
            }
            R.id.data_and_privacy -> {
                showDataAndPrivacyDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.data_and_privacy)?.isVisible = optionsMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        bridgeOptionsMenu?.onActivityResult(requestCode, resultCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        bridgeOptionsMenu?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun finishSetup(animationForward: Boolean, resultCode: Int) {
        // The exit behaviour depends on the "bridge_origin" code the setup was started with
        when (this.viewModel.bridgeOrigin.toInt()) {
            2,
            3 -> {
                setResult(resultCode)
                finish()
            }
            4 -> {
                if (animationForward) {
                    // Finishes this activity and those below it with the same affinity, then opens
                    // MainActivity in their place.
                    finishAffinity()
                    startActivity(MainActivity.createIntent(this, null, true))
                } else {
                    setResult(resultCode)
                    finish()
                }
            }
            5 -> {
                setResult(resultCode)
                finish()
            }
            6 -> {
                setResult(resultCode)
                finish()
                // Called right after finish so that this pair replaces the exit animation.
                overridePendingTransition(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
            }
            else -> {
                setResult(resultCode)
                finish()
                overridePendingTransition(R.anim.close_enter, R.anim.close_exit)
            }
        }
    }

    /**
     * Non-null assertion: throws if called before onCreate inflates the layout.
     */
    fun getBinding() = binding!!

    /** The set-up steps reach the bridge and the devices through the app's communication service. */
    override fun getCommunicationEndpoint(): CommunicationServiceEndpoint = (application as App).communicationEndpoint

    fun finishAddBridge() {
        // The nuki id logged is -1 when the intent carried none. The screen then leaves with
        // RESULT_OK and the backward branch of finishSetup.
        Analytics.logEvent(viewModel.nukiId, AnalyticsEvent2.ADD_BRIDGE, true)
        finishSetup(false, Activity.RESULT_OK)
    }

    fun showDataAndPrivacyDialog() {
        DataPrivacyDialog.newInstance(
            R.string.data_and_privacy_title,
            R.string.data_and_privacy_message
        ).show(
            this.supportFragmentManager,
            "dataAndPrivacy"
        )
    }

    fun refreshPermissions() {
        // Does nothing if the helper has not been created yet.
        bridgeOptionsMenu?.enableBluetooth()
    }

    fun refreshConnection() {
        bridgeOptionsMenu?.start()
    }

    fun setupNavGraph() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        val navController = navHostFragment.findNavController()

        val navGraph = navController.navInflater.inflate(R.navigation.bridge_setup_navigation_graph)

        // The factory-reset flag wins over any origin. Origin 8 opens the same start screen as a
        // normal set-up but with an empty title. For example, factory_reset true with origin 8
        // gives the factory-reset screen and title.
        val startDestination = if (viewModel.isFactoryReset) {
            supportActionBar?.title = getString(R.string.bridge_factory_reset_title)
            R.id.bridge_factory_reset_start
        } else if (viewModel.bridgeOrigin.toInt() != 8) {
            supportActionBar?.title = getString(R.string.bridge_setup_title)
            R.id.bridge_setup_start
        } else {
            supportActionBar?.title = ""
            R.id.bridge_setup_start
        }

        navGraph.setStartDestination(startDestination)

        // Setting the graph shows its start destination, so this must follow setStartDestination.
        navController.graph = navGraph
    }

    override fun onTextChanged2(title: CharSequence?) {
        // Returns early when there is no action bar.
        supportActionBar ?: return
        supportActionBar?.title = title
    }

    override fun onLocationSettingsChanged(correct: Boolean) {
        viewModel.setCorrectState(correct)
    }

    override fun onBluetoothEnabledChanged(enabled: Boolean) {
        viewModel.setEnabledState(enabled)
    }

    /** Shows a message from one of the set-up steps to the user. */
    fun showMessage(message: String) {
        android.widget.Toast.makeText(this, message, android.widget.Toast.LENGTH_LONG).show()
    }
}
