/*
 * Shows a firmware changelog page in a web view and lets the user start the install. In onResume
 * the page URL comes from the host's firmware info; when the page finishes loading, the web view
 * and install button appear and the progress bar goes away. The install button calls
 * confirmInstall. startUpdate shows a blocking progress dialog and starts the download, and
 * onUpdateChecked closes that dialog and either completes the step or shows a no-connection error.
 */
package io.obdavia.firmware.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import io.obdavia.R;
import io.obdavia.FirmwareInfo;

public class FirmwareChangelogFragment extends BaseFirmwareFragment implements View.OnClickListener {

    private FirmwareInfo firmwareInfo;
    private WebView webView;
    private View installButton;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps firmwareInfo and the progress dialog field across
        // configuration changes.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_firmware_changelog, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        webView = view.findViewById(R.id.webview);
        installButton = view.findViewById(R.id.install);

        // The web view stays hidden and the progress bar stays visible until onPageFinished, so a
        // half-loaded page is never shown.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView page, String url) {
                webView.setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_install_wrapper).setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });

        installButton.setOnClickListener(this);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // firmwareInfo is set only here, so startUpdate relies on onResume having run first to
        // know the download URL.
        firmwareInfo = host.getFirmwareInfo();
        webView.loadUrl(firmwareInfo.getChangelogUrl(getActivity()));
    }


    @Override
    public void showLearnMore() {
        host.showDialog(getResources().getString(R.string.text_firmware_learn_more_headline));
    }


    @Override
    public void onClick(View view) {
        if (view.equals(installButton))
            confirmInstall();
    }


    @Override
    public void startUpdate() {
        // Indeterminate and not cancelable, so the user cannot close it; only onUpdateChecked
        // dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null,
                getActivity().getResources().getString(R.string.progress_please_wait), true, false);
        progressDialog.show();
        startDownload(firmwareInfo.getDownloadUrl());
    }


    @Override
    public void onUpdateChecked(boolean result) {
        // This expects startUpdate to have created the dialog before a check result arrives.
        progressDialog.dismiss();
        if (result)
            host.onStepComplete(this);
        else
            showError(R.string.text_firmware_update_no_connection);
    }
}
