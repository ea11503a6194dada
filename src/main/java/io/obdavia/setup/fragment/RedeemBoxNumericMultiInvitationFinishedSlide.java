/*
 * Final screen after several invitations are redeemed: a start-demo button and an underlined skip
 * link each send their own navigator code, 18 and 19. onViewCreated finds the views and fills two
 * explanation texts from HTML string resources with tappable links. onStart asks the
 * RedeemErrorSource whether any redeem failed and shows or hides the error notice. This needs both
 * onViewCreated to have run and a source passed to newInstance.
 */
package io.obdavia.setup.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class RedeemBoxNumericMultiInvitationFinishedSlide extends BaseSlideFragment implements View.OnClickListener {

    /**
     * Supplied by the host; it is asked on every onStart, so the notice follows the host's latest
     * answer each time the slide starts again.
     */
    public interface RedeemErrorSource {
        boolean hasRedeemErrors();
    }

    public TextView skipDemoView;
    public Button startDemoButton;

    public TextView finishedSubtext;
    public TextView finishedSubtextAddition;
    public View errorsView;

    /**
     * Assigned only in newInstance; onStart calls it without a null check.
     */
    public RedeemErrorSource errorSource;

    public static RedeemBoxNumericMultiInvitationFinishedSlide newInstance(SetupNavigator navigator, RedeemErrorSource redeemErrorSource) {
        RedeemBoxNumericMultiInvitationFinishedSlide fragment = new RedeemBoxNumericMultiInvitationFinishedSlide();
        fragment.navigator = navigator;
        fragment.errorSource = redeemErrorSource;
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing against the stored views; anything else does nothing.
        if (v.equals(startDemoButton)) {
            navigator.navigate(this, 18);
        } else if (v.equals(skipDemoView)) {
            navigator.navigate(this, 19);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up later in onViewCreated, not here.
        View root = inflater.inflate(R.layout.setup_slide_redeem_box_multi_invitation_finished, container, false);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start rather than once, so an answer that changes while the slide is
        // stopped is picked up when it returns.
        errorsView.setVisibility(errorSource.hasRedeemErrors() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        startDemoButton = (Button) view.findViewById(R.id.start_demo);
        skipDemoView = (TextView) view.findViewById(R.id.skip_demo);
        finishedSubtext = (TextView) view.findViewById(R.id.finished_subtext);
        finishedSubtextAddition = (TextView) view.findViewById(R.id.finished_subtext_addition);
        errorsView = view.findViewById(R.id.web_redeem_errors_occurred);

        startDemoButton.setOnClickListener(this);

        // ORs the underline flag into the current paint flags so any flags already set stay on.
        skipDemoView.setPaintFlags(skipDemoView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        skipDemoView.setOnClickListener(this);

        // Html.fromHtml turns the markup into styled spans, and LinkMovementMethod makes link
        // spans in it respond to taps.
        finishedSubtext.setText(Html.fromHtml(getResources().getString(R.string.setup_redeem_invitation_finished_web_explanation)));
        finishedSubtext.setMovementMethod(LinkMovementMethod.getInstance());

        // The second text gets the same treatment so its links are tappable too.
        finishedSubtextAddition.setText(Html.fromHtml(getResources().getString(R.string.setup_redeem_invitation_finished_web_explanation_subtext)));
        finishedSubtextAddition.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public Class<? extends BaseSlideFragment> getNextSlideClass() {
        // Returns null: no slide class follows, and leaving goes through the navigator codes in
        // onClick.
        return null;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
