/*
 * A setup slide with two buttons and one text link. The buttons pass codes 2 and 3 to the
 * inherited navigator, and the link opens a URL resource through HelpLauncher. Views are looked up
 * and given this slide as their listener once the layout is inflated.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.obdavia.R;
import io.obdavia.SetupNavigator;
import io.obdavia.HelpLauncher;

public class InitialChoiceSlide extends BaseSlideFragment implements View.OnClickListener {

    public Button startPairingButton;
    public Button redeemButton;
    public TextView buySmartlockText;

    /**
     * The navigator is set straight on the instance; onClick relies on it.
     */
    public static InitialChoiceSlide newInstance(SetupNavigator navigator) {
        InitialChoiceSlide initialChoiceSlide = new InitialChoiceSlide();
        initialChoiceSlide.navigator = navigator;
        return initialChoiceSlide;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is compared with each stored field in turn; a view that matches none is
        // ignored.
        if (view.equals(startPairingButton)) {
            navigator.navigate(this, 2);
        } else if (view.equals(redeemButton)) {
            navigator.navigate(this, 3);
        } else if (view.equals(buySmartlockText)) {
            // Opens the buy_smartlock_url string resource from the host activity; this branch does
            // no navigation.
            new HelpLauncher().open(getActivity(), R.string.buy_smartlock_url);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.setup_slide_initial_choice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three fields stay null until onViewCreated binds them.
        startPairingButton = view.findViewById(R.id.start_pairing);
        startPairingButton.setOnClickListener(this);
        redeemButton = view.findViewById(R.id.redeem_invitation);
        redeemButton.setOnClickListener(this);

        buySmartlockText = view.findViewById(R.id.buy_smartlock);
        buySmartlockText.setOnClickListener(this);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // Declares SelectDeviceSetupChoiceSlide as the next slide, while the clicks move on by
        // code.
        return SelectDeviceSetupChoiceSlide.class;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
