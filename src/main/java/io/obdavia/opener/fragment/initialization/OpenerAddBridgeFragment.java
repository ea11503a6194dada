/*
 * Drives the add-bridge step of opener setup. Taps on the add button or the skip text go to a
 * fragment-scoped AddBridgeViewModel, which answers with a one-shot step event. This fragment
 * observes that event and turns it into navigation: adding hands control to the host activity's
 * bridge setup, and skipping follows a navigation action. Listeners are wired in onViewCreated,
 * but the view model is only created in onActivityCreated, so the click path relies on that
 * lifecycle order.
 */
package io.obdavia.opener.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.initialization.AddBridgeViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerAddBridgeFragment extends AddBridgeFragmentBase implements View.OnClickListener {

    public static final Logger LOG = TaggedLogger.getLogger(OpenerAddBridgeFragment.class, "ui");
    public Button addBridgeButton;
    public TextView skipView;
    public AddBridgeViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentAddBridge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addBridgeButton = view.findViewById(ResourceIds9.addBridgeButton);
        skipView = view.findViewById(ResourceIds9.skipAddBridgeText);

        addBridgeButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(AddBridgeViewModel.class);
        // The observer is bound to the view lifecycle owner, so events are delivered only while
        // this fragment's view exists.
        viewModel.getStepEvent().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(Event2<AddBridgeViewModel.AddBridgeChoice> event) {
        if (event != null) {
            // A null result, or any choice other than the two checked below, leads to no
            // navigation.
            AddBridgeViewModel.AddBridgeChoice addBridgeChoice = event.getContentIfNotHandled();
            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + addBridgeChoice);
            }
            // The cast requires the host to be ManageOpenerActivity; any other host throws
            // ClassCastException here.
            if (addBridgeChoice == AddBridgeViewModel.AddBridgeChoice.ADD_BRIDGE) {
                ((ManageOpenerActivity) getActivity()).openBridgeSetup(false);
            } else if (addBridgeChoice == AddBridgeViewModel.AddBridgeChoice.SKIP) {
                getNavController().navigate(ResourceIds9.actionSkipAddBridge);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // View.equals is identity, so only the two views registered in onViewCreated trigger a
        // choice; any other view is ignored.
        if (view.equals(addBridgeButton)) {
            viewModel.chooseAddBridge();
        } else if (view.equals(skipView)) {
            viewModel.chooseSkip();
        }
    }

}
