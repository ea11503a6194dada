/*
 * Opens the legal and help screens under Robolectric and checks where each sends the user: the
 * legal screen's web view loads a page bundled in the app's assets, and help's two rows start
 * intents with fixed addresses.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.legal.LegalActivity;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Legal: the legal screen loads the document's page from the app's own assets. */
@RunWith(RobolectricTestRunner.class)
public class LegalPagesTest {

    @After
    public void close() {
        // Closes every screen a test opened, so the next test starts with none left over.
        Screen.closeAll();
    }

    @Test
    public void theKeypadsLegalPageIsLoadedFromTheAppsAssets() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        LegalActivity legal = Screen.open(LegalActivity.class, LegalActivity.createIntent(context, LegalDocument.KEYPAD_2_US));
        // The web view may be added after the activity starts, so the test idles until the
        // recursive search finds one.
        Idle.until(() -> webView(legal.getWindow().getDecorView()) != null);
        String url = shadowOf(webView(legal.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("file:///android_asset/legal/legal_keypad_2_us.html", url);
        // Stripping the asset prefix leaves the path legal/legal_keypad_2_us.html for the asset
        // manager to open, and try-with-resources closes the stream.
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Legal information: Keypad 2 (US)"));
        }
    }

    /** Help's terms and privacy policy rows open those pages' addresses in the browser. */
    @Test
    public void helpsTermsAndPrivacyPolicyOpenTheirPagesInTheBrowser() {
        io.obdavia.help.HelpActivity help = Screen.open(io.obdavia.help.HelpActivity.class,
                io.obdavia.help.HelpActivity.Companion.createIntent(ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        help.findViewById(R.id.yi).performClick();
        assertEquals("http://localhost:8080/ij", shadowOf(help).getNextStartedActivity().getDataString());
        // getNextStartedActivity takes the intent off the queue, so the next one read is the one
        // this click started.
        help.findViewById(R.id.ti).performClick();
        assertEquals("http://localhost:8080/hj", shadowOf(help).getNextStartedActivity().getDataString());
    }

    /**
     * Searches the view tree depth first: it returns the view itself if it is a WebView, else the
     * first match among its children in order, or null if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
