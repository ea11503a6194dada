/*
 * Runs the device-naming step of door setup with one text field and a next button. Each trimmed
 * edit goes to EnterDeviceNameViewModel, which answers with button states, navigation events and
 * an updated device. The device is read from and written back to the activity-scoped
 * PinDialogViewModel, so the other setup screens see the same device. The observers use the view
 * lifecycle owner and handleViewState touches nextButton, so they rely on onCreateView having run
 * first. Keyboard handling starts in onViewCreated, which shows the soft keyboard and installs
 * KeyboardHandler, and ends in onDestroyView, which removes the watcher and restores the handler.
 */
package io.obdavia.door.fragment.initialization;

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

import io.obdavia.App;
import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel.ButtonState;
import io.obdavia.door.viewmodel.initialization.EnterDeviceNameViewModel.NavigationEvent;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorEnterDeviceNameFragment extends HiltDoorEnterDeviceNameBaseFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorEnterDeviceNameFragment.class, "ui");

    public Button nextButton;
    public EditText nameInput;
    /**
     * Created by initButtonHelper in onViewCreated and kept so onDestroyView can call restore; the
     * null check there covers a view that was never set up.
     */
    public KeyboardHandler buttonHelper;

    public EnterDeviceNameViewModel viewModel;
    /**
     * The state last applied to nextButton; handleViewState compares each incoming state with it
     * and skips repeats. It is set to BUTTON_DISABLED in onActivityCreated, before any event is
     * observed.
     */
    public ButtonState buttonState;
    /**
     * Sends every change to the view model as trimmed text, so "  Door " arrives as "Door" and
     * input of only spaces arrives as an empty string; the other two callbacks do nothing.
     */
    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            final String text = s.toString().trim();
            viewModel.onNameChanged(text);
        }

        @Override
        public void afterTextChanged(final Editable s) {}
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of the hosting activity gets the same
        // instance; it carries the device between setup screens.
        final PinDialogViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);
        this.buttonState = ButtonState.BUTTON_DISABLED;
        this.viewModel = new ViewModelProvider(this).get(EnterDeviceNameViewModel.class);
        // Starts this screen with the device left by earlier steps; changes from getDeviceStream
        // are written back to the same shared holder below.
        this.viewModel.setDevice(mainViewModel.getResult().getValue());
        this.viewModel.setOpenOverviewAfterSave(mainViewModel.isLocked());
        this.viewModel.getDeviceStream().observe(getViewLifecycleOwner(), device -> mainViewModel.setResult(device));
        this.viewModel.getNavigationEvents().observe(getViewLifecycleOwner(), action -> handleNavigation(action));
        this.viewModel.getButtonStates().observe(getViewLifecycleOwner(), this::handleViewState);
    }

    @Override
    public void onClick(final View v) {
        if (v.equals(this.nextButton)) {
            // Hide the keyboard before moving on
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard however it was shown, and the view model hears of the
            // click only after the hide request.
            imm.hideSoftInputFromWindow(this.nameInput.getWindowToken(), 0);
            this.viewModel.onNextClicked();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(LayoutIds.fragment_door_enter_device_name, container, false);
        this.nextButton = root.findViewById(ResourceIds9.next_button);
        this.nameInput = root.findViewById(ResourceIds9.device_name_input);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is added again in onViewCreated for each new view; removing it here stops a
        // detached field from feeding the view model.
        this.nameInput.removeTextChangedListener(this.nameWatcher);
        if (this.buttonHelper != null) {
            this.buttonHelper.restore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Moves the cursor after the last character, for "Door" to position 4, so typing appends
        // rather than inserting at the start.
        this.nameInput.setSelection(this.nameInput.getText().length());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caps the name at 32 characters; longer pasted text is cut to its first 32.
        this.nameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
        this.nameInput.addTextChangedListener(this.nameWatcher);
        this.nextButton.setOnClickListener(this);
        this.nameInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard without forcing it, so the system may decline.
        imm.showSoftInput(this.nameInput, InputMethodManager.SHOW_IMPLICIT);
        initButtonHelper(view);
    }

    @Override
    public void dispatchBackPress() {
        this.viewModel.onBackClicked();
    }

    private void handleNavigation(final Event2<NavigationEvent> navigationEvent) {
        if (navigationEvent != null) {
            final NavigationEvent action = navigationEvent.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + action);
            }
            // NEXT picks its destination from the global setup mode; GO_BACK and
            // FINISH_AND_OPEN_OVERVIEW leave through the base back handling or the activity's main
            // screen.
            if (action == NavigationEvent.NEXT) {
                if (App.isAlternativeSetup()) {
                    getNavController().navigate(ResourceIds9.alternative_setup_destination);
                } else {
                    getNavController().navigate(ResourceIds9.default_setup_destination);
                }
            } else if (action == NavigationEvent.GO_BACK) {
                // Calls the base class directly, because this class's own dispatchBackPress only
                // asks the view model and would come back here.
                super.dispatchBackPress();
            } else if (action == NavigationEvent.FINISH_AND_OPEN_OVERVIEW) {
                final ManageDoorActivity manageActivity = (ManageDoorActivity) requireActivity();
                manageActivity.openMain();
            }
        }
    }

    public final void handleViewState(final Event2<ButtonState> data) {
        if (data != null) {
            final ButtonState state = data.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, state = " + state);
            }
            // An event equal to the stored state changes nothing.
            if (state != this.buttonState) {
                this.buttonState = state;
                if (state == ButtonState.BUTTON_DISABLED) {
                    this.nextButton.setEnabled(false);
                } else if (state == ButtonState.BUTTON_ENABLED) {
                    this.nextButton.setEnabled(true);
                }
            }
        }
    }

    public final void initButtonHelper(final View rootView) {
        // Needs nextButton, so it must run after onCreateView has looked it up.
        this.buttonHelper = new KeyboardHandler(rootView, this.nextButton);
        this.buttonHelper.install();
    }
}
