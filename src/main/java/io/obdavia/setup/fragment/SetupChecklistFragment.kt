/*
 * Shows a device's setup checklist in two lists, open and done, and opens the matching screen when
 * an open item is tapped. onViewCreated reads the device id, mode and gemini flag from the
 * navigation arguments and loads the Authorization. It takes the origin and PIN from the activity
 * intent and, for the WELCOME origin, seeds or rewrites items through ChecklistManager before
 * rendering them with applyChecklistItems. A local CHECKLIST_UPDATED broadcast reloads the device
 * and renders the lists again. Leaving goes through finishOrContinue: a WELCOME, non-gemini flow
 * syncs homekit and business settings, then clears the task and opens the main screen, while every
 * other case just finishes the activity.
 */
package io.obdavia.setup.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import io.obdavia.AnalyticsLogger
import io.obdavia.App
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BackPressHandler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.obdavia.ChecklistAdapter
import io.obdavia.SelectContentLogger
import io.obdavia.ChecklistItem
import io.obdavia.ChecklistItemListener
import io.obdavia.ChecklistManager
import io.obdavia.Warning
import io.obdavia.Authorization2
import io.obdavia.BridgeAuthKinds
import io.obdavia.DialogBuilder
import io.obdavia.FragmentSetupChecklistBinding
import android.text.Html
import androidx.lifecycle.LifecycleOwner
import android.app.ProgressDialog
import io.obdavia.AdvancedConfigUpdater
import io.obdavia.handler.AdminConfigHandler
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import androidx.lifecycle.DefaultLifecycleObserver
import io.obdavia.R
import androidx.activity.result.ActivityResultLauncher
import io.obdavia.SetupChecklistArgs
import io.obdavia.ScreenViewTracker
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import io.obdavia.SetupBaseFragment
import io.obdavia.FeatureFlags
import io.obdavia.BaseActivity.TransitionAnimation
import io.obdavia.Analytics
import io.obdavia.bridge.BridgeSetupActivity
import io.obdavia.club.NukiClubActivity
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.data_migration.reinvite_users.ReInviteUserActivity
import io.obdavia.demo.DemoActivity
import io.obdavia.doorsensor.ManageDoorSensorActivity
import io.obdavia.external_doorsensor.ui.activity.ExternalDoorSensorActivity
import io.obdavia.fob.FobViewModel
import io.obdavia.fob.ManageFobActivity
import io.obdavia.guarantee_plus.ui.GuaranteePlusActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.main.MainActivity
import io.obdavia.matter.ui.activity.MatterConfigurationActivity
import io.obdavia.matter.viewmodel.MatterConfigurationActivityViewModel
import io.obdavia.newsletter.RegisterNewsletterActivity
import io.obdavia.setup.ChecklistSmartLockActivity
import io.obdavia.shs.ui.activity.SmartHostingSubscriptionActivity
import io.obdavia.shs.viewmodel.SmartHostingSubscriptionActivityViewModel
import io.obdavia.smartlock.wifi.ui.activity.SmartlockWifiConfigurationActivity
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity
import io.obdavia.web.NukiWebActivity
import javax.inject.Inject
import io.obdavia.device_setup_checklist.data.SmartLockMode

/**
 * Besides handling back presses, it observes the host activity's lifecycle: it is added in
 * onAttach and removed in its first onCreate(owner) call, so the toolbar title is set once per
 * attach.
 */
class SetupChecklistFragment : SetupBaseFragment(), BackPressHandler, DefaultLifecycleObserver {
    /**
     * Navigation arguments for this screen. Only nukiId, smartLockMode and isGemini are read, all
     * in onViewCreated.
     */
    private val viewModel: SetupChecklistArgs by navArgs()

    @Inject
    lateinit var analyticsLogger: AnalyticsLogger

    /**
     * Stays -1 until onViewCreated copies it from the arguments. The require there rejects any
     * value below 1, so code running before onViewCreated sees -1.
     */
    private var nukiId: Int = -1

    /**
     * Loaded in onViewCreated and reloaded on each CHECKLIST_UPDATED broadcast. Reading it before
     * onViewCreated throws UninitializedPropertyAccessException, which matters for onPause and
     * launchChecklistAction.
     */
    private lateinit var authorization: Authorization

    /**
     * Comes from the activity intent's EXTRA_ORIGIN, or WELCOME when that extra is missing. It
     * decides analytics tracking, item seeding, back-press handling and whether leaving runs the
     * device sync.
     */
    private lateinit var origin: ChecklistSmartLockActivity.Origin

    private lateinit var binding: FragmentSetupChecklistBinding

    /**
     * Copied from the arguments. It swaps the description texts (when the feature flag is also
     * on), makes finishOrContinue skip the sync, and picks the private screen-view event.
     */
    private var geminiEnabled: Boolean = false

    /**
     * Set to true by applyChecklistItems once no open items remain. No method here sets it back to
     * false. It enables back-press dismissal outside WELCOME, stops the incomplete warning in
     * onPause and hides the complete-later link.
     */
    private var checklistComplete = false

    private val logger: Logger = TaggedLogger.getLogger(SetupChecklistFragment::class.java, "ui")

    /**
     * Created by startSetupSync and dismissed in navigateToMain. It stays null on paths that never
     * start a sync.
     */
    private var progressDialog: ProgressDialog? = null

    private var isBusiness: Boolean = false

    /**
     * Filled in onViewCreated from the intent's "security_pin" extra or the stored PIN. It is
     * passed to every launched screen that takes a PIN and to both device configuration calls.
     */
    private var securityPin = 0

    /**
     * True unless the host activity is in a manage origin. The cast means this throws
     * ClassCastException if the fragment is hosted by any activity other than
     * ChecklistSmartLockActivity.
     */
    private fun isSmartLockSetup() = !(requireActivity() as ChecklistSmartLockActivity).isManageOrigin()

    /**
     * Registered as a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires. Only RESULT_OK results update the START_DEMO item; a cancelled
     * demo leaves it as it was.
     */
    private val activityResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing result intent or missing extra gives false. Example: a result of OK with
            // was_skipped=true calls updateItem with completed=true.
            val demoWasSkipped = result.data?.getBooleanExtra("was_skipped", false) ?: false
            ChecklistManager.updateItem(
                nukiId = nukiId,
                type = ChecklistItem.Type.START_DEMO,
                completed = demoWasSkipped
            )
        }
    }

    /**
     * One listener is shared by both adapters. Tapping a done item (isOpen false) only shows the
     * info dialog, and only open items start an action.
     */
    private val checklistListener = object : ChecklistItemListener {
        override fun onItemClicked(checklistItem: ChecklistItem) {
            if (!checklistItem.isOpen) {
                showSkipDialog()
            } else {
                launchChecklistAction(checklistItem.type)
            }
        }
    }

    /**
     * An informational dialog with a single dismiss button. It changes no checklist state.
     */
    fun showSkipDialog() {
        DialogBuilder(requireContext())
            .setTitle(getString(R.string.checklist_item_done_title))
            .setMessage(getString(R.string.checklist_item_done_message))
            .setPositiveButton(getString(R.string.checklist_item_done_ok)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * Returns true, consuming the back press, only when the checklist is complete and the origin
     * is not WELCOME. In that case onChecklistDismissed reaches finishOrContinue, which finishes
     * the activity. Any other case returns false so the host applies its default back handling.
     */
    override fun onBackPressed(): Boolean {
        if (checklistComplete && origin != ChecklistSmartLockActivity.Origin.WELCOME) {
            onChecklistDismissed()
            return true
        }
        return false
    }

    /**
     * Wraps the authorization in Authorization2 once for the capability checks below, and records
     * the tap for analytics before starting anything. Types not listed fall through to Unit and
     * open nothing.
     */
    fun launchChecklistAction(type: ChecklistItem.Type) {
        val device = Authorization2.of(authorization)
        trackChecklistAction(type)
        when (type) {
            ChecklistItem.Type.MANAGE_BRIDGE -> {
                BridgeSetupActivity.newIntentWithNukiId(
                    context = requireContext(),
                    origin = 6,
                    nukiId = nukiId,
                    transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT
                ).let(::startActivity)
            }
            ChecklistItem.Type.ENABLE_REMOTE_ACCESS -> {
                SmartlockWifiConfigurationActivity.startFromContext(
                    context = requireActivity(),
                    keyturnerId = nukiId,
                    securityType = 0,
                    transitionAnimation = null
                )
            }
            ChecklistItem.Type.INVITE_USER -> {
                DeviceAuthorizationsActivity.start(
                    context = requireContext(),
                    nukiId = nukiId,
                    securityPin = securityPin
                )
            }
            // Door sensor items work only for ModernAuthorization. Built-in sensor support is
            // checked before extended features, and when neither applies the tap does nothing.
            ChecklistItem.Type.BACKUP_CONNECT_DOOR_SENSOR,
            ChecklistItem.Type.ACTIVATE_DOOR_SENSOR -> {
                when (device) {
                    is Authorization2.ModernAuthorization -> {
                        when {
                            authorization.supportsDoorSensor() -> ManageDoorSensorActivity.createOriginTransitionIntent(
                                requireContext(),
                                nukiId,
                                securityPin,
                                ManageDoorSensorActivity.Origin.CHECKLIST,
                                null
                            ).let(::startActivity)
                            device.supportsExtendedFeatures -> {
                                ExternalDoorSensorActivity.createHelpIntent(
                                    requireContext(),
                                    true,
                                    nukiId,
                                    securityPin
                                ).let(::startActivity)
                            }
                        }
                    }
                    else -> Unit
                }
            }
            // Started through activityResultLauncher, not startActivity, so the demo's result
            // comes back and can update the START_DEMO item.
            ChecklistItem.Type.START_DEMO -> {
                activityResultLauncher.launch(DemoActivity.createIntent(requireContext(), true))
            }
            ChecklistItem.Type.JOIN_NUKI_CLUB -> {
                NukiClubActivity.createIntent(
                    requireContext(),
                    6,
                    null
                ).let(::startActivity)
            }
            ChecklistItem.Type.BACKUP_ACTIVATE_NUKI_WEB, ChecklistItem.Type.ACTIVATE_NUKI_WEB -> {
                NukiWebActivity.createIntent(
                    requireContext(),
                    nukiId,
                    securityPin,
                    1
                ).let(::startActivity)
            }
            // Both keypad types open the same screen. isBackupType is true only for
            // BACKUP_CONNECT_KEYPAD.
            ChecklistItem.Type.BACKUP_CONNECT_KEYPAD,
            ChecklistItem.Type.ADD_KEYPAD -> {
                ManageKeypadActivity.start(
                    context = requireContext(),
                    nukiId = nukiId,
                    isBackupType = type == ChecklistItem.Type.BACKUP_CONNECT_KEYPAD
                )
            }
            ChecklistItem.Type.REGISTER_NEWSLETTER -> {
                RegisterNewsletterActivity.createIntent(
                    requireContext(),
                    3,
                    nukiId
                ).let(::startActivity)
            }
            ChecklistItem.Type.BACKUP_REINVITE_USERS -> {
                ReInviteUserActivity.createIntent(
                    context = requireContext(),
                    nukiId = nukiId,
                    securityPin = securityPin
                ).let(::startActivity)
            }
            ChecklistItem.Type.GUARANTEE_PLUS -> {
                GuaranteePlusActivity.start(
                    context = requireContext(),
                    nukiId = nukiId,
                    securityPin = securityPin,
                    guaranteeId = null,
                    aliasType = 1
                )
            }
            ChecklistItem.Type.SMART_HOSTING_SUBSCRIPTION -> {
                SmartHostingSubscriptionActivity.start(
                    context = requireContext(),
                    nukiId = nukiId,
                    callAction = SmartHostingSubscriptionActivity.CallAction.CHECKLIST,
                    origin = SmartHostingSubscriptionActivityViewModel.Source.BUSINESS_CHECKLIST
                )
            }
            ChecklistItem.Type.ACTIVATE_MATTER, ChecklistItem.Type.BACKUP_ACTIVATE_MATTER -> {
                MatterConfigurationActivity
                    .createIntentWithPin(
                        context = requireContext(),
                        nukiId = nukiId,
                        securityPin = securityPin,
                        transitionAnimation = TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT,
                        callAction = MatterConfigurationActivityViewModel.FlowOrigin.CHECKLIST
                    ).let(::startActivity)
            }
            ChecklistItem.Type.BACKUP_CONNECT_FOB -> {
                ManageFobActivity.createFobIntent(
                    requireContext(),
                    nukiId,
                    FobViewModel.SetupStep.CHECKLIST
                ).let(::startActivity)
            }
            else -> Unit
        }
    }

    /**
     * Returns true only for states 2, 3 and 4. For example, 0 or 5 gives false.
     */
    fun isDoorSensorActive(doorSensorState: Int) =
        doorSensorState == 2 || doorSensorState == 3 || doorSensorState == 4

    /**
     * Each call splits the list by isOpen, keeping its order, and builds two new adapters. The
     * counts come from the adapters. Example: 5 items with 2 open sets the open text from (2, 5)
     * and the done text from (3, 5). An empty list counts as zero open and shows the complete
     * state.
     */
    fun applyChecklistItems(checklistItems: List<ChecklistItem>) {
        // open items
        val openItems = checklistItems.filter { it.isOpen }
        val openAdapter = ChecklistAdapter(
            items = openItems,
            listener = checklistListener
        )

        // done items
        val doneItems = checklistItems.filter { !it.isOpen }
        val doneAdapter = ChecklistAdapter(
            items = doneItems,
            listener = checklistListener
        )

        val numOpenItems = openAdapter.countItems()
        val numDoneItems = doneAdapter.countItems()
        val numTotalItems = numDoneItems + numOpenItems

        // apply adapters
        binding.checklistOpen.adapter = openAdapter
        binding.checklistDone.adapter = doneAdapter

        // The complete state is entered here, before the counters are written below. Nothing in
        // this method shows the open list again, so once complete that view stays hidden even if a
        // later update brings back open items.
        if (numOpenItems == 0) {
            showCompleteState()
            checklistComplete = true
        }

        // set texts and visibilities
        binding.textViewOpenCount.text = getString(R.string.checklist_open_count, numOpenItems, numTotalItems)
        binding.textViewDoneCount.text = getString(R.string.checklist_done_count, numDoneItems, numTotalItems)
        // The "none done" placeholder and the done list are always shown one at a time: the
        // placeholder when the done count is 0, the list otherwise.
        binding.layoutNoneDone.visibility = if (numDoneItems > 0) View.GONE else View.VISIBLE
        binding.checklistDone.visibility = if (numDoneItems == 0) View.GONE else View.VISIBLE
    }

    /**
     * Fades cardInfo's alpha over 300 ms and changes its visibility only when the animation ends.
     * Each call sets a new listener, so the most recent animation decides the final visibility.
     */
    fun animateChecklistVisibility(visibility: Int) {
        binding.cardInfo
            .animate()
            .alpha(if (visibility == View.GONE) 0f else 1f)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    binding.cardInfo.visibility = if (visibility == View.GONE) View.GONE else View.VISIBLE
                }
            })
    }

    /**
     * Confirming runs onSkipConfirmed, which logs the skip, records a warning and leaves the
     * screen. Cancelling only closes the dialog.
     */
    fun showLeaveDialog(origin: ChecklistSmartLockActivity.Origin) {
        DialogBuilder(requireContext())
            .setTitle(getString(R.string.checklist_leave_title))
            .setMessage(getString(R.string.checklist_leave_message))
            .setPositiveButton(getString(R.string.checklist_leave_confirm)) { _, _ ->
                onSkipConfirmed()
            }
            .setNegativeButton(getString(R.string.checklist_leave_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Chooses the direction from cardInfo's current visibility. That visibility only changes when
     * a fade ends, so a card that is fading out still counts as visible.
     */
    fun toggleChecklist() {
        if (binding.cardInfo.visibility == View.GONE) {
            animateChecklistVisibility(View.VISIBLE)
        } else {
            animateChecklistVisibility(View.GONE)
        }
    }

    /**
     * Tracks the tap only for the WELCOME origin, using the item type's itemId.
     */
    fun trackChecklistAction(type: ChecklistItem.Type) {
        if (origin != ChecklistSmartLockActivity.Origin.WELCOME) return
        SelectContentLogger(analyticsLogger)
            .log(SelectContentLogger.ContentEventData.WelcomeFlowChecklistItem(type.itemId))
    }

    /**
     * Same WELCOME-only rule as trackChecklistAction. It is reached only from onSkipConfirmed.
     */
    fun trackChecklistDismissed() {
        if (origin != ChecklistSmartLockActivity.Origin.WELCOME) return
        SelectContentLogger(analyticsLogger)
            .log(SelectContentLogger.ContentEventData.WelcomeFlowChecklistSkip)
    }

    /**
     * Sets three fields on the in-memory Authorization and sends it to the device with
     * securityPin. All three callbacks end in navigateToMain, but only onSuccess writes the device
     * to AuthorizationStore. After a failure or wrong PIN, the store keeps its earlier values.
     */
    fun applySmartLockConfig(
        serviceEndpoint: CommunicationServiceEndpoint,
        device: Authorization
    ) {
        // this part is only reached in default business setup path
        // hence, we are safe to configure all business settings
        device.setHomekitState(1)
        device.setPairingEnabled(false)
        device.setButtonEnabled(false)
        AdvancedConfigUpdater(serviceEndpoint)
            .setConfig(
                device,
                securityPin,
                object : AdvancedConfigUpdater.Callback<Void> {
                    override fun onFailure(detailedError: Int, internalErrorCode: Int) {
                        if (logger.isDebugEnabled()) logger.debug("setConfig: onFailure")
                        navigateToMain()
                    }

                    override fun onWrongPin(detailedError: Int, internalErrorCode: Int) {
                        if (logger.isDebugEnabled()) logger.debug("setConfig: onWrongPin")
                        navigateToMain()
                    }

                    override fun onSuccess(result: Void?) {
                        if (logger.isDebugEnabled()) logger.debug("setConfig: onConfigUpdated")
                        AuthorizationStore.save(device)
                        navigateToMain()
                    }
                }
            )
    }

    /**
     * This expression function returns whatever setHomekitStatus returns. onError and
     * onDoorSensorConfig continue to onAuthorizationReady. onSuccess goes straight to the main
     * screen, so on that path neither the store save nor the business configuration runs.
     */
    fun updateHomekitStatus(
        serviceEndpoint: CommunicationServiceEndpoint,
        device: Authorization,
        pin: Int
    ) = AdminConfigHandler(serviceEndpoint)
        .setHomekitStatus(
            device,
            pin,
            object : AdminConfigHandler.DoorSensorCallback {
                override fun onError(detailedError: Int, internalErrorCode: Int) {
                    if (logger.isDebugEnabled()) logger.debug("updateHomekitStatus: onFailure")
                    onAuthorizationReady(serviceEndpoint, device)
                }

                override fun onSuccess() {
                    if (logger.isDebugEnabled()) logger.debug("updateHomekitStatus: onWrongPin")
                    navigateToMain()
                }

                override fun onDoorSensorConfig() {
                    if (logger.isDebugEnabled()) logger.debug("updateHomekitStatus: updated")
                    onAuthorizationReady(serviceEndpoint, device)
                }
            }
        )


    /**
     * For a business user in the WELCOME flow, the device is saved only after applySmartLockConfig
     * succeeds. Every other case saves right away and opens the main screen.
     */
    fun onAuthorizationReady(
        serviceEndpoint: CommunicationServiceEndpoint,
        auth: Authorization
    ) {
        // if it's a business user with welcome flow, we still have to do additional configuration
        if (origin == ChecklistSmartLockActivity.Origin.WELCOME && isBusiness) {
            applySmartLockConfig(serviceEndpoint, auth)
        } else {
            AuthorizationStore.save(auth)
            navigateToMain()
        }
    }

    /**
     * Called by the activity's lifecycle. Removing the observer first makes it run only once. When
     * it was added to an already-created activity, the lifecycle calls it right away, so the title
     * is set either way.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        owner.lifecycle.removeObserver(this)
        (requireActivity() as ChecklistSmartLockActivity).setToolbarTitle(getString(R.string.checklist_title))
    }

    /**
     * Registering the observer on the activity lets onCreate(owner) set the toolbar title through
     * ChecklistSmartLockActivity once the activity itself has been created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.lifecycle?.addObserver(this)
    }

    /**
     * The options menu is turned on only outside smart lock setup, matching the check in
     * onCreateOptionsMenu. The receiver is registered here and unregistered in onDestroy, so it
     * covers the whole fragment lifetime, not just the view's.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super<SetupBaseFragment>.onCreate(savedInstanceState)
        if (!isSmartLockSetup()) {
            setHasOptionsMenu(true)
        }

        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                updateReceiver,
                IntentFilter("io.obdavia.CHECKLIST_UPDATED")
            )
    }

    /**
     * The menu is inflated only outside smart lock setup. In setup mode the fragment adds no menu
     * items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (!isSmartLockSetup()) {
            inflater.inflate(R.menu.menu_checklist, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSetupChecklistBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Pairs with the registration in onCreate. The fragment is still attached here, so
     * requireContext succeeds.
     */
    override fun onDestroy() {
        super<SetupBaseFragment>.onDestroy()
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(updateReceiver)
    }

    /**
     * Adds an incomplete-checklist warning on each pause while the checklist is open and the
     * origin is WELCOME. Backgrounding the app several times records several warnings.
     */
    override fun onPause() {
        super<SetupBaseFragment>.onPause()
        if (!checklistComplete) {
            when (origin) {
                ChecklistSmartLockActivity.Origin.WELCOME -> {
                    Analytics.addWarning(
                        Warning.create("checklist_incomplete", authorization)
                    )
                }
                else -> Unit
            }
        }
    }

    /**
     * Logs a screen view on every resume, not only the first time the screen is shown.
     */
    override fun onResume() {
        super<SetupBaseFragment>.onResume()
        logChecklistShown()
    }

    /**
     * Only the WELCOME origin logs. If the device is no longer in the store, it returns without
     * logging. The gemini check comes first, so a gemini business setup logs the private event.
     */
    private fun logChecklistShown() {
        if (origin != ChecklistSmartLockActivity.Origin.WELCOME) return
        val device = AuthorizationStore.getById(nukiId) ?: return
        when {
            geminiEnabled -> ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                ScreenViewTracker.ScreenViewEventData.WelcomeFlowPrivateChecklist(
                    device.deviceType,
                    device.isPinStored,
                    device.rotationIndex,
                    device.typeByte
                )
            )
            isBusiness -> ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                ScreenViewTracker.ScreenViewEventData.WelcomeFlowBusinessChecklist(
                    device.deviceType,
                    device.isPinStored,
                    device.rotationIndex,
                    device.typeByte
                )
            )
            else -> ScreenViewTracker(analyticsLogger).logScreenViewEvent(
                ScreenViewTracker.ScreenViewEventData.WelcomeFlowPrivateChecklist(
                    device.deviceType,
                    device.isPinStored,
                    device.rotationIndex,
                    device.typeByte
                )
            )
        }
    }

    /**
     * The order matters: the id must be validated before the authorization is loaded, and origin
     * and PIN must be set before seeding. Seeding happens before getChecklist so the first render
     * already contains the added items.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nukiId = viewModel.nukiId

        // Throws IllegalArgumentException for zero or negative ids, including the default -1,
        // before any store lookup.
        require(nukiId >= 1) { "nukiId not valid: $nukiId" }
        isBusiness = viewModel.smartLockMode == SmartLockMode.BUSINESS

        authorization = AuthorizationStore.getById(nukiId)

        // Because of the safe cast, missing extras, a missing key or a value of another type all
        // give WELCOME.
        origin = requireActivity().intent
            .extras
            ?.get("EXTRA_ORIGIN") as? ChecklistSmartLockActivity.Origin
            ?: ChecklistSmartLockActivity.Origin.WELCOME

        geminiEnabled = viewModel.isGemini

        // The gemini texts are used only when both the argument and the feature flag are on.
        // Otherwise the layout's texts stay as they are.
        if (geminiEnabled) {
            if (FeatureFlags.isGeminiVisible()) {
                binding.textViewDescription.text = getString(R.string.gemini_checklist_description)
                binding.linkCompleteLater.text = getString(R.string.gemini_checklist_later)
            }
        }

        // An intent without a "security_pin" extra falls back to the stored PIN.
        securityPin = requireActivity().intent.extras
            ?.takeIf { it.containsKey("security_pin") }
            ?.getInt("security_pin") ?: authorization.securityPin

        // The two branches below act only for the WELCOME origin. With other origins the stored
        // items are rendered as they are.
        val completed = ChecklistManager
            .isCompleted(nukiId = nukiId)

        if (completed) {
            if (origin == ChecklistSmartLockActivity.Origin.WELCOME) {
                // Called before any addItem for this id in this branch.
                ChecklistItem.prepare(nukiId)

                // add the items that apply to this device
                val device = Authorization2.of(authorization)

                when {
                    // The door sensor item needs an active state as defined by isDoorSensorActive,
                    // a ModernAuthorization, and either built-in sensor support or extended
                    // features.
                    isDoorSensorActive(authorization.doorSensorState) && device is Authorization2.ModernAuthorization -> {
                        if (authorization.supportsDoorSensor() || device.supportsExtendedFeatures) {
                            ChecklistManager
                                .addItem(nukiId = nukiId, type = ChecklistItem.Type.ACTIVATE_DOOR_SENSOR)
                        }
                    }
                    else -> Unit
                }
                // The keypad item is added only for business mode, and only when BridgeAuthKinds
                // supports the device type.
                if (BridgeAuthKinds.kinds.isSupported(authorization.deviceType) && isBusiness) {
                    ChecklistManager.addItem(nukiId = nukiId, type = ChecklistItem.Type.ADD_KEYPAD)
                }
                // The safe cast gives null for anything that is not a TimedAuthorization, and null
                // == true is false. Bridge and remote access items are always added together.
                if ((device as? Authorization2.TimedAuthorization)?.supportsBridgeAccess == true) {
                    ChecklistManager.addItem(nukiId = nukiId, type = ChecklistItem.Type.MANAGE_BRIDGE)
                    ChecklistManager.addItem(nukiId, ChecklistItem.Type.ENABLE_REMOTE_ACCESS)
                }

                // These two items depend only on feature flags, not on the device.
                if (FeatureFlags.isNukiClubEnabled()) {
                    ChecklistManager.addItem(nukiId = nukiId, type = ChecklistItem.Type.JOIN_NUKI_CLUB)
                }
                if (FeatureFlags.isNewsletterEnabled()) {
                    ChecklistManager.addItem(nukiId = nukiId, type = ChecklistItem.Type.REGISTER_NEWSLETTER)
                }
            }
        } else {
            // Only the WELCOME origin rewrites here. Each done item's skipped value is written
            // back as its update flag, and open items are left unchanged.
            if (origin == ChecklistSmartLockActivity.Origin.WELCOME) {
                // write the state of all done items again
                ChecklistManager.getItems(nukiId)
                    .filter { !it.isOpen }
                    .forEach { checklistItem ->
                        ChecklistManager.updateItem(nukiId, checklistItem.type, checklistItem.skipped)
                    }
            }
        }

        // The info string is parsed as HTML, so its markup is shown as styled text rather than
        // literal tags.
        binding.textViewInfo.text = Html.fromHtml(
            getString(R.string.checklist_info),
            63
        )

        // apply content
        ChecklistManager.getChecklist(authorization)
            .let(::applyChecklistItems)

        // manually dismiss info card
        binding.buttonCloseInfo.setOnClickListener {
            // The close button only hides the card. toggleChecklist can show it again.
            animateChecklistVisibility(View.GONE)
        }

        // applyChecklistItems has already run at this point, so checklistComplete reflects the
        // first render. The link stays hidden during smart lock setup or when no items are open.
        binding.linkCompleteLater.visibility = if (isSmartLockSetup() || checklistComplete) View.GONE else View.VISIBLE
        binding.linkCompleteLater.setOnClickListener {
            showLeaveDialog(origin)
        }
    }

    /**
     * Also hides the complete-later link, so that link stays hidden even if the view was built
     * before completion. The finish button leaves through onChecklistDismissed.
     */
    fun showCompleteState() {
        binding.textViewTitle.text = getString(R.string.checklist_complete_title)
        binding.textViewDescription.text = getString(R.string.checklist_complete_description)

        binding.linkCompleteLater.visibility = View.GONE
        binding.textViewOpenCount.visibility = View.GONE
        binding.checklistOpen.visibility = View.GONE

        binding.checklistCompleteButton.visibility = View.VISIBLE
        binding.checklistCompleteButton.setOnClickListener {
            onChecklistDismissed()
        }
    }

    /**
     * Shared by the back press and the finish button. It tracks the event with the device id, then
     * takes the same exit path as a skip.
     */
    fun onChecklistDismissed() {
        Analytics.track("checklist_incomplete", nukiId)
        finishOrContinue()
    }

    /**
     * Unlike onChecklistDismissed, this always adds a warning, for every origin. The skip
     * analytics event itself is logged only for WELCOME.
     */
    fun onSkipConfirmed() {
        trackChecklistDismissed()
        Analytics.addWarning(
            Warning.create("checklist_incomplete", authorization)
        )
        finishOrContinue()
    }

    /**
     * Shows a non-cancelable, indeterminate progress dialog that stays up until navigateToMain.
     * The !! throws NullPointerException if the device is no longer in the store.
     */
    fun startSetupSync() {
        progressDialog = ProgressDialog.show(activity, null, getString(R.string.setup_in_progress), true, false)
        val device = AuthorizationStore.getById(nukiId)!!
        val type = Authorization2.of(device)
        val serviceEndpoint = (requireActivity().application as App).communicationEndpoint

        // apply returns its non-null receiver, so run executes only when takeIf returned null.
        // Example: a ModernAuthorization with homekitState 0 skips the homekit update and goes
        // straight to onAuthorizationReady.
        type
            .takeIf {
                it is Authorization2.ModernAuthorization
                        && device.homekitState != 0
            }
            ?.apply {
                // The state is set on the in-memory device before it is sent, and
                // updateHomekitStatus's callbacks carry on with that same object.
                device.setHomekitState(1)

                updateHomekitStatus(serviceEndpoint, device, securityPin)
            } ?: run {
            onAuthorizationReady(serviceEndpoint, device)
        }
    }

    /**
     * Uses the same sync as the private flow. The business-only configuration happens later, in
     * onAuthorizationReady.
     */
    fun startSetupSyncBusiness() {
        // business setup uses the same sync as startSetupSync()
        startSetupSync()
    }

    /**
     * Only a WELCOME flow without gemini runs the device sync. Example: a gemini WELCOME flow, or
     * any MANAGE origin, just finishes the activity with no sync.
     */
    fun finishOrContinue() {
        if (origin == ChecklistSmartLockActivity.Origin.WELCOME && !geminiEnabled) {
            // continue smart lock setup
            if (!isBusiness) {
                startSetupSync()
            } else {
                startSetupSyncBusiness()
            }
        } else {
            requireActivity().finish()
        }
    }

    /**
     * The progress dialog is dismissed first because its window belongs to the activity being
     * finished. finishAffinity then closes every activity of this task before the main screen is
     * started.
     */
    fun navigateToMain() {
        progressDialog?.dismiss()
        // finish all activities of this task and start over at the main screen
        requireActivity()
            .finishAffinity()
        startActivity(MainActivity.createIntent(requireContext()))
    }

    /**
     * Created when the fragment is constructed, so it already exists when onCreate registers it.
     * The action check makes any other action a no-op. Each update reloads the authorization and
     * rebuilds both adapters from scratch.
     */
    val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "io.obdavia.CHECKLIST_UPDATED" -> {
                    authorization = AuthorizationStore.getById(nukiId)
                    ChecklistManager.getChecklist(authorization)
                        .let(::applyChecklistItems)
                }
                else -> Unit
            }
        }
    }
}
