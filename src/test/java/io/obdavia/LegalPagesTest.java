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
        Screen.closeAll();
    }

    @Test
    public void theKeypadsLegalPageIsLoadedFromTheAppsAssets() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        LegalActivity legal = Screen.open(LegalActivity.class, LegalActivity.createIntent(context, LegalDocument.KEYPAD_2_US));
        Idle.until(() -> webView(legal.getWindow().getDecorView()) != null);
        String url = shadowOf(webView(legal.getWindow().getDecorView())).getLastLoadedUrl();
        assertEquals("file:///android_asset/legal/legal_keypad_2_us.html", url);
        try (InputStream page = context.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Legal information: Keypad 2 (US)"));
        }
    }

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
