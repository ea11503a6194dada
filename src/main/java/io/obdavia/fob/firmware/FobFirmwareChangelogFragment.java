/*
 * Shows the firmware changelog in a WebView and lets the user download the firmware from that
 * page. The changelog URL comes from the firmware held by the firmware store, localized for the
 * activity, and is loaded again on every resume. The load-and-install button starts
 * FirmwareDownloadController. Its callbacks either swap the button for a progress bar, attach the
 * downloaded file to the firmware and move the navigator to the install step, or restore the
 * button and offer a retry dialog. The controller is registered in onResume and unregistered in
 * onPause, pairing it with the fragment's resumed state.
 */
package io.obdavia.fob.firmware;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import io.obdavia.FirmwareDownloadController;
import io.obdavia.FirmwareDownloadEvent;
import io.obdavia.data.Firmware;
import org.apache.log4j.Logger;
import io.obdavia.ErrorDialog;
import io.obdavia.R;
import io.obdavia.TitleHost;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.fob.ManageFobActivity;

public class FobFirmwareChangelogFragment extends BaseFobFragment implements TitleHost.FirmwareDownloadListener,
        View.OnClickListener, FirmwareDownloadController.FirmwareDownloadCallback {

    public static final Logger LOG = Logger.getLogger(FobFirmwareChangelogFragment.class);

    public WebView changelogView;
    public ProgressBar loadingProgress;

    public View loadAndInstallButton;
    public View installButtonWrapper;

    public ProgressBar downloadProgress;
    public FirmwareDownloadController downloadController;
    public Firmware firmwareFile;

    public static FobFirmwareChangelogFragment newInstance() {
        return new FobFirmwareChangelogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_fob_firmware_changelog, container, false);
        loadingProgress = (ProgressBar) fragment.findViewById(R.id.progress_bar);
        downloadProgress = (ProgressBar) fragment.findViewById(R.id.progress_download);
        changelogView = (WebView) fragment.findViewById(R.id.webview);
        loadAndInstallButton = fragment.findViewById(R.id.load_and_install);
        installButtonWrapper = fragment.findViewById(R.id.btn_install_wrapper);

        // The WebView stays hidden until onPageFinished reveals it together with the install
        // button wrapper and hides the loading spinner.
        changelogView.setVisibility(View.INVISIBLE);
        changelogView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                changelogView.setVisibility(View.VISIBLE);
                installButtonWrapper.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            }
        });

        downloadProgress.setVisibility(View.GONE);
        downloadController = new FirmwareDownloadController(this);

        // Cached once per view creation and reused by button clicks and the retry dialog, so
        // firmwareStore must be set before the view is created.
        firmwareFile = firmwareStore.getFirmwareFile();

        loadAndInstallButton.setOnClickListener(this);
        setActivityTitle(getString(R.string.fob_setup_firmware_learn_more));
        ((ManageFobActivity) getActivity()).showBackButton(true);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.equals(loadAndInstallButton)) {
            downloadController.download(firmwareFile);
        }
    }

    @Override
    public void onDownloadStarted() {
        loadAndInstallButton.setVisibility(View.GONE);
        downloadProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = firmwareStore.getFirmwareFile().getLocalizedChangelogUrl(getActivity());
        if (LOG.isDebugEnabled()) {
            LOG.debug("Showing changelog from url: " + url);
        }
        changelogView.loadUrl(url);
        // communicationEndpoint is inherited from the base service fragment; the controller was
        // created in onCreateView, which runs before onResume.
        downloadController.register(getActivity(), communicationEndpoint, firmwareStore.getDevice());
    }

    @Override
    public void onPause() {
        super.onPause();
        downloadController.unregister();
    }

    @Override
    public boolean handleBackPressed() {
        // Consumes the back press and lets the navigator close the changelog instead of the
        // default back behaviour.
        navigator.closeChangelog(1);
        return true;
    }

    @Override
    public void onDownloadComplete(FirmwareDownloadEvent event) {
        loadAndInstallButton.setVisibility(View.GONE);
        // The downloaded file is attached to the firmware currently in the store before the
        // navigator moves to install step 0.
        firmwareStore.getFirmwareFile().setFirmwareData(event.getFile());
        navigator.showInstallStep(0);
    }

    @Override
    public void onDownloadError(FirmwareDownloadEvent event) {
        loadAndInstallButton.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);

        ErrorDialog errorDialog = new ErrorDialog(getActivity());
        errorDialog.setTitle(R.string.warning);
        errorDialog.setMessage(R.string.fob_fw_download_error_message);
        errorDialog.setErrorCodes(event.getErrorCode(), event.getResultCode());
        errorDialog.setNegativeButton(R.string.fob_fw_download_error_cancel, null);
        // Retry downloads the same cached firmwareFile again; the negative button gets no
        // listener.
        errorDialog.setPositiveButton(R.string.fob_fw_download_error_retry, (dialog, which) -> downloadController.download(firmwareFile));
        errorDialog.show();
    }
}
