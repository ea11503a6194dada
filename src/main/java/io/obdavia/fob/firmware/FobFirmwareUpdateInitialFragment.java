/*
 * First screen of the fob firmware update. It shows the new version name and then, depending on
 * whether the device reports an available update, either the install and learn-more controls or a
 * no-update image and text. The install button downloads the store's firmware through
 * FirmwareDownloadController. The downloading flag spans the time from onDownloadStarted to
 * completion or error, and while it is set the learn-more link to the changelog is blocked. A
 * finished download attaches the file to the firmware and moves the navigator to install step 0,
 * while an error restores the buttons and offers a retry dialog.
 */
package io.obdavia.fob.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.obdavia.ErrorDialog;
import io.obdavia.FirmwareDownloadController;
import io.obdavia.FirmwareDownloadEvent;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.fob.ManageFobActivity;
import io.obdavia.ui.view.settings.CenteredButtonSettingView;

public class FobFirmwareUpdateInitialFragment extends BaseFobFragment implements
        TitleHost.FirmwareDownloadListener, View.OnClickListener, FirmwareDownloadController.FirmwareDownloadCallback {

    public FirmwareDownloadController downloadController;

    public View loadAndInstallButton;
    public TextView versionNameView;
    public CenteredButtonSettingView learnMoreButton;
    public ProgressBar downloadProgress;
    public TextView updateTextView;
    public View installWrapper;

    /**
     * True only between onDownloadStarted and onDownloadComplete or onDownloadError; onClick reads
     * it to ignore learn-more taps during a download.
     */
    public boolean downloading = false;

    public static FobFirmwareUpdateInitialFragment newInstance() {
        return new FobFirmwareUpdateInitialFragment();
    }

    @Override
    public void onDownloadComplete(FirmwareDownloadEvent event) {
        downloadProgress.setVisibility(View.GONE);
        firmwareStore.getFirmwareFile().setFirmwareData(event.getFile());
        navigator.showInstallStep(0);
        downloading = false;
    }

    @Override
    public void onDownloadError(FirmwareDownloadEvent event) {
        downloadProgress.setVisibility(View.GONE);
        loadAndInstallButton.setVisibility(View.VISIBLE);
        learnMoreButton.setVisibility(View.VISIBLE);
        downloading = false;

        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setTitle(R.string.fob_fw_download_error_title);
        errorDialog.setMessage(R.string.fob_fw_download_error_message);
        errorDialog.setErrorCodes(event.getErrorCode(), event.getResultCode());
        errorDialog.setNegativeButton(R.string.fob_fw_download_error_cancel, null);
        errorDialog.setPositiveButton(R.string.fob_fw_download_error_retry,
                (dialog, which) -> downloadController.download(firmwareStore.getFirmwareFile()));
        errorDialog.show();
    }

    @Override
    public void onDownloadStarted() {
        loadAndInstallButton.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space in the layout while the progress bar
        // is shown.
        learnMoreButton.setVisibility(View.INVISIBLE);
        downloading = true;
    }

    @Override
    public void onClick(View v) {
        // The install button is not gated by downloading; it is hidden while a download runs
        // instead.
        if (v.equals(loadAndInstallButton)) {
            downloadController.download(firmwareStore.getFirmwareFile());
        }
        if (v.equals(learnMoreButton) && !downloading) {
            navigator.showChangelog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_fob_firmware_update_initial, container, false);
        installWrapper = fragment.findViewById(R.id.btn_install_wrapper);
        updateTextView = (TextView) fragment.findViewById(R.id.update_text);
        learnMoreButton = (CenteredButtonSettingView) fragment.findViewById(R.id.learn_more);
        loadAndInstallButton = fragment.findViewById(R.id.load_and_install);
        versionNameView = (TextView) fragment.findViewById(R.id.version_name);
        downloadProgress = (ProgressBar) fragment.findViewById(R.id.progress_download);

        // The version name fills the placeholder in the fob_new_firmware_version string resource.
        versionNameView.setText(getResources().getString(R.string.fob_new_firmware_version,
                firmwareStore.getFirmwareFile().getVersionName()));

        learnMoreButton.setOnClickListener(this);
        learnMoreButton.setTextColorStateList(R.color.button_neutral_text);
        loadAndInstallButton.setOnClickListener(this);

        // With no update available, install and learn-more are removed with GONE, so neither click
        // path can be reached from this screen.
        if (firmwareStore.getDevice().isUpdateAvailable()) {
            installWrapper.setVisibility(View.VISIBLE);
            learnMoreButton.setVisibility(View.VISIBLE);
            fragment.findViewById(R.id.img_no_update_available).setVisibility(View.GONE);
            updateTextView.setText(R.string.fob_setup_firmware_description_update);
        } else {
            installWrapper.setVisibility(View.GONE);
            learnMoreButton.setVisibility(View.GONE);
            fragment.findViewById(R.id.img_no_update_available).setVisibility(View.VISIBLE);
            updateTextView.setText(R.string.fob_setup_firmware_description_no_update);
        }

        // Created here rather than in onResume; onResume registers it and relies on onCreateView
        // having run first.
        downloadController = new FirmwareDownloadController(this);
        setActivityTitle(getString(R.string.fob_setup_firmware_headline));
        ((ManageFobActivity) getActivity()).showBackButton(true);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        downloadController.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        downloadController.register(getActivity(), communicationEndpoint, firmwareStore.getDevice());
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press and has the navigator leave the firmware update flow.
        navigator.leaveFirmwareUpdate(1);
        return true;
    }
}
