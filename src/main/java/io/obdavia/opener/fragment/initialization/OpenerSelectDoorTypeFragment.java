/*
 * Shows two door-type cards and a next button, and hands the chosen type to
 * SelectDoorTypeViewModel. Tapping a card stores 1 or 2 in selectedType and restyles both cards;
 * next sends selectedType to selectDoorType. onActivityCreated seeds the fragment-scoped view
 * model with the opener held by the activity-scoped OpenerActivityViewModel and sends opener
 * updates back to it. It then observes navigation events, which lead to one of two nav actions,
 * and button-state events, which enable or disable next. Those observers touch nextButton, so
 * onCreateView must have run first. Each card's height is set from its width after layout.
 */
package io.obdavia.opener.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ResourceIds3;
import io.obdavia.ResourceIds9;
import io.obdavia.LayoutIds;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.initialization.SelectDoorTypeViewModel;
import io.obdavia.ResourceIds13;
import io.obdavia.Event2;
import io.obdavia.ui.view.OpenerSelectDoorTypeView;
import io.obdavia.ResourceIds14;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerSelectDoorTypeFragment extends SelectDoorTypeFragmentInjectionBase implements View.OnClickListener {

    ///////////////////////////////////
    ////// Static Fields
    ///////////////////////////////////

    public static final Logger logger = TaggedLogger.getLogger(OpenerSelectDoorTypeFragment.class, "ui");

    ///////////////////////////////////
    ////// Views
    ///////////////////////////////////

    public Button nextButton;
    /**
     * Card for selection 2; onClick maps taps on it to updateSelection(2).
     */
    public OpenerSelectDoorTypeView secondDoorTypeView;
    /**
     * Card for selection 1; onClick maps taps on it to updateSelection(1).
     */
    public OpenerSelectDoorTypeView firstDoorTypeView;

    ///////////////////////////////////
    ////// Fields
    ///////////////////////////////////

    public int selectedType = 0;
    /**
     * Last button state applied from the view model; handleButtonState compares against it to skip
     * repeated states.
     */
    public SelectDoorTypeViewModel.DoorTypeButtonState buttonState;

    ///////////////////////////////////
    ////// Viewmodel
    ///////////////////////////////////

    public OpenerActivityViewModel activityViewModel;
    /**
     * Scoped to this fragment through ViewModelProvider(this), so unlike activityViewModel it is
     * not shared with other fragments of the activity.
     */
    public SelectDoorTypeViewModel viewModel;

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
        // Inflated with attachToRoot false; the fragment framework attaches the returned view to
        // the container.
        View view = inflater.inflate(LayoutIds.fragment_select_door_type_opener, container, false);
        nextButton = view.findViewById(ResourceIds9.select_door_next_button);
        firstDoorTypeView = view.findViewById(ResourceIds9.select_door_type_first);
        secondDoorTypeView = view.findViewById(ResourceIds9.select_door_type_second);

        // Sizing is posted because getWidth returns 0 until the view has been laid out, which
        // would give the card a height of 0.
        firstDoorTypeView.post(this::sizeFirstView);
        secondDoorTypeView.post(this::sizeSecondView);

        // One listener serves the button and both cards; onClick tells them apart by comparing the
        // clicked view.
        nextButton.setOnClickListener(this);
        firstDoorTypeView.setOnClickListener(this);
        secondDoorTypeView.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        // Starting at BUTTON_DISABLED means a first BUTTON_DISABLED event counts as no change and
        // leaves the button as it is.
        buttonState = SelectDoorTypeViewModel.DoorTypeButtonState.BUTTON_DISABLED;

        viewModel = new ViewModelProvider(this).get(SelectDoorTypeViewModel.class);

        // Copies the opener currently held by the activity view model; LiveData.getValue returns
        // null if nothing has been set yet.
        viewModel.setOpener(activityViewModel.getOpenerAuthLiveData().getValue());

        viewModel.getOpenerEvent().observe(getViewLifecycleOwner(), activityViewModel::setOpenerAuth);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
        viewModel.getButtonState().observe(getViewLifecycleOwner(), this::handleButtonState);
    }

    ///////////////////////////////////
    ////// UI Methods
    ///////////////////////////////////

    @Override
    public void onClick(View v) {
        if (v.equals(nextButton)) {
            // Sends whatever selectedType holds, which stays 0 until a card is tapped.
            viewModel.selectDoorType(selectedType);
        } else if (v.equals(firstDoorTypeView)) {
            updateSelection(1);
        } else if (v.equals(secondDoorTypeView)) {
            updateSelection(2);
        }
    }

    ///////////////////////////////////
    ////// Utility Methods
    ///////////////////////////////////

    public final void updateSelection(int selection) {
        // The button is enabled for any non-zero selection, e.g. 2 enables it and 0 disables it; a
        // value other than 0, 1 or 2 still enables it but matches no case below, so no card is
        // restyled.
        selectedType = selection;
        nextButton.setEnabled(selection != 0);

        switch (selection) {
            case 1: {
                // First: white border, white text
                // Second: default border, default text, dimmed image
                nextButton.setText(ResourceIds14.door_type_button_selected);
                // Both cards are restyled on every change, so moving from 2 to 1 also clears the
                // earlier highlight on the second card.
                secondDoorTypeView.setBorderColor(ResourceIds13.door_type_border);
                secondDoorTypeView.setTextColor(ResourceIds13.door_type_text);
                firstDoorTypeView.setBorderColor(android.R.color.white);
                firstDoorTypeView.setTextColor(android.R.color.white);
                secondDoorTypeView.setDimmedImage(true);
                firstDoorTypeView.setDimmedImage(false);
                break;
            }
            case 2: {
                // Second: white border, white text
                // First: default border, default text, dimmed image
                nextButton.setText(ResourceIds14.door_type_button_selected);
                secondDoorTypeView.setBorderColor(android.R.color.white);
                secondDoorTypeView.setTextColor(android.R.color.white);
                firstDoorTypeView.setBorderColor(ResourceIds13.door_type_border);
                firstDoorTypeView.setTextColor(ResourceIds13.door_type_text);
                secondDoorTypeView.setDimmedImage(false);
                firstDoorTypeView.setDimmedImage(true);
                break;
            }
            // Resets both cards to the default look and shows the unselected button text.
            case 0: {
                nextButton.setText(ResourceIds14.door_type_button_unselected);
                // Both: default border, default text
                secondDoorTypeView.setBorderColor(ResourceIds13.door_type_border);
                firstDoorTypeView.setBorderColor(ResourceIds13.door_type_border);
                secondDoorTypeView.setTextColor(ResourceIds13.door_type_text);
                firstDoorTypeView.setTextColor(ResourceIds13.door_type_text);
                secondDoorTypeView.setDimmedImage(false);
                firstDoorTypeView.setDimmedImage(false);
                break;
            }
        }
    }

    /**
     * Height is width times 1.7, truncated by the int cast; for example, a width of 300 gives 510
     * and a width of 301 gives 511 (511.7 truncated).
     */
    public final void sizeFirstView() {

        firstDoorTypeView.getLayoutParams().height =
                (int)(firstDoorTypeView.getWidth() * 1.7);
        // The params are set again because changing the height field alone does not request a new
        // layout.
        firstDoorTypeView.setLayoutParams(firstDoorTypeView.getLayoutParams());
        firstDoorTypeView.invalidate();
        // Passes the same 1.7 ratio used for the height together with the first label and image.
        firstDoorTypeView
                .setContent(ResourceIds14.door_type_first_label,
                        ResourceIds3.door_type_first_image,
                        1.7F);
    }


    /**
     * Same sizing as sizeFirstView: height is width times 1.7, then the second label and image are
     * set.
     */
    public final void sizeSecondView() {
        secondDoorTypeView.getLayoutParams().height =
                (int)(secondDoorTypeView.getWidth() * 1.7);
        secondDoorTypeView.setLayoutParams(secondDoorTypeView.getLayoutParams());
        secondDoorTypeView.invalidate();
        secondDoorTypeView
                .setContent(ResourceIds14.door_type_second_label,
                        ResourceIds3.door_type_second_image,
                        1.7F);
    }

    ///////////////////////////////////
    ////// Event Handlers
    ///////////////////////////////////

    private void handleNavigation(Event2<SelectDoorTypeViewModel.DoorTypeStep> event) {
        if(event != null) {
            // Read through getContentIfNotHandled, while handleButtonState uses getContent; a step
            // other than NEXT_GSA or NEXT_NON_GSA, null included, only gets logged.
            SelectDoorTypeViewModel.DoorTypeStep action = event.getContentIfNotHandled();
            if(logger.isDebugEnabled()) {
                logger.debug("navigation action = " + action);
            }
            if (action == SelectDoorTypeViewModel.DoorTypeStep.NEXT_GSA) {
                getNavController().navigate(ResourceIds9.action_next_gsa);
            } else if (action == SelectDoorTypeViewModel.DoorTypeStep.NEXT_NON_GSA) {
                getNavController().navigate(ResourceIds9.action_next_nogsa);
            }
        }
    }

    private void handleButtonState(Event2<SelectDoorTypeViewModel.DoorTypeButtonState> event) {
        if(event != null) {
            SelectDoorTypeViewModel.DoorTypeButtonState state = event.getContent();
            if(logger.isDebugEnabled()) {
                logger.debug("handleChangeViewState, state = " + state);
            }
            // A repeated state is skipped; any state other than the two named values is stored but
            // leaves the button unchanged.
            if (state != buttonState) {
                buttonState = state;
                if (state == SelectDoorTypeViewModel.DoorTypeButtonState.BUTTON_DISABLED) {
                    nextButton.setEnabled(false);
                } else if (state == SelectDoorTypeViewModel.DoorTypeButtonState.BUTTON_ENABLED) {
                    nextButton.setEnabled(true);
                }
            }
        }
    }
}
