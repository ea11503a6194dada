/*
 * Offers one card per device type. A click on a card passes the navigator a code tied to that
 * card, and the listed successor class is WelcomeSlide. The door card gets a click listener like
 * the others, but it is hidden as soon as the view is built.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class SelectDeviceSetupChoiceSlide extends BaseSlideFragment implements View.OnClickListener {

    public View keyturnerCard;
    public View doorCard;
    public View bridgeCard;
    public View fobCard;
    public View keypadCard;
    public View openerCard;

    public SelectDeviceSetupChoiceSlide() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setup_slide_select_device_setup_choice, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each card is looked up once per view creation and stored, so onClick can match clicks by
        // identity.
        keyturnerCard = view.findViewById(R.id.cardview_keyturner);
        doorCard = view.findViewById(R.id.cardview_door);
        bridgeCard = view.findViewById(R.id.cardview_bridge);
        fobCard = view.findViewById(R.id.cardview_fob);
        keypadCard = view.findViewById(R.id.cardview_keypad);
        openerCard = view.findViewById(R.id.cardview_opener);

        keyturnerCard.setOnClickListener(this);
        doorCard.setOnClickListener(this);
        bridgeCard.setOnClickListener(this);
        fobCard.setOnClickListener(this);
        keypadCard.setOnClickListener(this);
        openerCard.setOnClickListener(this);

        // The door card is hidden only after its listener is attached, so its branch in onClick
        // runs only if something makes the card visible again.
        doorCard.setVisibility(View.GONE);
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        return WelcomeSlide.class;
    }

    @Override
    public int getPageType() {
        // Returns 2, the same page type the other slides here return.
        return 2;
    }

    @Override
    public void onClick(View view) {

        // The clicked view is compared against each stored card in turn. Every card maps to its
        // own navigation code, and a view matching none of them does nothing.
        if (view.equals(keyturnerCard)) {
            navigator.navigate(this, 79);

        } else if (view.equals(bridgeCard)) {
            navigator.navigate(this, 80);

        } else if (view.equals(fobCard)) {
            navigator.navigate(this, 81);

        } else if (view.equals(keypadCard)) {
            navigator.navigate(this, 82);

        } else if (view.equals(openerCard)) {
            navigator.navigate(this, 85);

        } else if (view.equals(doorCard)) {
            navigator.navigate(this, 87);

        }

    }

    /**
     * Only the navigator is injected, and onClick uses it for every card.
     */
    public static SelectDeviceSetupChoiceSlide newInstance(SetupNavigator navigator) {
        SelectDeviceSetupChoiceSlide fragment = new SelectDeviceSetupChoiceSlide();
        fragment.navigator = navigator;
        return fragment;
    }
}
