/*
 * Hosts the nav_keypad_code navigation graph for one device, covering authorization lists, entry
 * details, keypad codes and invites. Companion starters build intents that carry "nukiId",
 * "securityPin", a "call_action" string and, optionally, "auth_type", "user_id" and
 * "device_auth_entry". onCreate copies these extras into the view model and asks it for the start
 * destination through flowTitleRes. Fragments reach the activity through the callback interfaces
 * it implements, and view-model navigation events arrive through forwardEvent. In both cases the
 * authorization and PIN are stored in the view model before navigating on the controller of
 * R.id.nav_host. Binding and graph exist only after onCreate, so every callback depends on
 * onCreate having run.
 */
package io.obdavia.ui.activity.general

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import io.obdavia.App
import io.obdavia.Authorization
import io.obdavia.CommunicationServiceHost
import io.obdavia.Event2
import io.obdavia.HiltComponentActivityBase
import io.obdavia.LinearLayoutBinding
import androidx.navigation.Navigation
import io.obdavia.R
import io.obdavia.TextChangeListener
import io.obdavia.BaseActivity
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.core.communication.result.AuthEntry
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.core.communication.result.ServerAuthEntry
import io.obdavia.fob.FobDeviceAuthorizationsActivity
import io.obdavia.ui.fragment.AskSecurityPinDialogFragment
import io.obdavia.ui.fragment.AuthEntryDetailFragment
import io.obdavia.ui.fragment.BaseSettingsFragment
import io.obdavia.ui.fragment.BaseInviteFragment
import io.obdavia.ui.fragment.DeviceAuthListFragment
import io.obdavia.ui.fragment.InviteUsersDeviceListFragment
import io.obdavia.ui.fragment.KeypadAuthEntryFragment
import io.obdavia.ui.fragment.KeypadCodesFragment
import io.obdavia.ui.fragment.PinRequestFragment
import io.obdavia.ui.fragment.box.BoxManageUsersBasicDataFragment
import io.obdavia.ui.fragment.box.BoxManageUsersListFragment
import io.obdavia.ui.fragment.general.Keypad2SettingsFragment
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel.NavigationDestination

/**
 * Implements every fragment callback itself, so fragments in the nav host reach it through their
 * host activity. It also implements TextChangeListener and CommunicationServiceHost for title
 * updates and device access.
 */
open class DeviceAuthorizationsActivity : HiltComponentActivityBase(),
    DeviceAuthListFragment.AuthListCallback,
    PinRequestFragment.SecurityPinRequester,
    InviteUsersDeviceListFragment.InviteUserCallback,
    KeypadCodesFragment.ManageKeypadCodesCallback, AuthEntryDetailFragment.ActionListener,
    Keypad2SettingsFragment.ActionListener, KeypadAuthEntryFragment.Callback,
    BoxManageUsersListFragment.ManageUsersListCallback, TextChangeListener, BaseSettingsFragment.SettingsCallback,
    CommunicationServiceHost {
    companion object {


        /**
         * A companion-level entry point to the private handleViewModelEvent. The observer
         * registered in onCreate calls it for each navigation event.
         */
        fun forwardEvent(activity: DeviceAuthorizationsActivity, event: Event2<DeviceAuthorizationsActivityViewModel.NavigationAction>) {
            activity.handleViewModelEvent(event)
        }

        /**
         * Opens the fob details in [FobDeviceAuthorizationsActivity].
         */
        fun startFobDetails(context: Context, nukiId: Int, securityPin: Int) {
            // Unlike the other starters, this opens FobDeviceAuthorizationsActivity instead of
            // this class, with auth_type 2 and call_action "fob_details".
            val intent = Intent(context, FobDeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("auth_type", 2)
            intent.putExtra("call_action", "fob_details")
            context.startActivity(intent)
        }

        /**
         * The entry is passed as a parcelable under "device_auth_entry", which onCreate reads back
         * into viewModel.deviceAuthEntry.
         */
        fun startKeypadSettings(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            deviceAuthEntry: DeviceAuthEntry
        ) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("auth_type", 3)
            intent.putExtra("call_action", "keypad_settings")
            intent.putExtra("device_auth_entry", deviceAuthEntry)
            context.startActivity(intent)
        }


        /**
         * Same extras as startKeypadSettings, but with auth_type 5 and "keypad2_settings".
         * onCreate stores that 5 in viewModel.authEntryIndex, where openPinSetup checks it.
         */
        fun startKeypad2Settings(
            context: Context,
            nukiId: Int,
            securityPin: Int,
            deviceAuthEntry: DeviceAuthEntry
        ) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("auth_type", 5)
            intent.putExtra("call_action", "keypad2_settings")
            intent.putExtra("device_auth_entry", deviceAuthEntry)
            context.startActivity(intent)
        }
        /**
         * securityPin defaults to -1, the same value onCreate falls back to when the extra is
         * missing, so the view model cannot tell the two cases apart.
         */
        fun startKeypadDetails(context: Context, nukiId: Int, type: Int, securityPin: Int = -1) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("auth_type", type)
            intent.putExtra("call_action", "keypad_details")
            context.startActivity(intent)
        }
        /**
         * No "auth_type" extra is put here, so onCreate reads -1 into viewModel.authEntryIndex.
         */
        fun startInviteFromChecklist(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("call_action", "invite_new_user_from_checklist")
            context.startActivity(intent)
        }

        /**
         * Delegates unchanged, so both names produce the same "invite_new_user_from_welcome_flow"
         * intent.
         */
        fun startFromWelcome(context: Context, nukiId: Int, securityPin: Int) {
            startInviteFromWelcomeFlow(context, nukiId, securityPin)
        }

        fun startInviteFromWelcomeFlow(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("call_action", "invite_new_user_from_welcome_flow")
            context.startActivity(intent)
        }

        /**
         * Opens the device's authorizations.
         */
        fun start(context: Context, nukiId: Int, securityPin: Int) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            // onCreate also falls back to "default" when "call_action" is absent, so this extra
            // and a missing one behave the same.
            intent.putExtra("call_action", "default")
            context.startActivity(intent)
        }

        /**
         * Opens the device's authorizations for a result under the given request code.
         */
        fun startForResult(activity: Activity, nukiId: Int, securityPin: Int, requestCode: Int) {
            // Same extras as start, but launched with startActivityForResult so the caller
            // receives this activity's result under requestCode.
            val intent = Intent(activity, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("call_action", "default")
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Carries an auth_type but keeps call_action "default", whereas createInviteIntent uses
         * "invite_new_user".
         */
        fun startInvite(context: Context, nukiId: Int, securityPin: Int, authType: Int) {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("auth_type", authType)
            intent.putExtra("call_action", "default")
            context.startActivity(intent)
        }

        /**
         * Returns the intent without starting it. "user_id" and "device_auth_entry" are put only
         * when non-null; otherwise onCreate reads -1 for the user and leaves
         * viewModel.deviceAuthEntry unchanged.
         */
        fun createReinviteNewUserIntent(
            context: Context,
            nukiId: Int,
            userId: Int?,
            securityPin: Int,
            authEntry: AuthEntry?
        ): Intent {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            if (userId != null) {
                intent.putExtra("user_id", userId)
            }
            if (authEntry != null) {
                // Stored as an AuthEntry but read back in onCreate as a DeviceAuthEntry.
                intent.putExtra(
                    "device_auth_entry",
                    authEntry
                )
            }
            intent.putExtra("securityPin", securityPin)
            intent.putExtra(
                "call_action",
                "re_invite_new_user_from_dta_migration"
            )
            return intent
        }

        /**
         * The only starter that puts "transition_animation", even when it is null. The onCreate of
         * this class does not read that extra.
         */
        fun createInviteIntent(
            context: Context,
            nukiId: Int, securityPin: Int,
            transitionAnimation: BaseActivity.TransitionAnimation?, authType: Int
        ): Intent {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            intent.putExtra("securityPin", securityPin)
            intent.putExtra("call_action", "invite_new_user")
            intent.putExtra("auth_type", authType)
            intent.putExtra("transition_animation", transitionAnimation)

            return intent
        }

        /**
         * Puts no "user_id", so onCreate sets viewModel.reInviteUserId to -1 for this flow.
         */
        fun createEditUserIntent(
            context: Context, nukiId: Int, securityPin: Int,
            authEntry: AuthEntry?
        ): Intent {
            val intent = Intent(context, DeviceAuthorizationsActivity::class.java)
            intent.putExtra("nukiId", nukiId)
            if (authEntry != null) {
                intent.putExtra(
                    "device_auth_entry",
                    authEntry
                )
            }
            intent.putExtra("securityPin", securityPin)
            intent.putExtra(
                "call_action",
                "re_invite_edit_user_from_dta_migration"
            )
            return intent
        }
    }

    /**
     * Null until onCreate inflates the layout.
     */
    private var binding: LinearLayoutBinding? = null
    /**
     * Activity-scoped view model that holds the device id, PIN, lock and chosen entries shared by
     * all callbacks below.
     */
    val viewModel: DeviceAuthorizationsActivityViewModel by viewModels()

    /**
     * The !! throws if read before onCreate assigns binding. setupActionBar relies on it having
     * been set.
     */
    val navBinding: LinearLayoutBinding
        get() {
            return binding!!
        }

    /**
     * Returns the first child of the nav host's fragment manager, taken as the currently shown
     * destination. Returns null when no nav host fragment is found.
     */
    private fun findCurrentFragment(): Fragment? {
        val actualRoot = supportFragmentManager.findFragmentById(R.id.nav_host)
        if (actualRoot != null) {
            return actualRoot.childFragmentManager.fragments[0]
        }
        return null
    }

    /**
     * Maps a NavigationAction to a navigation destination id and navigates with the action's
     * bundle. When the event yields no content, destination stays -1 and nothing happens. The when
     * has no else branch, so each new NavigationDestination value needs a branch here for the
     * expression to compile.
     */
    private fun handleViewModelEvent(
        event: Event2<DeviceAuthorizationsActivityViewModel.NavigationAction>
    ) {
        val action: DeviceAuthorizationsActivityViewModel.NavigationAction? =
            event.getContentIfNotHandled()

        var destination = -1
        var bundle: Bundle? = null

        if (action != null) {
            bundle = action.bundle
            destination =
                when (action.type) {
                    NavigationDestination.EDIT_TIME_LIMITED_ACCESS -> R.id.action_edit_user
                    NavigationDestination.EDIT_FINGERPRINT -> R.id.edit_fingerprint_fragment
                    NavigationDestination.CREATE_KEYPAD_CODE_START -> R.id.create_keypad_code_start
                    NavigationDestination.CREATE_KEYPAD_CODE_DETAILS -> R.id.create_keypad_code_xx_details
                    NavigationDestination.KEYPAD_CODE_CREATED -> R.id.keypad_code_created_fragment
                    NavigationDestination.EDIT_KEYPAD_CODE -> R.id.edit_keypad_code_fragment
                    NavigationDestination.EDIT_KEYPAD_CODE_DETAILS -> R.id.edit_keypad_code_details_fragment
                    NavigationDestination.ACCESS_INFORMATION -> R.id.access_information_fragment
                    NavigationDestination.EDIT_KEYPAD_2_LOCK_SETTINGS -> R.id.edit_keypad2_lock_settings
                }
        }

        if (destination != -1) {
            // If the controller throws IllegalStateException, the activity finishes instead of
            // crashing.
            try {
                Navigation.findNavController(this, R.id.nav_host).navigate(destination, bundle)
            } catch (ex: IllegalStateException) {
                finish()
            }
        }
    }

    /**
     * Called last in onCreate, after setContentView, because the toolbar comes from navBinding.
     * The home button enabled here is handled in onOptionsItemSelected.
     */
    private fun setupActionBar() {
        setSupportActionBar(navBinding.contentBinding.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * The "securityPin" argument is stored in viewModel.userId, and accessLevel is reset to 0
     * before the destination is read. An accessTitleRes of -1 means no destination, so the method
     * returns without navigating. Otherwise the invite arguments carry false as their last flag.
     */
    override fun onUserSelected(auth: Authorization, securityPin: Int, checkDefaultPin: Boolean) {
        viewModel.deviceId = auth.id.toInt()
        viewModel.userId = securityPin
        viewModel.accessLevel = 0

        when (val destination = viewModel.accessTitleRes) {
            -1 -> return
            else -> Navigation.findNavController(this, R.id.nav_host).navigate(
                destination, BaseInviteFragment.createArguments(
                    viewModel.deviceId, viewModel.userId,
                    checkDefaultPin, viewModel.accessLevel, false
                )
            )
        }
    }

    /**
     * Does not update viewModel.deviceId, so the arguments use the id already there, such as the
     * one taken from the intent in onCreate.
     */
    override fun openAuthEntry(auth: Authorization, securityPin: Int, entry: ServerAuthEntry) {
        viewModel.lock = auth
        viewModel.userId = securityPin
        Navigation.findNavController(this, R.id.nav_host).navigate(
            R.id.boxEntryFragment,
            BoxManageUsersBasicDataFragment.createArguments(viewModel.deviceId, viewModel.userId, entry)
        )

    }

    /**
     * Updates deviceId from auth but leaves userId as it was, so the detail arguments carry the
     * previously stored PIN.
     */
    override fun openDeviceAuth(auth: Authorization, deviceEntry: DeviceAuthEntry) {
        viewModel.lock = auth
        viewModel.deviceId = auth.id.toInt()
        val bundle =
            AuthEntryDetailFragment.newArguments(auth.id.toInt(), viewModel.userId, deviceEntry)
        Navigation.findNavController(this, R.id.nav_host).navigate(R.id.boxEntryFragment, bundle)

    }

    /**
     * Stores lock and PIN but keeps the existing deviceId, then opens the same boxEntryFragment
     * destination as openDeviceAuth.
     */
    override fun onAuthEntrySelected(auth: Authorization, securityPin: Int, entry: DeviceAuthEntry, requestCode: Int) {
        viewModel.lock = auth
        viewModel.userId = securityPin
        Navigation.findNavController(this, R.id.nav_host).navigate(
            R.id.boxEntryFragment,
            AuthEntryDetailFragment.newArguments(
                viewModel.deviceId, viewModel.userId,
                entry
            )
        )
    }

    /**
     * Also keeps the entry in viewModel.keypadAuthEntry. The arguments use auth's own id and the
     * given PIN, not viewModel.deviceId. An IllegalStateException from navigation finishes the
     * activity.
     */
    override fun openKeypadEntry(target: Fragment, auth: Authorization, securityPin: Int, entry: KeypadAuthEntry, origin: Byte, requestCode: Int) {
        viewModel.lock = auth
        viewModel.userId = securityPin
        viewModel.keypadAuthEntry = entry

        try {
            Navigation.findNavController(this, R.id.nav_host).navigate(
                R.id.edit_keypad_code_details_fragment,
                KeypadAuthEntryFragment.createArguments(
                    auth.id.toInt(),
                    securityPin, origin, entry
                )
            )
        } catch (ex: IllegalStateException) {
            finish()
        }
    }

    /**
     * viewModel.accessSubtitleRes is used directly as the destination id, with no -1 check as in
     * onUserSelected. The invite arguments pass true as their last flag, where onUserSelected
     * passes false.
     */
    override fun onAddAuthorization(
        auth: Authorization,
        securityPin: Int,
        checkDefaultPin: Boolean,
        requestCode: Int
    ) {
        viewModel.lock = auth
        viewModel.userId = securityPin

        Navigation.findNavController(this, R.id.nav_host).navigate(
            viewModel.accessSubtitleRes,
            BaseInviteFragment.createArguments(
                viewModel.deviceId, viewModel.userId,
                checkDefaultPin, viewModel.accessLevel, true
            )
        )
    }

    override fun onCodeEditRequested(auth: Authorization, entry: KeypadAuthEntry, requestCode: Int) {
        viewModel.lock = auth
        viewModel.deviceId = auth.id.toInt()

        // The edit fragment reads "nukiId" and "authEntry", which are different keys from the
        // "device_auth_entry" used in the start bundle.
        val bundle = Bundle()
        bundle.putInt("nukiId", auth.id.toInt())
        bundle.putParcelable("authEntry", entry)
        Navigation.findNavController(this, R.id.nav_host).navigate(
            R.id.edit_keypad_code_fragment,
            bundle
        )
    }

    /**
     * Shows the PIN dialog with newPin false.
     */
    override fun startSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int) =
        showSecurityPin(auth, requestCode, requestIdentifier, false)

    /** The PIN dialog, asking for a new PIN when [newPin]. */
    private fun showSecurityPin(auth: Authorization, requestCode: Int, requestIdentifier: Int, newPin: Boolean) {
        // The dialog is shown in the nav host's child fragment manager, with the current fragment
        // as its target. The entered PIN therefore returns to that fragment under requestCode. The
        // !! throws if there is no nav host.
        val actualRoot = supportFragmentManager.findFragmentById(R.id.nav_host)
        val f = AskSecurityPinDialogFragment.newInstance(auth, requestIdentifier, newPin)
        f.setTargetFragment(findCurrentFragment(), requestCode)
        f.show(actualRoot!!.childFragmentManager, "askSecurityPin")
    }

    /** The settings pages (the keypad 2's) reach the device through the app's communication service. */
    override fun getCommunicationEndpoint(): CommunicationServiceEndpoint = (application as App).communicationEndpoint

    /** The settings pages (the keypad 2's) ask for the security PIN under this name: the same dialog as startSecurityPin. */
    override fun askSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) =
        startSecurityPin(nuki, requestCodeResult, requestId)

    /** As askSecurityPin, with the dialog asking for a new PIN. */
    override fun askNewSecurityPin(nuki: Authorization, requestCodeResult: Int, requestId: Int) =
        showSecurityPin(nuki, requestCodeResult, requestId, true)

    /**
     * For index 5, returns before lock and deviceId are updated, so the view model keeps its
     * earlier values.
     */
    override fun openPinSetup(auth: Authorization, requestCode: Int) {
        // auth type 5 (Keypad 2) goes to its own start destination
        if (viewModel.authEntryIndex == 5) {
            Navigation.findNavController(this, R.id.nav_host).navigate(R.id.action_fob_start)
            return
        }

        viewModel.lock = auth
        viewModel.deviceId = auth.id.toInt()

        val bundle = Bundle()
        bundle.putInt("nukiId", auth.id.toInt())
        // An explicit null entry, so the create-code flow starts with the key present but no
        // existing code.
        bundle.putParcelable("authEntry", null)
        Navigation.findNavController(this, R.id.nav_host).navigate(
            R.id.create_keypad_code_start,
            bundle
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every starter above puts "nukiId", so only an intent built elsewhere ends up here.
        if (intent == null || !intent.hasExtra("nukiId")) {
            finish()
        }
        // Registered before the graph is set up. Events go through forwardEvent to
        // handleViewModelEvent.
        viewModel.navigationActions.observe(this,
            { event -> forwardEvent(this@DeviceAuthorizationsActivity, event) })

        val bundle = intent

        // Fallbacks when an extra is absent: 0 for the device id, and -1 for user id, PIN and auth
        // type.
        val deviceId = bundle.getIntExtra("nukiId", 0)
        val scvUserId = bundle.getIntExtra("user_id", -1)
        val securityPin = bundle.getIntExtra("securityPin", -1)
        val authEntryIndex = bundle.getIntExtra("auth_type", -1)
        // API 33 and later use the typed getter. Older versions cast with as?, so an entry of
        // another AuthEntry type becomes null there.
        val deviceEntry: DeviceAuthEntry? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("device_auth_entry", DeviceAuthEntry::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Parcelable>("device_auth_entry") as? DeviceAuthEntry
            }
        val action = intent.getStringExtra("call_action") ?: "default"

        viewModel.deviceId = deviceId
        viewModel.reInviteUserId = scvUserId
        viewModel.userId = securityPin
        viewModel.source = action
        viewModel.authEntryIndex = authEntryIndex

        // Only a present entry overwrites the view model, so a missing extra does not clear an
        // earlier value.
        if (deviceEntry != null) {
            viewModel.deviceAuthEntry = deviceEntry
        }
        // Runs after every intent value has been copied in, and before flowTitleRes is read to
        // pick the start destination.
        viewModel.checkPrefilledData()

        binding = LinearLayoutBinding.inflate(layoutInflater)
        setContentView(navBinding.root)

        // The graph is inflated here instead of being fixed in the layout, so the start
        // destination can come from the view model.
        val targetGraph = R.navigation.nav_keypad_code
        val startDestination = viewModel.flowTitleRes

        val navController = Navigation.findNavController(this, R.id.nav_host)
        val graph = navController.navInflater.inflate(targetGraph)
        var navBundle: Bundle? = null

        // The start destination decides the argument bundle. A value of -1 finishes and returns
        // before the graph and action bar are set.
        when (startDestination) {
            -1 -> {
                finish()
                return
            }
            // The entry detail screen gets its own argument bundle built from the view model's
            // device id, PIN and entry.
            R.id.device_auth_entry_fragment -> navBundle = AuthEntryDetailFragment.newArguments(
                viewModel.deviceId,
                viewModel.userId, viewModel.deviceAuthEntry
            )
            else -> {
                navBundle = Bundle()
                // Every other start destination receives the same generic bundle: origin, device
                // id, PIN and the possibly null entry.
                navBundle.putByte("origin", 1)
                navBundle.putInt("nukiId", viewModel.deviceId)
                navBundle.putInt("securityPin", viewModel.userId)
                navBundle.putParcelable(
                    "device_auth_entry",
                    viewModel.deviceAuthEntry
                )
            }

        }

        // The start destination must be set before setGraph, which passes navBundle to that first
        // destination.
        graph.setStartDestination(startDestination)
        navController.setGraph(graph, navBundle)
        setupActionBar()
    }

    /**
     * A result under request 1 closes the activity on RESULT_OK. Under request 2, it closes only
     * when data is present, the result is RESULT_OK and "kp1_factory_reset" is true. For example,
     * RESULT_OK with null data leaves it open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
        if (requestCode == 2 && data != null) {
            val hasFactoryReset = data.getBooleanExtra("kp1_factory_reset", false)
            if (resultCode == Activity.RESULT_OK && hasFactoryReset) {
                finish()
            }
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button, stepping back through the nav stack
     * before leaving the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Stores lock and PIN, but the bundle takes its id from viewModel.deviceId, not from auth.
     */
    override fun onEntryChosen(auth: Authorization, securityPin: Int, entry: AuthEntry) {
        viewModel.lock = auth
        viewModel.userId = securityPin

        val bundle = Bundle()
        bundle.putInt("nukiId", viewModel.deviceId)
        bundle.putParcelable("authEntry", entry)
        Navigation.findNavController(this, R.id.nav_host).navigate(
            R.id.access_information_fragment,
            bundle
        )
    }

    /**
     * Saves the device id and PIN, though the onCreate of this class rebuilds its state from the
     * intent extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt("nukiId", viewModel.deviceId)
        outState.putInt("securityPin", viewModel.userId)

    }

    /**
     * Sets the activity title, which the toolbar shows as the support action bar.
     */
    override fun onTextChanged2(title: CharSequence) {
        this.title = title
    }
}
