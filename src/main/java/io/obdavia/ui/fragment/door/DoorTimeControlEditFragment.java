/*
 * Edits one door time control entry. The fragment restores the door authorization, security PIN
 * and entry from its arguments or saved state, then binds the entry to an enabled toggle, a time
 * picker, seven weekday toggles and an action choice. Each user change is written straight into
 * the shared timeControlEntry object. Saving sends the entry through TimeControlApi as a new entry
 * or an update, depending on whether it already has a positive id, and deleting asks for
 * confirmation first. Each request shows a non-cancelable progress dialog that its callback
 * dismisses before showing the outcome. When a PIN is requested, the request code lets
 * onSecurityPinResult repeat the same save or delete.
 */
package io.obdavia.ui.fragment.door;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.DoorService;
import io.obdavia.DialogBuilder;
import android.app.ProgressDialog;
import io.obdavia.R;
import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.WeekdayUpdater;
import io.obdavia.ErrorHandler;
import androidx.navigation.Navigation;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.WeekdayNames;
import io.obdavia.TimeControlApi;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Acts as the listener for all of its own widgets. Each callback tells its sources apart by
 * comparing the incoming view with the stored view fields, so those fields must be set in
 * onCreateView before any event arrives.
 */
public class DoorTimeControlEditFragment extends DoorTimeControlEditFragmentBase implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, DateToggleViewNew.OnCheckedChangeListener {
    public static final Logger LOGGER = TaggedLogger.getLogger(DoorTimeControlEditFragment.class, "ui");

    /**
     * Builds the bundle that onCreate passes to restoreState on first creation. The keys must
     * match those written in onSaveInstanceState and read in restoreState, because either bundle
     * can be the source.
     */
    public static Bundle newArguments(int nukiId, int securityPin, TimeControlEntry entry) {
        Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        arguments.putParcelable("timeControlEntry", entry);
        return arguments;
    }

    /**
     * Filled in onAttach from the device's locale and 12/24-hour setting, and used both for the
     * time label and for the screen title of an existing entry.
     */
    public DateFormat timeFormat;
    public String[] choiceLabels;
    /**
     * Set in onViewCreated from WeekdayNames.orderedWeekDays(). Position 0 belongs to mondayToggle
     * through position 6 for sundayToggle, both for labels and for the ids passed to
     * WeekdayUpdater.
     */
    public ArrayList<Integer> weekdayLabelIds;

    public View existingEntrySection = null;
    public View newEntrySection = null;
    public ToggleSettingView enabledToggle = null;
    public View timePickerRow = null;
    public View timeRow = null;
    public TextView timeText = null;
    public DateToggleViewNew mondayToggle = null;
    public DateToggleViewNew tuesdayToggle = null;
    public DateToggleViewNew wednesdayToggle = null;
    public DateToggleViewNew thursdayToggle = null;
    public DateToggleViewNew fridayToggle = null;
    public DateToggleViewNew saturdayToggle = null;
    public DateToggleViewNew sundayToggle = null;
    public ChoiceSettingView actionChoice = null;
    public ButtonSettingView saveButton = null;
    public ButtonSettingView deleteButton = null;

    public Authorization device = null;
    /**
     * The entry being edited, shared by every handler. Views write into it directly, and save,
     * update and delete send this same object.
     */
    public TimeControlEntry timeControlEntry;
    public DoorService nukiApi;
    public int securityPin;

    /**
     * Runs only when the picker's positive button is pressed; dismissing the picker leaves the
     * entry unchanged.
     */
    private void onTimeSet(com.google.android.material.timepicker.MaterialTimePicker materialTimePicker, View view) {
        timeControlEntry.setHour(materialTimePicker.getHour());
        timeControlEntry.setMinute(materialTimePicker.getMinute());
        updateTimeLabel();
    }

    /**
     * Only hour and minute are replaced on today's Calendar, so the formatted text depends on
     * those two values alone. For example, hour 19 and minute 5 show as 19:05 under a 24-hour
     * format.
     */
    public final void updateTimeLabel() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        cal.set(Calendar.MINUTE, timeControlEntry.getMinute());

        timeText.setText(timeFormat.format(cal.getTime()));
    }

    /**
     * Dialog button handlers. The confirmation and the retry on a delete error both start a fresh
     * delete request, and the save retry starts a fresh save with the current entry and PIN.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        deleteTimeControl();
    }

    private void onSaveRetry(DialogInterface dialog, int which) {
        saveTimeControl();
    }

    private void onDeleteRetry(DialogInterface dialog, int which) {
        deleteTimeControl();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads only a saved state here; on first creation this is null and restoreState returns
        // at once, leaving the values loaded in onCreate from the arguments.
        restoreState(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The format is captured once at attach time, so a change to the 24-hour setting shows
            // only after the fragment is attached again.
            timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
            choiceLabels = activity.getResources().getStringArray(R.array.action_types);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement callback");
        }
    }

    @Override
    public void onCheckedChanged(DateToggleViewNew view, boolean checked) {
        // Each toggle sends the weekday id at its own position in weekdayLabelIds, the same id its
        // label was built from in onViewCreated; a view that matches none of the seven is ignored.
        if (view.equals(mondayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(0), checked);
        } else if (view.equals(tuesdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(1), checked);
        } else if (view.equals(wednesdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(2), checked);
        } else if (view.equals(thursdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(3), checked);
        } else if (view.equals(fridayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(4), checked);
        } else if (view.equals(saturdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(5), checked);
        } else if (view.equals(sundayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayLabelIds.get(6), checked);
        }
    }

    @Override
    public CharSequence getScreenTitle() {
        // A new entry gets a fixed title, while an existing one is titled by its time, formatted
        // the same way as the time label.
        if (!isExistingEntry()) {
            return getString(R.string.title_new_entry);
        }

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        cal.set(Calendar.MINUTE, timeControlEntry.getMinute());

        return timeFormat.format(cal.getTime());
    }

    @Override
    public int getDialogTitleRes() {
        // The retry dialogs use a different title when the device's stored PIN is not valid.
        return device.isValidPin() ? R.string.title_time_control : R.string.title_no_pin;
    }

    public final boolean isExistingEntry() {
        // An entry counts as existing only when it has a positive id. A null entry or an id of
        // zero or below is treated as new, which decides between save and update and which section
        // is shown.
        return timeControlEntry != null && timeControlEntry.getId() > 0;
    }

    @Override
    public void onSecurityPinResult(boolean success, int securityPin, int resultCode, @Nullable Object result) {
        // A failed PIN prompt does nothing, and any code other than the two below is ignored. The
        // new PIN is kept in the field so later requests reuse it.
        if (success) {
            this.securityPin = securityPin;

            // 200: retry saving, 202: retry deleting
            if (resultCode == 200) {
                saveTimeControl();
            } else if (resultCode == 202) {
                deleteTimeControl();
            }
        }
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView view, int choiceIndex) {
        if (view.equals(actionChoice)) {
            // The choice position is turned into an action type with toActionType; for example,
            // index 2 stores type 3.
            timeControlEntry.setTimeControlMode(toActionType(choiceIndex));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.equals(deleteButton)) {
            showDeleteConfirmation();
        } else if (view.equals(saveButton)) {
            saveTimeControl();
        } else if (view.equals(timePickerRow)) {
            showTimePicker();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation the navigation arguments from newArguments supply the door id, PIN and
        // entry; after recreation the saved state takes their place.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nukibridge_time_control_edit, container, false);
        existingEntrySection = view.findViewById(R.id.existingEntrySection);
        newEntrySection = view.findViewById(R.id.newEntrySection);
        enabledToggle = view.findViewById(R.id.enabledToggle);
        timePickerRow = view.findViewById(R.id.timePickerRow);
        timeRow = view.findViewById(R.id.timeRow);
        timeText = view.findViewById(R.id.currentTime);
        mondayToggle = view.findViewById(R.id.mondayToggle);
        tuesdayToggle = view.findViewById(R.id.tuesdayToggle);
        wednesdayToggle = view.findViewById(R.id.wednesdayToggle);
        thursdayToggle = view.findViewById(R.id.thursdayToggle);
        fridayToggle = view.findViewById(R.id.fridayToggle);
        saturdayToggle = view.findViewById(R.id.saturdayToggle);
        sundayToggle = view.findViewById(R.id.sundayToggle);
        actionChoice = view.findViewById(R.id.actionChoice);
        saveButton = view.findViewById(R.id.saveButton);
        deleteButton = view.findViewById(R.id.deleteButton);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Dereferences device, so restoreState must have loaded it from a bundle before the state
        // is saved.
        outState.putInt("nukiId", device.getNukiId());
        outState.putInt("securityPin", securityPin);
        outState.putParcelable("timeControlEntry", timeControlEntry);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are refilled from the entry on every start, after onViewCreated has wired the
        // listeners.
        populateViews();
    }

    @Override
    public void onToggleChecked(ToggleSettingView view, boolean checked) {
        if (view.equals(enabledToggle)) {
            timeControlEntry.setEnabled(checked);
            // Disabling the entry also locks the time, weekday and action editors; the toggle
            // itself and the save and delete buttons stay usable.
            setEditingEnabled(checked);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enabledToggle.setOnToggleCheckedListener(this);
        timePickerRow.setOnClickListener(this);
        // Starts at the first choice only as a placeholder; populateViews in onStart selects the
        // index that matches the entry.
        actionChoice.setChoices(choiceLabels, 0);
        actionChoice.setOnChoiceListener(this);

        weekdayLabelIds = WeekdayNames.orderedWeekDays();
        mondayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(0)));
        mondayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(0)));

        tuesdayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(1)));
        tuesdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(1)));

        wednesdayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(2)));
        wednesdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(2)));

        thursdayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(3)));
        thursdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(3)));

        fridayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(4)));
        fridayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(4)));

        saturdayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(5)));
        saturdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(5)));

        sundayToggle.setTitle(WeekdayNames.shortDayName(weekdayLabelIds.get(6)));
        sundayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayLabelIds.get(6)));

        mondayToggle.setOnCheckedChangeListener(this);
        tuesdayToggle.setOnCheckedChangeListener(this);
        wednesdayToggle.setOnCheckedChangeListener(this);
        thursdayToggle.setOnCheckedChangeListener(this);
        fridayToggle.setOnCheckedChangeListener(this);
        saturdayToggle.setOnCheckedChangeListener(this);
        sundayToggle.setOnCheckedChangeListener(this);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Exactly one of the two sections is visible, based on the restored entry's id at view
        // creation time.
        existingEntrySection.setVisibility(isExistingEntry() ? View.VISIBLE : View.GONE);
        newEntrySection.setVisibility(isExistingEntry() ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps a stored action type to a choice position: 1 gives 0, 2 gives 1, 3 gives 2, 4 and 5
     * give -1, and any other value falls into the default that shares case 2, giving 1. For types
     * 1 to 3 this is the inverse of toActionType.
     */
    public final int toChoiceIndex(byte actionType) {
        switch (actionType) {
            default:
            case 2:
                return 1;
            case 1:
                return 0;
            case 3:
                return 2;
            case 4:
                // fall through

            case 5:
                return -1;
        }
    }

    /**
     * Maps a choice position to an action type: 0 gives 1, 2 gives 3, and 1 or any other index
     * gives 2.
     */
    public final byte toActionType(int index) {
        switch (index) {
            default:
            case 1:
                return 2;
            case 0:
                return 1;
            case 2:
                return 3;
        }
    }

    private void populateViews() {
        // For a new entry each call replaces timeControlEntry with a fresh object set to the
        // current hour and minute, all weekdays allowed, and action type 1, which maps to choice
        // 0.
        if (!isExistingEntry()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("initializing empty time control object for creating a new entry");
            }

            Calendar cal = Calendar.getInstance();
            timeControlEntry = new GeneralTimeControlEntry();
            timeControlEntry.setHour(cal.get(Calendar.HOUR_OF_DAY));
            timeControlEntry.setMinute(cal.get(Calendar.MINUTE));
            timeControlEntry.setAllowedOnAllWeekdays(true);
            timeControlEntry.setTimeControlMode((byte) 1);
        }

        // The enabled state is applied before the other views are filled, so their enabled flags
        // match the entry.
        enabledToggle.setToggleChecked(timeControlEntry.isEnabled());
        setEditingEnabled(timeControlEntry.isEnabled());

        updateTimeLabel();
        mondayToggle.setChecked(timeControlEntry.getAllowedOnMonday());
        tuesdayToggle.setChecked(timeControlEntry.getAllowedOnTuesday());
        wednesdayToggle.setChecked(timeControlEntry.getAllowedOnWednesday());
        thursdayToggle.setChecked(timeControlEntry.getAllowedOnThursday());
        fridayToggle.setChecked(timeControlEntry.getAllowedOnFriday());
        saturdayToggle.setChecked(timeControlEntry.getAllowedOnSaturday());
        sundayToggle.setChecked(timeControlEntry.getAllowedOnSunday());
        // Setting the choices again here replaces the placeholder selection from onViewCreated
        // with the index mapped from the entry's action type.
        actionChoice.setChoices(choiceLabels, toChoiceIndex(timeControlEntry.getTimeControlMode()));
    }

    private void setEditingEnabled(boolean enabled) {
        // Only the summary text changes on the enabled toggle itself, so it always stays available
        // for turning the entry back on.
        enabledToggle.setSummary(enabled ? R.string.summary_enabled : R.string.summary_disabled);
        timePickerRow.setEnabled(enabled);
        timeRow.setEnabled(enabled);
        timeText.setEnabled(enabled);
        mondayToggle.setEnabled(enabled);
        tuesdayToggle.setEnabled(enabled);
        wednesdayToggle.setEnabled(enabled);
        thursdayToggle.setEnabled(enabled);
        fridayToggle.setEnabled(enabled);
        saturdayToggle.setEnabled(enabled);
        sundayToggle.setEnabled(enabled);
        actionChoice.setEnabled(enabled);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves all fields as they are; this is the normal case for
        // onActivityCreated on first creation.
        if (savedInstanceState == null) {
            return;
        }

        // The door authorization is looked up by the stored id, and the base class's nukiId is
        // then taken from that authorization.
        device = AuthorizationStore.getById(savedInstanceState.getInt("nukiId"));
        nukiId = device.getNukiId();

        // The device's stored PIN is used only when the bundle has no securityPin key; bundles
        // built by newArguments or onSaveInstanceState always contain one.
        securityPin = savedInstanceState.getInt("securityPin", device.getSecurityPin());
        timeControlEntry = savedInstanceState.getParcelable("timeControlEntry");
    }

    public final void showTimePicker() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        cal.set(Calendar.MINUTE, timeControlEntry.getMinute());

        // 1 and 0 are the picker's 24-hour and 12-hour clock constants, matching the device
        // setting; input mode 0 opens the clock dial.
        int clockFormat = android.text.format.DateFormat.is24HourFormat(getActivity()) ? 1 : 0;

        final com.google.android.material.timepicker.MaterialTimePicker materialTimePicker =
                new com.google.android.material.timepicker.MaterialTimePicker.Builder().setTimeFormat(clockFormat).setHour(timeControlEntry.getHour()).setInputMode(0).setMinute(timeControlEntry.getMinute())
                        .build();

        materialTimePicker.addOnPositiveButtonClickListener(view -> onTimeSet(materialTimePicker, view));
        // The picker is shown in the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        materialTimePicker.show(getChildFragmentManager(), "timepicker");
    }

    private void saveTimeControl() {
        final boolean newEntry = !isExistingEntry();
        // The progress dialog is indeterminate and cannot be cancelled, so it stays up until a
        // callback dismisses it. Its message depends on whether the entry is new.
        final ProgressDialog saveDialog = ProgressDialog.show(getActivity(), null, getString(newEntry ? R.string.message_progress_saving_new_time_entry : R.string.message_progress_updating_time_entry), true, false);

        // An entry with no weekdays is sent with all weekdays allowed instead. The toggles are not
        // refreshed, because the screen closes on success.
        if (timeControlEntry.hasNoWeekdays()) {
            LOGGER.warn("user disabled all weekdays, re-enabling all weekdays again");

            timeControlEntry.setAllowedOnAllWeekdays(true);
        }

        // A new entry goes through save, whose callback also reports the limit on stored entries
        // and returns the stored entry; an existing one goes through update.
        if (newEntry) {
            new TimeControlApi(nukiApi).save(device, securityPin, timeControlEntry, new TimeControlApi.SaveCallback() {
                @Override
                public void onPinRequired() {
                    saveDialog.dismiss();
                    // Request code 200 makes onSecurityPinResult call saveTimeControl again once a
                    // PIN is entered, which then again chooses between save and update.
                    requestSecurityPin(device, 200, null);
                }

                @Override
                public void onError(int errorCode, int numOfRemainingPinAttempts) {
                    handleSaveError(errorCode, numOfRemainingPinAttempts, saveDialog);
                }

                @Override
                public void onLimitExceeded() {
                    saveDialog.dismiss();

                    // The number 10 is passed as the format argument of the limit message.
                    new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity()).setMessage(getString(R.string.message_exceeded_10_entries, 10)).setPositiveButton(android.R.string.ok, null).show();
                }

                @Override
                public void onSuccess(TimeControlEntry entry) {
                    handleSaveSuccess(entry, saveDialog);
                }
            });
        } else {
            new TimeControlApi(nukiApi).update(device, securityPin, timeControlEntry, new TimeControlApi.UpdateCallback() {
                @Override
                public void onPinRequired() {
                    saveDialog.dismiss();
                    requestSecurityPin(device, 200, null);
                }

                @Override
                public void onError(int errorCode, int numOfRemainingPinAttempts) {
                    handleSaveError(errorCode, numOfRemainingPinAttempts, saveDialog);
                }

                @Override
                public void onSuccess() {
                    // The update callback returns no entry, so the locally edited object is
                    // reported as the result.
                    handleSaveSuccess(timeControlEntry, saveDialog);
                }
            });
        }
    }

    public void handleSaveError(int errorCode, int numOfRemainingPinAttempts, ProgressDialog saveDialog) {
        // The dialog is dismissed before the activity check, so it never stays on screen even when
        // no error is shown.
        saveDialog.dismiss();

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Codes that ErrorHandler recognizes get its handling; all others get a dialog showing the
        // code and the remaining PIN attempts, with a retry button.
        if (ErrorHandler.canHandle(errorCode)) {
            ErrorHandler.handle(getActivity(), device, errorCode);
        } else {
            showSaveErrorDialog(errorCode, numOfRemainingPinAttempts);
        }
    }

    public void handleSaveSuccess(TimeControlEntry entry, ProgressDialog saveDialog) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("handleSaveSuccess, entry = " + entry);
        }

        saveDialog.dismiss();

        Toast.makeText(getActivity(), R.string.message_time_entry_successfully_saved, Toast.LENGTH_SHORT).show();
        // New and updated entries are both reported under the "entry_updated" key, carrying the
        // entry returned by save or the local entry after update.
        setNavResult("entry_updated", entry);

        Navigation.findNavController(requireActivity(), R.id.door_time_control_edit).popBackStack();
    }

    private void deleteTimeControl() {
        final ProgressDialog deleteDialog = ProgressDialog.show(getActivity(), null, getString(R.string.progress_delete_time_control_entry), true, false);

        // The delete request identifies the entry only by its id, so a new entry with id zero or
        // below would be sent with that id.
        new TimeControlApi(nukiApi).delete(device, securityPin, timeControlEntry.getId(), new TimeControlApi.DeleteCallback() {
            @Override
            public void onPinRequired() {
                deleteDialog.dismiss();
                // Request code 202 makes onSecurityPinResult call deleteTimeControl again with the
                // new PIN.
                requestSecurityPin(device, 202, null);
            }

            @Override
            public void onError(int errorCode, int numOfRemainingPinAttempts) {
                deleteDialog.dismiss();

                if (ErrorHandler.canHandle(errorCode)) {
                    ErrorHandler.handle(getActivity(), device, errorCode);
                } else {
                    showDeleteErrorDialog(errorCode, numOfRemainingPinAttempts);
                }
            }

            @Override
            public void onSuccess() {
                deleteDialog.dismiss();

                // The deleted entry is handed back under "entry_deleted" before the screen is
                // popped, so the previous destination can remove it.
                setNavResult("entry_deleted", timeControlEntry);
                NavHostFragment.findNavController(DoorTimeControlEditFragment.this).popBackStack();
            }
        });
    }

    private void showDeleteConfirmation() {
        // Deletion starts only from the positive button; the negative button just closes the
        // dialog.
        new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity()).setTitle(R.string.message_delete_time_control_confirmation).setPositiveButton(R.string.button_delete, this::onDeleteConfirmed).setNegativeButton(android.R.string.no, null).show();
    }

    private void showSaveErrorDialog(Integer errorCode, Integer numOfRemainingPinAttempts) {
        // Showing a dialog on a finishing or detached activity is skipped, so an error that
        // arrives after the user leaves produces nothing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        new io.obdavia.DialogBuilder(getActivity()).setTitle(getDialogTitleRes()).setCounts(errorCode, numOfRemainingPinAttempts).setPositiveButton(R.string.controlbridge_failed_retry, this::onSaveRetry).setNeutralButton(android.R.string.ok, null).show();
    }

    public final void showDeleteErrorDialog(Integer errorCode, Integer numOfRemainingPinAttempts) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Same layout as the save error dialog, except that retry leads to another delete request.
        new io.obdavia.DialogBuilder(getActivity()).setTitle(getDialogTitleRes()).setCounts(errorCode, numOfRemainingPinAttempts).setPositiveButton(R.string.controlbridge_failed_retry, this::onDeleteRetry).setNeutralButton(android.R.string.ok, null).show();
    }

    /** The host's part of the door time control editor: an entry was saved or deleted. */
    public interface Listener {
        void onDoorTimeControlEntrySaved(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
        void onDoorTimeControlEntryDeleted(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
    }
}
