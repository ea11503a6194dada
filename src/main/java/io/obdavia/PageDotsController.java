/*
 * Drives a ViewPager over a fixed set of demo slide fragments and a row of dot views that it
 * builds itself. Call attach first: it installs the adapter, adds one dot per page, registers this
 * object as the page listener and applies the current page's state. After that, each page
 * selection dims the other dots, switches the button label, cancels the other pages' animations
 * and starts the selected page's animation. The adapter and the selection handling both index the
 * same pages array.
 */
package io.obdavia;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import io.obdavia.demo.AppDemoSlideGestures;
import io.obdavia.demo.AppDemoSlideMenu;
import io.obdavia.demo.AppDemoSlideSettings;
import io.obdavia.demo.BaseAppDemoSlideFragment;

/**
 * The app demo's pages (gestures, menu, settings) in a pager with one dot per page: the current
 * page's dot is highlighted, its animation plays, and the next button reads "Done" on the last page.
 */
public class PageDotsController implements ViewPager.OnPageChangeListener {

    private final FragmentManager fragmentManager;
    private final LinearLayout dotsLayout;
    private final Button nextButton;
    private final Context context;
    /**
     * Created once per controller. The adapter hands out these same instances, and onPageSelected
     * drives their animations by the same index, so this order fixes both the page order and the
     * dot order.
     */
    private final BaseAppDemoSlideFragment[] pages = {
            new AppDemoSlideGestures(), new AppDemoSlideMenu(), new AppDemoSlideSettings()};

    public PageDotsController(FragmentManager fragmentManager, LinearLayout dotsLayout, Button nextButton, Context context) {
        this.fragmentManager = fragmentManager;
        this.dotsLayout = dotsLayout;
        this.nextButton = nextButton;
        this.context = context;
    }

    /** The activity's form: its pages live in the activity's fragment manager. */
    public PageDotsController(Lifecycle lifecycle, LinearLayout dotsLayout, Button nextButton, FragmentActivity activity) {
        this(activity.getSupportFragmentManager(), dotsLayout, nextButton, activity);
    }

    /** Fills the pager and the dots; returns the number of pages. */
    public int attach(ViewPager viewPager) {
        // With this behaviour only the visible page is resumed; the off-screen pages stay started.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        // Clearing the old dots keeps a repeated attach from adding a second row, so dot i still
        // matches page i.
        dotsLayout.removeAllViews();
        dotsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < pages.length; i++) {
            TextView dot = new TextView(context);
            dot.setText("\u2022");
            dot.setTextSize(24);
            dot.setPadding(8, 0, 8, 0);
            dotsLayout.addView(dot);
        }
        viewPager.addOnPageChangeListener(this);
        // The listener only hears later changes, so the current page is applied here once; a fresh
        // pager at item 0 highlights the first dot and shows Next.
        onPageSelected(viewPager.getCurrentItem());
        return pages.length;
    }

    @Override
    public void onPageSelected(int position) {
        // Dots are matched to pages by child index: with three pages and position 2, dots 0 and 1
        // get 0.3 and dot 2 gets 1.0, and the button reads Done.
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setAlpha(i == position ? 1.0f : 0.3f);
        }
        nextButton.setText(position == pages.length - 1 ? R.string.done : R.string.next);
        // The other pages are stopped before the selected one starts, so only one animation plays.
        for (int i = 0; i < pages.length; i++) {
            if (i != position) {
                pages[i].cancelAnimation();
            }
        }
        pages[position].animateIfAttached(true);
    }

    /**
     * Only a settled selection changes the dots, so scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
