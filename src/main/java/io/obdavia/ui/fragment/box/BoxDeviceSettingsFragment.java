/*
 * Device settings screen for a box, driven by a view model created for this fragment. Once the
 * activity is created, the device is bound to the view model, its action, error, device-info, name
 * and PIN streams are observed for the view's lifetime, and the device's authorization is loaded,
 * then loaded again on each resume. Each event is consumed once through getContentIfNotHandled. An
 * administration action hands the device and its security PIN to the host, and a removed-device
 * action is passed on to the shared view model. The unlock, keypad and fob settings are hidden,
 * and the users setting gets its own title.
 */
package io.obdavia.ui.fragment.box;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ArrayIds;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.ResourceIds14;
import io.obdavia.ui.fragment.AuthorizationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class BoxDeviceSettingsFragment extends BoxBaseFragment {
    public static final Logger LOG =
            TaggedLogger.getLogger(BoxDeviceSettingsFragment.class, "ui");

    public BoxDeviceSettingsViewModel deviceSettingsViewModel;

    private void onNavigationAction(final Event2<AuthorizationViewModel.ActionEvent> event) {
        // Null events are ignored; getContentIfNotHandled marks the action as handled, so it runs once.
        if (event != null) {
            final AuthorizationViewModel.ActionEvent actionEvent = event.getContentIfNotHandled();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + actionEvent);
            }

            if (actionEvent != null) {
                // An administration action follows a completed PIN check and config read, and
                // carries the PIN that passed.
                if (actionEvent.getState() == AuthorizationViewModel.Action.ADMINISTRATION) {
                    getListener()
                            .onSettingSelected(getDevice(), actionEvent.getSecurityPin());
                } else if (actionEvent.getState() == AuthorizationViewModel.Action.REMOVED_DEVICE) {
                    viewModel.onDeviceRemoved();
                }
            }
        }
    }

    private void updatePinState(final Event2<Integer> event) {
        // An event that was already consumed, for example one redelivered to a new observer, is
        // skipped.
        if (event.isHandled()) {
            return;
        }

        Integer subtitleRes = event.getContentIfNotHandled();

        getListener().setSubtitleRes(subtitleRes);
    }

    public final void onNameChanged(final Event2<String> event) {
        if (event.isHandled()) {
            return;
        }

        String name = event.getContentIfNotHandled();

        // The new name goes both to the summary and to the host's title.
        setSummaryText(name);
        getListener().setTitle3(name);
    }

    @Override
    public int getDeleteMessageRes() {
        return ResourceIds14.box_delete_message;
    }

    @Override
    public void showConnectionError(final Integer detailedError, final Integer internalError) {
        // Codes that ErrorHandler knows get its own handling; any other code is shown in a dialog
        // with both codes and a single OK button.
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(requireActivity(), getDevice(), detailedError);
        } else {
            new DialogBuilder(requireActivity())
                    .setTitle(ResourceIds14.box_title)
                    .setCounts(detailedError, internalError)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        deviceSettingsViewModel = new ViewModelProvider(this).get(BoxDeviceSettingsViewModel.class);
        // The device is set before any observer is added and before the first load starts.
        deviceSettingsViewModel.setAuthorization(getDevice());

        // The observers follow the view lifecycle, so they stop with the view and are added again
        // when the activity is created again.
        deviceSettingsViewModel.getActions()
                .observe(getViewLifecycleOwner(), this::onNavigationAction);
        deviceSettingsViewModel.getErrorEvents()
                .observe(getViewLifecycleOwner(), this::handleViewData);
        deviceSettingsViewModel.getDeviceInfoEvents()
                .observe(getViewLifecycleOwner(), this::handleSettingsChange);
        deviceSettingsViewModel.getTextLiveData()
                .observe(getViewLifecycleOwner(), this::onNameChanged);
        deviceSettingsViewModel.getPinLiveData()
                .observe(getViewLifecycleOwner(), this::updatePinState);
        deviceSettingsViewModel.loadAuthorization();
        // From here on, the base class's presenter is this view model.
        presenter = deviceSettingsViewModel;

        setOptions(getResources().getStringArray(ArrayIds.box_settings_options));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Null until onActivityCreated has run; on each later resume the authorization is read
        // again so the settings are current.
        if (deviceSettingsViewModel != null) {
            deviceSettingsViewModel.loadAuthorization();
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These three rows are never shown on this screen.
        unlockSetting.setVisibility(View.GONE);
        keypadSetting.setVisibility(View.GONE);
        fobSetting.setVisibility(View.GONE);

        usersSetting.setTitle(ResourceIds14.box_users_setting_title);
        // The content description is the title followed by a period and the shared suffix, for
        // screen readers.
        usersSetting.setContentDescription(usersSetting.getTitle() + ". " + getString(ResourceIds14.content_description_suffix));
    }

    /** The host's part of the box settings: the admin screen and what the settings change on the device. */
    public interface Listener {
        /**
         * Opens the box admin screen for this device with the security PIN that was checked.
         */
        void onShowBoxAdmin(io.obdavia.Authorization device, int securityPin);
        /** The device settings were closed; with showOverview the device overview (reset flow) follows. */
        void onSettingsClosed(boolean showOverview);
        /** The device got a new name (the host's title and the widgets follow). */
        void onDeviceRenamed(CharSequence title);
        /** The device was deleted from its settings screen. */
        void onDeviceDeletedInSettings(int nukiId);
        /** The device's reset flow is to start (origin: where it was asked from). */
        void onResetDevice(int nukiId, int securityPin, int origin);
        /** The device's admin data is to be read (the host asks for the security PIN first). */
        void onFetchAdminData(int nukiId);
    }
}
