/*
 * Door variant of the device settings screen, driven by a DoorDeviceSettingsViewModel.
 * onActivityCreated creates the view model, gives it the device and observes its action, error,
 * device info, name and subtitle streams. It then loads the authorization and installs the view
 * model as the base class presenter. onResume loads again so the values refresh when the screen
 * returns. Actions turn into navigation, an administration callback to the listener or device
 * removal, and connection errors go to ErrorHandler or a dialog.
 */
package io.obdavia.ui.fragment.door;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ArrayIds;
import io.obdavia.DeviceSettingsViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.StringIds;
import io.obdavia.ui.fragment.AuthorizationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeviceSettingsFragment extends HiltDoorDeviceSettingsBase {
    public static final Logger logger = TaggedLogger.getLogger(DoorDeviceSettingsFragment.class, "ui");

    public DoorDeviceSettingsViewModel doorViewModel;

    /**
     * A null event or null content is ignored; each of the three actions maps to one follow-up and
     * other actions do nothing.
     */
    private void handleNavigation(Event2<AuthorizationViewModel.ActionEvent> event) {
        if (event == null) {
            return;
        }
        AuthorizationViewModel.ActionEvent actionEvent = event.getContentIfNotHandled();
        if (logger.isDebugEnabled()) {
            logger.debug("navigation action = " + actionEvent);
        }
        if (actionEvent == null) {
            return;
        }
        if (actionEvent.getState() == AuthorizationViewModel.Action.CONNECTION_INFO) {
            viewModel.navigateTo(DeviceSettingsViewModel.Action.CONNECTION_INFO);
        } else if (actionEvent.getState() == AuthorizationViewModel.Action.ADMINISTRATION) {
            getListener().onSettingChanged(getDevice(),
                    actionEvent.getSecurityPin(),
                    actionEvent.getHasPaymentState());
        } else if (actionEvent.getState() == AuthorizationViewModel.Action.REMOVED_DEVICE) {
            viewModel.onDeviceRemoved();
        }
    }

    /**
     * Reads the new name with peekContent after the hasBeenHandled check, then shows it both as
     * the summary and as the listener's title.
     */
    private void handleNameChanged(Event2 event) {
        if (event.hasBeenHandled()) {
            return; // already handled
        }
        String newName = (String) event.peekContent();
        setSummaryText(newName);
        getListener().setTitle3(newName);
    }

    private void handleResultCode(Event2 event) {
        if (event.hasBeenHandled()) {
            return; // already handled
        }
        getListener().setSubtitleRes((Integer)event.peekContent());
    }

    @Override
    public int getDeleteMessageRes() {
        return StringIds.door_delete_message;
    }

    @Override
    public void showConnectionError(Integer internalError, Integer detailError) {
        // An error that ErrorHandler can handle goes there and no dialog is shown; otherwise a
        // dialog shows both codes, titled by whether the device has a valid PIN.
        if (ErrorHandler.canHandle(internalError)) {
            ErrorHandler.handle(requireActivity(), getDevice(), internalError );
            return;
        }
        int messageRes;
        if (getDevice().isValidPin()) {
            messageRes = StringIds.connection_error_title_with_pin;
        } else {
            messageRes = StringIds.connection_error_title;
        }
        DialogBuilder builder = new DialogBuilder(requireActivity());
        builder.setTitle(messageRes).setCounts(internalError, detailError).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        doorViewModel = new ViewModelProvider(this).get(DoorDeviceSettingsViewModel.class);
        doorViewModel.setAuthorization(getDevice());
        doorViewModel.getActions().observe(getViewLifecycleOwner(), this::handleNavigation);
        doorViewModel.getErrorEvents().observe(getViewLifecycleOwner(), this::handleViewData);
        doorViewModel.getDeviceInfoEvents().observe(getViewLifecycleOwner(), this::handleSettingsChange);
        doorViewModel.getTextLiveData().observe(getViewLifecycleOwner(), this::handleNameChanged);
        doorViewModel.getPinLiveData().observe(getViewLifecycleOwner(), this::handleResultCode);
        doorViewModel.loadAuthorization();
        // presenter is assigned only after the authorization load has been started.
        presenter = doorViewModel;

        setOptions(getResources().getStringArray(ArrayIds.door_settings_options));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before onActivityCreated has created the view model.
        if (doorViewModel != null)
            doorViewModel.loadAuthorization();
    }
}
