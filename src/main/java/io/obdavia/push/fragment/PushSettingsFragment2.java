/*
 * Shows one device's authorizations as a toggle list whose changes go to PushSettingsViewModel;
 * the display_type argument picks users or keypad codes. onActivityCreated seeds that
 * fragment-scoped view model from the activity-scoped ActivityViewModel and links the two both
 * ways. Saved responses flow back to the activity model, and each response the activity model
 * holds is rendered by handleSettingsResponse into the adapter. One-shot view-state events drive a
 * delayed progress dialog, an error dialog and a success toast. The adapter is created in
 * onCreateView, which the fragment lifecycle runs before onActivityCreated registers the observers
 * that write into it.
 */
package io.obdavia.push.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.ActivityViewModel;
import io.obdavia.AuthorizationAdapter;
import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import android.app.ProgressDialog;
import io.obdavia.push.domain.DeviceAuthorization;
import io.obdavia.push.domain.DeviceAuthorizationsResult;
import io.obdavia.push.domain.DevicePushSettings;
import io.obdavia.push.domain.DevicePushSettingsResponse;
import io.obdavia.push.viewmodel.PushSettingsViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class PushSettingsFragment2 extends InjectedNavFragment implements AuthorizationAdapter.OnAuthorizationToggleListener {

    public static Logger LOG = TaggedLogger.getLogger(PushSettingsFragment2.class, "ui");

    /**
     * Created by showProgress when the delayed runnable fires; stays null if every update finishes
     * within the delay.
     */
    public ProgressDialog progressDialog;
    public ActivityViewModel activityViewModel;
    public PushSettingsViewModel viewModel;
    /**
     * Both are replaced on each scheduleProgress call, so dismissProgress cancels only the latest
     * pending runnable.
     */
    public Runnable showProgressRunnable;
    public Handler handler;
    public RecyclerView recyclerView;
    /**
     * Null until onCreateView builds it; handleSettingsResponse writes into it.
     */
    public AuthorizationAdapter adapter = null;

    /**
     * 0 lists users and any other value lists keypad codes; read from the display_type argument in
     * onCreate.
     */
    public int displayType = 0;

    /**
     * The event's content is read through getContentIfNotHandled, and a null result ends the
     * handling, as does a null event.
     */
    private void handleViewState(final Event2<PushSettingsViewModel.ViewState> stateEvent) {
        if (stateEvent == null) {
            return;
        }
        PushSettingsViewModel.ViewState state = stateEvent.getContentIfNotHandled();

        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewState, state = " + state);
        }
        if (state == null) {
            return;
        }
        // SETTINGS_UPDATING only schedules the dialog; the three later states first cancel or
        // close it, then add an error dialog or a toast. Any other state is ignored here.
        if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATING) {
            this.scheduleProgress();
        } else {
            if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATED) {
                this.dismissProgress();
            } else {
                if (state.getState() == PushSettingsViewModel.State.SETTINGS_UPDATE_FAILED) {
                    this.dismissProgress();
                    this.showErrorDialog(state.getDetailedError(), state.getInternalError());
                } else if (state.getState() == PushSettingsViewModel.State.SETTINGS_CHANGE_SUCCESS) {
                    this.dismissProgress();
                    Toast.makeText(this.getActivity(), this.getString(ResourceIds14.push_settings_changed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Removing the callback first keeps a pending runnable from opening the dialog after the
     * update has ended; a dialog already shown is then closed.
     */
    private void dismissProgress() {
        if (this.handler != null && this.showProgressRunnable != null) {
            this.handler.removeCallbacks(this.showProgressRunnable);
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The type is kept in the arguments bundle, which the framework restores with the fragment,
     * and is read back in onCreate.
     */
    public static PushSettingsFragment2 newInstance(int type) {
        Bundle arguments = new Bundle();
        arguments.putInt("display_type", type);
        PushSettingsFragment2 fragment = new PushSettingsFragment2();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void showErrorDialog(final Integer detailedError, final Integer internalError) {
        // Skips the dialog when there is no activity or it is finishing, since a dialog needs a
        // live activity window; both error codes come straight from the view state and may be
        // null.
        if (this.getActivity() != null && !this.getActivity().isFinishing()) {
            new DialogBuilder(
                    this.getActivity()
            ).setMessage(
                    this.getString(ResourceIds14.push_settings_error)
            ).setCounts(
                    detailedError,
                    internalError
            ).setPositiveButton(
                    android.R.string.ok,
                    null
            ).show();
        }
    }

    // The progress dialog only appears if the update takes longer than 200 ms
    private void scheduleProgress() {
        // Any pending runnable or open dialog is cleared first, then a fresh handler and runnable
        // replace the previous ones.
        this.dismissProgress();
        this.handler = new Handler();
        this.showProgressRunnable = () -> this.showProgress();
        this.handler.postDelayed(this.showProgressRunnable, 200L);
    }

    @Override
    public String getToolbarTitle() {
        return this.getString(ResourceIds14.push_settings_title);
    }

    /**
     * Picks the entry whose smartlock id equals the current authorization's; with duplicate ids
     * the last one wins because the loop never breaks. Example: entries with ids 4 and 9 and
     * authorization id 9 select the second entry, whose auth ids tell the adapter which rows are
     * selected.
     */
    public final void handleSettingsResponse(final DevicePushSettingsResponse response) {
        DevicePushSettings mSettings = null;
        final Authorization mAuthorization = this.activityViewModel.getAuthorization().getValue();
        if (mAuthorization == null) {
            LOG.error("No device for push settings given");
            return;
        }
        DevicePushSettingsResponse mResponse = response
                ;
        for (DevicePushSettings next : mResponse.getSettings()) {
            if (next.getSmartlockId() == mAuthorization.getSmartlockId()) {
                mSettings = next;
            }
        }
        // Both branches need the users list to be non-null, so keypad codes are not shown while it
        // is null and the warning below is logged instead. The third argument is 0 for users and
        // 13 for keypad codes.
        if (mSettings != null && viewModel.getAuthorizationsResult().getUsers() != null) {
            if (displayType == 0) {
                adapter.update(viewModel.getAuthorizationsResult().getUsers(), mSettings.getAuthIds(), 0, mAuthorization.getDeviceType());
            } else  {
                adapter.update(viewModel.getAuthorizationsResult().getKeypadCodes(), mSettings.getAuthIds(), 13, mAuthorization.getDeviceType());
            }
            return;
        }
        LOG.warn("No Settings for device " + mAuthorization.getNukiId() + " in settings response");
    }

    public final void showProgress() {
        // Indeterminate and not cancelable by the user, so it closes only through dismissProgress.
        this.progressDialog = ProgressDialog.show(this.getActivity(), null, this.getResources().getString(ResourceIds14.push_settings_updating), true, false);
    }

    @Override
    public void onAuthorizationToggled(final DeviceAuthorization authorization, final boolean selected) {
        // Selection changes go straight to the view model, which rewrites the auth id list and
        // sends the update.
        this.viewModel.setAuthorizationSelected(authorization, selected);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }
        // The first model is scoped to the activity and outlives this fragment; the second lives
        // only as long as this fragment.
        this.activityViewModel = new ViewModelProvider(
                this.requireActivity()
        ).get(ActivityViewModel.class);
        (this.viewModel = new ViewModelProvider(
                this
        ).get(PushSettingsViewModel.class)).getViewState().observe(
                this.getViewLifecycleOwner(),
                this::handleViewState
        );
        // The device must be set before the settings response, because setSettingsResponse matches
        // entries against the device's smartlock id.
        this.viewModel.setDevice(
                this.activityViewModel.getAuthorization().getValue()
        );
        this.viewModel.setAuthorizationsResult(
                this.activityViewModel.getAuthorizations().getValue()
        );
        this.viewModel.setSettingsResponse(
                this.activityViewModel.getPushSettingsResponse().getValue()
        );
        // Responses the view model posts are copied into the activity model, whose observer below
        // renders them, so both models stay in step.
        this.viewModel.getSettingsResponseLiveData().observe(
                this.getViewLifecycleOwner(),
                this.activityViewModel::setPushSettingsResponse
        );
        // LiveData hands its current value to a new observer, so the response seeded above is
        // rendered once the view lifecycle is started, not only on later changes.
        this.activityViewModel.getPushSettingsResponse().observe(
                this.getViewLifecycleOwner(),
                this::handleSettingsResponse
        );
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are expected to come from newInstance; a missing key yields 0, the users
        // list.
        this.displayType = this.getArguments().getInt(
                "display_type",
                0
        );
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        View view = layoutInflater.inflate(LayoutIds.fragment_push_authorizations, viewGroup, false);
        androidx.recyclerview.widget.DefaultItemAnimator mItemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // The fragment itself is the toggle listener, so row toggles arrive in
        // onAuthorizationToggled.
        this.adapter = new AuthorizationAdapter(
                this.getActivity(),
                this
        );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getContext());
        linearLayoutManager.setOrientation(androidx.recyclerview.widget.RecyclerView.VERTICAL);

        this.recyclerView = (RecyclerView) view.findViewById(ResourceIds9.authorizations_list);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setItemAnimator(mItemAnimator);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it need not re-measure itself on each update.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(adapter);
        return view;
    }
}
