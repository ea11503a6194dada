/*
 * Shows read-only details of one user entry of a device: when it was created, when it was last
 * active and its lock count. The device id and entry arrive as arguments, are restored in onCreate
 * and again in onActivityCreated, and are written back in onSaveInstanceState. onViewCreated
 * builds the date and time formatters for the device's time zone and finds the three rows. onStart
 * then fills each row's summary, showing times as a medium date followed by a time, with "-"
 * wherever a value is missing or can't be formatted.
 */
package io.obdavia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.AccessViewState;
import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import io.obdavia.DateFormatter;
import io.obdavia.DateFormats;
import org.threeten.bp.ZonedDateTime;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.RowFactory;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.util.DateTime;
import io.obdavia.ui.view.settings.SettingView;

public class ManageUsersDetailDataFragment extends PinRequestFragment {

    public Authorization device = null;
    public AuthEntry authEntry;

    public static ManageUsersDetailDataFragment newInstance(int nukiId, AuthEntry authEntry) {
        ManageUsersDetailDataFragment fragment = new ManageUsersDetailDataFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        args.putParcelable("authEntry", authEntry);
        fragment.setArguments(args);
        return fragment;
    }

    public DateFormatter dateFormatter;
    public DateFormatter timeFormatter;
    /**
     * Provides the time zone that both formatters use and converts each entry time into that zone.
     */
    public AccessViewState dateTimeFormatter;

    public SettingView createdView = null;
    public SettingView lastUpdatedView = null;
    public SettingView countView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.manage_users_detail_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs device, which onCreate has already restored, since onCreate runs before
        // onViewCreated.
        this.dateTimeFormatter = new RowFactory().createRow(requireActivity(), this.device);
        this.dateFormatter = DateFormats.create(android.text.format.DateFormat.getMediumDateFormat(requireActivity()), this.dateTimeFormatter.getTimeZone());
        this.timeFormatter = DateFormats.create(android.text.format.DateFormat.getTimeFormat(requireActivity()), this.dateTimeFormatter.getTimeZone());
        createdView = view.findViewById(ResourceIds9.createdView);
        lastUpdatedView = view.findViewById(ResourceIds9.lastUpdatedView);
        countView = view.findViewById(ResourceIds9.countView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a null bundle this returns at once, so the state set in onCreate stands.
        restoreArguments(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps device and authEntry across configuration changes, and
        // onCreate is not called again then.
        setRetainInstance(true);

        final Bundle arguments;

        if (savedInstanceState == null) {
            arguments = getArguments();
        }
        else {
            arguments = savedInstanceState;
        }

        restoreArguments(arguments);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the summaries are refreshed on each return to the screen; it
        // needs the views from onViewCreated and the entry from restoreArguments.
        updateSummaries();
    }

    private void updateSummaries() {
        createdView.setSummary(formatDateTime(authEntry.getCreated()));
        lastUpdatedView.setSummary(formatDateTime(authEntry.getLastActive()));
        countView.setSummary(String.valueOf(authEntry.getLockCount()));
    }

    private void restoreArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }

        device = AuthorizationStore.getById(arguments.getInt("nukiId"));
        // nukiId is inherited; setting it from the loaded device keeps it in step with the device
        // field.
        nukiId = device.getNukiId();
        authEntry = arguments.getParcelable("authEntry");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("nukiId", device.getNukiId());
        outState.putParcelable("authEntry", this.authEntry);
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.user_detail_title);
    }

    public final String formatDateTime(DateTime dateTime) {
        // A missing time is shown as "-".
        if (dateTime == null) {
            return "-";
        }

        try {
            ZonedDateTime formattedDateTime = dateTimeFormatter.toTimeZoneValue(dateTime);
            // Formats the zoned value as the medium date, a space, then the time.
            return String.format("%s %s", dateFormatter.format(formattedDateTime), timeFormatter.format(formattedDateTime));
        }
        catch (Exception e) {
            return "-";
        }
    }
}
