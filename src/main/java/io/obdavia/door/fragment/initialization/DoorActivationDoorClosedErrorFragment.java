/*
 * Shows the door-closed error screen during door activation and turns a tap on its single button
 * into a view model call. The click goes to the fragment-scoped view model, and the fragment
 * reacts to two event streams coming back. Next events mark themselves handled and report success
 * on the activity-scoped PinDialogViewModel, which the enter-code and failed screens also use.
 * Action events carrying RETRY_DEACTIVATION pop the navigation back stack. Both view models are
 * created only in onActivityCreated, and the click handler depends on that having run.
 */
package io.obdavia.door.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.viewmodel.initialization.ActivationDoorClosedErrorViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorActivationDoorClosedErrorFragment extends HiltDoorActivationDoorClosedErrorBaseFragment implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorActivationDoorClosedErrorFragment.class, "ui");

    public Button retryButton;
    public PinDialogViewModel sharedViewModel;
    public ActivationDoorClosedErrorViewModel viewModel;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentDoorActivationDoorClosedError, container, false);

        // Kept as a field so onClick can tell which view was tapped by comparing against it.
        retryButton = view.findViewById(ResourceIds9.primaryButton);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        retryButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to the activity, so this is the same PinDialogViewModel instance that the
        // enter-code and failed screens in that activity obtain, while the model created below is
        // private to this fragment.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        /**
         * VIEW MODEL
         */
        viewModel = new ViewModelProvider(this).get(ActivationDoorClosedErrorViewModel.class);

        // Observers are bound to the view lifecycle owner rather than the fragment, so they stop
        // with the view and are registered again when the view is recreated.
        viewModel.getActionEvents().observe(getViewLifecycleOwner(),
                event -> handleNavigationAction(event));

        viewModel.getNextEvents().observe(getViewLifecycleOwner(), event -> handleBackPress(event));
    }

    private void handleBackPress(@Nullable Event2 event) {
        // The handled flag is tested and then set before acting, so a single next event leads to
        // notifySuccess at most once even if it is delivered again.
        if (event != null && !event.hasBeenHandled()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("received retry for deactivation action");
            }

            event.setHandled();

            sharedViewModel.notifySuccess();
        }
    }

    private void handleNavigationAction(@Nullable Event2<ActivationDoorClosedErrorViewModel.DoorClosedErrorEvent> event) {
        // Unlike handleBackPress, this path reads the content without consulting the handled flag,
        // and any action other than RETRY_DEACTIVATION, including null content, is only logged.
        if (event != null) {
            ActivationDoorClosedErrorViewModel.DoorClosedErrorEvent action = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            if (action == ActivationDoorClosedErrorViewModel.DoorClosedErrorEvent.RETRY_DEACTIVATION) {
                // inclusive is false, so everything above retryDeactivationDestination is popped
                // and that destination itself stays as the visible screen.
                getNavController().popBackStack(ResourceIds9.retryDeactivationDestination, false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the retry button is registered with this listener, and the equality check ignores
        // any other view.
        if (view.equals(retryButton)) {

            viewModel.onNextClicked();
        }
    }
}
