/*
 * Final screen of the flow, showing a result message chosen by the FinishedAction passed in the
 * navigation arguments. onCreate reads that action once; onResume picks the title, sub text and
 * optional middle text, each also varied by the device type stored in the shared authorization
 * data. Both the button and the back press call FinishedViewModel.next. When the resulting NEXT
 * navigation event arrives, the whole activity finishes.
 */
package io.obdavia.web.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import io.obdavia.FinishedArgs;
import io.obdavia.FinishedViewModel;
import io.obdavia.Event;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.Event2;
import org.slf4j.LoggerFactory;
import io.obdavia.R;
import androidx.lifecycle.ViewModelProvider;

public class NukiWebFinishedFragment extends BaseWebFragment implements View.OnClickListener {

    public static Logger LOG = TaggedLogger.getLogger(NukiWebFinishedFragment.class, "ui");

    public Button nextButton2;
    public TextView midText;
    public TextView subText;
    public TextView titleText;
    public FinishedViewModel viewModel;
    /**
     * Read from the arguments in onCreate. Because the instance is retained, it survives later
     * view recreations.
     */
    public FinishedAction finishedAction;


    /**
     * Only NEXT does anything; it finishes the host activity instead of navigating inside the
     * graph.
     */
    public final void onNavigationAction(final Event2<FinishedViewModel.NavigationAction> event) {
        if (event == null) {
            return;
        }
        final FinishedViewModel.NavigationAction navigationAction = event.getContentIfNotHandled();
        if (LOG.isTraceEnabled()) {
            LOG.trace("navigation action = " + navigationAction);
        }

        if (navigationAction == FinishedViewModel.NavigationAction.NEXT) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        viewModel.next();
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(getActivity(), viewModelFactory).get(FinishedViewModel.class);
        viewModel.getNavigationAction().observe(getViewLifecycleOwner(), this::onNavigationAction);
    }

    @Override
    public void onClick(final View view) {
        if (view.equals(nextButton2)) {
            viewModel.next();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Needs arguments built with FinishedArgs, as the OTP screen does when it navigates here.
        finishedAction = FinishedArgs.fromBundle(getArguments()).getFinishedAction();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nuki_web_finished, container, false);
        titleText = root.findViewById(R.id.finished_text);
        midText = root.findViewById(R.id.finished_midtext);
        subText = root.findViewById(R.id.finished_subtext);
        nextButton2 = root.findViewById(R.id.next);
        nextButton2.setOnClickListener(this);

        // Hidden by default. Only the permission-updated branch makes it visible.
        midText.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the texts are reapplied to each newly inflated view after
        // recreation.
        switch(finishedAction) {
            case ACTION_LOGIN_SUCCESS:
                showLoginSuccess();
                break;
            case ACTION_REGISTRATION_SUCCESS:
                showRegistrationSuccess();
                break;
            case ACTION_ALREADY_ACTIVATED:
                showAlreadyRegistered();
                break;
            case ACTION_ON_DIFFERENT_ACCOUNT:
                showAlreadyRegisteredOnDifferentAccount();
                break;
            case ACTION_PERMISSION_UPDATED:
                showPermissionUpdated();
                break;
        }
    }

    public final void showAlreadyRegistered() {
        titleText.setText(R.string.nuki_web_already_registered_text);
        // Requires the shared authorization value to be set by this point. Device type 2 and 3
        // each get their own string, and any other value falls through to the keyturner resource.
        if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 2) {
            subText.setText(R.string.nuki_web_finished_detail_text_opener);
        } else if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 3){
            subText.setText(R.string.nuki_web_finished_detail_text_door);
        } else {
            subText.setText(R.string.nuki_web_finished_detail_text_keyturner);
        }
    }

    public final void showLoginSuccess() {
        titleText.setText(R.string.nuki_web_login_success_text);
        if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 2) {
            subText.setText(R.string.nuki_web_finished_detail_login_text_opener);
        } else if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 3){
            subText.setText(R.string.nuki_web_finished_detail_login_text_door);
        } else {
            subText.setText(R.string.nuki_web_finished_detail_login_text_keyturner);
        }
    }

    /**
     * The only branch that also replaces the title per device type and relabels the button with
     * the back string. The button still calls next.
     */
    public final void showAlreadyRegisteredOnDifferentAccount() {
        if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 2) {
            titleText.setText(R.string.nuki_web_already_registered_text_opener);
            subText.setText(R.string.nuki_web_already_registered_subtext_opener);
        } else if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 3){
            titleText.setText(R.string.nuki_web_already_registered_text_door);
            subText.setText(R.string.nuki_web_already_registered_subtext_door);
        } else {
            titleText.setText(R.string.nuki_web_already_registered_text_keyturner);
            subText.setText(R.string.nuki_web_already_registered_subtext_keyturner);
        }

        nextButton2.setText(R.string.nuki_web_back);

    }

    public final void showRegistrationSuccess() {
        titleText.setText(R.string.nuki_web_registration_success_text);
        if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 2) {
            subText.setText(R.string.nuki_web_registration_success_subtext_opener);
        } else if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 3){
            subText.setText(R.string.nuki_web_registration_success_subtext_door);
        } else {
            subText.setText(R.string.nuki_web_registration_success_subtext_keyturner);
        }
    }

    public final void showPermissionUpdated() {
        // The title set first is kept for device types other than 3; for type 3 the branch below
        // overwrites it with the door-specific title.
        titleText.setText(R.string.nuki_web_already_registered_text);
        midText.setVisibility(View.VISIBLE);
        if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 2) {
            subText.setText(R.string.nuki_web_finished_detail_text_opener);
            midText.setText(R.string.nuki_web_already_update_permission_subtext_opener);
        } else if (sharedViewModel.getAuthorizationLiveData().getValue().getDeviceType() == 3){
            titleText.setText(R.string.nuki_web_already_registered_text_door);
            subText.setText(R.string.nuki_web_already_update_permission_subtext_door);
        } else {
            subText.setText(R.string.nuki_web_finished_detail_text_keyturner);
            midText.setText(R.string.nuki_web_already_update_permission_subtext_keyturner);
        }
    }


}
