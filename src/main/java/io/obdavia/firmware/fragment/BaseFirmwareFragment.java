package io.obdavia.firmware.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import io.obdavia.BackPressHandler;
import io.obdavia.ErrorDialog;
import io.obdavia.FirmwareInfo;
import io.obdavia.FirmwareUpdateHost;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.ManageFirmwareActivity;
import io.obdavia.R;
import io.obdavia.ViewModelFactories;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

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

  private static final Logger LOG = TaggedLogger.getLogger(BaseFirmwareFragment.class, "ui");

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

  /** Asks whether to install the firmware: install starts the update, learn more explains it. */
  public void confirmInstall() {
    new AlertDialog.Builder(requireActivity())
        .setMessage(R.string.firmware_install_confirm_message)
        .setPositiveButton(R.string.firmware_install_confirm_install, (dialog, which) -> startUpdate())
        .setNeutralButton(R.string.firmware_install_confirm_learn_more, (dialog, which) -> showLearnMore())
        .setNegativeButton(R.string.text_dialog_cancel, null)
        .show();
  }

  /** Explains the firmware update in the host's dialog. */
  public void showLearnMore() {
    host.showDialog(getResources().getString(R.string.text_firmware_learn_more_headline));
  }

  /** Starts the update of this step: by default the step is done and the host moves on. */
  public void startUpdate() {
    host.onStepComplete(this);
  }

  /**
   * Downloads the firmware image at url into the host's firmware and reports the outcome to
   * onUpdateChecked on the main thread; a missing address fails at once.
   */
  public void startDownload(String url) {
    if (url == null || url.isEmpty()) {
      onUpdateChecked(false);
      return;
    }
    Handler mainHandler = new Handler(Looper.getMainLooper());
    new Thread(() -> {
      boolean downloaded = false;
      try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
        if (response.isSuccessful() && response.body() != null) {
          byte[] image = response.body().bytes();
          FirmwareInfo firmwareInfo = host != null ? host.getFirmwareInfo() : null;
          if (firmwareInfo != null && firmwareInfo.getFirmware() != null) {
            firmwareInfo.getFirmware().setFirmwareData(image);
            firmwareInfo.getFirmware().setFirmwareByteSize(image.length);
            downloaded = true;
          }
        }
      } catch (IOException | IllegalArgumentException e) {
        LOG.warn("firmware download from " + url + " failed", e);
      }
      boolean result = downloaded;
      mainHandler.post(() -> {
        if (isAdded()) {
          onUpdateChecked(result);
        }
      });
    }, "firmware-download").start();
  }

  /** The outcome of startDownload: a downloaded firmware completes the step, else an error shows. */
  public void onUpdateChecked(boolean result) {
    if (result) {
      host.onStepComplete(this);
    } else {
      showError(R.string.text_firmware_update_no_connection);
    }
  }

  /** Shows the error message with an OK button. */
  public void showError(int messageId) {
    new ErrorDialog(requireActivity()).setMessage(messageId).setPositiveButton(android.R.string.ok, null).show();
  }
}
