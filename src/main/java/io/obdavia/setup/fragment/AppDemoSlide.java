/*
 * Hosts a paged demo inside a setup slide. onCreateView attaches a PageDotsController to the
 * ViewPager, and the page count it returns decides when Next leaves the demo. Next moves forward
 * one page until the last one, then hides itself, fades out the dots and navigates with code 49.
 * Back moves one page backward and reports the press as handled. On the first page it hides both
 * controls and returns false.
 */
package io.obdavia.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import io.obdavia.PageDotsController;
import io.obdavia.R;
import io.obdavia.SetupNavigator;

public class AppDemoSlide extends BaseSlideFragment {

    public ViewPager viewPager;

    public Button nextButton;

    public LinearLayout dotsLayout;

    /**
     * Page count returned by attach; it is compared against currentItem + 1 to detect the last
     * page.
     */
    public int pageCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_app_demo, container, false);

        dotsLayout = rootView.findViewById(R.id.view_pager_count_dots);
        viewPager = rootView.findViewById(R.id.viewpager);
        nextButton = rootView.findViewById(R.id.next);

        viewPager.setVisibility(View.VISIBLE);
        // The child fragment manager is passed because the controller is built from within this
        // fragment; attach returns the count stored in pageCount.
        pageCount = new PageDotsController(getChildFragmentManager(), dotsLayout, nextButton, getActivity())
                .attach(viewPager);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 pages: on items 0 and 1 the pager advances; on item 2, 2 + 1
                // equals 3, so the slide exits instead.
                if ((viewPager.getCurrentItem() + 1) != pageCount) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    nextButton.setVisibility(View.GONE);
                    // Alpha 0 hides the dots but keeps them in the layout, unlike the back path,
                    // which sets GONE.
                    dotsLayout.setAlpha(0f);
                    navigator.navigate(AppDemoSlide.this, 49);
                }
            }
        });

        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            return true;
        } else {
            nextButton.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.GONE);
            // Returning false leaves the back press to the caller, after the controls have already
            // been hidden.
            return false;
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }

    public static AppDemoSlide newInstance(SetupNavigator setupNavigator) {
        AppDemoSlide slide = new AppDemoSlide();
        slide.navigator = setupNavigator;
        return slide;
    }
}
