package io.obdavia;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen where the user types an activation code: the redeem button hands the typed code to
 * onActivationCodeEntered; prefillActivationCode puts a code that came from elsewhere into the input.
 */
public abstract class ActivationCodeFragment extends BaseFragment {
    public FragmentActivationCodeBinding binding;

    public abstract void onActivationCodeEntered(String activationCode);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentActivationCodeBinding.inflate(inflater, container, false);
        binding.redeemButton.setOnClickListener(v -> {
            String code = binding.codeInput.getText().toString().trim();
            if (!code.isEmpty()) {
                onActivationCodeEntered(code);
            }
        });
        return binding.getRoot();
    }

    public void prefillActivationCode(String activationCode) {
        if (binding != null && activationCode != null) {
            binding.codeInput.setText(activationCode);
        }
    }
}
