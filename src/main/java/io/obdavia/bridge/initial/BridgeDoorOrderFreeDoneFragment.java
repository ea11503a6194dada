/*
 * Shows the last screen of the free bridge order. On creation it looks up the authorization by the
 * id in its navigation arguments, gives it to its view model, and starts the signature request
 * with the activation code from the same arguments. The view model's posted states drive the
 * screen. FINISHED marks the done button as complete. A failed request, an unknown error or a
 * bridge not yet ordered opens an error dialog: retry restarts the request, and cancel goes to the
 * cancel destination. Tapping the done button asks the hosting set-up activity to finish the
 * set-up.
 */
package io.obdavia.bridge.initial;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Authorization;
import io.obdavia.DialogBuilder;
import io.obdavia.DoneFragmentArgs;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.TextChangeListener;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BridgeDoorOrderFreeDoneFragment extends InjectableFragment implements View.OnClickListener {

  public static final Logger logger = TaggedLogger.getLogger(BridgeDoorOrderFreeDoneFragment.class, "ui");

  /**
   * Scoped to this fragment through ViewModelProvider(this), so an instance kept across a rebuilt
   * view still holds its device.
   */
  public BridgeDoorOrderFreeDoneViewModel viewModel;
  // the bridge set-up's shared state
  public BridgeViewModel bridgeViewModel;

  public ProgressButton doneButton;
  public Authorization device;
  /**
   * Activation code from the navigation arguments, sent again on every retry.
   */
  public String bac;
  public int nukiId;
  public DoneFragmentArgs args;

  private void handleViewState(Event2<BridgeDoorOrderFreeDoneViewModel.ViewState> viewStateEvent) {
    if (viewStateEvent != null) {
      BridgeDoorOrderFreeDoneViewModel.ViewState viewState = viewStateEvent.getContent();
      if (logger.isDebugEnabled()) {
        logger.debug("handleChangeViewState, state = " + viewState);
      }
      if (viewState != null) {
        // REQUEST_FAILED and BRIDGE_NOT_ORDERED both open the error dialog with the state's codes.
        // The not-ordered state is built without codes, so both are null there, while an unknown
        // error passes 0 and 0.
        if (viewState.getState() == BridgeDoorOrderFreeDoneViewModel.State.STATE_REQUEST_FAILED) {
          showError(viewState.getDetailedError(), viewState.getInternalError());
        } else if (viewState.getState() == BridgeDoorOrderFreeDoneViewModel.State.STATE_ERROR_UNKNOWN) {
          showError(0, 0);
        } else if (viewState.getState() == BridgeDoorOrderFreeDoneViewModel.State.FINISHED) {
          doneButton.showDone();
        } else if (viewState.getState() == BridgeDoorOrderFreeDoneViewModel.State.STATE_BRIDGE_NOT_ORDERED) {
          showError(viewState.getDetailedError(), viewState.getInternalError());
        }
      }
    }
  }

  @Override
  public void navigateBack() {
    getNavController().navigate(ResourceIds9.cancelDestination);
  }

  /**
   * Retry reruns the whole chain from the signature request, using the device the view model
   * already holds.
   */
  public final void onRetry(DialogInterface dialog, int i) {
    viewModel.requestSignature(bac);
  }

  public final void onCancel(DialogInterface dialog, int i) {
    navigateBack();
  }

  public final void showError(Integer detailed, Integer internalError) {
    // No dialog is built once the activity is gone or finishing, because there would be no window
    // to show it in.
    if (getActivity() != null && !getActivity().isFinishing()) {
      doneButton.reset();
      DialogBuilder builder = new DialogBuilder(getActivity())
        .setTitle(getString(ResourceIds14.errorTitle))
        .setCounts(detailed, internalError)
        .setPositiveButton(ResourceIds14.retry, this::onRetry)
        .setNegativeButton(ResourceIds14.cancel, this::onCancel);

      builder.show();
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    viewModel = new ViewModelProvider(this).get(BridgeDoorOrderFreeDoneViewModel.class);
    bridgeViewModel = new ViewModelProvider(requireActivity()).get(BridgeViewModel.class);
    // The bundle is the one the order screen builds when its page reaches #close, carrying the
    // authorization id and the activation code.
    args = DoneFragmentArgs.fromBundle(getArguments());
    this.nukiId = args.getNukiId();
    this.device = AuthorizationStore.getById(nukiId);
    this.bac = args.getBac();
    // Observe before starting the request so no posted state is missed. The device must be set
    // before requestSignature, which reads it straight away. The request only starts with a new
    // view model; one kept from before (it holds the device) has already run it.
    viewModel.getState().observe(getViewLifecycleOwner(), state -> handleViewState(new Event2<>(state)));
    boolean requested = viewModel.device != null;
    viewModel.setDevice(device);
    if (!requested) {
      viewModel.requestSignature(bac);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    View view = inflater.inflate(LayoutIds.fragmentBridgeDoorOrderFreeDone, parent, false);
    doneButton = view.findViewById(ResourceIds9.doneButton);
    doneButton.setOnClickListener(this);
    return view;
  }

  @Override
  public void onResume() {
    // Sets the host's title on every resume; the host activity must implement TextChangeListener
    // or the cast throws.
    super.onResume();
    ((TextChangeListener) getActivity()).onTextChanged2(getString(ResourceIds14.orderFreeTitle));
  }

  @Override
  public void onClick(View view) {
    if (view == doneButton) {
      ((BridgeSetupActivity) getActivity()).finishSetup(true, -1);
    }
  }

}
