/*
 * Tracks the checked state of GroupCheckable views, keyed by view id, in either single or multiple
 * selection mode. addView attaches an internal listener, so a user toggle goes through addChecked
 * or uncheck; these update checkedIds before they touch the view. The group's listener then
 * receives a copy of the checked ids. In single selection, checking one view first unchecks the
 * current one, and selectionRequired stops the user from clearing the last checked view.
 */
package io.obdavia;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A group helper to coordinate a group of {@link GroupCheckable} views on the same rank in a parent
 * view group.
 *
 * @param <T> Type of the checkable view.
 */
public class CheckableGroup<T extends GroupCheckable<T>> {
    public final Map<Integer, T> checkableViews = new HashMap<>();

    public final Set<Integer> checkedIds = new HashSet<>();

    public boolean singleSelection;
    public boolean selectionRequired;

    public CheckedChangeListener listener;

    /**
     * Register a view in the group. If it is already checked the view will be
     * added to the set of checked items.
     *
     * @param view the view to register.
     */
    public void addView(final T view) {
        final int viewId = view.getId();
        checkableViews.put(viewId, view);
        if (view.isChecked()) {
            addChecked(view);
        }
        // The listener notifies only when addChecked or uncheck actually changed the set, so
        // re-entrant calls caused by the group's own setChecked produce no extra notification.
        // Example, single selection with A checked: checking B unchecks A, adds B, and the
        // listener gets {B} once.
        view.setInternalOnCheckedChangeListener(new GroupCheckable.OnCheckedChangeListener<T>() {
            @Override
            public void onCheckedChanged(T checkable, boolean isChecked) {
                if (isChecked) {
                    if (!addChecked(checkable)) return;
                } else {
                    if (!uncheck(checkable, selectionRequired)) return;
                }

                notifyCheckedChanged();
            }
        });
    }

    /**
     * Sets the selection to be the checkable view with the given id
     * <p>
     * Note that this will trigger the {@link CheckedChangeListener}
     */
    public void checkById(int checkableId) {
        T item = checkableViews.get(checkableId);
        if (item != null && addChecked(item)) {
            notifyCheckedChanged();
        }
    }

    /**
     * The id is added before setChecked(true), so if the view reports that change back through its
     * internal listener, this method finds the id already present and returns false.
     */
    public final boolean addChecked(GroupCheckable<T> item) {
        final int id = item.getId();
        if (checkedIds.contains(id)) return false;

        // getFirstCheckedId returns -1 outside single selection, so only in single selection is
        // the current view looked up and unchecked; passing false lets it go even when a selection
        // is required.
        GroupCheckable<T> previouslyChecked = checkableViews.get(getFirstCheckedId());
        if (previouslyChecked != null) {
            uncheck(previouslyChecked, false);
        }

        boolean wasAdded = checkedIds.add(id);
        if (!item.isChecked()) {
            item.setChecked(true);
        }
        return wasAdded;
    }

    public void clearChecked() {
        // Captured before unchecking, so the listener fires once and only if something was
        // checked.
        boolean notifyChecked = !checkedIds.isEmpty();
        for (T child : checkableViews.values()) {
            uncheck(child, false);
        }
        if (notifyChecked) {
            notifyCheckedChanged();
        }
    }

    public Set<Integer> getCheckedIds() {
        return new HashSet<Integer>(checkedIds);
    }

    /**
     * Returns the checked ids in the parent's child order, skipping children that are not
     * GroupCheckable or not checked.
     */
    public List<Integer> getCheckedIdsIn(ViewGroup parent) {
        final Set<Integer> checkedIds = getCheckedIds();
        final List<Integer> sortedCheckedIds = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof GroupCheckable) {
                if (checkedIds.contains(child.getId())) {
                    sortedCheckedIds.add(child.getId());
                }
            }
        }
        return sortedCheckedIds;
    }

    public int getFirstCheckedId() {
        if (singleSelection && !checkedIds.isEmpty()) {
            return checkedIds.iterator().next();
        } else {
            return -1;
        }
    }

    public boolean isSingleSelection() {
        return singleSelection;
    }

    public final void notifyCheckedChanged() {
        if (listener != null ) {
            listener.onCheckedChanged(getCheckedIds());
        }
    }

    /**
     * Dropping a view neither unchecks it nor notifies the listener.
     */
    public void removeView(T checkable) {
        // Unregister internal listener
        checkable.setInternalOnCheckedChangeListener(null);

        checkableViews.remove(checkable.getId());
        checkedIds.remove(checkable.getId());
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setSelectionRequired(boolean selectionRequired) {
        this.selectionRequired = selectionRequired;
    }

    /**
     * Changing the mode clears every check and notifies if anything was checked; setting the same
     * mode again does nothing.
     */
    public void setSingleSelection(boolean singleSelection) {
        if (this.singleSelection != singleSelection) {
            this.singleSelection = singleSelection;
            clearChecked();
        }
    }

    /**
     * With internal true and this the only checked id, the view is set back to checked and false
     * is returned, which keeps one selection. Otherwise the id is removed before
     * setChecked(false), for the same re-entry reason as in addChecked.
     */
    public final boolean uncheck(GroupCheckable<T> item, boolean internal) {
        final int id = item.getId();
        if (!checkedIds.contains(id)) return false;
        if (internal && checkedIds.size() == 1 && checkedIds.contains(id)) {
            // Keep the last checked item checked when a selection is required
            item.setChecked(true);
            return false;
        }

        boolean wasRemoved = checkedIds.remove(id);
        if (item.isChecked()) {
            item.setChecked(false);
        }
        return wasRemoved;
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(Set<Integer> checkedIds);
    }
}
