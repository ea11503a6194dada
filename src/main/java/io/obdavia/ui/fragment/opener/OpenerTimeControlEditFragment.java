/*
 * Lets the user create, edit or delete one time control entry, made of a time of day, a set of
 * weekdays, an enabled flag and a mode, and sends the change through TimeControlFetcher. State
 * travels as a bundle holding the authorization id, the security PIN and the entry: restoreState
 * reads it from the arguments or saved state, and onSaveInstanceState writes it back. The
 * lifecycle order matters. onAttach loads the time format and label arrays, onCreateView finds the
 * views, and onViewCreated wires the listeners and the weekday order. onStart's loadEntry then
 * fills the views, building a default entry if none was passed. UI callbacks change
 * timeControlEntry in place; request callbacks dismiss the progress dialog and then navigate back
 * with a result, retry after asking for a PIN, or show an error.
 */
package io.obdavia.ui.fragment.opener;

import android.app.Activity;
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
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.ArrayIds;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import androidx.navigation.Navigation;
import io.obdavia.PinHelper;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.TimeControlFetcher;
import io.obdavia.WeekdayNames;
import io.obdavia.WeekdayUpdater;
import io.obdavia.BaseFragment;
import io.obdavia.core.communication.result.GeneralTimeControlEntry;
import io.obdavia.core.communication.result.TimeControlEntry;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ChoiceSettingView;
import io.obdavia.ui.view.settings.DateToggleViewNew;
import io.obdavia.ui.view.settings.ToggleSettingView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * Fragment that shows the time control settings for the opener.
 */
public class OpenerTimeControlEditFragment extends BaseFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener, ChoiceSettingView.OnChoiceListener, DateToggleViewNew.OnCheckedChangeListener {
    /**
     * Shared by all instances and tagged "ui"; debug and info calls are wrapped in level checks,
     * so their message strings are only built when they will be logged.
     */
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerTimeControlEditFragment.class, "ui");

    /**
     * Views found in onCreateView; all stay null until then, so loadEntry, called from onStart,
     * relies on them being set.
     */
    public View existingEntryHeader = null;
    public View existingEntryFooter = null;
    public ToggleSettingView enabledToggle = null;
    public View timeRow = null;
    public View extraRow = null;
    public TextView timeText = null;
    /**
     * One toggle per display position; the weekday each one edits comes from weekdayIds at the
     * same index (0 to 6), not from the field name.
     */
    public DateToggleViewNew mondayToggle = null;
    public DateToggleViewNew tuesdayToggle = null;
    public DateToggleViewNew wednesdayToggle = null;
    public DateToggleViewNew thursdayToggle = null;
    public DateToggleViewNew fridayToggle = null;
    public DateToggleViewNew saturdayToggle = null;
    public DateToggleViewNew sundayToggle = null;
    public ChoiceSettingView modeChoice = null;
    public ButtonSettingView saveButton = null;
    public ButtonSettingView deleteButton = null;

    /**
     * Authorization whose entries are edited, resolved in restoreState; its getMode() value (0, 1
     * or 2) selects the label set and the type mapping used by the mode choice.
     */
    public Authorization smartLock = null;
    /**
     * PIN sent with every add, update and remove request; replaced whenever the user enters a new
     * one after a PIN-required callback.
     */
    public int securityPin = 0;
    /**
     * Entry being edited; null until restoreState reads one or loadEntry builds a default. An id
     * above zero marks an entry that already exists and switches saving from add to update.
     */
    public TimeControlEntry timeControlEntry = null;

    /**
     * Follows the device's 12/24-hour setting; set in onAttach and shared by the time row and the
     * subtitle.
     */
    public DateFormat timeFormat = null;
    /**
     * Weekday ids in display order from WeekdayNames, set in onViewCreated; index i belongs to the
     * i-th toggle.
     */
    public ArrayList<Integer> weekdayIds;

    /**
     * Label arrays for the mode choice, one per getMode() value: default for 0, first for 1,
     * second for 2.
     */
    public String[] choiceLabelsDefault;
    public String[] choiceLabelsFirst;
    public String[] choiceLabelsSecond;

    /**
     * Creates list of arguments for this fragment.
     * @param smartLock Smart lock ID
     * @param securityPin Security PIN
     * @param entry Time control entry or {@code null} (for creating a new entry)
     * @return Fragment arguments
     */
    public static Bundle createArguments(int smartLock, int securityPin, TimeControlEntry entry) {
        // Uses the same keys restoreState reads, so arguments and saved state go through one path;
        // a null entry stays null there and later becomes a default new entry in loadEntry.
        final Bundle arguments = new Bundle();
        arguments.putInt("nukiId", smartLock);
        arguments.putInt("securityPin", securityPin);
        arguments.putParcelable("timeControlEntry", entry);
        return arguments;
    }

    /**
     * Creates the fragment with arguments from createArguments; passing a null entry opens it for
     * a new entry.
     */
    public static OpenerTimeControlEditFragment newInstance(int smartLock, int securityPin, TimeControlEntry entry) {
        OpenerTimeControlEditFragment fragment = new OpenerTimeControlEditFragment();
        fragment.setArguments(createArguments(smartLock, securityPin, entry));
        return fragment;
    }

    /**
     * Handles retry callback.
     * @param dialog Dialog
     * @param which Button identifier
     */
    private void onSaveErrorRetry(DialogInterface dialog, int which) {
        // Retries the whole save, which shows a new progress dialog and makes the add-or-update
        // choice again.
        saveEntry();
    }

    /**
     * Loads time control entry.
     */
    private void loadEntry() {
        // A default entry is created only when none is present; any other entry (from arguments,
        // saved state or earlier edits) is shown as is, keeping edits made before a configuration change.
        if (timeControlEntry == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("initializing empty time control object for creating a new entry");
            }

            // A new entry starts at the current hour and minute on all weekdays; opened at 14:35,
            // for example, the time row shows 14:35 in 24-hour form.
            final Calendar calendar = Calendar.getInstance();
            timeControlEntry = new GeneralTimeControlEntry();
            timeControlEntry.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timeControlEntry.setMinute(calendar.get(Calendar.MINUTE));
            timeControlEntry.setAllowedOnAllWeekdays(true);

            // The default type round-trips through the matching mapping. For mode 2, type 1 gives
            // second-page index 0, and secondChoiceIndexToType(0) gives 1 again. Otherwise type 3
            // gives index 0, and choiceIndexToType(0) gives 3.
            if (smartLock.getMode() == 2) {
                timeControlEntry.setTimeControlMode((byte) 0x01);
            } else {
                timeControlEntry.setTimeControlMode((byte) 0x03);
            }
        }

        // The toggle and the enabled state of the other controls both come from the entry, so a
        // disabled entry opens with its fields greyed out.
        enabledToggle.setToggleChecked(timeControlEntry.isEnabled());
        setEditingEnabled(timeControlEntry.isEnabled());

        updateTimeText();

        // Reads the entry's weekday flags keyed by weekday id, then picks each toggle's value by
        // its display position in weekdayIds.
        final HashMap<Integer, Boolean> weekdays = WeekdayUpdater.getWeekdayMap(timeControlEntry);
        mondayToggle.setChecked(weekdays.get(weekdayIds.get(0)));
        tuesdayToggle.setChecked(weekdays.get(weekdayIds.get(1)));
        wednesdayToggle.setChecked(weekdays.get(weekdayIds.get(2)));
        thursdayToggle.setChecked(weekdays.get(weekdayIds.get(3)));
        fridayToggle.setChecked(weekdays.get(weekdayIds.get(4)));
        saturdayToggle.setChecked(weekdays.get(weekdayIds.get(5)));
        sundayToggle.setChecked(weekdays.get(weekdayIds.get(6)));

        // Selects the label set for the device mode and converts the stored type to an index; mode
        // 0 always shows index 0. Any other mode value leaves the choices set in onViewCreated.
        switch (smartLock.getMode()) {
            case 0:
                modeChoice.setChoices(choiceLabelsDefault, 0);
                break;

            case 1:
                modeChoice.setChoices(choiceLabelsFirst, typeToChoiceIndex(timeControlEntry.getTimeControlMode()));
                break;

            case 2:
                modeChoice.setChoices(choiceLabelsSecond, typeToSecondChoiceIndex(timeControlEntry.getTimeControlMode()));
                break;
        }
    }

    /**
     * Restores fragment state.
     * @param savedInstanceState Saved bundle
     */
    private void restoreState(Bundle savedInstanceState) {
        // Nothing to restore on a start without arguments or saved state; the fields keep their
        // current values, which a retained instance still holds.
        if (savedInstanceState == null) {
            return;
        }

        // Resolves the authorization from the stored id and sets the inherited id field from it.
        smartLock = AuthorizationStore.getById(savedInstanceState.getInt("nukiId"));
        nukiId = smartLock.getNukiId();
        // Falls back to the authorization's stored PIN value when the bundle has no PIN key.
        securityPin = savedInstanceState.getInt("securityPin", smartLock.getPinValue());
        // May be null for a new entry; loadEntry fills it in later.
        timeControlEntry = savedInstanceState.getParcelable("timeControlEntry");
    }

    /**
     * Saves the current time control entry.
     */
    private void saveEntry() {
        // Decided once, so the progress text and the add-or-update branch agree. With id 0 it
        // shows savingEntry and calls addEntry; with id 12 it shows updatingEntry and calls
        // updateEntry.
        final boolean isExisting = isExistingEntry();
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(!isExisting ? StringIds.savingEntry : StringIds.updatingEntry), true, false);

        // An entry with no weekday selected is turned into an all-weekday entry before sending, so
        // a save never carries an empty weekday set.
        if (timeControlEntry.hasNoWeekdays()) {
            LOGGER.warn("user disabled all weekdays, re-enabling all weekdays again");
            timeControlEntry.setAllowedOnAllWeekdays(true);
        }

        if (!isExisting) {
            // Add path: the callback returns an entry, and that returned entry, not the local
            // object, becomes the navigation result.
            final TimeControlFetcher client = new TimeControlFetcher(getActivity(), communicationEndpoint);
            client.addEntry(smartLock, securityPin, timeControlEntry, new TimeControlFetcher.AddCallback() {
                @Override
                public void onTimeControlEntryAdded(TimeControlEntry entry) {
                    handleSaveSuccess(entry, progress);
                }

                @Override
                public void onSecurityPinRequired() {
                    // Every callback path dismisses the progress dialog itself; requestSecurityPin
                    // does so before the PIN prompt and then retries saveEntry.
                    requestSecurityPin(progress);
                }

                @Override
                public void onAddFailed(int error, int info, boolean reachedOperationLimit) {
                    onSaveResult(error, info, reachedOperationLimit, progress);
                }
            });
        } else {
            final TimeControlFetcher client = new TimeControlFetcher(getActivity(), communicationEndpoint);
            // Update path: success reports no entry, so the local timeControlEntry is the result;
            // update failures always pass false for the operation limit.
            client.updateEntry(smartLock, securityPin, timeControlEntry, new TimeControlFetcher.UpdateCallback() {
                @Override
                public void onUpdateFailed(int error, int info) {
                    onSaveResult(error, info, false, progress);
                }

                @Override
                public void onSecurityPinRequired() {
                    requestSecurityPin(progress);
                }

                @Override
                public void onTimeControlEntryUpdated() {
                    handleSaveSuccess(timeControlEntry, progress);
                }
            });
        }
    }

    /**
     * Shows error dialog for delete error.
     * @param error Error code
     * @param info More error information
     */
    private void showDeleteError(Integer error, Integer info) {
        // Skips the dialog when the fragment is detached or its activity is finishing, since a
        // dialog can't be shown there; the positive button retries the delete.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity()).setTitle(getTitleResId()).setCounts(error, info).setPositiveButton(StringIds.deleteLabel, (dialog, which) -> OpenerTimeControlEditFragment.this.onDeleteErrorRetry(dialog, which)).setNeutralButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Shows error dialog for save error.
     * @param error Error code
     * @param info More error information
     */
    private void showSaveError(Integer error, Integer info) {
        // Same guard as showDeleteError; the positive button calls onSaveErrorRetry, which runs
        // saveEntry again.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity()).setTitle(getTitleResId()).setCounts(error, info).setPositiveButton(StringIds.deleteLabel, (dialog, which) -> OpenerTimeControlEditFragment.this.onSaveErrorRetry(dialog, which)).setNeutralButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Updates time text.
     */
    private void updateTimeText() {
        // Only the hour and minute come from the entry; the date is today, which the time-only
        // format doesn't show. Hour 7 and minute 5, for example, print as 07:05 in 24-hour form.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        calendar.set(Calendar.MINUTE, timeControlEntry.getMinute());

        timeText.setText(timeFormat.format(calendar.getTime()));
    }

    /**
     * Converts time control entry type to time control choice page index.
     * @param type Entry type
     * @return Time control choice page index
     */
    public final int typeToChoiceIndex(byte type) {
        // First-page mapping: types 1, 2, 4 and 5 map to indices 1 to 4, and every other type, 3
        // included, maps to 0. choiceIndexToType reverses it, so type 4 becomes index 3 and back
        // to 4.
        switch (type) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 4:
                return 3;

            case 5:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Converts time control entry type to time control choice page index (second page).
     * @param type Entry type
     * @return Time control choice page index
     */
    public final int typeToSecondChoiceIndex(byte type) {
        // Second-page mapping: types 2, 4 and 5 become indices 1 to 3, and any other type, type 1
        // included, becomes index 0; secondChoiceIndexToType turns 0 back into 1.
        switch (type) {
            case 2:
                return 1;

            case 4:
                return 2;

            case 5:
                return 3;

            default:
                return 0;
        }
    }

    /**
     * Converts time control choice page index to time control entry type.
     * @param index Choice index
     * @return Entry type
     */
    public final byte choiceIndexToType(int index) {
        // Reverses typeToChoiceIndex; an index outside 1 to 4 yields type 3, the type that index 0
        // stands for.
        switch (index) {
            case 1:
                return 1;

            case 2:
                return 2;

            case 3:
                return 4;

            case 4:
                return 5;

            default:
                return 3;
        }
    }

    /**
     * Converts time control choice page index to time control entry type (second page).
     * @param index Choice index
     * @return Entry type
     */
    public final byte secondChoiceIndexToType(int index) {
        // Reverses typeToSecondChoiceIndex; index 0 or any unknown index yields type 1.
        switch (index) {
            case 1:
                return 2;

            case 2:
                return 4;

            case 3:
                return 5;

            default:
                return 1;
        }
    }

    @Override
    public int getTitleResId() {
        // The title depends on whether the authorization holds a valid PIN.
        return smartLock.isValidPin() ? StringIds.titleWithPin : StringIds.titleDefault;
    }

    @Override
    public CharSequence getSubtitle() {
        // A new entry (null, or id 0 or less) gets a fixed subtitle; an existing one shows its
        // time in the same format as the time row.
        if (!isExistingEntry()) {
            return getString(StringIds.noEntrySubtitle);
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        calendar.set(Calendar.MINUTE, timeControlEntry.getMinute());

        return timeFormat.format(calendar.getTime());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores again once the activity exists; with no saved state restoreState returns at
        // once, and the values set in onCreate stay.
        restoreState(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The format and label arrays are loaded here, before any view exists, because
            // onViewCreated and loadEntry use them.
            timeFormat = android.text.format.DateFormat.getTimeFormat(activity);
            choiceLabelsDefault = activity.getResources().getStringArray(ArrayIds.choiceLabelsDefault);
            choiceLabelsFirst = activity.getResources().getStringArray(ArrayIds.choiceLabelsFirst);
            choiceLabelsSecond = activity.getResources().getStringArray(ArrayIds.choiceLabelsSecond);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OpenerTimeControlEditCallback");
        }
    }

    @Override
    public void onCheckedChanged(DateToggleViewNew setting, boolean checked) {
        // Finds the toggle that changed and writes its flag into the entry for the weekday at the
        // same display position; nothing is sent until save.
        if (setting.equals(mondayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(0), checked);
        } else if (setting.equals(tuesdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(1), checked);
        } else if (setting.equals(wednesdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(2), checked);
        } else if (setting.equals(thursdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(3), checked);
        } else if (setting.equals(fridayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(4), checked);
        } else if (setting.equals(saturdayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(5), checked);
        } else if (setting.equals(sundayToggle)) {
            WeekdayUpdater.updateWeekday(timeControlEntry, weekdayIds.get(6), checked);
        }
    }

    @Override
    public void onChoiceSelected(ChoiceSettingView setting, int index) {
        // In mode 0 the index is ignored and type 3 is always set. In modes 1 and 2 the index goes
        // through that page's mapping; mode 1 with index 3, for example, sets type 4.
        if (setting.equals(modeChoice)) {
            byte type;
            switch (smartLock.getMode()) {
                case 0:
                    timeControlEntry.setTimeControlMode((byte) 0x03);
                    break;

                case 1:
                    type = choiceIndexToType(index);
                    timeControlEntry.setTimeControlMode(type);
                    break;

                case 2:
                    type = secondChoiceIndexToType(index);
                    timeControlEntry.setTimeControlMode(type);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each click source is checked in turn; the time row, save and delete are the views wired
        // to this listener.
        if (view.equals(deleteButton)) {
            confirmDelete();
            return;
        }

        if (view.equals(saveButton)) {
            saveEntry();
            return;
        }

        if (view.equals(timeRow)) {
            showTimePicker();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so its fields, including an edited but
        // unsaved entry, stay as they are.
        setRetainInstance(true);

        // Saved state wins over arguments; both use the same keys, and on a first start the
        // arguments supply the authorization, PIN and optional entry.
        restoreState(savedInstanceState != null ? savedInstanceState : getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager adds the returned view to the
        // container.
        final View view = inflater.inflate(LayoutIds.timeControlEdit, container, false);

        existingEntryHeader = view.findViewById(ViewIds.existingEntryHeader);
        existingEntryFooter = view.findViewById(ViewIds.existingEntryFooter);
        enabledToggle = (ToggleSettingView) view.findViewById(ViewIds.enabledToggle);
        timeRow = view.findViewById(ViewIds.timeRow);
        extraRow = view.findViewById(ViewIds.extraRow);
        timeText = (TextView) view.findViewById(ViewIds.timeText);
        mondayToggle = (DateToggleViewNew) view.findViewById(ViewIds.mondayToggle);
        tuesdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.tuesdayToggle);
        wednesdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.wednesdayToggle);
        thursdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.thursdayToggle);
        fridayToggle = (DateToggleViewNew) view.findViewById(ViewIds.fridayToggle);
        saturdayToggle = (DateToggleViewNew) view.findViewById(ViewIds.saturdayToggle);
        sundayToggle = (DateToggleViewNew) view.findViewById(ViewIds.sundayToggle);
        modeChoice = (ChoiceSettingView) view.findViewById(ViewIds.modeChoice);
        saveButton = (ButtonSettingView) view.findViewById(ViewIds.saveButton);
        deleteButton = (ButtonSettingView) view.findViewById(ViewIds.deleteButton);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Writes the keys restoreState reads; smartLock must already be set here.
        outState.putInt("nukiId", smartLock.getNukiId());
        outState.putInt("securityPin", securityPin);
        outState.putParcelable("timeControlEntry", timeControlEntry);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The views are refilled each time the fragment starts, after onViewCreated has set
        // weekdayIds and the listeners that loadEntry needs.
        loadEntry();
    }

    @Override
    public void onToggleChecked(ToggleSettingView setting, boolean checked) {
        // Turning the entry off disables the other controls but leaves this toggle usable, so it
        // can be turned on again.
        if (setting.equals(enabledToggle)) {
            timeControlEntry.setEnabled(checked);
            setEditingEnabled(checked);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enabledToggle.setOnToggleCheckedListener(this);
        timeRow.setOnClickListener(this);

        // Sets the label set with index 0 for now; loadEntry sets the real index once the entry is
        // known.
        switch (smartLock.getMode()) {
            case 0:
                modeChoice.setChoices(choiceLabelsDefault, 0);
                break;

            case 1:
                modeChoice.setChoices(choiceLabelsFirst, 0);
                break;

            case 2:
                modeChoice.setChoices(choiceLabelsSecond, 0);
                break;
        }

        modeChoice.setOnChoiceListener(this);
        // Must be set before loadEntry and onCheckedChanged run, since both index it from 0 to 6.
        weekdayIds = WeekdayNames.orderedWeekDays();

        // Each toggle shows the short name of the weekday at its position and uses the full name
        // as its accessibility description.
        mondayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(0)));
        mondayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(0)));
        tuesdayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(1)));
        tuesdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(1)));
        wednesdayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(2)));
        wednesdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(2)));
        thursdayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(3)));
        thursdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(3)));
        fridayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(4)));
        fridayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(4)));
        saturdayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(5)));
        saturdayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(5)));
        sundayToggle.setTitle(WeekdayNames.shortDayName(weekdayIds.get(6)));
        sundayToggle.setContentDescription(WeekdayNames.fullDayName(weekdayIds.get(6)));

        mondayToggle.setOnCheckedChangeListener(this);
        tuesdayToggle.setOnCheckedChangeListener(this);
        wednesdayToggle.setOnCheckedChangeListener(this);
        thursdayToggle.setOnCheckedChangeListener(this);
        fridayToggle.setOnCheckedChangeListener(this);
        saturdayToggle.setOnCheckedChangeListener(this);
        sundayToggle.setOnCheckedChangeListener(this);

        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Header and footer appear only for an entry with an id above zero; the check runs once,
        // when the view is created.
        existingEntryHeader.setVisibility(isExistingEntry() ? View.VISIBLE : View.GONE);
        existingEntryFooter.setVisibility(isExistingEntry() ? View.VISIBLE : View.GONE);
    }

    /**
     * Handles a failed save or update of the time control entry.
     * @param error Error code
     * @param info More error information
     * @param reachedOperationLimit {@code true} if no further entries can be added
     * @param progress Progress dialog to dismiss
     */
    public void onSaveResult(int error, int info, boolean reachedOperationLimit, ProgressDialog progress) {
        // Dismissed first, so the dialog goes away even when the activity is finishing and nothing
        // else is shown.
        progress.dismiss();

        if (getActivity() != null && !getActivity().isFinishing()) {
            // The limit takes priority over the error code. Errors that ErrorHandler knows are
            // handled there, and the rest get the retry dialog.
            if (reachedOperationLimit) {
                new MaterialAlertDialogBuilder(getActivity()).setMessage(getString(StringIds.entryLimitReached, 10)).setPositiveButton(android.R.string.ok, null).show();
                return;
            }

            if (ErrorHandler.canHandle(error)) {
                ErrorHandler.handle(getActivity(), smartLock, error);
                return;
            }

            showSaveError(error, info);
        }
    }

    /**
     * Handles a successful save or update of the time control entry and navigates back.
     * @param entry Saved entry
     * @param progress Progress dialog to dismiss
     */
    public void handleSaveSuccess(TimeControlEntry entry, ProgressDialog progress) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("handleSaveSuccess, entry = " + entry);
        }

        // Confirms with a toast, publishes the entry under the key entry_updated and pops this
        // screen off the nav host's back stack.
        progress.dismiss();

        Toast.makeText(getActivity(), StringIds.entrySaved, Toast.LENGTH_SHORT).show();
        FragmentHelpers.setNavigationResult(this, "entry_updated", entry);

        Navigation.findNavController(requireActivity(), ViewIds.navHost).popBackStack();
    }

    /**
     * Asks the user for the security PIN and retries saving afterwards.
     * @param progress Progress dialog to dismiss
     */
    public void requestSecurityPin(ProgressDialog progress) {
        // The save's progress dialog is closed before the prompt; a new one appears when saveEntry
        // runs again.
        progress.dismiss();

        PinHelper.askForNewPinLegacy(getActivity(), false, smartLock.getSequenceNumber(), 4, new PinHelper.LegacyPinCallback() {
            @Override
            public void onPinEntered(int authId, int pin, boolean save) {
                // The entered PIN is used for the retry in any case; it is stored on the
                // authorization and persisted only when the user asked to save it.
                securityPin = pin;

                if (save) {
                    smartLock.setPinValue(pin);
                    AuthorizationStore.save(smartLock);
                }

                saveEntry();
            }

            // Cancelling ends the attempt: the progress dialog is already gone, and the entry
            // stays unsaved on screen.
            @Override
            public void onCanceled() {

            }
        });
    }

    /**
     * Confirms deletion of current opener time control entry.
     */
    private void confirmDelete() {
        // Deletion starts only from the positive button; the negative button just closes the
        // dialog.
        new MaterialAlertDialogBuilder(getActivity()).setTitle(StringIds.deleteConfirmTitle).setPositiveButton(StringIds.deleteConfirmPositive, (dialog, which) -> OpenerTimeControlEditFragment.this.onConfirmDelete(dialog, which)).setNegativeButton(android.R.string.no, null).show();
    }

    /**
     * Deletes current time control entry.
     */
    private void deleteEntry() {
        // Removes the entry by its id; the progress dialog stays until a callback dismisses it.
        final ProgressDialog progress = ProgressDialog.show(getActivity(), null, getString(StringIds.deletingEntry), true, false);

        final TimeControlFetcher client = new TimeControlFetcher(getActivity(), communicationEndpoint);
        client.removeEntry(smartLock, securityPin, timeControlEntry.getId(), new TimeControlFetcher.RemoveCallback() {
            @Override
            public void onTimeControlEntryRemoved() {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("onTimeControlEntryRemoved");
                }

                progress.dismiss();

                // Publishes the removed entry under the key entry_deleted, then leaves the screen.
                FragmentHelpers.setNavigationResult(OpenerTimeControlEditFragment.this, "entry_deleted", timeControlEntry);

                NavHostFragment.findNavController(OpenerTimeControlEditFragment.this).popBackStack();
            }

            @Override
            public void onSecurityPinRequired() {
                progress.dismiss();

                // Same PIN flow as requestSecurityPin, but the retry calls deleteEntry, which
                // shows a new progress dialog.
                PinHelper.askForNewPinLegacy(getActivity(), false, smartLock.getSequenceNumber(), 4, new PinHelper.LegacyPinCallback() {
                    @Override
                    public void onPinEntered(int authId, int pin, boolean save) {
                        securityPin = pin;

                        if (save) {
                            smartLock.setPinValue(pin);
                            AuthorizationStore.save(smartLock);
                        }

                        deleteEntry();
                    }

                    @Override
                    public void onCanceled() {

                    }
                });
            }

            @Override
            public void onRemoveFailed(int error, int info) {
                progress.dismiss();

                // Unlike save, there is no limit flag here; errors that ErrorHandler can't handle
                // go to the retry dialog.
                if (ErrorHandler.canHandle(error)) {
                    ErrorHandler.handle(getActivity(), smartLock, error);
                } else {
                    showDeleteError(error, info);
                }
            }
        });
    }

    /**
     * Determines if the current time control entry already exists on the opener.
     * @return {@code true} if the entry exists, {@code false} if not
     */
    private boolean isExistingEntry() {
        // An id above zero marks an entry that exists; null, 0 or a negative id means a new one.
        return (timeControlEntry != null) && (timeControlEntry.getId() > 0);
    }

    /**
     * Enables or disables controls depending on the {@code enabled} flag.
     * @param enabled Flag
     */
    private void setEditingEnabled(boolean enabled) {
        // The summary text follows the flag; enabledToggle itself is never disabled here.
        enabledToggle.setSummary(enabled ? StringIds.enabledSummary : StringIds.disabledSummary);
        timeRow.setEnabled(enabled);
        extraRow.setEnabled(enabled);
        timeText.setEnabled(enabled);
        mondayToggle.setEnabled(enabled);
        tuesdayToggle.setEnabled(enabled);
        wednesdayToggle.setEnabled(enabled);
        thursdayToggle.setEnabled(enabled);
        fridayToggle.setEnabled(enabled);
        saturdayToggle.setEnabled(enabled);
        sundayToggle.setEnabled(enabled);
        modeChoice.setEnabled(enabled);
    }

    /**
     * Shows time picker.
     */
    private void showTimePicker() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timeControlEntry.getHour());
        calendar.set(Calendar.MINUTE, timeControlEntry.getMinute());

        boolean is24Hours = android.text.format.DateFormat.is24HourFormat(getActivity());

        // Time format 1 is the 24-hour clock and 0 the 12-hour one, chosen from the device
        // setting; input mode 0 opens the dial rather than keyboard entry.
        final MaterialTimePicker dialog = new MaterialTimePicker.Builder()
                .setTimeFormat(is24Hours ? 1 : 0)
                .setHour(timeControlEntry.getHour()).setInputMode(0)
                .setMinute(timeControlEntry.getMinute()).build();
        // Only a positive click updates the entry; dismissing the picker leaves the time
        // unchanged.
        dialog.addOnPositiveButtonClickListener((v) -> OpenerTimeControlEditFragment.this.onTimeSelected(dialog, v));
        // Shown through the child fragment manager under the tag timepicker.
        dialog.show(getChildFragmentManager(), "timepicker");
    }

    /**
     * Called when delete button was clicked.
     * @param dialog Dialog
     * @param which Button ID
     */
    private void onConfirmDelete(DialogInterface dialog, int which) {
        // Handles the positive choice in the confirm dialog by starting the delete request.
        deleteEntry();
    }

    /**
     * Called when user selects time of day.
     * @param picker Time picker
     * @param view Calling view
     */
    private void onTimeSelected(MaterialTimePicker picker, View view) {
        // Changes only the local entry and the time row; nothing is sent until save.
        timeControlEntry.setHour(picker.getHour());
        timeControlEntry.setMinute(picker.getMinute());
        updateTimeText();
    }

    /**
     * Handles retry callback.
     * @param dialog Dialog
     * @param which Button identifier
     */
    private void onDeleteErrorRetry(DialogInterface dialog, int which) {
        // Runs the whole delete again, including its progress dialog and PIN handling.
        deleteEntry();
    }

    /** The host's part of the opener time control editor: an entry was saved or deleted. */
    public interface Listener {
        void onOpenerTimeControlEntrySaved(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
        void onOpenerTimeControlEntryDeleted(int nukiId, io.obdavia.core.communication.result.TimeControlEntry timeControlEntry);
    }
}
