/*
 * Asks the user to install a firmware update now or later and routes the choice. onCreateView
 * binds the text views and buttons. onActivityCreated then copies the device and firmware from the
 * activity-shared model into a fragment-scoped FirmwareUpdatePromptViewModel, observes its view
 * data and navigation, and calls load. Button clicks go to the view model, which answers with
 * navigation events. handleNavigation turns those events into a move to a maintenance-mode or
 * install screen, or into finishing the activity.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.obdavia.Event2;
import io.obdavia.DeviceType;
import io.obdavia.FirmwareUpdatePromptViewModel;
import io.obdavia.FirmwareUpdatePromptViewModel.PromptNavigationAction;
import io.obdavia.ActivitySharedViewModel;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class FirmwareUpdatePromptToInstallFragment extends BaseFirmwareFragment
    implements View.OnClickListener {

  public static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdatePromptToInstallFragment.class, "ui");

  public FirmwareUpdatePromptViewModel viewModel;

  public View laterButton;
  public View installButton;
  public TextView newVersionText;
  public TextView installText;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (LOG.isTraceEnabled()) {
      LOG.trace("onActivityCreated");
    }

    // This model is scoped to the activity, so it holds what earlier firmware screens stored.
    ActivitySharedViewModel firmwareViewModel = new ViewModelProvider(getActivity(), viewModelFactory)
        .get(ActivitySharedViewModel.class);

    viewModel = new ViewModelProvider(this, viewModelFactory).get(FirmwareUpdatePromptViewModel.class);
    // getValue reads the current values once, so later changes to the shared model do not reach
    // this prompt.
    viewModel.setDevice(firmwareViewModel.getDevice().getValue());
    viewModel.setFirmwareFile(firmwareViewModel.getFirmwareLiveData().getValue());

    viewModel.getViewData().observe(getViewLifecycleOwner(), data -> {
      // Texts are set only for the three listed device types; any other type leaves the layout's
      // texts in place.
      if (data.getDeviceType() == DeviceType.OPENER) {
        newVersionText.setText(getResources().getString(R.string.new_firmware_version_opener, data.getVersion()));
        installText.setText(R.string.text_firmware_update_install_opener);
      } else if (data.getDeviceType() == DeviceType.DOOR) {
        newVersionText.setText(getResources().getString(R.string.new_firmware_version_door, data.getVersion()));
        installText.setText(R.string.text_firmware_update_install_door);
      } else if(data.getDeviceType() == DeviceType.KEYTURNER) {
        newVersionText.setText(getResources().getString(R.string.new_firmware_version_keyturner, data.getVersion()));
        installText. setText(R.string.text_firmware_update_install_keyturner);
      }
    });

    viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);

    // Called after the device and firmware are set and the observers are registered.
    viewModel.load();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_firmware_update_prompt_to_install, container, false);
    newVersionText = view.findViewById(R.id.new_version);
    installText = view.findViewById(R.id.text_available_install);

    installButton = view.findViewById(R.id.install);
    laterButton = view.findViewById(R.id.later);

    installButton.setOnClickListener(this);
    laterButton.setOnClickListener(this);

    return view;
  }

  @Override
  public void onClick(View sender) {
    // Clicks on any other view are ignored.
    if (sender.equals(installButton)) {
      viewModel.onInstallClicked();
    } else if (sender.equals(laterButton)) {
      viewModel.onLaterClicked();
    }
  }

  public final void handleNavigation(Event2<PromptNavigationAction> event) {
    if (event == null) {
      return;
    }

    // Returns null when the event was already handled, so a redelivered event matches no branch
    // and does nothing.
    PromptNavigationAction action = event.getContentIfNotHandled();

    if (LOG.isTraceEnabled()) {
      LOG.trace("navigation action = " + action);
    }

    if (action == PromptNavigationAction.MAINTENANCE_MODE_KEYTURNER) {
      getNavController().navigate(R.id.maintenance_keyturner);
    } else if (action == PromptNavigationAction.MAINTENANCE_MODE_OPENER) {
      getNavController().navigate(R.id.maintenance_opener);
    } else if (action == PromptNavigationAction.MAINTENANCE_MODE_DOOR) {
      getNavController().navigate(R.id.maintenance_door);
    } else if (action == PromptNavigationAction.INSTALL_IMMEDIATELY) {
      getNavController().navigate(R.id.install_immediately);
    } else if (action == PromptNavigationAction.LATER) {
      // Choosing later ends the whole firmware activity, not just this screen.
      getActivity().finish();
    }
  }

}
