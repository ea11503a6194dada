/*
 * Drives the path under Robolectric from a paired smart lock's admin settings to the Google Home
 * linking screen, and checks that its button fires a view intent carrying the linking deep link.
 * The test releases the Compose dispatcher, pairs and stores a lock, and opens the admin settings
 * row. It then captures the activity that row starts and opens that activity itself. Next it finds
 * the button in the Compose semantics tree and invokes its click action directly. The two private
 * helpers search depth-first: one through views for the Compose root, one through semantics nodes
 * for a clickable node with a given text.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.google_home.ui.GoogleHomeLinkingActivity;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice assistants: the Google Home linking screen (from the lock's admin settings) hands the linking to the Google Home app by its link. */
@RunWith(RobolectricTestRunner.class)
public class GoogleHomeLinkingTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h3000dp")
    public void openGoogleHomeSendsTheLinkingLinkToTheOtherApp() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        // the smart lock's admin settings' Google Home row opens the linking page
        new DeviceAdministrationTest().openAdminSettings(R.string.features_google_home);
        android.app.Application app = ApplicationProvider.getApplicationContext();
        // The settings click may start the activity only after it returns, so the test polls; peek
        // leaves the intent queued for the get below, which removes it.
        Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoogleHomeLinkingActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the test opens the activity from that
        // same intent and its extras.
        GoogleHomeLinkingActivity linking = Screen.open(GoogleHomeLinkingActivity.class, started);
        Idle.idle(100);
        // The search starts at the root semantics node and returns the first node, depth-first,
        // whose text holds the label and which has a click action.
        SemanticsNode button = clickable(root(linking.getWindow().getDecorView()).getSemanticsOwner().getRootSemanticsNode(), "Open Google home");
        assertNotNull(button);
        // Calls the node's click lambda instead of sending touches; clickable already required the
        // OnClick action, so getOrNull finds it here.
        SemanticsConfigurationKt.getOrNull(button.getConfig(), SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        Idle.idle(50);

        // The view intent is read from the linking activity's shadow, because the button starts it
        // from that activity.
        Intent sent = shadowOf(linking).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://madeby.google.com/home-app/?deeplink=setup/ha_linking?agent_id=nuki", sent.getDataString());
    }

    private static SemanticsNode clickable(SemanticsNode node, String text) {
        // The text property is a list; contains on its string form matches a substring, so a
        // longer text holding the label also matches.
        List<?> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        if (texts != null && texts.toString().contains(text) && node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) return node;
        // Parent before children, so the first match in depth-first order wins; null comes back
        // when nothing in the subtree matches.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = clickable(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static ViewRootForTest root(View view) {
        // Walks the decor view's children depth-first and returns the first view that is a
        // ViewRootForTest, or null when none is found.
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest found = root(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
