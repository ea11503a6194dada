/*
 * Drives a linear series of TuningBaseFragment pages inside one fragment container. Every show
 * call replaces the container's fragment and pushes a back-stack entry. Back navigation pops that
 * entry, and the registered back-stack listener then reports whichever fragment is now in the
 * container. notifyPageChanged funnels both paths to the PageChangeListener, which can also veto a
 * back press. navigateForward finds the successor of the displayed page's class in the pages list.
 */
package io.obdavia;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FragmentPageNavigator implements FragmentManager.OnBackStackChangedListener {
    public static final Logger LOGGER = TaggedLogger.getLogger(FragmentPageNavigator.class, "ui");
    public FragmentManager fragmentManager;
    /**
     * Page order used by navigateForward; it is built only when the constructor finds an
     * authorization for startPage, and stays null otherwise.
     */
    public List<TuningBaseFragment> pages;
    public PageChangeListener listener;
    /**
     * Last page reported to the listener; it is compared by reference to suppress repeated
     * notifications.
     */
    public Fragment currentPage;
    public boolean showIntro;
    public int startPage;

    public interface PageChangeListener {
        void onPageSelected(TuningBaseFragment page);

        boolean onPageBack(TuningBaseFragment page);
    }

    public FragmentPageNavigator(FragmentManager fragmentManager, boolean showIntro, int startPage) {
        this.fragmentManager = fragmentManager;
        // Registered here so that back-stack pops from any source reach onBackStackChanged.
        this.fragmentManager.addOnBackStackChangedListener(this);
        this.showIntro = showIntro;
        this.startPage = startPage;
        if (AuthorizationStore.getById(startPage) != null) {
            final Authorization2 authorization = Authorization2
                    .create(AuthorizationStore.getById(startPage));
            pages = new ArrayList<TuningBaseFragment>() {{
                add(ProgressButtonFragment.newInstance(showIntro));
                add(FirmwareUpdateFragment2.create());
                add(DistanceSettingsFragment.newInstance());
                add(SettingsFragment.newInstance());
                // WelcomeFragment is left out for DoorSensorBaseAuthorization, so moving forward
                // from SettingsFragment goes straight to ConfirmationFragment.
                if (!(authorization instanceof Authorization2.DoorSensorBaseAuthorization)) {
                    add(WelcomeFragment.newInstance());
                }
                add(ConfirmationFragment.newInstance());
                add(IntroFragment.newInstance());
            }};
        }
    }

    public final void notifyPageChanged(TuningBaseFragment page) {
        // currentPage only advances while a listener is set, so showing the same instance twice
        // notifies only once.
        if (listener != null && page != currentPage) {
            listener.onPageSelected(page);
            currentPage = page;
        }
    }

    public final void showPage(TuningBaseFragment page) {
        showPageAnimated(page, 0);
    }

    public final void showPageAnimated(TuningBaseFragment page, int direction) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("changing page to " + page.getClass().getSimpleName());
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (App.areAnimationsEnabled()) {
            // 1 and 0 select opposite slide directions; other values skip the animation
            if (direction == 1) {
                ft.setCustomAnimations(AnimRes.f, AnimRes.i, AnimRes.g, AnimRes.h);
            } else if (direction == 0) {
                ft.setCustomAnimations(AnimRes.g, AnimRes.h, AnimRes.f, AnimRes.i);
            }
        }
        // Notified before the asynchronous commit; the later onBackStackChanged call finds the
        // same instance and stays silent.
        notifyPageChanged(page);
        // commitAllowingStateLoss still commits after the host's state is saved, and
        // addToBackStack lets navigateBack undo the change.
        ft.replace(R.id.o8, page).addToBackStack(null).commitAllowingStateLoss();
    }

    public void navigateBack() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("navigateBack");
        }

        TuningBaseFragment currentFragment = (TuningBaseFragment) fragmentManager.findFragmentById(R.id.o8);
        // A listener that returns true consumes the back press, and nothing is popped.
        if (listener != null && listener.onPageBack(currentFragment)) {
            return;
        }
        // Pops synchronously; onBackStackChanged then reports the fragment that is revealed.
        fragmentManager.popBackStackImmediate();
    }

    public void navigateForward() {
        TuningBaseFragment currentFragment = (TuningBaseFragment) fragmentManager.findFragmentById(R.id.o8);
        TuningBaseFragment nextFragment = null;
        boolean takeNext = false;
        for (TuningBaseFragment f : pages) {
            if (takeNext) {
                if (f != null) {
                    nextFragment = f;
                }
                break;
            }
            // Matched by class, not by instance, because some shown pages, such as the
            // IntroFragment from showFirstPage, are fresh instances that are not in pages. For
            // example, a current DistanceSettingsFragment yields the SettingsFragment from pages.
            // The last entry, IntroFragment, has no successor, so nothing is shown.
            if (currentFragment.getClass().equals(f.getClass())) {
                takeNext = true;
            }
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("navigateForward, current = " + currentFragment
                    + ", next = " + nextFragment);
        }
        if (nextFragment != null) {
            showPage(nextFragment);
        }
    }

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }

    public void showFirstPage() {
        showPageAnimated(IntroFragment.newInstance(),
                0);
    }

    public void showDetailPage(int direction) {
        showPageAnimated(ProgressButtonFragment.newInstance(showIntro), direction);
    }

    public void showSummaryPage() {
        showPageAnimated(SettingsFragment.newInstance(),
                0);
    }

    @Override
    public void onBackStackChanged() {
        TuningBaseFragment currentFragment = (TuningBaseFragment) fragmentManager.findFragmentById(R.id.o8);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("onBackStackChanged, currentFragment = " +
                    currentFragment);
        }
        notifyPageChanged(currentFragment);
    }
}
