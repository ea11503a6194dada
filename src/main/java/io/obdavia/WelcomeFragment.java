/*
 * Shows the welcome layout and sends taps on its confirm button, skip link and help link to the
 * data host's confirm, skip and openHelp. Views are looked up and wired in onViewCreated, so the
 * loadData, initViews and bindListeners hooks stay empty.
 */
package io.obdavia;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class WelcomeFragment extends TuningBaseFragment implements View.OnClickListener {

  public static final Logger LOG = TaggedLogger.getLogger(WelcomeFragment.class, "ui");
  public Button confirmButton;
  public TextView skipLink;
  public TextView helpLink;

  public static WelcomeFragment newInstance() {
    return new WelcomeFragment();
  }

  @Override
  public String getScreenName() {
    return getString(StringIds.welcome_title);
  }

  @Override
  public void loadData() {

  }

  @Override
  public void initViews() {

  }

  @Override
  public void bindListeners() {

  }

  @Override
  public void onClick(View v) {
    // Matches the clicked view against fields filled in onViewCreated; clicks on any other view
    // are ignored.
    if (v.equals(confirmButton)) {
      getDataHost().confirm();
    } else if(v.equals(skipLink)) {
      getDataHost().skip();
    } else if(v.equals(helpLink)) {
      getDataHost().openHelp();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps this fragment instance across configuration changes, so the fields survive while
    // onViewCreated rebinds them to each new view.
    setRetainInstance(true);
    if (LOG.isDebugEnabled()) {
      LOG.debug("onCreate");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.fragment_welcome, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    confirmButton = view.findViewById(ViewIds.welcome_confirm);
    skipLink = view.findViewById(ViewIds.welcome_skip);
    helpLink = view.findViewById(ViewIds.welcome_help);

    // Html.fromHtml renders markup contained in the string resource instead of showing it as raw
    // text.
    skipLink.setText(Html.fromHtml(getString(StringIds.welcome_skip_text)));
    confirmButton.setOnClickListener(this);
    skipLink.setOnClickListener(this);
    helpLink.setOnClickListener(this);
  }

}
