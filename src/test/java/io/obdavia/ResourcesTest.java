/*
 * Checks that generated view bindings inflate their layouts and find each view, that binding a
 * view without the expected children fails with a message naming the missing view, and how a
 * firmware changelog link is localized. All tests share one themed context.
 */
package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import io.obdavia.data.Firmware;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's resources as the screens and the firmware update reach them: bindings, layouts, holders, strings. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Inflation resolves the layouts' theme attributes against this wrapper around the application
     * context.
     */
    private final Context context =
            new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);

    @Test
    public void bindingsInflateTheirLayoutsAndFindEachView() {
        LayoutInflater inflater = LayoutInflater.from(context);

        CategoryTitleBinding category = CategoryTitleBinding.inflate(inflater, null, false);
        assertNotNull(category.categoryTitle);
        assertNotNull(category.titleText);
        assertNotNull(category.rv);
        assertNotNull(category.rvContainer);

        DialogMainBinding dialog = DialogMainBinding.inflate(inflater, null, false);
        assertNotNull(dialog.actionButton);
        assertNotNull(dialog.underlinedText);
        assertNotNull(dialog.titleText);
    }

    @Test
    public void bindingNamesTheViewALayoutLacks() {
        try {
            // An empty FrameLayout has none of the dialog's children, so binding cannot find them.
            DialogMainBinding.bind(new FrameLayout(context));
            fail("a layout without the dialog's views was bound");
        } catch (NullPointerException e) {
            // The exception message ends with the id of the missing view, here the action
            // button's.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/action_button"));
        }
    }

    @Test
    public void changelogLinkGetsTheLocaleSegmentOfTheStrings() {
        Firmware firmware = new Firmware();
        // For a link on this host, the locale segment from the strings is put between the host and
        // the path.
        firmware.setChangelog("https://vendor.example/notes/smartlock");
        assertEquals("https://vendor.example/" + context.getString(ResourceIds14.localePathSegment) + "/notes/smartlock",
                firmware.getLocalizedChangelogUrl(context));

        // A link on another host comes back unchanged, and a null changelog gives an empty string.
        firmware.setChangelog("https://elsewhere.example/notes");
        assertEquals("https://elsewhere.example/notes", firmware.getLocalizedChangelogUrl(context));
        firmware.setChangelog(null);
        assertEquals("", firmware.getLocalizedChangelogUrl(context));
    }
}
