/*
 * Binds the web_view_screen layout, whose ConstraintLayout root holds a ProgressBar and a WebView;
 * inflate creates the layout and bind looks up both children, throwing a NullPointerException that
 * names whichever one is missing first.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WebViewBinding implements ViewBinding {
    public final ProgressBar progressBar;
    public final ConstraintLayout root;
    public final WebView webView;

    public WebViewBinding(ConstraintLayout root, ProgressBar progressBar, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Adds the root to parent itself only when attachToParent is true, so parent must then be
     * non-null.
     */
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.web_view_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to ConstraintLayout only after both lookups succeed; if web_progress_bar is
     * missing, id keeps its first value and web_view is never looked up.
     */
    public static WebViewBinding bind(View rootView) {
        int id = ResourceIds9.web_progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(rootView, id);
        if (progressBar != null) {
            int id2 = ResourceIds9.web_view;
            WebView webView = (WebView) ViewFinder.findChildViewById(rootView, id2);
            if (webView != null) {
                return new WebViewBinding((ConstraintLayout) rootView, progressBar, webView);
            }
            id = id2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
