/*
 * Runs the opener's device settings screen. It creates an OpenerDeviceSettingsViewModel bound to
 * the fragment's device, observes its action, error, device-info, name and status streams, and
 * turns each into UI updates or navigation. Actions are routed by kind: connection info and device
 * removal go back to the base view model, administration goes to the host listener, and RTO
 * settings go to the Callback the hosting context must implement. The view model exists only after
 * onActivityCreated, which also makes it the presenter and fills the mode options.
 */
package io.obdavia.ui.fragment.opener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ArrayIds;
import io.obdavia.Authorization;
import io.obdavia.DeviceSettingsViewModel;
import io.obdavia.DialogBuilder;
import io.obdavia.ErrorHandler;
import io.obdavia.Event2;
import io.obdavia.StringIds;
import io.obdavia.ui.fragment.AuthorizationViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerDeviceSettingsFragment extends OpenerDeviceHiltFragment {
    /**
     * Created in onActivityCreated and null before that, which is why onResume checks it.
     */
    public OpenerDeviceSettingsViewModel viewModel;
    /**
     * Set in onAttach from the hosting context and used only for the RTO_SETTINGS action.
     */
    public Callback callback = null;
    public static final Logger logger = TaggedLogger.getLogger(OpenerDeviceSettingsFragment.class, "ui");

    /**
     * Handles one action event from the view model, and any kind other than the four checked is
     * ignored. ADMINISTRATION and RTO_SETTINGS both pass on the security PIN carried by the event.
     * For example, reload() in the view model ends in RTO_SETTINGS and so reaches
     * callback.onNavigate.
     */
    private void onNavigation(Event2<AuthorizationViewModel.ActionEvent> actionEvent) {
        if (actionEvent == null)
            return;
        final AuthorizationViewModel.ActionEvent event = actionEvent.getContentIfNotHandled();

        if (logger.isDebugEnabled())
            logger.debug("navigation action = " + event);

        // Null content, which is logged above as null, ends handling here.
        if (event == null)
            return;

        if (event.getState() == AuthorizationViewModel.Action.CONNECTION_INFO)
            super.viewModel.navigateTo(DeviceSettingsViewModel.Action.CONNECTION_INFO);
        else if (event.getState() == AuthorizationViewModel.Action.ADMINISTRATION)
            getListener().onSettingSelected(getDevice(), event.getSecurityPin());
        else if (event.getState() == AuthorizationViewModel.Action.RTO_SETTINGS)
            callback.onNavigate(getDevice(), event.getSecurityPin());
        else if (event.getState() == AuthorizationViewModel.Action.REMOVED_DEVICE)
            super.viewModel.onDeviceRemoved();
    }

    /**
     * Shows a new device name both in the summary and as the host's title, and skips an event
     * already marked handled.
     */
    private void onDeviceNameChanged(Event2<String> nameEvent) {
        if (nameEvent.isHandled())
            return;
        final String name = nameEvent.getContent();
        setSummaryText(name);
        getListener().setTitle3(name);
    }

    /**
     * The content is a string resource id, passed to the host as the subtitle.
     */
    private void onStatusChanged(Event2<Integer> status) {
        if (status.isHandled())
            return;
        getListener().setSubtitleRes(status.getContent());
    }

    /**
     * Picks the mode option list by the device's opener mode. 0 gives the primary array, 2 the
     * secondary, and any other value, 1 included, the default array.
     */
    public final void fillModeItems() {
        switch (getDevice().getOpenerMode()) {
            case 0:
                setOptions(getResources().getStringArray(ArrayIds.MODE_OPTIONS_PRIMARY));
                break;
            case 2:
                setOptions(getResources().getStringArray(ArrayIds.MODE_OPTIONS_SECONDARY));
                break;
            default:
                setOptions(getResources().getStringArray(ArrayIds.MODE_OPTIONS_DEFAULT));
                break;
        }
    }

    public interface Callback {
        void onNavigate(Authorization device, int securityPin);
    }

    @Override
    public int getDeleteMessageRes() {
        return StringIds.DELETE_DEVICE_MESSAGE;
    }

    /**
     * Errors that ErrorHandler can deal with go only to it. All others show a dialog whose message
     * depends on whether the device's PIN is valid, with the detailed error and status as counts.
     */
    @Override
    public void showConnectionError(Integer detailedError, Integer status) {
        if (ErrorHandler.canHandle(detailedError)) {
            ErrorHandler.handle(requireActivity(), getDevice(), detailedError);
            return;
        }
        final int messageRes = getDevice().isValidPin() ? StringIds.CONNECTION_ERROR_PIN : StringIds.CONNECTION_ERROR_MESSAGE;
        new DialogBuilder(requireActivity())
                .setMessage(messageRes)
                .setCounts(detailedError, status)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device is given to the view model before observers attach and before
        // loadAuthorization, so loaded data refers to this device. Observers use the view
        // lifecycle owner, so they stop with the view.
        final ViewModelProvider provider = new ViewModelProvider(this);
        viewModel = provider.get(OpenerDeviceSettingsViewModel.class);
        viewModel.setAuthorization(getDevice());
        viewModel.getActions().observe(getViewLifecycleOwner(), this::onNavigation);
        viewModel.getErrorEvents().observe(getViewLifecycleOwner(), this::handleViewData);
        viewModel.getDeviceInfoEvents().observe(getViewLifecycleOwner(), this::handleSettingsChange);
        viewModel.getTextLiveData().observe(getViewLifecycleOwner(), this::onDeviceNameChanged);
        viewModel.getPinLiveData().observe(getViewLifecycleOwner(), this::onStatusChanged);
        viewModel.loadAuthorization();
        // The same view model also serves as the base class's presenter.
        this.presenter = viewModel;
        fillModeItems();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement Callback, or attaching fails with a
            // ClassCastException that names the context.
            callback = (Callback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement callback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device data on each resume once the view model exists.
        if (viewModel != null)
            viewModel.loadAuthorization();
    }

    @Override
    public void performPendingAction(int requestCode) {
        super.performPendingAction(requestCode);

        // Only request code 30 triggers a reload, which reruns PIN verification with RTO settings
        // as the target.
        if (requestCode == 30) {
            viewModel.reload();
        }
    }

    /** The host's part of the opener settings: the admin screen and what the settings change on the device. */
    public interface Listener {
        void onShowOpenerAdmin(io.obdavia.Authorization device, int securityPin);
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
