package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import io.obdavia.hosts.server.AccountState;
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
        DeviceAuthorizationsActivity users = openUsers();
        Idle.untilClockRuns(() -> Screen.shown(users).contains("text: 2 users"), 30);
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).containsAll(List.of("text: Ann", "text: Ann's phone")));
    }

    /** The box's users from its settings (Box users setting), as a user opens them. */
    private DeviceAuthorizationsActivity openUsers() {
        DeviceSettingsActivity settings = new DeviceAdministrationTest().openSettings();
        DeviceAdministrationTest.press(settings, "Box users setting");
        Idle.untilClockRuns(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        return Screen.open(DeviceAuthorizationsActivity.class, shadowOf(app).getNextStartedActivity());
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

    /**
     * The box users list's Invite user opens the box's invite page; a name and an e-mail address given there, Continue
     * creates the invitation over the web API (the server keeps it with its key), the page says the invite was sent and
     * the list read again shows the invited user.
     */
    @Test
    public void inviteUserOnTheBoxsUsersListInvitesOverTheWebApi() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        BoxWebApiTest web = new BoxWebApiTest();
        web.box();
        openAdminSettings();
        Screen.closeAll();
        DeviceAuthorizationsActivity users = openUsers();
        Idle.untilClockRuns(() -> Screen.shown(users).contains("text: 2 users"), 30);

        DeviceAdministrationTest.press(users, app.getString(R.string.text_invite_user));
        Idle.untilClockRuns(() -> users.findViewById(R.id.continue_button) != null, 30);
        users.findViewById(R.id.name_setting).performClick();
        type(R.id.name_input, "Bob");
        users.findViewById(R.id.continue_button).performClick();
        type(R.id.email_input, "bob@obdavia.test");

        Idle.untilClockRuns(() -> Screen.shown(users).contains("text: 3 users"), 30);
        assertEquals(app.getString(R.string.box_invite_sent), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).contains("text: Bob"));
        AccountState.Authorization bob = web.atServer.authorizations.get(web.atServer.authorizations.size() - 1);
        assertEquals("Bob", bob.name);
        assertNotNull(bob.inviteKey);
    }

    /**
     * A box whose admin PIN was never entered on the phone: its users list asks for it; a wrong one is refused by the web
     * and asked for again, and the right one lists the users.
     */
    @Test
    public void theBoxsUsersListAsksForThePinNotYetEntered() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        new BoxWebApiTest().box();
        DeviceAuthorizationsActivity users = openUsers();

        AlertDialog wrong = DeviceAdministrationTest.pinDialog();
        DeviceAdministrationTest.pinField(wrong.getWindow().getDecorView()).setText("1111");
        wrong.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> DeviceAdministrationTest.shownPinDialog() != null && DeviceAdministrationTest.shownPinDialog() != wrong, 30);
        AlertDialog pin = DeviceAdministrationTest.shownPinDialog();
        DeviceAdministrationTest.pinField(pin.getWindow().getDecorView()).setText("4321");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Idle.untilClockRuns(() -> Screen.shown(users).contains("text: 2 users"), 30);
        assertTrue(Screen.shown(users).toString(), Screen.shown(users).containsAll(List.of("text: Ann", "text: Ann's phone")));
    }

    /** Types the text into the shown dialog's field of this id and confirms it (its OK checks the text once shown). */
    private static void type(int field, String text) {
        Idle.untilClockRuns(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(field) != null, 30);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(field)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
