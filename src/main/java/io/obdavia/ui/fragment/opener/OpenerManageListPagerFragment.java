/*
 * Tabbed screen for managing opener users and keypad codes. The inner adapter builds both list
 * fragments once, registers itself as their listener, and serves users at index 0 and keypad codes
 * at index 1. The adapter forwards a PIN change to both lists and to the pager. While either list
 * is loading, it disables the tab named for it in onLoadingStateChanged.
 */
package io.obdavia.ui.fragment.opener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import io.obdavia.ListFetchListener;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.R;
import io.obdavia.ui.fragment.BaseManageListPagerFragment;

public class OpenerManageListPagerFragment extends BaseManageListPagerFragment {

    public static final Logger log = TaggedLogger.getLogger(OpenerManageListPagerFragment.class, "ui");

    public static OpenerManageListPagerFragment newInstance(int nukiId, int securityPin, byte role, int pageIndex) {
        OpenerManageListPagerFragment fragment = new OpenerManageListPagerFragment();
        fragment.setArguments(BaseManageListPagerFragment.createArguments(nukiId, securityPin, role, pageIndex));
        return fragment;
    }

    @Override
    public PagerAdapter createPageAdapter() {
        // Uses the child fragment manager, so the two list fragments are owned by this pager
        // fragment.
        return new ListPagerAdapter(getChildFragmentManager());
    }

    public class ListPagerAdapter extends FragmentPagerAdapter implements ListFetchListener.LoadingStateListener{

        public OpenerManageUsersListFragment usersFragment;
        public OpenerManageKeypadCodesListFragment keypadCodesFragment;

        /**
         * Both list fragments are created here and reused for the adapter's lifetime, so getItem
         * always returns the same two instances.
         */
        public ListPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            if (log.isInfoEnabled()) {
                log.info("creating new fragments");
            }

            // Both lists get the same device id, PIN and origin, and both report back to this
            // adapter.
            keypadCodesFragment = OpenerManageKeypadCodesListFragment.newInstance(getNukiDevice().getNukiId(), getSecurityPin(), getOrigin());
            keypadCodesFragment.setListener(this);

            usersFragment = OpenerManageUsersListFragment.newInstance(getNukiDevice().getNukiId(), getSecurityPin(), getOrigin());
            usersFragment.setListener(this);
        }

        @Override
        public int getCount() {
            // Must match the branches in getPageTitle and getItem; any other index there returns
            // null.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int i) {
            if (i == 0) {
                return getString(R.string.text_manage_users_switcher_users);
            } else if (i == 1) {
                return getString(R.string.text_manage_keypad_codes_switcher_codes);
            }

            return null;
        }

        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return usersFragment;
            } else if (i == 1) {
                return keypadCodesFragment;
            }

            return null;
        }

        /**
         * A new PIN is pushed to both lists and stored on the pager, so later requests from either
         * tab use it. The users list gets it as a plain value, while the keypad list's setter name
         * points to a progress display.
         */
        @Override
        public void onSecurityPinChanged(int securityPin) {
            if (log.isTraceEnabled()) {
                log.trace("security pin has changed");
            }

            usersFragment.setSecurityPinValue(securityPin);
            keypadCodesFragment.setSecurityPinWithProgress(securityPin);

            OpenerManageListPagerFragment.this.setSecurityPin(securityPin);
        }

        @Override
        public void onLoadingStateChanged(ListFetchListener listFetchListener, boolean currentlyLoading) {
            if (log.isTraceEnabled()) {
                log.trace("onLoadingStateChanged, fragment = " + listFetchListener
                        + ", currentlyLoading = " + currentlyLoading);
            }

            // A loading keypad list toggles the first tab and a loading users list toggles the
            // second, and each is re-enabled once loading stops. The identity check selects which
            // list sent the event.
            if (listFetchListener == keypadCodesFragment) {
                OpenerManageListPagerFragment.this.setFirstTabEnabled(!currentlyLoading);
            } else if (listFetchListener == usersFragment) {
                OpenerManageListPagerFragment.this.setSecondTabEnabled(!currentlyLoading);
            }
        }
    }

}
