package io.obdavia.newsletter.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.newsletter.RegisterNewsletterCallbacks;

/**
 * Step of the newsletter flow that lets the user start or skip registration. The host hands in the
 * navigator through setRegisterNewsletterListener before any click can reach onClick.
 */
public class RegisterNewsletterChoiceFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware {

    public RegisterNewsletterCallbacks navigator;
    public Button startButton;
    public TextView skipButton;

    public static RegisterNewsletterChoiceFragment newInstance() {
        return new RegisterNewsletterChoiceFragment();
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the clicked view is compared against the fields to
        // pick the action. A click before setRegisterNewsletterListener is called would fail on a null navigator.
        if (v.equals(startButton)) {
            navigator.onRegisterNewsletterChoiceShowForm();
        } else if (v.equals(skipButton)) {
            navigator.onRegisterNewsletterChoiceCanceled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes, so the navigator set by the host survives
        // rotation without being handed in again.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_newsletter_choice, container, false);

        startButton = view.findViewById(R.id.start_register);
        startButton.setOnClickListener(this);

        skipButton = view.findViewById(R.id.skip_register);
        // Adds the underline bit to the existing paint flags rather than replacing them, so the
        // skip text looks like a link.
        skipButton.setPaintFlags(skipButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipButton.setOnClickListener(this);

        return view;
    }
}
