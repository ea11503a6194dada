/*
 * Runs the resolve issues step, a nulling operation driven by a ProgressButton, and offers a help
 * menu entry. A button click calls onConfirmNulling. The view model then publishes NullingResult
 * events whose states move the button through reset, progress and done, prompt for a PIN, or show
 * a connection error with retry. When the button reports that its done state has been shown, the
 * fragment asks the view model for the next step. handleNavigation turns the resulting destination
 * into navigation or a help article, and currentState records the last state applied so repeated
 * states are skipped.
 */
package io.obdavia.doorsensor.fragment;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ColorIds;
import io.obdavia.DialogBuilder;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.MenuIds;
import io.obdavia.PinHelper;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.doorsensor.viewmodel.ResolveIssuesActionViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.ui.view.ProgressButton;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorResolveIssuesActionFragment extends DoorSensorResolveIssuesActionFragmentBase implements View.OnClickListener,
    ProgressButton.OnDoneListener {
  public static final Logger LOG = TaggedLogger.getLogger(DoorSensorResolveIssuesActionFragment.class, "ui");

  public ProgressButton progressButton;

  public ResolveIssuesActionViewModel viewModel;

  /**
   * The last state applied to the button; it starts as WAITING_FOR_INPUT in onActivityCreated and
   * handleChangeViewData compares against it to drop repeats.
   */
  public ResolveIssuesActionViewModel.NullingState currentState;

  @Override
  public String getTitle() {
    return getString(StringIds.title_magnet_positioning);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);

    viewModel = new ViewModelProvider(this).get(ResolveIssuesActionViewModel.class);
    viewModel.setNuki(sharedViewModel.getNuki().getValue());
    viewModel.setAdminPin(sharedViewModel.getAdminPin().getValue());

    viewModel.getResultState().observe(getViewLifecycleOwner(), event -> handleChangeViewData(event));
    viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
    viewModel.getNukiLiveData().observe(getViewLifecycleOwner(), nuki -> sharedViewModel.updateNuki(nuki));
    viewModel.getAdminPinLiveData().observe(getViewLifecycleOwner(), data -> sharedViewModel.updateAdminPin(data));

    // With this start value, a first WAITING_FOR_INPUT result counts as a repeat and is ignored.
    currentState = ResolveIssuesActionViewModel.NullingState.WAITING_FOR_INPUT;
  }

  @Override
  public void onClick(View v) {
    if (v.equals(progressButton)) {
      // Starts nulling; progress and outcome come back as NullingResult events, not as a return
      // value.
      viewModel.onConfirmNulling();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(MenuIds.menu_help, menu);

    MenuItem item = menu.findItem(ViewIds.action_help);
    // mutate() keeps the color filter on this icon instance only; SRC_ATOP paints its visible
    // pixels in the app bar text color.
    Drawable icon = item.getIcon().mutate();
    icon.setColorFilter(getResources().getColor(ColorIds.theme_app_bar_text_color), PorterDuff.Mode.SRC_ATOP);
    item.setIcon(icon);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(LayoutIds.fragment_door_sensor_resolve_issues_action, container, false);
    progressButton = mainView.findViewById(ViewIds.button_next);
    progressButton.setOnClickListener(this);
    // The done listener links the SAVED state to navigation: showDone in handleChangeViewData
    // leads to onDoneShownListener.
    progressButton.setOnDoneListener(this);

    return mainView;
  }

  @Override
  public void onDoneShownListener(View button) {
    // Called by the button after its done state is shown, not on click; here this is the only path
    // from a successful save to onNextStepClicked.
    viewModel.onNextStepClicked();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == ViewIds.action_help) {
        viewModel.onHelpClicked();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * A null event or content does nothing. NEXT_STEP navigates with the button_next id from the
   * navigation graph, and HELP opens a fixed help article.
   */
  private void handleNavigation(Event2<ResolveIssuesActionViewModel.Destination> event) {
    if (event != null) {
      ResolveIssuesActionViewModel.Destination destination = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("navigation action = " + destination);
      if (destination == ResolveIssuesActionViewModel.Destination.NEXT_STEP) {
        getNavController().navigate(ViewIds.button_next);
      } else if (destination == ResolveIssuesActionViewModel.Destination.HELP) {
        ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
      }
    }
  }

  private void handleChangeViewData(Event2<ResolveIssuesActionViewModel.NullingResult> event) {
    if (event != null) {
      ResolveIssuesActionViewModel.NullingResult result = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("handleChangeViewData, data = " + result);
      // A null result, or one equal to currentState, is skipped so that a repeated state does not
      // restart the progress animation or reopen a dialog. For example, the sequence SAVING,
      // SAVING, SAVED applies SAVING once and then SAVED.
      if (result == null || result.getState() == currentState) {
        return;
      }
      currentState = result.getState();
      if (result.getState() == ResolveIssuesActionViewModel.NullingState.WAITING_FOR_INPUT) {
        progressButton.reset();
      } else if (result.getState() == ResolveIssuesActionViewModel.NullingState.SAVING) {
        addKeepScreenOnFlag();
        progressButton.showProgress();
      } else if (result.getState() == ResolveIssuesActionViewModel.NullingState.SAVED) {
        clearKeepScreenOnFlag();
        // Done is shown only after SAVED, and the button's done callback then triggers the next
        // step.
        progressButton.showDone();
      } else if (result.getState() == ResolveIssuesActionViewModel.NullingState.PIN_REQUIRED) {
        clearKeepScreenOnFlag();
        // The button returns to its idle look before the PIN prompt opens.
        progressButton.reset();
        showPinDialog();
      } else if (result.getState() == ResolveIssuesActionViewModel.NullingState.CONNECTION_ERROR_BLE_ONLY ||
          result.getState() == ResolveIssuesActionViewModel.NullingState.CONNECTION_ERROR_BLE_AND_SSE) {
        clearKeepScreenOnFlag();
        progressButton.reset();
        // The BLE_AND_SSE state picks the network error text, and the dialog's retry calls
        // onConfirmNulling again.
        showConnectionErrorDialog(result.getState() == ResolveIssuesActionViewModel.NullingState.CONNECTION_ERROR_BLE_AND_SSE,
            result.getDetailedError(), result.getInternalError());

      }
    }
  }

  private void onErrorRetryClicked(DialogInterface dialog, int which) {
    // Retry runs the same call as a fresh click on the button.
    viewModel.onConfirmNulling();
  }

  private void showPinDialog() {
    PinHelper.askForNewPinLegacy(getActivity(),
        false, true, PinHelper.pinLength(viewModel.nuki), new PinHelper.LegacyPinCallback() {
          @Override
          public void onPinEntered(int pinWithoutDeltaHash, int pin, boolean fromWatch) {
            // The PIN is passed to the view model before nulling starts again.
            viewModel.onAdminPinEntered(pin, fromWatch);
            viewModel.onConfirmNulling();
          }

          @Override
          public void onCanceled() {
            // Canceling is reported to the view model instead of being ignored.
            viewModel.onNoPinEntered();
          }
        });
  }

  /**
   * The two counts go to setCounts in the order received. The dialog is not cancelable: Try again
   * reruns nulling, and No only closes it.
   */
  private void showConnectionErrorDialog(boolean ssel2Fallback,
                                         Integer simpleError,
                                         Integer detailedError) {
    new DialogBuilder(getActivity())
        .setMessage(ssel2Fallback ? StringIds.reset_network_error : StringIds.reset_error)
        .setCounts(simpleError, detailedError)
        .setCancelable(false)
        .setPositiveButton(StringIds.try_again, (dialogInterface, i) -> onErrorRetryClicked(dialogInterface, i))
        .setNegativeButton(StringIds.dialog_no, null)
        .show();
  }
}
