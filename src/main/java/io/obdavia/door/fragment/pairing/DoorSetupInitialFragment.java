/*
 * Runs the first door setup screen. Three controls send onNext, onInvitation and onBuy to an
 * InitialViewModel, and a back press sends onDone. The view model answers with InitialStep events,
 * which this fragment turns into finishing the activity, moving to the search screen, starting the
 * invitation activity or opening a buy link. A help menu item is added to the activity menu while
 * the view is resumed.
 */
package io.obdavia.door.fragment.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.AuthorizationStore;
import io.obdavia.Event2;
import io.obdavia.FaqRepository;
import io.obdavia.HelpLauncher;
import io.obdavia.R;
import androidx.core.view.MenuProvider;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.pairing.InitialViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSetupInitialFragment extends DoorSetupInitialFragmentBase implements View.OnClickListener {

    public static final Logger LOGGER = TaggedLogger.getLogger(DoorSetupInitialFragment.class, "ui");

    public Button primaryButton;
    public Button secondaryButton;
    public TextView helpLink;

    public InitialViewModel initialViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_door_setup_initial, container, false);

        primaryButton = view.findViewById(R.id.primaryButton);
        primaryButton.setOnClickListener(this);

        secondaryButton = view.findViewById(R.id.secondaryButton);
        secondaryButton.setOnClickListener(this);

        helpLink = view.findViewById(R.id.helpLink);
        helpLink.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The provider is bound to the view lifecycle at RESUMED, so the menu item is present only
        // while this view is resumed and goes away when the view is destroyed.
        if (getActivity() != null)
            getActivity().addMenuProvider(new MenuProvider() {
                @Override
                public boolean onMenuItemSelected(MenuItem item) {
                    int itemId = item.getItemId();
                    // Only the howitworks item is handled here; returning false lets other menu
                    // handlers take other items.
                    if (itemId == R.id.howitworks) {
                        // Opens the help center using the id from the current help configuration
                        // and the smart lock mode category title.
                        ZendeskHelpCenterActivity.start(requireContext(), FaqRepository.HelpConfigSource.getConfig().getHelpCenterId(), getString(R.string.main_faq_category_smartlock_mode));
                        return true;
                    }
                    return false;
                }

                @Override
                public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                    menuInflater.inflate(R.menu.fragment_manage_door, menu);
                }
            }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initialViewModel = new ViewModelProvider(this).get(InitialViewModel.class);

        // Observed on the view lifecycle, so events stop reaching handleNavigation once the view
        // is gone.
        initialViewModel.getStepEvents().observe(getViewLifecycleOwner(), this::handleNavigation);
    }

    private void handleNavigation(@Nullable Event2<InitialViewModel.InitialStep> event) {
        if (event != null) {
            InitialViewModel.InitialStep nextStep = event.getContent();

            if (LOGGER.isDebugEnabled())
                LOGGER.debug("navigation action = " + nextStep);

            if (nextStep == InitialViewModel.InitialStep.DONE) {
                // The cast requires the host to be ManageDoorActivity; any other host throws here.
                ManageDoorActivity activity = (ManageDoorActivity) requireActivity();
                activity.finishWithAnimation();
            } else if (nextStep == InitialViewModel.InitialStep.NEXT)
                getNavController().navigate(R.id.doorSetupSearch);
            else if (nextStep == InitialViewModel.InitialStep.INVITATION) {
                startActivity(RedeemInvitationActivity.createIntent(requireActivity()));
            } else if (nextStep == InitialViewModel.InitialStep.BUY) {
                // A LinkedHashMap keeps the parameters in insertion order, so the four fixed utm
                // entries come first and not-configured, when present, comes last.
                final LinkedHashMap<String, String> linkParameters = new LinkedHashMap<>();

                linkParameters.put("utm_source", "vendor_android");
                linkParameters.put("utm_medium", "app");
                linkParameters.put("utm_campaign", "buy_smartdoor");
                linkParameters.put("utm_content", "buy_smartdoor");
                // Adds not-configured=1 only when AuthorizationStore.isEmpty2 reports true.
                if (AuthorizationStore.isEmpty2()) {
                    linkParameters.put("not-configured", "1");
                }

                new HelpLauncher().open(requireActivity(), getString(R.string.door_control_start_buy), linkParameters);
            }
        }
    }

    @Override
    public void dispatchBackPress() {
        // Back does not pop the stack itself; it reports onDone and leaves the outcome to the step
        // events.
        initialViewModel.onDone();
    }

    @Override
    public void onClick(View view) {
        // Primary means next, secondary means invitation, and the help link means buy; any other
        // view is ignored.
        if (view.equals(primaryButton)) {
            initialViewModel.onNext();
        } else if (view.equals(secondaryButton)) {
            initialViewModel.onInvitation();
        } else if (view.equals(helpLink)) {
            initialViewModel.onBuy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references lets the destroyed views be collected while the fragment
        // instance itself may be kept.
        primaryButton = null;
        secondaryButton = null;
        helpLink = null;
    }

}
