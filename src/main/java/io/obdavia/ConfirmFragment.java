/*
 * Fragment showing a confirm button that, when clicked, tells the newsletter presenter the success
 * page is done. The presenter arrives through setRegisterNewsletterListener and must be set before
 * any click, because onClick calls it without a null check.
 */
package io.obdavia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.obdavia.newsletter.RegisterNewsletterCallbacks;

public class ConfirmFragment extends Fragment implements View.OnClickListener, RegisterNewsletterCallbacks.RegisterNewsletterAware {
    public RegisterNewsletterCallbacks presenter;
    public Button confirmButton;

    public static ConfirmFragment newInstance() {
        return new ConfirmFragment();
    }

    @Override
    public void setRegisterNewsletterListener(RegisterNewsletterCallbacks callbacks) {
        this.presenter = callbacks;
    }

    public void onClick(View v) {
        if (v.equals(this.confirmButton)) {
            this.presenter.onRegisterNewsletterSuccessPageDone();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the injected presenter across configuration changes instead
        // of losing it with a recreated fragment.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.confirmFragment, container, false);
        this.confirmButton = (Button) view.findViewById(ResourceIds9.confirmButton);
        this.confirmButton.setOnClickListener(this);
        return view;
    }
}
