/*
 * Shows the door sensor choice after calibration, with a done button and a cancel button. In
 * onViewCreated the lock id and a step value come from the activity-scoped
 * SmartlockAdminSettingsActivityViewModel, and isOriginAdmin comes from the arguments. Done asks
 * the view model to navigate to one of two destinations, chosen by isOriginAdmin. Cancel closes
 * the whole activity when the screen was opened from admin settings, and otherwise pops the
 * navigation back stack. The title shows the lock's name, or an empty string when no authorization
 * is stored for that id.
 */
package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Authorization;
import io.obdavia.AuthorizationStore;
import androidx.navigation.Navigation;
import io.obdavia.LayoutIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.viewmodel.SmartlockAdminSettingsActivityViewModel;

public class KeyturnerCalibrationDoorSensorChoiceFragment extends Hilt_KeyturnerCalibrationDoorSensorChoiceFragment implements View.OnClickListener {
    public Button doneButton;
    public Button cancelButton;
    public SmartlockAdminSettingsActivityViewModel viewModel;
    /**
     * Filled from the view model's getPinValue in onViewCreated.
     */
    public int calibrationStep;
    /**
     * Read from the arguments and false when there are none. It decides both the done destination
     * and how cancel leaves.
     */
    public boolean isOriginAdmin;

    @Override
    public CharSequence getScreenTitle() {
        // Uses nukiId, which onViewCreated sets from the view model, so the name resolves only
        // after the view exists.
        Authorization authorizationById = AuthorizationStore.getById(this.nukiId);
        return authorizationById != null ? authorizationById.getName() : "";
    }

    @Override
    public int getDialogTitleRes() {
        return StringIds.calibration_door_sensor_choice_info;
    }

    @Override
    public void onClick(View clickedView) {
        // Any click other than the done button is treated as cancel.
        if (clickedView.equals(this.doneButton)) {
            this.viewModel.navigate(this.isOriginAdmin ? SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION_DONE_DS_CHOICE_ADMIN : SmartlockAdminSettingsActivityViewModel.Destination.CALIBRATION_DONE_DS_CHOICE_OTHER);
        } else if (this.isOriginAdmin && getActivity() != null) {
            // When opened from admin settings, cancel ends the activity rather than stepping back
            // one screen.
            getActivity().finish();
        } else {
            // Otherwise cancel returns to the previous destination in the activity's nav host.
            Navigation.findNavController(getActivity(), ViewIds.nav_host_fragment).popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(LayoutIds.fragment_keyturner_calibration_door_sensor_choice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Scoped to the activity, so this screen shares the lock and step values with the other
        // fragments hosted there.
        this.viewModel = new ViewModelProvider(requireActivity()).get(SmartlockAdminSettingsActivityViewModel.class);
        this.nukiId = this.viewModel.getLockValue();
        this.calibrationStep = this.viewModel.getPinValue();
        if (getArguments() != null) {
            this.isOriginAdmin = getArguments().getBoolean("isOriginAdmin", false);
        }
        getActivity().getWindow().setSoftInputMode(48);
        // The buttons are kept in fields because onClick tells them apart by comparing the clicked
        // view with them.
        Button done = (Button) view.findViewById(ViewIds.done_button);
        this.doneButton = done;
        done.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(ViewIds.cancel_button);
        this.cancelButton = cancel;
        cancel.setOnClickListener(this);
    }

    /** The host's part of the door sensor choice after calibration: calibrate the door sensor (requested) or not. */
    public interface Listener {
        void onCalibrateDoorSensor(int nukiId, int securityPin, boolean requested, boolean admin);
    }
}
