/*
 * Inflates or wraps the help center article detail layout and exposes its root and six required
 * views: upvote and downvote Buttons, a loading ProgressBar, a WebView, the voting LinearLayout
 * and a vote ProgressBar. Both inflate overloads go through bind, which is the only caller of the
 * private constructor. An instance therefore exists only when all six were found, and a caller
 * never needs null checks on them.
 */
package io.obdavia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the fragment_zendesk_help_center_article_detail layout: each view below is required, and bind() names a missing one.
 */
public final class FragmentZendeskHelpCenterArticleDetailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final Button upvoteButton;

  public final Button downvoteButton;

  public final ProgressBar loadingProgress;

  public final WebView webView;

  public final LinearLayout votingLayout;

  public final ProgressBar voteProgress;

  /**
   * Parameter order here matches the lookup order in bind, and the two must be kept in step when a
   * view is added.
   */
  private FragmentZendeskHelpCenterArticleDetailBinding(LinearLayout rootView, Button upvoteButton, Button downvoteButton, ProgressBar loadingProgress, WebView webView, LinearLayout votingLayout, ProgressBar voteProgress) {
    this.rootView = rootView;
    this.upvoteButton = upvoteButton;
    this.downvoteButton = downvoteButton;
    this.loadingProgress = loadingProgress;
    this.webView = webView;
    this.votingLayout = votingLayout;
    this.voteProgress = voteProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentZendeskHelpCenterArticleDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, and attaching is done by addView
   * afterwards. A true attachToParent with a null parent throws there.
   */
  public static FragmentZendeskHelpCenterArticleDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_zendesk_help_center_article_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentZendeskHelpCenterArticleDetailBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The six lookups stop at the first null, leaving id on that view. For example, if the buttons
    // and loadingProgress exist but webView is missing, the error names webView, and votingLayout
    // and voteProgress are never searched.
    missingId: {
      id = R.id.upvoteButton;
      Button upvoteButton = ViewFinder.findChildViewById(rootView, id);
      if (upvoteButton == null) {
        break missingId;
      }
      id = R.id.downvoteButton;
      Button downvoteButton = ViewFinder.findChildViewById(rootView, id);
      if (downvoteButton == null) {
        break missingId;
      }
      id = R.id.loadingProgress;
      ProgressBar loadingProgress = ViewFinder.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewFinder.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      id = R.id.votingLayout;
      LinearLayout votingLayout = ViewFinder.findChildViewById(rootView, id);
      if (votingLayout == null) {
        break missingId;
      }
      id = R.id.voteProgress;
      ProgressBar voteProgress = ViewFinder.findChildViewById(rootView, id);
      if (voteProgress == null) {
        break missingId;
      }
      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException is
      // thrown after all lookups succeeded.
      return new FragmentZendeskHelpCenterArticleDetailBinding((LinearLayout) rootView, upvoteButton, downvoteButton, loadingProgress, webView, votingLayout, voteProgress);
    }
    // Reached only through a break. The resource name is looked up only in this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
