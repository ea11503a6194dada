/*
 * Shows the pairing step that offers a demo of the app. A click on either the show button or the
 * skip text goes to the fragment-scoped AppDemoViewModel, and this fragment turns the navigation
 * event it emits back into screen changes. Skipping goes one of two ways, depending on whether the
 * activity-scoped OpenerActivityViewModel is awaiting confirmation. The view models are created in
 * onActivityCreated, which runs after onCreateView has wired the click listeners.
 */
package io.obdavia.opener.fragment.pairing;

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
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.OpenerActivityViewModel;
import io.obdavia.opener.viewmodel.pairing.AppDemoViewModel;
import io.obdavia.opener.viewmodel.pairing.AppDemoViewModel.AppDemoStep;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerAppDemoFragment extends BaseOpenerAppDemoFragment implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(OpenerAppDemoFragment.class, "ui");

    public Button showDemoButton;
    public TextView skipDemoView;

    public AppDemoViewModel viewModel;
    public OpenerActivityViewModel activityViewModel;

    /**
     * The empty body means this screen takes no action of its own on a back press.
     */
    @Override
    public void dispatchBackPress() {
        // nothing to do here
    }

    /**
     * Null events are ignored, and any step other than SHOW_DEMO or SKIP_DEMO falls through with
     * no action.
     */
    private void handleNavigation(Event2<AppDemoStep> event2) {
        if (event2 != null) {
            AppDemoStep step = event2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + step);
            }

            // The cast needs the host activity to be a ManageOpenerActivity; any other host throws
            // ClassCastException here.
            if (step == AppDemoStep.SHOW_DEMO) {
                ((ManageOpenerActivity) getActivity()).openDemo(true);
            } else if (step == AppDemoStep.SKIP_DEMO) {

                // While confirmation is still awaited, skipping stays in the navigation graph;
                // otherwise the activity leaves pairing for its main screen.
                if (activityViewModel.isAwaitingConfirmation()) {
                    getNavController().navigate(ResourceIds9.action_skip_demo);
                } else {
                    ((ManageOpenerActivity) getActivity()).openMainScreen();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so every fragment of the same activity gets this same instance
        // and its shared state.
        activityViewModel = new ViewModelProvider(requireActivity()).get(OpenerActivityViewModel.class);
        viewModel = new ViewModelProvider(this).get(AppDemoViewModel.class);
        // Observing with the view lifecycle owner drops the observer when the view is destroyed,
        // so a recreated view does not get a second one.
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(showDemoButton)) {
            viewModel.showDemo();
        } else if (v.equals(skipDemoView)) {
            viewModel.skipDemo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_opener_app_demo, container, false);

        showDemoButton = view.findViewById(ResourceIds9.show_demo_button);
        showDemoButton.setOnClickListener(this);

        skipDemoView = view.findViewById(ResourceIds9.skip_demo_text);
        skipDemoView.setOnClickListener(this);

        return view;
    }
}
