/*
 * Shows a door's activity log as a paged list and lets the user switch logging and door sensor
 * logging on or off. Fetching starts in setPageSize, which hands a DoorActivityLogHandler this
 * fragment as its callback: entries arrive one by one through onEntry into the LogEntryList
 * adapter, onEntries sets the toggles from the reported state, and onComplete or onError detaches
 * the handler from the lifecycle. A toggle click flips the switch at once, shows a blocking
 * progress dialog and sends the update through one of the two nested callbacks. Those callbacks
 * undo the flip on error, or ask for the security PIN on cancel, which comes back through
 * onRequestResult. The binding may be read only between onCreateView and onDestroy.
 */
package io.obdavia.activity_log.door

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.obdavia.DateFormats
import io.obdavia.DoorActivityLogBinding
import io.obdavia.DoorService
import io.obdavia.ErrorHandler
import io.obdavia.LogEntryFormatter3
import io.obdavia.LogEntryList
import android.app.ProgressDialog
import io.obdavia.R
import io.obdavia.RowFactory
import io.obdavia.handler.DoorActivityLogHandler
import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment
import io.obdavia.core.communication.result.LogEntry
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class DoorActivityLogFragment : DoorActivityLogFragmentBase(),
    DoorActivityLogHandler.LogEntriesCallback, View.OnClickListener {

    /**
     * Set from outside; every fetch and update builds its handler from it, so it must be assigned
     * before the first fetch or toggle.
     */
    lateinit var service: DoorService
    private var listener: Callback? = null
    private var adapter: LogEntryList? = null
    private var logLoader: DoorActivityLogHandler? = null
    /**
     * Log index the next page is read from, moved forward in setLoading after each page.
     */
    private var startIndex: Int = 0
    private var doorSensorEnabled = false
    private var doorSensorLoggingEnabled = false
    /**
     * Backing field for binding; null outside the view's lifetime, when reading binding throws.
     */
    private var _binding: DoorActivityLogBinding? = null

    val binding: DoorActivityLogBinding
        get() = _binding!!

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface Callback {
        fun onFirmwareUpdateInfoRequested(nukiId: Int, securityPin: Int)
        fun onErrorSelected(errorCode: SmartLockActivityLogFragment.ErrorCode)
    }

    /**
     * Result of a door sensor logging update; checked is the state the user asked for, so the
     * toggle can be put back on failure.
     */
    class DoorSensorLoggingCallback(private val progressDialog: ProgressDialog,
                                    private val checked: Boolean,
                                    private val fragment: DoorActivityLogFragment) : DoorActivityLogHandler.DoorLogStateCallback {

        override fun onError(detailedError: Int, internalError: Int) {
            progressDialog.dismiss()
            // The click already flipped the toggle, so failure flips it back to the previous
            // state.
            fragment.binding.doorSensorLoggingToggle.setToggleChecked(!checked)
            logger.error("failed to update door sensor logging state")
            // error 500 always goes to the error dialog
            if (detailedError != 500 && ErrorHandler.handle(fragment.activity, fragment.logService, detailedError)) {
                return
            }
            fragment.showErrorDialog(detailedError, internalError)
        }

        override fun onCancel() {
            progressDialog.dismiss()
            // 200 marks the door sensor toggle; checked travels as request state and
            // onRequestResult uses it to retry once the PIN is entered.
            fragment.requestSecurityPin(fragment.logService, 200, checked)
        }

        override fun onState(stateEntry: LogEntry) {
            progressDialog.dismiss()
            logger.debug("successfully updated door sensor logging state to $checked")
            fragment.doorSensorLoggingEnabled = checked
            // The handler returns the entry recording this change, which goes at the top of the
            // list and can make a previously empty list non-empty.
            fragment.adapter?.prependEntry(stateEntry)
            fragment.updateEmptyView()
        }
    }

    /**
     * Same flow as DoorSensorLoggingCallback, but for the main logging switch, which also decides
     * whether the door sensor toggle can be used.
     */
    class LoggingStateCallback(private val progressDialog: ProgressDialog,
                               private val checked: Boolean,
                               private val fragment: DoorActivityLogFragment) : DoorActivityLogHandler.DoorLogStateCallback {
        override fun onError(detailedError: Int, internalError: Int) {
            progressDialog.dismiss()
            fragment.binding.loggingToggle.setToggleChecked(!checked)
            // The door sensor toggle is usable only while logging is on, so it follows the
            // reverted main toggle.
            fragment.binding.doorSensorLoggingToggle.isEnabled = fragment.binding.loggingToggle.isChecked
            logger.error("failed to update logging state")
            // error 500 always goes to the error dialog
            if (detailedError != 500 && ErrorHandler.handle(fragment.activity, fragment.logService, detailedError)) {
                return
            }
            fragment.showErrorDialog(detailedError, internalError)
        }

        override fun onCancel() {
            progressDialog.dismiss()
            // 100 marks the main logging toggle when the PIN answer comes back.
            fragment.requestSecurityPin(fragment.logService, 100, checked)
        }

        override fun onState(stateEntry: LogEntry) {
            progressDialog.dismiss()
            logger.debug("successfully updated logging state to $checked")
            fragment.logEnabled = checked
            fragment.adapter?.prependEntry(stateEntry)
            fragment.updateEmptyView()
        }
    }

    val isDoorSensorAvailable: Boolean
        get() = logService.securityLevel != 0

    /**
     * Called by the handler with the lock's reported state; this is the first point where the
     * toggles are enabled, since onViewCreated disables them until the state is known.
     */
    override fun onEntries(enabled: Boolean, logCount: Int, doorSensorEnabled: Boolean, doorSensorLoggingEnabled: Boolean) {
        onLogCountStateReceived(enabled, logCount)
        this.doorSensorEnabled = doorSensorEnabled
        this.doorSensorLoggingEnabled = doorSensorLoggingEnabled
        binding.loggingToggle.isEnabled = true
        binding.loggingToggle.setToggleChecked(enabled)
        // The door sensor row appears only when the security level allows it and the sensor is
        // enabled on the lock.
        setDoorSensorRowVisible(isDoorSensorAvailable && doorSensorEnabled)
        binding.doorSensorLoggingToggle.isEnabled = enabled
        binding.doorSensorLoggingToggle.setToggleChecked(doorSensorLoggingEnabled)
    }

    override fun onFirmwareInfoClicked() {
        logger.debug("user clicked on firmware update infos")
        listener?.onFirmwareUpdateInfoRequested(nukiId, currentPage)
    }

    /**
     * Resumes an update that was cancelled for a missing PIN; requestState is the Boolean that
     * requestSecurityPin was given.
     */
    override fun onRequestResult(success: Boolean, pin: Int, requestIdentifier: Int, requestState: Any?) {
        super.onRequestResult(success, pin, requestIdentifier, requestState)
        // 100: logging toggle, 200: door sensor logging toggle
        when (requestIdentifier) {
            100 -> if (success) {
                updateLoggingEnabled(requestState as Boolean)
            }
            200 -> if (success) {
                updateDoorSensorLogging(requestState as Boolean)
            }
        }
    }

    override fun getHintResId(): Int =
        if (logService.isValidPin) R.string.nuki_activity_title else R.string.humanactivity_activity_title

    override fun onErrorClicked(errorCode: SmartLockActivityLogFragment.ErrorCode) {
        logger.debug("user clicked error ${errorCode.name}")
        listener?.onErrorSelected(errorCode)
    }

    /**
     * Each page gets its own handler, observing the lifecycle until onError or onComplete removes
     * it.
     */
    override fun setPageSize(fetchCount: Short) {
        adapter?.showLoadMoreSection()
        logLoader = DoorActivityLogHandler(service)
        lifecycle.addObserver(logLoader ?: return)
        logLoader?.readLogEntries(logService, startIndex, fetchCount, currentPage, this)
    }

    override fun onError(detailedError: Int, internalError: Int) {
        lifecycle.removeObserver(logLoader ?: return)
        handleErrorCode(detailedError, internalError)
    }

    override fun onCancel() {
        retryFetch()
    }

    override fun onComplete() {
        lifecycle.removeObserver(logLoader ?: return)
        resetFetchState()
    }

    override fun hasNoEntries(): Boolean {
        return (adapter?.entryCount ?: 0) > 0
    }

    override fun canRestoreViewState(): Boolean {
        return adapter != null && !(adapter?.isEmpty ?: true)
    }

    /**
     * Built once and reused, so restored views keep their loaded entries.
     */
    override fun createAdapter(): RecyclerView.Adapter<*> {
        if (adapter == null) {
            val row = RowFactory().createRow(activity, logService)
            // Dates and times are formatted in the row's time zone, not the device's.
            adapter = LogEntryList(this, row,
                    DateFormats.create(DateFormat.getLongDateFormat(activity), row.timeZone),
                    DateFormats.create(DateFormat.getTimeFormat(activity), row.timeZone),
                    LogEntryFormatter3(resources))
            // When that zone differs from the device's, the list shows a filter text naming the
            // zone.
            if (!row.matchesCurrentTimeZone()) {
                adapter?.setFilterText(DateFormats.filterText(activity, row.timeZone))
            }
        }
        return adapter!!
    }

    override fun setLoading(loading: Boolean) {
        // The section stays shown while more entries remain or the total is unknown (-1): with 20
        // of 50 loaded it is shown, with 50 of 50 it is hidden.
        adapter?.setSectionShown(adapter?.let { adapter -> adapter.entryCount != logCountTotal.toInt() || logCountTotal == -1 }
                ?: true, loading)
        // The last loaded index becomes the start of the next page; 0 when there is no adapter.
        startIndex = adapter?.lastLogIndex ?: 0
        logger.debug("updateFetchNextStates, future startIndex = $startIndex")
    }

    override fun onEntry(entry: LogEntry) {
        // Each entry received counts toward the current request.
        incrementRequestCount()
        adapter?.addEntry(entry)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time with a clearer message, instead of failing later when a callback is
        // invoked.
        listener = try {
            context as Callback
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement callback")
        }
    }

    override fun onClick(view: View) {
        if (view == binding.loggingToggle) {
            // Flipped before the request so the switch reacts at once; the callbacks revert it if
            // the update fails.
            binding.loggingToggle.setToggleChecked(!binding.loggingToggle.isChecked)
            updateLoggingEnabled(binding.loggingToggle.isChecked)
        } else if (view == binding.doorSensorLoggingToggle) {
            binding.doorSensorLoggingToggle.setToggleChecked(!binding.doorSensorLoggingToggle.isChecked)
            updateDoorSensorLogging(binding.doorSensorLoggingToggle.isChecked)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DoorActivityLogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // The toggles stay disabled until onEntries or restored state supplies the real values.
        binding.loggingToggle.isEnabled = false
        binding.loggingToggle.setToggleChecked(false)
        binding.loggingToggle.setOnClickListener(this)
        binding.doorSensorLoggingToggle.isEnabled = false
        binding.doorSensorLoggingToggle.setToggleChecked(false)
        binding.doorSensorLoggingToggle.setOnClickListener(this)
        // Before any fetch, the sensor setting stored on logService decides whether the row is
        // shown.
        setDoorSensorRowVisible(isDoorSensorAvailable && logService.isDoorSensorEnabled)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Only a non-empty adapter means state was received earlier; otherwise the toggles wait
        // for onEntries.
        if (canRestoreViewState()) {
            binding.loggingToggle.isEnabled = true
            binding.loggingToggle.setToggleChecked(logEnabled)
            setDoorSensorRowVisible(isDoorSensorAvailable && doorSensorEnabled)
            binding.doorSensorLoggingToggle.isEnabled = logEnabled
            binding.doorSensorLoggingToggle.setToggleChecked(doorSensorLoggingEnabled)
            // A fetch still running when the view was recreated gets its loading section back.
            if (fetchInProgress) {
                adapter?.showLoadMoreSection()
            }
        }
    }

    fun updateDoorSensorLogging(checked: Boolean) {
        val id = if (checked) R.string.enabling_door_sensor_logging else R.string.disabling_door_sensor_logging
        // Indeterminate and not cancelable, so the user cannot act again until the callback
        // dismisses it.
        val progressDialog = ProgressDialog.show(activity, null, getString(id), true, false)
        val callback = DoorSensorLoggingCallback(progressDialog, checked, this)
        val logLoader = DoorActivityLogHandler(service)
        logLoader.updateDoorSensorLogState(logService, checked, currentPage, callback)
    }

    fun setDoorSensorRowVisible(show: Boolean) {
        // GONE removes the row from the layout rather than leaving an empty gap.
        binding.doorSensorLoggingToggle.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun updateLoggingEnabled(checked: Boolean) {
        val id = if (checked) R.string.enabling_logging else R.string.disabling_logging
        val progressDialog = ProgressDialog.show(activity, null, getString(id), true, false)
        // Enabled or disabled right away to match the requested state;
        // LoggingStateCallback.onError sets it back.
        binding.doorSensorLoggingToggle.isEnabled = checked
        DoorActivityLogHandler(service).updateLogState(logService, checked, currentPage, LoggingStateCallback(progressDialog, checked, this))
    }

    companion object {
        private val logger: Logger = TaggedLogger.getLogger(DoorActivityLogFragment::class.java, "ui")
    }
}
