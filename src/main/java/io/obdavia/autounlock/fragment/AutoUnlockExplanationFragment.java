/*
 * Walks the user through a three-page auto unlock explanation made of a ViewPager of header
 * images, three indicator dots, a summary text and a next button. Page changes arrive in
 * onPageSelected, which records currentPage, relabels the button, moves the selected dot and
 * cross-fades the summary. onClick then either advances the pager by one page or, on the last
 * page, reports completion to the host activity through ExplanationListener. The authorization
 * loaded in onCreate from the nukiId argument picks, via its device type, the last page's image
 * and summary, so onCreate must run before the adapter or onPageSelected use it.
 */
package io.obdavia.autounlock.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;
import io.obdavia.AuthorizationStore;
import org.slf4j.LoggerFactory;
import io.obdavia.Authorization;
import io.obdavia.R;
import io.obdavia.TitleHost;

public class AutoUnlockExplanationFragment
    extends BaseFragment
    implements View.OnClickListener, ViewPager.OnPageChangeListener
{
    public static final Logger logger = TaggedLogger.getLogger(AutoUnlockExplanationFragment.class, "ui");

    /**
     * Loaded once in onCreate; because the instance is retained, it survives configuration changes
     * while the views are rebuilt.
     */
    public Authorization nuki;

    public TextView summaryText;
    public ViewPager headerPager;

    public Button nextButton;

    public View dot1;
    public View dot2;
    public View dot3;

    /**
     * Index of the page last reported by onPageSelected; it starts at 0 to match the pager's first
     * item, and onClick compares it with 2 to choose between advancing and finishing.
     */
    public int currentPage = 0;

    /**
     * The id goes into the arguments bundle rather than a field, so onCreate can read it back
     * after the framework recreates the fragment.
     */
    public static AutoUnlockExplanationFragment newInstance(int nukiId)
    {
        AutoUnlockExplanationFragment fragment = new AutoUnlockExplanationFragment();
        Bundle args = new Bundle();
        args.putInt("nukiId", nukiId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("onPageSelected, position = " + position);
        }
        currentPage = position;

        // Only the last page (index 2 of three) shows the finished label; pages 0 and 1 show next.
        nextButton.setText(position == 2 ? R.string.auto_unlock_explanation_button_finished : R.string.auto_unlock_explanation_button_next);

        // Each dot gets the selected drawable only for its own index, so exactly one dot is
        // highlighted for positions 0 to 2 and none for any other position.
        dot1.setBackgroundResource(position == 0 ? R.drawable.viewpager_indicator_selected : R.drawable.viewpager_indicator_nonselected);
        dot2.setBackgroundResource(position == 1 ? R.drawable.viewpager_indicator_selected : R.drawable.viewpager_indicator_nonselected);
        dot3.setBackgroundResource(position == 2 ? R.drawable.viewpager_indicator_selected : R.drawable.viewpager_indicator_nonselected);

        switch (position)
        {
            case 0:
                fadeSummary(R.string.auto_unlock_explanation_exit_summary);
                break;
            case 1:
                fadeSummary(R.string.auto_unlock_explanation_enter_summary);
                break;
            case 2:
                // device type 2 is an opener
                if (nuki.getDeviceType() == 2)
                {
                    // The opener text further depends on the authorization's auto unlock mode; see
                    // getOpenerSummaryResId.
                    fadeSummary(getOpenerSummaryResId());
                }
                else
                {
                    fadeSummary(R.string.auto_unlock_explanation_unlock_summary);
                }
                break;
            default:
                // The adapter exposes three pages, so any other position is only logged and leaves
                // the summary unchanged.
                logger.error("onPageSelected called with bogus position " + position);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // no-op
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // no-op
    }

    /**
     * Fades the summary out over 300 ms, swaps the text only in the end callback so the change
     * never shows at full opacity, then fades back in over another 300 ms. Alpha is reset to 1
     * first so each call starts from full opacity even if an earlier fade is still running.
     */
    public final void fadeSummary(final int summaryResId)
    {
        summaryText.setAlpha(1.0f);
        ViewPropertyAnimator animator = summaryText.animate();
        animator.alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        summaryText.setText(summaryResId);
                        summaryText.animate().alpha(1.0f).setDuration(300).start();
                    }
                }).start();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Checking at attach time means the cast to ExplanationListener in onClick cannot fail
        // later.
        if (!(activity instanceof ExplanationListener))
        {
            throw new IllegalStateException("activity must implement explanation interface");
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.equals(nextButton))
        {
            // On the last page the button finishes instead of advancing. For example, from page 1
            // it calls setCurrentItem(2, true), which leads to onPageSelected(2) and so updates
            // currentPage and the button label.
            if (currentPage == 2)
            {
                ((ExplanationListener)getActivity()).onExplanationFinished();
            }
            else
            {
                headerPager.setCurrentItem(currentPage + 1, true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its nuki field across configuration changes; only the views are
        // recreated through onCreateView.
        setRetainInstance(true);
        nuki = AuthorizationStore.getById(getArguments().getInt("nukiId"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_auto_unlock_explanation, container, false);

        headerPager = (ViewPager)view.findViewById(R.id.header_images);
        dot1 = view.findViewById(R.id.page_dot1);
        dot2 = view.findViewById(R.id.page_dot2);
        dot3 = view.findViewById(R.id.page_dot3);
        summaryText = (TextView)view.findViewById(R.id.explanation_summary);
        nextButton = (Button)view.findViewById(R.id.next);

        headerPager.setAdapter(new HeaderImageAdapter());
        // A limit of 3 keeps all three pages alive, so instantiateItem runs once per page instead
        // of on every swipe.
        headerPager.setOffscreenPageLimit(3);
        headerPager.addOnPageChangeListener(this);

        nextButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        final TitleHost activity = (TitleHost)getActivity();
        activity.setToolbarTitle(getString(R.string.auto_unlock_settings_title));

        if (logger.isInfoEnabled())
        {
            logger.info("user displays auto unlock explanation");
        }
    }

    @Override
    public int getHelpUrlResId()
    {
        return R.string.auto_unlock_settings_help_url;
    }

    /**
     * Mode 0 selects the open-only text; every other mode value selects the open rto text.
     */
    public final int getOpenerSummaryResId()
    {
        if (nuki.getOpenerAutoUnlockMode() == 0)
        {
            return R.string.opener_auto_unlock_explanation_open_only_summary;
        }
        else
        {
            return R.string.opener_auto_unlock_explanation_open_rto_summary;
        }
    }

    /**
     * Supplies one image view per page; the first two images are shared, and only the third
     * differs between device type 2 and all other types.
     */
    public class HeaderImageAdapter extends PagerAdapter
    {
        public final int[] defaultImages = {
                R.drawable.auto_unlock_explanation_exit,
                R.drawable.auto_unlock_explanation_enter,
                R.drawable.auto_unlock_explanation_unlock
        };

        public final int[] openerImages = {
                R.drawable.auto_unlock_explanation_exit,
                R.drawable.auto_unlock_explanation_enter,
                R.drawable.auto_unlock_explanation_unlock_opener
        };

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout = inflater.inflate(R.layout.view_auto_unlock_explanation_header_image, container, false);
            ImageView image = (ImageView)layout.findViewById(R.id.image_view);

            // The position indexes the array directly, so it must stay below getCount.
            image.setImageResource(nuki.getDeviceType() == 2 ? openerImages[position] : defaultImages[position]);

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The cast requires the root of the inflated header layout to be a FrameLayout; the
            // object is the same view that instantiateItem returned.
            container.removeView((FrameLayout)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public int getCount()
        {
            // Both arrays hold three entries, so the count is 3 for every device type; it is taken
            // from the same array that instantiateItem indexes.
            return nuki.getDeviceType() == 2 ? openerImages.length : defaultImages.length;
        }
    }

    /**
     * The host activity must implement this callback; onAttach enforces it, and onClick calls it
     * when the last page is confirmed.
     */
    public static interface ExplanationListener
    {
        public void onExplanationFinished();
    }

    @Override
    public boolean hasHelpButton()
    {
        return true;
    }

    @Override
    public boolean isRootFragment()
    {
        return false;
    }

}
