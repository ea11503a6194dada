/*
 * Collects the user's own name during pairing. Every edit of the name field goes through a
 * TextWatcher to the fragment-scoped EnterNameViewModel. That view model's button-state events
 * enable or disable the submit button, and its navigation events move on or route to the
 * Bluetooth, location-permission or notification-permission screens. Bluetooth state and both
 * permission results come from the activity-scoped OpenerActivityViewModel and are forwarded as
 * well. The view calls steps in order: onCreateView finds the views, onViewCreated limits input,
 * attaches the watcher and opens the keyboard, onResume restores the stored name, and
 * onDestroyView detaches the watcher and restores the keyboard helper.
 */
package io.obdavia.opener.fragment.pairing;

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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.KeyboardHandler;
import io.obdavia.LayoutIds;
import io.obdavia.PermissionViewModel;
import io.obdavia.PermissionViewModel.PermissionResult;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.pairing.EnterNameViewModel;
import io.obdavia.opener.viewmodel.pairing.EnterNameViewModel.EnterNameButtonState;
import io.obdavia.opener.viewmodel.pairing.EnterNameViewModel.EnterNameStep;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerEnterOwnNameFragment extends BaseOpenerEnterOwnNameFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(OpenerEnterOwnNameFragment.class, "ui");

    public EnterNameViewModel viewModel;

    public Button button;
    public EditText nameField;

    /**
     * Caches the last button state applied. It starts at BUTTON_DISABLED in onActivityCreated, so
     * a repeated or initial BUTTON_DISABLED event skips setEnabled; only a change of state touches
     * the button.
     */
    public EnterNameButtonState viewState;

    public KeyboardHandler buttonHelper;

    /**
     * onTextChanged fires for every change, including the setText in onResume. Restoring a stored
     * name therefore also reports that same name back to the view model.
     */
    public TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            viewModel.onNameChanged(s.toString());
        }
    };

    /**
     * Null events are ignored. Four step values each map to one navigation action, and any other
     * value does nothing.
     */
    private void handleNavigation(Event2<EnterNameStep> event2) {
        if (event2 != null) {
            EnterNameStep step = event2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + step);
            }

            if (step == EnterNameStep.NEXT) {
                getNavController().navigate(ResourceIds9.action_next);
            }  else if (step == EnterNameStep.BLE_DISABLED) {
                getNavController().navigate(ResourceIds9.action_ble_disabled);
            } else if (step == EnterNameStep.LOCATION_PERMISSION_MISSING) {
                getNavController().navigate(ResourceIds9.action_location_permission_missing);
            } else if(step == EnterNameStep.NOTIFICATION_PERMISSION_MISSING) {
                getNavController().navigate(ResourceIds9.action_notification_permission_missing);
            }

        }
    }

    private void handleViewState(Event2<EnterNameButtonState> stateEvent2) {
        if (stateEvent2 != null) {
            EnterNameButtonState viewState = stateEvent2.getContent();
            if (logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, state = " + viewState);
            }

            // Compares against the cache. For example, after BUTTON_ENABLED has been applied, a
            // second BUTTON_ENABLED event changes nothing, while BUTTON_DISABLED flips the cache
            // and disables the button.
            if (viewState != this.viewState) {
                this.viewState = viewState;
                if (viewState == EnterNameButtonState.BUTTON_DISABLED) {
                    button.setEnabled(false);
                } else if (viewState == EnterNameButtonState.BUTTON_ENABLED) {
                    button.setEnabled(true);
                }
            }
        }
    }

    private void handleNotificationPermission(Boolean permissionGiven) {
        if (logger.isInfoEnabled()) {
            logger.info("received notifications permission, value = " + permissionGiven);
        }

        // Forwarded unchanged so the view model can route to the notification-permission screen
        // when submitting.
        viewModel.setNotificationsPermitted(permissionGiven);
    }

    private void handleBluetoothState(Boolean enabled) {
        if (logger.isInfoEnabled()) {
            logger.info("received bluetooth state, enabled = " + enabled);
        }

        viewModel.setBluetoothEnabled(enabled);
    }

    private void handleLocationAccuracy(PermissionResult linearLocations) {
        if (logger.isInfoEnabled()) {
            logger.info("received location accuracy, value = " + linearLocations);
        }

        viewModel.setLocationAccuracy(linearLocations);
    }

    /**
     * The helper gets the root view and the submit button. It is kept in a field so onDestroyView
     * can call restore on it.
     */
    private void attachButtonHelper(View view) {
        buttonHelper = new KeyboardHandler(view, button);
        buttonHelper.install();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache is reset here because a recreated view comes with a new button whose state the
        // old cache no longer describes.
        viewState = EnterNameButtonState.BUTTON_DISABLED;
        // The activity model's permission getters and its Bluetooth state are observed here.
        OpenerActivityViewModel activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(EnterNameViewModel.class);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getButtonState().observe(getViewLifecycleOwner(), this::handleViewState);
        activityViewModel.getNotificationsEnabled().observe(getViewLifecycleOwner(), this::handleNotificationPermission);
        activityViewModel.getBluetoothState().observe(getViewLifecycleOwner(), this::handleBluetoothState);
        activityViewModel.getPermissionResult().observe(getViewLifecycleOwner(), this::handleLocationAccuracy);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(button)) {
            // Hides the keyboard using the name field's window token before submitting. Flag 0
            // applies no extra hide conditions.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
            viewModel.submitName();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_opener_enter_own_name, container, false);

        button = view.findViewById(ResourceIds9.enter_name_button);
        nameField = view.findViewById(ResourceIds9.name_input);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher is a fragment field that is re-added to each new view in onViewCreated.
        // Removing it from the old field stops a stale view from reporting edits.
        nameField.removeTextChangedListener(nameWatcher);
        // Null if onViewCreated never installed the helper, so restore is only called on a helper
        // that was installed.
        if (buttonHelper != null) {
            buttonHelper.restore();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the name from the view model on every resume; the watcher then reports the same
        // value back. The cursor moves to the end, so for a four-character name the selection is
        // at 4.
        nameField.setText(viewModel.getName());
        nameField.setSelection(nameField.getText().length());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Limits the field to 32 characters. The filter applies to typing, pasting and setText
        // alike, so a longer stored name shows cut to its first 32 characters.
        nameField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        // The watcher is attached here rather than in onCreateView, and it is removed again in
        // onDestroyView.
        nameField.addTextChangedListener(nameWatcher);
        button.setOnClickListener(this);

        // The field must hold focus for showSoftInput to act on it. SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        nameField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);

        // Installed last, once the button and its listener are in place.
        attachButtonHelper(view);
    }
}
