/*
 * Shows the opening choice of the newsletter sign-up and forwards each button press to the
 * callbacks given through setRegisterNewsletterListener. onCreateView inflates the layout and sets
 * this fragment as the click listener of both buttons. onClick compares the clicked view with the
 * stored buttons to pick the callback. Clicks that arrive before any callbacks are set are
 * dropped.
 */
package io.obdavia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.newsletter.RegisterNewsletterCallbacks;

/**
 * First page of the newsletter sign-up: start opens the form, skip leaves the flow.
 */
public class RegisterChoiceFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware {
    public RegisterNewsletterCallbacks presenter;
    public View startButton;
    public View skipButton;

    public static RegisterChoiceFragment newInstance() {
        return new RegisterChoiceFragment();
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks callbacks) {
        this.presenter = callbacks;
    }

    @Override
    public void onClick(View v) {
        // Without callbacks a press has nowhere to go, so it is ignored rather than failing.
        if (this.presenter == null) {
            return;
        }
        if (v.equals(this.startButton)) {
            this.presenter.onRegisterNewsletterChoiceShowForm();
        } else if (v.equals(this.skipButton)) {
            this.presenter.onRegisterNewsletterChoiceCanceled();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, so the callbacks set earlier are
        // kept when the activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_newsletter_choice, container, false);
        this.startButton = view.findViewById(R.id.start_register);
        this.startButton.setOnClickListener(this);
        this.skipButton = view.findViewById(R.id.skip_register);
        this.skipButton.setOnClickListener(this);
        return view;
    }
}
