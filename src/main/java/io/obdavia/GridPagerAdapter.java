package io.obdavia;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The watch's grid: one row per stored authorization, optionally nearest (strongest signal)
 * first, with three action pages each (columns 0 to 2: unlock, lock, unlatch for a lock; Ring to
 * Open on, off and open for an opener, type 2).
 */
public class GridPagerAdapter extends FragmentGridPagerAdapter {
    private static final byte[] ACTIONS = {1, 2, 3};

    private final List<Authorization> rows;
    private final Fragment[][] pages;

    public GridPagerAdapter(FragmentManager fragmentManager, boolean sortByRssi) {
        super(fragmentManager);
        rows = new ArrayList<>(AuthorizationStore.getAll(false));
        if (sortByRssi) {
            Collections.sort(rows, new Comparator<Authorization>() {
                @Override
                public int compare(Authorization a, Authorization b) {
                    return Integer.compare(b.getSignalStrength(), a.getSignalStrength());
                }
            });
        }
        pages = new Fragment[rows.size()][ACTIONS.length];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount(int row) {
        return ACTIONS.length;
    }

    @Override
    public Fragment getFragment(int row, int column) {
        return getItemAt(row, column);
    }

    /** The page shown at the position, else the one made for it on first use. */
    public Fragment getItemAt(int row, int column) {
        Fragment shown = findExistingFragment(row, column);
        if (shown != null) {
            return shown;
        }
        if (pages[row][column] == null) {
            Authorization authorization = rows.get(row);
            pages[row][column] = authorization.getType() == 2
                    ? OpenerPage.newInstance(authorization.getId(), ACTIONS[column])
                    : LockPage.newInstance(authorization.getId(), ACTIONS[column]);
        }
        return pages[row][column];
    }
}
