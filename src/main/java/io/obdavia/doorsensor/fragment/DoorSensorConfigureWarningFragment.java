/*
 * Shows and edits the door sensor warning settings: two toggles and six ajar-delay option buttons,
 * keyed by delay in optionButtons. On activity creation the fragment copies the lock object and
 * admin PIN from the activity-scoped DoorSensorSharedViewModel into its own
 * ConfigureWarningViewModel. It then subscribes to that view model's LiveData and asks it to load
 * settings. User input never changes the views directly: toggles and button clicks go to the view
 * model, and the views are redrawn only from the settings it publishes to handleCurrentSettings.
 * Save progress and errors arrive as one-shot events in handleChangeViewData, and lock updates are
 * pushed back to the shared view model.
 */
package io.obdavia.doorsensor.fragment;

import androidx.core.content.res.ResourcesCompat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ColorIds;
import io.obdavia.DialogBuilder;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.DrawableIds;
import androidx.core.graphics.drawable.DrawableCompat;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.doorsensor.viewmodel.ConfigureWarningViewModel;
import io.obdavia.ui.view.settings.ImageButtonSettingView;
import io.obdavia.ui.view.settings.ToggleSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorConfigureWarningFragment extends DoorSensorConfigureWarningFragmentBase implements ToggleSettingView.OnToggleCheckedListener,
    View.OnClickListener {

  public static final Logger LOG = TaggedLogger.getLogger(DoorSensorConfigureWarningFragment.class, "ui");
  public ToggleSettingView toggleSensor;
  public ToggleSettingView toggleOpen;
  public View warningSection;
  public ImageButtonSettingView option2Button;
  public ImageButtonSettingView option5Button;
  public ImageButtonSettingView option10Button;
  public ImageButtonSettingView option15Button;
  public ImageButtonSettingView option20Button;
  public ImageButtonSettingView option30Button;
  /**
   * Filled in onCreateView and read by handleCurrentSettings, onClick and onViewCreated, so it
   * must be built before any of them runs; keys are delays and values are the matching buttons.
   */
  public SparseArray<ImageButtonSettingView> optionButtons;

  public ConfigureWarningViewModel viewModel;

  /**
   * Kept so a later DISMISS_SAVING or error event can close the dialog shown for SAVING; null
   * until the first SAVING event arrives.
   */
  public ProgressDialog savingDialog;

  @Override
  public String getTitle() {
    return getString(StringIds.title_configure_warnings);
  }

  /**
   * Drives the save progress UI from one-shot events. A null event, null content or null state
   * does nothing, and any state other than the four handled here is ignored.
   */
  private void handleChangeViewData(Event2<ConfigureWarningViewModel.SaveResult> event) {
    if (event != null) {
      ConfigureWarningViewModel.SaveResult result = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("handleChangeViewData, data = " + result);
      if (result == null || result.getState() == null) {
        return;
      }
      if (result.getState() == ConfigureWarningViewModel.WarningSaveState.SAVING) {
        // start progress
        addKeepScreenOnFlag();
        // Indeterminate and not cancelable, so the user cannot dismiss it; only a following
        // DISMISS_SAVING or error event closes it.
        savingDialog = ProgressDialog.show(getActivity(), null, getResources().getString(StringIds.progress_warning_saving), true, false);
      } else if (result.getState() == ConfigureWarningViewModel.WarningSaveState.DISMISS_SAVING) {
        // stop progress
        if (savingDialog != null && savingDialog.isShowing()) {
          savingDialog.dismiss();
        }
        // Cleared whether or not a dialog was still showing, undoing the flag added on SAVING.
        clearKeepScreenOnFlag();
        Toast.makeText(requireActivity(), StringIds.unlock_sequence_sent, Toast.LENGTH_SHORT).show();

      } else if (result.getState() == ConfigureWarningViewModel.WarningSaveState.ERROR_SAVING_BLE_ONLY ||
          result.getState() == ConfigureWarningViewModel.WarningSaveState.ERROR_SAVING_BLE_AND_SSE) {
        // stop progress
        if (savingDialog != null && savingDialog.isShowing()) {
          savingDialog.dismiss();
        }
        clearKeepScreenOnFlag();
        // The BLE_AND_SSE state selects the network error text; both error codes are passed
        // through unchanged for display.
        showSaveErrorDialog(result.getState() == ConfigureWarningViewModel.WarningSaveState.ERROR_SAVING_BLE_AND_SSE, result.getDetailedError(), result.getInternalError());
      }
    }
  }

  /**
   * Redraws all controls from the published settings; a null value leaves them as they are. The
   * option button whose key equals the ajar delay shows its icon and the others hide it: a delay
   * of 15 marks only option15Button, while a delay of 7 marks none.
   */
  public final void handleCurrentSettings(ConfigureWarningViewModel.WarningSettings settings) {
    if (settings != null) {
      if (LOG.isDebugEnabled())
        LOG.debug("handleCurrentSettings");
      toggleSensor.setToggleChecked(settings.getLockedWarning());
      toggleOpen.setToggleChecked(settings.getUnlockedWarning());
      // The delay options section is shown only while the unlocked warning is on, and is removed
      // from layout (GONE) otherwise.
      warningSection.setVisibility(settings.getUnlockedWarning() ? View.VISIBLE : View.GONE);
      for (int i = 0; i < optionButtons.size(); i++) {
        optionButtons.valueAt(i).setIconVisible(settings.getAjarDelay() == optionButtons.keyAt(i));
      }
    }
  }

  /**
   * Not cancelable, so the only way out is the OK button, whose null listener just dismisses the
   * dialog; nothing is retried.
   */
  public final void showSaveErrorDialog(boolean ssel2Fallback, Integer detailedError, Integer internalError) {
    new DialogBuilder(getActivity())
        .setMessage(ssel2Fallback ? StringIds.reset_network_error : StringIds.reset_error)
        .setCounts(detailedError, internalError)
        .setCancelable(false).setNegativeButton(android.R.string.ok, null)
        .show();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Activity-scoped, so the same instance is shared with the other door sensor screens of this
    // activity, while the ConfigureWarningViewModel below is scoped to this fragment.
    DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);

    viewModel = new ViewModelProvider(this).get(ConfigureWarningViewModel.class);
    // Takes the current snapshot values, which are null if the shared LiveData has not been set
    // yet.
    viewModel.setNuki(sharedViewModel.getNuki().getValue());
    viewModel.setAdminPin(sharedViewModel.getAdminPin().getValue());

    // Observers are bound to the view lifecycle, so they stop when the view is destroyed and are
    // registered again on the next onActivityCreated.
    viewModel.getSaveResult().observe(getViewLifecycleOwner(), event -> handleChangeViewData(event));
    viewModel.getNukiLiveData().observe(getViewLifecycleOwner(), nuki -> sharedViewModel.updateNuki(nuki));
    viewModel.getNavigation().observe(getViewLifecycleOwner(), settings -> handleCurrentSettings(settings));

    // Starts loading; the settings come back through getNavigation into handleCurrentSettings, not
    // as a return value.
    viewModel.loadSettings();
  }

  @Override
  public void onClick(View v) {
    // Linear search over the six buttons that maps the clicked view back to its delay key; a view
    // not in the map is ignored.
    for (int i = 0; i < optionButtons.size(); i++) {
      if (v == optionButtons.valueAt(i)) {
        viewModel.onAjarDelayChanged(optionButtons.keyAt(i));
        return;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(LayoutIds.fragment_door_sensor_configure_warning, container, false);

    toggleSensor = mainView.findViewById(ViewIds.toggle_sensor);
    toggleOpen = mainView.findViewById(ViewIds.toggle_open);
    warningSection = mainView.findViewById(ViewIds.section_warning);
    option2Button = mainView.findViewById(ViewIds.option_2);
    option5Button = mainView.findViewById(ViewIds.option_5);
    option10Button = mainView.findViewById(ViewIds.option_10);
    option15Button = mainView.findViewById(ViewIds.option_15);
    option20Button = mainView.findViewById(ViewIds.option_20);
    option30Button = mainView.findViewById(ViewIds.option_30);

    // keys are the ajar delay values of the option buttons
    optionButtons = new SparseArray<>();
    optionButtons.put(2, option2Button);
    optionButtons.put(5, option5Button);
    optionButtons.put(10, option10Button);
    optionButtons.put(15, option15Button);
    optionButtons.put(20, option20Button);
    optionButtons.put(30, option30Button);


    return mainView;
  }

  @Override
  public void onToggleChecked(ToggleSettingView v, boolean checked) {
    // Only the two toggles registered in onViewCreated report here; any other view falls through
    // without effect.
    if (v.equals(toggleSensor)) {
      viewModel.onLockedWarningToggled(checked);
    } else if (v.equals(toggleOpen)) {
      viewModel.onUnlockedWarningToggled(checked);
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    toggleSensor.setOnToggleCheckedListener(this);
    toggleOpen.setOnToggleCheckedListener(this);

    // mutate() gives a private copy so tinting it does not recolor other users of the same
    // drawable resource; this one tinted instance is then shared by all six buttons.
    Drawable drawable = ResourcesCompat.getDrawable(getResources(), DrawableIds.icon_bubble, null).mutate();
    DrawableCompat.setTint(drawable, getResources().getColor(ColorIds.theme_app_bar_text_color));
    for (int i = 0; i < optionButtons.size(); i++) {
      optionButtons.valueAt(i).setOnClickListener(this);
      optionButtons.valueAt(i).setNotificationDrawable(drawable);
    }
  }
}
