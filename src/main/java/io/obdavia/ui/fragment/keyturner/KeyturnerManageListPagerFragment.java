package io.obdavia.ui.fragment.keyturner;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import io.obdavia.ListFetchListener;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import androidx.viewpager.widget.PagerAdapter;
import io.obdavia.R;
import io.obdavia.ui.fragment.BaseManageListPagerFragment;

public class KeyturnerManageListPagerFragment extends BaseManageListPagerFragment {

    public static final Logger log = TaggedLogger.getLogger(KeyturnerManageListPagerFragment.class, "ui");

    /**
     * Both child list fragments are created once in the constructor and reused for the adapter's
     * whole life.
     */
    public class KeyturnerPagerAdapter extends FragmentPagerAdapter implements ListFetchListener.LoadingStateListener {

        public KeyturnerManageKeypadCodesListFragment keypadCodesFragment;
        public KeyturnerManageUsersListFragment usersFragment;

        public KeyturnerPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

            if (log.isInfoEnabled()) {
                log.info("creating new fragments");
            }

            keypadCodesFragment = KeyturnerManageKeypadCodesListFragment.newInstance(
                    getNukiDevice().getNukiId(), getSecurityPin(), getOrigin());
            keypadCodesFragment.setListener(this);

            usersFragment = KeyturnerManageUsersListFragment.newInstance(
                    getNukiDevice().getNukiId(), getSecurityPin(), getOrigin());
            usersFragment.setListener(this);
        }

        @Override
        public void onLoadingStateChanged(ListFetchListener fragment, boolean currentlyLoading) {
            if (log.isTraceEnabled()) {
                log.trace("onLoadingStateChanged, fragment = " + fragment
                        + ", currentlyLoading = " + currentlyLoading);
            }

            // Compared by reference, because only the two fragments created here are registered as
            // listeners.
            if (fragment == keypadCodesFragment) {
                // The tab is enabled only while its list is not loading; the tab methods get the
                // inverse of currentlyLoading.
                setFirstTabEnabled(!currentlyLoading);
            } else if (fragment == usersFragment) {
                setSecondTabEnabled(!currentlyLoading);
            }
        }

        @Override
        public int getCount() {
            // The page count is fixed at two and must stay in line with the position checks in getPageTitle
            // and getItem.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 is users and position 1 is keypad codes, matching getItem; any other position
            // returns null.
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
        public void onSecurityPinChanged(int pin) {
            if (log.isTraceEnabled()) {
                log.trace("security pin has changed");
            }

            // A new PIN is passed to both child lists and then stored here, so later requests from
            // either list use it.
            usersFragment.setSecurityPinValue(pin);
            keypadCodesFragment.updateSecurityPin(pin);
            setSecurityPin(pin);
        }
    }

    /**
     *
     * Returns a new instance of {@link KeyturnerManageListPagerFragment}
     *
     * @param nukiId  device for which the users should be managed
     * @param securityPin  security PIN used to manage users
     * @param origin  origin of the request
     * @param requestedPosition  start page. 0 is the users list fragment
     */
    public static KeyturnerManageListPagerFragment newInstance(int nukiId, int securityPin, byte origin, int requestedPosition) {
        KeyturnerManageListPagerFragment fragment = new KeyturnerManageListPagerFragment();

        Bundle arguments = createArguments(nukiId, securityPin, origin, requestedPosition);

        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public PagerAdapter createPageAdapter() {
        return new KeyturnerPagerAdapter(getChildFragmentManager());
    }
}
