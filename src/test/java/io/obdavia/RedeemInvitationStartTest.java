/*
 * Drives the setup screen through Robolectric's activity controllers and finds its buttons by
 * their text. One test follows the invitation button into the redeem screen and checks that the
 * navigation graph starts on the code input. The other recreates the setup screen and checks that
 * the button is still there.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.navigation.Navigation;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.setup.SetupActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The setup screen's "Redeem an invitation" opens the invitation screen on its first step, the code
 * input (its layout hosts the redeem graph, which starts there).
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemInvitationStartTest {

    @Test
    public void redeemAnInvitationOpensOnTheCodeInput() {
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        // Idling runs the work posted during setup, such as fragment transactions, so the button
        // exists before the search.
        ShadowLooper.idleMainLooper();
        find(setup.get().getWindow().getDecorView(), "Redeem an invitation").performClick();
        ShadowLooper.idleMainLooper();
        // The click only records the intent on the shadow, so the next screen is built by hand
        // from it.
        Intent started = shadowOf(setup.get()).getNextStartedActivity();
        assertEquals(RedeemInvitationActivity.class.getName(), started.getComponent().getClassName());

        // Building from the recorded intent hands its extras to the new activity as a real start
        // would.
        ActivityController<RedeemInvitationActivity> redeem = Robolectric.buildActivity(RedeemInvitationActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.invitationCodeInputFragment,
                Navigation.findNavController(redeem.get(), R.id.navigation_host_fragment).getCurrentDestination().getId());
        // Both lifecycles are ended so that neither activity outlives the test.
        redeem.pause().stop().destroy();
        setup.pause().stop().destroy();
    }

    /** The setup screen survives a recreation (e.g. rotation): its restored fragment finds its container again. */
    @Test
    public void setupScreenKeepsItsContentAfterRecreation() {
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The activity is destroyed and rebuilt from its saved state, so its restored fragment has
        // to find its container again.
        setup.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(true, find(setup.get().getWindow().getDecorView(), "Redeem an invitation") != null);
        setup.pause().stop().destroy();
    }

    private static View find(View view, String text) {
        // The search is depth first and matches only a Button whose text is exactly equal. The
        // first match wins, and it returns null when there is none, so a missing button fails with
        // an exception at the click.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
