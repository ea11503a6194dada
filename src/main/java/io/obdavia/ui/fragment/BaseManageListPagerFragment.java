/*
 * Hosts two manage-list pages in a ViewPager, with a tab bar using one custom tab view per page.
 * The device, PIN, origin and optional starting page come from the arguments, and subclasses
 * supply the pages through createPageAdapter. Paging and tab switching only stay on while both tab
 * views are enabled. Activity results are passed on to every child fragment. While the fragment is
 * paused, a snapshot of the pager is kept and used as the pager's background when the view is
 * destroyed.
 */
package io.obdavia.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.obdavia.AuthorizationStore;
import io.obdavia.ListFetchListener;
import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.ui.view.DisableableTabLayout;
import io.obdavia.ui.view.DisableableViewPager;

import java.util.List;

public abstract class BaseManageListPagerFragment extends ExtendedSettingsFragment implements ListFetchListener, ViewPager.OnPageChangeListener {

    public static final Logger LOG3 = TaggedLogger.getLogger(BaseManageListPagerFragment.class, "ui");

    public DisableableViewPager viewPager;
    public DisableableTabLayout tabLayout;
    public View firstTabView;
    public View secondTabView;

    public Bitmap pageBitmap;
    public Authorization nukiDevice = null;
    public byte origin;
    public int securityPin;
    /**
     * Page to show once the view is created; -1 means the adapter's default page.
     */
    public int requestedPosition = -1;

    public static Bundle createArguments(final int nukiId, final int securityPin, final byte origin, final int position) {
        final Bundle arguments = new Bundle();
        arguments.putInt("nukiId", nukiId);
        arguments.putInt("securityPin", securityPin);
        arguments.putByte("origin", origin);
        arguments.putInt("position", position);
        return arguments;
    }

    public abstract PagerAdapter createPageAdapter();

    /**
     * The tab view is set to the argument; paging only stays on while both tab
     * views are enabled.
     */
    public final void setFirstTabEnabled(boolean enabled) {
        firstTabView.setEnabled(enabled);
        updatePagingState();
    }

    public final void setSecondTabEnabled(boolean enabled) {
        secondTabView.setEnabled(enabled);
        updatePagingState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (LOG3.isDebugEnabled()) {
            LOG3.debug("switching manage page, position = " + position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setSecurityPin(int securityPin) {
        this.securityPin = securityPin;
    }

    @Override
    public byte getOrigin() {
        return origin;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (LOG3.isDebugEnabled()) {
            LOG3.debug("received activity result");
        }

        List<Fragment> childFragments = getChildFragments();
        // Each child gets every result and decides by request code whether it applies.
        for (Fragment fragment : childFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();

        // The device must exist in AuthorizationStore for this id, because it is used right away
        // below.
        nukiDevice = AuthorizationStore.getById(arguments.getInt("nukiId"));
        securityPin = arguments.getInt("securityPin", nukiDevice.getSecurityPin());
        requestId = arguments.getInt("nukiId");
        origin = arguments.getByte("origin");
        requestedPosition = arguments.getInt("position", -1);

        if (LOG3.isDebugEnabled()) {
            LOG3.debug("onCreate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_list_pager, container, false);
    }

    @Override
    public void onDestroyView() {
        // The last snapshot from onPause becomes the pager's background while the view is torn
        // down, and the field is cleared afterwards.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), pageBitmap);
        viewPager.setBackground(bitmapDrawable);
        pageBitmap = null;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // A snapshot is only taken once the pager has been laid out, since a bitmap needs a width
        // and height above zero.
        if (viewPager.getHeight() > 0 && viewPager.getWidth() > 0) {
            pageBitmap = captureBitmap(viewPager);
        }
        super.onPause();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = (DisableableTabLayout) view.findViewById(R.id.tabs);
        viewPager = (DisableableViewPager) view.findViewById(R.id.pager);
        // Ties the tabs to the pager before the adapter is set, so the tabs are built from the
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(createPageAdapter());
        viewPager.addOnPageChangeListener(this);
        if (requestedPosition != -1) {
            if (LOG3.isDebugEnabled()) {
                LOG3.debug("requested position was " + requestedPosition);
            }

            viewPager.setCurrentItem(requestedPosition);
            // Reset so the requested page is applied once, not each time the view is created
            // again.
            requestedPosition = -1;
        }

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        firstTabView = layoutInflater.inflate(R.layout.view_manage_list_tab_item, null, false);
        secondTabView = layoutInflater.inflate(R.layout.view_manage_list_tab_item, null, false);

        // The adapter must provide at least two pages, or getTabAt returns no tab here.
        tabLayout.getTabAt(0).setCustomView(firstTabView);
        tabLayout.getTabAt(1).setCustomView(secondTabView);
    }

    @Override
    public CharSequence getTitle() {
        return getString(R.string.title_manage_users);
    }

    @Override
    public int getMessageId() {
        return nukiDevice.usesBridge() ? R.string.text_manage_users_no_connection_bridge : R.string.text_manage_users_no_connection;
    }

    public Authorization getNukiDevice() {
        return nukiDevice;
    }

    public final List<Fragment> getChildFragments() {
        return getChildFragmentManager().getFragments();
    }

    public int getSecurityPin() {
        return securityPin;
    }

    public final void updatePagingState() {
        // Both the pager's swipe paging and the tab layout's switching use the same rule, so
        // neither can move pages while a tab is disabled.
        viewPager.setPagingEnabled(secondTabView.isEnabled() && firstTabView.isEnabled());
        tabLayout.setChangeEnabled(secondTabView.isEnabled() && firstTabView.isEnabled());
    }

    public final Bitmap captureBitmap(View view) {
        // Draws the view at its current size into a new ARGB_8888 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }
}
