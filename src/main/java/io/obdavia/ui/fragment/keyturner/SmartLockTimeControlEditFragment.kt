/*
 * Edits one scheduled time-control entry of a smart lock (enabled flag, hour and minute, weekdays
 * and lock action), then adds, updates or removes it on the lock through TimeControlFetcher. The
 * entry comes from the saved state or from the bundle built by createArguments, and when there is
 * none populateViews creates a default one at the current time for all weekdays. The toggle, time
 * picker, weekday and action listeners all write straight into that one shared entry, so saving
 * sends its current state. Save and delete show a blocking progress dialog; when the lock asks for
 * a security PIN the dialog is closed, a PIN is requested and the same operation starts over. On
 * success a navigation result keyed entry_updated or entry_deleted carries the entry back and the
 * screen pops itself.
 */
package io.obdavia.ui.fragment.keyturner

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.obdavia.FragmentHelpers
import io.obdavia.AuthorizationStore
import io.obdavia.BaseFragment
import androidx.core.os.BundleCompat
import io.obdavia.ConfirmationHelper
import io.obdavia.DialogBuilder
import io.obdavia.ErrorHandler
import androidx.navigation.Navigation
import io.obdavia.PinHelper
import android.app.ProgressDialog
import io.obdavia.StringIds
import io.obdavia.TimeControlEditBinding
import io.obdavia.TimeControlFetcher
import io.obdavia.ViewIds
import io.obdavia.WeekdayNames
import io.obdavia.WeekdayUpdater
import io.obdavia.core.communication.result.GeneralTimeControlEntry
import io.obdavia.core.communication.result.TimeControlEntry
import io.obdavia.ui.view.settings.DateToggleViewNew
import io.obdavia.ui.view.settings.ToggleSettingView
import io.obdavia.ui.viewmodel.SmartLockTimeControlEditViewModel
import java.text.DateFormat
import java.util.Calendar
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Implements ConfirmationHelper.AuthListener so that the feature dialog opened for a
 * scheduled-lock choice reports back through onFeatureSelected. The view model is initialised in
 * onCreate with the lock id and the starting entry.
 */
class SmartLockTimeControlEditFragment : BaseFragment(), ConfirmationHelper.AuthListener {
    val viewModel: SmartLockTimeControlEditViewModel by viewModels()
    /**
     * PIN sent with each add, update and remove. It starts from the arguments, or 0 when absent,
     * and is replaced by whatever the user types when the lock asks for one.
     */
    private var securityPin = 0
    /**
     * Weekday keys in display order. Index i drives weekday(i+1)'s title, its checked state in
     * populateViews and its listener in setupToggleListeners, so all three must use the same
     * index.
     */
    private val weekdayResIds: ArrayList<Int> = WeekdayNames.orderedWeekDays()
    /**
     * Created in onCreate and never cleared here; the action-choice listener does nothing while it
     * is null.
     */
    private var featureLimitation: ConfirmationHelper? = null
    /**
     * Set in onViewCreated from the system time format; until then getTitle and updateTimeText
     * produce no time text.
     */
    private var timeFormat: DateFormat? = null
    private var binding: TimeControlEditBinding? = null
    /**
     * The one entry being edited. Listeners mutate this object in place, and it is what gets
     * written to the instance state and sent to the lock.
     */
    private var timeControlEntry: TimeControlEntry? = null
    /**
     * Elvis binds tighter than >, so this reads as (id ?: 0) > 0. A null entry or an id of 0 or
     * less counts as not yet stored on the lock; for example, a fresh entry with id 0 gives false,
     * so the new-entry title is shown and the delete section is hidden.
     */
    private val isPersisted: Boolean
        get() = timeControlEntry?.id ?: 0 > 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nukiId = arguments?.getInt("nukiId") ?: 0
        // The default 0 applies when the key is missing, and the outer fallback gives 0 when there
        // are no arguments at all.
        securityPin = arguments?.getInt("securityPin", 0) ?: 0
        // Saved state wins over the arguments whenever it exists, so after a recreation the edited
        // copy is restored rather than the one first passed in. A null result means a new entry
        // will be created.
        timeControlEntry = (savedInstanceState ?: arguments)?.let {
            BundleCompat.getParcelable(
                it, "timeControlEntry", TimeControlEntry::class.java
            )
        }
        featureLimitation = ConfirmationHelper(context)
        // Runs after the entry is restored so the view model starts from the same entry. When it
        // is null, populateViews later hands the view model a fresh entry through setTimeControl.
        viewModel.init(nukiId, timeControlEntry)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TimeControlEditBinding.inflate(inflater, container, false)
        return binding!!.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, every binding!! and getBinding() call throws.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps the mutated entry so edits survive recreation; onCreate reads it back under the
        // same key.
        outState.putParcelable("timeControlEntry", timeControlEntry)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the widgets are refilled from the entry each time the screen
        // comes back. onViewCreated has already attached the listeners by then.
        populateViews()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // Must be set before populateViews, run from onStart, calls updateTimeText; otherwise the
        // time label stays empty.
        timeFormat = android.text.format.DateFormat.getTimeFormat(context)
        val binding = binding!!

        // Writes the flag into the entry and greys out or re-enables the other editors. The !!
        // relies on populateViews, run in onStart, having put an entry in place before the user
        // can tap.
        binding.enabledToggle.setOnToggleCheckedListener { v: ToggleSettingView?, isChecked: Boolean ->
            timeControlEntry!!.setEnabled(isChecked)
            updateEnabledState(isChecked)
        }

        binding.timeSetting.setOnClickListener { v: View? -> showTimePicker() }

        // Each weekday toggle gets the short name as its title and the full name as its content
        // description, both from the same weekdayResIds index.
        binding.weekday1.setTitle(WeekdayNames.shortDayName(weekdayResIds[0]))
        binding.weekday1.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[0]))
        binding.weekday2.setTitle(WeekdayNames.shortDayName(weekdayResIds[1]))
        binding.weekday2.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[1]))
        binding.weekday3.setTitle(WeekdayNames.shortDayName(weekdayResIds[2]))
        binding.weekday3.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[2]))
        binding.weekday4.setTitle(WeekdayNames.shortDayName(weekdayResIds[3]))
        binding.weekday4.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[3]))
        binding.weekday5.setTitle(WeekdayNames.shortDayName(weekdayResIds[4]))
        binding.weekday5.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[4]))
        binding.weekday6.setTitle(WeekdayNames.shortDayName(weekdayResIds[5]))
        binding.weekday6.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[5]))
        binding.weekday7.setTitle(WeekdayNames.shortDayName(weekdayResIds[6]))
        binding.weekday7.setContentDescription(WeekdayNames.fullDayName(weekdayResIds[6]))

        setupToggleListeners()

        binding.saveButton.setOnClickListener { v: View? -> saveEntry() }
        binding.deleteButton.setOnClickListener { v: View? -> showDeleteConfirmDialog() }

        // Delete applies only to an entry already stored on the lock, so the section and its
        // divider are shown only when isPersisted is true.
        binding.deleteSection.setVisibility(if (isPersisted) View.VISIBLE else View.GONE)
        binding.deleteDivider.setVisibility(if (!isPersisted) View.GONE else View.VISIBLE)
    }

    override fun getTitle(): CharSequence {
        // A new entry gets a fixed title. A stored one is titled with its scheduled time; for
        // example, hour 7 and minute 5 come out as 07:05 or 7:05 AM, depending on the system
        // format.
        if (!isPersisted) {
            return getString(StringIds.time_control_new_title)
        } else {
            if (timeControlEntry != null) {
                val cal = Calendar.getInstance()
                cal[Calendar.HOUR_OF_DAY] = timeControlEntry!!.getHour()
                cal[Calendar.MINUTE] = timeControlEntry!!.getMinute()
                // Empty until onViewCreated has set timeFormat.
                val time = timeFormat?.format(cal.getTime()) ?: ""
                return time
            }
        }
        return ""
    }

    fun getDialogTitleRes(): Int {
        // Picks one of the two wrong-PIN dialog titles by whether the authorization holds a valid
        // PIN; a null authorization picks the plain variant.
        return if (viewModel.authorization != null && viewModel.authorization!!.isValidPin()) StringIds.dialog_title_wrong_security_pin_once else StringIds.dialog_title_wrong_security_pin
    }

    private fun populateViews() {
        // No entry came in, so this is a create: a default entry is built at the current hour and
        // minute, allowed on all weekdays, and given to the view model. This happens only on the
        // first start; later starts find the entry already set.
        if (timeControlEntry == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("initializing empty time control object for creating a new entry")
            }

            val cal = Calendar.getInstance()

            val newEntry = GeneralTimeControlEntry()
            newEntry.setHour(cal[Calendar.HOUR_OF_DAY])
            newEntry.setMinute(cal[Calendar.MINUTE])
            newEntry.setAllowedOnAllWeekdays(true)
            // Default action byte for a new entry; the action choice below shows whichever index
            // the view model finds for its entry.
            newEntry.setTimeControlMode(0x01.toByte())
            timeControlEntry = newEntry

            viewModel.setTimeControl(newEntry)
        }

        val binding = binding!!
        val entry = timeControlEntry
        if (entry != null) {
            // Refills every widget from the entry. The weekday map is rebuilt for each toggle, and
            // a weekday missing from it shows as unchecked.
            binding.enabledToggle.setToggleChecked(entry.isEnabled())
            updateEnabledState(entry.isEnabled())
            updateTimeText()
            binding.weekday1.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[0]] ?: false)
            binding.weekday2.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[1]] ?: false)
            binding.weekday3.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[2]] ?: false)
            binding.weekday4.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[3]] ?: false)
            binding.weekday5.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[4]] ?: false)
            binding.weekday6.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[5]] ?: false)
            binding.weekday7.setChecked(WeekdayUpdater.getWeekdayMap(entry)[weekdayResIds[6]] ?: false)

            // Labels come from the view model's action list in order, so the index passed to the
            // listener below lines up with getLockActionAt.
            binding.actionChoice.setChoices(
                viewModel.getActions().map { this.getString(it.displayName) }.toTypedArray(),
                viewModel.findSelectedActionIndex()
            )

            // Each choice is routed by `isActionAvailable`. Available actions wait for
            // `onFeatureSelected` to write the lock action; other actions are written at once. With no
            // ConfirmationHelper the choice is dropped.
            binding.actionChoice.setOnChoiceListener { v, item ->
                if (featureLimitation != null) {
                    if (viewModel.isActionAvailable(featureLimitation!!, item)) {
                        featureLimitation!!.showFeatureDialog(
                            ConfirmationHelper.AuthType.SCHEDULED_LOCK,
                            viewModel.getLockActionAt(item),
                            this
                        )
                    } else {
                        timeControlEntry?.setTimeControlMode(viewModel.getLockActionAt(item))
                    }
                }
            }
        }
    }

    /**
     * Only the editors follow the enabled flag. The toggle itself and the save and delete buttons
     * stay usable, so a disabled entry can still be saved or deleted.
     */
    private fun updateEnabledState(isEnabled: Boolean) {
        val binding = binding!!
        binding.enabledToggle.setSummary(if (isEnabled) StringIds.time_control_enabled_summary else StringIds.time_control_disabled_summary)
        binding.timeSetting.setEnabled(isEnabled)
        binding.timeLabel.setEnabled(isEnabled)
        binding.timeValue.setEnabled(isEnabled)
        binding.weekday1.setEnabled(isEnabled)
        binding.weekday2.setEnabled(isEnabled)
        binding.weekday3.setEnabled(isEnabled)
        binding.weekday4.setEnabled(isEnabled)
        binding.weekday5.setEnabled(isEnabled)
        binding.weekday6.setEnabled(isEnabled)
        binding.weekday7.setEnabled(isEnabled)
        binding.actionChoice.setEnabled(isEnabled)
    }

    /**
     * Uses the same calendar formatting as getTitle; getBinding() throws if the binding has been
     * cleared.
     */
    private fun updateTimeText() {
        val entry = timeControlEntry
        if (entry != null) {
            val cal = Calendar.getInstance()
            cal[Calendar.HOUR_OF_DAY] = entry.getHour()
            cal[Calendar.MINUTE] = entry.getMinute()
            // Skipped while timeFormat is null.
            timeFormat?.let { getBinding().timeValue.setText(it.format(cal.time)) }
        }
    }

    /**
     * Opens the picker preset to the entry's hour and minute, in 12- or 24-hour mode following the
     * device setting.
     */
    private fun showTimePicker() {
        val entry = timeControlEntry
        if (entry != null) {
            val cal = Calendar.getInstance()
            cal[Calendar.HOUR_OF_DAY] = entry.getHour()
            cal[Calendar.MINUTE] = entry.getMinute()

            val is24Hour = android.text.format.DateFormat.is24HourFormat(activity)
            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(if (is24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H)
                .setHour(entry.getHour())
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .setMinute(entry.getMinute())
                .build()

            // On confirm, the picked time is written into the entry captured when the picker
            // opened, and the label is refreshed. Dismissing the picker leaves the entry
            // unchanged.
            picker.addOnPositiveButtonClickListener { view ->
                if (timeControlEntry != null) {
                    entry.setHour(picker.hour)
                    entry.setMinute(picker.minute)
                    updateTimeText()
                }
            }
            // Hosted by the child fragment manager under a fixed tag.
            picker.show(childFragmentManager, "timepicker")
        }
    }

    /**
     * Sends the current entry to the lock: an add when it is not yet stored, otherwise an update.
     * Each callback below leads to handleSaveSuccess, handleSaveError or requestSecurityPin, and
     * each of these dismisses the progress dialog opened here.
     */
    private fun saveEntry() {
        val isNewEntry = !isPersisted

        // Indeterminate and not cancelable, so the user cannot act on the screen until a callback
        // dismisses it.
        val progressDialog = ProgressDialog.show(
            activity,
            null,
            getString(
                if (isNewEntry) StringIds.time_control_saving else StringIds.time_control_updating
            ), true, false
        )

        // an entry without any weekday is not allowed, so all weekdays are enabled again
        if (timeControlEntry != null && timeControlEntry!!.hasNoWeekdays()) {
            logger.warn("user disabled all weekdays, re-enabling all weekdays again")
            timeControlEntry?.setAllowedOnAllWeekdays(true)
        }

        if (isNewEntry) {
            val fetcher = TimeControlFetcher(activity, communicationEndpoint)
            fetcher.addEntry(
                viewModel.authorization,
                securityPin,
                timeControlEntry,
                object : TimeControlFetcher.AddCallback {
                    // The add callback passes back the entry from the fetcher, and that entry
                    // becomes the navigation result.
                    override fun onTimeControlEntryAdded(entry: TimeControlEntry) {
                        handleSaveSuccess(entry, progressDialog)
                    }

                    // detailedError becomes handleSaveError's errorCode and errorCode becomes its
                    // companion code. Only the add path can report tooManyEntries.
                    override fun onAddFailed(detailedError: Int, errorCode: Int, tooManyEntries: Boolean) {
                        handleSaveError(detailedError, errorCode, tooManyEntries, progressDialog)
                    }

                    override fun onSecurityPinRequired() {
                        requestSecurityPin(progressDialog)
                    }
                })
        } else {
            val fetcher = TimeControlFetcher(activity, communicationEndpoint)
            fetcher.updateEntry(
                viewModel.authorization,
                securityPin,
                timeControlEntry,
                object : TimeControlFetcher.UpdateCallback {
                    override fun onTimeControlEntryUpdated() {
                        // The update reports no entry, so the edited local entry is returned
                        // instead.
                        handleSaveSuccess(timeControlEntry, progressDialog)
                    }

                    override fun onUpdateFailed(errorCode: Int, responseCode: Int) {
                        // An update never reports the entry limit, so false is passed.
                        handleSaveError(errorCode, responseCode, false, progressDialog)
                    }

                    override fun onSecurityPinRequired() {
                        requestSecurityPin(progressDialog)
                    }
                })
        }
    }

    /**
     * Closes the progress dialog and asks for the lock's PIN. Once one is entered it is stored in
     * securityPin and saveEntry runs again from the start, opening a new progress dialog.
     * Cancelling leaves the screen as it was, with nothing sent. The !! requires an authorization
     * in the view model.
     */
    fun requestSecurityPin(progressDialog: ProgressDialog) {
        progressDialog.dismiss()

        PinHelper.askForNewPinLegacy(
            activity,
            false,
            viewModel.authorization!!.isValidPin(),
            PinHelper.pinLength(viewModel.authorization),
            object : PinHelper.LegacyPinCallback {
                override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                    securityPin = newPin

                    // Only when the user asks to remember it is the PIN written to the
                    // authorization and persisted through AuthorizationStore; otherwise it lasts
                    // only for this screen.
                    if (remember) {
                        viewModel.authorization!!.setSecurityPin(newPin)
                        AuthorizationStore.save(viewModel.authorization)
                    }
                    saveEntry()
                }

                override fun onCanceled() {
                    // NOOP
                }
            })
    }

    /**
     * Ends a successful save: closes the dialog, shows a toast, hands the entry back to the
     * previous screen under entry_updated and pops this screen.
     */
    fun handleSaveSuccess(entry: TimeControlEntry?, progressDialog: ProgressDialog) {
        if (logger.isInfoEnabled()) {
            logger.info("handleSaveSuccess, entry = $entry")
        }

        progressDialog.dismiss()
        Toast.makeText(activity, StringIds.time_control_saved, Toast.LENGTH_SHORT).show()

        FragmentHelpers.setNavigationResult(this, "entry_updated", entry)

        Navigation.findNavController(requireActivity(), ViewIds.nav_host_fragment).popBackStack()
    }

    fun handleSaveError(
        errorCode: Int,
        companionCode: Int,
        tooManyEntries: Boolean,
        progressDialog: ProgressDialog
    ) {
        // Dismissed first, even when the activity is gone, so no progress dialog is left behind.
        progressDialog.dismiss()
        if (activity != null && !requireActivity().isFinishing()) {
            // Order matters here. The entry limit is checked first, then codes that ErrorHandler
            // knows, and only the remaining codes reach the generic retry dialog.
            if (tooManyEntries) {
                // The limit is filled into the message as the fixed number 10.
                MaterialAlertDialogBuilder(requireActivity())
                    .setMessage(
                        getString(
                            StringIds.time_control_limit_reached,
                            10
                        )
                    )
                    .setPositiveButton(android.R.string.ok, null).show()
            } else if (ErrorHandler.canHandle(errorCode)) {
                ErrorHandler.handle(activity, viewModel.authorization, errorCode)
            } else {
                showSaveError(errorCode, companionCode)
            }
        }
    }

    /**
     * Retry runs saveEntry again with the entry as it stands now, including any weekday reset
     * already applied.
     */
    fun showSaveError(errorCode: Int, companionCode: Int) {
        if (activity != null && !requireActivity().isFinishing()) {
            DialogBuilder(activity).setTitle(getDialogTitleRes())
                .setCounts(errorCode, companionCode)
                .setPositiveButton(
                    StringIds.retry
                ) { dialog: DialogInterface?, which: Int ->
                    this.saveEntry()
                }
                .setNeutralButton(android.R.string.ok, null).show()
        }
    }

    /**
     * Nothing is removed until the user confirms; cancel only closes the dialog.
     */
    private fun showDeleteConfirmDialog() {
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(StringIds.time_control_delete_confirmation)
            .setPositiveButton(StringIds.time_control_delete) { dialog: DialogInterface?, whichButton: Int ->
                deleteEntry()
            }
            .setNegativeButton(StringIds.cancel, null)
            .show()
    }

    /**
     * Removes the stored entry by id. The !! needs an entry, which is present because the delete
     * button is shown only for a persisted one. It follows the same PIN loop as saving: on a PIN
     * request the dialog closes, a PIN is asked for and deleteEntry starts over.
     */
    private fun deleteEntry() {
        val progressDialog = ProgressDialog.show(activity, null, getString(StringIds.time_control_deleting), true, false)

        val fetcher = TimeControlFetcher(activity, communicationEndpoint)
        fetcher.removeEntry(
            viewModel.authorization,
            securityPin,
            timeControlEntry!!.id,
            object : TimeControlFetcher.RemoveCallback {
                override fun onTimeControlEntryRemoved() {
                    if (logger.isDebugEnabled()) {
                        logger.debug("onTimeControlEntryRemoved")
                    }

                    progressDialog.dismiss()
                    // Tells the previous screen which entry was removed, under entry_deleted,
                    // before leaving.
                    FragmentHelpers.setNavigationResult(this@SmartLockTimeControlEditFragment, "entry_deleted", timeControlEntry)

                    NavHostFragment.findNavController(this@SmartLockTimeControlEditFragment)
                        .popBackStack()
                }

                override fun onSecurityPinRequired() {
                    // request pin
                    progressDialog.dismiss()

                    PinHelper.askForNewPinLegacy(
                        activity,
                        false,
                        viewModel.authorization!!.isValidPin(),
                        PinHelper.pinLength(viewModel.authorization),
                        object : PinHelper.LegacyPinCallback {
                            override fun onPinEntered(oldPin: Int, newPin: Int, remember: Boolean) {
                                securityPin = newPin

                                if (remember) {
                                    viewModel.authorization!!.setSecurityPin(newPin)
                                    AuthorizationStore.save(viewModel.authorization)
                                }
                                deleteEntry()
                            }

                            override fun onCanceled() {
                                // NOOP
                            }
                        })
                }

                override fun onRemoveFailed(errorCode: Int, responseCode: Int) {
                    progressDialog.dismiss()
                    // Known codes go to ErrorHandler; all other codes get a retry dialog.
                    if (ErrorHandler.canHandle(errorCode)) {
                        ErrorHandler.handle(activity, viewModel.authorization, errorCode)
                    } else {
                        showDeleteError(errorCode, responseCode)
                    }
                }
            })
    }

    /**
     * Same dialog as showSaveError, except that retry calls deleteEntry.
     */
    private fun showDeleteError(errorCode: Int, companionCode: Int) {
        if (activity != null && !requireActivity().isFinishing()) {
            DialogBuilder(activity).setTitle(getDialogTitleRes())
                .setCounts(errorCode, companionCode)
                .setPositiveButton(
                    StringIds.retry
                ) { dialog: DialogInterface?, which: Int ->
                    this.deleteEntry()
                }
                .setNeutralButton(android.R.string.ok, null).show()
        }
    }

    /**
     * This is the callback of `showFeatureDialog` for a scheduled-lock choice. Only
     * SCHEDULED_LOCK writes the action; other auth types are ignored. A null action throws here.
     */
    override fun onFeatureSelected(featureLimitation: ConfirmationHelper.AuthType, action: Byte?) {
        if (featureLimitation == ConfirmationHelper.AuthType.SCHEDULED_LOCK) {
            timeControlEntry!!.setTimeControlMode(action!!)
        }
    }

    /**
     * Each weekday toggle writes its day into the entry as soon as it changes, using the same
     * weekdayResIds index as its title. With no entry the change is dropped. A change that leaves
     * no day set is repaired only in saveEntry.
     */
    fun setupToggleListeners() {
        val binding = binding!!

        binding.weekday1.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[0], isChecked) }
            }
        })
        binding.weekday2.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[1], isChecked) }
            }
        })
        binding.weekday3.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[2], isChecked) }
            }
        })
        binding.weekday4.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[3], isChecked) }
            }
        })
        binding.weekday5.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[4], isChecked) }
            }
        })
        binding.weekday6.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[5], isChecked) }
            }
        })
        binding.weekday7.setOnCheckedChangeListener(object :
            DateToggleViewNew.OnCheckedChangeListener {
            override fun onCheckedChanged(view: DateToggleViewNew, isChecked: Boolean) {
                timeControlEntry?.let { WeekdayUpdater.updateWeekday(it, weekdayResIds[6], isChecked) }
            }
        })
    }

    /**
     * Non-null accessor for the binding; it throws once onDestroy has cleared it.
     */
    fun getBinding(): TimeControlEditBinding {
        return binding!!
    }

    companion object {
        /**
         * Builds the bundle that onCreate reads, under the same keys. Pass a null entry to open
         * the screen for a new one.
         */
        fun createArguments(
            nukiId: Int,
            usedSecurityPin: Int,
            entry: TimeControlEntry?
        ): Bundle {
            val bundle = Bundle()
            bundle.putInt("nukiId", nukiId)
            bundle.putInt("securityPin", usedSecurityPin)
            bundle.putParcelable("timeControlEntry", entry)
            return bundle
        }

        /**
         * Shared by all instances and tagged ui.
         */
        private val logger: Logger = TaggedLogger.getLogger(
            SmartLockTimeControlEditFragment::class.java, "ui"
        )
    }
}
