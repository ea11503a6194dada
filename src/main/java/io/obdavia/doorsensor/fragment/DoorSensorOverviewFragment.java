/*
 * Shows the door sensor overview with buttons to configure warnings, calibrate, deactivate and
 * resolve issues; the configure warning row starts hidden. On activity creation the fragment hands
 * the lock object and admin PIN from the activity-scoped shared view model to OverviewViewModel,
 * then calls checkAjarSupport. It also mirrors the view model's lock, PIN and loaded values back
 * into the shared view model. Clicks go to the view model, which replies through two one-shot
 * event streams: result states that drive dialogs and progress, and destinations that drive
 * navigation. Deactivation runs as a confirm dialog and then a loading dialog, ending in
 * dismissal, an error dialog with retry, or a PIN prompt that retries once a PIN is entered.
 */
package io.obdavia.doorsensor.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.obdavia.DialogBuilder;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.PinHelper;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.doorsensor.viewmodel.OverviewViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorOverviewFragment extends DoorSensorOverviewFragmentBase implements View.OnClickListener {

  public static final Logger LOG = TaggedLogger.getLogger(DoorSensorOverviewFragment.class, "ui");

  public View hiddenSection;
  public View configureWarningButton;
  public View calibrateButton;
  public View deactivateButton;
  public View resolveIssuesButton;

  /**
   * Kept so later states can close the dialog opened for SHOW_LOADING_DEACTIVATE; null until that
   * state first arrives.
   */
  public ProgressDialog loadingDialog;

  public OverviewViewModel viewModel;


  @Override
  public String getTitle() {
    return getString(StringIds.title_smartlock_status);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);

    viewModel = new ViewModelProvider(this).get(OverviewViewModel.class);
    viewModel.setNuki(sharedViewModel.getNuki().getValue());
    viewModel.setAdminPin(sharedViewModel.getAdminPin().getValue());

    viewModel.getResultState().observe(getViewLifecycleOwner(), event -> this.handleChangeViewData(event));
    viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> this.handleNavigation(event));
    // These three observers copy updates back into the activity-scoped view model, so other
    // screens of the flow see the same lock, PIN and loaded flag.
    viewModel.getNukiLiveData().observe(getViewLifecycleOwner(), nuki -> sharedViewModel.updateNuki(nuki));
    viewModel.getAdminPinLiveData().observe(getViewLifecycleOwner(), data -> sharedViewModel.updateAdminPin(data));
    viewModel.getLoaded().observe(getViewLifecycleOwner(), data -> sharedViewModel.updateLoaded(data));

    // Runs once the observers are attached; its outcome reaches the screen only through the
    // observed LiveData.
    viewModel.checkAjarSupport();
  }

  @Override
  public void navigateBack() {
    // Back is routed to the view model; any destination it emits is handled in handleNavigation.
    viewModel.onBackClicked();
  }

  @Override
  public void onClick(View v) {
    if (v.equals(configureWarningButton)) {
      viewModel.onConfigureWarningClicked();
    } else if (v.equals(calibrateButton)) {
      viewModel.onCalibrateClicked();
    } else if (v.equals(deactivateButton)) {
      viewModel.onDeactivateClicked();
    } else if (v.equals(resolveIssuesButton)) {
      viewModel.onResolveIssuesClicked();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(LayoutIds.fragment_door_sensor_overview, container, false);

    hiddenSection = mainView.findViewById(ViewIds.section_hidden);
    calibrateButton = mainView.findViewById(ViewIds.button_calibrate);
    configureWarningButton = mainView.findViewById(ViewIds.button_configure_warning);
    deactivateButton = mainView.findViewById(ViewIds.button_deactivate);
    resolveIssuesButton = mainView.findViewById(ViewIds.button_resolve_issues);

    calibrateButton.setOnClickListener(this);
    configureWarningButton.setOnClickListener(this);
    deactivateButton.setOnClickListener(this);
    resolveIssuesButton.setOnClickListener(this);

    // Hidden by default; only a DISPLAY_CONFIGURE_WARNING state makes this row visible.
    hiddenSection.setVisibility(View.GONE);

    return mainView;
  }

  /**
   * A null event or content does nothing, and states not listed here leave the UI unchanged.
   */
  private void handleChangeViewData(Event2<OverviewViewModel.SaveResult> event) {
    if (event != null) {
      OverviewViewModel.SaveResult result = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("handleChangeViewData, data = " + result);
      if (result != null) {
        if (result.getState() == OverviewViewModel.DeactivationState.DISPLAY_CONFIGURE_WARNING) {
          hiddenSection.setVisibility(View.VISIBLE);
        } else if (result.getState() == OverviewViewModel.DeactivationState.CONFIRM_DEACTIVATE) {
          showConfirmDeactivateDialog();
        } else if (result.getState() == OverviewViewModel.DeactivationState.SHOW_LOADING_DEACTIVATE) {
          // start progress
          addKeepScreenOnFlag();
          // Indeterminate and not cancelable, so the screen stays blocked until DISMISS_LOADING,
          // an error state or PIN_REQUIRED_FOR_DEACTIVATE closes it.
          loadingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(StringIds.progress_deactivate_sensor), true, false);
        } else if (result.getState() == OverviewViewModel.DeactivationState.DISMISS_LOADING) {
          // stop progress
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          clearKeepScreenOnFlag();
        } else if (result.getState() == OverviewViewModel.DeactivationState.ERROR_LOADING_AFTER_DEACTIVATE_BLE_ONLY ||
                result.getState() == OverviewViewModel.DeactivationState.ERROR_LOADING_AFTER_DEACTIVATE_BLE_AND_SSE) {
          // stop progress
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          clearKeepScreenOnFlag();
          // The BLE_AND_SSE state chooses the network error text; the dialog offers a retry of the
          // deactivation.
          showErrorDialog(result.getState() == OverviewViewModel.DeactivationState.ERROR_LOADING_AFTER_DEACTIVATE_BLE_AND_SSE,
              result.getDetailedError(), result.getInternalError());

        } else if (result.getState() == OverviewViewModel.DeactivationState.PIN_REQUIRED_FOR_DEACTIVATE) {
          // stop progress
          if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
          }
          clearKeepScreenOnFlag();
          // Entering a PIN stores it and restarts deactivation; canceling leaves the flow stopped
          // with the loading dialog already closed.
          showPinDialog();
        }
      }
    }
  }

  private void handleNavigation(Event2<OverviewViewModel.Destination> event) {
    if (event != null) {
      OverviewViewModel.Destination destination = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("navigation action = " + destination);
      // DONE and BACK both finish the whole activity.
      if (destination == OverviewViewModel.Destination.DONE || destination == OverviewViewModel.Destination.BACK) {
        getActivity().finish();
      } else if (destination == OverviewViewModel.Destination.CALIBRATE) {
        getNavController().navigate(ViewIds.button_calibrate);
      } else if (destination == OverviewViewModel.Destination.CONFIGURE_WARNING) {
        getNavController().navigate(ViewIds.button_configure_warning);
      } else if (destination == OverviewViewModel.Destination.OPEN_INITIAL) {
        // Pops back to initial_sensor_settings; false keeps that destination on the stack and
        // removes only what lies above it.
        getNavController().popBackStack(ViewIds.initial_sensor_settings, false);
      } else if (destination == OverviewViewModel.Destination.RESOLVE_ISSUES) {
        getNavController().navigate(ViewIds.button_resolve_issues);
      }
    }
  }

  public final void onDeactivateConfirmed(DialogInterface dialog, int which) {
    viewModel.onDeactivateConfirmed();
  }

  public final void onErrorRetryClicked(DialogInterface dialog, int which) {
    // Retry repeats the same deactivation call as the first confirmation.
    viewModel.onDeactivateConfirmed();
  }

  public final void showConfirmDeactivateDialog() {
    // Only the positive button starts deactivation; the negative button has a null listener and
    // just closes the dialog.
    new MaterialAlertDialogBuilder(getActivity()).setMessage(StringIds.confirm_deactivate_message)
        .setPositiveButton(StringIds.confirm_deactivate_yes, (dialog, which) -> onDeactivateConfirmed(dialog, which))
        .setNegativeButton(StringIds.dialog_no, null)
        .show();
  }

  public final void showPinDialog() {
    PinHelper.askForNewPinLegacy(getActivity(),
        false, true, PinHelper.pinLength(viewModel.nuki), new PinHelper.LegacyPinCallback() {
          @Override
          public void onPinEntered(int pinWithoutDeltaHash, int pin, boolean fromWatch) {
            // The PIN is stored first, then deactivation is started again.
            viewModel.onAdminPinChanged(pin, fromWatch);
            viewModel.onDeactivateConfirmed();
          }

          @Override
          public void onCanceled() {
          }
        });
  }

  public final void showErrorDialog(boolean ssel2Fallback, Integer detailedError, Integer simpleError) {
    // Not cancelable: the user must choose Try again, which reruns deactivation, or No, which only
    // closes the dialog.
    new DialogBuilder(getActivity())
        .setMessage(ssel2Fallback ? StringIds.reset_network_error : StringIds.reset_error)
        .setCounts(detailedError, simpleError)
        .setCancelable(false)
        .setPositiveButton(StringIds.try_again, (dialogInterface, i) -> onErrorRetryClicked(dialogInterface, i))
        .setNegativeButton(StringIds.dialog_no, null)
        .show();
  }

}
