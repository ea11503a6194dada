package io.obdavia;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Wraps a context so layout inflation goes through an inflater cloned into this wrapper. It holds
 * the fragment and both inflaters only until the fragment's lifecycle reaches ON_DESTROY.
 */
public final class FragmentContextWrapper extends ContextWrapper {

    /**
     * Stores back-reference to the creating fragment; cleared once its lifecycle is destroyed.
     */
    public Fragment fragment;

    /**
     * Lifecycle observer which drops the back-references to the creating fragment and the
     * inflaters once the fragment's lifecycle is destroyed.
     */
    public final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                fragment = null;
                baseInflater = null;
                clonedInflater = null;
            }
        }
    };

    /**
     * Stores the base inflater as referenced from the system service.
     */
    public LayoutInflater baseInflater = null;

    /**
     * Stores a lazily cloned layout inflater for direct access and as cache
     * (see {@link #getSystemService(String)}).
     */
    public LayoutInflater clonedInflater;

    public FragmentContextWrapper(Context base, Fragment fragment) {
        super(Preconditions.checkNotNull(base));
        this.fragment = Preconditions.checkNotNull(fragment);
        this.fragment.getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Takes its base context from the given inflater and reuses that inflater as the clone source.
     * Both constructors reject a null inflater, context or fragment.
     */
    public FragmentContextWrapper(LayoutInflater baseInflater, Fragment fragment) {
        super(Preconditions.checkNotNull(Preconditions.checkNotNull(baseInflater).getContext()));
        this.baseInflater = baseInflater;
        this.fragment = Preconditions.checkNotNull(fragment);
        this.fragment.getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            // The clone is cached. After ON_DESTROY clears both fields, the next call fetches a
            // fresh base inflater and clones it again.
            if (clonedInflater == null) {
                if (baseInflater == null) {
                    // get reference to base inflater from the base context
                    baseInflater = (LayoutInflater) getBaseContext().getSystemService(name);
                }
                // Cloning into this wrapper makes inflated views see this context instead of the
                // base one.
                clonedInflater = baseInflater.cloneInContext(this);
            }
            return clonedInflater;
        } else {
            return getBaseContext().getSystemService(name);
        }
    }
}
