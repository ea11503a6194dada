/*
 * Shows the pairing-failed screen, where both the retry button and the system back press pop the
 * navigation back stack to leave it.
 */
package io.obdavia.fob.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.navigation.fragment.NavHostFragment;

import androidx.activity.OnBackPressedCallback;
import io.obdavia.fob.BaseFobFragment;
import io.obdavia.LayoutIds;
import io.obdavia.ResourceIds9;

public class FobPairingFailedFragment extends BaseFobFragment implements View.OnClickListener {
    public Button retryButton;

    @Override
    public void onClick(View view) {
        // Compares by identity with the inflated button, so clicks from any other view are
        // ignored.
        if (view == retryButton) {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled from the start; added with this fragment as lifecycle owner, it handles back
        // presses only while the fragment is started and is removed when the fragment is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                NavHostFragment.findNavController(FobPairingFailedFragment.this).popBackStack();
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragmentFobPairingFailed, container, false);
        retryButton = (Button) view.findViewById(ResourceIds9.retryButton);
        retryButton.setOnClickListener(this);
        return view;
    }
}
