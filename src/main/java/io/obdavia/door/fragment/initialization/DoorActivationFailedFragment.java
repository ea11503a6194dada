/*
 * Shows the activation-failed screen, which offers retrying with a code, skipping, or sending a
 * support mail. A timeout_error argument switches to the timeout variant: retry and the plain mail
 * button are hidden, and the alternative mail button and the timeout message are shown. Each tap
 * goes to the fragment-scoped view model, and the resulting action event becomes one of three
 * things. It can navigate to code entry, return to main through ManageDoorActivity, or send a
 * status mail whose last argument tells the two mail buttons apart. The device stored in the
 * shared PinDialogViewModel seeds the view model, which supplies the door version for the mail.
 */
package io.obdavia.door.fragment.initialization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import io.obdavia.Event2;
import io.obdavia.LabelRes;
import io.obdavia.LayoutIds;
import io.obdavia.PinDialogViewModel;
import io.obdavia.ResourceIds9;
import io.obdavia.SupportMailSender;
import io.obdavia.door.ManageDoorActivity;
import io.obdavia.door.viewmodel.initialization.ActivationFailedViewModel;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorActivationFailedFragment extends HiltDoorActivationFailedBaseFragment implements View.OnClickListener {
    public static final Logger LOG = TaggedLogger.getLogger(DoorActivationFailedFragment.class, "ui");

    public View retryButton;
    public View supportMailButton;
    public View supportMailKfvButton;
    public View skipButton;
    public TextView messageView;
    public ActivationFailedViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentDoorActivationFailed, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up here rather than in onCreateView, so every field is set before the
        // listeners and the timeout check below use them.
        retryButton = view.findViewById(ResourceIds9.retryButton);
        supportMailButton = view.findViewById(ResourceIds9.supportMailButton);
        supportMailKfvButton = view.findViewById(ResourceIds9.supportMailKfvButton);
        skipButton = view.findViewById(ResourceIds9.skipButton);
        messageView = view.findViewById(ResourceIds9.messageText);

        retryButton.setOnClickListener(this);
        supportMailButton.setOnClickListener(this);
        supportMailKfvButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // A missing bundle and a missing key both leave the default layout, since getBoolean
        // returns false for an absent key.
        if (getArguments() != null && getArguments().getBoolean("timeout_error")) {
            supportMailButton.setVisibility(View.GONE);
            supportMailKfvButton.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            messageView.setText(LabelRes.activationTimeoutError);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Held only locally: this screen reads the device once and never writes back to the shared
        // model.
        PinDialogViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(PinDialogViewModel.class);

        /**
         * VIEW MODEL
         */
        viewModel = new ViewModelProvider(this).get(ActivationFailedViewModel.class);
        // Seeding happens before the action observer is attached.
        viewModel.setDevice(sharedViewModel.getResult().getValue());

        viewModel.getActionEvents().observe(getViewLifecycleOwner(),
                event -> handleNavigationAction(event));
    }

    private void handleNavigationAction(@Nullable Event2<ActivationFailedViewModel.FailedEvent> event) {
        if (event != null) {
            // No handled check here, and any action not matched below is only logged.
            ActivationFailedViewModel.FailedEvent action = event.getContent();

            if (LOG.isDebugEnabled()) {
                LOG.debug("navigation action = " + action);
            }

            // ENTER_CODE moves forward within the navigation graph. SKIP and the mail cases do not
            // navigate, and SKIP requires the host to be a ManageDoorActivity, otherwise the cast
            // throws ClassCastException.
            if (action == ActivationFailedViewModel.FailedEvent.ENTER_CODE) {
                getNavController().navigate(ResourceIds9.actionToEnterCode);
            } else if (action == ActivationFailedViewModel.FailedEvent.SKIP) {
                ((ManageDoorActivity) requireActivity()).openMain();
            } else if (action == ActivationFailedViewModel.FailedEvent.OPEN_SUPPORT_MAIL) {
                SupportMailSender mailSender = new SupportMailSender();
                // Plain support mail: the same sender call as the KFV branch, differing only in
                // the false flag.
                mailSender.sendDoorActivationStatusMail(requireActivity(), viewModel.getDoorVersion(), false);
            } else if (action == ActivationFailedViewModel.FailedEvent.OPEN_SUPPORT_MAIL_KFV) {
                SupportMailSender mailSender = new SupportMailSender();
                mailSender.sendDoorActivationStatusMail(requireActivity(), viewModel.getDoorVersion(), true);
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Each button maps to exactly one view model call. The flag passed to onSupportMailClicked
        // is the same one each mail branch above passes to sendDoorActivationStatusMail.
        if (view.equals(retryButton)) {
            viewModel.onEnterCodeClicked();
        } else if (view.equals(skipButton)) {
            viewModel.onSkipClicked();
        } else if (view.equals(supportMailButton)) {
            viewModel.onSupportMailClicked(false);
        } else if (view.equals(supportMailKfvButton)) {
            viewModel.onSupportMailClicked(true);
        }
    }
}
