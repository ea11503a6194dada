/*
 * Lets the user enter their own name during pairing, enabling the next button only when the view
 * model allows it. Each text change in the name field is sent to EnterNameViewModel. Its button
 * events enable or disable the button, and its step events pick the next screen. Bluetooth,
 * notification and location-permission state from the activity-scoped view model is copied into
 * the same view model, so submitName can send the user to a Bluetooth or permission screen instead
 * of the next step. The soft keyboard is shown when the view is created and hidden on submit, and
 * KeyboardHandler is installed on the view and restored when the view is destroyed.
 */
package io.obdavia.door.fragment.pairing;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionViewModel;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.viewmodel.pairing.EnterNameViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorEnterOwnNameFragment extends DoorEnterOwnNameBaseFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorEnterOwnNameFragment.class, "ui");

    public EnterNameViewModel viewModel;

    public Button nextButton;
    public EditText nameField;
    /**
     * Created in onViewCreated and undone in onDestroyView; it stays null if the view never
     * reached setup.
     */
    public KeyboardHandler buttonHelper;
    /**
     * The last applied button state, kept so repeated events with the same state do not call
     * setEnabled again.
     */
    public EnterNameViewModel.ButtonState viewState;

    /**
     * A single watcher instance reused for every view of this fragment; only onTextChanged acts,
     * sending the full current text to the view model on each edit.
     */
    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            viewModel.onNameChanged(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PinDialogViewModel is used here through its PermissionViewModel type, which supplies the
        // three observed streams.
        PermissionViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        // Reset on each activity creation, so a first BUTTON_DISABLED event is skipped as
        // unchanged while BUTTON_ENABLED is applied.
        viewState = EnterNameViewModel.ButtonState.BUTTON_DISABLED;
        viewModel = new ViewModelProvider(this).get(EnterNameViewModel.class);
        viewModel.getStepEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getButtonEvents().observe(getViewLifecycleOwner(), this::handleViewState);
        sharedViewModel.getPermissionGranted().observe(getViewLifecycleOwner(), this::onBluetoothState);
        sharedViewModel.getNotificationsEnabled().observe(getViewLifecycleOwner(), this::onNotificationPermission);
        sharedViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::onLocationAccuracy);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentEnterOwnName, container, false);

        nextButton = view.findViewById(ResourceIds9.enterNameNextButton);
        nameField = view.findViewById(ResourceIds9.enterNameField);
        // Listeners and filters are attached in onViewCreated, which runs after this returns.
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is removed from the old field because the same instance is added again to
        // the field of the next view.
        nameField.removeTextChangedListener(nameWatcher);
        if (buttonHelper != null) {
            buttonHelper.restore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field is refilled from the view model, so the name outlives view recreation; setText
        // fires the watcher, which sends the same name back.
        nameField.setText(viewModel.getName());
        // Moves the cursor to the end of the restored text.
        nameField.setSelection(nameField.getText().length());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Limits the name to 32 characters; longer input or pasted text is cut by the filter
        // before the watcher sees it.
        nameField.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32)
        });
        nameField.addTextChangedListener(nameWatcher);
        nextButton.setOnClickListener(this);
        nameField.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, and the field must already have
        // focus for this request.
        imm.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);

        // Installed last, once the button has its click listener.
        setupButtonHelper(view);
    }

    private void handleNavigation(@Nullable Event2<EnterNameViewModel.NameEvent> event) {
        if (event == null) {
            return;
        }

        final EnterNameViewModel.NameEvent action = event.getContent();
        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }
        // Each NameEvent maps to one nav action; any other value is logged and ignored.
        if (action == EnterNameViewModel.NameEvent.NEXT) {
            getNavController().navigate(ResourceIds9.pairingNextAction);
        } else if (action == EnterNameViewModel.NameEvent.BLE_DISABLED) {
            getNavController().navigate(ResourceIds9.bluetoothDisabledAction);
        } else if (action == EnterNameViewModel.NameEvent.LOCATION_PERMISSION_MISSING) {
            getNavController().navigate(ResourceIds9.locationPermissionAction);
        } else if (action == EnterNameViewModel.NameEvent.NOTIFICATION_PERMISSION_MISSING) {
            getNavController().navigate(ResourceIds9.notificationPermissionAction);
        }
    }

    private void handleViewState(@Nullable Event2<EnterNameViewModel.ButtonState> event) {
        if (event == null) {
            return;
        }

        final EnterNameViewModel.ButtonState action = event.getContent();
        if (LOG.isDebugEnabled()) {
            LOG.debug("handleChangeViewState, state = " + action);
        }
        // Only a change of state is applied; for example, two BUTTON_ENABLED events in a row set
        // the button once.
        if (action != viewState) {
            viewState = action;

            if (action == EnterNameViewModel.ButtonState.BUTTON_DISABLED) {
                nextButton.setEnabled(false);
            } else if (action == EnterNameViewModel.ButtonState.BUTTON_ENABLED) {
                nextButton.setEnabled(true);
            }
        }
    }

    private void onNotificationPermission(Boolean value) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received notifications permission, value = " + value);
        }
        viewModel.setNotificationsEnabled(value);
    }

    private void onLocationAccuracy(PermissionViewModel.PermissionResult permissionResult) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received location accuracy, value = " + permissionResult);
        }
        viewModel.setLocationAccuracy(permissionResult);
    }

    public final void onBluetoothState(Boolean value) {
        if (LOG.isInfoEnabled()) {
            LOG.info("received bluetooth state, enabled = " + value);
        }
        viewModel.setBluetoothEnabled(value);
    }
    /////
    // BUTTON
    /////

    private void setupButtonHelper(View rootView) {
        // Given the root view and the button so it can act on them for the life of this view.
        buttonHelper = new KeyboardHandler(rootView, nextButton);
        buttonHelper.install();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before submitting, so it is not left open over the next
            // screen; flag 0 requests no special behaviour.
            imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            // Submitting does not navigate directly; the view model answers with a NameEvent
            // handled in handleNavigation.
            viewModel.submitName();
        }
    }
}
