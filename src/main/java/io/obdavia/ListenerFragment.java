/*
 * Fragment base holding result listeners in a LinkedHashSet, which keeps insertion order;
 * addListener returns false for a duplicate.
 */
package io.obdavia;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

public abstract class ListenerFragment<S> extends Fragment {

    public final LinkedHashSet<ResultCallback7<S>> listeners = new LinkedHashSet<>();

    public boolean addListener(ResultCallback7<S> listener) {
        return listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

}
