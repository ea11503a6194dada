/*
 * Runs the screen where the user names the device, keeping the Next button's enabled state in sync
 * with the view model. Each text change is trimmed and passed to EnterDeviceNameViewModel. The
 * view model answers with button-state events, which toggle nextButton, and step events, which
 * navigate. The opener authorization is read from the activity-scoped OpenerActivityViewModel and
 * handed to the screen's view model, and the view model's opener events are written back to it, so
 * both screens share one current authorization. The keyboard is shown when the view is created and
 * hidden before Next is forwarded.
 */
package io.obdavia.opener.fragment.initialization;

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
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.EnterDeviceNameViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerEnterDeviceNameFragment extends EnterDeviceNameFragmentBase implements View.OnClickListener {
    public static final Logger logger = TaggedLogger.getLogger(OpenerEnterDeviceNameFragment.class, "ui");

    public Button nextButton;
    public EditText deviceNameField;
    public OpenerActivityViewModel activityViewModel;
    public EnterDeviceNameViewModel viewModel;
    public KeyboardHandler buttonHelper;
    /**
     * Last state applied to nextButton; handleViewState compares against it so a repeated state
     * does not touch the button again.
     */
    public EnterDeviceNameViewModel.NameButtonState viewState;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starting at BUTTON_DISABLED means a first BUTTON_DISABLED event is ignored as unchanged,
        // so until BUTTON_ENABLED arrives the button keeps whatever enabled state the layout gave
        // it.
        viewState = EnterDeviceNameViewModel.NameButtonState.BUTTON_DISABLED;

        this.activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        this.viewModel = new ViewModelProvider(this).get(EnterDeviceNameViewModel.class);

        // Seeds the view model with the activity's current authorization; renamed results come
        // back through getOpenerEvent into setOpenerAuth, closing the loop on the shared state.
        this.viewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());
        this.viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        this.viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        this.viewModel.getButtonStateEvent().observe(getViewLifecycleOwner(), this::handleViewState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentOpenerEnterDeviceName, container, false);

        this.nextButton = view.findViewById(ResourceIds9.actionButton);
        this.deviceNameField = view.findViewById(ResourceIds9.deviceNameInput);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Caps the field at 32 characters; typed or pasted text beyond that is cut off before the
        // watcher sees it.
        this.deviceNameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        this.deviceNameField.addTextChangedListener(textWatcher);

        this.nextButton.setOnClickListener(this);
        deviceNameField.requestFocus();

        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(deviceNameField, InputMethodManager.SHOW_IMPLICIT);

        startButtonHelper(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is removed here because it was added in onViewCreated; buttonHelper is
        // null-checked since it is only created there, and restore undoes its install.
        deviceNameField.removeTextChangedListener(textWatcher);
        if (this.buttonHelper != null) {
            this.buttonHelper.restore();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after the last character, e.g. for existing text "Door" (length 4) the
        // selection is set to 4.
        deviceNameField.setSelection(deviceNameField.getText().length());
    }

    @Override
    public void onClick(View currentClickedView) {
        // The keyboard is hidden first so it is gone before onNext may trigger navigation away
        // from this screen.
        if (currentClickedView.equals(nextButton)) {
            ((InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(deviceNameField.getWindowToken(), 0);
            viewModel.onNext();
        }
    }

    private void handleNavigation(Event2<EnterDeviceNameViewModel.NameStep> navigation) {
        if (navigation != null) {
            EnterDeviceNameViewModel.NameStep action = navigation.getContent();
            if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

            if (action == EnterDeviceNameViewModel.NameStep.NEXT) {
                // The same NEXT step leads to one of two destinations, chosen by the app-wide
                // alternative-setup flag.
                if (App.isAlternativeSetup()) {
                    getNavController().navigate(ResourceIds9.actionNameAlternativeNext);
                } else {
                    getNavController().navigate(ResourceIds9.actionNameNext);
                }
            }
        }
    }

    private void handleViewState(Event2<EnterDeviceNameViewModel.NameButtonState> input) {
        if (input != null) {
            EnterDeviceNameViewModel.NameButtonState state = input.getContent();
            if (logger.isDebugEnabled()) logger.debug("handleChangeViewState, state = " + state);

            if (state != viewState) {
                viewState = state;

                if (viewState == EnterDeviceNameViewModel.NameButtonState.BUTTON_DISABLED) {
                    nextButton.setEnabled(false);
                } else if (viewState == EnterDeviceNameViewModel.NameButtonState.BUTTON_ENABLED) {
                    nextButton.setEnabled(true);
                }
            }
        }
    }

    private void startButtonHelper(View rootView) {
        this.buttonHelper = new KeyboardHandler(rootView, nextButton);
        this.buttonHelper.install();
    }

    /**
     * Kept in a field so the identical instance can be added in onViewCreated and removed in
     * onDestroyView.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the trimmed name reaches the view model, e.g. "  Front door " becomes "Front
            // door"; input of spaces only arrives with length 0.
            String name = s.toString().trim();
            viewModel.onNameChanged(name);
        }
    };
}
