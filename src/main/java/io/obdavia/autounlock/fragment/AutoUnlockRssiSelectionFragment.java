/*
 * Lets the user pick one of three RSSI levels (none, slight or heavy) for one authorization's auto
 * unlock. onCreate loads the authorization and builds an RssiThresholdStore for it. That store
 * supplies the description texts in onCreateView and reads and writes the level. Each option row
 * and its checkbox route to onClick, which writes the level, saves the authorization and calls
 * refreshChoices to set all three checkboxes from the stored level, the same refresh that onResume
 * runs.
 */
package io.obdavia.autounlock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.RssiSelection;
import io.obdavia.RssiThresholdStore;
import io.obdavia.RssiThresholdStoreFactory;
import io.obdavia.TitleHost;

public class AutoUnlockRssiSelectionFragment
    extends BaseFragment
    implements View.OnClickListener
{
    public static final Logger logger = TaggedLogger.getLogger(AutoUnlockRssiSelectionFragment.class, "ui");

    public Authorization nuki;

    /**
     * Created once per authorization in onCreate and kept with the retained instance, so
     * onCreateView and onClick use the same store.
     */
    public RssiThresholdStore rssiSettings;

    public View noneContainer;
    public CheckBox noneChoice;
    public View slightContainer;
    public CheckBox slightChoice;
    public View heavyContainer;
    public CheckBox heavyChoice;

    public static AutoUnlockRssiSelectionFragment newInstance(int nukiId)
    {
        AutoUnlockRssiSelectionFragment fragment = new AutoUnlockRssiSelectionFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v)
    {
        // A row and its checkbox map to the same level, so tapping anywhere in the row has the
        // same effect as tapping the box.
        if (v.equals(noneContainer) || v.equals(noneChoice))
        {
            rssiSettings.setRssiLevel(nuki, RssiSelection.NONE);
        }
        else if (v.equals(slightContainer) || v.equals(slightChoice))
        {
            rssiSettings.setRssiLevel(nuki, RssiSelection.SLIGHT);
        }
        else if (v.equals(heavyContainer) || v.equals(heavyChoice))
        {
            rssiSettings.setRssiLevel(nuki, RssiSelection.HEAVY);
        }

        if (logger.isDebugEnabled())
        {
            // The value is read from the authorization after setRssiLevel, so the log shows it as
            // it stands after the update.
            logger.debug("setting auto unlock min rssi for nuki " + nuki.getIdentifier() + ", value = " + nuki.getAutoUnlockMinRssi());
        }
        AuthorizationStore.save(nuki);
        // A CheckBox flips its own state when tapped, so this call resets all three from the
        // stored level. For example, tapping the already checked slight box unchecks it, and this
        // call checks it again.
        refreshChoices();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        nuki = AuthorizationStore.getById(getArguments().getInt("nukiId"));

        rssiSettings = new RssiThresholdStoreFactory().create(nuki);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_auto_unlock_rssi_selection, container, false);

        noneContainer = view.findViewById(R.id.container_none);
        noneChoice = (CheckBox)view.findViewById(R.id.choice_none);
        slightContainer = view.findViewById(R.id.container_slight);
        slightChoice = (CheckBox)view.findViewById(R.id.choice_slight);
        heavyContainer = view.findViewById(R.id.container_heavy);
        heavyChoice = (CheckBox)view.findViewById(R.id.choice_heavy);

        final TextView none = (TextView)view.findViewById(R.id.subtext_none);
        final TextView slight = (TextView)view.findViewById(R.id.subtext_slight);
        final TextView heavy = (TextView)view.findViewById(R.id.subtext_heavy);

        none.setText(rssiSettings.getNoneDescription());
        slight.setText(rssiSettings.getSlightDescription());
        heavy.setText(rssiSettings.getHeavyDescription());

        noneContainer.setOnClickListener(this);
        noneChoice.setOnClickListener(this);
        slightContainer.setOnClickListener(this);
        slightChoice.setOnClickListener(this);
        heavyContainer.setOnClickListener(this);
        heavyChoice.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final TitleHost activity = (TitleHost)getActivity();
        activity.setToolbarTitle(getString(R.string.auto_unlock_expert_settings_rssi_select_title));

        if (logger.isInfoEnabled())
        {
            logger.info("user displays min rssi expert settings for nuki " + nuki.getIdentifier());
        }

        refreshChoices();
    }

    public final void refreshChoices()
    {
        // Each box is checked only when its level equals the stored one, so at most one box is
        // checked.
        final RssiSelection level = rssiSettings.getRssiLevel(nuki);

        noneChoice.setChecked(level == RssiSelection.NONE);
        slightChoice.setChecked(level == RssiSelection.SLIGHT);
        heavyChoice.setChecked(level == RssiSelection.HEAVY);
    }

    @Override
    public int getHelpUrlResId()
    {
        // Pairs with hasHelpButton returning false; this screen gives no help resource.
        return 0;
    }

    @Override
    public boolean hasHelpButton()
    {
        return false;
    }

    @Override
    public boolean isRootFragment()
    {
        return false;
    }

}
