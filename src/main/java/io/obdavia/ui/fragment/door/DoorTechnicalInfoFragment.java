package io.obdavia.ui.fragment.door;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import androidx.recyclerview.widget.DividerItemDecoration;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.ItemAdapter;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.TechnicalInfoItem;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel.LoadStage;
import io.obdavia.ui.fragment.door.DoorTechnicalInfoViewModel.LoadState;
import io.obdavia.ui.view.CancelableProgressDialog;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

/**
 * This fragment shows the technical info of the door device.
 */
public class DoorTechnicalInfoFragment extends DoorTechnicalInfoFragmentBase
        implements DialogInterface.OnCancelListener {

    // Whether the device was still pending (not yet registered) when the screen opened.
    public int devicePending;

    /**
     * the logger used to write log statements in this class
     */
    public static final Logger LOG =
            TaggedLogger.getLogger(DoorTechnicalInfoFragment.class, "ui");

    /**
     * create argument bundle and save related values
     *
     * @param deviceId      the id of the related device
     * @param securityPin   the current security pin of the user
     * @return the arguments for the related fragment
     */
    public static Bundle newInstance(final int deviceId, final int securityPin) {

        // create and init argument bundle
        final Bundle arguments = new Bundle();
        // These keys must match the ones read back in onCreate.
        arguments.putInt("nukiId", deviceId);
        arguments.putInt("securityPin", securityPin);

        return arguments;
    }

    /**
     * the view model used in this fragment
     */
    public DoorTechnicalInfoViewModel viewModel;

    /**
     * the authorization of the related device
     */
    public Authorization device = null;

    /**
     * view shown when the technical info list is empty
     */
    public View emptyView;

    /**
     * list of the technical info entries of the device
     */
    public RecyclerView recyclerView;

    /**
     * un-cached security pin
     */
    public int securityPin;

    /**
     * recycler list item adapter for related setting items
     */
    public ItemAdapter adapter = null;

    /**
     * layout manager of created content view
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * progress dialog to notify user about current communication state of fragment
     */
    public CancelableProgressDialog progressDialog;

    /**
     * handles state changes of the technical info loading
     *
     * @param state information about current execution state of the loading
     */
    private void handleViewData(final Event2<LoadState> state) {

        // Events can arrive null, so both the event and its content are checked before use.
        if (state != null) {

            // try to get execution results
            final LoadState data = state.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleChangeViewData, data = " + data);
            }

            // A null content is taken to mean the event was already consumed, so nothing is shown
            // twice.
            if (data != null) {

                // Stages not listed here are ignored and leave the dialog as it is.
                if (data.getStage() == LoadStage.SHOW_LOADING) {

                    // show progress dialog
                    showProgress();
                }
                else if (data.getStage() == LoadStage.SECURITY_PIN_REQUIRED) {

                    // dismiss still visible progress dialog
                    dismissProgress();

                    // request security pin
                    requestSecurityPin(device, 0, null);
                }
                else if (data.getStage() == LoadStage.CONNECTION_ERROR) {

                    // dismiss still visible progress dialog
                    dismissProgress();

                    // notify to user about error
                    showConnectionError(data.getDetailedError(), data.getInternalError());
                }
                else if (data.getStage() == LoadStage.LOAD_SUCCESSFUL) {

                    // dismiss still visible progress dialog
                    dismissProgress();
                }
            }
        }
    }

    /**
     * shows connection error to user
     *
     * @param detailedErrorCode detailed error code
     * @param internalErrorCode internal error code
     */
    private void showConnectionError(@Nullable final Integer detailedErrorCode, @Nullable final Integer internalErrorCode) {

        // Errors with a known detailed code get their specific handling; all others fall back to
        // the generic result error, including a null code.
        if (ErrorHandler.canHandle(detailedErrorCode)) {
            ErrorHandler.handle(getActivity(), device, detailedErrorCode);
        }
        else {
            showDialogIfValid(detailedErrorCode, internalErrorCode);
        }
    }

    /**
     * dismisses progress dialog from user interface
     */
    private void dismissProgress() {

        // The dialog is only dismissed and dropped when isCanceled() is true; otherwise the
        // reference is kept.
        if (progressDialog != null && progressDialog.isCanceled()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * shows progress dialog with notification to user about loading the technical info
     */
    private void showProgress() {

        // dismiss still visible progress dialogs
        dismissProgress();

        // show progress dialog
        progressDialog = new CancelableProgressDialog(requireActivity(), this);
        // The pending flag of the device is passed so the dialog can reflect a device that is not
        // yet fully set up.
        progressDialog.showCancelable(0, ResourceIds14.loading_technical_info, communicationEndpoint,
                device.getNukiId());
    }

    /**
     * the security pin dialog result
     *
     * @param result    true if valid security pin was entered, false otherwise
     * @param data      the security pin from dialog
     * @param requestId the request id
     * @param tag       hand over tag object
     */
    @Override
    public void onSecurityPinResult(final boolean result, final int data, final int requestId, final Object tag) {

        // give result to view model
        viewModel.onPinResult(result, data);
    }

    /**
     * @return the toolbar title for this fragment
     */
    @Override
    public CharSequence getScreenTitle() {
        return getString(ResourceIds14.technical_info_title);
    }

    /**
     * @return the title of security pin dialog
     */
    @Override
    public int getDialogTitleRes() {

        // The title depends on whether the stored pin is still considered valid.
        if (device.isValidPin()) {
            return ResourceIds14.security_pin_dialog_title_valid;
        }

        return ResourceIds14.security_pin_dialog_title;
    }

    /**
     * shows the loaded technical info or the empty view
     *
     * @param state the loaded technical info entries
     */
    public final void handleTechnicalInfo(final Event2<List<TechnicalInfoItem>> state) {

        // Same null handling as handleViewData; a null list changes neither view.
        if (state != null) {

            // try to get execution results
            final List<TechnicalInfoItem> data = state.getContent();
            if (LOG.isDebugEnabled()) {
                LOG.debug("handleTechnicalInfo, data = " + data);
            }

            if (data != null) {

                // An empty list shows the empty view and leaves the adapter with its previous
                // items.
                if (data.isEmpty()) {
                    // show empty view, hide recyclerView
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                else {

                    // hide empty view, show recyclerView
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // notify adapter instance about data changes
                    adapter.updateItems(data);
                }
            }
        }
    }

    /**
     * called when the activity of the fragment was created
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        // The device and pin are set before observing and loading, because load reads both from
        // the view model.
        super.onActivityCreated(savedInstanceState);

        // obtain authorization specific view model
        viewModel = new ViewModelProvider(this)
                .get(DoorTechnicalInfoViewModel.class);
        // The values come from onCreate, which always runs before this method.
        viewModel.setDevice(device);
        viewModel.setSecurityPin(securityPin);

        // initialize view data interface
        viewModel.getState().observe(getViewLifecycleOwner(), this::handleViewData);

        // initialize view data interface
        viewModel.getTechnicalInfo().observe(getViewLifecycleOwner(), this::handleTechnicalInfo);

        // start fetching the technical info from the door device
        viewModel.load();
    }

    /**
     * called when the progress dialog was canceled
     * @param dialog the canceled dialog
     */
    @Override
    public void onCancel(final DialogInterface dialog) {

        // cancel loading of technical info
        viewModel.cancelLoading();
    }

    /**
     * reads the device and the security pin from the arguments
     * @param savedInstanceState saved instance state bundle
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retrieve the arguments
        final Bundle arguments = getArguments();

        // get the device from the store and check if it is a pending device
        device = AuthorizationStore.getById(arguments.getInt("nukiId"));
        // The lookup result is used without a null check, so the id in the arguments must refer to
        // a stored authorization.
        devicePending = device.getNukiId();

        // try to get security pin from arguments
        securityPin = arguments.getInt("securityPin", device.getSecurityPin());
    }

    /**
     * Called to have the fragment instantiate its user interface view. This is optional, and
     * non-graphical fragments can return null.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the
     *                           fragment,
     * @param parent             If non-null, this is the parent view that the fragment's UI should be
     *                           attached to. The fragment should not add the view itself, but this can be used to
     *                           generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved
     *                           state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup parent,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_door_technical_info, parent,
                false);
    }

    /**
     * Called immediately after onCreateView(LayoutInflater, ViewGroup, Bundle) has returned,
     * but before any saved state has been restored in to the view.
     * @param view  The View returned by onCreateView(LayoutInflater, ViewGroup, Bundle).
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get the view of the empty view
        emptyView = view.findViewById(ResourceIds9.empty_view);

        // get recycler view from layout and setup layout manager
        recyclerView = view.findViewById(ResourceIds9.recycler_view);
        // The layout manager and adapter are created anew with every view, since the old view is
        // dropped.
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new ItemAdapter();
        final SimpleItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // Item animation is turned off for this list.
        itemAnimator.setSupportsChangeAnimations(false);

        // give created instances to related recycler view extensions
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(itemAnimator);
        // Fixed size lets the list skip relayout of itself when the adapter content changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }
}
