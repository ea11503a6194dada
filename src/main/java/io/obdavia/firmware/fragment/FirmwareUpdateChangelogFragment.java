/*
 * Shows a firmware changelog in a WebView and lets the user start the download. It copies the
 * device and firmware from the activity-wide view model into its own ChangelogViewModel, observes
 * its state, navigation, URL and install data, then asks for the changelog URL. State changes
 * switch between the loading, scanning and not-found views. An install click leads to a Bluetooth
 * settings check on the shared model, and a positive result goes back to checkBluetoothSettings on
 * this fragment's view model. A DO_DOWNLOAD action opens the download screen.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ActivitySharedViewModel;
import io.obdavia.ChangelogViewModel;
import io.obdavia.DeviceType;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateChangelogFragment extends Hilt_FirmwareUpdateChangelogFragment
        implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(FirmwareUpdateChangelogFragment.class, "ui");
    public ChangelogViewModel viewModel;
    /**
     * The last state handled; a repeat of the same state is ignored, so the scanning dialog is not
     * opened twice.
     */
    public ChangelogViewModel.ChangelogState state;

    public WebView webView;
    public View actionButton;
    public View contentView;
    public ProgressBar progressBar;

    public ProgressDialog progressDialog;

    @Override
    public void notifyActivityTitle() {
        activityCallback.setTitle2(getResources().getString(ResourceIds14.firmware_update_changelog_title));
    }

    private void handleNavigation(Event2<ChangelogViewModel.ChangelogAction> changelogActionEvent) {

        if (changelogActionEvent == null) {
            return;
        }
        ChangelogViewModel.ChangelogAction action = changelogActionEvent.getContentIfNotHandled();

        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }

        // Any other action, or an event whose content was already taken, does nothing.
        if (action == ChangelogViewModel.ChangelogAction.DO_DOWNLOAD) {
            getNavController().navigate(ResourceIds9.action_changelog_to_download,
                    FirmwareUpdateDownloadFragment.createArguments(true));
        }

    }

    private void handleChangeViewData(Event2<ChangelogViewModel.ChangelogData> changelogDataEvent) {
        if (changelogDataEvent == null) {
            return;
        }

        ChangelogViewModel.ChangelogData data = changelogDataEvent.getContentIfNotHandled();


        if (LOG.isDebugEnabled()) LOG.debug("handleChangeViewData, data = " + data);

        // The LOADING_CHANGELOG value set in onActivityCreated is compared here too, so a first
        // delivery of that state changes nothing.
        if (data == null || data.getState() == state) {
            return;
        }

        this.state = data.getState();

        if (this.state == ChangelogViewModel.ChangelogState.LOADED_CHANGELOG) {
            webView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // The dialog is indeterminate and cannot be cancelled, so it stays open until
        // DEVICE_NOT_FOUND or SCANNING_DONE dismisses it.
        if (this.state == ChangelogViewModel.ChangelogState.SCANNING) {
            progressDialog = ProgressDialog.show(getActivity(), null,
                    getResources().getString(ResourceIds14.scanning_for_device), true, false);
            progressDialog.show();
        }


        if (this.state == ChangelogViewModel.ChangelogState.DEVICE_NOT_FOUND) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Example: an OPENER device shows opener_not_found, a DOOR shows door_not_found, and
            // any other type gets the generic message.
            int stringId = ResourceIds14.device_not_found;
            if (data.getDevice() == DeviceType.OPENER) {
                stringId = ResourceIds14.opener_not_found;
            } else if (data.getDevice() == DeviceType.DOOR) {
                stringId = ResourceIds14.door_not_found;
            }

            new DialogBuilder(getActivity())
                    .setMessage(stringId)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();

        }

        if (this.state == ChangelogViewModel.ChangelogState.SCANNING_DONE) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

    }

    public final void handleBluetoothSettings(Event2<Boolean> bluetoothSettingsCorrect) {

        // hasBeenHandled is checked first, so an event that was already taken is not even logged.
        if (bluetoothSettingsCorrect == null || bluetoothSettingsCorrect.hasBeenHandled()) {
            return;
        }

        Boolean correct = bluetoothSettingsCorrect.getContentIfNotHandled();

        if (this.LOG.isDebugEnabled()) {
            this.LOG.debug("handleBluetoothSettingsCorrect, correct = " + correct);
        }

        if (correct == null) {
            return;
        }

        // A false result leaves the screen as it is.
        if (correct) {
            viewModel.checkBluetoothSettings();
            return;
        }

    }

    public final void loadUrl(String url) {
        if (LOG.isDebugEnabled()) {LOG.debug("loading url: " + url);}
        webView.loadUrl(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (LOG.isDebugEnabled()) {
            LOG.debug("onActivityCreated");
        }

        ActivitySharedViewModel activitySharedViewModel = new ViewModelProvider(requireActivity())
                .get(ActivitySharedViewModel.class);

        this.viewModel = new ViewModelProvider(this).get(ChangelogViewModel.class);
        // The current values are copied once; later changes to the shared model do not reach this
        // view model.
        this.viewModel.setNuki(activitySharedViewModel.getNuki().getValue());
        this.viewModel.setFirmware(activitySharedViewModel.getFirmware().getValue());

        // register change listeners
        viewModel.getStateData().observe(getViewLifecycleOwner(), data -> handleChangeViewData(new Event2<>(data)));
        viewModel.getActionData().observe(getViewLifecycleOwner(), action -> handleNavigation(new Event2<>(action)));
        viewModel.getChangelogUrl().observe(getViewLifecycleOwner(), this::loadUrl);
        // The install value itself is ignored; any emission starts the shared Bluetooth check.
        viewModel.getInstallData().observe(getViewLifecycleOwner(), (ignore) -> activitySharedViewModel.checkBluetoothSettings());
        activitySharedViewModel.getBluetoothSettingsCorrect().observe(getViewLifecycleOwner(), this::handleBluetoothSettings);

        this.state = ChangelogViewModel.ChangelogState.LOADING_CHANGELOG;
        viewModel.loadChangelogUrl();
    }

    @Override
    public void onClick(View view) {
        if (view.equals(actionButton)) {
            viewModel.onInstallClicked();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_firmware_update_changelog, container, false);

        progressBar = (ProgressBar) view.findViewById(ResourceIds9.progress_bar);
        webView = (WebView) view.findViewById(ResourceIds9.web_view);
        actionButton = view.findViewById(ResourceIds9.action_button);
        contentView = view.findViewById(ResourceIds9.content_view);

        // Hidden until LOADED_CHANGELOG, so a half-loaded page is never shown.
        webView.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // viewModel is set by now, because a page loads only after loadUrl runs from the
                // observer registered in onActivityCreated.
                viewModel.onChangelogLoaded();
            }
        });

        actionButton.setOnClickListener(this);
        return view;

    }
}
