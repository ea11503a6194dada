/*
 * Offers adding a bridge to the door or skipping that step. Taps go to the fragment-scoped view
 * model, and its action events come back to handleNavigationAction. That method either hands off
 * to the hosting ManageDoorActivity to start bridge setup or follows the skip action inside the
 * navigation graph. No shared view model is involved.
 */
package io.obdavia.door.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.initialization.AddBridgeViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorAddBridgeFragment extends HiltDoorAddBridgeBaseFragment implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorAddBridgeFragment.class, "ui");

    public Button addBridgeButton;
    public TextView skipButton;
    public AddBridgeViewModel viewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the returned view is added to the container by the fragment
        // machinery rather than here.
        return inflater.inflate(LayoutIds.fragmentDoorAddBridge, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addBridgeButton = view.findViewById(ResourceIds9.addBridgeButton);
        skipButton = view.findViewById(ResourceIds9.addBridgeSkipButton);

        addBridgeButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /**
         * VIEW MODEL
         */
        viewModel = new ViewModelProvider(this).get(AddBridgeViewModel.class);

        // Bound to the view lifecycle owner, so the observer stops with the view.
        viewModel.getActionEvents().observe(getViewLifecycleOwner(),
                event -> handleNavigationAction(event));
    }

    private void handleNavigationAction(@Nullable Event2<AddBridgeViewModel.AddBridgeEvent> event) {
        if (event != null) {
            // Content is read without a handled check, and any action other than the two below is
            // only logged.
            AddBridgeViewModel.AddBridgeEvent action = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            // ADD_BRIDGE leaves through the activity, so the host must be a ManageDoorActivity or
            // the cast throws. SKIP stays inside the navigation graph.
            if (action == AddBridgeViewModel.AddBridgeEvent.ADD_BRIDGE) {
                ((ManageDoorActivity) requireActivity()).openBridgeSetup();
            } else if (action == AddBridgeViewModel.AddBridgeEvent.SKIP) {
                getNavController().navigate(ResourceIds9.actionAddBridgeSkip);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are not acted on directly: the view model decides and answers through the action
        // events observed above.
        if (view.equals(addBridgeButton)) {
            viewModel.onAddBridgeClicked();
        } else if (view.equals(skipButton)) {
            viewModel.onSkipClicked();
        }
    }
}
