package io.obdavia.main

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import io.obdavia.ActivityComponentBase
import io.obdavia.ActivityComponentManager
import io.obdavia.App
import io.obdavia.ApplicationComponentManagerHolder
import io.obdavia.BiometricPromptFactory
import io.obdavia.BiometricStatusChecker
import io.obdavia.CommunicationServiceHost
import io.obdavia.AuthorizationStore
import io.obdavia.BaseActivity
import io.obdavia.DeepLinkCommand
import io.obdavia.IntentData
import io.obdavia.MainDrawerBinding
import io.obdavia.HelpLauncher
import io.obdavia.HiltViewModelFactories
import io.obdavia.MainFragmentType
import io.obdavia.NotificationHelper
import io.obdavia.NotificationsCenterCallback
import io.obdavia.NukiDevicesFragment
import io.obdavia.NukisFragmentCallback
import io.obdavia.ScreenKind
import io.obdavia.R
import io.obdavia.ScreenSelection
import io.obdavia.SetupFragment
import io.obdavia.ViewModelHolder
import io.obdavia.WhatsNewContent
import io.obdavia.add_device.AddDeviceActivity
import io.obdavia.backup.BackupActivity
import io.obdavia.battery_detail.BatteryDetailActivity
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity
import io.obdavia.in_home_delivery.InHomeDeliveryActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.securitypin.verify.VerifySecurityPinActivity
import io.obdavia.setup.SetupActivity
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.showDialog
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.main.viewmodels.MainActivityViewModel
import io.obdavia.rma.ui.SmartLockGoRemoteAccessActivity
import io.obdavia.ui.activity.general.DeviceSettingsActivity
import io.obdavia.ui.activity.smartdoor.SmartDoorAdminSettingsActivity
import io.obdavia.warnings.WarningsFragment
import io.obdavia.whats_new.viewmodel.NavigationEvent
import io.obdavia.whats_new.viewmodel.WhatsNewViewModel
import kotlinx.coroutines.launch
import org.apache.log4j.TaggedLogger

/**
 * The launcher. Injected like the other entry activities (component from [ActivityComponentManager],
 * injection once a context is available); [MainActivityViewModel] runs the start-up checks, picks the
 * first screen (setup with no device paired, else the device list) and handles widget, shortcut,
 * notification and deep-link intents.
 */
class MainActivity : BaseActivity(), NukisFragmentCallback, CommunicationServiceHost, NotificationsCenterCallback {

    /** Set by the component (MainActivityMembersInjector). */
    @JvmField
    var communicationServiceEndpoint: CommunicationServiceEndpoint? = null

    private val logger = TaggedLogger.getLogger(MainActivity::class.java, "ui")
    private val componentManager by lazy { ActivityComponentManager(this) }
    private var injected = false
    private var stateHolder: ViewModelHolder? = null
    private lateinit var binding: MainDrawerBinding

    val viewModel: MainActivityViewModel by viewModels()
    private val whatsNewViewModel: WhatsNewViewModel by viewModels()

    /** The security PIN checked for a device's battery view (a spin end): once accepted, the battery view opens. */
    private val verifyPinLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        if (result.resultCode == RESULT_OK && data != null && data.getSerializableExtra("end_spin_screen") == ScreenKind.BATTERY_SCREEN) {
            val pin = data.getParcelableExtra<io.obdavia.SessionKey>("pin")
            startActivity(BatteryDetailActivity.buildIntent(this, data.getIntExtra("nuki_id", 0), pin?.value ?: ""))
        }
    }

    init {
        addOnContextAvailableListener { inject() }
    }

    private fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponentBase).injectMainActivity(this)
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = HiltViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is ApplicationComponentManagerHolder) {
            stateHolder = componentManager.viewModelHolder.also {
                if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
            }
        }
        binding = MainDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // the toolbar's menu button opens the sidebar; an entry tapped there starts its screen
        ActionBarDrawerToggle(this, binding.sidebarDrawer, binding.materialToolbar, R.string.menu_open, R.string.menu_close).also {
            binding.sidebarDrawer.addDrawerListener(it)
            it.syncState()
        }
        binding.sidebarNavigationView.setCallback { action ->
            binding.sidebarDrawer.closeDrawers()
            startActivity(action.intent)
        }
        viewModel.setupStateLive.observe(this) { binding.sidebarNavigationView.updateMenu(it, this) }
        // the toolbar's what's-new icon: shown as the view model's state says, pressed it opens the what's-new sheet
        binding.mainToolbar.onWhatsNewIconCallback = whatsNewViewModel::whatsNewIconClicked
        lifecycleScope.launch { whatsNewViewModel.getIconStateFlow().collect(binding.mainToolbar::setWhatsNewIconState) }
        // the toolbar's notifications button opens the warnings (a device's critical battery among them)
        binding.mainToolbar.notificationsCenterCallback = this
        // the sheet's links (more info, the shop's upgrade page) open in the browser, its dialogs over the launcher
        lifecycleScope.launch {
            whatsNewViewModel.getNavigationFlow().collect { event ->
                when (event) {
                    is NavigationEvent.OpenUrlEvent -> HelpLauncher().open(this@MainActivity, event.url)
                    is NavigationEvent.ShowDialogEvent -> showDialog(event.dialog, true)
                }
            }
        }
        binding.composeView.setContent { WhatsNewContent(whatsNewViewModel) }
        whatsNewViewModel.refreshRemoteConfig()

        viewModel.screenLive.observe(this) { showScreen(it) }
        viewModel.nukiDetailsLive.observe(this) { nukiId ->
            startActivity(DeviceSettingsActivity.createIntent(this, nukiId, 0))
        }
        viewModel.backupConflictLive.observe(this) { conflict ->
            if (conflict == true) {
                logger.warn("missing consent for backup conflict")
                startActivity(BackupActivity.createIntent(this))
                finish()
            }
        }
        viewModel.commandLive.observe(this) { handleCommand(it) }
        viewModel.spinEndLive.observe(this) { spinEnd ->
            verifyPinLauncher.launch(VerifySecurityPinActivity.createIntent(this, spinEnd.nukiId, spinEnd.screenType))
        }
        viewModel.popupLive.observe(this) { showDialog(it, true) }
        viewModel.shortcutPopupLive.observe(this) { showDialog(it, true) }
        viewModel.initialize(packageManager)
        authenticateSession { viewModel.handleStartup(it, NotificationHelper(this), intent) }
    }

    /**
     * The session is authenticated once the biometric lock of the app settings accepts the user (at once when the lock
     * is off or the phone has no biometrics to ask for). Refused or cancelled, the launcher closes.
     */
    private fun authenticateSession(then: (Boolean) -> Unit) {
        if (!App.getSettings().isBiometricAuthEnabled || BiometricStatusChecker.create(this).authenticatorStatus != BiometricManager.BIOMETRIC_SUCCESS) {
            then(true)
            return
        }
        BiometricPromptFactory.createBuilder(this)
            .setTitle(getString(R.string.biometric_toggle))
            .setNegativeButton(getString(android.R.string.cancel), mainExecutor) { _, _ -> finish() }
            .build()
            .authenticate(CancellationSignal(), mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = then(true)

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    logger.warn("biometric authentication ended: $errString")
                    then(false)
                    finish()
                }
            })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        viewModel.handleNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        stateHolder?.clear()
    }

    private fun showScreen(selection: ScreenSelection) {
        val (type, _) = selection
        val current = supportFragmentManager.findFragmentById(R.id.fragment_container)
        val fragment: Fragment = when (type) {
            MainFragmentType.SetupFragment -> if (current is SetupFragment) return else SetupFragment()
            else -> if (current is NukiDevicesFragment) return else NukiDevicesFragment()
        }
        logger.info("showing $type")
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitNow()
    }

    /**
     * Carries out what a deep link asks for: an invitation opens the setup with its code, a device's
     * name or id shows its sheet in the list, a delete request opens the device's settings on its
     * removal (section 1), a box's package link its subscription (section 20); smart hosting,
     * Guarantee+ and Matter remote access codes open their redemption for the one device they fit; a Smart Lock Go's and a
     * door's remote access codes their redemption, the Matter promotion its flow (the lock chosen there when none is
     * named), a door link without a door the device adding, an in-home delivery link its flow.
     */
    private fun handleCommand(command: IntentData) {
        val nukiId = command.nukiId
        logger.info("handling command ${command.commandType} for nuki $nukiId")
        when (command.commandType) {
            DeepLinkCommand.CMD_INVITE -> SetupActivity.startWithInvite(this, command.code)
            DeepLinkCommand.CMD_NAME_OR_ID -> if (nukiId != null) viewModel.widgetNukiIdLive.value = nukiId
            DeepLinkCommand.CMD_DELETE -> if (nukiId != null) startActivity(DeviceSettingsActivity.createIntent(this, nukiId, 1))
            DeepLinkCommand.CMD_MANAGE_BOX_PACKAGE -> if (nukiId != null) startActivity(DeviceSettingsActivity.createIntent(this, nukiId, 20))
            DeepLinkCommand.CMD_SHS -> if (nukiId != null && command.code != null) {
                startActivity(SmartHostingSubscriptionActivity.createRedeemCodeIntent(this, nukiId, command.code))
            }
            DeepLinkCommand.CMD_GUARANTEE_PLUS -> if (nukiId != null) {
                GuaranteePlusActivity.start(this, nukiId, AuthorizationStore.getById(nukiId).securityPin, command.code, 0)
            }
            DeepLinkCommand.CMD_MATTER_REMOTE_ACCESS -> if (nukiId != null && nukiId != 0 && command.code != null) {
                startActivity(MatterConfigurationActivity.createIntentWithActivationCode(this, nukiId, AuthorizationStore.getById(nukiId).securityPin,
                    null, MatterConfigurationActivityViewModel.FlowOrigin.REMOTE_ACCESS_REDEEM_CODE, command.code))
            }
            DeepLinkCommand.CMD_MATTER_PROMOTE_REMOTE_ACCESS -> startActivity(MatterConfigurationActivity.createIntentWithPin(this, nukiId ?: 0,
                if (nukiId == null) 0 else null, callAction = MatterConfigurationActivityViewModel.FlowOrigin.PROMOTE_REMOTE_ACCESS))
            DeepLinkCommand.CMD_REMOTE_ACCESS_GEMINI_GO -> if (nukiId != null && command.code != null) {
                startActivity(SmartLockGoRemoteAccessActivity.createRedeemIntent(this, nukiId, command.code))
            }
            DeepLinkCommand.CMD_REMOTE_ACCESS_SMART_DOOR -> if (nukiId != null && command.code != null) {
                startActivity(SmartDoorAdminSettingsActivity.createRedeemCodeIntent(this, nukiId, AuthorizationStore.getById(nukiId).securityPin, command.code))
            }
            DeepLinkCommand.REMOTE_ACCESS_ADD_SD -> startActivity(AddDeviceActivity.createIntent(this))
            DeepLinkCommand.CMD_IN_HOME_DELIVERY -> if (command.ihdNukiId != null && command.ihdCode != null) {
                startActivity(InHomeDeliveryActivity.createIntent(this, command.ihdNukiId, command.ihdCode))
            }
            else -> logger.warn("no screen for command ${command.commandType}")
        }
    }

    /** The warnings over the current screen; back returns to it. */
    override fun onNotificationsCenterClicked() {
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) is WarningsFragment) return
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, WarningsFragment()).addToBackStack(null).commit()
    }

    /** The endpoint the component injected, lent to the device list. */
    override fun getCommunicationEndpoint(): CommunicationServiceEndpoint? = communicationServiceEndpoint

    /** From the device list: a device went back to setup (or was removed), so the first screen is picked again. */
    override fun onSetupRequested() {
        viewModel.setScreen()
    }

    /** Shown from the warnings list: the battery view of one device. */
    fun showBattery(nukiId: Int) {
        viewModel.showBatteryScreen(nukiId)
    }

    companion object Factory {
        const val EXTRA_NUKI_ID = "nukiId"
        const val EXTRA_FROM_FACTORY_RESET = "fromFactoryReset"

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, nukiId: Int? = null, addNewTask: Boolean = false, fromFactoryReset: Boolean = false): Intent {
            val intent = Intent(context, MainActivity::class.java)
            nukiId?.let { intent.putExtra(EXTRA_NUKI_ID, it) }
            if (fromFactoryReset) intent.putExtra(EXTRA_FROM_FACTORY_RESET, true)
            intent.flags = if (addNewTask) Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            else Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            return intent
        }
    }
}
