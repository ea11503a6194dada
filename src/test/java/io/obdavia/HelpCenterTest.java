/*
 * Robolectric tests of the help section. Help topics and help search open the Zendesk help center
 * on content put into its help-center provider. Contact support either shares a gzipped log on a
 * long press, or walks the ticket form through to a sent request. The app demo pages through its
 * slides, and a regional lock's rating warning is scheduled, shown and leads to the rating prompt
 * and page. Every screen is opened through Screen, mostly from intents captured by Robolectric
 * shadows, and the @After step closes them all. The Idle helpers advance the main looper or a
 * paused Choreographer clock until a condition holds. Private helpers find views depth-first by
 * exact text or by type.
 */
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
import io.obdavia.main.MainActivity;
import io.obdavia.help.ui.activity.CreateServiceTicketActivity;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;
import io.obdavia.warnings.WarningPreferences;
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
        // The topic view carries its section id as its tag; the section and articles below use
        // that id, so the help center opened for this topic finds them.
        long sectionId = Long.parseLong(topic.getTag().toString());
        // the help center's content, as the Zendesk account holds it
        Support.INSTANCE.init(Zendesk.INSTANCE);
        HelpCenterProvider helpCenter = Support.INSTANCE.provider().helpCenterProvider();
        // The content is put in after help has opened but before the topic is tapped, so it is in
        // place when the help center loads.
        helpCenter.putSection(new Section(sectionId, 7L, "Epsilon feature"));
        helpCenter.putArticle(new Article(70L, sectionId, "Pairing the lock", "Hold the button for five seconds.", Collections.emptyList()));
        // Article 71 sits in the next section id; the final assertion that it is absent shows the
        // help center lists only the tapped section.
        helpCenter.putArticle(new Article(71L, sectionId + 1, "Another topic", "Not in this section.", Collections.emptyList()));

        topic.performClick();
        // performClick only records the intent in the shadow, so the test reads it and opens the
        // activity itself.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(ZendeskHelpCenterActivity.class.getName(), next.getComponent().getClassName());
        ZendeskHelpCenterActivity center = Screen.open(ZendeskHelpCenterActivity.class, next);
        Idle.until(() -> text(center.getWindow().getDecorView(), "Pairing the lock") != null);
        // Prints the help center's shown texts to the test output.
        System.out.println("Help center: " + Screen.shown(center));
        assertEquals(null, text(center.getWindow().getDecorView(), "Another topic"));
    }

    /** Contact support held for five seconds shares the app's log, packed by the log file provider. */
    @Test
    public void contactSupportHeldLongSharesTheAppsLog() throws Exception {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        // Dispatches only ACTION_DOWN, at time 0 and point 0,0, with no up event, so the press
        // stays held.
        help.findViewById(R.id.ji).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Six seconds of main-looper time run past the five-second hold, so the long press is
        // taken.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Idle.until(() -> shadowOf(help).peekNextStartedActivity() != null);
        // The chooser wraps the share intent: EXTRA_INTENT holds the inner intent, and its
        // EXTRA_STREAM list carries the attachments' content URIs.
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        List<android.net.Uri> logs = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // as the mail app reads it: the app's log provider names the packed log and its size
        try (android.database.Cursor log = help.getContentResolver().query(logs.get(0), null, null, null, null)) {
            log.moveToFirst();
            // DISPLAY_NAME and SIZE are the OpenableColumns a receiving app reads; the name must
            // end in .gz and the size must be above 0, so the packed log is not empty.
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
        // Both articles are in section 8, but only this one holds the word batteries, so
        // Calibration must not be listed.
        helpCenter.putArticle(new Article(80L, 8L, "Changing the batteries", "Open the cover and put in new batteries.", Collections.emptyList()));
        helpCenter.putArticle(new Article(81L, 8L, "Calibration", "Turn the knob.", Collections.emptyList()));
        // Here the content is in place before help opens, unlike in the topic test.
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);

        ((androidx.appcompat.widget.SearchView) help.findViewById(R.id.Nn)).setQuery("batteries", true);
        // setQuery with submit set to true submits at once, so the started intent is already
        // recorded.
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
        // Counting the requests first lets the test pick out the one new request, whatever
        // requests earlier tests left in the provider.
        int before = Support.INSTANCE.provider().requestProvider().getAllRequests().size();

        // First step: language and product are chosen by their shown labels, then Next is pressed.
        clickText(ticket, "English");
        clickText(ticket, "U 3");
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        // Second step: the topic, moved past with the nextButton view by id instead of a Next
        // label.
        clickText(ticket, "Epsilon feature");
        ticket.findViewById(R.id.nextButton).performClick();
        Idle.idle(200);
        // With the description empty, Next is refused and a toast names the validation; the form
        // stays on the description step.
        Screen.button(ticket, "Next").performClick();
        Idle.idle(50);
        assertEquals("Description validation text empty", ShadowToast.getTextOfLatestToast());
        ((EditText) ticket.findViewById(R.id.inputDescription)).setText("The lock does not turn.");
        // This Next and the one after it pass the steps left before Send.
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        Screen.button(ticket, "Send").performClick();
        // Sending finishes asynchronously, so the test waits for a dialog whose shown texts hold
        // Ticket sent.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && Screen.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("text: Ticket sent"));

        List<Request> tickets = Support.INSTANCE.provider().requestProvider().getAllRequests();
        assertEquals(before + 1, tickets.size());
        // The newest request is the last in the list.
        Request sent = tickets.get(tickets.size() - 1);
        // The subject is a prefix text followed by the product chosen in the first step.
        assertEquals("Ticket subject prefix U 3", sent.getSubject());
        assertEquals("The lock does not turn.", sent.getDescription());
        // its first attachment is the app's log, packed (gzip) by the log file provider
        byte[] log = Support.INSTANCE.provider().uploadProvider().getUpload(sent.getAttachments().get(0));
        // Joins the first two bytes big-endian and compares them with the gzip magic number; &
        // 0xff keeps the sign off, e.g. byte 0x8b is -117, and masked it gives 0x8b, so 0x1f00 |
        // 0x8b = 0x1f8b.
        assertEquals(0x1f8b, (log[0] & 0xff) << 8 | (log[1] & 0xff));
    }

    /** The ticket's description typed, the app left and come back to: the description is still there. */
    @Test
    public void aTicketsDescriptionTypedIsKeptWhenTheAppIsLeftAndComeBackTo() {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        help.findViewById(R.id.ji).performClick();
        CreateServiceTicketActivity ticket = Screen.open(CreateServiceTicketActivity.class, shadowOf(help).getNextStartedActivity());
        Idle.idle(100);
        clickText(ticket, "English");
        clickText(ticket, "U 3");
        Screen.button(ticket, "Next").performClick();
        Idle.idle(100);
        clickText(ticket, "Epsilon feature");
        ticket.findViewById(R.id.nextButton).performClick();
        Idle.idle(200);
        ((EditText) ticket.findViewById(R.id.inputDescription)).setText("The lock does not turn.");

        // No Next is pressed after typing, so the text can only come back from the form's own kept
        // state.
        Screen.leaveAndComeBack(ticket);
        Idle.idle(100);
        assertEquals("The lock does not turn.", ((EditText) ticket.findViewById(R.id.inputDescription)).getText().toString());
    }

    @Test
    public void theAppDemoShowsItsSlidesAndClosesAfterTheLast() {
        // the slides' animations run endlessly: the clock goes on only as the test lets it
        ShadowChoreographer.setPaused(true);
        try {
            AppDemoActivity demo = Screen.open(AppDemoActivity.class, new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(), AppDemoActivity.class));
            // Each slide gets a fixed three seconds of clock before its text is checked; the
            // looper run stops after that time, even though the animations go on.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNotNull(text(demo.getWindow().getDecorView(), "Lock and unlock with a swipe"));
            Screen.button(demo, "Next").performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNotNull(text(demo.getWindow().getDecorView(), "Device settings"));
            Screen.button(demo, "Next").performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // After two Next presses the last slide shows Done, and pressing it must finish the
            // demo.
            Screen.button(demo, "Done").performClick();
            assertEquals(true, demo.isFinishing());
        } finally {
            // The Choreographer is unpaused even when an assertion fails, so later tests run with
            // normal frames.
            ShadowChoreographer.setPaused(false);
        }
    }

    /** The help screen's App demo entry opens the demo on its first page (the swipe); its Next shows the second page. */
    @Test
    public void theHelpScreensAppDemoEntryOpensTheDemoWhoseNextShowsItsSecondPage() {
        ShadowChoreographer.setPaused(true);
        // Sets the paused Choreographer's frame delay to 16 ms, the clock time one frame takes as
        // untilClockRuns moves the clock on.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(16));
        try {
            HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
            clickText(help, "App demo");
            DemoActivity demo = Screen.open(DemoActivity.class, shadowOf(help).getNextStartedActivity());
            Idle.untilClockRuns(() -> Screen.shown(demo).contains("text: Lock and unlock with a swipe"), 30);
            Screen.tap(demo, "Next");
            // The wait ends only when the second page's text is shown and the first page's text is
            // gone.
            Idle.untilClockRuns(() -> Screen.shown(demo).contains("text: Device settings")
                    && !Screen.shown(demo).contains("text: Lock and unlock with a swipe"), 30);
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    /**
     * The rating prompt, as the warnings list offers it for a regional lock: the time update's screen closed schedules
     * the rating five days on; five days later (the stored date moved back by them: the app compares it with the
     * phone's clock) the screen closed again adds the rating warning, which the launcher's Notifications list shows;
     * tapped, it asks for stars, and four open the prompt; Rate it opens the shop's rating page in the phone's language,
     * and the prompt closes.
     */
    @Test
    public void theRatingWarningOfARegionalLockOpensThePromptWhichOpensTheRatingPage() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        // the lock kept as a regional one (device type 5; the regional stand-in pairs only through the add-device flow)
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        lock.setDeviceType(5);
        // Changing the device type on the object alone is not enough: it is stored again so the
        // app reads the lock as regional.
        AuthorizationStore.store(lock, false);
        // a fresh phone: no rating date stored
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) -> androidx.datastore.preferences.core.PreferencesKt.edit(
                WarningDataStoreKt.getWarningDataStore(App.getInstance()), (prefs, c2) -> prefs.remove(WarningPreferences.INSTANCE.getNextSlGoRatingDate()), c));
        // With no date stored, this first close schedules the rating, and the wait polls the
        // stored state until it reads SCHEDULED.
        closeTimeUpdate(lock);
        Idle.until(() -> ratingState() == WarningPreferences.WarningState.SCHEDULED);
        // SCHEDULED carries a settable time value, so the due time is read from the constant and
        // changed on it.
        long due = WarningPreferences.WarningState.SCHEDULED.getValue();
        // The due time must be five days after now within one minute: now + 432,000,000 ms, give
        // or take 60,000 ms.
        assertTrue(Math.abs(due - System.currentTimeMillis() - TimeUnit.DAYS.toMillis(5)) < 60_000);
        // Moving the due time back five days makes it about now; writing the state back through
        // the repository lets the next close see the rating as due.
        WarningPreferences.WarningState.SCHEDULED.setValue(due - TimeUnit.DAYS.toMillis(5));
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) ->
                WarningPreferences.GoRepository.INSTANCE.setSLRateWarningState(WarningPreferences.WarningState.SCHEDULED, c));
        // This second close, with the rating now due, adds the rating warning.
        closeTimeUpdate(lock);

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
        String title = launcher.getString(R.string.warning_product_rating_title);
        Idle.until(() -> text(launcher.getWindow().getDecorView(), title) != null);
        ((View) text(launcher.getWindow().getDecorView(), title).getParent()).performClick();
        Idle.idle(200);
        View stars = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screen.shown(stars).contains("text: How do you like your smart lock?"));
        // Four taps, each on the first empty star still shown; the count below expects four filled
        // stars among the shown texts.
        for (int i = 0; i < 4; i++) Screen.tap(stars, "\u2606");
        assertEquals(4, Collections.frequency(Screen.shown(stars), "text: \u2605"));
        Screen.tap(stars, launcher.getString(LabelRes.confirmDialogPositiveLabel));
        Idle.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent prompted = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ShareOpinionActivity.class.getName(), prompted.getComponent().getClassName());
        // The prompt's intent must carry the lock's id; 0 is the default when the extra is
        // missing.
        assertEquals(lock.getNukiId(), prompted.getIntExtra("nukiId", 0));
        // Once the prompt has been started, the stored rating state must become CONSUMED.
        Idle.until(() -> ratingState() == WarningPreferences.WarningState.CONSUMED);
        ShareOpinionActivity prompt = Screen.open(ShareOpinionActivity.class, prompted);
        Idle.untilClockRuns(() -> Screen.shown(prompt).contains("text: Share your opinion"));

        Screen.tap(prompt, "Rate it");
        // Rate it finishes the prompt; the view intent it started is read afterwards from the
        // prompt's shadow.
        Idle.untilClockRuns(prompt::isFinishing);
        Intent opened = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The page's query ends with the default locale's language tag, e.g. en-US when the
        // default is Locale.US.
        assertEquals("http://localhost:8080/rate_on_amazon_message?language=" + java.util.Locale.getDefault().toLanguageTag(),
                opened.getDataString());
    }

    /**
     * The warnings list left and come back to twice before its rating warning is rated with four stars opens the prompt
     * once.
     */
    @Test
    public void theRatingWarningRatedAfterTheListWasLeftAndComeBackToOpensThePromptOnce() throws Exception {
        new AddDeviceFlowTest().releaseComposeDispatcher();
        Authorization lock = PairedSmartLock.pairAndStore(PairedSmartLock.lock());
        lock.setDeviceType(5);
        AuthorizationStore.store(lock, false);
        // the rating due already, so the time update's screen closed adds the rating warning
        WarningPreferences.WarningState.SCHEDULED.setValue(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, (scope, c) ->
                WarningPreferences.GoRepository.INSTANCE.setSLRateWarningState(WarningPreferences.WarningState.SCHEDULED, c));
        closeTimeUpdate(lock);

        MainActivity launcher = Screen.open(MainActivity.class, null);
        Screen.button(launcher, launcher.getString(R.string.notifications)).performClick();
        String title = launcher.getString(R.string.warning_product_rating_title);
        Idle.until(() -> text(launcher.getWindow().getDecorView(), title) != null);
        // Two leave-and-return cycles happen before the warning is rated.
        Screen.leaveAndComeBack(launcher);
        Screen.leaveAndComeBack(launcher);
        Idle.idle(200);
        ((View) text(launcher.getWindow().getDecorView(), title).getParent()).performClick();
        Idle.idle(200);
        View stars = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 4; i++) Screen.tap(stars, "\u2606");
        Screen.tap(stars, launcher.getString(LabelRes.confirmDialogPositiveLabel));
        Idle.until(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertEquals(ShareOpinionActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        Idle.idle(500);
        // With the one prompt intent taken, half a second more must start nothing else.
        assertEquals("the prompt opened once", null, shadowOf(launcher).getNextStartedActivity());
    }

    /** The time update's screen for the lock, as the time warning opens it, closed with its close button. */
    private static void closeTimeUpdate(Authorization lock) {
        // Opens the time screen with the lock's id and closes it at once; the rating tests rely on
        // this close to schedule or add the rating warning.
        io.obdavia.update_time.UpdateTimeActivity screen = Screen.open(io.obdavia.update_time.UpdateTimeActivity.class,
                io.obdavia.update_time.UpdateTimeActivity.Companion.createIntent(App.getInstance(), lock.getNukiId()));
        screen.findViewById(ViewIds.button_close).performClick();
    }

    /** The regional locks' rating state as the app reads it. */
    private static WarningPreferences.WarningState ratingState() {
        try {
            // runBlocking calls the suspending repository read, and its checked
            // InterruptedException is rethrown unchecked so the helper fits the Idle.until
            // lambdas.
            return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> WarningPreferences.GoRepository.INSTANCE.getSLRatingState(c));
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Help's language menu: the help center's language picked there is stored, and help opened anew names it. */
    @Test
    public void theHelpCenterLanguagePickedInHelpIsShownWhenHelpOpensAgain() {
        HelpActivity help = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        // Before any pick, the toolbar's f6 menu item is titled English.
        assertEquals("English", toolbar(help.getWindow().getDecorView()).getMenu().findItem(R.id.f6).getTitle().toString());
        shadowOf(help).clickMenuItem(R.id.f6);
        Idle.idle(50);
        // The language list's first item is Deutsch, and clicking it stores that pick.
        android.widget.ListView languages = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Deutsch", languages.getAdapter().getItem(0));
        languages.performItemClick(languages.getAdapter().getView(0, null, languages), 0, 0);
        Idle.idle(50);
        // Closing all screens here makes the next open a fresh activity, which must read the
        // stored pick.
        Screen.closeAll();

        HelpActivity again = Screen.open(HelpActivity.class, HelpActivity.Companion.createIntent(androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        Idle.idle(50);
        assertEquals("Deutsch", toolbar(again.getWindow().getDecorView()).getMenu().findItem(R.id.f6).getTitle().toString());
        // The pick also sets the Support help-center locale override, German for Deutsch.
        assertEquals(java.util.Locale.GERMAN, Support.INSTANCE.getHelpCenterLocaleOverride());
    }

    /**
     * Searches depth-first for the first Toolbar under the view, or returns null.
     */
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
        // Idling 100 ms after each press lets the screen react before the next step.
        Idle.idle(100);
    }

    private static TextView text(View view, String text) {
        // Matches exact text only, through contentEquals, unlike the Compose helper's substring
        // match; it returns the first match depth-first, or null.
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
