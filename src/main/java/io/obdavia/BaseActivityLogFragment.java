/*
 * Base for activity log screens that keeps the paged fetching state and leaves the list, the
 * loading indicator and the page size to subclasses. onViewCreated reads the auth id, the
 * Authorization and the starting page from the activity-scoped DeviceActivityLogActivityViewModel,
 * then wires the RecyclerView to the subclass adapter. resetAndFetch starts fetching on the first
 * onResume, on fetch-more, on retry and on a successful result for request 51. pauseFetch,
 * retryFetch, resetFetchState and onPause stop it by clearing canFetchMore and fetchInProgress.
 * Errors pause fetching and go either to ErrorHandler or to a retry dialog.
 */
package io.obdavia;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.obdavia.activity_log.smart_lock.SmartLockActivityLogFragment;
import io.obdavia.viewmodel.DeviceActivityLogActivityViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public abstract class BaseActivityLogFragment extends io.obdavia.activity_log.ActivityLogFragmentBase implements ActivityLogView {

    public static final Logger LOG = TaggedLogger.getLogger(BaseActivityLogFragment.class, "");

    public TextView emptyView = null;
    public Authorization logService = null;
    public boolean firstResume = true;
    public boolean canFetchMore = true;
    public boolean fetchInProgress = false;
    public boolean logEnabled = false;
    public boolean stateRestored = false;
    /**
     * -1 means no count has arrived yet; onLogCountStateReceived stores only the first count it
     * gets.
     */
    public int logCountTotal = -1;
    /**
     * Counts requests since the last resetAndFetch: incrementRequestCount raises it and
     * resetAndFetch sets it back to zero. Zero means the next fetch is a first request.
     */
    public int requestCount = 0;
    public int currentPage;
    public int authId;

    public DeviceActivityLogActivityViewModel viewModel;

    public abstract void setLoading(boolean b);

    public abstract boolean hasNoEntries();

    public abstract void setPageSize(short pageSize);

    public abstract RecyclerView.Adapter createAdapter();

    /** The PIN request's result (PinRequestFragment's hook) is the screen's request result. */
    @Override
    public void onSecurityPinResult(boolean success, int pin, int requestIdentifier, Object result) {
        onRequestResult(success, pin, requestIdentifier, result);
    }

    @Override
    public void onRequestResult(boolean success, int page, int sequenceNumber, Object stateObject) {
        // The page is taken from any successful result, before the sequence filter, so other
        // requests also move currentPage.
        if (success) {
            currentPage = page;
        }
        // only the log entry request is handled here
        if (sequenceNumber != 51) {
            return;
        }
        // A successful log request restarts fetching from scratch. A failed one only hides the
        // loading state and leaves the fetch flags as they are.
        if (success) {
            resetAndFetch();
            return;
        }
        setLoading(false);
    }

    @Override
    public CharSequence getPrivacyInfoText() {
        return getString(R.string.data_and_privacy_info_log);
    }

    public final void resetAndFetch() {
        // The count is read before it is zeroed. With requestCount 0, canFetchMore becomes true
        // and the page size is 15. With requestCount 3, canFetchMore becomes false and the size is
        // 25.
        boolean firstRequest = requestCount == 0;
        canFetchMore = firstRequest;
        fetchInProgress = true;
        // Because the count is zeroed here, the next call is again a first request unless
        // incrementRequestCount runs in between.
        requestCount = 0;

        // The first request fetches 15 entries, every other request fetches 25 entries.
        setPageSize(firstRequest ? (short) 15 : (short) 25);
    }

    /**
     * Fetching is paused before any handling, so the indicator is hidden whichever branch follows.
     */
    public final void handleErrorCode(int errorCode, int commandIdentifier) {
        pauseFetch();
        // Code 500 skips ErrorHandler and always reaches the dialog.
        if (errorCode != 500) {
            // Code 804 resets the page to 0 and pushes it to logService before ErrorHandler sees
            // the error.
            if (errorCode == 804) {
                currentPage = 0;
                logService.setActivityLogPage(currentPage);
            }
            // When ErrorHandler reports the error as handled, no dialog is shown.
            if (ErrorHandler.handle(getActivity(), logService, errorCode)) {
                return;
            }
        }
        showErrorDialog(errorCode, commandIdentifier);
    }

    public final void showErrorDialog(Integer errorCode, Integer commandIdentifier){
        // If there is no activity or it is finishing, the error is dropped without a dialog.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The retry button restarts fetching through onRetryClicked. The OK button is given no
            // listener.
            DialogBuilder builder = new DialogBuilder(getActivity()).setTitle(getHintResId()).setCounts(errorCode, commandIdentifier)
                    .setPositiveButton(R.string.error_action_retry, (dialog, which) -> onRetryClicked(dialog, which))
                    .setNegativeButton(android.R.string.ok, null);
            builder.show();
        }
    }

    @Override
    public void onErrorClicked(SmartLockActivityLogFragment.ErrorCode errorCode){

    }

    public final void onRetryClicked(DialogInterface dialog, int which) {
        resetAndFetch();
    }

    /**
     * logEnabled is replaced on each call, while the count is kept only from the first call.
     */
    public void onLogCountStateReceived(boolean success, int count) {
        LOG.debug("handleOnLogCountStateReceived(), enabled = " + success + ", count = " + count);
        logEnabled = success;
        if (logCountTotal == -1) {
            logCountTotal = count;
        }
    }

    public final void incrementRequestCount() {
        requestCount++;
    }

    /**
     * Stops fetching, then asks for the security PIN with identifier 51. Its result arrives
     * through onSecurityPinResult and onRequestResult, so a successful PIN runs resetAndFetch.
     */
    public final void retryFetch() {
        fetchInProgress = false;
        if (canFetchMore) {
            canFetchMore = false;
        }
        setLoading(false);
        requestSecurityPin(logService, 51, null);
    }

    public final void pauseFetch() {
        if (canFetchMore) {
            canFetchMore = false;
        }
        fetchInProgress = false;
        setLoading(false);
    }

    /**
     * Same as pauseFetch, except that the empty view is refreshed before the loading state is
     * hidden.
     */
    public final void resetFetchState() {
        if (canFetchMore) {
            canFetchMore = false;
        }
        fetchInProgress = false;
        updateEmptyView();
        setLoading(false);
    }

    public void updateEmptyView() {
        // emptyView is assigned in onViewCreated, so calling this earlier throws a
        // NullPointerException.
        emptyView.setVisibility(hasNoEntries() ? View.GONE : View.VISIBLE);
        emptyView.setText(R.string.activity_log_empty);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are cleared first, so only the data and privacy menu shows for
        // this screen.
        menu.clear();
        inflater.inflate(R.menu.activity_log_data_privacy, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.dataAndPrivacy) {
            DataPrivacyDialog.newInstance(R.string.data_and_privacy_action_log, R.string.data_and_privacy_info_log)
                    .show(getParentFragmentManager(), "dataAndPrivacy");
        }
        // The dialog does not consume the selection; the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
        LOG.debug("onPause");
        // Pausing stops fetching but leaves the loading state set to true.
        if (canFetchMore) {
            canFetchMore = false;
        }
        fetchInProgress = false;
        setLoading(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        LOG.debug("onResume");
        // Only the first resume fetches; later resumes keep the entries already shown.
        if (firstResume) {
            firstResume = false;
            resetAndFetch();
        } else {
            if (stateRestored && LOG.isDebugEnabled()) {
                LOG.debug("state has been restored, not fetching any entries initially");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is scoped to the activity, so the view model is shared with the activity
        // and its other fragments.
        androidx.lifecycle.ViewModelProvider viewModelProvider = new androidx.lifecycle.ViewModelProvider(requireActivity());
        viewModel = viewModelProvider.get(DeviceActivityLogActivityViewModel.class);
        authId = viewModel.getAuthId();
        logService = viewModel.getAuthorization();
        // The starting page comes from the view model's getNukiIdOrDefault value.
        currentPage = viewModel.getNukiIdOrDefault();
        RecyclerView recyclerView = view.findViewById(R.id.activityLogRecyclerView);
        emptyView = view.findViewById(R.id.activityLogEmptyView);

        FragmentActivity context = getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        SimpleItemAnimator itemAnimator = new DefaultItemAnimator();
        // Turning off change animations keeps changed rows from cross-fading when entries are
        // updated.
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setItemAnimator(itemAnimator);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        recyclerView.setHasFixedSize(true);
    }

    public abstract boolean canRestoreViewState();

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (canRestoreViewState()) {
            stateRestored = true;
            setLoading(false);
            // After a restore, more entries can be fetched only if no request has been counted
            // since the last reset.
            canFetchMore = requestCount == 0;
            LOG.debug("restored view state");
        }
    }

    @Override
    public void onRequestFetchMore() {
        LOG.debug("onRequestFetchMore");
        // Fetching more restarts through resetAndFetch, so the request count and page size are set
        // again.
        resetAndFetch();
    }

    /** The log screens' title, in their dialogs and in the toolbar. */
    @Override
    public int getDialogTitleRes() {
        return R.string.title_activity_log;
    }

    @Override
    public CharSequence getScreenTitle() {
        return getString(R.string.title_activity_log);
    }
}
