/*
 * Shows a lock's remote access and bridge status and offers the next step for that status. The
 * fragment loads the authorization record by the id in its arguments and hands it, with the
 * security PIN, to DoorRemoteAccessSettingsViewModel. It then redraws the screen from each
 * view-state event, taking texts and dates from the record itself. Buttons and links call navigate
 * methods on the view model. The view model answers with navigation events, which become calls on
 * the host activity's NavigationCallback or a start of the bridge setup activity. After any
 * navigation, reloadSettings makes the next onResume fetch from the server instead of only
 * remapping the cached record.
 */
package io.obdavia.ui.fragment.door;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.BaseActivity;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PaymentState;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;

import java.text.SimpleDateFormat;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.threeten.bp.DateTimeUtils;
import io.obdavia.DateUtils2;
import android.text.TextUtils;

public class DoorRemoteAccessSettingsFragment extends DoorRemoteAccessSettingsFragmentBase {

    public final static Logger LOG = TaggedLogger.getLogger(DoorRemoteAccessSettingsFragment.class, "ui");
    /**
     * Created in onActivityCreated and null until then, which onResume checks before using it.
     */
    public DoorRemoteAccessSettingsViewModel viewModel;

    /**
     * Handed to the view model and passed on to the navigation callbacks. It comes from the
     * arguments, or from the stored record when that key is missing.
     */
    public int securityPin;
    /**
     * When true, the next onResume calls loadData for a server round trip and clears the flag;
     * otherwise onResume only calls refresh.
     */
    public boolean reloadSettings;

    /**
     * The host activity, cast in onAttach; every navigation except bridge management goes through
     * it.
     */
    public NavigationCallback navigator;
    /**
     * Spinner shown while the view model reports loading; it is dismissed on the next view-state
     * event and in onDestroyView.
     */
    public ProgressDialog loadingDialog;

    /**
     * The same object is passed to the view model through setDevice, so the fields written by
     * applyRemoteAccessData there are the ones handleViewState reads here.
     */
    public Authorization device = null;

    public TextView statusText;
    public TextView detailsText;
    public TextView infoText;
    public Button actionButton;
    public TextView trialLink;
    public TextView trialText;

    /**
     * The pattern gives the day and month as two digits and the year as four, separated by dots,
     * using the device's default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /** The server sends its dates as ISO-8601 text. */
    private String formatDate(String date) {
        // The parsed value is turned into an Instant and then into a java.util.Date, the type
        // SimpleDateFormat accepts.
        return dateFormat.format(DateTimeUtils.toDate(DateUtils2.toDateTime(date).toInstant()));
    }

    /**
     * Builds the argument Bundle, not the fragment, and its keys must match those read in
     * onCreate. With reload set to true, the first onResume fetches from the server instead of
     * only remapping cached data.
     */
    public static Bundle newInstance(int deviceId, int securityPin, boolean reload) {
        Bundle args = new Bundle();
        args.putInt("nukiId", deviceId);
        args.putInt("securityPin", securityPin);
        args.putBoolean("reloadSettings", reload);
        return args;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.remote_access_title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the instance and any request it is running survive
        // configuration changes and are cleared with the fragment.
        viewModel = new ViewModelProvider(this).get(DoorRemoteAccessSettingsViewModel.class);
        // Device and PIN must be set before refresh or loadData run, because both read them.
        viewModel.setDevice(device);
        viewModel.setSecurityPin(securityPin);


        // Observers tied to the view lifecycle stop receiving after onDestroyView, once the bound
        // views are gone.
        viewModel.getViewState().observe(getViewLifecycleOwner(), event -> handleViewState(event));
        viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), event -> handleNavigation(event));

        // Draws the screen at once from the cached record, without a network call.
        viewModel.refresh();
    }

    private void handleNavigation(Event2<DoorRemoteAccessSettingsViewModel.NavigationAction> event) {
        if (event != null) {
            DoorRemoteAccessSettingsViewModel.NavigationAction action = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            // Set before leaving the screen, so coming back triggers loadData in onResume instead
            // of reusing the cached record.
            reloadSettings = true;

            // An action with no branch here, such as BACK, only sets the flag above.
            if (action == DoorRemoteAccessSettingsViewModel.NavigationAction.OPEN_BRIDGE_MANAGEMENT) {
                // Starts the bridge setup activity directly rather than through the callback, with
                // the admin settings origin and a right-to-left transition.
                requireActivity().startActivity(BridgeSetupActivity.newIntentWithAnimation(getActivity(), (byte) 5, BridgeViewModel.BridgeUtmOrigin.ADMIN_SETTINGS, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));
            } else if (action == DoorRemoteAccessSettingsViewModel.NavigationAction.OPEN_NO_BRIDGE_CONNECTED) {
                // Reached when buying or entering a code is chosen while no bridge is connected.
                navigator.openBridgeSettings();
            } else if (action == DoorRemoteAccessSettingsViewModel.NavigationAction.OPEN_BUY_REMOTE_ACCESS) {
                navigator.openBuyRemoteAccess(device.getNukiId(), securityPin);
            } else if (action == DoorRemoteAccessSettingsViewModel.NavigationAction.OPEN_ENTER_RAAC) {
                // The code argument is always an empty string from this screen.
                navigator.openEnterRemoteAccessCode(device.getNukiId(), securityPin, "");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement NavigationCallback; otherwise attaching fails with
            // a ClassCastException naming the context.
            navigator = (NavigationCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The arguments must be set and the id must match a stored record; a null Bundle or a
        // missing record throws in this method.
        device = AuthorizationStore.getById(args.getInt("nukiId"));
        // nukiId belongs to the base class and is filled from the record rather than straight from
        // the argument.
        nukiId = device.getNukiId();
        // newInstance always stores the PIN, so the record's own PIN is used only for Bundles
        // built without that key.
        securityPin = args.getInt("securityPin", device.getSecurityPin());
        reloadSettings = args.getBoolean("reloadSettings", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view references bound below stay valid until onDestroyView.
        View convertView = inflater.inflate(LayoutIds.fragment_door_remote_access_settings, container, false);

        statusText = convertView.findViewById(ResourceIds9.remote_access_status);
        trialText = convertView.findViewById(ResourceIds9.remote_access_date);
        detailsText = convertView.findViewById(ResourceIds9.bridge_status);
        infoText = convertView.findViewById(ResourceIds9.remote_access_info);
        trialLink = convertView.findViewById(ResourceIds9.remote_access_link);
        actionButton = convertView.findViewById(ResourceIds9.remote_access_button);

        return convertView;
    }

    @Override
    public void onDestroyView() {
        // Dismissing before the view goes keeps the dialog window from leaking. Clearing the field
        // stops a later event from dismissing it again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On a normal start onActivityCreated has already run, so viewModel is set here. Example:
        // with reload true in the arguments, onActivityCreated draws the cached state, this first
        // onResume shows the spinner and fetches, and the flag becomes false. Later resumes only
        // refresh until a navigation sets the flag again.
        if (viewModel != null) {
            if (reloadSettings) {
                viewModel.loadData();
                reloadSettings = false;
            } else {
                viewModel.refresh();
            }
        }
    }

    private void handleViewState(Event2<DoorRemoteAccessSettingsViewModel.ViewState> event) {
        if (event != null) {
            DoorRemoteAccessSettingsViewModel.ViewState data = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + data);
            }

            if (data != null) {
                // The status lines are recomputed from the record on every event, loading and
                // failure included. The value from getPinChangedAt is the same remote access state
                // the view model maps to a screen state.
                statusText.setText(PaymentState.getStatusText(device.getPinChangedAt(), false));
                statusText.setTextColor(getResources().getColor(PaymentState.getStatusColor(device.getPinChangedAt())));

                // The last argument is true when the bridge has an acquired date, the same test
                // the view model uses to pick the ordered state.
                detailsText.setText(PaymentState.getSecondaryStatusText(device.getPinChangedAt(), device.isBridgeConnected(), !TextUtils.isEmpty(device.getBridgeAcquiredDate())));
                detailsText.setTextColor(getResources().getColor(PaymentState.getSecondaryStatusColor(device.getPinChangedAt(), device.isBridgeConnected(), !TextUtils.isEmpty(device.getBridgeAcquiredDate()))));

                // Both trial views are hidden first and shown again only by the trial and active
                // branches below.
                trialLink.setVisibility(View.GONE);
                trialText.setVisibility(View.GONE);

                // Any open spinner is dismissed on every event, so a loadData result replaces it;
                // the loading branch then opens a fresh one.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_REQUEST_DATA_LOADING) {
                    // Indeterminate and not cancelable, so the screen stays covered until the next
                    // event arrives.
                    loadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(ResourceIds14.loading_data), true, false);
                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_NOT_ACTIVE_BR_NOT_CONNECTED) {

                    // Both not-active states show the same texts and differ only in their click
                    // handler.
                    infoText.setText(ResourceIds14.remote_access_not_active_info);
                    actionButton.setText(ResourceIds14.set_up_bridge);
                    actionButton.setOnClickListener(v -> {
                        onNotConnectedClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_NOT_ACTIVE_BR_ORDERED) {

                    infoText.setText(ResourceIds14.remote_access_not_active_info);
                    actionButton.setText(ResourceIds14.set_up_bridge);
                    actionButton.setOnClickListener(v -> {
                        onOrderedClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_TRIAL_ACTIVE_BR_NOT_CONNECTED) {

                    // The trial date comes from getTrialValidUntilDate(), while the active-until date
                    // further down comes from getRemoteAccessValidUntilDate().
                    String dateString = formatDate(device.getTrialValidUntilDate());
                    // With no bridge, the button and the link both end on the bridge settings
                    // screen. The view model turns navigateBuyRemoteAccess(false) and
                    // navigateEnterRemoteAccessCode(false) into OPEN_NO_BRIDGE_CONNECTED.
                    infoText.setText(ResourceIds14.remote_access_trial_active_info);
                    actionButton.setText(ResourceIds14.buy_remote_access);
                    actionButton.setOnClickListener(v -> {
                        onTrialBuyClick(v);
                    });
                    trialText.setVisibility(View.VISIBLE);
                    // The formatted trial end date fills the placeholder of the string resource.
                    trialText.setText(getString(ResourceIds14.remote_access_trial_until, dateString));
                    trialLink.setVisibility(View.VISIBLE);
                    trialLink.setOnClickListener(v -> {
                        onTrialNoBridgeClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_TRIAL_ACTIVE_BR_CONNECTED) {

                    String dateString = formatDate(device.getTrialValidUntilDate());
                    // With a bridge connected, the button opens the purchase through the callback
                    // and the link opens code entry.
                    infoText.setText(ResourceIds14.remote_access_trial_active_info);
                    actionButton.setText(ResourceIds14.buy_remote_access);
                    actionButton.setOnClickListener(v -> {
                        onTrialBuyConnectedClick(v);
                    });
                    trialText.setVisibility(View.VISIBLE);
                    trialText.setText(getString(ResourceIds14.remote_access_trial_until, dateString));
                    trialLink.setVisibility(View.VISIBLE);
                    trialLink.setOnClickListener(v -> {
                        onTrialEnterCodeClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_TRIAL_EXPIRED_BR_NOT_CONNECTED) {

                    String dateString = formatDate(device.getTrialValidUntilDate());
                    // Expired trials reuse the trial end date, worded as expired since that date.
                    infoText.setText(ResourceIds14.remote_access_trial_expired_info);
                    actionButton.setText(ResourceIds14.buy_remote_access);
                    actionButton.setOnClickListener(v -> {
                        onExpiredBuyClick(v);
                    });
                    trialText.setVisibility(View.VISIBLE);
                    trialText.setText(getString(ResourceIds14.remote_access_trial_expired_since, dateString));
                    trialLink.setVisibility(View.VISIBLE);
                    trialLink.setOnClickListener(v -> {
                        onExpiredNoBridgeClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_TRIAL_EXPIRED_BR_CONNECTED) {

                    String dateString = formatDate(device.getTrialValidUntilDate());
                    infoText.setText(ResourceIds14.remote_access_trial_expired_info);
                    actionButton.setText(ResourceIds14.buy_remote_access);
                    actionButton.setOnClickListener(v -> {
                        onExpiredBuyConnectedClick(v);
                    });
                    trialText.setVisibility(View.VISIBLE);
                    trialText.setText(getString(ResourceIds14.remote_access_trial_expired_since, dateString));
                    trialLink.setVisibility(View.VISIBLE);
                    trialLink.setOnClickListener(v -> {
                        onExpiredEnterCodeClick(v);
                    });

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_ACTIVE_BR_NOT_CONNECTED) {

                    // Active remote access shows its own validity date; without a bridge the
                    // button leads to bridge management.
                    String dateString = formatDate(device.getRemoteAccessValidUntilDate());
                    infoText.setVisibility(View.GONE);
                    actionButton.setText(ResourceIds14.manage_bridge);
                    actionButton.setOnClickListener(v -> {
                        onActiveBridgeClick(v);
                    });
                    trialText.setVisibility(View.VISIBLE);
                    trialText.setText(getString(ResourceIds14.remote_access_active_until, dateString));
                    trialLink.setVisibility(View.GONE);

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_RA_ACTIVE_BR_CONNECTED) {

                    String dateString = formatDate(device.getRemoteAccessValidUntilDate());
                    infoText.setVisibility(View.GONE);
                    // Nothing is left to offer in this state, so the button is hidden.
                    actionButton.setVisibility(View.GONE);
                    trialText.setVisibility(View.VISIBLE);
                    trialText.setText(getString(ResourceIds14.remote_access_active_until, dateString));
                    trialLink.setVisibility(View.GONE);

                } else if (data.getState() == DoorRemoteAccessSettingsViewModel.SettingsState.STATE_REQUEST_DATA_FAILED) {
                    // Both codes come from the failing server result and are passed on to the
                    // dialog.
                    showError(data.getDetailedError(), data.getInternalError());
                } else {
                    // Reached by STATE_REQUEST_ERROR_UNKNOWN, the only state without its own
                    // branch, which carries no codes.
                    showError(null, null);
                }
            }
        }
    }

    @Override
    public int getDialogTitleRes() {
        // Used as the title of the error dialog built in showError.
        return ResourceIds14.remote_access_error;
    }

    public final void onErrorDismissed(DialogInterface dialog, int which) {
        // Closing the error dialog leaves the screen through the activity's back handling.
        getActivity().onBackPressed();
    }

    public final void showError(Integer messageId, Integer responseCode) {
        // No dialog is shown once the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setTitle(getDialogTitleRes())
                    .setCounts(messageId, responseCode)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorDismissed(dialog, which))
                    .show();
        }
    }

    /**
     * Click handlers only forward to the view model; the resulting navigation is handled in
     * handleNavigation.
     */
    public final void onNotConnectedClick(View v) {
        viewModel.navigateBridgeSettings();
    }

    public final void onOrderedClick(View v) {
        viewModel.navigateBridgeSettings();
    }

    public final void onActiveBridgeClick(View v) {
        viewModel.navigateBridgeManagement();
    }

    /**
     * Passing false makes the view model emit OPEN_NO_BRIDGE_CONNECTED, so bridge settings open
     * instead of the purchase.
     */
    public final void onTrialBuyClick(View v) {
        viewModel.navigateBuyRemoteAccess(false);
    }

    public final void onTrialNoBridgeClick(View v) {
        viewModel.navigateEnterRemoteAccessCode(false);
    }

    /**
     * Passing true lets the purchase open through openBuyRemoteAccess.
     */
    public final void onTrialBuyConnectedClick(View v) {
        viewModel.navigateBuyRemoteAccess(true);
    }

    public final void onTrialEnterCodeClick(View v) {
        viewModel.navigateEnterRemoteAccessCode(true);
    }

    public final void onExpiredBuyClick(View v) {
        viewModel.navigateBuyRemoteAccess(false);
    }

    public final void onExpiredNoBridgeClick(View v) {
        viewModel.navigateEnterRemoteAccessCode(false);
    }

    public final void onExpiredBuyConnectedClick(View v) {
        viewModel.navigateBuyRemoteAccess(true);
    }

    public final void onExpiredEnterCodeClick(View v) {
        viewModel.navigateEnterRemoteAccessCode(true);
    }

    /**
     * Implemented by the host activity; the calls receive the device id and the PIN this fragment
     * holds.
     */
    public interface NavigationCallback {

        void openBuyRemoteAccess(int deviceId, int securityPin);
        void openEnterRemoteAccessCode(int deviceId, int securityPin, String raac);
        void openBridgeSettings();

    }
}
