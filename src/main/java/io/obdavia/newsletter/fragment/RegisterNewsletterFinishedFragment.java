/*
 * Final step of the newsletter flow: it shows a done button and passes its click to the navigator
 * the host supplies through setRegisterNewsletterListener. The instance is retained across
 * configuration changes, so the navigator set once stays on it while onCreateView rebuilds the
 * view.
 */
package io.obdavia.newsletter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.R;
import io.obdavia.newsletter.RegisterNewsletterCallbacks;

public class RegisterNewsletterFinishedFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware {

    public RegisterNewsletterCallbacks navigator;
    public Button doneButton;

    public static RegisterNewsletterFinishedFragment newInstance() {
        return new RegisterNewsletterFinishedFragment();
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onClick(View v) {
        // Only the done button is wired to this listener; navigator must already be set, because
        // it is not checked for null here.
        if (v.equals(doneButton)) {
            navigator.onRegisterNewsletterSuccessPageDone();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_register_newsletter_finished, container, false);

        doneButton = view.findViewById(R.id.done);
        doneButton.setOnClickListener(this);

        return view;
    }
}
