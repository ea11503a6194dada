/*
 * Screen for a device's push settings. It takes the device and the cached settings response from
 * the shared ActivityViewModel, passes them to its own PushSettingsViewModel, and asks that view
 * model to verify accounts on every start. The view model answers through two event streams: view
 * states drive progress dialogs, toggle refreshes, error dialogs or a hand-off to the web login
 * screen, and lock-action events drive navigation. Toggle changes and the restrict button go to
 * the view model, and authorization and settings-response updates flow back into the activity
 * model.
 */
package io.obdavia.push.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivityViewModel;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import io.obdavia.BaseActivity;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.PermissionUtils;
import io.obdavia.ResourceIds9;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.push.viewmodel.PushSettingsViewModel.LockActionType;
import io.obdavia.push.viewmodel.PushSettingsViewModel.State;
import io.obdavia.push.viewmodel.PushSettingsViewModel.ViewState;
import io.obdavia.ui.view.settings.NarrowButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;
import io.obdavia.web.NukiWebActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PushSettingsFragment extends InjectableFragment implements View.OnClickListener, ToggleSettingView.OnToggleCheckedListener {

    public static Logger log = TaggedLogger.getLogger(PushSettingsFragment.class, "ui");

    public PushSettingsViewModel viewModel;
    public ActivityViewModel activityViewModel;

    /**
     * Pending task that shows the progress dialog; kept with handler so dismissProgress can cancel
     * it before it fires.
     */
    public Runnable showRunnable;

    public Handler handler;

    /**
     * Assigned only when the delayed task runs, so it may still be null when dismissProgress is
     * called.
     */
    public ProgressDialog mProgressDialog;
    public ToggleSettingView pushToggle;
    public ToggleSettingView deviceActionsToggle;
    public ToggleSettingView doorsensorToggle;
    public ToggleSettingView warningsToggle;
    public ToggleSettingView ringToggle;

    public NarrowButtonSettingView restrictButton;
    public View settingsContainer;
    
    /**
     * Only RESTRICT_LOCK_ACTIONS triggers navigation; any other action is just logged, as is a
     * null one when the content was already taken.
     */
    private void handleNavigation(Event2<LockActionType> event) {
        if (event != null) {
            LockActionType action = event.getContentIfNotHandled();
            if (log.isDebugEnabled()) {
                log.debug("navigation action = " + action);
            }
            if (action == LockActionType.RESTRICT_LOCK_ACTIONS) {
                getNavController().navigate(ResourceIds9.action_restrict_lock_actions);
            }
        }
    }

    private void handleViewState(Event2<ViewState> next) {
        // Used as both error values of the no-internet dialog.
        Integer internalError = 0;
        if (next != null) {
            ViewState state = next.getContentIfNotHandled();
            if (log.isDebugEnabled()) {
                log.debug("handleChangeViewState, state = " + state);
            }
            if (state != null) {
                // Both waiting states show their message through showDelayedProgress, so a quick
                // answer shows no dialog at all.
                if (state.getState() == State.VERIFYING_ACCOUNTS) {
                    showDelayedProgress(getResources().getString(LabelRes.verifying_accounts));
                } else if (state.getState() == State.SETTINGS_UPDATING) {
                    showDelayedProgress(getResources().getString(LabelRes.updating_settings));
                } else if (state.getState() == State.LOGIN_FAILED || state.getState() == State.NO_BRIDGE) {
                    dismissProgress();
                    Intent intent= NukiWebActivity.createIntentWithTransition(requireActivity(), viewModel.getDevice().getWebLoginId(), viewModel.getDevice().getWebLoginType(), 3, BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT);
                    requireActivity().startActivity(intent);
                    requireActivity().finish();
                } else if (state.getState() == State.SETTINGS_UPDATED) {
                    updateToggles(viewModel.getDevice(), viewModel.getPushSettings());
                    dismissProgress();
                    requestNotificationPermission();
                } else if (state.getState() == State.SETTINGS_CHANGE_SUCCESS) {
                    updateToggles(viewModel.getDevice(), viewModel.getPushSettings());
                    dismissProgress();
                    Toast.makeText(getActivity(), getString(LabelRes.settings_change_success), Toast.LENGTH_SHORT).show();
                } else if (state.getState() == State.SETTINGS_UPDATE_FAILED) {
                    // The state's detailed error and internal error go into the dialog unchanged.
                    dismissProgress();
                    showUpdateFailed(state.getDetailedError(), state.getInternalError());
                } else if (state.getState() == State.LOGIN_FAILED_DEVICE_IN_OTHER_ACCOUNT) {
                    dismissProgress();
                    showErrorDialog(getString(LabelRes.device_in_other_account_title), getString(LabelRes.device_in_other_account_message), state.getDetailedError(), state.getInternalError());
                } else if (state.getState() == State.LOGIN_FAILED_NO_INTERNET) {
                    dismissProgress();
                    showErrorDialog(getString(LabelRes.no_internet_title), getString(LabelRes.no_internet_message), internalError, internalError);
                }
            }
        }
    }

    /**
     * Cancels a scheduled show first, so a dialog still waiting on its 200 ms delay never appears,
     * then dismisses a dialog already shown. Each step is skipped when its object is null.
     */
    private void dismissProgress() {
        if (handler != null && showRunnable != null) {
            handler.removeCallbacks(showRunnable);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void showUpdateFailed(Integer errorLocId, Integer errorCode) {
        showErrorDialog("", getString(LabelRes.settings_update_failed), errorLocId, errorCode);
    }

    /**
     * Back on this screen closes the whole activity instead of posting to the activity back-press
     * channel.
     */
    @Override
    public void onNavigateBack() {
        getActivity().finish();
    }

    @Override
    public String getToolbarTitle() {
        return getString(LabelRes.push_settings_title);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This fragment is the single listener for the button and all five toggles, and tells them
        // apart by comparing views in onClick and onToggleChecked.
        View root = inflater.inflate(LayoutIds.fragment_push_settings, container, false);
        settingsContainer = root.findViewById(ResourceIds9.push_settings_container);
        deviceActionsToggle = root.findViewById(ResourceIds9.toggle_device_actions);
        pushToggle = root.findViewById(ResourceIds9.toggle_push_lock_actions);
        doorsensorToggle = root.findViewById(ResourceIds9.toggle_doorsensor);
        warningsToggle = root.findViewById(ResourceIds9.toggle_warnings);
        ringToggle = root.findViewById(ResourceIds9.toggle_ring);
        restrictButton = root.findViewById(ResourceIds9.button_restrict_lock_actions);
        restrictButton.setOnClickListener(this);
        deviceActionsToggle.setOnToggleCheckedListener(this);
        pushToggle.setOnToggleCheckedListener(this);
        doorsensorToggle.setOnToggleCheckedListener(this);
        warningsToggle.setOnToggleCheckedListener(this);
        ringToggle.setOnToggleCheckedListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (log.isDebugEnabled()) log.debug("onActivityCreated");
        activityViewModel = new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);
        // Scoped to this fragment, so it is not the PushSettingsViewModel instance that
        // PushMainActivity creates on the activity; setDevice below fills this one from the
        // activity model.
        viewModel = new ViewModelProvider(this).get(PushSettingsViewModel.class);
        viewModel.getLockActions().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getViewState().observe(getViewLifecycleOwner(), this::handleViewState);
        // getValue reads the current value once; later device changes in the activity model are
        // not forwarded.
        viewModel.setDevice(activityViewModel.getAuthorization().getValue());
        // Authorization updates from this screen are copied back into the activity model.
        viewModel.getAuthorizationsLiveData().observe(getViewLifecycleOwner(), activityViewModel::onAuthorizationsChanged);
        viewModel.getAuthorizationsLiveData().observe(getViewLifecycleOwner(), activityViewModel::onAuthorizationsChanged);
        // Starts from the response cached in the activity model and copies each new response back,
        // so the cache follows this screen.
        viewModel.setSettingsResponse(activityViewModel.getPushSettingsResponse().getValue());
        viewModel.getSettingsResponseLiveData().observe(getViewLifecycleOwner(), activityViewModel::setPushSettingsResponse);
    }

    public final void requestNotificationPermission() {
        // Requests only when the permission is missing; the request goes through the activity.
        if(!PermissionUtils.hasNotificationPermission(getContext())) {
            log.debug("Notification Permission missing - requesting now");
            PermissionUtils.requestNotificationPermission(getActivity());
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another activity, so the accounts are
        // checked again each time.
        viewModel.verifyAccounts();
    }
    @Override
    public void onClick(View v) {
        if(v.equals(restrictButton)) {
            viewModel.restrictLockActions();
        }
    }

    public final void showProgressDialog(String message) {
        // Indeterminate and not cancelable, so it stays until dismissProgress dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), null, message, true, false);
    }

    public final void showErrorDialog(String title, String message, Integer errorMessage, Integer internalError) {
        // No dialog is shown once the activity is gone or finishing.
        if(getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setTitle(title)
                    .setMessage(message)
                    .setCounts(errorMessage, internalError)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * The progress dialog shows only if the work takes longer than 200 ms. Each call first
     * cancels any pending runnable and dismisses any shown dialog before replacing handler and
     * showRunnable.
     */
    public final void showDelayedProgress(final String message){
        dismissProgress();
        // new Handler() binds to the calling thread's looper; the LiveData observers that call
        // this run on the main thread.
        handler = new Handler();
        showRunnable = () -> showProgressDialog(message);
        handler.postDelayed(showRunnable, 200);
    }

    @Override
    public void onToggleChecked(ToggleSettingView toggle, boolean checked) {

        // pushToggle is the master switch and changes the device active flag; the four other
        // toggles each set one push flag. Example: unchecking warningsToggle calls
        // setWarningsPush(false).
        if(toggle.equals(deviceActionsToggle)) {
            viewModel.setDeviceActionsPush(checked);
        } else if(toggle.equals(pushToggle)) {
            viewModel.setDeviceActive(checked);

        } else if(toggle.equals(doorsensorToggle)) {
            viewModel.setDoorSensorPush(checked);

        } else if(toggle.equals(warningsToggle)) {
            viewModel.setWarningsPush(checked);

        } else if(toggle.equals(ringToggle)) {
            viewModel.setPushEnabledFlag(checked);
        }
    }

    public final void updateToggles(Authorization device, DevicePushSettings settings) {

        // Makes the settings container visible, then copies the device's active flag and the four
        // push flags into the toggles.
        settingsContainer.setVisibility(View.VISIBLE);
        pushToggle.setToggleChecked(device.isActiveFlag());

        deviceActionsToggle.setToggleChecked(settings.isPushDeviceActions());
        doorsensorToggle.setToggleChecked(settings.isPushDoorsensor());
        warningsToggle.setToggleChecked(settings.isPushWarnings());
        ringToggle.setToggleChecked(settings.isPushRing());
        // The restrict button follows the master toggle, which is read after being set just above.
        restrictButton.setVisibility(pushToggle.isChecked() ? View.VISIBLE : View.GONE);

        // The door sensor toggle is shown only while viewModel.isPushEnabled() is true.
        if (viewModel.isPushEnabled()) {
            doorsensorToggle.setVisibility(View.VISIBLE);
        } else {
            doorsensorToggle.setVisibility(View.GONE);
        }
        // Labels and ring visibility follow the type of the view model's device, not the device
        // parameter. Only a LockAuthorization shows the ring toggle; TimedBaseAuthorization and
        // other types each get their own title and summary.
        Authorization2 auth2 = Authorization2.create(viewModel.getDevice());
        if(auth2 instanceof Authorization2.LockAuthorization) {
            deviceActionsToggle.setTitle(LabelRes.lock_authorization_actions_title);
            deviceActionsToggle.setSummary(LabelRes.lock_authorization_actions_summary);
            ringToggle.setVisibility(View.VISIBLE);
        } else if(auth2 instanceof Authorization2.TimedBaseAuthorization){
            deviceActionsToggle.setTitle(LabelRes.timed_authorization_actions_title);
            deviceActionsToggle.setSummary(LabelRes.timed_authorization_actions_summary);
            ringToggle.setVisibility(View.GONE);
        } else {
            deviceActionsToggle.setTitle(LabelRes.device_actions_title);
            deviceActionsToggle.setSummary(LabelRes.device_actions_summary);
            ringToggle.setVisibility(View.GONE);
        }
    }
}
