/*
 * Shows the fob's authorization entries in a paged list and lets the user remove entries, start
 * pairing or open settings. The screen leaves maintenance mode before it is exited. The fragment
 * is the FobAuthCallback of its own FobAuthManager: onResume initialises the manager, and the
 * callbacks update the adapter, the empty view, progress dialogs and the view model's
 * authorization data. Back presses and the leave menu item both go through startFobOperation. It
 * stores the wanted exit in pendingAction and carries it out once the leave-maintenance result is
 * back. Pairing picks its destination from the number and kind of stored authorizations and the
 * firmware's supported features.
 */
package io.obdavia.fob.main;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.obdavia.AdapterListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.Authorization2;
import androidx.activity.OnBackPressedCallback;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.DialogBuilder;
import io.obdavia.EntryListAdapter;
import io.obdavia.FirmwareVersions;
import io.obdavia.IgnoredViewDecorator;
import io.obdavia.ListEntry;
import android.app.ProgressDialog;
import io.obdavia.R;
import androidx.core.view.ViewCompat;
import io.obdavia.core.communication.result.Result;
import io.obdavia.core.communication.result.fob.RequestFobAuthEntriesResult;
import io.obdavia.fob.FobViewModel;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.ui.view.settings.ButtonSettingView;
import io.obdavia.ui.view.settings.ImageButtonSettingView;

import java.util.ArrayList;
import java.util.List;

public class MainManageFobFragment extends BaseFobFragment implements View.OnClickListener, AdapterListener, FobAuthManager.FobAuthCallback
{
    public RecyclerView fobList;
    public TextView emptyView;

    public ButtonSettingView pairingButton;
    public ImageButtonSettingView settingsButton;

    public EntryListAdapter adapter;
    public ProgressDialog progressDialog;
    public FobAuthManager authManager;

    /**
     * Exit modes kept in pendingAction: pop the navigation back stack, or finish the hosting
     * activity with its transition.
     */
    public final int MODE_NAVIGATE_UP = 0;
    public final int MODE_ACTIVITY_UP = 1;
    /**
     * -1 matches neither mode, so performPendingAction does nothing until startFobOperation sets
     * one.
     */
    public int pendingAction = -1;

    /**
     * Negative button of the firmware warning; it moves to the pairing list only when more than
     * one authorization is stored, otherwise the dialog just closes.
     */
    private void onPairingListConfirmed(DialogInterface dialog, int which)
    {
        if (AuthorizationStore.count(false) > 1)
        {
            viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING_LIST);
        }
    }

    /**
     * Runs the stored exit even though leaving maintenance failed, once the user has acknowledged
     * the error.
     */
    public final void onLeaveErrorDismissed(DialogInterface dialog, int which)
    {
        performPendingAction();
    }

    public final void onFirmwareUpdateConfirmed(DialogInterface dialog, int which)
    {
        viewModel.navigateTo(FobViewModel.Destination.FIRMWARE_UPDATE_INITIAL);
    }

    public final void onRetryConfirmed(Result result, DialogInterface dialog, int which)
    {
        authManager.retryRequest(result);
    }

    public final void onRemoveConfirmed(ListEntry item, DialogInterface dialog, int which)
    {
        authManager.removeAuthEntry(item);
    }

    public static void handleBackPress(MainManageFobFragment fragment)
    {
        fragment.requestNavigateUp();
    }

    private void requestNavigateUp()
    {
        startFobOperation(MODE_NAVIGATE_UP);
    }

    private void performPendingAction()
    {
        switch (pendingAction)
        {
            case MODE_NAVIGATE_UP:

                final NavController navController = NavHostFragment.findNavController(this);
                // If nothing can be popped, the activity is finished so the exit still leaves the
                // screen.
                if (!navController.popBackStack())
                {
                    requireActivity().finish();
                }
                break;

            case MODE_ACTIVITY_UP:
                ((ManageFobActivity) getActivity()).finishWithTransition();
                break;
        }
    }

    /**
     * AdapterListener implementation
     */
    @Override
    public void onSettingButtonClick()
    {
        // The adapter's setting button works as load-more: the fetch starts at the manager's
        // current offset, so it requests the next page.
        authManager.fetchAuthEntries();
    }

    /**
     * Closes any open progress dialog. The load-more button comes back only after a failed fetch,
     * so the list can be retried from there; the dialog's retry repeats the failed request through
     * retryRequest.
     */
    @Override
    public void onOperationFailed(final Result result)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        adapter.hideSettingDivider();

        if (result instanceof RequestFobAuthEntriesResult)
        {
            adapter.showSettingButton();
        }

        new DialogBuilder(getActivity()).setTitle(R.string.error).setMessage(R.string.generic_error_description).setCounts(result.getDetailedErrorState(), result.getInternalErrorCode()).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.retry, (dialog, which) -> onRetryConfirmed(result, dialog, which)).show();
    }

    @Override
    public void onEntryClick(ListEntry entry)
    {
        // Type 2 selects the PIN message, type 3 the card message, and any other type the fob
        // message; confirming removes the entry through the manager.
        int messageId;
        if (entry.getType() == 2)
        {
            messageId = R.string.remove_pin;
        }
        else if (entry.getType() == 3)
        {
            messageId = R.string.remove_card;
        }
        else
        {
            messageId = R.string.remove_fob;
        }

        new MaterialAlertDialogBuilder(getActivity()).setTitle(R.string.remove).setMessage(messageId).setNegativeButton(android.R.string.cancel, null).setPositiveButton(R.string.action_remove, (dialog, which) -> onRemoveConfirmed(entry, dialog, which)).show();
    }

    /**
     * Returns true if at least one found fob is a configurable authorization
     */
    public final boolean anyFobNeedsUpdate()
    {
        boolean anyFobNeedsUpdate = false;
        for (final Authorization authorization : AuthorizationStore.getAll(false))
        {
            if (Authorization2.create(authorization) instanceof Authorization2.ConfigurableAuthorization)
            {
                anyFobNeedsUpdate = true;
                break;
            }
        }
        return anyFobNeedsUpdate;
    }

    /**
     * Stores the exit to perform, blocks the screen with an indeterminate, non-cancelable progress
     * dialog and asks the service to leave maintenance; onLeaveFinished dismisses it and
     * continues.
     */
    public void startFobOperation(int mode)
    {
        pendingAction = mode;
        progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.message_please_wait), true, false);
        authManager.leaveMaintenance();
    }

    /**
     * FobAuthCallback implementation
     */
    @Override
    public void onAuthEntryReceived(ListEntry entry, boolean isLast)
    {
        // Each received entry is added to the adapter and also recorded in the view model's
        // authorization data.
        adapter.addItem(entry);
        viewModel.getAuthorizations().getValue().storeEntry(entry);
        // isLast turns false once receivedCount reaches the announced count, so the divider is
        // hidden after the final expected entry and stays visible while more are expected.
        if (!isLast)
        {
            adapter.hideSettingDivider();
        }
    }

    @Override
    public void onEntriesCleared()
    {
        // The adapter's items are not removed here; only the divider is shown and the load-more
        // button hidden.
        adapter.showSettingDivider();
        adapter.hideSettingButton();
    }

    @Override
    public void onAuthEntryRemoved(int entryId)
    {
        // Removed from both the adapter and the view model's data so the two stay in step.
        adapter.removeItemById(entryId);
        viewModel.getAuthorizations().getValue().removeEntry(entryId);

        // The list is swapped for the empty view when its last entry goes.
        if (adapter.getSize() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            fobList.setVisibility(View.GONE);
        }

        // Closes the dialog opened by onRemoveStarted.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEntriesLoaded(List<ListEntry> entries)
    {
        // Only the empty view is switched on for an empty list; fobList visibility is left as it
        // is.
        adapter.setItems(entries);
        if (entries.isEmpty())
        {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRemoveStarted()
    {
        // Indeterminate and non-cancelable; closed by onAuthEntryRemoved or onOperationFailed.
        progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.keypad_remove_progress_text), true, false);
    }

    @Override
    public void onFetchFinished(boolean refreshAvailable)
    {
        adapter.hideSettingDivider();

        // With entries present the list is shown. With nothing left to fetch the load-more button
        // stays hidden.
        if (adapter.getSize() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
            fobList.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
            fobList.setVisibility(View.VISIBLE);
            // Example: 40 entries announced and 15 received arrive here as true, so the load-more
            // button is offered.
            if (refreshAvailable)
            {
                adapter.showSettingButton();
            }
        }
    }

    @Override
    public void onLeaveFinished(boolean success)
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (success)
        {
            performPendingAction();
        }
        else
        {
            // The failure dialog is skipped when the fragment is detached or the activity is
            // finishing, and in that case the pending exit is not performed either.
            if (getActivity() != null && !getActivity().isFinishing())
            {
                new MaterialAlertDialogBuilder(getActivity()).setTitle(R.string.title_leave_fob_mode_failed).setMessage(R.string.message_leave_fob_mode_failed).setPositiveButton(android.R.string.ok, (dialog, which) -> onLeaveErrorDismissed(dialog, which)).show();
            }
        }
    }

    /**
     * If exactly one fob was found and it is not a plain authorization, go directly to the
     * FOB_NAME_CHANGE destination (when supported by the firmware) or to DEVICE_PAIRING.
     * <p>
     * Otherwise, go to DEVICE_PAIRING_LIST destination
     */
    public final void startFobPairing()
    {
        boolean isPlainPairing = false;
        if (AuthorizationStore.count(false) == 1)
        {
            Authorization2 authorization = Authorization2.create(AuthorizationStore.getAll(false).get(0));
            isPlainPairing = authorization instanceof Authorization2.PlainAuthorization;
        }

        // Any count other than one, or a single plain authorization, falls through to the pairing
        // list; otherwise the fob id is set in the view model before either navigation.
        if (AuthorizationStore.count(false) == 1 && !isPlainPairing)
        {
            int fobId = AuthorizationStore.getAll(false).get(0).getFobId();
            boolean supportsNameChange = FirmwareVersions.supports(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.Feature.getNameChangeFeature());

            viewModel.setFobId(fobId);

            if (supportsNameChange)
            {
                viewModel.navigateTo(FobViewModel.Destination.FOB_NAME_CHANGE);
            }
            else
            {
                viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING);
            }
        }
        else
        {
            viewModel.navigateTo(FobViewModel.Destination.DEVICE_PAIRING_LIST);
        }
    }

    /**
     * FragmentLifecycle functions
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Back presses are intercepted so that leaving maintenance runs before the screen is left.
        // It is registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is started and is removed when it is destroyed.
        final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true)
        {
            @Override
            public void handleOnBackPressed()
            {
                handleBackPress(MainManageFobFragment.this);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_manage_fob, menu);
        MenuItem searchItem = menu.findItem(R.id.action_leave);
        // mutate gives this item's icon its own drawable state, so the tint does not spread to
        // other uses of the same icon resource.
        searchItem.getIcon().mutate();
        searchItem.getIcon().setColorFilter(getResources().getColor(R.color.highlight), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_manage_fob, container, false);

        // The instance is retained across configuration changes, so fields such as pendingAction
        // and progressDialog keep their values while the view is rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        pairingButton = view.findViewById(R.id.pairing);
        settingsButton = view.findViewById(R.id.keypad_settings);
        settingsButton.setTextColor(R.color.highlight);
        fobList = view.findViewById(R.id.fob_list);
        emptyView = view.findViewById(R.id.empty_view);

        ViewCompat.setNestedScrollingEnabled(fobList, false);

        // Starts empty; entries arrive through the manager callbacks after onResume.
        adapter = new EntryListAdapter(new ArrayList<ListEntry>(), this);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations rebinds updated rows in place without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);

        fobList.setLayoutManager(mLayoutManager);
        fobList.setItemAnimator(itemAnimator);
        fobList.setHasFixedSize(true);
        fobList.addItemDecoration(new IgnoredViewDecorator(getActivity(), R.drawable.divider_login));
        fobList.setAdapter(adapter);

        pairingButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        // A new manager is created for each new view, with this fragment as its callback; it is
        // initialised in onResume.
        authManager = new FobAuthManager(this);

        setActivityTitle(getString(R.string.phone_bluetooth));

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.action_leave)
        {
            startFobOperation(MODE_ACTIVITY_UP);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        authManager.unregisterAll();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume runs init again, which reuses prefetched entries when present and otherwise
        // restarts fetching from offset zero.
        authManager.init(getActivity(), communicationEndpoint, viewModel.getAuthorizations().getValue());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The settings button's icon shows only when the authorization data reports an available
        // update.
        settingsButton.setIconVisible(viewModel.getAuthorizations().getValue().isUpdateAvailable());
    }

    /**
     * OnClick listener implementation
     */
    @Override
    public void onClick(View view)
    {
        if (view.equals(pairingButton))
        {
            // Example: firmware without the AES feature plus one stored configurable authorization
            // shows the warning; with AES support pairing starts directly.
            final boolean doesNotUseAesFeature = !FirmwareVersions.supports(viewModel.getAuthorizations().getValue().getFirmwareVersion(), FirmwareVersions.Feature.getAesFeature());
            // warn about a firmware update if the feature is unsupported and a found fob needs an update
            if (doesNotUseAesFeature && anyFobNeedsUpdate())
            {
                new MaterialAlertDialogBuilder(getActivity()).setTitle(R.string.firmware_update).setMessage(R.string.firmware_warning_pairing_fob).setNegativeButton(R.string.action_open_device, (dialog, which) -> onPairingListConfirmed(dialog, which)).setPositiveButton(android.R.string.ok, (dialog, which) -> onFirmwareUpdateConfirmed(dialog, which)).show();
            }
            else
            {
                startFobPairing();
            }
        }
        else if (view.equals(settingsButton))
        {
            viewModel.navigateTo(FobViewModel.Destination.FOB_SETTINGS);
        }
    }
}
