/*
 * Lists device models for the chosen manufacturer, with a search field, and records the selected
 * model. It shares the activity-scoped SelectDeviceViewModel with the manufacturer screen and
 * seeds it with the opener held by OpenerActivityViewModel. Opener and selected-device updates are
 * sent back to that activity view model. The list is requested in onActivityCreated and again in
 * onResume until a non-null list arrives (tracked by hasModels). Search mode, back handling and
 * keyboard hiding follow the manufacturer screen. An empty result shows emptyView instead of the
 * list, a failure offers a retry dialog, and a NEXT step leads to the save action.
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
import io.obdavia.opener.data.DeviceModel;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDeviceViewModel;
import io.obdavia.Event2;
import io.obdavia.DeviceModelListAdapter;
import io.obdavia.ResourceIds14;

import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerSelectModelFragment extends SelectModelFragmentInjectionBase
        implements View.OnClickListener, DeviceModelListAdapter.ItemClickListener {

    ///////////////////////////////////
    ////// Static Fields
    ///////////////////////////////////

    public static final Logger logger = TaggedLogger.getLogger(OpenerSelectModelFragment.class, "ui");

    ///////////////////////////////////
    ////// Views
    ///////////////////////////////////

    public TextView titleView;
    public EditText searchField;
    public TextView helpButton;
    public RecyclerView recyclerView;
    public View clearButton;
    /**
     * Shown in place of the list when an empty result arrives.
     */
    public TextView emptyView;

    ///////////////////////////////////
    ////// Fields
    ///////////////////////////////////

    public boolean queryEmpty = true;
    /**
     * Set once a non-null model list arrives and not reset in this class; while false, onResume
     * keeps reloading.
     */
    public boolean hasModels = false;

    ///////////////////////////////////
    ////// Adapter
    ///////////////////////////////////

    public DeviceModelListAdapter adapter;
    /**
     * Used to hide the soft keyboard on scroll, model click and back press in search mode.
     */
    public InputMethodManager inputMethodManager;

    ///////////////////////////////////
    ////// Viewmodel
    ///////////////////////////////////

    public OpenerActivityViewModel activityViewModel;
    /**
     * Same activity-scoped instance the manufacturer screen used, so the manufacturer chosen there
     * is still held in it.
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
        View view = inflater.inflate(LayoutIds.fragment_select_model_opener, container, false);
        titleView = view.findViewById(ResourceIds9.device_select_title);
        searchField = view.findViewById(ResourceIds9.device_select_search);
        helpButton = view.findViewById(ResourceIds9.device_select_help);
        recyclerView = view.findViewById(ResourceIds9.model_recycler_view);
        clearButton = view.findViewById(ResourceIds9.search_field_clear);
        emptyView = view.findViewById(ResourceIds9.empty_view);

        helpButton.setOnClickListener(OpenerSelectModelFragment.this);
        clearButton.setOnClickListener(OpenerSelectModelFragment.this);
        // Keeps focus off the search field at start, because focus there switches to search mode.
        recyclerView.requestFocus();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        adapter = new DeviceModelListAdapter(OpenerSelectModelFragment.this, getActivity());
        recyclerView.setAdapter(adapter);
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        searchField.setOnFocusChangeListener((v, hasFocus) -> onSearchFocusChanged(v, hasFocus));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Hides the keyboard on every scroll state change.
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
                // Same rule as the manufacturer search: only an empty change sets queryEmpty.
                // Deletions still filter, and the clear button is shown while the field has text.
                if (before == 0 && count == 0) {
                    queryEmpty = true;
                } else {
                    queryEmpty = false;
                    titleView.setVisibility(View.GONE);
                    // Deleting the last character passes "" here, and the clear button is then
                    // hidden.
                    deviceViewModel.filterDevices(s.toString());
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
        // The opener is copied in before the observers below are registered; LiveData.getValue
        // gives null if none is set yet.
        deviceViewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());

        deviceViewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        // A model selected in the view model is pushed to the activity view model through this
        // observer.
        deviceViewModel.getSelectedDeviceEvent().observe(getViewLifecycleOwner(), activityViewModel::setSelectedDevice);
        deviceViewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
        deviceViewModel.getResultEvent().observe(getViewLifecycleOwner(), this::handleViewState);
        deviceViewModel.getDevicesEvent().observe(getViewLifecycleOwner(), this::showModels);

        // First request for the list; onResume asks again while hasModels is still false.
        deviceViewModel.loadDevices();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Until a list has arrived, each resume hides the empty view, shows the list again and
        // reloads, which undoes an earlier empty result.
        if (!hasModels) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            deviceViewModel.loadDevices();
        }
    }

    ///////////////////////////////////
    ////// UI Methods
    ///////////////////////////////////

    @Override
    public void onClick(View v) {

        if (v.equals(clearButton)) {
            searchField.setText("");
        } else if (v.equals(helpButton)) {
            // Passes 2, while the manufacturer screen passes 1.
            IntercomSelectionBottomSheet.showIn(requireFragmentManager(), 2);
        }
    }

    @Override
    public void dispatchBackPress() {
        // A hidden title marks search mode. Back clears the query, reloads the full model list,
        // restores the title, refocuses the list and hides the keyboard, and consumes the press.
        if (titleView.getVisibility() == View.GONE) {
            searchField.setText("");
            queryEmpty = true;
            deviceViewModel.loadDevices();
            titleView.setVisibility(View.VISIBLE);
            recyclerView.requestFocus();
            inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
            return;
        }
        super.dispatchBackPress();
    }

    @Override
    public void onModelClicked(DeviceModel model) {
        // The keyboard is hidden before selectDevice, which may trigger navigation.
        inputMethodManager.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
        deviceViewModel.selectDevice(model);
    }

    ///////////////////////////////////
    ////// Utility Methods
    ///////////////////////////////////

    public final void showModels(List<DeviceModel> models) {
        if (models != null) {
            // The first non-null list sets this, which stops onResume from reloading later.
            hasModels = true;
            if(logger.isDebugEnabled()) {
                logger.debug("received models from viewmodel, count = " + models.size());
            }
            // queryEmpty tells the adapter whether a search is active.
            adapter.setItems(models, queryEmpty);
        }
    }

    ///////////////////////////////////
    ////// Event Handlers
    ///////////////////////////////////

    private void handleBottomSheetEvent(Event2<ActivityEvent> event) {
        if (event != null) {
            ActivityEvent action = event.getContentIfNotHandled();
            if(logger.isDebugEnabled()) {
                logger.debug("bottom sheet event = " + action);
            }
            // Same bottom-sheet handling as the manufacturer screen: not-in-list navigates and
            // unknown opens help.
            if (action == ActivityEvent.CLICKED_SELECT_INTERCOM_NOT_IN_LIST) {
                getNavController().navigate(ResourceIds9.action_intercom_not_listed);
            } else if (action == ActivityEvent.CLICKED_SELECT_INTERCOM_UNKNOWN) {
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
            if (step == SelectDeviceViewModel.DeviceSelectStep.NEXT) {
                // NEXT follows a model selection and leads to the save action.
                getNavController().navigate(ResourceIds9.action_save);
            }
        }
    }

    private void handleViewState(Event2<SelectDeviceViewModel.DeviceLoadResult> event) {
        if (event != null) {
            SelectDeviceViewModel.DeviceLoadResult result = event.getContent();
            if(logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, state = " + result);
            }
            if (result != null) {
                if (result.getState() == SelectDeviceViewModel.DeviceLoadState.DEVICE_LOADING_FAILURE) {
                    showLoadErrorDialog();
                } else if (result.getState() == SelectDeviceViewModel.DeviceLoadState.EMPTY_RESULT_RECEIVED) {
                    // INVISIBLE keeps the list's space in the layout while emptyView is shown.
                    recyclerView.setVisibility(View.INVISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void onSearchFocusChanged(View v, boolean hasFocus) {

        // Gaining focus enters search mode and filters with the current text; losing focus does
        // nothing.
        if (hasFocus) {
            queryEmpty = false;
            titleView.setVisibility(View.GONE);
            deviceViewModel.filterDevices(searchField.getText().toString());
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
        // This retry reloads the model list.
        deviceViewModel.loadDevices();
    }
}
