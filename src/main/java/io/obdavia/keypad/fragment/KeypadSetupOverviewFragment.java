/*
 * Shows whether the keypad is paired with a lock device and turns taps, menu actions and back
 * presses into calls on a fragment-scoped view model, then reacts to what that view model
 * publishes. Views are bound and their clicks routed in onCreateView; the view models are only
 * created in onActivityCreated, so onClick, navigateBack and onOptionsItemSelected depend on that
 * step having run. Pairing state redraws the paired and unpaired sections, view-data events open
 * or close progress, confirmation and error dialogs, and navigation events move through the nav
 * graph or end the activity's setup. Activity events, errors and authorization updates are passed
 * on to the activity-scoped view model, and the last pairing state is kept so the keypad-codes
 * page can be opened with its device.
 */
package io.obdavia.keypad.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.obdavia.keypad.viewmodel.KeypadActivityViewModel;
import io.obdavia.Event2;
import io.obdavia.KeypadSetupOverviewViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ErrorDialog;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.keypad.ManageKeypadActivity;
import io.obdavia.ui.activity.MainActivity;
import io.obdavia.ui.view.settings.ImageButtonSettingView;

public class KeypadSetupOverviewFragment extends BaseKeypadFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(KeypadSetupOverviewFragment.class, "ui");

    /**
     * Shared with the hosting activity: it supplies the keypad authorization that seeds the
     * overview and receives the forwarded actions and updates.
     */
    public KeypadActivityViewModel activityViewModel;
    /**
     * Scoped to this fragment, not to the activity, so it is not shared with the other setup
     * fragments.
     */
    public KeypadSetupOverviewViewModel overviewViewModel;

    public ImageButtonSettingView openSettingsButton;
    public TextView pairingHeadlineText;
    public TextView pairingStateText;
    public View unpairedStateView;
    public View pairedStateView;
    public View manageKeypadCodesStateView;
    public View pairButton;
    public View unpairButton;
    public View manageKeypadCodesButton;
    /**
     * Last non-null state seen by handleChangePairingState; FINISHED_MANAGE_KEYPAD_CODES reads its
     * device, so that event relies on a pairing state having arrived first.
     */
    public KeypadSetupOverviewViewModel.PairingState pairingState;
    /**
     * Most recently opened progress dialog; only this one is closed by later dismiss and error
     * actions.
     */
    public ProgressDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_keypad_setup_overview, container, false);

        openSettingsButton = contentView.findViewById(R.id.open_settings);
        pairingStateText = contentView.findViewById(R.id.keyturner_pairing_state);
        unpairedStateView = contentView.findViewById(R.id.state_unpaired);
        pairedStateView = contentView.findViewById(R.id.state_paired);
        manageKeypadCodesStateView = contentView.findViewById(R.id.state_manage_keypad_codes);
        pairingHeadlineText = contentView.findViewById(R.id.keyturner_pairing_headline);
        pairButton = contentView.findViewById(R.id.pair);
        unpairButton = contentView.findViewById(R.id.unpair);
        manageKeypadCodesButton = contentView.findViewById(R.id.manage_keypad_codes);

        // All four buttons share onClick, which tells them apart by view identity.
        openSettingsButton.setOnClickListener(this);
        pairButton.setOnClickListener(this);
        unpairButton.setOnClickListener(this);
        manageKeypadCodesButton.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }

        // Activity-scoped, so every fragment of the hosting activity gets the same instance.
        activityViewModel = new ViewModelProvider(requireActivity()).get(KeypadActivityViewModel.class);
        overviewViewModel = new ViewModelProvider(this)
                .get(KeypadSetupOverviewViewModel.class);

        // Hands the activity's current keypad authorization to the overview before any observer is
        // attached and before start; getValue returns null if the activity has not set one yet.
        overviewViewModel.setKeyturner(activityViewModel.getKeypadAuth().getValue());

        // Observers are bound to the view lifecycle, so they stop with the view and are not
        // registered twice when the view is recreated.
        overviewViewModel.getViewData().observe(getViewLifecycleOwner(), this::handleChangeViewData);
        overviewViewModel.getPairingState().observe(getViewLifecycleOwner(), this::handleChangePairingState);
        overviewViewModel.getNavigationState().observe(getViewLifecycleOwner(), this::handleChangeNavigationState);

        // The settings button's enabled flag follows the view model's value directly.
        overviewViewModel.getSettingsButtonState().observe(getViewLifecycleOwner(), openSettingsButton::setEnabled);
        // The event wrapper is unwrapped here and its content posted to the activity view model as
        // an action; errors below take the same route.
        overviewViewModel.getActivityEvents().observe(getViewLifecycleOwner(), event -> activityViewModel.postAction(event.getContent()));
        overviewViewModel.getActivityErrors().observe(getViewLifecycleOwner(), event -> activityViewModel.postAction(event.getContent()));
        // Updated authorizations are written back to the activity view model, where other
        // fragments of the activity can read them.
        overviewViewModel.getActivityUpdates().observe(getViewLifecycleOwner(), activityViewModel::setKeypadAuth);

        // Started last, after the keyturner is set and every observer is in place.
        overviewViewModel.start();
    }

    /**
     * Maps each navigation event to one move: FINISHED ends the setup through the hosting
     * activity, which must be a ManageKeypadActivity or the cast fails;
     * FINISHED_MANAGE_KEYPAD_CODES opens the codes page for the cached device; the rest navigate
     * in the graph. A null event or an unlisted state does nothing.
     */
    public final void handleChangeNavigationState(Event2<KeypadSetupOverviewViewModel.OverviewNavigationState> stateEvent) {
        if (stateEvent == null) {
            return;
        }

        KeypadSetupOverviewViewModel.OverviewNavigationState state = stateEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeNavigationState, state = " + state);
        }

        if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.FINISHED) {
            ((ManageKeypadActivity)getActivity()).finishSetup();
        } else if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.FINISHED_MANAGE_KEYPAD_CODES) {
            MainActivity.startKeypadCodesPage(this.getActivity(), pairingState.getDevice());
        } else if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.SETTINGS) {
            getNavController().navigate(R.id.open_settings);
        } else if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.PAIRING_SINGLE) {
            getNavController().navigate(R.id.open_keyturner_pairing_single);
        } else if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.PAIRING_SELECT_DEVICE) {
            getNavController().navigate(R.id.open_keyturner_pairing_multiple);
        } else if (state == KeypadSetupOverviewViewModel.OverviewNavigationState.GO_BACK) {
            // inclusive is false, so the pop stops at the initial fragment and leaves it on the
            // back stack to be shown.
            getNavController().popBackStack(R.id.initial_fragment, false);
        }
    }

    /**
     * Turns one view-data event into dialog work: the SHOW_LOADING actions open a progress dialog,
     * DISMISS_LOADING closes it, each error action closes it and then shows its own error dialog,
     * and the CONFIRM actions ask before unpairing or managing codes. A null event or null content
     * does nothing.
     */
    public final void handleChangeViewData(Event2<KeypadSetupOverviewViewModel.OverviewViewData> viewDataEvent) {
        if (viewDataEvent == null) {
            return;
        }

        KeypadSetupOverviewViewModel.OverviewViewData viewData = viewDataEvent.getContent();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewData, data = " + viewData);
        }

        if (viewData == null) {
            return;
        }

        if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.SHOW_LOADING_LEAVE_MAINTENANCE) {
            // Indeterminate and not cancelable, so the user cannot dismiss it while the keypad
            // reboots; only a later dismiss or error action closes it.
            loadingDialog = ProgressDialog.show(getActivity(), null,
                    getResources().getString(R.string.manage_keypad_rebooting_keypad), true, false);
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.SHOW_LOADING_UNPAIR) {
            loadingDialog = ProgressDialog.show(getActivity(), null,
                    getResources().getString(R.string.manage_keypad_progress_removing_pairing), true, false);
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.DISMISS_LOADING) {
            // Guarded because no dialog may have been opened yet, or it may already be closed.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_UNPAIR) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // The whole view data is passed so the retry button can repeat the step that failed.
            showConnectionErrorDialog(viewData);
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_SAVE
                || viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_BACK) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Save and back failures share one dialog that shows both error codes and reports back
            // through onErrorConfirmed.
            showErrorDialog(viewData.getErrorCode(), viewData.getConnectionErrorCode());
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_MANAGE) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            showRebootErrorDialog();
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_UNPAIR_KEYTURNER
                || viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_UNPAIR_OPENER
                || viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_UNPAIR_DOOR) {
            // The action itself is passed on and picks which device's message the dialog shows.
            showUnpairConfirmDialog(viewData.getAction());
        } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_KEYTURNER
                || viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_OPENER
                || viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_DOOR) {
            showManageCodesConfirmDialog(viewData.getAction());
        }
    }

    @Override
    public void onClick(View view) {
        // Views do not override equals, so each branch matches exactly one bound button.
        if (view.equals(openSettingsButton)) {
            overviewViewModel.onOpenSettingsClicked();
        } else if (view.equals(pairButton)) {
            overviewViewModel.onPairClicked();
        } else if (view.equals(unpairButton)) {
            overviewViewModel.onUnpairClicked();
        } else if (view.equals(manageKeypadCodesButton)) {
            overviewViewModel.onManageKeypadCodesClicked();
        }
    }

    /**
     * OK hands control back to the view model, which decides what follows a failed reboot.
     */
    public final void showRebootErrorDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.manage_keypad_error_general_title)
                .setMessage(R.string.manage_keypad_error_reboot_message)
                .setPositiveButton(android.R.string.ok,
                        (dialogInterface, i) -> overviewViewModel.onRebootErrorConfirmed())
                .show();
    }

    /**
     * Shows the error codes from the view data; Retry calls manageKeypadCodes for a manage failure
     * or unpair for an unpair failure, and Cancel only closes the dialog.
     */
    public final void showConnectionErrorDialog(final KeypadSetupOverviewViewModel.OverviewViewData viewData) {
        ErrorDialog dialog = new ErrorDialog(getActivity());
        dialog.setTitle(R.string.manage_keypad_error_general_title);
        dialog.setMessage(R.string.manage_keypad_error_general_message);
        dialog.setErrorCodes(viewData.getErrorCode(), viewData.getConnectionErrorCode());
        dialog.setPositiveButton(R.string.text_dialog_retry, (dialogInterface, i) -> {
            if (LOG.isDebugEnabled()) {
                LOG.debug("user retries after connection error, data = " + viewData);
            }

            if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_MANAGE) {
                overviewViewModel.manageKeypadCodes();
            } else if (viewData.getAction() == KeypadSetupOverviewViewModel.OverviewViewAction.ERROR_LOADING_AFTER_UNPAIR) {
                overviewViewModel.unpair();
            }
        });

        dialog.setNegativeButton(R.string.text_dialog_cancel, null);

        dialog.show();
    }

    public final void showErrorDialog(final Integer errorCode, final Integer connectionErrorCode) {
        final ErrorDialog dialog = new ErrorDialog(getActivity());

        dialog.setTitle(R.string.manage_keypad_error_general_title);
        dialog.setMessage(R.string.manage_keypad_error_reboot_message);
        dialog.setErrorCodes(errorCode, connectionErrorCode);
        dialog.setPositiveButton(android.R.string.ok, (dialogInterface, i) ->
                overviewViewModel.onErrorConfirmed());

        dialog.show();
    }

    /**
     * Starts from the keyturner message and swaps in the opener or door text for those actions;
     * confirming calls unpair, cancel only closes.
     */
    public final void showUnpairConfirmDialog(KeypadSetupOverviewViewModel.OverviewViewAction deviceType) {
        int messageRes = R.string.manage_keypad_setup_overview_dialog_unpair_keyturner_message;

        if (deviceType == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_UNPAIR_OPENER) {
            messageRes = R.string.manage_keypad_setup_overview_dialog_unpair_opener_message;
        } else if (deviceType == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_UNPAIR_DOOR) {
            messageRes = R.string.manage_keypad_setup_overview_dialog_unpair_door_message;
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(messageRes)
                .setPositiveButton(R.string.manage_keypad_setup_overview_dialog_unpair_button_unpair,
                        (dialogInterface, i) -> overviewViewModel.unpair())
                .setNegativeButton(R.string.text_dialog_cancel, null)
                .show();
    }

    /**
     * Same message choice as the unpair dialog; confirming calls manageKeypadCodes.
     */
    public final void showManageCodesConfirmDialog(KeypadSetupOverviewViewModel.OverviewViewAction deviceType) {
        int messageRes = R.string.manage_keypad_setup_overview_dialog_manage_keypad_codes_keyturner_message;

        if (deviceType == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_OPENER) {
            messageRes = R.string.manage_keypad_setup_overview_dialog_manage_keypad_codes_opener_message;
        } else if (deviceType == KeypadSetupOverviewViewModel.OverviewViewAction.CONFIRM_MANAGE_KEYPAD_CODES_DOOR) {
            messageRes = R.string.manage_keypad_setup_overview_dialog_manage_keypad_codes_door_message;
        }

        new AlertDialog.Builder(getActivity())
                .setMessage(messageRes)
                .setPositiveButton(R.string.manage_keypad_setup_overview_dialog_manage_keypad_codes_button_yes,
                        (dialogInterface, i) -> overviewViewModel.manageKeypadCodes())
                .setNegativeButton(R.string.text_dialog_cancel, null)
                .show();
    }

    @Override
    public String getTitle() {
        return getString(R.string.manage_keypad_title);
    }

    /**
     * Back presses go to the view model, which answers with navigation or view-data events.
     */
    @Override
    public void navigateBack() {
        overviewViewModel.onBackPressed();
    }

    /**
     * Caches the state for later navigation, then switches sections: a paired state shows the
     * paired section and, only if codes can be managed, the codes section; an unpaired state shows
     * only the unpaired section. Null states are ignored.
     */
    public final void handleChangePairingState(KeypadSetupOverviewViewModel.PairingState state) {
        if (state == null) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangePairingState, state = " + state);
        }

        pairingState = state;

        if (state.isPaired()) {
            pairedStateView.setVisibility(View.VISIBLE);
            unpairedStateView.setVisibility(View.GONE);
            manageKeypadCodesStateView.setVisibility(state.canManageKeypadCodes() ? View.VISIBLE : View.GONE);

            pairingHeadlineText.setText(R.string.manage_keypad_setup_overview_device_paired_headline);
            // The device name is formatted into the string resource and the result parsed as HTML,
            // so markup in the resource is rendered as styled text.
            pairingStateText.setText(Html.fromHtml(getString(R.string.manage_keypad_setup_overview_device_paired_info, state.getDeviceName())));
        } else {
            pairedStateView.setVisibility(View.GONE);
            unpairedStateView.setVisibility(View.VISIBLE);
            manageKeypadCodesStateView.setVisibility(View.GONE);

            pairingHeadlineText.setText(R.string.manage_keypad_setup_overview_device_not_paired_headline);
            pairingStateText.setText(R.string.manage_keypad_setup_overview_device_not_paired_info);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the options menu callbacks below are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_manage_keypad, menu);
        // mutate gives this icon its own drawable state, so the color filter does not tint other
        // places that use the same drawable.
        menu.findItem(R.id.save_settings).getIcon().mutate()
                .setColorFilter(getResources().getColor(R.color.nuki_yellow), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the save item; every other item goes to the superclass.
        if (item.getItemId() == R.id.save_settings) {
            overviewViewModel.save();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
