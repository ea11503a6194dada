/*
 * Offers a choice between watching the app demo and skipping it, routing each choice through a
 * view model before acting. Clicks on the two views call showDemo or skipDemo on a fragment-scoped
 * AppDemoViewModel. That view model emits DemoChoice events, which handleNavigation turns into
 * actions. Showing the demo asks the host ManageDoorActivity to start it. Skipping checks the lock
 * state in the activity-scoped PinDialogViewModel: a locked state navigates along a separate
 * action, and an unlocked one opens the main screen.
 */
package io.obdavia.door.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.pairing.AppDemoViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorAppDemoFragment extends DoorAppDemoBaseFragment implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(DoorAppDemoFragment.class, "ui");
    public Button demoButton;
    public TextView skipDemoView;
    public AppDemoViewModel appDemoViewModel;
    public PinDialogViewModel sharedViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This view model is scoped to the activity, so its lock state is shared with the other
        // screens of the same activity.
        sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        appDemoViewModel = new ViewModelProvider(this).get(AppDemoViewModel.class);
        // Observing with the view lifecycle owner removes the observer when this view is
        // destroyed, so a recreated view does not get a second one.
        appDemoViewModel.getDemoEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    /**
     * The empty body means this screen takes no action when a back press is dispatched to it.
     */
    @Override
    public void dispatchBackPress() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragmentAppDemo, container, false);

        demoButton = rootView.findViewById(ResourceIds9.showDemoButton);
        demoButton.setOnClickListener(this);

        skipDemoView = rootView.findViewById(ResourceIds9.skipDemoText);
        skipDemoView.setOnClickListener(this);
        return rootView;
    }

    private void handleNavigation(@Nullable Event2<AppDemoViewModel.DemoChoice> event) {
        // Null events are ignored, so nothing is logged or navigated.
        if (event == null) {
            return;
        }

        final AppDemoViewModel.DemoChoice action = event.getContent();
        if (LOG.isDebugEnabled()) {
            LOG.debug("navigation action = " + action);
        }

        // Both branches cast the host to ManageDoorActivity; any other host activity would throw a
        // ClassCastException here.
        if (action == AppDemoViewModel.DemoChoice.SHOW_DEMO) {
            ((ManageDoorActivity) requireActivity()).startDemo();
        } else if (action == AppDemoViewModel.DemoChoice.SKIP_DEMO) {
            // A locked state goes to skipDemoLockedAction inside the nav graph, while an unlocked
            // one leaves for the main screen through the activity.
            if (sharedViewModel.isLocked()) {
                getNavController().navigate(ResourceIds9.skipDemoLockedAction);
            } else {
                ((ManageDoorActivity) requireActivity()).openMain();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks only notify the view model; any navigation happens later, when its event reaches
        // handleNavigation.
        if (v.equals(demoButton)) {
            appDemoViewModel.showDemo();
        } else if (v.equals(skipDemoView)) {
            appDemoViewModel.skipDemo();
        }
    }

}
