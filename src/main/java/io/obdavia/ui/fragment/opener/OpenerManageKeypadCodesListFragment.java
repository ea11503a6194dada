package io.obdavia.ui.fragment.opener;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.ui.fragment.AuthViewModel;
import io.obdavia.ui.fragment.KeypadCodesFragment;

/**
 * Fragment for managing your keypad codes (for Opener)
 */
public class OpenerManageKeypadCodesListFragment extends OpenerManageKeypadHiltFragment
{
    /**
     * Assigned in onViewCreated, so it is null before the view exists and getViewModel returns
     * null until then.
     */
    public OpenerManageKeypadCodesListViewModel viewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        viewModel = new ViewModelProvider(this).get(OpenerManageKeypadCodesListViewModel.class);
        // Observer requests are tied to the view lifecycle, so they stop arriving once the view is
        // destroyed.
        viewModel.getObserverRequests().observe(getViewLifecycleOwner(), mEvent -> handleBluetoothSettingsCorrect(mEvent));
        setupObservers();
    }

    @Override
    public AuthViewModel createKeypadViewModel()
    {
        return viewModel;
    }

    /**
     * Adds or removes the requested lifecycle observer. Events already marked handled and null
     * contents are ignored.
     */
    private void handleBluetoothSettingsCorrect(Event2<AuthViewModel.ObserverRequest> event)
    {
        if (event != null && !event.isHandled())
        {
            AuthViewModel.ObserverRequest correct = event.getContent();
            if (KeypadCodesFragment.Companion.getLogger().isDebugEnabled())
                KeypadCodesFragment.Companion.getLogger().debug("handleBluetoothSettingsCorrect, correct = " + correct);
            if (correct != null)
            {
                if (correct.getShouldDelete())
                {
                    // The observer is removed from the lifecycle before the view model is told, so
                    // it gets no further lifecycle callbacks.
                    getLifecycle().removeObserver(correct.getObserver());
                    viewModel.onObserverRemoved(correct.getObserver());
                } else
                {
                    // Adding an observer replays the current lifecycle state to it.
                    getLifecycle().addObserver(correct.getObserver());
                }
            }
        }
    }
}
