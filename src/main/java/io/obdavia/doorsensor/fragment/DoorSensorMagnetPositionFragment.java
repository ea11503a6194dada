/*
 * Runs the magnet positioning step of the door sensor setup, with a Next button, an underlined
 * help link and a help menu item. Every user action, including back navigation, is forwarded to
 * MagnetPositionViewModel. The view model answers with one-shot NavAction events, and
 * handleNavigation turns them into navigation, a help article or finishing the activity. The
 * launch mode is copied from the activity-scoped shared view model on activity creation.
 */
package io.obdavia.doorsensor.fragment;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import io.obdavia.ColorIds;
import io.obdavia.DoorSensorSharedViewModel;
import io.obdavia.Event2;
import io.obdavia.LayoutIds;
import io.obdavia.MagnetPositionViewModel;
import io.obdavia.MenuIds;
import io.obdavia.StringIds;
import io.obdavia.ViewIds;
import io.obdavia.help.ui.activity.ZendeskHelpCenterActivity;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class DoorSensorMagnetPositionFragment extends DoorSensorMagnetPositionFragmentBase implements View.OnClickListener {
  public static final Logger LOG = TaggedLogger.getLogger(DoorSensorMagnetPositionFragment.class, "ui");

  public Button nextButton;
  public TextView helpLink;

  public MagnetPositionViewModel viewModel;

  @Override
  public String getTitle() {
    return getString(StringIds.title_magnet_positioning);
  }

  @Override
  public void navigateBack() {
    // Back is routed through the view model instead of popping directly; the resulting action
    // arrives through handleNavigation.
    viewModel.onBackClicked();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    DoorSensorSharedViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(DoorSensorSharedViewModel.class);

    viewModel = new ViewModelProvider(this).get(MagnetPositionViewModel.class);
    viewModel.setLaunchMode(sharedViewModel.getLaunchMode());

    // Bound to the view lifecycle, so the observer is dropped when the view is destroyed.
    viewModel.getNavigation().observe(getViewLifecycleOwner(), event -> handleNavigation(event));
  }

  /**
   * A null event or content does nothing. HELP and MAGNET_POSITIONING open the same help article,
   * and NEXT_STEP navigates with the button_next id, which must resolve as an action or
   * destination in the navigation graph.
   */
  private void handleNavigation(Event2<MagnetPositionViewModel.NavAction> event) {
    if (event != null) {
      MagnetPositionViewModel.NavAction navAction = event.getContentIfNotHandled();
      if (LOG.isDebugEnabled())
        LOG.debug("navigation action = " + navAction);
      if (navAction == MagnetPositionViewModel.NavAction.NEXT_STEP) {
        getNavController().navigate(ViewIds.button_next);
      } else if (navAction == MagnetPositionViewModel.NavAction.HELP ||
          navAction == MagnetPositionViewModel.NavAction.MAGNET_POSITIONING) {
        ZendeskHelpCenterActivity.launchArticle(getActivity(), 360015891878L, false);
      } else if (navAction == MagnetPositionViewModel.NavAction.GO_BACK) {
        getNavController().popBackStack();
      } else if (navAction == MagnetPositionViewModel.NavAction.FINISH) {
        // Ends the whole activity, not just this screen.
        getActivity().finish();
      }
    }
  }

  @Override
  public void onClick(View v) {
    if (v.equals(nextButton)) {
      viewModel.onNextClicked();
    } else if (v.equals(helpLink)) {
      viewModel.onHelpLinkClicked();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(MenuIds.menu_help, menu);

    MenuItem item = menu.findItem(ViewIds.action_help);
    // mutate() keeps the color filter on this menu's icon instance only; SRC_ATOP paints the
    // icon's visible pixels in the app bar text color.
    Drawable icon = item.getIcon().mutate();
    icon.setColorFilter(getResources().getColor(ColorIds.theme_app_bar_text_color), PorterDuff.Mode.SRC_ATOP);
    item.setIcon(icon);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View mainView = inflater.inflate(LayoutIds.fragment_door_sensor_magnet_position, container, false);
    nextButton = mainView.findViewById(ViewIds.button_next);
    nextButton.setOnClickListener(this);
    helpLink = mainView.findViewById(ViewIds.help_link);
    // OR-ing keeps the existing paint flags and only adds the underline.
    helpLink.setPaintFlags(helpLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    helpLink.setOnClickListener(this);

    return mainView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == ViewIds.action_help) {
      viewModel.onHelpClicked();
      // Returning true marks the help item as consumed; other items fall through to the default
      // handling.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
