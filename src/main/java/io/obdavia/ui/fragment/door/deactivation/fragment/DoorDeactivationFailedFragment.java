/*
 * Shows the deactivation-failed screen. Its retry button, its help menu item and the back key each
 * call into DoorDeactivationFailedViewModel, and the fragment acts on the FailedAction events that
 * model emits. RETRY pops the back stack to deactivation_back_target, and OPEN_HELP opens the
 * deactivation help page through HelpLauncher.
 */
package io.obdavia.ui.fragment.door.deactivation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import io.obdavia.ui.fragment.door.deactivation.viewmodel.DoorDeactivationFailedViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorDeactivationFailedFragment extends DoorDeactivationFailedHiltBase implements View.OnClickListener {

    public static final Logger logger = TaggedLogger.getLogger(DoorDeactivationFailedFragment.class, "ui");

    public View retryButton;

    public DoorDeactivationFailedViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onBackPressed() {
        // Back press goes to onRetry; the view model is assigned in onActivityCreated.
        viewModel.onRetry();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflates the menu resource and then tints the help icon; tintMenuIcon does nothing if
        // that item or its icon is missing.
        inflater.inflate(StringResourceIds2.door_deactivation_failed, menu);
        tintMenuIcon(menu, ResourceIds9.menu_help);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the help item is handled here; other items go to super.
        if (item.getItemId() == ResourceIds9.menu_help) {
            viewModel.onHelpClicked();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).get(DoorDeactivationFailedViewModel.class);

        viewModel.getEvents().observe(getViewLifecycleOwner(), this::handleNavigationAction);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_door_deactivation_failed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up after inflation so onClick can compare the clicked view against it.
        retryButton = view.findViewById(ResourceIds9.retry_button);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.equals(retryButton)) {
            viewModel.onRetryAgain();
        }
    }

    private void handleNavigationAction(Event2<DoorDeactivationFailedViewModel.FailedAction> failedActionEvent2) {

        if (failedActionEvent2 != null) {
            final DoorDeactivationFailedViewModel.FailedAction failedAction = failedActionEvent2.getContent();

            if (logger.isDebugEnabled()) {
                logger.debug("navigation action = " + failedAction);
            }

            // A null or unlisted action does nothing. Inclusive false leaves
            // deactivation_back_target on top.
            if (failedAction == DoorDeactivationFailedViewModel.FailedAction.RETRY) {
                getNavController().popBackStack(ResourceIds9.deactivation_back_target, false);
            } else if (failedAction == DoorDeactivationFailedViewModel.FailedAction.OPEN_HELP) {
                (new HelpLauncher()).openHelp(requireActivity(), ResourceIds14.deactivation_help);
            }
        }
    }
}
