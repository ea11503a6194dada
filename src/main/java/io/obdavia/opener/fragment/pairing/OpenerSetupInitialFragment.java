/*
 * Runs the first screen of opener setup, where the user moves on to setup, redeems an invitation,
 * or opens a purchase link. Clicks only call InitialViewModel, and the resulting steps come back
 * through its navigation events, which handleNavigation maps to a navigation action, an activity
 * start, a link, or finishing the activity. A help menu item opens the help center while the view
 * is resumed.
 */
package io.obdavia.opener.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.FaqRepository;
import io.obdavia.HelpLauncher;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds14;
import io.obdavia.ResourceIds9;
import io.obdavia.StringResourceIds2;
import androidx.core.view.MenuProvider;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.opener.ManageOpenerActivity;
import io.obdavia.opener.viewmodel.pairing.InitialViewModel;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class OpenerSetupInitialFragment extends InjectableFragment implements View.OnClickListener {
    
    public static final Logger LOGGER = TaggedLogger.getLogger(OpenerSetupInitialFragment.class, "ui");

    public Button primaryButton;
    public Button secondaryButton;
    public TextView linkText;
    public InitialViewModel viewModel;

    /*
     * Lifecycle
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * All three clickable views share this fragment's onClick, which tells them apart by identity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_opener_setup_initial, container, false);

        primaryButton = rootView.findViewById(ResourceIds9.action_button);
        primaryButton.setOnClickListener(this);
        secondaryButton = rootView.findViewById(ResourceIds9.secondary_button);
        secondaryButton.setOnClickListener(this);
        linkText = rootView.findViewById(ResourceIds9.link_text);
        linkText.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // Tied to the view lifecycle and the RESUMED state, so the menu shows only while
            // resumed and goes away with the view.
            getActivity().addMenuProvider(new MenuProvider() {
                @Override
                public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                    menuInflater.inflate(StringResourceIds2.menu_opener_setup_initial, menu);
                }

                @Override
                public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                    boolean handled = false;
                    // Only the help item is handled; any other item returns false and is left to
                    // other handlers.
                    if (menuItem.getItemId() == ResourceIds9.menu_help) {
                        ZendeskHelpCenterActivity.start(
                                requireContext(),
                                FaqRepository.HelpConfigSource.getConfig().getHelpCenterId(),
                                OpenerSetupInitialFragment.this.getString(ResourceIds14.opener_help_center_title));
                        handled = true;
                    }
                    return handled;
                }
            }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment; its navigation events are observed for the lifetime of the
        // view.
        viewModel = new ViewModelProvider(this).get(InitialViewModel.class);
        viewModel.getNavigation().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(Event2<InitialViewModel.InitialStep> event) {
        // The null and detached checks come before getContentIfNotHandled, so an event skipped
        // here is never consumed.
        if (event == null || getActivity() == null) return;
        InitialViewModel.InitialStep action = event.getContentIfNotHandled();
        if (LOGGER.isDebugEnabled()) LOGGER.debug("navigation action = " + action);
        // DONE finishes the whole activity, while NEXT only moves within this fragment's
        // navigation graph.
        if (action == InitialViewModel.InitialStep.DONE) {
            ((ManageOpenerActivity) requireActivity()).finishWithTransition();
        } else if (action == InitialViewModel.InitialStep.NEXT) {
            getNavController().navigate(ResourceIds9.action_opener_setup_next);
        } else if (action == InitialViewModel.InitialStep.INVITATION) {
            // Invitations and purchases open outside this screen and do not advance setup here.
            startActivity(RedeemInvitationActivity.createIntent(requireActivity()));
        } else if (action == InitialViewModel.InitialStep.BUY) {
            new HelpLauncher().open(requireActivity(), ResourceIds14.opener_buy_link);
        }
    }

    @Override
    public void dispatchBackPress() {
        // Back is not handled directly; the view model decides, and any resulting step arrives
        // through handleNavigation.
        viewModel.finish();
    }

    @Override
    public void onClick(View view) {
        // Each view only sends an intent to the view model; the screen changes only when a
        // navigation step arrives.
        if (view.equals(primaryButton)) {
            viewModel.next();
        } else if (view.equals(secondaryButton)) {
            viewModel.openInvitation();
        } else if (view.equals(linkText)) {
            viewModel.openBuy();
        }
    }
}
