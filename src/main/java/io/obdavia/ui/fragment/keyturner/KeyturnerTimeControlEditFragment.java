/*
 * Edits one time control entry for a lock, covering hour and minute, weekdays, lock type and the
 * enabled flag, then adds, updates or deletes it on the device through TimeControlFetcher. The
 * lock id, security PIN and entry come from a Bundle built by createArguments and are read back in
 * onCreate. Views are bound in onCreateView, labelled and wired in onViewCreated, then filled from
 * the entry in onStart. Every widget callback writes straight into the shared timeControlEntry,
 * which save and delete send as it stands. A device request shows a progress dialog; a PIN request
 * closes it, asks for the PIN and reruns the same operation, while success posts a navigation
 * result and leaves the screen.
 */
package io.obdavia.ui.fragment.keyturner;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.timepicker.MaterialTimePicker;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.FragmentHelpers;
import io.obdavia.ErrorDialog;
import io.obdavia.ArrayResIds;
import io.obdavia.BaseFragment;
import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.AuthorizationStore;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ConfirmationHelper;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.navigation.Navigation;
import io.obdavia.Authorization;
import io.obdavia.PinDialog;
import io.obdavia.StringRes;
import io.obdavia.TimeControlFetcher;
import io.obdavia.TimeControlListInjector;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.ViewIds;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * The fragment listens to all of its own widgets, and each callback finds the sender by comparing
 * it with the stored view fields.
 */
public class KeyturnerTimeControlEditFragment extends BaseFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener,
                                                                               ChoiceSettingView.OnChoiceListener, DateToggleViewNew.OnCheckedChangeListener, ConfirmationHelper.AuthListener {
	public static final Logger LOG = TaggedLogger.getLogger(KeyturnerTimeControlEditFragment.class, "ui");
	/**
	 * Found in AuthorizationStore by id in restoreState, and stays null if onCreate gets neither
	 * saved state nor arguments.
	 */
	public Authorization nukiLock = null;
	public TimeControlEntry timeControlEntry;
	/**
	 * Sent with every add, update and delete; taken from the arguments, or from the lock's stored
	 * PIN if that key is missing, and replaced once the user confirms a PIN in PinDialog.
	 */
	public int securityPin;
	/**
	 * Loaded in onAttach, and its positions are the indices that lockTypeToIndex and
	 * indexToLockType convert.
	 */
	public String[] choiceLabels;
	/**
	 * The system time format for the attach context, 12 or 24 hour, used for both the subtitle and
	 * the time row.
	 */
	public DateFormat timeFormat;
	public View entryStatusRow = null;
	public View entryActionRow = null;
	public ToggleSettingView enableToggle = null;
	public View timeSetting = null;
	public View repeatSetting = null;
	public TextView timeText = null;
	public DateToggleViewNew mondayToggle = null;
	public DateToggleViewNew tuesdayToggle = null;
	public DateToggleViewNew wednesdayToggle = null;
	public DateToggleViewNew thursdayToggle = null;
	public DateToggleViewNew fridayToggle = null;
	public DateToggleViewNew saturdayToggle = null;
	public DateToggleViewNew sundayToggle = null;
	public ChoiceSettingView lockTypeChoice = null;
	public ButtonSettingView saveButton = null;
	public ButtonSettingView deleteButton = null;
	public ConfirmationHelper lockScheduler;
	/**
	 * Stops initializeEntry from rebuilding a new entry on each onStart, so edits survive a stop
	 * and start; setRetainInstance keeps this flag across configuration changes.
	 */
	private boolean newEntryInitialized = false;

	@Override
	public void onCheckedChanged(final DateToggleViewNew dateToggle, final boolean isChecked) {
		// A toggle that matches none of the seven fields leaves the entry unchanged.
		if (dateToggle.equals(mondayToggle)) {
			timeControlEntry.setAllowedOnMonday(isChecked);
		} else if (dateToggle.equals(tuesdayToggle)) {
			timeControlEntry.setAllowedOnTuesday(isChecked);
		} else if (dateToggle.equals(wednesdayToggle)) {
			timeControlEntry.setAllowedOnWednesday(isChecked);
		} else if (dateToggle.equals(thursdayToggle)) {
			timeControlEntry.setAllowedOnThursday(isChecked);
		} else if (dateToggle.equals(fridayToggle)) {
			timeControlEntry.setAllowedOnFriday(isChecked);
		} else if (dateToggle.equals(saturdayToggle)) {
			timeControlEntry.setAllowedOnSaturday(isChecked);
		} else if (dateToggle.equals(sundayToggle)) {
			timeControlEntry.setAllowedOnSunday(isChecked);
		}
	}

	@Override
	public void onFeatureSelected(final ConfirmationHelper.AuthType action, final Byte data) {
		// Any other feature type is ignored; for SCHEDULED_LOCK the byte delivered with the result
		// becomes the entry's time control mode.
		if (action == ConfirmationHelper.AuthType.SCHEDULED_LOCK) {
			timeControlEntry.setTimeControlMode(data);
		}
	}

	@Override
	public void onChoiceSelected(final ChoiceSettingView choice, final int selection) {
		if (choice.equals(lockTypeChoice)) {
			// Type 2 on a lock that needs scheduling is not set directly. The scheduler decides,
			// and the value arrives later through onFeatureSelected. Every other combination is
			// written to the entry at once.
			if (lockScheduler.isAuthLifted(nukiLock) && indexToLockType(selection) == 2) {
				lockScheduler.showFeatureDialog(ConfirmationHelper.AuthType.SCHEDULED_LOCK, indexToLockType(selection), this);
			} else {
				// Index 0 writes mode 1, index 2 writes mode 3, and any other index writes mode 2.
				timeControlEntry.setTimeControlMode(indexToLockType(selection));
			}
		}
	}

	@Override
	public void onClick(final View view) {
		if (view.equals(deleteButton)) {
			showDeleteDialog();
		} else if (view.equals(saveButton)) {
			saveEntry();
		} else if (view.equals(timeSetting)) {
			showTimePicker();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRetainInstance(true);
		// Saved state takes precedence over the arguments, so a recreated fragment resumes with
		// the edited entry and any PIN entered since, not with the values it was opened with.
		restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
		lockScheduler = new ConfirmationHelper(getContext());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Views are only looked up here; labels and listeners follow in onViewCreated, and values
		// in initializeEntry from onStart.
		final View view = inflater.inflate(LayoutIds.keyturnerTimeControlEdit, container, false);
		entryStatusRow = view.findViewById(ViewIds.entryStatusRow);
		entryActionRow = view.findViewById(ViewIds.entryActionRow);
		enableToggle = (ToggleSettingView) view.findViewById(ViewIds.enableToggle);
		timeSetting = view.findViewById(ViewIds.timeSetting);
		repeatSetting = view.findViewById(ViewIds.repeatSetting);
		timeText = (TextView) view.findViewById(ViewIds.timeText);
		mondayToggle = (DateToggleViewNew) view.findViewById(ViewIds.mondayToggle);
		tuesdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.tuesdayToggle);
		wednesdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.wednesdayToggle);
		thursdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.thursdayToggle);
		fridayToggle = (DateToggleViewNew) view.findViewById(ViewIds.fridayToggle);
		saturdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.saturdayToggle);
		sundayToggle = (DateToggleViewNew) view.findViewById(ViewIds.sundayToggle);
		lockTypeChoice = (ChoiceSettingView) view.findViewById(ViewIds.lockTypeChoice);
		saveButton = (ButtonSettingView) view.findViewById(ViewIds.saveButton);
		deleteButton = (ButtonSettingView) view.findViewById(ViewIds.deleteButton);

		return view;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);

		// Keys here must match restoreState. The lock is saved by id and looked up again in
		// AuthorizationStore on restore, not parcelled.
		outState.putInt("nukiId", nukiLock.getNukiId());
		outState.putInt("securityPin", securityPin);
		outState.putParcelable("timeControlEntry", timeControlEntry);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after the views exist, so the widgets are refilled from the entry on each start.
		initializeEntry();
	}

	@Override
	public void onToggleChecked(final ToggleSettingView toggle, final boolean isChecked) {
		if (toggle.equals(enableToggle)) {
			timeControlEntry.setEnabled(isChecked);
			// Only the widgets are disabled; the entry keeps its time, weekdays and mode, and they
			// are still sent on save.
			setFieldsEnabled(isChecked);
		}
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		enableToggle.setOnToggleCheckedListener(this);
		timeSetting.setOnClickListener(this);
		// Selection 0 is only a starting value; initializeEntry, which runs later from onStart,
		// selects the entry's mode.
		lockTypeChoice.setChoices(choiceLabels, 0);
		lockTypeChoice.setOnChoiceListener(this);

		// Both arrays are indexed by the Calendar day constants, from 1 for Sunday to 7 for
		// Saturday, so element 0 is never read.
		final DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
		final String[] shortWeekDayNames = dateFormatSymbols.getShortWeekdays();
		final String[] longWeekDayNames = dateFormatSymbols.getWeekdays();
		mondayToggle.setTitle(shortWeekdayLabel(Calendar.MONDAY, shortWeekDayNames));
		// The full weekday name is the accessibility description, and the two-letter uppercase
		// form is the visible title.
		mondayToggle.setContentDescription(longWeekDayNames[Calendar.MONDAY]);
		tuesdayToggle.setTitle(shortWeekdayLabel(Calendar.TUESDAY, shortWeekDayNames));
		tuesdayToggle.setContentDescription(longWeekDayNames[Calendar.TUESDAY]);
		wednesdayToggle.setTitle(shortWeekdayLabel(Calendar.WEDNESDAY, shortWeekDayNames));
		wednesdayToggle.setContentDescription(longWeekDayNames[Calendar.WEDNESDAY]);
		thursdayToggle.setTitle(shortWeekdayLabel(Calendar.THURSDAY, shortWeekDayNames));
		thursdayToggle.setContentDescription(longWeekDayNames[Calendar.THURSDAY]);
		fridayToggle.setTitle(shortWeekdayLabel(Calendar.FRIDAY, shortWeekDayNames));
		fridayToggle.setContentDescription(longWeekDayNames[Calendar.FRIDAY]);
		saturdayToggle.setTitle(shortWeekdayLabel(Calendar.SATURDAY, shortWeekDayNames));
		saturdayToggle.setContentDescription(longWeekDayNames[Calendar.SATURDAY]);
		sundayToggle.setTitle(shortWeekdayLabel(Calendar.SUNDAY, shortWeekDayNames));
		sundayToggle.setContentDescription(longWeekDayNames[Calendar.SUNDAY]);

		mondayToggle.setOnCheckedChangeListener(this);
		tuesdayToggle.setOnCheckedChangeListener(this);
		wednesdayToggle.setOnCheckedChangeListener(this);
		thursdayToggle.setOnCheckedChangeListener(this);
		fridayToggle.setOnCheckedChangeListener(this);
		saturdayToggle.setOnCheckedChangeListener(this);
		sundayToggle.setOnCheckedChangeListener(this);
		saveButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// The status and action rows appear only for an entry that already has an id.
		entryStatusRow.setVisibility(isExistingEntry() ? View.VISIBLE : View.GONE);
		entryActionRow.setVisibility(isExistingEntry() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onAttach(final Context context) {
		super.onAttach(context);
		((TimeControlListInjector) generatedComponent()).inject(this);
		try {
			// Read here rather than on each use, so the format follows the 12 or 24 hour setting
			// at the time of attach.
			timeFormat = android.text.format.DateFormat.getTimeFormat(context);
			choiceLabels = context.getResources().getStringArray(ArrayResIds.lockTypeNames);
		} catch (final ClassCastException ex) {
			throw new ClassCastException(context.toString() + " must implement callback");
		}
	}

	@Override
	public CharSequence getSubtitle() {
		// A new entry gets a fixed subtitle; an existing one shows its time in timeFormat, with
		// today's date filled in but not printed.
		CharSequence title = null;
		if (!isExistingEntry()) {
			title = getString(StringRes.newEntrySubtitle);
		} else {
			final Calendar entryTime = Calendar.getInstance();
			entryTime.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
			entryTime.set(Calendar.MINUTE, timeControlEntry.getMinute());
			title = timeFormat.format(entryTime.getTime());
		}
		return title;
	}

	public int getTitleRes() {
		// A pro device gets a different title resource, which the error dialogs use as their
		// title.
		return nukiLock.isProDevice() ? StringRes.proTitle : StringRes.title;
	}

	private void setFieldsEnabled(final boolean enabled) {
		enableToggle.setSummary(enabled ? StringRes.timeControlActive : StringRes.timeControlInactive);
		timeSetting.setEnabled(enabled);
		repeatSetting.setEnabled(enabled);
		timeText.setEnabled(enabled);
		mondayToggle.setEnabled(enabled);
		tuesdayToggle.setEnabled(enabled);
		wednesdayToggle.setEnabled(enabled);
		thursdayToggle.setEnabled(enabled);
		fridayToggle.setEnabled(enabled);
		saturdayToggle.setEnabled(enabled);
		sundayToggle.setEnabled(enabled);
		lockTypeChoice.setEnabled(enabled);
	}

	private void showTimePicker() {
		final Calendar initialCalendar = Calendar.getInstance();
		initialCalendar.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
		initialCalendar.set(Calendar.MINUTE, timeControlEntry.getMinute());

		// MaterialTimePicker takes 1 for its 24-hour clock and 0 for 12-hour, and input mode 0
		// opens the clock face rather than text entry.
		final int is24Hour = android.text.format.DateFormat.is24HourFormat(getActivity()) ? 1 : 0;
		final MaterialTimePicker timePicker =
				new MaterialTimePicker.Builder().setTimeFormat(is24Hour)
				                                .setHour(timeControlEntry.getHour()).setInputMode(0).setMinute(timeControlEntry.getMinute()).build();

		// Only the positive button writes back; cancelling or dismissing the picker leaves the
		// entry unchanged.
		timePicker.addOnPositiveButtonClickListener(view -> onTimePicked(timePicker, view));
		timePicker.show(getChildFragmentManager(), "timepicker");
	}

	private void onTimePicked(final MaterialTimePicker timePickerFragment, final View view) {
		// The new time is stored only on the entry and reaches the lock on the next save.
		timeControlEntry.setHour(timePickerFragment.getHour());
		timeControlEntry.setMinute(timePickerFragment.getMinute());
		updateTimeText();
	}

	/**
	 * Mode 1 maps to index 0 and 3 to 2, while 4 and 5 give -1 and any other mode, including 2,
	 * gives 1. For 1, 2 and 3 this reverses indexToLockType, so mode 3 becomes index 2 and then 3
	 * again; the -1 is passed to setChoices unchanged.
	 */
	private int lockTypeToIndex(final byte lockType) {
		switch (lockType) {
		case 1:
			return 0;
		case 4:
			return -1;
		case 5:
			return -1;
		case 3:
			return 2;
		default:
			return 1;
		}
	}

	/**
	 * Index 0 maps to mode 1, index 2 to mode 3, and every other index, including -1, to mode 2.
	 */
	private byte indexToLockType(final int index) {
		switch (index) {
		case 0:
			return 1;
		case 2:
			return 3;
		default:
			return 2;
		}
	}

	private void showDeleteDialog() {
		// Deletion starts only from the positive button; the negative button closes the dialog and
		// does nothing else.
		final DialogInterface.OnClickListener deleteListener = this::onDeleteConfirmed;
		new MaterialAlertDialogBuilder(getActivity()).setTitle(StringRes.deleteConfirmMessage)
		                                     .setPositiveButton(StringRes.delete, deleteListener)
		                                     .setNegativeButton(android.R.string.no, null).show();
	}

	@SuppressWarnings("unused")
	private void onDeleteConfirmed(final DialogInterface dialog, final int which) {
		deleteEntry();
	}

	@SuppressWarnings("deprecation")
	private void deleteEntry() {
		// Indeterminate and not cancelable, so the user waits until one of the three callbacks
		// below dismisses it.
		final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.deletingEntry), true, false);
		// Removes by the entry's id using the current securityPin, so a rerun after a PIN prompt
		// sends the new PIN.
		new TimeControlFetcher(getActivity(), communicationEndpoint).removeEntry(nukiLock, securityPin, timeControlEntry.getId(), new TimeControlFetcher.RemoveCallback() {

			@Override
			public void onRemoveFailed(final int errorCode, final int remainingEntries) {
				dialog.dismiss();
				// Codes that ErrorHandler recognises go to it; any other code opens a retry dialog
				// showing the code and the remaining entries.
				if (ErrorHandler.canHandle(errorCode)) {
					ErrorHandler.handle(getActivity(), nukiLock, errorCode);
				} else {
					showDeleteError(errorCode, remainingEntries);
				}
			}

			@Override
			public void onSecurityPinRequired() {
				dialog.dismiss();
				// Cancelling stops the delete with no further request. Confirming stores the PIN,
				// saves it on the lock only if the user asked to remember it, and calls
				// deleteEntry again, which opens a new progress dialog.
				PinDialog.show(getActivity(), false, nukiLock.getMacAddress(), nukiLock.getDeviceInfo().getIdentifier(), new PinDialog.Callback() {

					@Override
					public void onCanceled() {
					}

					@Override
					public void onPinConfirmed(final int trustState, final int pin, final boolean remember) {
						securityPin = pin;
						if (remember) {
							nukiLock.setSecurityPin(pin);
							AuthorizationStore.save(nukiLock);
						}
						deleteEntry();
					}
				});
			}

			@Override
			@SuppressWarnings("deprecation")
			public void onTimeControlEntryRemoved() {
				if (LOG.isDebugEnabled()) {
					LOG.debug("onTimeControlEntryRemoved");
				}
				dialog.dismiss();
				// The deleted entry is posted under the key entry_deleted before the screen pops,
				// and the reader of the result must use the same key.
				FragmentHelpers.setNavigationResult(KeyturnerTimeControlEditFragment.this, "entry_deleted", timeControlEntry);
				NavHostFragment.findNavController(KeyturnerTimeControlEditFragment.this).popBackStack();
			}
		});
	}

	private void saveEntry() {
		// Computed once, so the progress text and the add or update branch agree within one call.
		final boolean isNew = !isExistingEntry();
		final ProgressDialog dialog;
		if (isNew) {
			dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.creatingEntry), true, false);
		} else {
			dialog = ProgressDialog.show(getActivity(), null, getString(StringRes.updatingEntry), true, false);
		}
		// An entry with no weekdays is widened to all seven before it is sent, and this change
		// stays on the shared entry.
		if (timeControlEntry.hasNoWeekdays()) {
			LOG.warn("user disabled all weekdays, re-enabling all weekdays again");
			timeControlEntry.setAllowedOnAllWeekdays(true);
		}
		if (isNew) {
			new TimeControlFetcher(getActivity(), communicationEndpoint).addEntry(nukiLock, securityPin, timeControlEntry, new TimeControlFetcher.AddCallback() {

				@Override
				public void onAddFailed(final int errorCode, final int remainingEntries, final boolean tooManyEntries) {
					onSaveFailed(errorCode, remainingEntries, tooManyEntries, dialog);
				}

				@Override
				public void onSecurityPinRequired() {
					requestPinForSave(dialog);
				}

				@Override
				public void onTimeControlEntryAdded(final TimeControlEntry entry) {
					// On add, the entry handed back by the fetcher is passed on, not the local
					// one.
					onSaveSuccess(entry, dialog);
				}
			});
		} else {
			new TimeControlFetcher(getActivity(), communicationEndpoint).updateEntry(nukiLock, securityPin, timeControlEntry, new TimeControlFetcher.UpdateCallback() {

				@Override
				public void onUpdateFailed(final int errorCode, final int remainingEntries) {
					// An update reports no too-many-entries flag, so false is passed.
					onSaveFailed(errorCode, remainingEntries, false, dialog);
				}

				@Override
				public void onSecurityPinRequired() {
					requestPinForSave(dialog);
				}

				@Override
				public void onTimeControlEntryUpdated() {
					// The update callback carries no entry, so the local edited entry is the one
					// reported.
					onSaveSuccess(timeControlEntry, dialog);
				}
			});
		}
	}

	private boolean isExistingEntry() {
		// A null entry, or one whose id is zero or negative, counts as new and is added rather
		// than updated.
		return timeControlEntry != null && timeControlEntry.getId() > 0;
	}

	@SuppressWarnings("deprecation")
	public void onSaveSuccess(final TimeControlEntry entry, final ProgressDialog dialog) {
		if (LOG.isInfoEnabled()) {
			LOG.info("handleSaveSuccess, entry = " + entry);
		}
		dialog.dismiss();
		Toast.makeText(getActivity(), StringRes.entrySavedToast, Toast.LENGTH_SHORT).show();
		// Both add and update post the result under entry_updated, then navigate up.
		FragmentHelpers.setNavigationResult(this, "entry_updated", entry);
		NavHostFragment.findNavController(this).navigateUp();
	}

	public void onSaveFailed(final int errorCode, final int remainingEntries, final boolean tooManyEntries, final ProgressDialog dialog) {
		// The progress dialog is closed even when the activity is gone, and the error dialogs
		// appear only while the activity is still live.
		dialog.dismiss();
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			// The too-many-entries flag takes precedence over the error code, and the constant 10
			// is formatted into its message.
			if (tooManyEntries) {
				new MaterialAlertDialogBuilder(getActivity()).setMessage(getString(StringRes.maxEntriesReached, 10)).setPositiveButton(android.R.string.ok, null).show();
			} else if (ErrorHandler.canHandle(errorCode)) {
				ErrorHandler.handle(getActivity(), nukiLock, errorCode);
			} else {
				showSaveError(errorCode, remainingEntries);
			}
		}
	}

	public void requestPinForSave(final ProgressDialog dialog) {
		dialog.dismiss();
		// Works like the delete PIN flow, except that confirming reruns saveEntry, which checks
		// again whether the entry is new and shows a new progress dialog.
		PinDialog.show(getActivity(), false, nukiLock.getMacAddress(), nukiLock.getDeviceInfo().getIdentifier(), new PinDialog.Callback() {

			@Override
			public void onCanceled() {
			}

			@Override
			public void onPinConfirmed(final int trustState, final int pin, final boolean remember) {
				securityPin = pin;
				if (remember) {
					nukiLock.setSecurityPin(pin);
					AuthorizationStore.save(nukiLock);
				}
				saveEntry();
			}
		});
	}

	@SuppressWarnings("unused")
	private void retrySave(final DialogInterface dialog, final int which) {
		saveEntry();
	}

	/**
	 * Runs on every onStart. A new entry is built once from the current clock, all weekdays
	 * and lock type 1, and kept with its edits when the fragment restarts. An
	 * existing entry is kept, and only the views are refreshed from it.
	 */
	private void initializeEntry() {
		// The flag is set before the entry is built, so later starts keep the user's edits instead
		// of resetting them.
		if (!isExistingEntry() && !newEntryInitialized) {
			newEntryInitialized = true;
			if (LOG.isDebugEnabled()) {
				LOG.debug("initializing empty time control object for creating a new entry");
			}
			final Calendar now = Calendar.getInstance();
			timeControlEntry = new GeneralTimeControlEntry();
			// The time starts at the current clock; at 14:37 the hour is 14 and the minute is 37.
			timeControlEntry.setHour(now.get(Calendar.HOUR_OF_DAY));
			timeControlEntry.setMinute(now.get(Calendar.MINUTE));
			timeControlEntry.setAllowedOnAllWeekdays(true);
			timeControlEntry.setTimeControlMode((byte) 1);
		}
		enableToggle.setToggleChecked(timeControlEntry.isEnabled());
		setFieldsEnabled(timeControlEntry.isEnabled());
		updateTimeText();
		mondayToggle.setChecked(timeControlEntry.getAllowedOnMonday());
		tuesdayToggle.setChecked(timeControlEntry.getAllowedOnTuesday());
		wednesdayToggle.setChecked(timeControlEntry.getAllowedOnWednesday());
		thursdayToggle.setChecked(timeControlEntry.getAllowedOnThursday());
		fridayToggle.setChecked(timeControlEntry.getAllowedOnFriday());
		saturdayToggle.setChecked(timeControlEntry.getAllowedOnSaturday());
		sundayToggle.setChecked(timeControlEntry.getAllowedOnSunday());
		// Labels are set again together with the index from the entry's mode, so a mode chosen
		// through the scheduler dialog shows after a restart.
		lockTypeChoice.setChoices(choiceLabels, lockTypeToIndex(timeControlEntry.getTimeControlMode()));
	}

	@SuppressWarnings("deprecation")
	private void showDeleteError(final Integer errorCode, final Integer remainingEntries) {
		if (this.getActivity() != null && !this.getActivity().isFinishing()) {
			// Retry reruns deleteEntry with the same entry and PIN, and OK only closes the dialog.
			new ErrorDialog(getActivity()).setTitle(getTitleRes()).setErrorDetails(errorCode, remainingEntries).setPositiveButton(StringRes.retry, KeyturnerTimeControlEditFragment.this::retryDelete)
			                                      .setNeutralButton(android.R.string.ok, null).show();
		}
	}

	@SuppressWarnings({ "deprecation", "unused" })
	private void retryDelete(final DialogInterface dialog, final int which) {
		deleteEntry();
	}

	@SuppressWarnings("deprecation")
	private void showSaveError(final Integer errorCode, final Integer remainingEntries) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new ErrorDialog(getActivity()).setTitle(getTitleRes()).setErrorDetails(errorCode, remainingEntries).setPositiveButton(StringRes.retry, KeyturnerTimeControlEditFragment.this::retrySave)
			                                      .setNeutralButton(android.R.string.ok, null).show();
		}
	}

	@SuppressWarnings("deprecation")
	private void restoreState(final Bundle arguments) {
		// A null bundle leaves the lock, PIN and entry unset.
		if (arguments == null) {
			return;
		}
		nukiLock = AuthorizationStore.getById(arguments.getInt("nukiId"));
		nukiId = nukiLock.getNukiId();
		// Falls back to the lock's stored PIN when the bundle has no securityPin key.
		securityPin = arguments.getInt("securityPin", nukiLock.getSecurityPin());
		// A missing entry reads as null, which isExistingEntry treats as new, so initializeEntry
		// builds one.
		timeControlEntry = arguments.getParcelable("timeControlEntry");
	}

	private CharSequence shortWeekdayLabel(final int day, final String[] shortWeekdayNames) {
		// Uppercased in the default locale and cut to two characters, so "Mon" becomes "MON" and
		// then "MO"; a name of two characters or fewer is kept whole.
		final String weekdayName = shortWeekdayNames[day].toUpperCase(Locale.getDefault());
		if (weekdayName.length() > 2) {
			return weekdayName.substring(0, 2);
		}
		return weekdayName;
	}

	private void updateTimeText() {
		// The entry's hour and minute are put on today's date, and only the time part reaches the
		// text.
		final Calendar entryTime = Calendar.getInstance();
		entryTime.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
		entryTime.set(Calendar.MINUTE, timeControlEntry.getMinute());
		timeText.setText(timeFormat.format(entryTime.getTime()));
	}

	/**
	 * The keys must match restoreState and onSaveInstanceState. An entry that is null or has an id
	 * of zero or below opens the editor in create mode.
	 */
	public static Bundle createArguments(final int nukiId, final int securityPin, final TimeControlEntry entry) {
		final Bundle arguments = new Bundle();
		arguments.putInt("nukiId", nukiId);
		arguments.putInt("securityPin", securityPin);
		arguments.putParcelable("timeControlEntry", entry);
		return arguments;
	}

    /** The host's part of the time control editor: an entry was saved or deleted. */
    public interface Listener {
        void onTimeControlEntrySaved(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
        void onTimeControlEntryDeleted(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
    }
}
