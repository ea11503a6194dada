/*
 * Launches MainActivity and checks which first fragment it picks based on the device store:
 * SetupFragment when the store is empty, and NukiDevicesFragment once an authorization is stored.
 * Each test prints the fragment list and the visible texts and buttons, then takes the activity
 * through pause, stop and destroy.
 */
package io.obdavia;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import io.obdavia.main.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start as Android runs it: the App from the manifest (with its providers), then the launcher
 * activity. With no device paired the first screen is the setup screen. Prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSetupScreenWithNoDevicePaired() {
        // The store is empty here because StartApp.onCreate deletes every stored authorization at
        // each start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work posted to the main thread during setup, so it is done before the screen is
        // read.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();

        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("First screen (" + activity.getSupportFragmentManager().getFragments() + "):");
        for (String line : shown) System.out.println("  " + line);

        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SetupFragment));
        // Only checks that some visible button exists, not which one.
        assertTrue(shown.stream().anyMatch(s -> s.startsWith("button")));
        controller.pause().stop().destroy();
    }

    @Test
    public void launcherShowsTheDeviceListOnceADeviceIsPaired() {
        // Only the id, type, name and key data are set, and that is enough for the list to show
        // the name.
        Authorization lock = new Authorization();
        lock.setNukiId(0x1A2B3C);
        lock.setDeviceType(0);
        lock.setName("Front door");
        lock.setKeyData(new byte[32]);
        // Stored before the activity is built, so the launcher sees one device on its first pass.
        AuthorizationStore.store(lock, true);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();

        List<String> shown = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), shown);
        System.out.println("With one device (" + activity.getSupportFragmentManager().getFragments() + "):");
        for (String line : shown) System.out.println("  " + line);

        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NukiDevicesFragment));
        assertTrue(shown.contains("text: Front door"));
        controller.pause().stop().destroy();
    }

    /**
     * Appends visible buttons and non-empty TextViews in tree order. A hidden view hides its whole
     * subtree, and Button is checked before TextView because a Button is also a TextView.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof Button) out.add("button: " + ((Button) view).getText());
        else if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add("text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
