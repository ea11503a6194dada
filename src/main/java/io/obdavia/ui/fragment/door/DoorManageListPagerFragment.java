/*
 * Shows a door's users list and keypad-codes list as two pages of a tabbed pager. The adapter
 * builds both list fragments once, in its constructor, from the device id, security pin and origin
 * of the enclosing fragment. It listens to their loading state so a tab is disabled while its list
 * is fetching. When the security pin changes, it pushes the new pin into both lists and the
 * enclosing fragment so all three keep the same value.
 */
package io.obdavia.ui.fragment.door;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import io.obdavia.ListFetchListener;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.viewpager.widget.PagerAdapter;
import io.obdavia.R;
import io.obdavia.ui.fragment.BaseManageListPagerFragment;

public class DoorManageListPagerFragment extends BaseManageListPagerFragment {

    public static final Logger log = TaggedLogger.getLogger(DoorManageListPagerFragment.class, "ui");

    /**
     * Adds the initially selected tab to the shared arguments that createArguments builds.
     */
    public static DoorManageListPagerFragment newInstance(int nukiId, int securityPin, byte origin, int selectedTab) {
        DoorManageListPagerFragment result = new DoorManageListPagerFragment();
        result.setArguments(createArguments(nukiId, securityPin, origin, selectedTab));
        return result;
    }

    @Override
    public PagerAdapter createPageAdapter() {
        // Each call builds a new adapter, and with it a new pair of list fragments.
        return new DoorPagerAdapter(getChildFragmentManager());
    }

    /**
     * Inner class so its constructor and callbacks can read and set the pin, origin and tab state
     * of the enclosing fragment.
     */
    public class DoorPagerAdapter extends FragmentPagerAdapter implements ListFetchListener.LoadingStateListener {

        /**
         * Both list fragments are kept so loading callbacks can be matched by identity and pin
         * changes can be forwarded to them.
         */
        public DoorManageKeypadCodesListFragment keypadCodesFragment;
        public DoorManageUsersListFragment usersFragment;

        public DoorPagerAdapter(FragmentManager fm) {
            super(fm);
            if (log.isInfoEnabled()) {
                log.info("creating new fragments");
            }
            keypadCodesFragment = DoorManageKeypadCodesListFragment.newInstance(getNukiDevice().getNukiId(), getSecurityPin(), getOrigin());
            keypadCodesFragment.setListener(this);
            usersFragment = DoorManageUsersListFragment.newInstance(getNukiDevice().getNukiId(), getSecurityPin(),
                    getOrigin());
            usersFragment.setListener(this);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the positions 0 and 1 handled by getItem and
            // getPageTitle.
            return 2;
        }

        @Override
        public void onLoadingStateChanged(ListFetchListener fragment, boolean currentlyLoading) {
            if (log.isTraceEnabled()) {
                log.trace("onLoadingStateChanged, fragment = " + fragment + ", currentlyLoading = " + currentlyLoading);
            }
            // Matched by reference; a listener that is neither of the two fragments is ignored. A
            // tab is disabled while loading is true and enabled again when it turns false.
            if (fragment == keypadCodesFragment) {
                setFirstTabEnabled(!currentlyLoading);
            } else if (fragment == usersFragment) {
                setSecondTabEnabled(!currentlyLoading);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is the users page and position 1 the keypad-codes page, the same order as
            // getItem; any other position has no title.
            if (position == 0) {
                return getString(R.string.text_manage_users_switcher_users);
            } else if (position == 1) {
                return getString(R.string.text_manage_keypad_codes_switcher_codes);
            } else {
                return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return usersFragment;
            } else if (position == 1) {
                return keypadCodesFragment;
            } else {
                return null;
            }
        }

        @Override
        public void onSecurityPinChanged(int newSecurityPin) {
            if (log.isTraceEnabled()) {
                log.trace("security pin has changed");
            }
            // XXX synchronize the security pins in both fragments
            usersFragment.setSecurityPinValue(newSecurityPin);
            keypadCodesFragment.applySecurityPin(newSecurityPin);
            setSecurityPin(newSecurityPin);
        }
    }
}
