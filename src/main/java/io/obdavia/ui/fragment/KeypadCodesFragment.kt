/*
 * Shared base for fragments that list keypad codes. It shows the list screen and reacts to
 * one-time events from a subclass-supplied AuthViewModel and from an activity-scoped
 * DeviceAuthorizationsActivityViewModel, turning them into spinner, dialog, list and navigation
 * changes. Entries flow from the model's keypadEntries into KeypadAuthAdapter, and
 * fetchStartOffset tracks how many entries the adapter holds so the next page can start there.
 * Fetching is gated by flags on the model (allowFetch, updateRequired), which refreshIfVisible
 * checks only when the fragment is both visible and resumed. The host context must implement
 * ManageKeypadCodesCallback, and setupObservers needs the view and adapter that onViewCreated
 * creates.
 */
package io.obdavia.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.Authorization
import io.obdavia.KeypadType
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import io.obdavia.KeypadAuthAdapter
import io.obdavia.OneTimeEvent
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity
import io.obdavia.keypad.ManageKeypadActivity
import io.obdavia.ui.view.settings.SettingView
import io.obdavia.viewmodel.DeviceAuthorizationsActivityViewModel
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The Class KeypadCodesFragment.
 *
 * Base class for keypad code management fragments.
 * Contains shared logic for keypad code management
 */
abstract class KeypadCodesFragment : KeypadCodesFragmentBase(), View.OnClickListener, KeypadAuthAdapter.Listener {
    /**
     * Non-cancelable progress dialog shown around authentication; it is created in onViewCreated,
     * and refreshIfVisible, onPause and the event handlers all rely on that having happened.
     */
    private lateinit var spinner: ProgressDialog
    private var actionButton: Button? = null
    private lateinit var settingView: SettingView
    private var emptyView: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    // The adapter which is used with the recyclerView.
    private var adapter: KeypadAuthAdapter? = null
    /**
     * Read from the "origin" argument in setupObservers and passed through unchanged to
     * openKeypadEntry; it stays 0 until then.
     */
    private var origin: Byte = 0
    /**
     * Set in onAttach from the host context; every navigation to an entry, to PIN setup or to
     * device auth goes through it.
     */
    private var callback: ManageKeypadCodesCallback? = null

    /**
     * Activity-scoped model shared with other fragments of the same activity; it holds the lock,
     * device id, user PIN and deviceAuthEntry that this fragment reads and writes.
     */
    private val viewModel: DeviceAuthorizationsActivityViewModel by activityViewModels()
    /**
     * Not cached here: each access calls createKeypadViewModel, so whether every read sees the
     * same instance depends on the subclass.
     */
    val keypadViewModel: AuthViewModel
        get() = createKeypadViewModel()

    /**
     * Returns the keypad view model used by this screen; provided by subclasses.
     */
    abstract fun createKeypadViewModel(): AuthViewModel

    /**
     * Contract the host activity must fulfil; onAttach throws if the context does not implement
     * it.
     */
    interface ManageKeypadCodesCallback {
        fun openKeypadEntry(
            targetFragment: Fragment,
            authorization: Authorization,
            securityPin: Int,
            entry: KeypadAuthEntry,
            origin: Byte,
            value: Int
        )

        /**
         * openAddKeypadCode calls this with request code 167.
         */
        fun openPinSetup(authorization: Authorization, requestCode: Int)
        fun openDeviceAuth(authorization: Authorization, authEntry: DeviceAuthEntry)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is the only check, so a host without the interface fails at attach time with a
        // message naming the context.
        callback = try {
            context as ManageKeypadCodesCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement manageKeypadCodesCallback")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Required so onCreateOptionsMenu is called and the help item is added.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_keypad_codes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionButton = view.findViewById(R.id.add_code_button)
        actionButton!!.setOnClickListener(this)
        settingView = view.findViewById(R.id.settings)
        settingView.setOnClickListener(this)
        settingView.setShowIconRight(false)
        emptyView = view.findViewById(R.id.empty_view)
        // Default empty-list text; onResume replaces it depending on keypadVersion.
        emptyView!!.text = Html.fromHtml(getString(R.string.keypad_codes_empty))
        recyclerView = view.findViewById(R.id.recycler_view)

        // use a linear layout manager
        layoutManager = LinearLayoutManager(activity)

        // specify an adapter
        adapter = KeypadAuthAdapter(this)

        val keypadCodeItemAnimator = DefaultItemAnimator()
        // With change animations off, in-place updates from adapter.updateEntry rebind the row
        // without a cross-fade.
        keypadCodeItemAnimator.supportsChangeAnimations = false

        spinner = ProgressDialog(requireContext())
        spinner.setCancelable(false)
        spinner.setMessage(resources.getString(R.string.loading))
        spinner.setCancelable(false)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter
        recyclerView!!.itemAnimator = keypadCodeItemAnimator
        recyclerView!!.setHasFixedSize(true)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Restores the list only when the model still holds entries; with a null or empty list
        // nothing is restored and refreshIfVisible decides whether to fetch.
        if(keypadViewModel.keypadEntries == null || keypadViewModel.keypadEntries?.isEmpty() == true) return
        keypadViewModel.awaitingRefresh = true
        adapter!!.appendEntries(keypadViewModel.keypadEntries)
        // The next page starts after what the adapter now shows, for example 12 restored entries
        // give offset 12 and firstLoad false.
        keypadViewModel.fetchStartOffset = adapter!!.entryCount.toShort()
        keypadViewModel.firstLoad = keypadViewModel.fetchStartOffset == 0.toShort()
        // -1 means the total number of codes is not known
        keypadViewModel.hasMoreStates = keypadViewModel.keypadEntries!!.size < keypadViewModel.totalCodeCount || keypadViewModel.totalCodeCount == -1
        adapter!!.updateFooter(keypadViewModel.hasMoreStates, false)
        updateNextOffset()
        // A request was already in flight, so the list and its loading footer are shown again.
        if (keypadViewModel.requestSent) {
            recyclerView!!.visibility = View.VISIBLE
            adapter!!.showFooter()
        }
        if (logger.isDebugEnabled) {
            logger.debug("restored view state")
        }
    }

    /**
     * Shows the right-hand icon on the settings row; loadingStream sets it and a
     * "firmware_updated" navigation result clears it.
     */
    fun handleFwUpdateStatus(updateAvailable: Boolean) {
        settingView.setShowIconRight(updateAvailable)
    }

    override fun getScreenTitle(): CharSequence {
        return getString(R.string.keypad_codes_title)
    }

    override fun getDialogTitleRes(): Int {
        // Throws if called before setupObservers has set authorization; the title variant depends
        // on whether the PIN is valid.
        return if (keypadViewModel.authorization!!.isValidPin) {
            R.string.device_name_pin_valid
        } else {
            R.string.device_name
        }
    }

    override fun onResume() {
        super.onResume()
        if (logger.isDebugEnabled) {
            logger.debug("resuming fragment")
        }
        // keypadVersion is copied from viewModel.authEntryIndex in setupObservers; 5 selects this
        // text here, and elsewhere it selects fetchKeypadAuth instead of fetchAuthorizations.
        if (keypadViewModel.keypadVersion == 5) {
            emptyView!!.text = Html.fromHtml(getString(R.string.keypad_codes_empty))
        } else {
            emptyView!!.text = Html.fromHtml(getString(R.string.keypad_codes_empty_alt))
        }
        // Called from both onResume and setUserVisibleHint because either may come last;
        // refreshIfVisible acts only once both visibility and resumed state hold.
        refreshIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (logger.isDebugEnabled) {
            logger.debug("setUserVisibleHint, visible = $isVisibleToUser")
        }
        refreshIfVisible()
    }

    /**
     * Priority order: a pending initial fetch (allowFetch) comes first, then a full reload
     * (updateRequired), and otherwise only the empty state is synced. Each flag is cleared before
     * its request starts, so a second call does not start a duplicate request.
     */
    private fun refreshIfVisible() {
        if (!userVisibleHint) {
            if (logger.isDebugEnabled) {
                logger.debug("fragment is not visible")
            }
            return
        }
        if (isResumed) {
            if (keypadViewModel.allowFetch) {
                spinner.show()
                keypadViewModel.allowFetch = false
                keypadViewModel.startAuthentication()
                return
            }
            if (keypadViewModel.updateRequired) {
                if (logger.isDebugEnabled) {
                    logger.debug("reloading all entries")
                }
                keypadViewModel.updateRequired = false
                // Version 5 reloads through fetchKeypadAuth; other versions call
                // fetchAuthorizations with true, whereas loading more pages and retries pass
                // false.
                if (keypadViewModel.keypadVersion == 5) {
                    keypadViewModel.fetchKeypadAuth()
                    return
                }
                keypadViewModel.fetchAuthorizations(true)
                return
            }
            if (keypadViewModel.awaitingRefresh) {
                if (logger.isDebugEnabled) {
                    logger.debug("state has been restored, not fetching any codes initially")
                }
            }
            // With neither flag set, no request is sent; only the list and empty-view visibility
            // are synced with keypadEntries.
            updateEmptyState()
            return
        }
        if (logger.isDebugEnabled) {
            logger.debug("fragment is not resumed")
        }
    }

    override fun onPause() {
        super.onPause()
        // If no device auth entry has arrived and nothing is listed, allowFetch is re-armed so
        // that the next visible resume starts authentication again. This step requires
        // keypadEntries to be non-null.
        if (viewModel.deviceAuthEntry == null && keypadViewModel.keypadEntries!!.isEmpty()) {
            keypadViewModel.allowFetch = true
        }
        // Any shown spinner is closed on pause; it is shown again only if a fetch restarts.
        spinner.dismiss()
    }

    /**
     * Clears both the model list and the adapter, resets the offset to 0 and sets updateRequired;
     * the reload itself happens on the next refreshIfVisible, for example when the fragment
     * resumes.
     */
    private fun resetAndReload() {
        if (logger.isDebugEnabled) {
            logger.debug("reset and reload")
        }
        keypadViewModel.fetchStartOffset = 0
        val keypadData = keypadViewModel.keypadEntries
        keypadData!!.clear()
        adapter!!.clearEntries()
        keypadViewModel.updateRequired = true
    }

    private fun showRetryDialog(detailError: Int, internalError: Int) {
        // The activity null check comes first, because requireActivity would throw when the
        // fragment is detached.
        if (activity == null || requireActivity().isFinishing) {
            return
        }
        DialogBuilder(activity)
            .setMessage(getDialogTitleRes())
            .setCounts(detailError, internalError)
            .setPositiveButton(R.string.retry) { di: DialogInterface?, i: Int ->
                if (viewModel.deviceAuthEntry == null) {
                    spinner.show()
                    keypadViewModel.startAuthentication()
                } else {
                    if (keypadViewModel.keypadVersion == 5) {
                        keypadViewModel.fetchKeypadAuth()
                    } else {
                        keypadViewModel.fetchAuthorizations(false)
                    }
                }
            }
            .setNegativeButton(android.R.string.ok) { di: DialogInterface?, i: Int ->
                spinner.dismiss()
                requireActivity().finish()
            }.show()
    }

    /**
     * The next page offset equals the number of entries in the adapter, narrowed to Short; for
     * example, 25 entries give offset 25.
     */
    private fun updateNextOffset() {
        keypadViewModel.fetchStartOffset = adapter!!.entryCount.toShort()
        if (logger.isDebugEnabled) {
            logger.debug("next offset id is " + keypadViewModel.fetchStartOffset)
        }
    }

    private fun handleChangeViewData(data: OneTimeEvent<AuthViewModel.UiState>?) {
        // A null event or null content is ignored here, as in the other two event handlers.
        if (data == null) return
        val viewState = data.content
        if (logger.isDebugEnabled) {
            logger.debug("view state = $viewState")
        }
        if (viewState == null) return
        if (viewState.state == AuthViewModel.UiStateType.SHOW_LOADING) {
            // nothing to do while loading
        } else if (viewState.state == AuthViewModel.UiStateType.SHOW_RETRY_DIALOG) {
            spinner.dismiss()
            // A retry state must carry both error codes, otherwise these assertions throw.
            val detailError = viewState.detailedError!!
            val internalError = viewState.internalError!!
            showRetryDialog(detailError, internalError)
        } else if (viewState.state == AuthViewModel.UiStateType.SHOW_DETAILED_ERROR_DIALOG) {
            spinner.dismiss()
            // Only errors that ErrorHandler accepts are shown; its completion callback closes the
            // activity. Other detailed errors only dismiss the spinner.
            if (ErrorHandler.canHandle(viewState.detailedError) && viewState.detailedError != null) {
                ErrorHandler.handle(
                    requireActivity(),
                    keypadViewModel.authorization,
                    viewState.detailedError
                ) { requireActivity().finish() }
            }
        } else if (viewState.state == AuthViewModel.UiStateType.SECURITY_PIN_REQUIRED) {
            spinner.dismiss()
            // 2000 identifies the security PIN request made for authentication
            requestSecurityPin(keypadViewModel.authorization, 2000, null)
        } else if (viewState.state == AuthViewModel.UiStateType.SECURITY_PIN_UPDATED) {
            if (viewState.pin == null) return
        } else if (viewState.state == AuthViewModel.UiStateType.HIDE_SPINNER) {
            spinner.dismiss()
        } else if (viewState.state == AuthViewModel.UiStateType.NO_KEYPAD_AUTH_FOUND_ERROR) {
            spinner.dismiss()
            // With no keypad authorization found, control passes to the keypad management screen
            // for this device and this activity closes.
            ManageKeypadActivity.startWithEntryPoint(requireContext(), viewModel.deviceId)
            requireActivity().finish()
        }
    }

    private fun handleAuthEntryUpdate(data: OneTimeEvent<DeviceAuthEntry>?) {
        if (data == null) return
        val viewState = data.content
        if (logger.isDebugEnabled) {
            logger.debug("view state = $viewState")
        }
        if (viewState == null) return
        // Stores the latest device auth entry on the shared model; retry, openAuthEditor and
        // onPause branch on whether it is set.
        viewModel.deviceAuthEntry = viewState
    }

    private fun handleChangeAdapterData(data: OneTimeEvent<AuthViewModel.StateEvent>?) {
        if (data == null) return
        val viewState = data.content
        if (logger.isDebugEnabled) {
            logger.debug("view state = $viewState")
        }
        if (viewState == null) return
        // CODE_RECEIVED only replaces the adapter contents, while FETCH_NEXT_STATES also updates
        // the footer, the offset and the empty state.
        if (viewState.state == AuthViewModel.EventType.CODE_RECEIVED) {
            adapter!!.setEntries(keypadViewModel.keypadEntries)
        } else if (viewState.state == AuthViewModel.EventType.SHOW_LOADING) {
            recyclerView!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.GONE
            adapter!!.showFooter()
        } else if (viewState.state == AuthViewModel.EventType.FETCH_NEXT_STATES) {
            adapter!!.setEntries(keypadViewModel.keypadEntries)
            // Same rule as in onViewStateRestored, but it counts the adapter's entries instead of
            // the model list.
            keypadViewModel.hasMoreStates = adapter!!.countEntries() < keypadViewModel.totalCodeCount || keypadViewModel.totalCodeCount == -1
            adapter!!.updateFooter(keypadViewModel.hasMoreStates, false)
            updateNextOffset()
            updateEmptyState()
        }
    }

    fun setupObservers(){
        // Throws if the fragment has no arguments, because origin is read from them.
        val arguments = arguments ?: throw IllegalStateException()
        // Set first, because the adapter display mode and later fetch choices depend on it.
        keypadViewModel.keypadVersion = viewModel.authEntryIndex

        // Without a lock, authState becomes KeypadType.UNKNOWN and authorization stays null, so
        // later authorization!! calls would throw.
        keypadViewModel.authState = viewModel.lock?.keypadType ?: KeypadType.UNKNOWN
        keypadViewModel.authorization = viewModel.lock
        keypadViewModel.updateSecurityPin(viewModel.userId)
        nukiId = viewModel.deviceId
        origin = arguments.getByte("origin")

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        keypadViewModel.uiStates.observe(
            viewLifecycleOwner
        ) { data: OneTimeEvent<AuthViewModel.UiState> -> handleChangeViewData(data) }

        keypadViewModel.events.observe(viewLifecycleOwner
        ) { data: OneTimeEvent<AuthViewModel.StateEvent> ->
            handleChangeAdapterData(data)
        }

        keypadViewModel.deviceAuthEvents.observe(
            viewLifecycleOwner
        ) { data: OneTimeEvent<DeviceAuthEntry> -> handleAuthEntryUpdate(data) }
        // loadingStream values drive the settings-row icon, not the spinner.
        keypadViewModel.loadingStream.observe(
            viewLifecycleOwner
        ) { loading: Boolean ->
            handleFwUpdateStatus(loading)
        }

        // Each finishStream value is stored as pendingEntry on the shared model.
        keypadViewModel.finishStream.observe(viewLifecycleOwner
        ) { authorizationEntry ->
            viewModel.pendingEntry = authorizationEntry
        }

        adapter!!.setDisplayMode(keypadViewModel.keypadVersion)

        // Handles results posted back by other screens.
        "entry_updated".let {
            // Each key names a result posted by another destination; removing it after handling
            // keeps the same result from being applied again.
            observeNavResult(it) { result ->
                val updatedEntry = result as KeypadAuthEntry?
                updateEntry(updatedEntry)
                removeNavResult(it)
            }
        }

        "entry_deleted".let {
            observeNavResult(it) { result ->
                val deletedEntry = result as KeypadAuthEntry?
                removeEntry(deletedEntry)
                removeNavResult(it)
            }
        }

        "created".let {
            // A new code invalidates the paging, so the whole list reloads from offset 0.
            observeNavResult(it) { _ ->
                resetAndReload()
                removeNavResult(it)
            }
        }

        "auth_entry_updated".let {
            observeNavResult(it) { result ->
                viewModel.deviceAuthEntry = result as DeviceAuthEntry
            }
        }

        "firmware_updated".let {
            observeNavResult(it) { _ ->
                handleFwUpdateStatus(false)
            }
        }
    }

    private fun removeEntry(deletedEntry: KeypadAuthEntry?) {
        // Removes only the first model entry with the same authorizationId; the adapter is updated
        // separately.
        deletedEntry ?: return
        val keypadData = keypadViewModel.keypadEntries!!
        val iterator = keypadData.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().authorizationId == deletedEntry.authorizationId) {
                iterator.remove()
                break
            }
        }
        adapter!!.removeEntry(deletedEntry)
        if (adapter!!.itemCount == 0) {
            updateEmptyState()
        }
        // The known total shrinks by one and is clamped so it never goes below 0, for example 1
        // becomes 0 and stays 0 on a further delete.
        keypadViewModel.totalCodeCount--
        if (keypadViewModel.totalCodeCount < 0) {
            keypadViewModel.totalCodeCount = 0
        }
        updateNextOffset()
    }

    /**
     * Matches by authorizationId. Only when the name and code equal the stored ones is the entry
     * swapped in place and scrolled to. If the entry is not found, or its name or code changed,
     * the whole list is reset and reloaded.
     */
    private fun updateEntry(updatedEntry: KeypadAuthEntry?) {
        updatedEntry ?: return
        val keypadData = keypadViewModel.keypadEntries
        var updatedInList = false
        var updateIndex = -1
        for (keypadEntryIndex in 0 until keypadData!!.size) {
            if (keypadData[keypadEntryIndex].getAuthorizationId()
                == updatedEntry.getAuthorizationId()
            ) {
                updateIndex = keypadEntryIndex
                if (updatedEntry.getName() == keypadData[keypadEntryIndex].getName()
                    && updatedEntry.getCode() == keypadData[keypadEntryIndex].getCode()
                ) {
                    updatedInList = true
                }
                break
            }
        }
        if (updatedInList) {
            if (updateIndex != -1) {
                keypadData[updateIndex] = updatedEntry
            } else {
                logger.warn("failed to find entry in list!")
            }
            adapter!!.updateEntry(updatedEntry)
            layoutManager!!.scrollToPosition(adapter!!.indexOf(updatedEntry))
        } else {
            resetAndReload()
        }
    }

    /**
     * Both visibilities come from the model list, not the adapter, so they follow keypadEntries
     * even if the adapter shows a footer.
     */
    private fun updateEmptyState() {
        recyclerView!!.visibility =
            if (keypadViewModel.keypadEntries!!.isEmpty()) View.GONE else View.VISIBLE
        emptyView!!.visibility =
            if (keypadViewModel.keypadEntries!!.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onSecurityPinResult(
        result: Boolean, securityPin: Int, requestIdentifier: Int,
        requestData: Any?
    ) {
        // A successful PIN is stored on both models whatever the request was; only request 2000
        // restarts authentication, and any failure closes the activity.
        if (result) {
            viewModel.userId = securityPin
            keypadViewModel.updateSecurityPin(securityPin)
        }
        if (requestIdentifier == 2000) {
            if (result) {
                spinner.show()
                keypadViewModel.startAuthentication()
            }
        }
        if (!result) {
            requireActivity().finish()
        }
    }

    override fun onLoadMore() {
        if (logger.isDebugEnabled) {
            logger.debug("onRequestFetchMore")
        }
        // Loads the next page; the offset comes from fetchStartOffset, which updateNextOffset
        // keeps current.
        keypadViewModel.fetchAuthorizations(false)
    }

    /**
     * Callback implementation when a code in the list has been clicked.
     */
    override fun onEntryClicked(currentEntry: KeypadAuthEntry) {
        if (logger.isTraceEnabled) {
            logger.trace("selected code, entry = $currentEntry")
        }
        // The entry screen receives copy() of the entry, the parent fragment as its target, and
        // 166, the value onActivityResult checks as the request code.
        val entry = currentEntry.copy()
        callback!!.openKeypadEntry(
            requireParentFragment(),
            keypadViewModel.authorization!!,
            keypadViewModel.securityPin,
            entry,
            origin,
            166
        )
    }

    override fun onClick(v: View?) {
        // If either opener throws IllegalStateException, the activity closes.
        try {
            if (v == actionButton) {
                openAddKeypadCode()
            } else if (v == settingView) {
                openAuthEditor()
            }
        } catch (e: IllegalStateException) {
            requireActivity().finish()
        }
    }

    private fun openAuthEditor() {
        // Version 5 edits device auth through the navigation graph; other versions need a
        // deviceAuthEntry received earlier and go through the callback.
        if(keypadViewModel.keypadVersion == 5){
            NavHostFragment.findNavController(this).navigate(R.id.action_edit_device_auth)
            return
        }
        val authorization = keypadViewModel.authorization!!
        val authEntry = viewModel.deviceAuthEntry!!
        callback!!.openDeviceAuth(authorization, authEntry)
    }

    private fun openAddKeypadCode() {
        callback!!.openPinSetup(keypadViewModel.authorization!!, 167)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first leaves the help item as the only entry in this menu.
        menu.clear()
        inflater.inflate(R.menu.menu_help, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_help) {
            // Open the help center article
            ZendeskHelpCenterActivity.launchArticle(requireContext(), 5543038254353L)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for 166 with RESULT_OK and data are read; the mode and entry are logged but
        // not applied to the list here.
        if (requestCode == 166 && resultCode == Activity.RESULT_OK && data != null) {
            val entryMode = data.getStringExtra("mode")
            if (logger.isDebugEnabled) {
                logger.debug("received result from other fragment, mode = $entryMode")
            }
            val result = data.getParcelableExtra<KeypadAuthEntry>("entry")
            if (result == null) {
                logger.warn("received empty entry data!")
            }
        }
    }

    companion object {
        /**
         * Logger shared by all subclasses and tagged "ui"; the debug calls check isDebugEnabled
         * first so their messages are built only when logged.
         */
        val logger: Logger = TaggedLogger.getLogger(KeypadCodesFragment::class.java, "ui")
    }
}
