package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;
import io.obdavia.ui.activity.general.DeviceAuthorizationsActivity;
import io.obdavia.ui.activity.general.DeviceSettingsActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box's admin settings, opened from the launcher as a user opens them (the listed box's settings, then its admin PIN). */
@RunWith(RobolectricTestRunner.class)
public class BoxAdminJobTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @After
    public void close() {
        Screen.closeAll();
    }

    /**
     * The device name row's dialog (its buttons read as the first commit wrote them): the name typed and confirmed is
     * written to the box over the web API, kept on the phone and listed by the launcher.
     */
    @Test
    public void aBoxRenamedInItsAdminSettingsIsRenamedOnTheBox() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        BoxWebApiTest web = new BoxWebApiTest();
        Authorization box = web.box();
        BoxAdminSettingsActivity admin = openAdminSettings();

        Screen.tap(admin, app.getString(R.string.device_name));
        Dialog[] dialog = new Dialog[1];
        // the name dialog by its confirm button (the launcher behind may show a dialog of its own)
        Idle.untilClockRuns(() -> (dialog[0] = shownDialog("text: 确认")) != null, 30);
        act(dialog[0].getWindow().getDecorView(), null, "Garden box");
        act(dialog[0].getWindow().getDecorView(), "确认", null);
        MaintenanceJobTest.waitFor(() -> "Garden box".equals(web.atServer.name));

        assertEquals("Garden box", AuthorizationStore.getById(box.getNukiId()).getName());
        Screen.closeAll();
        io.obdavia.main.MainActivity launcher = Screen.open(io.obdavia.main.MainActivity.class, null);
        Idle.untilClockRuns(() -> Screen.shown(launcher).contains("text: Garden box"), 30);
    }

    /**
     * The box's users from its settings (Box users setting), once its admin PIN was entered for the admin settings: the
     * list asks the web with the PIN the box holds and shows the box's users.
     */
    @Test
    public void theBoxsUsersAreListedFromItsSettings() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        new BoxWebApiTest().box();
        openAdminSettings();
        Screen.closeAll();
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();
        DeviceAdministrationTest.press(settings, "Box users setting");
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        DeviceAuthorizationsActivity users = Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
        Idle.untilClockRuns(() -> Screen.shown(users).contains("text: 2 users"), 30);
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).containsAll(List.of("text: Ann", "text: Ann's phone")));
    }

    /**
     * The box's admin settings as a user opens them: the listed box's settings, Admin settings, the box's admin PIN asked
     * for and checked on the web, the box's config read there, and the box's admin settings open with their rows.
     */
    private BoxAdminSettingsActivity openAdminSettings() {
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();
        DeviceAdministrationTest.press(settings, "Admin settings");
        AlertDialog pin = DeviceAdministrationTest.pinDialog();
        DeviceAdministrationTest.pinField(pin.getWindow().getDecorView()).setText("4321");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BoxAdminSettingsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4321, started.getIntExtra("securityPin", 0));
        BoxAdminSettingsActivity admin = Screen.open(BoxAdminSettingsActivity.class, started);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + app.getString(R.string.security_pin)), 30);
        return admin;
    }

    /** The shown dialog that shows this text. */
    private static Dialog shownDialog(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && Screen.shown(dialog.getWindow().getDecorView()).contains(text)) return dialog;
        }
        return null;
    }

    /** Sets the text of the first text field (text null) or clicks the element showing this text, in a Compose window. */
    @SuppressWarnings("unchecked")
    private static boolean act(View view, String text, String typed) {
        if (view instanceof ViewRootForTest) {
            return act(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text, typed);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (act(((ViewGroup) view).getChildAt(i), text, typed)) return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static boolean act(SemanticsNode node, String text, String typed) {
        if (typed != null && node.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
            ((kotlin.jvm.functions.Function1<AnnotatedString, Boolean>) node.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction())
                    .invoke(new AnnotatedString(typed, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
            Idle.idle(200);
            return true;
        }
        if (text != null && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                && node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null) != null
                && node.getConfig().get(SemanticsProperties.INSTANCE.getText()).stream().anyMatch(shown -> shown.getText().equals(text))) {
            node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            Idle.idle(200);
            return true;
        }
        for (SemanticsNode child : node.getChildren()) {
            if (act(child, text, typed)) return true;
        }
        return false;
    }
}
