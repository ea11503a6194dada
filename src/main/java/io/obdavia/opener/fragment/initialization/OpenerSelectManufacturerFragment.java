/*
 * Lists manufacturers alphabetically with a search field and hands the chosen one to
 * SelectDeviceViewModel. That view model is scoped to the activity, so the model-selection screen
 * gets the same instance. Focusing the search field or typing in it hides the title (search mode)
 * and filters the list. Filtered lists arrive through getManufacturersEvent and go to the adapter
 * along with queryEmpty. onResume loads the list using the current query and onStop clears it.
 * Back first leaves search mode. A NEXT step leads to model selection, and a failed or empty load
 * offers a retry dialog.
 */
package io.obdavia.opener.fragment.initialization;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.obdavia.HelpLauncher;
import io.obdavia.IntercomSelectionBottomSheet;
import io.obdavia.DialogBuilder;
import io.obdavia.ResourceIds9;
import io.obdavia.ActivityEvent;
import io.obdavia.LayoutIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.AlphabeticalListAdapter;
import io.obdavia.Event2;
import io.obdavia.Manufacturer;
import io.obdavia.ResourceIds14;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerSelectManufacturerFragment extends SelectManufacturerFragmentInjectionBase
        implements AlphabeticalListAdapter.ItemClickListener, View.OnClickListener {

    ///////////////////////////////////
    ////// Static Fields
    ///////////////////////////////////

    public static final Logger logger = TaggedLogger.getLogger(OpenerSelectManufacturerFragment.class, "ui");

    ///////////////////////////////////
    ////// Views
    ///////////////////////////////////

    public TextView titleView;
    public EditText searchField;
    public TextView helpButton;
    public RecyclerView recyclerView;
    /**
     * Shown only while the search field holds text; tapping it empties the field.
     */
    public View clearButton;

    ///////////////////////////////////
    ////// Fields
    ///////////////////////////////////

    public boolean queryEmpty = true;

    ///////////////////////////////////
    ////// Adapter
    ///////////////////////////////////

    public AlphabeticalListAdapter adapter;
    /**
     * Used to hide the soft keyboard on scroll, item click and back press in search mode.
     */
    public InputMethodManager inputMethodManager;

    ///////////////////////////////////
    ////// Viewmodel
    ///////////////////////////////////

    public OpenerActivityViewModel activityViewModel;
    /**
     * Activity-scoped, so it is the same instance OpenerSelectModelFragment gets from
     * requireActivity().
     */
    public SelectDeviceViewModel deviceViewModel;

    ///////////////////////////////////
    ////// Lifecycle Methods
    ///////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false; the framework attaches the returned view.
        View view = inflater.inflate(LayoutIds.fragment_select_manufacturer_opener, container, false);
        titleView = view.findViewById(ResourceIds9.device_select_title);
        searchField = view.findViewById(ResourceIds9.device_select_search);
        helpButton = view.findViewById(ResourceIds9.device_select_help);
        recyclerView = view.findViewById(ResourceIds9.manufacturer_recycler_view);
        clearButton = view.findViewById(ResourceIds9.search_field_clear);

        helpButton.setOnClickListener(OpenerSelectManufacturerFragment.this);
        clearButton.setOnClickListener(OpenerSelectManufacturerFragment.this);
        // Giving the list focus keeps the search field unfocused at start, since focus on the
        // search field switches to search mode.
        recyclerView.requestFocus();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new AlphabeticalListAdapter(OpenerSelectManufacturerFragment.this);
        recyclerView.setAdapter(adapter);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        searchField.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hides the keyboard on every scroll state change, including the start of a drag.
                inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            }
        });

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Ignore changes
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a change that removes nothing and inserts nothing lands here. Clearing "ab"
                // gives before=2 and count=0, so the else branch runs: it filters with "", hides
                // the clear button, and leaves the title hidden.
                if (before == 0 && count == 0) {
                    queryEmpty = true;
                } else {
                    queryEmpty = false;
                    titleView.setVisibility(View.GONE);
                    // Filters on every non-empty change, deletions included, using the whole
                    // current text.
                    deviceViewModel.filterManufacturers(s.toString());
                    // The clear button stays visible while any text remains in the field.
                    clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Ignore changes
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        deviceViewModel = new ViewModelProvider(requireActivity()).get(SelectDeviceViewModel.class);

        activityViewModel.getStatusEvents().observe(getViewLifecycleOwner(), this::handleBottomSheetEvent);
        deviceViewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        deviceViewModel.getResultEvent().observe(getViewLifecycleOwner(), this::handleViewState);
        deviceViewModel.getManufacturersEvent().observe(getViewLifecycleOwner(), this::showManufacturers);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads with the current query, so a filtered list comes back after returning to the
        // screen; an empty or missing field passes null.
        if (searchField != null &&
                searchField.getText() != null &&
                searchField.getText().toString().length() > 0) {
            deviceViewModel.loadManufacturers(searchField.getText().toString());
        } else {
            deviceViewModel.loadManufacturers(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The list is dropped when the fragment stops; onResume loads it again.
        deviceViewModel.clearManufacturers();
    }

    ///////////////////////////////////
    ////// UI Methods
    ///////////////////////////////////

    @Override
    public void onClick(View v) {
        if (v.equals(clearButton)) {
            // Setting "" goes through onTextChanged, which filters with an empty string and hides
            // this button.
            searchField.setText("");
        } else if (v.equals(helpButton)) {
            // Passes 1 here, while the model screen passes 2.
            IntercomSelectionBottomSheet.showIn(requireFragmentManager(), 1);
        }
    }

    @Override
    public void dispatchBackPress() {
        // A hidden title marks search mode. Back then empties the query, restores the full list
        // and title, moves focus to the list and hides the keyboard. It consumes the press instead
        // of leaving the screen.
        if (titleView.getVisibility() == View.GONE) {
            searchField.setText("");
            queryEmpty = true;
            deviceViewModel.refreshManufacturers();
            titleView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            return;
        }
        super.dispatchBackPress();
    }

    @Override
    public void onItemClick(Manufacturer manufacturer) {
        // The keyboard is hidden before the selection is passed on, which may lead to navigation.
        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        deviceViewModel.selectManufacturer(manufacturer);
    }

    /**
     * Gaining focus enters search mode and filters with the current text, which may be empty;
     * losing focus changes nothing.
     */
    public final void onSearchFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            queryEmpty = false;
            titleView.setVisibility(View.GONE);
            deviceViewModel.filterManufacturers(searchField.getText().toString());
        }
    }

    ///////////////////////////////////
    ////// Utility Methods
    ///////////////////////////////////

    public final void showManufacturers(List<Manufacturer> manufacturers) {
        // A null list is ignored, so the adapter keeps its current items.
        if (manufacturers != null) {
            if(logger.isDebugEnabled()) {
                logger.debug("received manufacturers from view model, count = " + manufacturers.size());
            }
            // queryEmpty tells the adapter whether a search is active.
            adapter.submitList(manufacturers, queryEmpty);
        }
    }

    ///////////////////////////////////
    ////// Event Handlers
    ///////////////////////////////////

    private void handleBottomSheetEvent(Event2<ActivityEvent> event) {
        if (event != null) {
            // Only the not-in-list and unknown choices from the intercom bottom sheet are acted
            // on; other events are only logged.
            ActivityEvent action = event.getContentIfNotHandled();
            if(logger.isDebugEnabled()) {
                logger.debug("bottom sheet event = " + action);
            }
            if (action == ActivityEvent.CLICKED_SELECT_INTERCOM_NOT_IN_LIST) {
                getNavController().navigate(ResourceIds9.action_intercom_not_listed);
            } else if (action == ActivityEvent.CLICKED_SELECT_INTERCOM_UNKNOWN) {
                // Opens the help page through HelpLauncher instead of navigating.
                new HelpLauncher().launch(getActivity(), ResourceIds14.help_url_final);
            }
        }
    }

    private void handleNavigation(Event2<SelectDeviceViewModel.DeviceSelectStep> event) {
        if (event != null) {
            SelectDeviceViewModel.DeviceSelectStep step = event.getContentIfNotHandled();
            if(logger.isDebugEnabled()) {
                logger.debug("navigation action = " + step);
            }
            // NEXT follows a manufacturer selection and opens the model-selection screen.
            if (step == SelectDeviceViewModel.DeviceSelectStep.NEXT) {
                getNavController().navigate(ResourceIds9.action_select_model);
            }
        }
    }

    private void handleViewState(Event2<SelectDeviceViewModel.DeviceLoadResult> event) {
        if (event != null) {
            // Read with getContent; a failed load and an empty result both open the same retry
            // dialog.
            SelectDeviceViewModel.DeviceLoadResult result = event.getContent();
            if(logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, state = " + result);
            }
            if (result != null) {
                if (result.getState() == SelectDeviceViewModel.DeviceLoadState.DEVICE_LOADING_FAILURE) {
                    showLoadErrorDialog();
                } else if (result.getState() == SelectDeviceViewModel.DeviceLoadState.EMPTY_RESULT_RECEIVED) {
                    showLoadErrorDialog();
                }
            }
        }
    }

    private void showLoadErrorDialog() {
        // The dialog is only built while an activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new DialogBuilder(getActivity())
                    .setMessage(ResourceIds14.device_loading_error)
                    .setPositiveButton(ResourceIds14.dialog_retry, this::onRetryClicked)
                    .setNegativeButton(ResourceIds14.dialog_cancel, null)
                    .show();
        }
    }

    private void onRetryClicked(DialogInterface dialog, int btn) {
        // Retry reloads without a filter, whatever the search field holds.
        deviceViewModel.loadManufacturers(null);
    }
}
