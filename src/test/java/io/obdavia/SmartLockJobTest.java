/*
 * Runs a pairing and then an unlock from end to end. The pairing view model finds and pairs the
 * lock, MainActivity lists it, and a click on its unlock button must change the lock's state and
 * show the unlocked text. Each wait combines real sleeps, which let background threads make
 * progress, with idling the main looper, which runs what those threads post there. Screens are
 * read by walking the visible view tree into "button: …" and "text: …" lines, and buttons are
 * found by their label.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.hosts.devices.SmartLock;
import io.obdavia.main.MainActivity;
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockPairingViewModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The smart lock's job with the device stand-in's default lock (in pairing mode): the pairing screen's view model
 * finds it by its advertisement and pairs it; the launcher lists it; its unlock button reaches the lock, and the list
 * shows the unlocked state.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartLockJobTest {

    @Test
    public void pairTheLockThenUnlockItFromTheDeviceList() {
        Application app = ApplicationProvider.getApplicationContext();
        SmartLock lock = PairedSmartLock.lock();
        // Empties the store first so the list later shows only the lock paired here.
        for (Authorization stored : AuthorizationStore.getAll(false)) {
            AuthorizationStore.delete(stored);
        }

        // the pairing screen: the user grants the location its scan needs; its view model, as the injection builds it,
        // scans for a lock in pairing mode and pairs it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentInjectors.AppComponent component = (FragmentInjectors.AppComponent) App.getInstance().getComponent();
        SmartLockPairingViewModel pairing = new SmartLockPairingViewModel(component.getKeyturnerService(), new DeviceScanner2(app), new SchedulerProvider());
        List<SmartLockPairingViewModel.State> states = new ArrayList<>();
        // Records every state the view model emits; observeForever needs no lifecycle owner.
        pairing.viewDataEvents().observeForever(event -> states.add(event.peekContent().getState()));
        pairing.startPairing(App.getInstance().getAppId(), "Phone", "Smart Lock", false);
        // Waits at most 100 rounds of 100 ms, about 10 s, for PAIRING_SUCCESSFUL to appear.
        for (int i = 0; i < 100 && !states.contains(SmartLockPairingViewModel.State.PAIRING_SUCCESSFUL); i++) {
            PairedSmartLock.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(states.toString(), states.contains(SmartLockPairingViewModel.State.PAIRING_SUCCESSFUL));
        Authorization paired = pairing.foundDevice();
        assertEquals(lock.nukiId, paired.getNukiId());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        View screen = controller.get().getWindow().getDecorView();
        List<String> before = shown(screen);
        assertTrue(before.toString(), before.contains("text: Smart Lock"));
        // The unlocked label comes from resources, so the check follows the app's own text. It
        // must be absent before the click.
        String unlocked = "text: " + app.getString(R.string.state3);
        assertFalse(before.contains(unlocked));

        button(screen, app.getString(LabelRes.actionUnlock)).performClick();
        idle(30);

        assertEquals(SmartLock.UNLOCKED, lock.lockState);
        // A single log entry shows the click reached the lock as exactly one operation.
        assertEquals(1, lock.log.size());
        List<String> after = shown(controller.get().getWindow().getDecorView());
        System.out.println("Device list after the unlock: " + after);
        assertTrue(after.toString(), after.contains(unlocked));
        controller.pause().stop().destroy();
    }

    /**
     * Each step sleeps 100 ms and then idles the main looper, so idle(10) waits about 1 s and
     * idle(30) about 3 s.
     */
    private static void idle(int steps) {
        for (int i = 0; i < steps; i++) {
            PairedSmartLock.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Searches depth-first for the first shown Button whose text equals the label. It returns null
     * when nothing matches, and the click on that null then throws.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> shown(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree. Button is checked
        // first because a Button is also a TextView, and TextViews with empty text are left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.add("button: " + ((Button) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
