package io.obdavia.firmware.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.FirmwareUpdateHost;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ManageFirmwareActivity;
import io.obdavia.R;
import io.obdavia.ViewModelFactories;

/**
 * Base for firmware fragments; the host is kept only between attach and detach.
 */
public class BaseFirmwareFragment extends Fragment implements BackPressHandler {

  public ViewModelFactories.ViewModelFactory viewModelFactory;

  @Deprecated
  public FirmwareUpdateHost host;
  public NavController navController;

  static {
    // Creates the logger and discards it.
    TaggedLogger.getLogger(BaseFirmwareFragment.class, "ui");
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    navController = NavHostFragment.findNavController(this);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Throws ClassCastException if the activity does not implement FirmwareUpdateHost.
    host = (FirmwareUpdateHost) activity;
    viewModelFactory = ViewModelFactories.ViewModelFactory.of((androidx.activity.ComponentActivity) activity);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Cleared on detach; showTitle must not be called after this point.
    host = null;
  }

  @Override
  public void onResume() {
    super.onResume();

    ((ManageFirmwareActivity) getActivity()).onFragmentResumed();
    showTitle();
  }

  public void showTitle() {
    host.setScreenTitle(getResources().getString(R.string.text_firmware_update));
  }

  public final NavController getNavController() {
    return navController;
  }
}
