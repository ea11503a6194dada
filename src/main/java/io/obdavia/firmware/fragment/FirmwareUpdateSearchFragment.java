/*
 * Shows the search for a firmware update and reacts to its result. onActivityCreated gives a
 * fragment-scoped FirmwareUpdateSearchViewModel the device and update flow from the
 * activity-shared model. It then observes the search model's view data, navigation and results,
 * and forwards the results to the shared model. Each onResume starts a search. handleViewData
 * turns state changes into a progress bar, a version screen or a retry dialog, and
 * handleNavigation turns one-time actions into finishing, a delayed move to the update screen, or
 * a jump to the transfer-complete screen.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.obdavia.ErrorDialog;
import io.obdavia.Event2;
import io.obdavia.DeviceType;
import io.obdavia.FirmwareUpdateSearchViewModel;
import io.obdavia.FirmwareUpdateSearchViewModel.SearchNavigationAction;
import io.obdavia.FirmwareUpdateSearchViewModel.SearchState;
import io.obdavia.FirmwareUpdateSearchViewModel.SearchViewData;
import io.obdavia.ActivitySharedViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class FirmwareUpdateSearchFragment extends BaseFirmwareFragment {

  public static Logger LOG = TaggedLogger.getLogger(FirmwareUpdateSearchFragment.class, "ui");

  public FirmwareUpdateSearchViewModel viewModel;

  public View noUpdateWrapper;
  public TextView noUpdateText;
  public View searchWrapper;
  public TextView versionName;
  public ProgressBar progressBar;
  /**
   * The last state shown; handleViewData redraws only when a new state differs from it, and it is
   * null until the first data arrives.
   */
  public SearchState currentState;

  public final void handleNavigation(Event2<SearchNavigationAction> event) {
    if (event == null) {
      return;
    }

    // Null when the event was already handled, and null matches no branch.
    SearchNavigationAction action = event.getContentIfNotHandled();

    if (LOG.isTraceEnabled()) {
      LOG.trace("navigation action = " + action);
    }

    if (action == SearchNavigationAction.FINISH) {
      getActivity().finish();
    } else if (action == SearchNavigationAction.UPDATE_AVAILABLE) {
      // new Handler() uses the calling thread's looper, here the main thread, and navigation waits
      // 2,000 ms, so the search screen stays shown for 2 s before switching.
      new Handler().postDelayed(() -> {
        getNavController().navigate(R.id.update_available);
      }, 2_000);
    } else if (action == SearchNavigationAction.UPDATE_AVAILABLE_FORCE_START_DOWNLOAD) {
      if (LOG.isDebugEnabled()) {
        LOG.debug("force-starting download of firmware (defined by flow)");
      }

      new Handler().postDelayed(() -> {
        // Same destination as UPDATE_AVAILABLE, but with arguments built by createArguments(true).
        Bundle arguments = FirmwareUpdateDownloadFragment.createArguments(true);
        getNavController().navigate(R.id.update_available, arguments);
      }, 2_000);
    } else if (action == SearchNavigationAction.UPDATE_ALREADY_TRANSFERRED) {
      // Unlike the two update cases, this navigation runs without delay.
      getNavController().navigate(R.id.transfer_complete);
    }
  }

  public final void handleViewData(Event2<SearchViewData> event) {
    if (event == null) {
      return;
    }

    SearchViewData data = event.getContentIfNotHandled();

    if (LOG.isTraceEnabled()) {
      LOG.trace("handleChangeViewData, data = " + data);
    }

    // A repeated state is skipped; for example, a second ERROR_SERVER_CONNECTION with no other
    // state in between shows no second dialog.
    if (data != null && data.getState() != currentState) {
      currentState = data.getState();

      if (currentState == SearchState.SEARCHING) {
        progressBar.setVisibility(View.VISIBLE);
      } else if (currentState == SearchState.NO_UPDATE) {
        // The progress bar is not touched here; showVersion swaps searchWrapper for
        // noUpdateWrapper.
        showVersion(data.getVersion(), data.getDeviceType());
      } else if (currentState == SearchState.ERROR_FETCHING_VERSION) {
        progressBar.setVisibility(View.INVISIBLE);

        // OPENER and DOOR each get their own message; any other type, including null, gets the
        // keyturner text.
        showErrorDialog(
          data.getDeviceType() == DeviceType.OPENER
            ? R.string.text_firmware_update_no_connection_opener
            : (data.getDeviceType() == DeviceType.DOOR
            ? R.string.text_firmware_update_no_connection_door
            : R.string.text_firmware_update_no_connection_keyturner)
          , data.getRequestId(), data.getErrorCode());
      } else if (currentState == SearchState.ERROR_SERVER_CONNECTION) {
        progressBar.setVisibility(View.INVISIBLE);

        showErrorDialog(R.string.text_firmware_search_update_error, data.getRequestId(), data.getErrorCode());
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (LOG.isTraceEnabled()) {
      LOG.trace("onActivityCreated");
    }

    ActivitySharedViewModel firmwareViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
        .get(ActivitySharedViewModel.class);

    viewModel = new ViewModelProvider(this, viewModelFactory).get(FirmwareUpdateSearchViewModel.class);
    // Reads the current device once; viewModel must exist before onResume starts the search.
    viewModel.setDevice(firmwareViewModel.getDevice().getValue());
    viewModel.setUpdateFlow(firmwareViewModel.getOrigin());

    viewModel.getViewData().observe(getViewLifecycleOwner(), this::handleViewData);
    viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);

    // forwards the search results to the activity-wide view model
    viewModel.getSearchResult().observe(getViewLifecycleOwner(), firmwareViewModel::setFirmware);
    viewModel.getSearchInfo().observe(getViewLifecycleOwner(), firmwareViewModel::setNuki);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_firmware_update_search, container, false);
    noUpdateWrapper = view.findViewById(R.id.wrapper_no_update);
    noUpdateText = view.findViewById(R.id.no_update_text);
    searchWrapper = view.findViewById(R.id.wrapper_search_update);
    progressBar = view.findViewById(R.id.progress);
    versionName = view.findViewById(R.id.version_name);

    return view;
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so returning to this screen searches again.
    viewModel.startSearch();
  }

  public final void showVersion(String version, DeviceType firmwareDeviceType) {
    if (firmwareDeviceType == DeviceType.OPENER) {
      versionName.setText(getResources().getString(R.string.new_firmware_version_opener, version));
      noUpdateText.setText(R.string.text_firmware_no_update_available_opener);
    } else if (firmwareDeviceType == DeviceType.DOOR) {
      versionName.setText(getResources().getString(R.string.new_firmware_version_door, version));
      noUpdateText.setText(R.string.text_firmware_no_update_available_door);
    } else {
      versionName.setText(getResources().getString(R.string.new_firmware_version_keyturner, version));
      noUpdateText.setText(R.string.text_firmware_no_update_available_keyturner);
    }

    noUpdateWrapper.setVisibility(View.VISIBLE);
    searchWrapper.setVisibility(View.GONE);
  }

  public final void showErrorDialog(int errorMessageId, Integer requestId, Integer errorCode) {
    ErrorDialog errorDialog = new ErrorDialog(getActivity());
    errorDialog.setMessage(errorMessageId);
    errorDialog.setErrorCodes(requestId, errorCode);
    // The dialog cannot be dismissed, so the user must choose retry, which restarts the search, or
    // cancel, which calls cancelSearch.
    errorDialog.setDialogCancelable(false);
    errorDialog.setPositiveButton(R.string.text_dialog_retry, (dialog, which) -> viewModel.startSearch());
    errorDialog.setNegativeButton(R.string.text_dialog_cancel, (dialog, which) -> viewModel.cancelSearch());
    errorDialog.show();
  }
}
