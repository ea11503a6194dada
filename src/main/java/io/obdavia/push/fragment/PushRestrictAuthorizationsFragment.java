/*
 * Lists one device's authorizations, either users or keypad codes depending on a display-type
 * argument, and passes each toggle to a PushSettingsViewModel scoped to this fragment. That
 * private model is seeded from the activity-scoped shared model with the device, the
 * authorizations result and the current settings response. Its settings responses are pushed back
 * into the shared model. The shared model's settings then refresh the list, using the auth ids of
 * the entry whose smartlock id matches the device. While an update runs, a progress dialog appears
 * after 200 ms and is closed when the update ends, followed by a toast on success or an error
 * dialog on failure.
 */
package io.obdavia.push.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.AuthorizationAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import io.obdavia.DividerDecoration;
import io.obdavia.ErrorDialog;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.push.viewmodel.PushSettingsViewModel;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;
import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.domain.DevicePushSettingsResponse;

public class PushRestrictAuthorizationsFragment extends BasePushFragment implements AuthorizationAdapter.OnAuthorizationToggleListener {

    public static Logger log = TaggedLogger.getLogger(PushRestrictAuthorizationsFragment.class, "ui");

    /**
     * The display type goes into the arguments so it survives fragment recreation, and onCreate
     * reads it back. A value of 0 lists users, and any other value lists keypad codes.
     */
    public static PushRestrictAuthorizationsFragment newInstance(int displayType) {
        Bundle args = new Bundle();
        args.putInt("display_type", displayType);

        PushRestrictAuthorizationsFragment fragment = new PushRestrictAuthorizationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The handler and runnable are kept so a dialog that is scheduled but not yet shown can be
     * cancelled.
     */
    public ProgressDialog progressDialog;
    public Handler handler;
    public Runnable dismissRunnable;
    public PushSettingsViewModel viewModel;
    public PushSettingsViewModel sharedViewModel;
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView, which the framework runs before onActivityCreated registers the
     * observer that calls adapter.update.
     */
    public AuthorizationAdapter adapter = null;
    public int displayType = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments to be set, as newInstance does; with none, getArguments() returns
        // null and this call throws.
        displayType = getArguments().getInt("display_type", 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (log.isDebugEnabled()) {
            log.debug("onActivityCreated");
        }

        sharedViewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(PushSettingsViewModel.class);
        // Same class, different owners: this instance belongs to the fragment, while
        // sharedViewModel belongs to the activity.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(PushSettingsViewModel.class);

        viewModel.getViewState().observe(getViewLifecycleOwner(), this::onViewStateChanged);

        viewModel.setDevice((Authorization) sharedViewModel.getDevice());
        viewModel.setAuthorizationsResult((DeviceAuthorizationsResult) sharedViewModel.getAuthorizationsResult());
        // Takes the current value only, which is null if the shared model has not received a
        // settings response yet.
        viewModel.setSettingsResponse(sharedViewModel.getSettingsResponseLiveData().getValue());

        // Together with the observer below this forms a loop: a response in the private model goes
        // to the shared model, whose observer then refreshes the list.
        viewModel.getSettingsResponseLiveData().observe(getViewLifecycleOwner(), sharedViewModel::setSettingsResponse);

        // LiveData also gives an already set value to a new observer when it becomes active, so
        // the list fills without waiting for a fresh response.
        sharedViewModel.getSettingsResponseLiveData().observe(getViewLifecycleOwner(), (settingsResponse) -> {
            Authorization device = (Authorization) sharedViewModel.getDevice();
            DevicePushSettings deviceSettings = null;

            if (device == null) {
                log.error("No device for push settings given");
                return;
            }

            // The loop does not stop at the first match, so if several entries share the device's
            // smartlock id the last one is used.
            for (DevicePushSettings settings: settingsResponse.getSettings()) {
                if (settings.getSmartlockId() == device.getSmartlockId()) {
                    deviceSettings = settings;
                }
            }

            // The list of the display type is the one null-checked, as it is the one shown.
            if (deviceSettings == null || (displayType == 0 ? viewModel.getAuthorizationsResult().getUsers() : viewModel.getAuthorizationsResult().getKeypadCodes()) == null) {
                log.warn("No Settings for device " + device.getName() + " in settings response");
                return;
            }

            // The first argument picks which list is shown; the auth ids from the matching
            // settings entry are passed along with it.
            if (displayType == 0) {
                adapter.update(viewModel.getAuthorizationsResult().getUsers(), deviceSettings.getAuthIds(), 0, device.getDeviceType());
            } else {
                adapter.update(viewModel.getAuthorizationsResult().getKeypadCodes(), deviceSettings.getAuthIds(), 13, device.getDeviceType());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_restrict_users_list, container, false);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        adapter = new AuthorizationAdapter(getActivity(), this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        recyclerView = view.findViewById(R.id.list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addItemDecoration(new DividerDecoration(getActivity(), R.drawable.divider));
        // Fixed size tells RecyclerView that adapter changes do not alter its own dimensions, so
        // it can skip a new layout pass on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.push_settings_lock_restrictions_title);
    }

    /**
     * Cancels a dialog still waiting to appear, then closes one already shown. The dialog
     * reference is kept after closing.
     */
    public final void dismissProgress() {
        if (handler != null && dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void showProgress() {
        // Any pending runnable or open dialog is cleared first, then each call replaces the
        // handler and runnable.
        dismissProgress();
        // For example, if the update ends 150 ms after this call, dismissProgress removes the
        // runnable and no dialog ever shows; after 200 ms it opens and is dismissed later.
        handler = new Handler();

        dismissRunnable = () -> {
            // Indeterminate and not cancelable, so only dismissProgress closes it.
            progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.push_settings_update_progress), true, false);
        };

        handler.postDelayed(dismissRunnable, 200L);
    }

    /**
     * Both parameters are passed to the dialog as error codes, while the message text is always
     * the default error string. Nothing is shown when the activity is gone or finishing.
     */
    public final void showErrorDialog(Integer title, Integer message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ErrorDialog dialog = new ErrorDialog(getActivity());
            dialog.setMessage(getString(R.string.push_settings_default_error_message));
            dialog.setErrorCodes(title, message);
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    /**
     * Each state ends or starts the progress dialog. Only failure and change success add an error
     * dialog or a toast on top of that.
     */
    public final void onViewStateChanged(@Nullable Event2<PushSettingsViewModel.ViewState> changedState) {
        if (changedState == null) {
            return;
        }

        PushSettingsViewModel.ViewState state = changedState.getContentIfNotHandled();

        if (log.isDebugEnabled()) {
            log.debug("handleChangeViewState, state = " + state);
        }

        if (state == null) {
            return;
        }

        if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATING) {
            showProgress();

        } else if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATED) {
            dismissProgress();

        } else if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATE_FAILED) {
            dismissProgress();
            // dismissProgress runs first so the progress dialog does not remain open behind the
            // error dialog.
            showErrorDialog(state.getDetailedError(), state.getInternalError());

        } else if (state.getState() == PushSettingsViewModel.State.SETTINGS_CHANGE_SUCCESS) {
            dismissProgress();
            Toast.makeText(getActivity(), getString(R.string.push_settings_change_success), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onAuthorizationToggled(DeviceAuthorization auth, boolean access) {
        viewModel.setAuthorizationSelected(auth, access);
    }
}
