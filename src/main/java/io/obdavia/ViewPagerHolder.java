/*
 * Holds a ViewPager2, a companion object and a RecyclerView, all fixed at construction.
 */
package io.obdavia;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * View pager holder.
 */
public final class ViewPagerHolder {

    public final ViewPager2 viewPager;

    public final androidx.viewpager2.widget.c pageCallback;

    public final RecyclerView recyclerView;

    public ViewPagerHolder(ViewPager2 viewPager, androidx.viewpager2.widget.c pageCallback, RecyclerView recyclerView) {
        this.viewPager = viewPager;
        this.pageCallback = pageCallback;
        this.recyclerView = recyclerView;
    }

    /**
     * Answers from pageCallback alone, without consulting the ViewPager2.
     */
    public boolean isInputEnabled() {
        return pageCallback.i();
    }
}
