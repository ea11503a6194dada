/*
 * Shows the remote-access screen for a door without a bridge, with two actions: opening a help
 * article and starting bridge setup. onCreateView binds both click handlers, and starting setup
 * also logs an analytics event.
 */
package io.obdavia.ui.fragment.door;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.AnalyticsLogger;
import io.obdavia.R;
import io.obdavia.BaseActivity;
import io.obdavia.BaseFragment;
import io.obdavia.bridge.BridgeSetupActivity;
import io.obdavia.bridge.BridgeViewModel;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

public class DoorRemoteAccessNoBridgeFragment extends BaseFragment {
    public Button bridgeSetupButton;
    public TextView helpLinkView;

    private void openHelpCenter(final View view) {
        // Opens one fixed help-center article, identified by its numeric id.
        ZendeskHelpCenterActivity.launchArticle(getActivity(), 360017600077l, false);
    }

    /**
     * Starts bridge setup with the admin-settings origin and a right-to-left transition. It then
     * logs an analytics event named by the entry name of the tracking id resource.
     */
    private void openBridgeSetup(final View view) {
        requireActivity()
                .startActivity(BridgeSetupActivity
                        .newIntentWithAnimation(getActivity(),
                                (byte) 5,
                                BridgeViewModel.BridgeUtmOrigin.ADMIN_SETTINGS,
                                BaseActivity.TransitionAnimation.ENTER_FROM_RIGHT_EXIT_TO_LEFT));

        new AnalyticsLogger(requireActivity())
                .logEvent(getResources().getResourceEntryName(R.id.tracking_bridgeBridgeUnavailableSetup), (Bundle) null);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.tle_remoteAccessNoBridgeTitle);
    }

    @Override
    public int getTitleResId() {
        return R.string.admin_optionRemoteAccess;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so its fields survive when the
        // activity is recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.f_admin_remote_access_no_bridge, container, false);
        bridgeSetupButton = v.findViewById(R.id.remoteAccess_nobridge_setup);
        helpLinkView = v.findViewById(R.id.remoteAccess_nobridge_helpLink);
        // The text is an HTML string resource converted to styled text. The whole view opens the
        // help article.
        helpLinkView.setText(Html.fromHtml(getString(R.string.tle_remoteAccessNoBridgeText)));
        helpLinkView.setOnClickListener(this::openHelpCenter);
        bridgeSetupButton.setOnClickListener(this::openBridgeSetup);
        return v;
    }
}
