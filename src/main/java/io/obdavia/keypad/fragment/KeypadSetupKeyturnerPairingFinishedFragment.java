/*
 * Runs the last screen of keypad pairing, where either the next button or retry() asks the
 * fragment-scoped PairingFinishedViewModel to complete. The view model answers through its
 * navigation action LiveData, and a DONE action returns the user to the overview screen. The view
 * model is only created in onActivityCreated, so the click and retry paths rely on that having
 * run.
 */
package io.obdavia.keypad.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.obdavia.R;
import io.obdavia.BaseFragment;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.PairingFinishedViewModel;
import androidx.lifecycle.ViewModelProvider;

public class KeypadSetupKeyturnerPairingFinishedFragment extends BaseFragment implements View.OnClickListener
{
    private static final Logger logger = TaggedLogger.getLogger(KeypadSetupKeyturnerPairingFinishedFragment.class, "ui");
    /**
     * Fragment-scoped view model, assigned in onActivityCreated and used by both onClick and
     * retry.
     */
    private PairingFinishedViewModel viewModel;

    // find views
    private Button nextButton;

    @Override
    public String getTitle()
    {
        return getString(R.string.app_name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_keypad_setup_keyturner_pairing_finished, container, false);

        nextButton = root.findViewById(R.id.next);
        // The fragment is the listener itself, so onClick tells the source apart by comparing
        // against this button.
        nextButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(PairingFinishedViewModel.class);
        // Observing with the view lifecycle owner stops delivery once the view is destroyed.
        viewModel.getNavigationAction().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    @Override
    public void retry()
    {
        // Retry takes the same path as the next button.
        viewModel.complete();
    }

    private void handleNavigation(Event2<PairingFinishedViewModel.PairingFinishedAction> actionEvent)
    {
        if (actionEvent == null)
        {
            return;
        }

        PairingFinishedViewModel.PairingFinishedAction action = actionEvent.getContentIfNotHandled();
        if (logger.isDebugEnabled()) logger.debug("navigation action = " + action);

        // A null action (an already handled event) matches nothing; popBackStack with inclusive
        // false keeps overview_fragment and drops every entry above it, this screen included.
        if (action == PairingFinishedViewModel.PairingFinishedAction.DONE)
        {
            // navigate home and pop back stack
            getNavController().popBackStack(R.id.overview_fragment, false);
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(nextButton))
        {
            viewModel.complete();
        }
    }
}
