package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.ui.activity.box.BoxAdminSettingsActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The box's admin settings, opened as the device settings open them (the box's id and the PIN they were given). */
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
        // what the device settings do once the box has taken the PIN there (the administration's load after it: README)
        new DeviceAdministrationTest().openSettings().onSettingSelected(box, 4321);
        Intent started = shadowOf(app).getNextStartedActivity();
        BoxAdminSettingsActivity admin = Screen.open(BoxAdminSettingsActivity.class, started);
        String nameRow = app.getString(R.string.device_name);
        Idle.untilClockRuns(() -> Screen.shown(admin).contains("text: " + nameRow));

        Screen.tap(admin, nameRow);
        Idle.untilClockRuns(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        act(dialog.getWindow().getDecorView(), null, "Garden box");
        act(dialog.getWindow().getDecorView(), "确认", null);
        MaintenanceJobTest.waitFor(() -> "Garden box".equals(web.atServer.name));

        assertEquals("Garden box", AuthorizationStore.getById(box.getNukiId()).getName());
        Screen.closeAll();
        io.obdavia.main.MainActivity launcher = Screen.open(io.obdavia.main.MainActivity.class, null);
        Idle.idle(1000);
        assertTrue(Screen.shown(launcher).toString(), Screen.shown(launcher).contains("text: Garden box"));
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
