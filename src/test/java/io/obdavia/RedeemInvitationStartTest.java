package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import io.obdavia.redeem_invitation.ui.activity.RedeemInvitationActivity;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.setup.SetupActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The setup screen's "Redeem an invitation" opens the invitation screen on its first step, the code
 * input (its layout hosts the redeem graph, which starts there).
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemInvitationStartTest {

    @Test
    public void redeemAnInvitationOpensOnTheCodeInput() {
        ActivityController<SetupActivity> setup = Robolectric.buildActivity(SetupActivity.class).setup();
        ShadowLooper.idleMainLooper();
        find(setup.get().getWindow().getDecorView(), "Redeem an invitation").performClick();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(setup.get()).getNextStartedActivity();
        assertEquals(RedeemInvitationActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RedeemInvitationActivity> redeem = Robolectric.buildActivity(RedeemInvitationActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.invitationCodeInputFragment,
                Navigation.findNavController(redeem.get(), R.id.navigation_host_fragment).getCurrentDestination().getId());
        redeem.pause().stop().destroy();
        setup.pause().stop().destroy();
    }

    @After
    public void close() {
        Screen.closeAll();
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);
    }

    /**
     * Anna's invitation to the lock, created from its users list, redeemed on a phone that holds no device: from the start
     * screen, "Redeem an invitation" and a code the server never issued shows the page's error; the invitation's code
     * goes on, the device list shows the lock, and its unlock from the list turns the lock under Anna's authorization.
     */
    @Test
    public void anInvitationRedeemedFromTheStartScreenListsTheLockWhoseUnlockWorks() {
        SmartLock lock = PairedSmartLock.lock();
        PairedSmartLock.pairAndStore(lock);
        String code = new DeviceAdministrationTest().invitesAnna(lock);
        Screen.closeAll();
        // the phone as another person's: no device on it
        for (Authorization stored : AuthorizationStore.getAll(false)) AuthorizationStore.delete(stored);

        MainActivity start = Screen.open(MainActivity.class, null);
        Idle.idle(500);
        find(start.getWindow().getDecorView(), "Redeem an invitation").performClick();
        RedeemInvitationActivity redeem = Screen.open(RedeemInvitationActivity.class, shadowOf(start).getNextStartedActivity());
        Idle.idle(200);
        submit(redeem, "ZZZ-ZZZ-ZZZ");
        Idle.until(() -> redeem.getString(R.string.generic_error).equals(ShadowToast.getTextOfLatestToast()));

        submit(redeem, code);
        NavController navigation = Navigation.findNavController(redeem, R.id.navigation_host_fragment);
        Idle.untilClockRuns(() -> navigation.getCurrentDestination().getId() != R.id.invitationCodeInputFragment);
        Screen.closeAll();

        MainActivity list = Screen.open(MainActivity.class, null);
        Idle.idle(1000);
        Screen.button(list, list.getString(LabelRes.actionUnlock)).performClick();
        Idle.until(() -> lock.lockState == SmartLock.UNLOCKED);
        assertEquals("Anna", lock.log.get(lock.log.size() - 1).name);
    }

    /** The code typed on the code page and its submit button pressed. */
    private static void submit(RedeemInvitationActivity redeem, String code) {
        ((EditText) redeem.findViewById(R.id.inputEnterInvitationCode)).setText(code);
        ViewGroup button = redeem.findViewById(R.id.submitButton);
        for (int i = 0; i < button.getChildCount(); i++) if (button.getChildAt(i) instanceof ImageButton) button.getChildAt(i).performClick();
    }

    private static View find(View view, String text) {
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
