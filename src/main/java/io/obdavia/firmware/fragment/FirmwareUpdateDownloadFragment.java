/*
 * Shows the download step of a firmware update. It copies the device and firmware from the
 * activity-wide ActivitySharedViewModel into a fragment-scoped DownloadViewModel, then renders
 * that model's state and events. State changes set the headline and title, show the scanning and
 * not-found dialogs, and swap the info panel for the progress panel. Events navigate to the
 * changelog, completion or failure screens. Firmware updates and download clicks flow back up to
 * the shared model, and a true Bluetooth-settings result from the shared model starts scanning.
 * onCreateView must run before onActivityCreated, since the observers write into the views it
 * binds.
 */
package io.obdavia.firmware.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.DeviceType;
import io.obdavia.DialogBuilder;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import android.app.ProgressDialog;
import io.obdavia.ResourceIds13;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.ActivitySharedViewModel;
import io.obdavia.firmware.viewmodel.DownloadViewModel;
import io.obdavia.ui.view.settings.CenteredButtonSettingView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FirmwareUpdateDownloadFragment extends Hilt_FirmwareUpdateDownloadFragment implements View.OnClickListener {

    public static Logger log2 = TaggedLogger.getLogger(FirmwareUpdateDownloadFragment.class, "ui");

    /**
     * Bundle key written by createArguments and read back in onActivityCreated.
     */
    public static String startDownloadArgKey = "start_download";

    /**
     * Assigned in onActivityCreated; onClick and onResume use it, so they depend on that having
     * run first.
     */
    public DownloadViewModel viewModel;
    /**
     * At most one progress dialog is kept. Every handled state dismisses the previous one before
     * replacing it or leaving it closed, and onDestroyView dismisses and clears it.
     */
    public ProgressDialog loadingDialog;

    public TextView titleText;
    public CenteredButtonSettingView actionButton;
    public View cancelButton;
    public TextView headlineText;
    public View downloadInfoView;
    public View progressView;

    /**
     * Last status rendered. handleChangeViewData skips a status equal to this one, so repeated
     * emissions of one status do not rebuild views or dialogs; it is reset in onDestroyView.
     */
    public DownloadViewModel.DownloadStatus currentState;

    /**
     * Scanning starts only when the event is non-null and not yet handled and its content is
     * exactly true; null, false or a handled event does nothing.
     */
    private void handleBluetoothSettingsCorrect(Event2<Boolean> event) {

        if (event != null && !event.isHandled()) {
            Boolean correct = event.getContent();

            if (log2.isDebugEnabled()) {
                log2.debug("handleBluetoothSettingsCorrect, correct = " + correct);
            }

            // The null check comes first so a null Boolean is never unboxed.
            if (correct != null && correct) {
                viewModel.startScanning();
            }
        }
    }

    /**
     * Maps each of three download events to a navigation action; any other value, including null
     * content, leaves the screen unchanged.
     */
    private void handleNavigation(Event2<DownloadViewModel.DownloadEvent> event) {
        if (event != null) {
            DownloadViewModel.DownloadEvent action = event.getContent();

            if (log2.isDebugEnabled()) {
                log2.debug("navigation action = " + action);
            }

            if (action == DownloadViewModel.DownloadEvent.SHOW_CHANGELOG) {
                getNavController().navigate(ResourceIds9.action_show_changelog);
            } else if (action == DownloadViewModel.DownloadEvent.DOWNLOAD_COMPLETE) {
                getNavController().navigate(ResourceIds9.action_download_complete);
            } else if (action == DownloadViewModel.DownloadEvent.DOWNLOAD_FAILED) {
                getNavController().navigate(ResourceIds9.action_download_failed);
            }
        }
    }

    private void handleChangeViewData(Event2<DownloadViewModel.DownloadUiState> event) {
        if (event != null) {
            DownloadViewModel.DownloadUiState data = event.getContent();

            if (log2.isDebugEnabled()) {
                log2.debug("handleChangeViewData, data = " + data);
            }

            // Deduplicates by status: if DOWNLOADING arrives twice, only the first emission hides
            // the info view and shows the progress view.
            if (data != null && data.getStatus() != currentState) {

                currentState = data.getStatus();

                // INIT only sets texts, filling the version into a device-specific format string;
                // a device type other than the three listed leaves both texts as they were.
                if (currentState == DownloadViewModel.DownloadStatus.INIT) {
                    if (data.getDevice() == DeviceType.KEYTURNER) {
                        headlineText.setText(ResourceIds14.firmware_update_keyturner_headline);
                        titleText.setText(getResources().getString(ResourceIds14.keyturner_firmware_version, data.getVersion()));
                    } else if (data.getDevice() == DeviceType.OPENER) {
                        headlineText.setText(ResourceIds14.firmware_update_opener_headline);
                        titleText.setText(getResources().getString(ResourceIds14.opener_firmware_version, data.getVersion()));
                    } else if (data.getDevice() == DeviceType.DOOR) {
                        headlineText.setText(ResourceIds14.firmware_update_door_headline);
                        titleText.setText(getResources().getString(ResourceIds14.door_firmware_version, data.getVersion()));
                    }
                }

                // SCANNING replaces any open dialog with an indeterminate progress dialog that the
                // user cannot cancel.
                if (currentState == DownloadViewModel.DownloadStatus.SCANNING) {

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    loadingDialog = ProgressDialog.show(getActivity(), null,
                            getResources().getString(ResourceIds14.scanning_message), true, false);

                    loadingDialog.show();
                } else if (currentState == DownloadViewModel.DownloadStatus.DEVICE_NOT_FOUND) {

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // Opener and door get their own message, and every other device falls back to
                    // the keyturner message.
                    int messageId = (data.getDevice() == DeviceType.OPENER ? ResourceIds14.opener_not_found :
                            (data.getDevice() == DeviceType.DOOR ? ResourceIds14.door_not_found : ResourceIds14.keyturner_not_found));

                    new DialogBuilder(getActivity())
                            .setMessage(messageId)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();

                } else if (currentState == DownloadViewModel.DownloadStatus.DOWNLOADING) {

                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }

                    // Swaps the info panel for the progress panel; no other branch here switches
                    // them back.
                    downloadInfoView.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);

                } else if (currentState == DownloadViewModel.DownloadStatus.DOWNLOAD_DONE) {

                    // DOWNLOAD_DONE only closes the dialog, because leaving the screen is driven
                    // by the DOWNLOAD_COMPLETE event in handleNavigation.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
        }
    }

    /**
     * Builds the arguments that onActivityCreated reads back; if no arguments are set, the
     * download is not requested.
     */
    public static Bundle createArguments(boolean startDownload) {
        Bundle args = new Bundle();
        args.putBoolean(startDownloadArgKey, startDownload);
        return args;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (log2.isDebugEnabled()) {
            log2.debug("onActivityCreated");
        }

        boolean startDownload = false;

        Bundle args = getArguments();
        if (args != null) {
            startDownload = args.getBoolean(startDownloadArgKey, false);
        }

        // Scoped to the activity, so every fragment of that activity gets this same instance and
        // the device, firmware and scenario are shared across update steps.
        ActivitySharedViewModel activitySharedViewModel = new ViewModelProvider(requireActivity()).get(ActivitySharedViewModel.class);

        // Scoped to this fragment, so the download model survives configuration changes while the
        // fragment stays.
        viewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
        // The device, firmware and download flag are all set before initialize, which runs last.
        viewModel.setDevice(activitySharedViewModel.getDevice().getValue());
        viewModel.setFirmware(activitySharedViewModel.getFirmware().getValue());
        viewModel.setDownloadRequested(startDownload);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed. Each
        // emission is wrapped in a fresh Event2 before it is handled.
        viewModel.getState()
                .observe(getViewLifecycleOwner(), state -> handleChangeViewData(new Event2<>(state)));

        viewModel.getEvents()
                .observe(getViewLifecycleOwner(), action -> handleNavigation(new Event2<>(action)));

        viewModel.getFirmwareLiveData()
                .observe(getViewLifecycleOwner(), firmware -> {
                    activitySharedViewModel.updateFirmware(firmware);
                });

        viewModel.getDownloadClicks()
                .observe(getViewLifecycleOwner(), event -> {
                    activitySharedViewModel.onDownloadClicked();
                });

        // Only a true value from the shared model reaches startScanning; see
        // handleBluetoothSettingsCorrect.
        activitySharedViewModel.getBluetoothSettingsCorrect()
                .observe(getViewLifecycleOwner(), this::handleBluetoothSettingsCorrect);

        // Runs once the model has its inputs and every observer is in place.
        viewModel.initialize(activitySharedViewModel.getScenario());
    }

    @Override
    public void onClick(View v) {
        // The cancel button forwards to viewModel.onDownloadClicked and the action button requests
        // the changelog; taps on any other view are ignored.
        if (v.equals(cancelButton)) {
            viewModel.onDownloadClicked();
        } else if (v.equals(actionButton)) {
            viewModel.showChangelog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as onCreateView requires; the fragment adds
        // the view itself.
        View layout = inflater.inflate(LayoutIds.fragment_firmware_update_download, container, false);

        titleText = layout.findViewById(ResourceIds9.download_title);
        headlineText = layout.findViewById(ResourceIds9.download_headline);
        cancelButton = layout.findViewById(ResourceIds9.download_cancel_button);
        downloadInfoView = layout.findViewById(ResourceIds9.download_info);
        progressView = layout.findViewById(ResourceIds9.download_progress);

        actionButton = layout.findViewById(ResourceIds9.download_action_button);
        actionButton.setOnClickListener(this);
        actionButton.setTextColorStateList(ResourceIds13.button_text_color);

        cancelButton.setOnClickListener(this);

        return layout;
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view goes away. Clearing currentState makes the next view
        // render the current status again instead of skipping it as a duplicate.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        currentState = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.trackWelcomeScenario();
    }
}
