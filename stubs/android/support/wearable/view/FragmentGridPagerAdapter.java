// Stand-in for the old Wearable Support Library (android.support.wearable.view.FragmentGridPagerAdapter; not served).
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * A GridPagerAdapter whose pages are fragments, added to the pager by a tag of their row and column.
 */
public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    private static String tag(int row, int column) {
        return "android:switcher:" + row + ":" + column;
    }

    public Fragment findExistingFragment(int row, int column) {
        return fragmentManager.findFragmentByTag(tag(row, column));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        Fragment fragment = findExistingFragment(row, column);
        if (fragment == null) {
            fragment = getFragment(row, column);
            fragmentManager.beginTransaction().add(container.getId(), fragment, tag(row, column)).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        fragmentManager.beginTransaction().remove((Fragment) object).commitNowAllowingStateLoss();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
