/*
 * Drives the app settings screens under Robolectric the way a person would: rows are found by
 * their shown text and clicked, and then the screen is opened again to check that each choice
 * comes back both on screen and in the stored settings. Robolectric records started screens
 * instead of launching them, so a test takes the recorded intent and opens it itself through
 * Screen.open. Idle waits let queued work run between steps. Where the biometric lock must take
 * effect, a secure keyguard is first switched on through the KeyguardManager shadow, and the
 * shadow biometric prompt is answered directly.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.app_settings.AppSettingsActivity;
import io.obdavia.app_settings.security.PrivacyActivity;
import io.obdavia.app_settings.sound_and_vibration.SoundAndVibrationActivity;
import io.obdavia.main.MainActivity;
import io.obdavia.ui.view.settings.ToggleSettingView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;

/** The app's settings screens: each choice is stored and shown again when the screen opens anew. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Runs after every test, so screens opened by one test are closed before the next one starts.
     */
    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void vibrationAndSoundChosenInTheSidebarsAppSettingsAreStoredAndShownAgain() {
        // the launcher's sidebar opens the app settings
        AppSettingsActivity settings = Screen.fromTheSidebar(R.id.menu_app_settings, AppSettingsActivity.class);
        // Waits until the row is drawn, because the list may fill in after the screen opens; text
        // returns null until the row appears.
        Idle.until(() -> text(settings.getWindow().getDecorView(), "App settings sound and vibration") != null);
        clickText(settings, "App settings sound and vibration");
        Idle.idle(100);
        // Takes the intent that the row's click asked to start; Robolectric only records it, so
        // the assertion checks which screen was meant.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SoundAndVibrationActivity.class.getName(), next.getComponent().getClassName());

        SoundAndVibrationActivity sound = Screen.open(SoundAndVibrationActivity.class, next);
        ToggleSettingView vibration = sound.findViewById(ViewIds.vibration_toggle);
        // Vibration starts switched on, so the single click below switches it off.
        assertTrue(vibration.isToggleChecked());
        vibration.performClick();
        sound.findViewById(ViewIds.sound_choice).performClick();
        Idle.idle(50);
        // The sound choice opens a list dialog, and the latest shown dialog is that one.
        android.widget.ListView sounds = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // Position 2 and id 2 pick the third entry, which is why the reopened screen shows Sound 3
        // and the stored choice reads 2.
        sounds.performItemClick(sounds.getAdapter().getView(2, null, sounds), 2, 2);
        Idle.idle(50);

        // A new instance from the same intent has no state of its own, so whatever it shows must
        // come from storage.
        SoundAndVibrationActivity reopened = Screen.open(SoundAndVibrationActivity.class, next);
        assertFalse(((ToggleSettingView) reopened.findViewById(ViewIds.vibration_toggle)).isToggleChecked());
        // A fresh Preferences over the application context checks the stored value, not just the
        // toggle on screen.
        assertFalse(new Preferences(ApplicationProvider.getApplicationContext()).isVibrationEnabled());
        assertNotNull(text(reopened.getWindow().getDecorView(), "Sound 3"));
        assertEquals(2, new Preferences(ApplicationProvider.getApplicationContext()).getSoundChoice());
    }

    @Test
    public void privacyModeAndBiometricLockAreStoredAndTheLockNeedsAScreenLock() {
        Context context = ApplicationProvider.getApplicationContext();
        PrivacyActivity privacy = Screen.open(PrivacyActivity.class, PrivacyActivity.Companion.createIntent(context));
        Idle.idle(50);
        // Picks the second privacy option, which the stored privacy mode later reads as 1.
        clickText(privacy, "Second privacy option");
        ToggleSettingView biometric = privacy.findViewById(ViewIds.biometric_toggle);
        biometric.performClick();
        Idle.idle(50);
        // no screen lock on the phone: the lock stays off
        assertFalse(biometric.isToggleChecked());
        assertFalse(App.getSettings().isBiometricAuthEnabled());

        // Marks the device as having a screen lock; after this the same click is expected to
        // switch the lock on.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        biometric.performClick();
        Idle.idle(50);

        PrivacyActivity reopened = Screen.open(PrivacyActivity.class, PrivacyActivity.Companion.createIntent(context));
        Idle.idle(50);
        assertTrue(((ToggleSettingView) reopened.findViewById(ViewIds.biometric_toggle)).isToggleChecked());
        assertEquals(1, App.getSettings().getPrivacyMode());
        // Each option row has its own notificationIcon: the chosen row shows it, and the other row
        // hides it while keeping its space.
        assertEquals(View.VISIBLE, reopened.findViewById(ViewIds.privacy_option_second).findViewById(ViewIds.notificationIcon).getVisibility());
        assertEquals(View.INVISIBLE, reopened.findViewById(ViewIds.privacy_option_first).findViewById(ViewIds.notificationIcon).getVisibility());
    }

    /**
     * The biometric lock switched on in the app settings' privacy page: the launcher's next start asks for the biometric and
     * shows nothing until it is given; given, the first screen shows; cancelled, the launcher closes.
     */
    @Test
    public void theBiometricLockIsAskedForOnTheLaunchersNextStart() {
        Context context = ApplicationProvider.getApplicationContext();
        // Without a secure keyguard the toggle stays off, as the previous test shows, so the
        // keyguard is set first.
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        PrivacyActivity privacy = Screen.open(PrivacyActivity.class, PrivacyActivity.Companion.createIntent(context));
        Idle.idle(50);
        privacy.findViewById(ViewIds.biometric_toggle).performClick();
        Idle.idle(50);

        // A null intent opens the launcher as a plain start would.
        MainActivity launcher = Screen.open(MainActivity.class, null);
        Idle.idle(200);
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertEquals("Biometric lock", ShadowBiometricPrompt.getCurrentPrompt().getTitle().toString());
        // On failure, the message prints what was shown.
        assertFalse(Screen.shown(launcher).toString(), Screen.shown(launcher).contains("text: Welcome"));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Waits instead of asserting, because the first screen appears only after the success
        // callback has been handled.
        Idle.until(() -> Screen.shown(launcher).contains("text: Welcome"));

        // A second start asks again; cancelling the prompt this time must end the activity.
        MainActivity refused = Screen.open(MainActivity.class, null);
        Idle.idle(200);
        ShadowBiometricPrompt.cancelCurrentSession();
        Idle.idle(200);
        assertTrue(refused.isFinishing());
    }

    /** Presses the row that shows this text, as a person taps it. */
    private static void clickText(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The click goes to the nearest ancestor with a listener, found by the loop above, because
        // the TextView holding the text usually has none of its own.
        view.performClick();
    }

    /**
     * Depth-first search from view: returns the first TextView, in child order, whose text has
     * exactly these characters, or null if none does. contentEquals compares characters, so styled
     * text matches too.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
