/*
 * Shows a progress step built around a ProgressButton. The loading hooks move the button through
 * progress, done and reset. A click on the button is forwarded to the step listener as the primary
 * action, and a click on the optional link as the secondary action. When the button has finished
 * showing done, the listener's onDoneShown is called.
 */
package io.obdavia;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.obdavia.ui.view.ProgressButton;
import io.obdavia.ui.view.NukiUnderlineTextView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class ProgressButtonFragment extends ProgressStepFragment implements View.OnClickListener, ProgressButton.OnDoneListener {
    public static final Logger LOGGER = TaggedLogger.getLogger(ProgressButtonFragment.class, "ui");

    public ProgressButton progressButton;
    /**
     * Given at construction and kept in the arguments, so a fragment the system re-creates keeps
     * it. It decides whether the link is VISIBLE or GONE.
     */
    public boolean showLink;

    /** For the system, which re-creates the fragment through this constructor. */
    public ProgressButtonFragment() {
    }

    public ProgressButtonFragment(boolean showLink) {
        this.showLink = showLink;
        Bundle arguments = new Bundle();
        arguments.putBoolean("showLink", showLink);
        setArguments(arguments);
    }

    public static ProgressButtonFragment newInstance(boolean showLink) {
        return new ProgressButtonFragment(showLink);
    }

    @Override
    public void onLoadingStart() {
        // progressButton is assigned in onViewCreated, so the loading hooks need the view to exist
        // before they are called.
        this.progressButton.showProgress();
    }

    @Override
    public String getTitle() {
        return getString(LabelRes.progress_title);
    }

    @Override
    public void onLoadingStop() {
        this.progressButton.showDone();
    }

    @Override
    public void onLoadingReset() {
        this.progressButton.reset();
    }

    /**
     * Always passes true to onSecondaryAction.
     */
    public final void onLinkClicked(View view) {
        getListener().onSecondaryAction(true);
    }

    public void showErrorDialog(String str) {
        // Shows nothing when the fragment is detached or its activity is finishing. The message is
        // error_message_format filled with str.
        if (getActivity() != null && !getActivity().isFinishing()) {
            new MaterialAlertDialogBuilder(getActivity()).setMessage(getString(LabelRes.error_message_format, str)).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Only the progress button is handled here; the link has its own listener set in
        // onViewCreated.
        if (view.equals(this.progressButton)) {
            getListener().onPrimaryAction();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads showLink back from the arguments so a re-created fragment gets the value set at
        // construction.
        if (getArguments() != null) {
            this.showLink = getArguments().getBoolean("showLink");
        }
        // The retained instance keeps its fields when the activity is re-created.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragment_progress_button, viewGroup, false);
    }

    @Override // io.obdavia.ui.view.ProgressButton.OnDoneListener
    public void onDoneShownListener(View view) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("onDoneShownListener");
        }
        getListener().onDoneShown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the button back to its stored visual state when the fragment resumes.
        this.progressButton.restoreState();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ProgressButton progressButton2 = (ProgressButton) view.findViewById(ResourceIds9.progress_button);
        this.progressButton = progressButton2;
        progressButton2.setOnClickListener(this);
        this.progressButton.setOnDoneListener(this);
        NukiUnderlineTextView underlinedTextView = (NukiUnderlineTextView) view.findViewById(ResourceIds9.link_text);
        // The link's visibility is taken from showLink, which onCreate has already restored by the
        // time the view is created.
        underlinedTextView.setVisibility(this.showLink ? View.VISIBLE : View.GONE);
        underlinedTextView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                ProgressButtonFragment.this.onLinkClicked(view);
            }
        });
    }
}
