package io.obdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import io.obdavia.demo.AppDemoActivity;
import io.obdavia.demo.DemoActivity;
import io.obdavia.help.HelpActivity;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.warnings.amazon.ShareOpinionActivity;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import zendesk.core.Zendesk;
import zendesk.support.Article;
import zendesk.support.HelpCenterProvider;
import zendesk.support.Request;
import zendesk.support.Section;
import zendesk.support.Support;

/** Help and support: the help screen's topics open the help center on the Zendesk stand-in's content. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

    @After
    public void close() {
        Screen.closeAll();
    }

    @Test
    public void aHelpTopicShowsTheArticlesOfItsSection() {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        TextView topic = text(help.getWindow().getDecorView(), "Epsilon feature");
        assertNotNull(topic);
        long sectionId = Long.parseLong(topic.getTag().toString());
        // the help center's content, as the Zendesk account holds it
        Support.INSTANCE.init(Zendesk.INSTANCE);
        HelpCenterProvider helpCenter = Support.INSTANCE.provider().helpCenterProvider();
        helpCenter.putSection(new Section(sectionId, 7L, "Epsilon feature"));
        helpCenter.putArticle(new Article(70L, sectionId, "Pairing the lock", "Hold the button for five seconds.", Collections.emptyList()));
        helpCenter.putArticle(new Article(71L, sectionId + 1, "Another topic", "Not in this section.", Collections.emptyList()));

        topic.performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(ZendeskHelpCenterActivity.class.getName(), next.getComponent().getClassName());
        ZendeskHelpCenterActivity center = Screen.open(ZendeskHelpCenterActivity.class, next);
        Idle.until(() -> text(center.getWindow().getDecorView(), "Pairing the lock") != null);
        System.out.println("Help center: " + Screen.shown(center));
        assertEquals(null, text(center.getWindow().getDecorView(), "Another topic"));
    }

    /** Contact support held for five seconds shares the app's log, packed by the log file provider. */
    @Test
    public void contactSupportHeldLongSharesTheAppsLog() throws Exception {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        help.findViewById(R.id.ji).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Idle.until(() -> shadowOf(help).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<android.net.Uri> logs = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // as the mail app reads it: the app's log provider names the packed log and its size
        try (android.database.Cursor log = help.getContentResolver().query(logs.get(0), null, null, null, null)) {
            log.moveToFirst();
            assertEquals("app.log.gz", log.getString(log.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)));
            assertTrue(log.getLong(log.getColumnIndex(android.provider.OpenableColumns.SIZE)) > 0);
        }
    }

    /** Help's search field: a query submitted opens the help center's search, which lists the articles holding it. */
    @Test
    public void aSearchFromHelpListsTheArticlesThatHoldIt() {
        Support.INSTANCE.init(Zendesk.INSTANCE);
        HelpCenterProvider helpCenter = Support.INSTANCE.provider().helpCenterProvider();
        // in a category of the app's help topics, which the search covers
        helpCenter.putSection(new Section(8L, FaqRepository.INSTANCE.getAllFeatures().get(0).getHelpId(), "Batteries"));
        helpCenter.putArticle(new Article(80L, 8L, "Changing the batteries", "Open the cover and put in new batteries.", Collections.emptyList()));
        helpCenter.putArticle(new Article(81L, 8L, "Calibration", "Turn the knob.", Collections.emptyList()));
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);

        ((androidx.appcompat.widget.SearchView) help.findViewById(R.id.Nn)).setQuery("batteries", true);
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(ZendeskHelpCenterActivity.class.getName(), next.getComponent().getClassName());
        ZendeskHelpCenterActivity center = Screen.open(ZendeskHelpCenterActivity.class, next);
        Idle.until(() -> text(center.getWindow().getDecorView(), "Changing the batteries") != null);
        assertEquals(null, text(center.getWindow().getDecorView(), "Calibration"));
    }

    @Test
    public void contactSupportSendsATicketWithTheFormsFieldsAndRefusesAnEmptyDescription() {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        help.findViewById(R.id.ji).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(CreateServiceTicketActivity.class.getName(), next.getComponent().getClassName());
        CreateServiceTicketActivity ticket = Screen.open(CreateServiceTicketActivity.class, next);
        Idle.idle(100);
        int before = Support.INSTANCE.provider().requestProvider().getAllRequests().size();

        clickText(ticket, "English");
        clickText(ticket, "U 3");
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        clickText(ticket, "Epsilon feature");
        ticket.findViewById(R.id.nextButton).performClick();
        Idle.idle(200);
        Screen.button(ticket, "Next").performClick();
        Idle.idle(50);
        assertEquals("Description validation text empty", ShadowToast.getTextOfLatestToast());
        ((EditText) ticket.findViewById(R.id.inputDescription)).setText("The lock does not turn.");
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        Screen.button(ticket, "Send").performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: Ticket sent"));

        List<Request> tickets = Support.INSTANCE.provider().requestProvider().getAllRequests();
        assertEquals(before + 1, tickets.size());
        Request sent = tickets.get(tickets.size() - 1);
        assertEquals("Ticket subject prefix U 3", sent.getSubject());
        assertEquals("The lock does not turn.", sent.getDescription());
        // its first attachment is the app's log, packed (gzip) by the log file provider
        byte[] log = Support.INSTANCE.provider().uploadProvider().getUpload(sent.getAttachments().get(0));
        assertEquals(0x1f8b, (log[0] & 0xff) << 8 | (log[1] & 0xff));
    }

    @Test
    public void theAppDemoShowsItsSlidesAndClosesAfterTheLast() {
        // the slides' animations run endlessly: the clock goes on only as the test lets it
        ShadowChoreographer.setPaused(true);
        try {
            AppDemoActivity demo = Screen.open(AppDemoActivity.class, new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), AppDemoActivity.class));
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNotNull(text(demo.getWindow().getDecorView(), "Lock and unlock with a swipe"));
            Screen.button(demo, "Next").performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNotNull(text(demo.getWindow().getDecorView(), "Device settings"));
            Screen.button(demo, "Next").performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Screen.button(demo, "Done").performClick();
            assertEquals(true, demo.isFinishing());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The help screen's App demo entry opens the demo on its first page (the swipe); its Next shows the second page. */
    @Test
    public void theHelpScreensAppDemoEntryOpensTheDemoWhoseNextShowsItsSecondPage() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        try {
            HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
            clickText(help, "App demo");
            DemoActivity demo = Screen.open(DemoActivity.class, shadowOf(help).getNextStartedActivity());
            Idle.untilClockRuns(() -> Screen.shown(demo).contains("text: Lock and unlock with a swipe"), 30);
            Screen.tap(demo, "Next");
            Idle.untilClockRuns(() -> Screen.shown(demo).contains("text: Device settings")
                    && !Screen.shown(demo).contains("text: Lock and unlock with a swipe"), 30);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The rating prompt (as the warnings list opens it for a paired lock): Rate it opens the shop's rating page in the
     * phone's language, and the prompt closes.
     */
    @Test
    public void theRatingPromptOpensTheRatingPageAndCloses() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        ShareOpinionActivity prompt = Screen.open(ShareOpinionActivity.class,
                ShareOpinionActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), lock.getNukiId()));
        Idle.untilClockRuns(() -> Screen.shown(prompt).contains("text: Share your opinion"));

        Screen.tap(prompt, "Rate it");
        Idle.untilClockRuns(prompt::isFinishing);
        Intent opened = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost:8080/rate_on_amazon_message?language=" + java.util.Locale.getDefault().toLanguageTag(),
                opened.getDataString());
    }

    /** Help's language menu: the help center's language picked there is stored, and help opened anew names it. */
    @Test
    public void theHelpCenterLanguagePickedInHelpIsShownWhenHelpOpensAgain() {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        assertEquals("English", toolbar(help.getWindow().getDecorView()).getMenu().findItem(R.id.f6).getTitle().toString());
        shadowOf(help).clickMenuItem(R.id.f6);
        Idle.idle(50);
        android.widget.ListView languages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Deutsch", languages.getAdapter().getItem(0));
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        Idle.idle(50);
        Screen.closeAll();

        HelpActivity again = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        assertEquals("Deutsch", toolbar(again.getWindow().getDecorView()).getMenu().findItem(R.id.f6).getTitle().toString());
        assertEquals(java.util.Locale.GERMAN, Support.INSTANCE.getHelpCenterLocaleOverride());
    }

    private static androidx.appcompat.widget.Toolbar toolbar(View view) {
        if (view instanceof androidx.appcompat.widget.Toolbar) return (androidx.appcompat.widget.Toolbar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar found = toolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Presses the row that shows this text, as a person taps it. */
    private static void clickText(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Idle.idle(100);
    }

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
