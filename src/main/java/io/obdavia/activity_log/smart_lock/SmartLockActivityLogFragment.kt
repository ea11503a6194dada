/*
 * Shows a smart lock's activity log as a paged list and lets the user switch logging and door
 * sensor logging on or off. Each page is fetched by a new KeyturnerActivityLogHandler, which is
 * registered as a lifecycle observer and reports back through onLogState, onEntry, onComplete,
 * onBadPin and onError, filling the LogEntryList adapter. setLoading then moves startIndex to the
 * adapter's last log index so the next setPageSize continues from there. Toggle changes run
 * through separate handler calls; on a bad PIN they ask for the PIN with request identifier 100 or
 * 200, and onRequestResult replays the same change once the PIN succeeds.
 */
package io.obdavia.activity_log.smart_lock

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.ActionMode
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.DateFormats
import io.obdavia.ErrorHandler
import io.obdavia.KeyturnerService
import io.obdavia.LogEntryList
import io.obdavia.handler.KeyturnerActivityLogHandler
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.RowFactory
import io.obdavia.SmartLockActivityLogBinding
import io.obdavia.calibration.CalibrationActivity
import io.obdavia.core.communication.result.LogEntry
import io.obdavia.firmware.FirmwareUpdateActivity
import javax.inject.Inject
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Acts as the click listener for both toggles and as the fetch callback passed to fetchLog in
 * setPageSize.
 */
class SmartLockActivityLogFragment : SmartLockHiltBaseFragment(), View.OnClickListener, KeyturnerActivityLogHandler.KeyturnerFetchLogCallback {

    /**
     * Assigned in onAttach from the host context; receives firmware-info requests and selected
     * error codes.
     */
    var callback: Callback? = null

    private var _binding: SmartLockActivityLogBinding? = null

    /**
     * Non-null only between onCreateView and onDestroy; reading it outside that window throws
     * because of the !! assertion.
     */
    val binding: SmartLockActivityLogBinding
        get() = _binding!!

    /**
     * Built once by createAdapter and reused on later calls, so fetched entries stay in this field
     * for as long as the fragment instance lives.
     */
    var adapter: LogEntryList? = null
    /**
     * Replaced by every setPageSize call; onError and onComplete check isInitialized before
     * removing it as an observer, because either can run before any fetch has started.
     */
    private lateinit var fetcher: KeyturnerActivityLogHandler

    @Inject
    lateinit var service: KeyturnerService

    /**
     * Index the next fetch starts from; set in setLoading from the adapter's last log index, or 0
     * when there is no adapter.
     */
    var startIndex: Int = 0

    /**
     * Cached from onLogState so onViewStateRestored can reapply toggle visibility and state
     * without a new fetch.
     */
    var doorSensorEnabled: Boolean = false
    var doorSensorLoggingEnabled: Boolean = false

    interface Callback {
        fun onFirmwareUpdateInfoRequested(nukiId: Int, securityPin: Int)
        fun onErrorSelected(errorCode: ErrorCode)
    }

    /**
     * Each constant maps to a problem and a solution string in getResolvingAction; only ERROR_0x07
     * can carry a button.
     */
    enum class ErrorCode {
        ERROR_0x01,
        ERROR_0x02,
        ERROR_0x03,
        ERROR_0x04,
        ERROR_0x05,
        ERROR_0x06,
        ERROR_0x07,
        ERROR_0x08,
        ERROR_0x0B,
        ERROR_0x0C;

        data class ResolvingAction(
            @StringRes val titleRes: Int,
            @StringRes val descriptionRes: Int,
            val button: ButtonAction? = null,
        )

        /**
         * The action lambda captures the context, authorization and PIN passed to
         * getResolvingAction and runs only when the button is pressed.
         */
        data class ButtonAction(
            @StringRes val labelRes: Int,
            val action: () -> Unit,
        )

        /**
         * All arguments are optional; called without them, as onErrorClicked does, ERROR_0x07 gets
         * the BLE solution text and no button.
         */
        fun getResolvingAction(context: Context? = null, auth: Authorization? = null, pin: Int? = null) = when (this) {
            ERROR_0x01 -> ResolvingAction(
                titleRes = R.string.support_error_0x01_problem,
                descriptionRes = R.string.support_error_0x01_solution,
            )

            ERROR_0x02 -> ResolvingAction(
                titleRes = R.string.support_error_0x02_problem,
                descriptionRes = R.string.support_error_0x02_solution,
            )

            ERROR_0x03 -> ResolvingAction(
                titleRes = R.string.support_error_0x03_problem,
                descriptionRes = R.string.support_error_0x03_solution,
            )

            ERROR_0x04 -> ResolvingAction(
                titleRes = R.string.support_error_0x04_problem,
                descriptionRes = R.string.support_error_0x04_solution,
            )

            ERROR_0x05 -> ResolvingAction(
                titleRes = R.string.support_error_0x05_problem,
                descriptionRes = R.string.support_error_0x05_solution,
            )

            ERROR_0x06 -> ResolvingAction(
                titleRes = R.string.support_error_0x06_problem,
                descriptionRes = R.string.support_error_0x06_solution,
            )

            ERROR_0x07 -> {
                // Stays null when no authorization is given, which selects the BLE solution text
                // below.
                val motorResolution = if (auth != null) ActionMode.resolutionFor(auth) else null
                ResolvingAction(
                    titleRes = R.string.support_error_0x07_problem,
                    descriptionRes = when (motorResolution) {
                        // Only RECALIBRATE gets the calibration text; UPDATE_FIRMWARE, NONE and a
                        // missing resolution all share the BLE solution.
                        ActionMode.MotorResolution.RECALIBRATE -> R.string.support_error_0x07_solution_calibration_required
                        ActionMode.MotorResolution.UPDATE_FIRMWARE -> R.string.support_error_0x07_solution_ble
                        ActionMode.MotorResolution.NONE -> R.string.support_error_0x07_solution_ble
                        null -> R.string.support_error_0x07_solution_ble
                    },
                    button = resolveMotorProblemButton(context, auth, pin, motorResolution),
                )
            }

            ERROR_0x08 -> ResolvingAction(
                titleRes = R.string.support_error_0x08_problem,
                descriptionRes = R.string.support_error_0x08_solution,
            )

            ERROR_0x0B -> ResolvingAction(
                titleRes = R.string.support_error_0x0b_problem,
                descriptionRes = R.string.support_error_0x0b_solution,
            )

            ERROR_0x0C -> ResolvingAction(
                titleRes = R.string.support_error_0x0c_problem,
                descriptionRes = R.string.support_error_0x0c_solution,
            )
        }

        /**
         * Returns null for every constant except ERROR_0x07 and whenever context, auth or pin is
         * missing. A null resolution is recomputed from auth; for example, with all three
         * arguments present and RECALIBRATE, the result is a button that starts calibration.
         */
        private fun resolveMotorProblemButton(
            context: Context?,
            auth: Authorization?,
            pin: Int?,
            motorResolution: ActionMode.MotorResolution?,
        ): ButtonAction? {
            if (this != ERROR_0x07) return null
            context ?: return null
            auth ?: return null
            pin ?: return null
            return when (motorResolution ?: ActionMode.resolutionFor(auth)) {
                ActionMode.MotorResolution.RECALIBRATE -> ButtonAction(
                    labelRes = R.string.button_calibration_start
                ) {
                    // The PIN is stored on the authorization because the calibration intent only
                    // receives the nukiId, while the firmware update intent below gets the PIN
                    // directly.
                    auth.setPinCode(pin)

                    val startIntent = CalibrationActivity.createIntent(
                        context,
                        auth.nukiId,
                    )
                    context.startActivity(startIntent)
                }

                ActionMode.MotorResolution.UPDATE_FIRMWARE -> ButtonAction(
                    labelRes = R.string.button_update_now,
                    action = {
                        context.startActivity(
                            FirmwareUpdateActivity.createIntent(
                                context,
                                auth.nukiId,
                                pin,
                                FirmwareUpdateActivity.Origin.MOTOR_ERROR_CALIBRATION_REQUIRED,
                            )
                        )
                    }
                )

                else -> null
            }
        }
    }


    companion object {

        @JvmField
        val LOG2: Logger = TaggedLogger.getLogger(SmartLockActivityLogFragment::class.java, "ui")
    }

    /**
     * A security level of 0 hides the door sensor toggle both in onViewCreated and after
     * onLogState.
     */
    private fun isLoggingSupported() = logService.securityLevel != 0

    override fun onLogState(
        enabled: Boolean,
        count: Int,
        doorSensorEnabled: Boolean,
        doorSensorLoggingEnabled: Boolean,
    ) {
        // Count and enabled state are handed on first; the cached door sensor flags are then
        // applied to the toggles.
        onLogCountStateReceived(enabled, count)

        this.doorSensorEnabled = doorSensorEnabled
        this.doorSensorLoggingEnabled = doorSensorLoggingEnabled

        // The logging toggle was disabled in onViewCreated and becomes usable only once the lock
        // has reported its state.
        binding.loggingToggle.isEnabled = true
        binding.loggingToggle.isToggleChecked = enabled

        setLogToggleVisible(isLoggingSupported() && doorSensorEnabled)
        // Door sensor logging can be changed only while general logging is on.
        binding.doorSensorToggle.isEnabled = enabled
        binding.doorSensorToggle.isToggleChecked = doorSensorLoggingEnabled
    }

    override fun onError(firmwareTooOld: Boolean, detailedError: Int, internalError: Int) {
        if (::fetcher.isInitialized.not()) return
        // The fetch is over, so the handler stops following the fragment's lifecycle before the
        // error is handled.
        lifecycle.removeObserver(fetcher)

        if (firmwareTooOld) {
            pauseFetch()
            // Skips the dialog while the activity is finishing; a null activity skips it through
            // the let call.
            if (activity?.isFinishing != true) {
                activity?.let { MaterialAlertDialogBuilder(it).setMessage(R.string.log_entry_unknown_action_update_firmware).setPositiveButton(android.R.string.ok, null).show() }
            }
        } else {
            handleErrorCode(detailedError, internalError)
        }
    }

    override fun onFirmwareInfoClicked() {
        LOG2.debug("user clicked on firmware update infos")
        callback?.onFirmwareUpdateInfoRequested(nukiId, currentPage)
    }

    override fun onRequestResult(success: Boolean, pin: Int, requestIdentifier: Int, requestState: Any?) {
        super.onRequestResult(success, pin, requestIdentifier, requestState)
        // 100 and 200 are the identifiers passed to requestSecurityPin by updateLoggingEnabled and
        // updateDoorSensorLogging; requestState carries the Boolean the user asked for, so a
        // successful PIN entry repeats that change.
        when (requestIdentifier) {
            100 -> if (success) updateLoggingEnabled(requestState as Boolean)
            200 -> if (success) updateDoorSensorLogging(requestState as Boolean)
        }
    }

    override fun getHintResId() = if (logService.isValidPin) R.string.log_users_page_selection_hint else R.string.log_page_selection_hint

    override fun onErrorClicked(errorCode: ErrorCode) {
        // Called without arguments here only to log the title resource id.
        LOG2.debug("user clicked error ${errorCode.getResolvingAction().titleRes}")
        callback?.onErrorSelected(errorCode)
    }

    /**
     * The load-more section is shown first so the list reflects the pending fetch. The new handler
     * is registered as an observer before fetchLog asks for fetchCount entries starting at
     * startIndex for the current page.
     */
    override fun setPageSize(fetchCount: Short) {
        adapter?.showLoadMoreSection()

        fetcher = KeyturnerActivityLogHandler(service).also { fetcher ->
            lifecycle.addObserver(fetcher)
            fetcher.fetchLog(logService, startIndex, fetchCount, currentPage, this)
        }
    }

    override fun onBadPin() {
        retryFetch()
    }

    /**
     * Can run before any fetch was set up, hence the same isInitialized guard as onError.
     */
    override fun onComplete() {
        if (::fetcher.isInitialized.not()) return

        lifecycle.removeObserver(fetcher)
        resetFetchState()
    }

    override fun hasNoEntries() = (adapter?.entryCount ?: 0) > 0

    /**
     * False both when there is no adapter and when it has no entries, so restoring needs
     * previously fetched entries.
     */
    override fun canRestoreViewState() = adapter?.isEmpty == false

    /**
     * On the first call this builds the adapter with formatters bound to the lock's time zone;
     * later calls return the same instance.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null) {
            val zoneRule = RowFactory().createRow(activity, logService)

            // Both formatters use the row's time zone, so dates and times follow that zone rather
            // than the device's.
            val shortFormat = DateFormats.formatterFor(DateFormat.getLongDateFormat(activity), zoneRule.timeZone)
            val longFormat = DateFormats.formatterFor(DateFormat.getTimeFormat(activity), zoneRule.timeZone)

            adapter = LogEntryList(
                this,
                zoneRule,
                shortFormat,
                longFormat,
                SmartLockLogMapper(resources),
            )

            (Authorization2.from(logService) as? Authorization2.ModernAuthorization)?.let { authorization ->
                if (logService.timezoneId != -1 && zoneRule.matchesCurrentTimeZone().not()) {
                    adapter?.setFilterText(DateFormats.zoneLabel(activity, zoneRule.timeZone))
                }
            }
        }

        // Not null here, since the block above assigns it whenever it was null.
        return adapter!!
    }

    override fun setLoading(loading: Boolean) {
        adapter?.let { adapter ->
            val totalCount = adapter.entryCount
            val fetchTotal = logCountTotal

            // More entries are assumed unless the count equals a known total; for example, a total
            // of 50 with 50 entries hides the section, 30 entries keep it, and a total of -1
            // always keeps it.
            val moreEntries = if (totalCount == fetchTotal && fetchTotal != -1) {
                // already fetched all logs
                false
            } else {
                true
            }

            adapter.setSectionShown(moreEntries, loading)
        }

        // Updated even when there is no adapter, falling back to 0.
        startIndex = adapter?.lastLogIndex ?: 0
        LOG2.debug("updateFetchNextStates, future startIndex = $startIndex")
    }

    override fun onEntry(entry: LogEntry) {
        // Every received entry is counted before it is added to the list.
        incrementRequestCount()
        adapter?.addEntry(entry)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must implement Callback; otherwise the cast error is rethrown with a
            // message naming the context.
            callback = context as Callback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement callback")
        }
    }

    override fun onClick(view: View) {
        if (view == binding.loggingToggle) {
            // The toggle is flipped before the request runs, and the error handlers flip it back
            // if the change fails.
            binding.loggingToggle.isToggleChecked = binding.loggingToggle.isToggleChecked.not()
            updateLoggingEnabled(binding.loggingToggle.isToggleChecked)
        } else if (view == binding.doorSensorToggle) {
            binding.doorSensorToggle.isToggleChecked = binding.doorSensorToggle.isToggleChecked.not()
            updateDoorSensorLogging(binding.doorSensorToggle.isToggleChecked)
        }
    }

    /**
     * Shows a non-cancelable progress dialog and uses a fresh handler that is not added as a
     * lifecycle observer. The door sensor toggle is enabled or disabled at once to match the
     * requested state. On success, logEnabled is updated and the resulting state entry goes to the
     * top of the list.
     */
    private fun updateLoggingEnabled(enabled: Boolean) {
        val message = if (enabled) R.string.log_progress_enable_logging else R.string.log_progress_disable_logging
        val dialog = ProgressDialog.show(activity, null, getString(message), true, false)

        binding.doorSensorToggle.isEnabled = enabled
        KeyturnerActivityLogHandler(service).setLogState(logService, enabled, currentPage, object : KeyturnerActivityLogHandler.KeyturnerLogStateCallback {
            override fun onUpdated(stateEntry: LogEntry) {
                dialog.dismiss()
                LOG2.debug("successfully updated logging state to $enabled")
                logEnabled = enabled
                adapter?.prependEntry(stateEntry)
                updateEmptyView()
            }

            override fun onError(detailedError: Int, internalError: Int) {
                dialog.dismiss()
                // Restores both toggles to match the previous logging state.
                binding.loggingToggle.isToggleChecked = enabled.not()
                binding.doorSensorToggle.isEnabled = binding.loggingToggle.isToggleChecked

                LOG2.error("failed to update logging state")
                // When ErrorHandler handles the error, the generic dialog is skipped; code 500
                // never goes to ErrorHandler and always reaches showErrorDialog.
                if (detailedError != 500 && ErrorHandler.handle(activity, logService, detailedError)) {
                    return
                }

                showErrorDialog(detailedError, internalError)
            }

            override fun onBadPin() {
                dialog.dismiss()
                // The dialog is closed before the PIN prompt; the identifier 100 and the requested
                // state bring the change back through onRequestResult.
                requestSecurityPin(logService, 100, enabled)
            }
        })
    }

    /**
     * Works like updateLoggingEnabled but changes only the door sensor toggle and uses request
     * identifier 200 for the PIN retry.
     */
    private fun updateDoorSensorLogging(enabled: Boolean) {
        val message = if (enabled) R.string.door_sensor_log_enabling else R.string.door_sensor_log_disabling
        val dialog = ProgressDialog.show(activity, null, getString(message), true, false)

        KeyturnerActivityLogHandler(service).setDoorSensorLogState(logService, enabled, currentPage, object : KeyturnerActivityLogHandler.KeyturnerLogStateCallback {
            override fun onUpdated(stateEntry: LogEntry) {
                dialog.dismiss()

                LOG2.debug("successfully updated door sensor logging state to $enabled")
                doorSensorLoggingEnabled = enabled
                adapter?.prependEntry(stateEntry)
                updateEmptyView()
            }

            override fun onError(detailedError: Int, internalError: Int) {
                dialog.dismiss()

                binding.doorSensorToggle.isToggleChecked = enabled.not()

                LOG2.error("failed to update door sensor logging state")
                if (detailedError != 500 && ErrorHandler.handle(activity, logService, detailedError)) {
                    return
                }

                showErrorDialog(detailedError, internalError)
            }

            override fun onBadPin() {
                dialog.dismiss()
                requestSecurityPin(logService, 200, enabled)
            }
        })
    }

    private fun setLogToggleVisible(visible: Boolean) {
        // GONE removes the door sensor toggle from the layout, not just from sight.
        binding.doorSensorToggle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached here because the fragment attaches the returned view itself.
        _binding = SmartLockActivityLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, any binding access throws, so no callback should touch views once the
        // fragment is destroyed.
        _binding = null
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Both toggles start disabled and unchecked until onLogState or a restore provides the
        // real state.
        binding.loggingToggle.isEnabled = false
        binding.loggingToggle.isToggleChecked = false
        binding.loggingToggle.setOnClickListener(this)

        binding.doorSensorToggle.isEnabled = false
        binding.doorSensorToggle.isToggleChecked = false
        binding.doorSensorToggle.setOnClickListener(this)

        // Uses the service's door sensor flag because the cached field has not been set by
        // onLogState yet.
        setLogToggleVisible(isLoggingSupported() && logService.isDoorSensorEnabled)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Reapplies cached state only when fetched entries exist, and shows the load-more section
        // again if a fetch is still running.
        if (canRestoreViewState()) {
            binding.loggingToggle.isEnabled = true
            binding.loggingToggle.isToggleChecked = logEnabled
            setLogToggleVisible(isLoggingSupported() && doorSensorEnabled)
            binding.doorSensorToggle.isEnabled = logEnabled
            binding.doorSensorToggle.isToggleChecked = doorSensorLoggingEnabled

            if (fetchInProgress) {
                adapter?.showLoadMoreSection()
            }
        }
    }
}
