/*
 * Final screen after one invitation is redeemed. It shows a subtitle chosen by device type, a
 * start-demo button and an underlined skip link sending codes 18 and 19, and, for a given
 * authorization, its remote-access state plus a child TimeLimitedAccessFragment. As AccessHost it
 * reports the access limit from its AccessProvider and the selected authorization, and marks
 * itself read-only and not creating an entry. The host calls bindAuthorization after onViewCreated
 * has found the views and set up the child; that method fills the views and refreshes the child.
 */
package io.obdavia.setup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.obdavia.AccessHost;
import io.obdavia.AccessViewState;
import io.obdavia.core.communication.result.AuthEntry;
import io.obdavia.core.communication.result.DeviceAuthEntry;
import io.obdavia.R;
import io.obdavia.SetupNavigator;
import androidx.fragment.app.FragmentTransaction;
import io.obdavia.ui.fragment.TimeLimitedAccessFragment;
import io.obdavia.ui.view.settings.TextSettingView;

public class RedeemSingleInvitationFinishedSlide extends BaseSlideFragment implements View.OnClickListener, AccessHost {

    /**
     * Source of the access limits that getAccessLimit forwards unchanged.
     */
    public interface AccessProvider {
        AccessViewState getAccessLimit();
    }

    public TextView subtitleView;

    public TextView skipDemoView;
    public Button startDemoButton;

    public View authContainer;

    public TextSettingView remoteAllowedSetting;
    public View remoteAllowedDivider;

    /**
     * Set in setupTimeLimitFragment, either to the child already in the manager or to a newly
     * added one; bindAuthorization refreshes it.
     */
    public TimeLimitedAccessFragment timeLimitFragment;

    /**
     * Stored by bindAuthorization only when visible is true, and may be null; getAuthEntry returns
     * it.
     */
    public DeviceAuthEntry selectedAuthorization;

    public AccessProvider accessProvider;

    public static RedeemSingleInvitationFinishedSlide newInstance(SetupNavigator navigator, AccessProvider accessProvider) {
        RedeemSingleInvitationFinishedSlide fragment = new RedeemSingleInvitationFinishedSlide();
        fragment.navigator = navigator;
        fragment.accessProvider = accessProvider;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Each stored view maps to one navigator code; other views are ignored.
        if (v.equals(startDemoButton)) {
            navigator.navigate(this, 18);
        } else if (v.equals(skipDemoView)) {
            navigator.navigate(this, 19);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.setup_slide_redeem_single_invitation_finished, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subtitleView = (TextView) view.findViewById(R.id.subtitle);

        startDemoButton = (Button) view.findViewById(R.id.start_demo);
        startDemoButton.setOnClickListener(this);

        skipDemoView = (TextView) view.findViewById(R.id.skip_demo);
        skipDemoView.setPaintFlags(skipDemoView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipDemoView.setOnClickListener(this);

        authContainer = view.findViewById(R.id.redeemed_auth_container);
        remoteAllowedSetting = (TextSettingView) view.findViewById(R.id.remote_allowed);
        remoteAllowedDivider = view.findViewById(R.id.remote_allowed_divider);


        // Runs after the lookups above, when the inflated layout with the child's container
        // exists.
        setupTimeLimitFragment();
    }

    @Override
    public AccessViewState getAccessLimit() {
        // Forwards to the provider from newInstance, which must not be null here.
        return accessProvider.getAccessLimit();
    }

    public final void setupTimeLimitFragment() {
        // Reuses the child the manager already holds, so after a restore the field points at the
        // restored instance; a new child is added only when none exists, and never without an activity.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.time_limit_fragment);
        if (existing instanceof TimeLimitedAccessFragment) {
            timeLimitFragment = (TimeLimitedAccessFragment) existing;
        }
        // If the id holds a fragment of another type, neither branch runs and the field keeps its
        // earlier value.
        if (existing == null && getActivity() != null) {
            timeLimitFragment = (TimeLimitedAccessFragment) Fragment.instantiate(getActivity(), TimeLimitedAccessFragment.class.getName(), null);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Only the enter animation is given; the exit and pop values are 0, meaning none.
            transaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
            transaction.add(R.id.time_limit_fragment, timeLimitFragment);
            transaction.commit();
        }
    }

    @Override
    public AuthEntry getAuthEntry() {
        return selectedAuthorization;
    }

    /**
     * Example: deviceType 2, visible true, remoteModeAllowed true, secProDoorMode 1 with an entry
     * gives the opener subtitle and a shown container; the remote row is made visible, then hidden
     * again by the check further down.
     */
    public void bindAuthorization(boolean visible, boolean remoteModeAllowed, int deviceType, int secProDoorMode, DeviceAuthEntry authorization) {
        // Only deviceType 2 enables the secProDoorMode check below; 3 picks the door subtitle, and
        // any other value, 0 included, picks the default subtitle.
        boolean openerConnected = deviceType == 2;

        if (deviceType == 2) {
            subtitleView.setText(R.string.setup_redeem_invitation_finished_single_opener_subtitle);
        } else if (deviceType == 3) {
            subtitleView.setText(R.string.setup_redeem_invitation_finished_single_door_subtitle);
        } else {
            subtitleView.setText(R.string.setup_redeem_invitation_finished_single_keyturner_subtitle);
        }
        // When hidden, the subtitle is still set, but the stored selection is left as it was and
        // the child is not refreshed.
        if (!visible) {
            remoteAllowedSetting.setVisibility(View.GONE);
            remoteAllowedDivider.setVisibility(View.GONE);

            authContainer.setVisibility(View.GONE);
            return;
        } else {
            // A null authorization hides the container even when visible is true.
            authContainer.setVisibility(authorization == null ? View.GONE : View.VISIBLE);
        }

        selectedAuthorization = authorization;

        // After storing null the method stops, so the remote row and the child keep their previous
        // state.
        if (authorization == null) {
            return;
        }

        remoteAllowedSetting.setVisibility(remoteModeAllowed ? View.VISIBLE : View.GONE);
        remoteAllowedDivider.setVisibility(remoteModeAllowed ? View.VISIBLE : View.GONE);
        // The summary comes from the entry's own flag; remoteModeAllowed only decides whether the
        // row is shown.
        remoteAllowedSetting.setSummary(authorization.isRemoteAllowed() ? R.string.setup_redeem_invitation_finished_remote_access_allowed_yes : R.string.setup_redeem_invitation_finished_remote_access_allowed_no);

        // Overrides the visibility set above: with deviceType 2 and any non-zero secProDoorMode,
        // the row and divider are hidden even if remoteModeAllowed is true.
        if (openerConnected && secProDoorMode != 0) {
            remoteAllowedSetting.setVisibility(View.GONE);
            remoteAllowedDivider.setVisibility(View.GONE);
        }

        // Redraws the child after the selection changed; needs setupTimeLimitFragment to have set
        // the field, which requires an activity.
        timeLimitFragment.refreshView();
    }

    /** A redeemed invitation's limits are shown as the inviter set them. */
    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public boolean isCreatingEntry() {
        // Always false: this host shows an existing entry, it does not build a new one.
        return false;
    }

    public boolean isMultiDevice() {
        return false;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // Returns null: no slide class follows, and leaving goes through onClick's codes.
        return null;
    }
}
